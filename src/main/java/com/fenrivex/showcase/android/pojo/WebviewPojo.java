/*
 * Pairs a WebView with an int id and an isSoundClud flag; the class only stores these three values
 * and adds no behaviour.
 */
package com.fenrivex.showcase.android.pojo;

import android.webkit.WebView;

public class WebviewPojo {
    WebView webView;
    boolean isSoundClud;
    int  id;

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public boolean isSoundClud() {
        return isSoundClud;
    }

    public void setSoundClud(boolean soundClud) {
        isSoundClud = soundClud;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
