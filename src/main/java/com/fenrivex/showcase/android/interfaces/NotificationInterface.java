/*
 * Single-method callback that passes a notification count to its implementer.
 */
package com.fenrivex.showcase.android.interfaces;

public interface NotificationInterface {
    void updateNotificationCount(int notificationCount);
}
