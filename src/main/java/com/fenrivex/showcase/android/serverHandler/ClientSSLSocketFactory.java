package com.fenrivex.showcase.android.serverHandler;

import javax.net.ssl.SSLSocketFactory;

/**
 * TLS sockets of the platform's default context, which checks certificates as usual.
 */
public class ClientSSLSocketFactory {

    public static SSLSocketFactory getSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
