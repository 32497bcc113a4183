/*
 * Checks the database the app starts with and how synced documents are keyed. The first test
 * starts the activity and expects the bundled database file at the path DB_NAME resolves to. It
 * then opens the drawer and compares its entries with the language texts for settings, synchronize
 * and scan_code. The second test serves a kiosk whose fifth collection's first section takes the
 * id of a magazines section, syncs from that server, and expects only the magazines documents
 * under that id. That server lives in a temporary folder and is stopped in finally, so a failed
 * assertion does not leave it running.
 */
package com.fenrivex.showcase.android.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenrivex.showcase.android.Kiosk;
import com.fenrivex.showcase.android.MainActivity_Dynamic;
import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.adapter.NavigationMenuAdapter;
import com.fenrivex.showcase.android.billing.AppBillingProvider;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Documents_pojo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.KioskServer;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * JUnit creates and deletes the folder around each test, giving the second test's server a
     * fresh directory.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The bundled database lands where the helper opens it, and its drawer entries are shown.
     */
    @Test
    public void firstStartCopiesTheBundledDatabaseAndShowsItsDrawer() {
        MainActivity_Dynamic activity = Kiosk.start();
        File copied = activity.getDatabasePath(DatabaseHelper.DB_NAME);
        assertTrue(copied.isFile());

        activity.findViewById(R.id.ll_slider).performClick();
        // Lets the drawer finish opening before the list is read.
        Kiosk.idle();
        ListView list = activity.findViewById(android.R.id.list);
        NavigationMenuAdapter adapter = (NavigationMenuAdapter) list.getAdapter();
        assertEquals(List.of(Global_function.getLanguageText("settings"), Global_function.getLanguageText("synchronize"),
                Global_function.getLanguageText("scan_code")), adapter.menu_list);
    }

    /** The archive's section takes the id of a magazines section: each collection keeps its own documents. */
    @Test
    public void sectionsSharingAnIdAcrossCollectionsKeepTheirOwnDocuments() throws Exception {
        // get(4) is the fifth collection; the lambda edits the kiosk JSON the server is built
        // with.
        KioskServer server = Kiosk.serverWith(temp.newFolder(), kiosk -> kiosk.getAsJsonArray("collections").get(4)
                .getAsJsonObject().getAsJsonArray("sections").get(0).getAsJsonObject().addProperty("id", "mag-latest"));
        try {
            MainActivity_Dynamic activity = Kiosk.start();
            Kiosk.saveSettings(activity, server.getBaseUrl(), server.getKioskId());
            activity = Kiosk.restarted(activity);
            DatabaseHelper db = MyApplication.getInstance().getDatabase();
            List<String> documents = new ArrayList<>();
            for (Documents_pojo document : db.getTabsDocuments("magazines", "mag-latest", AppBillingProvider.getInstance(activity))) {
                documents.add(document.getCollection_id() + "/" + document.getDocument_id());
            }
            // The list must equal exactly these three in this order, with no document from the
            // other collection.
            assertEquals(List.of("magazines/doc-free", "magazines/doc-premium", "magazines/doc-sub"), documents);
        } finally {
            server.stop();
        }
    }
}
