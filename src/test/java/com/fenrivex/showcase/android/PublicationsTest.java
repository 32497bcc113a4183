/*
 * Exercises the kiosk app end to end under Robolectric. Tests open MainActivity_Dynamic through
 * Kiosk against a KioskServer, find document cells by scrolling the nested section and document
 * lists, and read the cells' visible button labels. Clicks are followed into the PDF reader
 * activity, which reader builds from the started intent and records in READERS.
 * BillingClient.store is replaced by PaidStore when a purchase must succeed, and the purchases
 * sent to the server are found by device token. After each test the default store is restored, the
 * readers built are torn down and Kiosk is closed, so no state carries into the next test.
 */
package com.fenrivex.showcase.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.fenrivex.showcase.android.global.utils.FileUtils;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.push_notification.MyFirebaseMessagingService;
import com.fenrivex.showcase.android.pspdfkit.PsdpdfKit;
import com.fenrivex.showcase.android.pspdfkit.PspdfFragment;

import org.json.JSONException;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.KioskServer;

/** The documents tab, downloads, purchases, access tags and deleting. */
@RunWith(RobolectricTestRunner.class)
public class PublicationsTest {
    /**
     * Gives the first test its own copy of the server data, which it then edits.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void documentsTabListsItsSectionsAndPullDownRefreshesATitle() throws Exception {
        File data = temp.newFolder("data");
        // Files.walk yields the root and every directory as well as files; only non-directories
        // are copied, each to the same relative path under the temporary folder, with its parent
        // directories created first.
        for (Path file : Files.walk(Paths.get("stubs/server/data")).toArray(Path[]::new)) {
            Path target = data.toPath().resolve(Paths.get("stubs/server/data").relativize(file).toString());
            if (!Files.isDirectory(file)) {
                Files.createDirectories(target.getParent());
                Files.copy(file, target);
            }
        }
        // This server serves the copied data, so rewriting kiosk.json below changes what the next
        // fetch returns.
        KioskServer server = KioskServer.start(0, data);
        try {
            MainActivity_Dynamic start = Kiosk.start();
            // The server's base URL and kiosk id are saved in the app's settings and take effect
            // in the restarted activity.
            Kiosk.saveSettings(start, server.getBaseUrl(), server.getKioskId());
            MainActivity_Dynamic a = Kiosk.restarted(start);
            assertEquals(Arrays.asList("Latest issues", "Specials"), sectionTitles(a));

            View free = cell(a, "Spring Edition");
            // A free document offers only Download. Priced ones show their price on the download
            // button, and Preview Special also shows its preview button.
            assertEquals(Arrays.asList("Download"), buttons(free));
            // cover returns null until a bitmap wider than 40 pixels is set, so this waits for the
            // loaded cover image.
            Kiosk.waitUntil("the cover", () -> cover(free) != null);
            // The low 24 bits (RGB, with alpha masked off) of the pixel at x 20 on the bottom row
            // must equal the low 24 bits of the hash code of the document id "doc-free".
            assertEquals("doc-free".hashCode() & 0xffffff, cover(free).getPixel(20, cover(free).getHeight() - 1) & 0xffffff);
            assertEquals(Arrays.asList("€2.99"), buttons(cell(a, "Premium Issue")));
            assertEquals(Arrays.asList("€4.99"), buttons(cell(a, "Subscriber Issue")));
            assertEquals(Arrays.asList("€1.99", "Preview"), buttons(cell(a, "Preview Special")));
            assertEquals(Arrays.asList("Download"), buttons(cell(a, "Members Special")));

            Path kiosk = data.toPath().resolve("kiosk.json");
            // Renames the document in the served data, so only a refresh can show the new title.
            Files.write(kiosk, new String(Files.readAllBytes(kiosk), StandardCharsets.UTF_8)
                    .replace("\"title\": \"Spring Edition\"", "\"title\": \"Spring Edition, revised\"")
                    .getBytes(StandardCharsets.UTF_8));
            SwipeRefreshLayout swipe = a.findViewById(R.id.swiperefresh);
            swipe.setRefreshing(true);
            // setRefreshing(true) does not notify the listener, so the private listener field is
            // read by reflection and called, as a pull-down gesture would.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            Kiosk.waitUntil("the refreshed title", () -> findCell(a, "Spring Edition, revised") != null);
            // Once the refresh has finished, the indicator must be cleared.
            assertFalse(swipe.isRefreshing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void downloadingAFreeDocumentStoresItEncryptedAndOpensItInTheReader() throws Exception {
        MainActivity_Dynamic a = Kiosk.synced();
        View free = cell(a, "Spring Edition");
        // The progress bar belongs to the cell and is shown while the download runs.
        ProgressBar progress = free.findViewById(R.id.pb_normal);
        free.findViewById(R.id.tv_layout_download).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Waits for the reader activity to start and its document to load; by then the download
        // has reached 100.
        reader(a);
        PspdfFragment reader = PspdfFragment.getInstancePspdf();
        assertEquals(100, progress.getProgress());
        byte[] served = served("/pdf/doc-free-full.pdf");
        byte[] stored = Files.readAllBytes(new File(FileUtils.getPdfFilesDir(), "doc-free").toPath());
        // The stored file is 16 bytes longer than the served PDF. ReaderTest writes the same
        // layout as a 16-byte IV followed by AES/CTR ciphertext.
        assertEquals(served.length + 16, stored.length);
        // The bytes after the first 16 differ from the served PDF, so the plaintext is not stored
        // as it is.
        assertFalse(Arrays.equals(served, Arrays.copyOfRange(stored, 16, stored.length)));
        assertEquals("Spring Edition", ((TextView) reader.getView().findViewById(R.id.tv_pspdf_title)).getText().toString());
        // The thumbnail bar's first child holds one view per page, three for this document.
        assertEquals(3, ((ViewGroup) ((ViewGroup) reader.getView().findViewById(R.id.thumbnailBar)).getChildAt(0)).getChildCount());
        assertEquals(0, reader.fragment.getPageIndex());
        assertTrue(reader.fragment.getDocument().getPageText(0).contains("aurora"));
    }

    @Test
    public void aPricedDocumentStaysLockedUntilPaidThenIsReportedDownloadedAndOpened() throws Exception {
        MainActivity_Dynamic a = Kiosk.synced();
        // Registers a device token so the purchase report below can be matched to this device.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("reader-priced");
        TextView price = cell(a, "Premium Issue").findViewById(R.id.tv_layout_download);
        assertEquals("€2.99", price.getText().toString());
        price.performClick();
        // With the default store the purchase does not complete: the price stays, no reader starts
        // and no file is written.
        Kiosk.idle();
        assertEquals(Arrays.asList("€2.99"), buttons(cell(a, "Premium Issue")));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(new File(FileUtils.getPdfFilesDir(), "doc-premium").exists());

        // From here on, launchBillingFlow returns an owned purchase for the clicked SKU.
        BillingClient.store = new PaidStore();
        cell(a, "Premium Issue").findViewById(R.id.tv_layout_download).performClick();
        // The app reports the purchase to the server under the registered token.
        Kiosk.waitUntil("the purchase report", () -> purchases("reader-priced").size() == 1);
        assertEquals("com.fenrivex.showcase.issue.premium", purchases("reader-priced").get(0).get("product_id"));
        // The local database also records the product as bought, and the button then turns into
        // Download.
        assertTrue(MyApplication.getInstance().getDatabase().isInAppPurchase("com.fenrivex.showcase.issue.premium"));
        Kiosk.waitUntil("the download button", () -> buttons(cell(a, "Premium Issue")).equals(Arrays.asList("Download")));
        cell(a, "Premium Issue").findViewById(R.id.tv_layout_download).performClick();
        reader(a);
        assertTrue(PspdfFragment.getInstancePspdf().fragment.getDocument().getPageText(1).contains("hematite"));
    }

    @Test
    public void aBlurredDocumentShowsThePaywallOnItsPremiumPagesUntilPaidThenTheFullFile() {
        MainActivity_Dynamic a = Kiosk.synced();
        // The Preview button opens the blurred edition in the reader.
        cell(a, "Preview Special").findViewById(R.id.tv_layout_preview).performClick();
        reader(a);
        PspdfFragment reader = PspdfFragment.getInstancePspdf();
        assertTrue(reader.fragment.getDocument().getPageText(0).contains("quartz"));
        // Page index 1 of the preview holds a marker text instead of the full content.
        assertTrue(reader.fragment.getDocument().getPageText(1).contains("full edition"));
        ViewGroup paywall = reader.getView().findViewById(R.id.ll_blurred);
        // The paywall is hidden while page index 0 is shown.
        assertEquals(View.GONE, paywall.getVisibility());

        ((ViewGroup) ((ViewGroup) reader.getView().findViewById(R.id.thumbnailBar)).getChildAt(0)).getChildAt(1).performClick();
        // Moving to page index 1 through the thumbnail bar shows the paywall.
        assertEquals(View.VISIBLE, paywall.getVisibility());
        // The paywall has a single child, and the price button is found inside it.
        assertEquals(1, paywall.getChildCount());
        TextView price = paywall.findViewById(R.id.btn_price);
        assertEquals("€1.99", price.getText().toString());

        BillingClient.store = new PaidStore();
        price.performClick();
        // Buying replaces the loaded document. The check reads the fragment anew on each poll and
        // waits for page index 1 to carry the full content.
        Kiosk.waitUntil("the full file", () -> PspdfFragment.getInstancePspdf().fragment.getDocument() != null
                && PspdfFragment.getInstancePspdf().fragment.getDocument().getPageText(1).contains("resin"));
        assertEquals(View.GONE, paywall.getVisibility());
    }

    @Test
    public void aTaggedDocumentIsRestrictedUntilAMemberWithTheTagLogsIn() {
        MainActivity_Dynamic a = Kiosk.synced();
        // The tagged document is refused before any download starts.
        cell(a, "Members Special").findViewById(R.id.tv_layout_download).performClick();
        Kiosk.idle();
        AlertDialog restriction = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(restriction.isShowing());
        assertEquals("Access restricted!", shadowOf(restriction).getTitle().toString());
        // The positive button only dismisses the dialog; no reader starts.
        restriction.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // Opens the login screen through the menu. After this login, the restarted activity opens
        // the document.
        Kiosk.menu(a, "login");
        ((EditText) a.findViewById(R.id.et_login_username)).setText("reader");
        ((EditText) a.findViewById(R.id.et_login_password)).setText("secret");
        a.findViewById(R.id.btn_login).performClick();
        // The activity is restarted so the documents list is rebuilt for the logged-in user.
        MainActivity_Dynamic member = Kiosk.restarted(a);
        cell(member, "Members Special").findViewById(R.id.tv_layout_download).performClick();
        reader(member);
        assertTrue(PspdfFragment.getInstancePspdf().fragment.getDocument().getPageText(0).contains("nomad"));
    }

    @Test
    public void deletingADownloadedDocumentAsksAndRemovesItsFile() {
        MainActivity_Dynamic a = Kiosk.synced();
        cell(a, "Spring Edition").findViewById(R.id.tv_layout_download).performClick();
        reader(a);
        // Tears down the reader so that the cell shows the finished download.
        closeReaders();
        File file = new File(FileUtils.getPdfFilesDir(), "doc-free");
        assertTrue(file.exists());
        // A downloaded document shows Delete in place of Download.
        Kiosk.waitUntil("the delete button", () -> buttons(cell(a, "Spring Edition")).equals(Arrays.asList("Delete")));

        cell(a, "Spring Edition").findViewById(R.id.tv_layout_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Publication", shadowOf(confirm).getTitle().toString());
        // Nothing is removed until the dialog is confirmed.
        assertTrue(file.exists());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the deletion posted by the confirm button before the file is checked.
        Kiosk.idle();
        assertFalse(file.exists());
        Kiosk.waitUntil("the download button", () -> buttons(cell(a, "Spring Edition")).equals(Arrays.asList("Download")));
    }

    @After
    public void leave() {
        // BillingClient.store is static, so a PaidStore set by one test would otherwise carry into
        // the next.
        BillingClient.store = new PlayStore();
        closeReaders();
        Kiosk.close();
    }

    /** The store as a paying user meets it: the purchase flow ends bought, and the purchase stays owned. */
    static class PaidStore extends PlayStore {
        /**
         * Every purchase made through launchBillingFlow, kept for the lifetime of this store.
         */
        private final List<Purchase> owned = new ArrayList<>();

