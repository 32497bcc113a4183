package com.fenrivex.showcase.android.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenrivex.showcase.android.Kiosk;
import com.fenrivex.showcase.android.MainActivity_Dynamic;
import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.adapter.NavigationMenuAdapter;
import com.fenrivex.showcase.android.global.Global_function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * The bundled database lands where the helper opens it, and its drawer entries are shown.
     */
    @Test
    public void firstStartCopiesTheBundledDatabaseAndShowsItsDrawer() {
        MainActivity_Dynamic activity = Kiosk.start();
        File copied = activity.getDatabasePath(DatabaseHelper.DB_NAME);
        assertTrue(copied.isFile());

        activity.findViewById(R.id.ll_slider).performClick();
        Kiosk.idle();
        ListView list = activity.findViewById(android.R.id.list);
        NavigationMenuAdapter adapter = (NavigationMenuAdapter) list.getAdapter();
        assertEquals(List.of(Global_function.getLanguageText("settings"), Global_function.getLanguageText("synchronize"),
                Global_function.getLanguageText("scan_code")), adapter.menu_list);
    }
}
