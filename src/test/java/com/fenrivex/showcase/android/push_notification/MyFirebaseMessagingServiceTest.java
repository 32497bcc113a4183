/*
 * Checks that a token passed to onNewToken is the one displayFirebaseRegId then returns for the
 * application context. The service is built and created through Robolectric, so it runs its create
 * step before it receives the token.
 */
package com.fenrivex.showcase.android.push_notification;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fenrivex.showcase.android.global.Global_function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void newTokenIsTheDisplayedRegId() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-42");
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("token-42", Global_function.displayFirebaseRegId(context));
    }
}
