/*
 * Builds the content server's request URLs as strings from a base of the form host/kiosk/kioskId.
 * Most builders take the host and kiosk id from the stored preferences; getDocumentUrlMinified
 * takes them from its arguments. User-supplied values in query strings pass through encode, which
 * sends UTF-8 form encoding and turns null into an empty value.
 */
package com.fenrivex.showcase.android.serverHandler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the content server's URLs. Host and kiosk id come from the "server_url" preferences
 * (Commons.URL, Commons.KIOSK_ID) unless the caller hands them in; there is no built-in host, so
 * with empty preferences the URLs are not valid and the requests fail.
 */
public class App_Url {

    public static String getDocumentUrlMinified(String url, String kioskId) {
        // Uses the given host and kiosk id instead of the preferences, for callers that already
        // have them.
        return getKioskUrl(url, kioskId) + "?minified=1";
    }

    public static String getCollectionUrl(Activity activity, String collectionId) {
        return getKioskUrl(activity) + "/collections/" + collectionId;
    }

    public static String getFullDocumentUrl(Activity activity, String collectionId, String sectionId, String documentId) {
        // For collection c, section s and document d this yields
        // base/collections/c/sections/s/documents/d, with the ids inserted unencoded.
        return getCollectionUrl(activity, collectionId) + "/sections/" + sectionId + "/documents/" + documentId;
    }

    public static String getSubscriptionUrl(Activity activity) {
        return getKioskUrl(activity) + "/subscriptions";
    }

    public static String getLoginUrl(Activity activity, String username, String password, String token) {
        String url = getKioskUrl(activity) + "/login?username=" + encode(username) + "&password=" + encode(password);
        // A null token leaves the parameter out entirely, while a null username or password is
        // sent as an empty value.
        if (token != null) {
            url += "&device_token=" + encode(token);
        }
        return url;
    }

    public static String getDeviceToken(Activity activity, String token, String username, String password) {
        // The token comes first here, and all three values are encoded; null is sent as an empty
        // value.
        return getKioskUrl(activity) + "/device?device_token=" + encode(token)
                + "&username=" + encode(username) + "&password=" + encode(password);
    }

    public static String accesstagsUrl(Activity activity) {
        return getKioskUrl(activity) + "/access_tags";
    }

    public static String getSearchUrl(String query, Activity activity) {
        return getKioskUrl(activity) + "/search?q=" + encode(query);
    }

    public static String getPurchasedItemList(String deviceToken, Activity activity) {
        return getKioskUrl(activity) + "/purchases?device_token=" + encode(deviceToken);
    }

    /**
     * The caller appends the query string.
     */
    public static String updateDeviceTokenOnServer(Context context) {
        // Takes a Context rather than an Activity, so it can be called outside an activity.
        return getKioskUrl(context) + "/device_token";
    }

    public static String updatePurchaseResultOnServer(Activity activity) {
        return getKioskUrl(activity) + "/purchase";
    }

    private static String getKioskUrl(Context context) {
        SharedPreferences preferences = Global_function.getDataFromServerHost(context);
        // Missing preferences read as "", so the base becomes "/kiosk/".
        return getKioskUrl(preferences.getString(Commons.URL, ""), preferences.getString(Commons.KIOSK_ID, ""));
    }

    private static String getKioskUrl(String url, String kioskId) {
        // Only one trailing slash is removed: host "h/" with kiosk "7" gives "h/kiosk/7", but
        // "h//" would give "h//kiosk/7".
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url + "/kiosk/" + kioskId;
    }

    /**
     * null is sent as an empty value.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this exception does not occur in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
