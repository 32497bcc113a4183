/*
 * Robolectric tests that drive the main screen's drawer through Kiosk. Kiosk starts the app, saves
 * Settings that point at a loopback stub server, and relaunches the screen that the app starts for
 * itself. Each test opens a drawer entry by its language key and acts on the views that entry
 * shows. It then checks the outcome in the app's shared preferences, its database, toasts, started
 * intents or the requests the stub server logged. Network and AsyncTask answers arrive on the main
 * looper, so the tests use Kiosk.waitUntil, which idles that looper until a condition holds or
 * fails after twenty seconds.
 */
package com.fenrivex.showcase.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenrivex.showcase.android.Slider.Advance3DDrawerLayout;

import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.global.utils.FileUtils;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pspdfkit.PsdpdfKit;
import com.fenrivex.showcase.android.pspdfkit.PspdfFragment;
import com.fenrivex.showcase.android.push_notification.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The drawer's jobs: an inner panel, login and logout, search, restore purchases. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void innerEntryOpensAndTheHeaderArrowClosesIt() {
        // synced returns the screen relaunched after Settings were saved, so the kiosk's drawer
        // entries such as Search exist.
        MainActivity_Dynamic activity = Kiosk.synced();
        View inner = activity.findViewById(R.id.settings_navigation_view);
        // The inner panel starts hidden. Choosing Search shows it with that entry's title in the
        // header and the search section visible.
        assertEquals(View.GONE, inner.getVisibility());
        Kiosk.menu(activity, "search");
        assertEquals(View.VISIBLE, inner.getVisibility());
        assertEquals("Search", ((TextView) inner.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals(View.VISIBLE, inner.findViewById(R.id.ll_navigation_search).getVisibility());
        // The header's back arrow hides the whole panel again, not just the search section.
        inner.findViewById(R.id.tv_header_back).performClick();
        assertEquals(View.GONE, inner.getVisibility());
    }

    @Test
    public void loginStoresTheMemberAndSendsTheTokenLogoutForgetsIt() {
        // The token is handed to the app before the screen starts, so the successful login below
        // can be matched to it in the server's device links.
        String token = giveToken();
        MainActivity_Dynamic activity = Kiosk.synced();
        // A wrong password only answers with a toast: no registration flag is stored and the
        // access tables stay empty.
        login(activity, "reader", "wrong");
        assertEquals("Username and password incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(registered().getBoolean(Commons.ISREGISTERED, false));
        assertEquals(Collections.emptyList(), MyApplication.getInstance().getDatabase().getAllAccessTables());

        login(activity, "reader", "secret");
        // A successful login makes the main screen restart itself. restarted waits for the intent
        // that the screen started and launches it, ending the finished screen as the system would.
        activity = Kiosk.restarted(activity);
        assertTrue(registered().getBoolean(Commons.ISREGISTERED, false));
        assertEquals("reader", registered().getString(Commons.USERNAME, ""));
        // Only the user name is kept in preferences; the password key must be absent.
        assertFalse(registered().contains(Commons.PASSWORD));
        assertEquals(Arrays.asList("tag-members"), MyApplication.getInstance().getDatabase().getAllAccessTables());
        // The server must have stored a device link that pairs this test's token with the
        // logged-in user name.
        assertTrue(Kiosk.server().getDeviceLinks().stream().anyMatch(link -> token.equals(link.get("device_token"))
                && "reader".equals(link.get("username"))));

        // Logout is on the Login entry's panel. It also restarts the screen, after which the flag
        // is false and the access tables are empty again.
        Kiosk.menu(activity, "login");
        activity.findViewById(R.id.btn_logout).performClick();
        Kiosk.restarted(activity);
        assertFalse(registered().getBoolean(Commons.ISREGISTERED, false));
        assertEquals(Collections.emptyList(), MyApplication.getInstance().getDatabase().getAllAccessTables());
    }

    /** "issue" is in the texts of five documents; only the first is downloaded. */
    @Test
    public void searchListsTheServersHitsAndOpensADownloadedOne() throws Exception {
        // The free document's PDF is fetched from the stub server and written under its id in the
        // PDF folder through the app's own encryption, leaving it on disk as a download would.
        MainActivity_Dynamic activity = Kiosk.synced();
        URL pdf = new URL(Kiosk.baseUrl() + "/pdf/doc-free-full.pdf");
        HttpURLConnection connection = (HttpURLConnection) pdf.openConnection();
        try (InputStream in = connection.getInputStream()) {
            FileUtils.encryptInputStream(connection.getContentLengthLong(), in,
                    new File(FileUtils.getPdfFilesDir(), "doc-free"), null);
        }

        // Submitting the query sends it to the server; the hits arrive asynchronously, so the test
        // waits until the adapter counts five rows.
        Kiosk.menu(activity, "search");
        ((SearchView) activity.findViewById(R.id.navigation_Search)).setQuery("issue", true);
        ListView hits = activity.findViewById(R.id.list_Search);
        Kiosk.waitUntil("the hits", () -> hits.getAdapter().getCount() == 5);
        List<String> titles = new ArrayList<>();
        // Rows are built through the adapter's getView, so titles can be read without the list
        // being laid out.
        for (int i = 0; i < hits.getAdapter().getCount(); i++) {
            View row = hits.getAdapter().getView(i, null, hits);
            titles.add(((TextView) row.findViewById(R.id.tv_text)).getText().toString());
        }
        assertEquals(Arrays.asList("Spring Edition", "Premium Issue", "Subscriber Issue", "Winter 2023", "Autumn 2023"),
                titles);

        // The second hit has no file on disk, so tapping it only shows a toast and starts no
        // activity.
        hits.performItemClick(hits.getAdapter().getView(1, null, hits), 1, 1);
        Kiosk.idle();
        assertEquals("Please download", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The first hit's file was stored above, so tapping it starts the reader with a
        // Documents_pojo that carries the id and the stored file's path.
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        Kiosk.idle();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsdpdfKit.class.getName(), reader.getComponent().getClassName());
        // The class loader must be set before the parcelable extra can be read back from the
        // intent.
        reader.setExtrasClassLoader(Documents_pojo.class.getClassLoader());
        Documents_pojo document = reader.getParcelableExtra(Commons.DOCUMENTS);
        assertEquals("doc-free", document.getDocument_id());
        assertEquals(new File(FileUtils.getPdfFilesDir(), "doc-free").getPath(), document.getPdf_path());
        // The reader, launched as the system would, shows the file without a download; then Back.
        long downloads = Kiosk.server().getRequests().stream().filter(("GET " + pdf.getPath())::equals).count();
        ActivityController<PsdpdfKit> opened = Robolectric.buildActivity(PsdpdfKit.class, reader).setup();
        PspdfFragment shown = (PspdfFragment) opened.get().getSupportFragmentManager().findFragmentById(R.id.frame_containers);
        // HomeScreenTest.document stays null until the reader's inner PdfFragment has loaded its
        // document.
        Kiosk.waitUntil("the downloaded document", () -> HomeScreenTest.document(shown) != null);
        assertEquals(3, HomeScreenTest.document(shown).getPageCount());
        assertEquals(downloads, Kiosk.server().getRequests().stream().filter(("GET " + pdf.getPath())::equals).count());
        // Back finishes the reader; the controller then pauses, stops and destroys it so it does
        // not run on into the rest of the test.
        opened.get().onBackPressed();
        assertTrue(opened.get().isFinishing());
        opened.pause().stop().destroy();

        // While a second query's answer is on its way, a tap opens the hit that is shown.
        ((SearchView) activity.findViewById(R.id.navigation_Search)).setQuery("issue", true);
        // The tap comes right after the submit, before any idle, so the list still holds the
        // earlier hits and row 0 is still the downloaded document.
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        assertEquals(PsdpdfKit.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The 3D drawer layout moves its content with a sliding drawer, as its base layout does. */
    @Test
    public void threeDDrawerLayoutMovesTheContentWithTheDrawer() {
        // The layout is built directly on the application context, with a 100-pixel-wide content
        // view and a 50-pixel drawer at the start edge.
        Advance3DDrawerLayout layout = new Advance3DDrawerLayout(RuntimeEnvironment.getApplication());
        View content = new View(layout.getContext());
        View drawer = new View(layout.getContext());
        layout.addView(content, new DrawerLayout.LayoutParams(100, 100));
        layout.addView(drawer, new DrawerLayout.LayoutParams(50, 100, Gravity.START));
        layout.useCustomBehavior(Gravity.START);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        // At offset 0.5 the 50-pixel drawer has slid 25 pixels in, so the content must be
        // translated by the same 25 pixels.
        layout.updateSlideOffset(drawer, 0.5f);
        assertEquals(25f, content.getTranslationX(), 0f);
    }

    @Test
    public void restorePurchasesSendsTheDeviceToken() {
        String token = giveToken();
        MainActivity_Dynamic activity = Kiosk.synced();
        Kiosk.menu(activity, "restore_purchased_products");
        // The logged request must carry this test's token as the device_token query parameter on
        // the kiosk's purchases path.
        String request = "GET /kiosk/" + kioskId() + "/purchases?device_token=" + token;
        Kiosk.waitUntil("the restore request", () -> Kiosk.server().getRequests().contains(request));
    }

    /** The host hands the app a new push token through its messaging service. */
    static String giveToken() {
        // nanoTime makes each token unique, so a token left by an earlier test in the same process
        // cannot satisfy the later checks.
        String token = "token-" + System.nanoTime();
        // setupService creates the service and runs its onCreate before the callback is invoked,
        // as the host would.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
        return token;
    }

    private static void login(MainActivity_Dynamic activity, String username, String password) {
        Kiosk.menu(activity, "login");
        ((TextView) activity.findViewById(R.id.et_login_username)).setText(username);
        ((TextView) activity.findViewById(R.id.et_login_password)).setText(password);
        // The toast count is taken before the click, so the wait ends on the answer's own toast,
        // whether it reports success or failure.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.btn_login).performClick();
        Kiosk.waitUntil("the login answer", () -> ShadowToast.shownToastCount() > toasts);
    }

    private static SharedPreferences registered() {
        // The app's own preferences, where the registration flag and user name are kept.
        return Global_function.getSharedPrefrences(MyApplication.getInstance());
    }

    private static String kioskId() {
        try {
            // getKioskId can throw IOException, which the callers do not declare, so it is turned
            // into an AssertionError that fails the test.
            return Kiosk.server().getKioskId();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
