package com.fenrivex.showcase.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app (not a test; the normal test run leaves it out): the server replacement on
 * loopback, the key store stand-in (TestMyApplication), MainActivity_Dynamic as the launcher starts
 * it, the server's address saved in Settings, and a picture of the window in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity_Dynamic activity = Kiosk.synced();
        RecyclerView sections = activity.findViewById(R.id.sectioned_recycler_view);
        Kiosk.waitUntil("the first tab's sections", () -> sections != null && sections.getChildCount() > 0);
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png of " + activity.getClass().getSimpleName());
    }
}
