package com.fenrivex.showcase.android.java;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import host.keystore.AndroidKeyStoreProvider;

/**
 * Robolectric starts this in place of MyApplication: the host's part first (a device has the
 * "AndroidKeyStore" provider and a named network), then the app's own start.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        AndroidKeyStoreProvider.install();
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        super.onCreate();
    }
}