        @Override
        public List<Purchase> launchBillingFlow(Activity activity, SkuDetails skuDetails) {
            try {
                // Builds a purchase whose product id and order id come from the SKU; the second
                // constructor argument is the signature, left empty.
                owned.add(new Purchase("{\"productId\":\"" + skuDetails.getSku() + "\",\"orderId\":\"order-" + skuDetails.getSku()
                        + "\",\"purchaseToken\":\"token\",\"purchaseState\":1,\"acknowledged\":false}", ""));
            } catch (JSONException e) {
                // A malformed purchase string fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            // Returns a copy, so callers cannot change the owned list.
            return new ArrayList<>(owned);
        }

        @Override
        public List<Purchase> purchases(String skuType) {
            // Owned purchases are listed only for in-app products; any other type gets an empty
            // list.
            return skuType.equals(BillingClient.SkuType.INAPP) ? new ArrayList<>(owned) : new ArrayList<>();
        }

        @Override
        public int acknowledge(String purchaseToken) {
            // Every acknowledgement succeeds, whatever the token.
            return BillingClient.BillingResponseCode.OK;
        }
    }

    /**
     * Lists the purchases the server has received whose device_token matches. An empty list means
     * none has arrived yet, which is what waitUntil polls on.
     */
    static List<Map<String, String>> purchases(String deviceToken) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> purchase : Kiosk.server().getPurchases()) {
            if (deviceToken.equals(purchase.get("device_token"))) {
                found.add(purchase);
            }
        }
        return found;
    }

    // --- helpers: the reader

    private static final List<ActivityController<PsdpdfKit>> READERS = new ArrayList<>();

    /** Leaves the readers a test opened, as the system ends them once their posted work has run. */
    static void closeReaders() {
        // Runs main looper tasks posted up to two seconds ahead before the readers are torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (ActivityController<PsdpdfKit> reader : READERS) {
            // Moves each reader through pause, stop and destroy, in that order.
            reader.pause().stop().destroy();
        }
        // Cleared so that a later call does not tear down the same controllers again.
        READERS.clear();
    }

    /** The reader that the given activity started, built as the system does once its document is loaded. */
    static ActivityController<PsdpdfKit> reader(Activity from) {
        // peek leaves the intent queued; getNextStartedActivity below takes it off the queue.
        Kiosk.waitUntil("the reader to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the started activity is not the reader.
        assertEquals(PsdpdfKit.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume. The controller is recorded so that closeReaders
        // tears it down.
        ActivityController<PsdpdfKit> reader = Robolectric.buildActivity(PsdpdfKit.class, intent).setup();
        READERS.add(reader);
        // Polls until the fragment exists and has a document, since loading finishes after the
        // activity is set up.
        Kiosk.waitUntil("the document", () -> PspdfFragment.getInstancePspdf().fragment != null
                && PspdfFragment.getInstancePspdf().fragment.getDocument() != null);
        return reader;
    }

    static byte[] served(String path) throws Exception {
        // Fetches the path from the running kiosk server and reads the whole response.
        try (InputStream in = new URL(Kiosk.server().getBaseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    // --- helpers: the documents list as a user sees it

    static RecyclerView sections(MainActivity_Dynamic a) {
        RecyclerView sections = a.findViewById(R.id.sectioned_recycler_view);
        // Waits until the adapter has items and at least one row is laid out, so the lookups below
        // find views.
        Kiosk.waitUntil("the sections", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0
                && sections.getChildCount() > 0);
        return sections;
    }

    static List<String> sectionTitles(MainActivity_Dynamic a) {
        RecyclerView sections = sections(a);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            // Each row is scrolled to and the looper idled, so that findViewByPosition returns a
            // laid-out view.
            sections.scrollToPosition(i);
            Kiosk.idle();
            View row = sections.getLayoutManager().findViewByPosition(i);
            titles.add(((TextView) row.findViewById(R.id.tv_section_title)).getText().toString());
        }
        return titles;
    }

    /** The cell of the document with this title, scrolled into view. */
    static View cell(MainActivity_Dynamic a, String title) {
        View cell = findCell(a, title);
        // Turns a missing document into a test failure that names the title, where findCell would
        // return null.
        if (cell == null) {
            fail("no document " + title);
        }
        return cell;
    }

    /**
     * Scans every section row, then every document in that row's inner list, scrolling each into
     * view. Rows or items that are not laid out are skipped, and the first item whose title
     * matches exactly is returned.
     */
    static View findCell(MainActivity_Dynamic a, String title) {
        RecyclerView sections = sections(a);
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            sections.scrollToPosition(i);
            Kiosk.idle();
            View row = sections.getLayoutManager().findViewByPosition(i);
            if (row == null) {
                continue;
            }
            RecyclerView documents = row.findViewById(R.id.rv_section_documents);
            for (int j = 0; j < documents.getAdapter().getItemCount(); j++) {
                documents.scrollToPosition(j);
                Kiosk.idle();
                View item = documents.getLayoutManager().findViewByPosition(j);
                TextView text = item == null ? null : item.findViewById(R.id.tv_layout_title);
                if (text != null && text.getText().toString().equals(title)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The labels of the cell's visible buttons, in their order. */
    static List<String> buttons(View cell) {
        List<String> labels = new ArrayList<>();
        // The label order is fixed by this id list, not by the layout: download, preview, then the
        // two delete ids. For Preview Special this yields "€1.99", then "Preview".
        for (int id : new int[]{R.id.tv_layout_download, R.id.tv_layout_preview, R.id.tv_layout_delete, R.id.tv_layouts_delete}) {
            TextView button = cell.findViewById(id);
            // Buttons absent from the cell or not visible are left out, so a free document gives
            // just "Download".
            if (button != null && button.getVisibility() == View.VISIBLE) {
                labels.add(button.getText().toString());
            }
        }
        return labels;
    }

    static Bitmap cover(View cell) {
        ImageView cover = cell.findViewById(R.id.iv_layout1_cover);
        // Returns null for a drawable that is not a bitmap, or for a bitmap 40 pixels wide or
        // narrower, so callers can poll until the cover bitmap is set.
        return cover.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() > 40
                ? ((BitmapDrawable) cover.getDrawable()).getBitmap() : null;
    }
}
