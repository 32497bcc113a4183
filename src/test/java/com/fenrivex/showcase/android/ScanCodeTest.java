package com.fenrivex.showcase.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;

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
     */
    @Test
    public void scanCodeWithTheCameraGrantedSyncsTheScannedKiosk() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Global_function.saveUrlSharePref(Kiosk.server().getBaseUrl(), "");
        MainActivity_Dynamic activity = Kiosk.start();

        Kiosk.menu(activity, "scan_code");
        ViewGroup frame = activity.findViewById(R.id.content_frame);
        ZBarScannerView scanner = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof ZBarScannerView) {
                scanner = (ZBarScannerView) frame.getChildAt(i);
            }
        }
        assertNotNull("no scanner in content_frame", scanner);
        assertTrue(scanner.deliverResult(Kiosk.server().getKioskId()));

        MainActivity_Dynamic synced = Kiosk.restarted(activity);
        assertEquals(Kiosk.server().getKioskId(),
                Global_function.getDataFromServerHost(synced).getString(Commons.KIOSK_ID, ""));
        assertEquals(4, ((LinearLayout) synced.findViewById(R.id.ll_dynamic_tabs)).getChildCount());
    }
}
