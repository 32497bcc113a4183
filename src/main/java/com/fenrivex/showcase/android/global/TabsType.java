/*
 * Tab type names as mutable statics; DOCUMENT is capitalized "Documents", unlike Commons.DOCUMENT.
 */
package com.fenrivex.showcase.android.global;

public class TabsType {
    public static String DOCUMENT = "Documents";
    public static String APPVIEW = "appview";
    public static String DOCUMENTVIEW = "documentview";
    public static String WEBVIEW = "webview";
}
