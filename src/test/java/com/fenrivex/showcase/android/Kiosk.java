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

    /**
     * Starts the app as the launcher does. A main screen still running (the app was closed since,
     * or an earlier test left it) is ended first, as the system does.
     */
    public static MainActivity_Dynamic start() {
        close();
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

    /** The main screen destroyed and rebuilt from its saved state, as after a process restore. */
    public static MainActivity_Dynamic recreated() {
        current.recreate();
        idle();
        return current.get();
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

    /** Waits until the activity shows a view with the given id, and returns it. */
    public static <T extends View> T waitForView(android.app.Activity activity, int id) {
        waitUntil("view " + activity.getResources().getResourceEntryName(id), () -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** Another server replacement, on a copy of the data in folder whose kiosk.json edit changes. */
    public static KioskServer serverWith(java.io.File folder, java.util.function.Consumer<com.google.gson.JsonObject> edit)
            throws IOException {
        java.nio.file.Path from = java.nio.file.Paths.get(KioskServer.DEFAULT_DATA_DIR);
        try (java.util.stream.Stream<java.nio.file.Path> paths = java.nio.file.Files.walk(from)) {
            for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) paths::iterator) {
                java.nio.file.Path to = folder.toPath().resolve(from.relativize(path).toString());
                if (!java.nio.file.Files.exists(to)) {
                    java.nio.file.Files.copy(path, to);
                }
            }
        }
        java.nio.file.Path kioskJson = folder.toPath().resolve("kiosk.json");
        com.google.gson.JsonObject kiosk = com.google.gson.JsonParser.parseString(
                new String(java.nio.file.Files.readAllBytes(kioskJson), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(kiosk);
        java.nio.file.Files.write(kioskJson, kiosk.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return KioskServer.start(0, folder);
    }

    /** The server replacement's address, such as http://127.0.0.1:41234. */
    public static String baseUrl() {
        return server().getBaseUrl();
    }

    /**
     * Ends the main screen as the system does when the user leaves the app, so that none of it runs
     * on into the next test; a screen of this test first finishes its background work.
     */
    public static void close() {
        if (current != null && !current.get().isDestroyed()) {
            if (current.get().getApplication() == RuntimeEnvironment.getApplication()) {
                finishBackgroundTasks();
                idle();
                finishBackgroundTasks();
            }
            try {
                current.pause().stop().destroy();
            } catch (IllegalStateException e) {
                // Left by an earlier test: onDestroy ran, but its window went with that test.
            }
        }
        current = null;
    }

    /** Waits for the AsyncTasks started so far, which would otherwise run on with a destroyed screen. */
    private static void finishBackgroundTasks() {
        java.util.concurrent.FutureTask<Void> tasks = new java.util.concurrent.FutureTask<>(() -> null);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(tasks);
        try {
            tasks.get(20, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
