package com.fenrivex.showcase.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrivex.showcase.android.adapter.NavigationMenuAdapter;
import com.fenrivex.showcase.android.global.Global_function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.KioskServer;

/** Drives the app as a user does: the server replacement, the drawer, Settings and restarts. */
public final class Kiosk {
    private static KioskServer server;
    private static ActivityController<MainActivity_Dynamic> current;

    private Kiosk() {
    }

    /** The server replacement, started once on loopback on a free port. */
    public static synchronized KioskServer server() {
        if (server == null) {
            try {
                server = KioskServer.start(0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: network and AsyncTask answers come there. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Starts the app as the launcher does. */
    public static MainActivity_Dynamic start() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity_Dynamic.class));
    }

    /** Launches the main screen with the intent; a finished one is paused before and destroyed after, as the system does. */
    private static MainActivity_Dynamic launch(Intent intent) {
        ActivityController<MainActivity_Dynamic> finished = current != null && current.get().isFinishing() ? current : null;
        if (finished != null) {
            finished.pause();
        }
        current = Robolectric.buildActivity(MainActivity_Dynamic.class, intent).setup();
        idle();
        if (finished != null) {
            finished.stop().destroy();
        }
        return current.get();
    }

    /** Clicks the drawer's entry with the given language key (such as "settings"). */
    public static void menu(MainActivity_Dynamic activity, String key) {
        activity.findViewById(R.id.ll_slider).performClick();
        ListView list = activity.findViewById(android.R.id.list);
        NavigationMenuAdapter adapter = (NavigationMenuAdapter) list.getAdapter();
        String label = Global_function.getLanguageText(key);
        int position = adapter.menu_list.indexOf(label);
        if (position < 0) {
            fail("no drawer entry " + label + " in " + adapter.menu_list);
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The activity that the given one started when it restarted itself. */
    public static MainActivity_Dynamic restarted(MainActivity_Dynamic activity) {
        waitUntil("the main screen to restart", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return launch(shadowOf(activity).getNextStartedActivity());
    }

    /** Enters the server's address and a kiosk id in Settings and saves them, as a user does. */
    public static void saveSettings(MainActivity_Dynamic activity, String host, String kioskId) {
        menu(activity, "settings");
        ((EditText) activity.findViewById(R.id.et_setting_server_host)).setText(host);
        ((EditText) activity.findViewById(R.id.et_setting_kiosk_uuid)).setText(kioskId);
        View save = activity.findViewById(R.id.tv_header_save);
        assertNotNull(save);
        save.performClick();
        idle();
    }

    /** A fresh start, then Settings saved with the server replacement: the synced main screen. */
    public static MainActivity_Dynamic synced() {
        MainActivity_Dynamic activity = start();
        try {
            saveSettings(activity, server().getBaseUrl(), server().getKioskId());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return restarted(activity);
    }
}
