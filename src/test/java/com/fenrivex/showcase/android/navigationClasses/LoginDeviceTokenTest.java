/*
 * Checks that logging in sends the device token to the server together with the member name. A
 * messaging service is created and given a new token before the kiosk syncs. The login entry is
 * then filled and submitted, and the test polls the server's device links until one pairs that
 * token with the username.
 */
package com.fenrivex.showcase.android.navigationClasses;

import android.widget.EditText;

import com.fenrivex.showcase.android.Kiosk;
import com.fenrivex.showcase.android.MainActivity_Dynamic;
import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.push_notification.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginDeviceTokenTest {

    @Test
    public void loginLinksTheDeviceTokenToTheMember() {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-of-login-test");
        MainActivity_Dynamic activity = Kiosk.synced();

        Kiosk.menu(activity, "login");
        ((EditText) activity.findViewById(R.id.et_login_username)).setText("reader");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("secret");
        activity.findViewById(R.id.btn_login).performClick();

        // Polled because the link reaches the server only some time after the click.
        Kiosk.waitUntil("the device token linked to reader", () -> {
            for (Map<String, String> link : Kiosk.server().getDeviceLinks()) {
                if ("token-of-login-test".equals(link.get("device_token")) && "reader".equals(link.get("username"))) {
                    return true;
                }
            }
            return false;
        });
    }
}
