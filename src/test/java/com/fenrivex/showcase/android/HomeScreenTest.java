/*
 * Robolectric tests of the synced main screen: its dynamic tabs and badges, the drawer labels,
 * Settings reset, each tab's content, the More list, a web-page tab, pull to refresh, double Back
 * and push messages. Most tests begin with Kiosk.synced. The web-page test builds a second stub
 * server from edited data with Kiosk.serverWith. Every test waits on the main looper for network
 * and AsyncTask results. The expected titles, counts and URLs come from the stub server's kiosk
 * data. The static helpers at the end read the tab strip, the drawer adapter and the fragment in
 * frame_container; document, tab and shownFragment are package-visible, and DrawerTest reuses
 * document.
 */
package com.fenrivex.showcase.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrivex.showcase.android.adapter.NavigationMenuAdapter;
import com.fenrivex.showcase.android.billing.AppBillingProvider;
import com.fenrivex.showcase.android.fragments.AppViewFragment;
import com.fenrivex.showcase.android.fragments.DocumentsFragment;
import com.fenrivex.showcase.android.fragments.MoreFragment;
import com.fenrivex.showcase.android.fragments.WebFragment;
import com.fenrivex.showcase.android.fragments.WebViewFragment;
import com.fenrivex.showcase.android.pspdfkit.PspdfFragment;
import com.fenrivex.showcase.android.global.utils.FileUtils;
import com.fenrivex.showcase.android.push_notification.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.ui.PdfFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.KioskServer;

