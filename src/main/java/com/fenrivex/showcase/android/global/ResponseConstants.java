/*
 * Holds the response key "documents", the same value as Commons.DOCUMENTS.
 */
package com.fenrivex.showcase.android.global;

public class ResponseConstants {
    public static final String DOCUMENTS = "documents";
}
