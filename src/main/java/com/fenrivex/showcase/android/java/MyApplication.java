/*
 * Application subclass that, in onCreate, sets up logging, the KioskPreferences singleton, the
 * DatabaseHelper database, the default Realm and a migration task, and then hands out app-wide
 * objects. mInstance is assigned in onCreate, so getInstance() returns null before that, and
 * FileUtils depends on it. The Volley queue, the DatabaseHelper from getDatabase and the
 * JsonRequestHandler are each created on first request and reused afterwards. These three getters
 * take no lock.
 */
package com.fenrivex.showcase.android.java;

import android.content.Intent;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.global.storage.KioskPreferences;
import com.fenrivex.showcase.android.migration.MigrationTask;
import com.fenrivex.showcase.android.serverHandler.ClientSSLSocketFactory;
import com.fenrivex.showcase.android.serverHandler.JsonRequestHandler;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;

import timber.log.Timber;

public class MyApplication extends MultiDexApplication {
    public static final String TAG = "MyApplication";
    private static MyApplication mInstance;
    /**
     * No initializer is given, so it starts as false.
     */
    public static boolean ENABLE_BOOKMARKS_FEATURE;

    private RequestQueue mRequestQueue;

    private JsonRequestHandler requestHandler;

    DatabaseHelper helper;


    @Override
    public void onCreate() {
        super.onCreate();

        Timber.plant(new Timber.DebugTree());

        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Set before every setup step below, so getInstance() is non-null while they run.
        mInstance = this;
        // This must precede any KioskPreferences.getInstance() call, which would otherwise throw
        // IllegalStateException.
        KioskPreferences.initInstance(getApplicationContext());

        // An IOException from database setup skips the Realm setup and the migration, because they
        // follow it in this try block.
        try {
            DatabaseHelper db = DatabaseHelper.getInstance(this);
            db.createOrUpdateDatabase();
            // Realm.init has to run before a configuration is built and set as the default.
            Realm.init(this);

            // The default Realm is stored in a file named "fenrivex.realm".
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .name("fenrivex.realm")
                    .build();

            Realm.setDefaultConfiguration(config);
            // Encrypts the documents that an older version stored in plain, once.
            new MigrationTask(this, null).execute();

        } catch (IOException e) {
            Timber.e(MyApplication.class.getSimpleName(), e.getLocalizedMessage());
            e.printStackTrace();
        }

    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public DatabaseHelper getDatabase() {
        if (helper == null) {
            helper = new DatabaseHelper(this);
        }

        return helper;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The HurlStack is given a custom SSL socket factory, so HTTPS connections from this
            // queue go through that factory.
            mRequestQueue = Volley.newRequestQueue(MyApplication.this, new HurlStack(null, ClientSSLSocketFactory.getSocketFactory()));
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, the same tag the one-argument overload sets.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
        req.getCacheEntry();
    }

    public void cancelPendingRequests(Object tag) {
        // Does nothing when no request was ever queued, because the queue is only created lazily.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public JsonRequestHandler getServiceRequestInstance() {
        if (requestHandler == null) {
            requestHandler = new JsonRequestHandler();
        }
        return requestHandler;
    }
}
