package com.fenrivex.showcase.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void settingsBringTheKiosk() {
        MainActivity_Dynamic a = Kiosk.synced();
        LinearLayout tabs = a.findViewById(R.id.ll_dynamic_tabs);
        assertEquals(4, tabs.getChildCount());
    }
}