/**
 * The home screen's jobs: Settings and Synchronize, reset, tabs, More, Back, push. (The first start
 * is DatabaseHelperTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Each test gets a new folder; webviewTabNavigates copies and edits the server data there, and
     * JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void settingsThenSynchronizeBringTheKioskTabs() {
        MainActivity_Dynamic activity = Kiosk.synced();
        assertKioskTabs(activity);
        // Billing drops and reconnects: the tabs are built again, not added to.
        AppBillingProvider.getInstance(activity).onBillingServiceDisconnected();
        // Idling lets the reconnect's rebuild finish before the same four tabs, badges and drawer
        // labels are checked again.
        Kiosk.idle();
        assertKioskTabs(activity);

        // The first tab's two sections are waited for so its fetch is finished before Synchronize
        // restarts the screen.
        documents(activity);
        Kiosk.menu(activity, "synchronize");
        assertKioskTabs(Kiosk.restarted(activity));
    }

    @Test
    public void resetSettingsBringsBackAnEmptyKiosk() throws Exception {
        MainActivity_Dynamic activity = Kiosk.synced();
        // An empty file named after a document in the PDF folder must be gone once the reset has
        // run.
        File downloaded = new File(FileUtils.getPdfFilesDir(), "doc-free");
        assertTrue(downloaded.createNewFile());
        documents(activity);
        Kiosk.menu(activity, "settings");
        activity.findViewById(R.id.tv_setting_reset).performClick();
        MainActivity_Dynamic reset = Kiosk.restarted(activity);
        assertFalse(downloaded.exists());
        // After the reset no tabs are built, the drawer keeps only three entries, and the server
        // host and kiosk id fields are blank.
        assertEquals(0, ((LinearLayout) reset.findViewById(R.id.ll_dynamic_tabs)).getChildCount());
        assertEquals(Arrays.asList("Settings", "Synchronize", "Scan code"), menuLabels(reset));
        Kiosk.menu(reset, "settings");
        assertEquals("", ((TextView) reset.findViewById(R.id.et_setting_server_host)).getText().toString());
        assertEquals("", ((TextView) reset.findViewById(R.id.et_setting_kiosk_uuid)).getText().toString());
    }

    @Test
    public void eachTabShowsItsCollection() {
        MainActivity_Dynamic activity = Kiosk.synced();
        // The first tab's two sections are a grid of three documents and a horizontal list of two.
        RecyclerView sections = documents(activity);
        assertSection(sections, 0, "Latest issues", GridLayoutManager.class,
                "Spring Edition", "Premium Issue", "Subscriber Issue");
        RecyclerView specials = assertSection(sections, 1, "Specials", LinearLayoutManager.class,
                "Members Special", "Preview Special");
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) specials.getLayoutManager()).getOrientation());

        // Tab 1 is the reader, which shows a three-page document once its asynchronous load ends.
        tab(activity, 1);
        PspdfFragment reader = (PspdfFragment) shownFragment(activity);
        Kiosk.waitUntil("the reader's document", () -> document(reader) != null);
        assertEquals(3, document(reader).getPageCount());

        // Tab 2 loads the app page from the stub server; the WebView shadow records the last
        // loaded URL.
        tab(activity, 2);
        assertTrue(shownFragment(activity) instanceof AppViewFragment);
        WebView app = shownFragment(activity).getView().findViewById(R.id.web_view);
        assertEquals(Kiosk.baseUrl() + "/pages/app.html", shadowOf(app).getLastLoadedUrl());
    }

    @Test
    public void moreTabListsTheOtherCollectionsAndOpensOne() {
        MainActivity_Dynamic activity = Kiosk.synced();
        // Tab 3 is More, whose list shows three further collections by title.
        tab(activity, 3);
        View more = shownFragment(activity).getView();
        ListView list = more.findViewById(android.R.id.list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.tv_more_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Website", "Archive", "Info"), titles);

        // Opening Website replaces More with a page whose header shows the title and a back arrow.
        // That arrow brings More back.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Kiosk.idle();
        View web = shownFragment(activity).getView();
        assertEquals("Website", ((TextView) web.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals(Kiosk.baseUrl() + "/pages/about.html", ((WebView) web.findViewById(R.id.web_view)).getUrl());
        web.findViewById(R.id.tv_header_back).performClick();
        Kiosk.idle();
        assertTrue(shownFragment(activity) instanceof MoreFragment);

        // The page's fragment comes back with its collection after a process restore.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Kiosk.idle();
        // recreate destroys the current activity and builds a new one from its saved state through
        // the same controller.
        activity = Kiosk.recreated();
        // Going back past the rebuilt first tab shows the restored page.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(shownFragment(activity) instanceof WebFragment);
        web = shownFragment(activity).getView();
        assertEquals("Website", ((TextView) web.findViewById(R.id.tv_header_title)).getText().toString());
    }

    /** A kiosk whose only collection is a web page: its tab's back, next, refresh and home. */
    @Test
    public void webviewTabNavigates() throws Exception {
        // The edit keeps only the collection with id web. It walks from the end so that a removal
        // does not shift entries still to be checked.
        KioskServer server = Kiosk.serverWith(temp.newFolder(), kiosk -> {
            JsonArray collections = kiosk.getAsJsonArray("collections");
            for (int i = collections.size() - 1; i >= 0; i--) {
                if (!collections.get(i).getAsJsonObject().get("id").getAsString().equals("web")) {
                    collections.remove(i);
                }
            }
        });
        try {
            // The app starts unset, is pointed at this server and restarts with a single Website
            // tab shown by WebViewFragment.
            MainActivity_Dynamic activity = Kiosk.start();
            Kiosk.saveSettings(activity, server.getBaseUrl(), server.getKioskId());
            activity = Kiosk.restarted(activity);
            assertEquals(Arrays.asList("Website"), tabTitles(activity));
            assertTrue(shownFragment(activity) instanceof WebViewFragment);
            View web = shownFragment(activity).getView();
            WebView page = web.findViewById(R.id.web_view);
            String home = server.getBaseUrl() + "/pages/about.html";
            String link = server.getBaseUrl() + "/pages/info.html";
            assertEquals(home, page.getUrl());
            // The web engine: the page loaded, then a tapped link handed to the page's client.
            shadowOf(page).pushEntryToHistory(home);
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
            shadowOf(page).pushEntryToHistory(link);
            assertEquals(link, page.getUrl());
            // Back and next follow the shadow's history pushed above: home first, then the link.
            web.findViewById(R.id.iv_webview_back).performClick();
            assertEquals(home, page.getUrl());
            web.findViewById(R.id.iv_webview_next).performClick();
            assertEquals(link, page.getUrl());
            // Refresh reloads the page once, and home returns to the collection's start URL.
            web.findViewById(R.id.iv_webview_refresh).performClick();
            assertEquals(1, shadowOf(page).getReloadInvocations());
            web.findViewById(R.id.iv_webview_home).performClick();
            assertEquals(home, page.getUrl());
        } finally {
            // This server is stopped even if an assertion fails, since it is not the shared one
            // that Kiosk keeps.
            server.stop();
        }
    }

    /** A pull fetches the collection once; two rebuilds at once still list each section once. */
    @Test
    public void pullToRefreshFetchesTheCollectionOnce() throws Exception {
        MainActivity_Dynamic activity = Kiosk.synced();
        RecyclerView sections = documents(activity);
        DocumentsFragment shown = (DocumentsFragment) shownFragment(activity);
        View progress = shown.getView().findViewById(R.id.progressBar);
        // The server logs requests as method plus path, so counting this path before and after
        // shows how many fetches the pull made.
        String fetch = "GET /kiosk/" + Kiosk.server().getKioskId() + "/collections/magazines";
        long before = Kiosk.server().getRequests().stream().filter(fetch::equals).count();
        ((SwipeRefreshLayout) shown.getView().findViewById(R.id.swiperefresh)).setRefreshing(true);
        shown.onRefresh();
        Kiosk.waitUntil("the fetched list", () -> progress.getVisibility() == View.GONE
                && Kiosk.server().getRequests().stream().filter(fetch::equals).count() > before);
        // After the first fetch, the test waits 1.5 seconds more so that a late second fetch would
        // also be counted and fail the check.
        long end = System.currentTimeMillis() + 1500;
        Kiosk.waitUntil("a while", () -> System.currentTimeMillis() > end);
        assertEquals(before + 1, Kiosk.server().getRequests().stream().filter(fetch::equals).count());

        // Two rebuilds started back to back must still leave exactly two sections in the adapter.
        shown.refreshList();
        shown.updateNewView();
        Kiosk.waitUntil("the rebuilt list", () -> progress.getVisibility() == View.GONE);
        assertEquals(2, sections.getAdapter().getItemCount());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity_Dynamic activity = Kiosk.synced();
        // The first Back only warns with a toast and leaves the screen running; the second
        // finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The messaging service (whose callbacks the host calls) stores a token and tells the home
     * screen; a message shows a notification; the next start sends the token and clears them.
     */
    @Test
    public void pushTokenAndMessageReachTheApp() {
        MainActivity_Dynamic activity = Kiosk.synced();
        // setupService creates the service and runs its onCreate, as the host does before its
        // callbacks.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        String token = "push-token-" + System.nanoTime();
        service.onNewToken(token);
        Kiosk.idle();
        // The new token reaches the running home screen's regId once the main looper has idled.
        assertEquals(token, activity.regId);

        Map<String, String> data = new HashMap<>();
        data.put("title", "News");
        data.put("message", "A new issue is out");
        // A data message with a title and a message produces exactly one notification carrying
        // both texts.
        service.onMessageReceived(new RemoteMessage(data));
        Kiosk.idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("News", shadowOf(notification).getContentTitle().toString());
        assertEquals("A new issue is out", shadowOf(notification).getContentText().toString());

        // A new start sends the stored token to the server and clears the notification shown
        // above.
        Kiosk.start();
        Kiosk.waitUntil("the token at the server", () -> Kiosk.server().getDeviceTokens().stream()
                .anyMatch(sent -> token.equals(sent.get("device_token"))));
        assertEquals(0, shadowOf(notifications).size());
    }

    /** Waits, as a user does, until the first tab shows its two sections; returns their list. */
    private static RecyclerView documents(MainActivity_Dynamic activity) {
        // The section list is created only after the tab's content loads, so it is waited for
        // rather than looked up once.
        RecyclerView sections = Kiosk.waitForView(activity, R.id.sectioned_recycler_view);
        // The adapter is null until it is set, so it is checked before its count.
        Kiosk.waitUntil("both sections", () -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 2);
        return sections;
    }

    /** Scrolls to the section as a user does; returns its documents' list. */
    private static RecyclerView assertSection(RecyclerView sections, int position, String title, Class<?> layout,
                                              String... documents) {
        // Scrolling and then idling lays the row out so that findViewByPosition can find it.
        sections.scrollToPosition(position);
        Kiosk.idle();
        View row = sections.getLayoutManager().findViewByPosition(position);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_section_title)).getText().toString());
        RecyclerView cells = row.findViewById(R.id.rv_section_documents);
        assertTrue(layout.isInstance(cells.getLayoutManager()));
        // Cells are counted as laid-out children, so the wait ends once every expected document
        // has a view.
        Kiosk.waitUntil(title + "'s documents", () -> cells.getChildCount() == documents.length);
        for (int i = 0; i < documents.length; i++) {
            View cell = cells.getChildAt(i);
            assertEquals(documents[i], ((TextView) cell.findViewById(R.id.tv_layout_title)).getText().toString());
            ImageView cover = cell.findViewById(R.id.iv_layout1_cover);
            // The placeholder comes from a resource; the fetched cover does not.
            Kiosk.waitUntil(documents[i] + "'s cover", () -> cover.getDrawable() instanceof BitmapDrawable
                    && shadowOf(cover.getDrawable()).getCreatedFromResId() == -1);
        }
        return cells;
    }

    /** The document the reader shows, or null while it has none. */
    static PdfDocument document(PspdfFragment reader) {
        // The reader holds a PdfFragment in its child fragment manager; until that fragment is
        // added, the result is null.
        Fragment pdf = reader.getChildFragmentManager().findFragmentById(R.id.fragmentcontainer);
        return pdf instanceof PdfFragment ? ((PdfFragment) pdf).getDocument() : null;
    }

    /**
     * Clicks the tab at the given zero-based index in the tab strip, then idles so the fragment
     * change is applied.
     */
    static void tab(MainActivity_Dynamic activity, int index) {
        ((LinearLayout) activity.findViewById(R.id.ll_dynamic_tabs)).getChildAt(index).performClick();
        Kiosk.idle();
    }

    static Fragment shownFragment(MainActivity_Dynamic activity) {
        // Only the fragment now in frame_container counts; fragments kept on the back stack are
        // not returned.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void assertKioskTabs(MainActivity_Dynamic activity) {
        assertEquals(Arrays.asList("Magazines", "Reader", "App", "More"), tabTitles(activity));
        // The first tab's badge reads 3 and is visible, while the second tab's badge is hidden.
        assertEquals("3", badge(activity, 0).getText().toString());
        assertEquals(View.VISIBLE, badge(activity, 0).getVisibility());
        assertEquals(View.GONE, badge(activity, 1).getVisibility());
        // With a synced kiosk the drawer lists seven entries, ending with the three that remain
        // after a reset.
        assertEquals(Arrays.asList("Search", "Login", "Subscriptions", "Restore Purchases", "Settings",
                "Synchronize", "Scan code"), menuLabels(activity));
    }

    static List<String> menuLabels(MainActivity_Dynamic activity) {
        ListView list = activity.findViewById(android.R.id.list);
        // Copies the adapter's menu_list, so callers can compare labels without holding the
        // adapter's own list.
        return new ArrayList<>(((NavigationMenuAdapter) list.getAdapter()).menu_list);
    }

    static List<String> tabTitles(MainActivity_Dynamic activity) {
        LinearLayout tabs = activity.findViewById(R.id.ll_dynamic_tabs);
        List<String> titles = new ArrayList<>();
        // Each tab's title is read from its own tv_text_tabs view, in strip order.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_text_tabs)).getText().toString());
        }
        return titles;
    }

    static TextView badge(MainActivity_Dynamic activity, int tab) {
        LinearLayout tabs = activity.findViewById(R.id.ll_dynamic_tabs);
        // Returns the tab's badge view itself, so callers can check both its text and its
        // visibility.
        return tabs.getChildAt(tab).findViewById(R.id.tv_notifications_tab);
    }
}
