/*
 * Drives the scan-code menu entry through leaving, reopening, pausing and resuming, and checks
 * that the scanned kiosk id ends up stored. The test grants the camera, saves the server address,
 * opens the scanner and leaves it, then reopens it and pauses and resumes the activity. It expects
 * a delivered id to be accepted only after the resume, and a restarted activity must then hold
 * that id and show the synced tabs. The scanner helper searches content_frame for the scanner
 * view, so each step also checks that the entry never stacks a second scanner.
 */
package com.fenrivex.showcase.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    /**
     * With the server's address stored and no kiosk yet, a scanned kiosk id brings that kiosk.
     * Leaving the scanner stops the camera and removes its view; a pause stops it until the resume.
     */
    @Test
    public void scanCodeWithTheCameraGrantedSyncsTheScannedKiosk() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Global_function.saveUrlSharePref(Kiosk.server().getBaseUrl(), "");
        MainActivity_Dynamic activity = Kiosk.start();
        Kiosk.menu(activity, "scan_code");
        ZBarScannerView left = scanner(activity);
        activity.findViewById(R.id.tv_header_back).performClick();
        // A scanner whose screen was left must refuse the result; true here would mean the old
        // view still handles scans.
        assertFalse(left.deliverResult(Kiosk.server().getKioskId()));
        assertNull(scanner(activity));

        Kiosk.menu(activity, "scan_code");
        ZBarScannerView scanner = scanner(activity);
        assertNotNull("no scanner in content_frame", scanner);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        // While paused the scanner must refuse; the same view accepts the id after the resume
        // below.
        assertFalse(scanner.deliverResult(Kiosk.server().getKioskId()));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertTrue(scanner.deliverResult(Kiosk.server().getKioskId()));

        MainActivity_Dynamic synced = Kiosk.restarted(activity);
        assertEquals(Kiosk.server().getKioskId(),
                Global_function.getDataFromServerHost(synced).getString(Commons.KIOSK_ID, ""));
        // The tab count comes from the kiosk the test server serves, so it changes if that
        // server's data changes.
        assertEquals(4, ((LinearLayout) synced.findViewById(R.id.ll_dynamic_tabs)).getChildCount());
    }

    private static ZBarScannerView scanner(MainActivity_Dynamic activity) {
        ViewGroup frame = activity.findViewById(R.id.content_frame);
        ZBarScannerView scanner = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof ZBarScannerView) {
                // Fails as soon as a second scanner view is found; with no scanner the loop ends
                // and null is returned.
                assertNull("more than one scanner", scanner);
                scanner = (ZBarScannerView) frame.getChildAt(i);
            }
        }
        return scanner;
    }
}
