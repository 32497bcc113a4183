/*
 * Lists the named server request kinds as plain enum constants, with no fields or methods.
 */
package com.fenrivex.showcase.android.serverHandler;

public enum  RequestCode {
    Login,
    Subscription,
    getDocument,
    Synchronizing,
    Search,
    pdf_text,
    deviceTokenRegistration, restore_purchase,
    GetFullDocument,
    accessTags,
    getDocumentElements

}
