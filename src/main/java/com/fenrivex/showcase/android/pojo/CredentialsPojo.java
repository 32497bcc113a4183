package com.fenrivex.showcase.android.pojo;

/**
 * Server host and kiosk id as saved in the "server_url" preferences.
 */
public class CredentialsPojo {
    String kiosk_id;
    String url;

    public String getKiosk_id() {
        return kiosk_id;
    }

    public void setKiosk_id(String kiosk_id) {
        this.kiosk_id = kiosk_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
