package com.fenrivex.showcase.android.java;

import host.keystore.AndroidKeyStoreProvider;

/**
 * Robolectric starts this in place of MyApplication: the host's part first (a device has the
 * "AndroidKeyStore" provider), then the app's own start.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        super.onCreate();
    }
}
