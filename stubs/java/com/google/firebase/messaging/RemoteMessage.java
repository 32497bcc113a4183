// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage: a data message, built from its key/value pairs by whoever delivers it.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
