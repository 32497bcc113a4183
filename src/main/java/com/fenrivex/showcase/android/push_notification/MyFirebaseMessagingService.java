package com.fenrivex.showcase.android.push_notification;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenrivex.showcase.android.global.Commons;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push token and push messages, and tells MainActivity_Dynamic through local
 * broadcasts. Broadcasts sent while no activity listens are lost.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String SHARED_PREF = "ah_firebase";
    private static final String REG_ID = "regId";
    private static final String REGISTRATION_COMPLETE = "registrationComplete";
    private static final String PUSH_NOTIFICATION = "pushNotification";

    /**
     * The token is stored where Global_function.displayFirebaseRegId reads it.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit().putString(REG_ID, token).apply();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent(REGISTRATION_COMPLETE));
    }

    /**
     * Data messages carry the text under "message" and an optional "title"; without a title the
     * app's name is shown. A message without text is ignored.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        String message = data.get(Commons.MESSAGE);
        if (message == null) {
            return;
        }
        String title = data.get(Commons.TITLE);
        if (title == null) {
            title = getApplicationInfo().loadLabel(getPackageManager()).toString();
        }
        NotificationUtils.showNotificationMessage(getApplicationContext(), title, message);

        Intent pushNotification = new Intent(PUSH_NOTIFICATION);
        pushNotification.putExtra(Commons.MESSAGE, message);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushNotification);
    }
}
