// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessaging: no Play services or Firebase project here, so there is nothing to subscribe at.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Topic messages would come from the Firebase server, which is absent; the call does nothing.
     */
    public void subscribeToTopic(String topic) {
    }
}
