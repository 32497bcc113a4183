/*
 * Robolectric tests that drive the app against a stub kiosk server and check what lands in the
 * SQLite database, in Realm and on disk. Most tests start from a synced activity and read the
 * shared database from the MyApplication singleton. Network work runs asynchronously: answers are
 * collected in order by recorder, and Kiosk.waitUntil blocks until a callback has arrived. A
 * collection refresh takes two steps in order: fetch the collection through the
 * JsonRequestHandler, then feed the answer's "collection" object to UpdateCollectionParser.
 */
package com.fenrivex.showcase.android.serverHandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ImageView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.fenrivex.showcase.android.Kiosk;
import com.fenrivex.showcase.android.MainActivity_Dynamic;
import com.fenrivex.showcase.android.billing.AppBillingProvider;
import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.databases.RealmController;
import com.fenrivex.showcase.android.encryption.AesDataProvider;
import com.fenrivex.showcase.android.encryption.KeyStoreWrapper;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.interfaces.JsonResultInterface;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Collection_pojo;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pojo.Section_pojo;
import com.fenrivex.showcase.android.pojo.TabsViewPojo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import stubserver.KioskServer;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /**
     * Gives each test a fresh directory that is deleted afterwards; only the failing-feed test
     * uses it, for its own server's files.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Settings bring the minified feed through Parser; the elements, which it leaves out, come with
     * the refresh of a collection, whose documents are full.
     */
    @Test
    public void syncFillsTheDatabaseAndACollectionRefreshBringsTheElements() {
        MainActivity_Dynamic activity = Kiosk.synced();
        DatabaseHelper db = MyApplication.getInstance().getDatabase();

        List<String> collections = new ArrayList<>();
        for (Collection_pojo collection : db.getAllCollections(AppBillingProvider.getInstance(activity))) {
            collections.add(collection.getCollection_id());
        }
        // List equality compares order, so this checks the order getAllCollections returns and not
        // just which collections exist.
        assertEquals(List.of("magazines", "reader", "app", "web", "archive", "info"), collections);
        List<String> sections = new ArrayList<>();
        for (Section_pojo section : db.getSectionForCollection("magazines")) {
            sections.add(section.getSection_id());
        }
        assertEquals(List.of("mag-latest", "mag-specials"), sections);
        assertEquals(8, db.getAllDocuments().size());
        Documents_pojo blurred = db.getDocumentsForSearch("doc-blurred");
        assertEquals("2-3", blurred.getMagazine_premium_blurred_page_range());
        assertEquals("com.fenrivex.showcase.issue.blurred", blurred.getGp_product_id());
        assertEquals(List.of("sub-monthly"), db.getDocumentsForSearch("doc-sub").getSubscriptions_list());
        assertEquals(7, db.getNavigationMenu().size());
        assertEquals("rgba(28, 52, 84, 1)", style(db, "tabs_background_color"));
        // doc-free has no elements before any refresh, so the later assertions show that the
        // elements came from the refresh.
        assertTrue(RealmController.getElementsJson("doc-free").isEmpty());

        // The collection refresh of DocumentsFragment: the collection's answer through UpdateCollectionParser.
        List<JSONObject> answers = new ArrayList<>();
        // The answer arrives asynchronously through recorder; without the wait, answers.get(0)
        // would fail on an empty list.
        Global_function.getServiceHandler().getJsonObjReq(recorder(answers), activity,
                App_Url.getCollectionUrl(activity, "magazines"), RequestCode.getDocument, false, "");
        Kiosk.waitUntil("the magazines collection", () -> !answers.isEmpty());
        boolean[] updated = new boolean[1];
        // Only the answer's "collection" member goes to the parser; the one-element array lets the
        // lambda set a flag that waitUntil polls, since captured locals must be effectively final.
        new UpdateCollectionParser(() -> updated[0] = true, activity).execute(answers.get(0).optJSONObject("collection"));
        Kiosk.waitUntil("the collection update", () -> updated[0]);
        assertTrue(RealmController.getElementsJson("doc-free").get(0).getJson_result().contains("About us"));
        assertEquals(1, RealmController.getElementsJson("doc-blurred").size());
        assertTrue(RealmController.getElementsJson("doc-premium").isEmpty());
    }

    /**
     * A second refresh keeps one signed QSS row per page; a refresh whose section has no styles
     * ends its transaction, so the database stays readable.
     */
    @Test
    public void aRepeatedRefreshKeepsOneSignedQssRowPerPageAndAFailedOneReleasesTheDatabase() throws JSONException {
        MainActivity_Dynamic activity = Kiosk.synced();
        List<JSONObject> answers = new ArrayList<>();
        Global_function.getServiceHandler().getJsonObjReq(recorder(answers), activity,
                App_Url.getCollectionUrl(activity, "magazines"), RequestCode.getDocument, false, "");
        Kiosk.waitUntil("the magazines collection", () -> !answers.isEmpty());
        JSONObject collection = answers.get(0).optJSONObject("collection");
        // Refreshing twice with the same object checks that the signed QSS rows are replaced
        // rather than appended: three pages give exactly three rows.
        refresh(activity, collection);
        refresh(activity, collection);
        List<String> rows = new ArrayList<>();
        try (Cursor c = MyApplication.getInstance().getDatabase().getReadableDatabase()
                .rawQuery("SELECT key, value FROM signed_qss WHERE document_id = ? ORDER BY key", new String[]{"doc-free"})) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "=" + c.getString(1));
            }
        }
        assertEquals(List.of("1=sig=doc-free-p1", "2=sig=doc-free-p2", "3=sig=doc-free-p3"), rows);

        // Section index 1 is the second section, mag-specials in the order asserted in the first
        // test; dropping its styles makes this refresh break off.
        collection.getJSONArray("sections").getJSONObject(1).remove("styles");
        // refresh still waits for the completion callback, so the parser must report completion on
        // this path too; the following read then shows the database is usable.
        refresh(activity, collection);
        assertEquals(2, MyApplication.getInstance().getDatabase().getSectionForCollection("magazines").size());
    }

    /** A feed whose archive document lacks its subscriptions fails to parse and records no sync time. */
    @Test
    public void aFeedThatFailsToParseRecordsNoSyncTime() throws IOException {
        // The lambda edits the feed before it is served: collections index 4 is the fifth
        // collection (archive in the order asserted above), and its first section's first document
        // loses "subscriptions".
        KioskServer server = Kiosk.serverWith(temp.newFolder(), kiosk -> kiosk.getAsJsonArray("collections").get(4)
                .getAsJsonObject().getAsJsonArray("sections").get(0).getAsJsonObject().getAsJsonArray("documents").get(0)
                .getAsJsonObject().remove("subscriptions"));
        // finally stops this server even when an assertion fails, so it does not outlive the test.
        try {
            MainActivity_Dynamic activity = Kiosk.start();
            Kiosk.saveSettings(activity, server.getBaseUrl(), server.getKioskId());
            activity = Kiosk.restarted(activity);
            assertNull(Global_function.getLastSync(activity));
        } finally {
            server.stop();
        }
    }

    /**
     * WebService stores a download AES-CTR with its IV first, so the same page gives two different
     * files; a missing file is answered as an error.
     */
    @Test
    public void webServiceEncryptsEachDownloadUnderItsOwnIvAndReportsAFailedOneAsAnError() throws Exception {
        MainActivity_Dynamic activity = Kiosk.start();
        String url = Kiosk.baseUrl() + "/pages/about.html";
        List<JSONObject> answers = new ArrayList<>();
        // The same page is downloaded twice; because the plaintext is identical, differing files
        // can only come from a fresh IV each time.
        byte[] first = webService(activity, url, answers);
        byte[] second = webService(activity, url, answers);
        assertFalse(Arrays.equals(first, second));
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        // The first 16 bytes, one AES block, are the IV; the key is the app's own from encryptKey.
        cipher.init(Cipher.DECRYPT_MODE, Global_function.encryptKey(), new IvParameterSpec(Arrays.copyOf(second, 16)));
        // The ciphertext runs from offset 16 to the end, so a 116-byte file decrypts to 100 bytes,
        // compared with the page fetched directly from the server.
        assertArrayEquals(served(url), cipher.doFinal(second, 16, second.length - 16));

        webService(activity, Kiosk.baseUrl() + "/pages/missing.html", answers);
        // Two downloads came before, so index 2 holds this one's answer; webService returns null
        // for it, which is why its result is not kept.
        assertTrue(answers.get(2).has("error status"));
    }

    /** The app makes one request queue: one cache thread and four network threads. */
    @Test
    public void theFirstRequestQueueIsTheOnlyOneStarted() {
        // Counting first makes the check independent of dispatcher threads left by earlier tests;
        // one new queue adds one CacheDispatcher and four NetworkDispatchers, 5 threads, and a
        // second queue would add 5 more.
        long before = volleyThreads();
        MyApplication.getInstance().getRequestQueue();
        assertEquals(before + 5, volleyThreads());
    }

    @Test
    public void loginAnswersAnErrorForAWrongPassword() {
        MainActivity_Dynamic activity = Kiosk.synced();
        List<JSONObject> answers = new ArrayList<>();
        JsonRequestHandler handler = Global_function.getServiceHandler();
        // Each login is awaited before the next is sent, so index 0 is always the wrong password's
        // answer and index 1 the right one's.
        handler.getJsonObjReq(recorder(answers), activity, App_Url.getLoginUrl(activity, "reader", "wrong", null), RequestCode.Login, false, "");
        Kiosk.waitUntil("the wrong login's answer", () -> answers.size() == 1);
        handler.getJsonObjReq(recorder(answers), activity, App_Url.getLoginUrl(activity, "reader", "secret", null), RequestCode.Login, false, "");
        Kiosk.waitUntil("the right login's answer", () -> answers.size() == 2);
        // recorder stores an error as {"error status": status}, so the 401 is read from that key.
        assertEquals(401, answers.get(0).optInt("error status"));
        // optString on a JSONArray member gives its JSON text, hence the compared string with
        // brackets and quotes.
        assertEquals("[\"tag-members\"]", answers.get(1).optJSONObject("member").optString("access_tags"));
    }

    /**
     * The full PDF is stored encrypted under the document's file; the premium-blurred document
     * also gets its pdf (blurred pages covered) as the blurred copy that the reader opens.
     */
    @Test
    public void downloadLeavesTheServedPdfAndTheBlurredCopy() throws IOException {
        MainActivity_Dynamic activity = Kiosk.synced();
        Documents_pojo document = MyApplication.getInstance().getDatabase().getDocumentsForSearch("doc-blurred");
        ImageView cover = new ImageView(activity);
        // The cover starts unclickable; the last assertion shows the task made it clickable again
        // when it finished.
        cover.setClickable(false);
        List<String> paths = new ArrayList<>();
        new DownloadFileTask(activity, (filePath, progressBar, documents_pojo) -> paths.add(filePath), null,
                document, cover, (progress, documents_pojo) -> { }).execute();
        Kiosk.waitUntil("the download", () -> !paths.isEmpty());

        // Both stored files decrypt with the AES key held by KeyStoreWrapper; the blurred copy's
        // path is derived from the full file's path.
        String key = new KeyStoreWrapper(activity).getAesKeyData();
        assertArrayEquals(served(document.getFull_pdf_url()), decrypted(paths.get(0), key));
        assertArrayEquals(served(document.getPdf_url()), decrypted(Global_function.getBlurredPagePath(paths.get(0)), key));
        assertTrue(cover.isClickable());
    }

    /**
     * Keeps the answers in order; an error is kept as {"error status": status}.
     */
    private static JsonResultInterface recorder(List<JSONObject> answers) {
        // Both callbacks append to one list, so answers.size() counts successes and errors alike,
        // which the size-based waits rely on.
        return new JsonResultInterface() {
            @Override
            public void JsonResultSuccess(JSONObject jsonObject, RequestCode requestCode) {
                answers.add(jsonObject);
            }

            @Override
            public void JsonResultError(JSONObject jsonObject, RequestCode requestCode) {
                JSONObject error = new JSONObject();
                try {
                    // optInt gives 0 when the error answer has no status.
                    error.put("error status", jsonObject.optInt("status"));
                } catch (JSONException e) {
                    // Turns the checked exception into a test failure, so callers need not declare
                    // it.
                    throw new AssertionError(e);
                }
                answers.add(error);
            }
        };
    }

    private static void refresh(Activity activity, JSONObject collection) {
        boolean[] updated = new boolean[1];
        new UpdateCollectionParser(() -> updated[0] = true, activity).execute(collection);
        Kiosk.waitUntil("the collection update", () -> updated[0]);
    }

    /** The file that a WebService download of the url wrote, or null when it answered an error. */
    private static byte[] webService(Activity activity, String url, List<JSONObject> answers) throws IOException {
        // The list is shared across calls; remembering its size marks where this call's answer
        // will land.
        int before = answers.size();
        new WebService(activity, recorder(answers), false, RequestCode.getDocument, url).execute();
        Kiosk.waitUntil("the download", () -> answers.size() > before);
        // A success carries the written file's path under "result"; the error object built by
        // recorder has no such key, optString gives "" and the method returns null.
        String path = answers.get(before).optString("result");
        return path.isEmpty() ? null : Files.readAllBytes(Paths.get(path));
    }

    private static long volleyThreads() {
        // Counts live threads of the two Volley dispatcher types across the whole JVM, whichever
        // queue started them.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    private static String style(DatabaseHelper db, String key) {
        for (TabsViewPojo pojo : db.getTabsView()) {
            // Returns the first match, or null after the loop when no row has the key.
            if (pojo.getKey().equals(key)) {
                return pojo.getValue();
            }
        }
        return null;
    }

    private static byte[] decrypted(String path, String key) {
        AesDataProvider provider = new AesDataProvider(path, key);
        // Reads the whole decrypted content: getSize bytes starting at offset 0.
        return provider.read(provider.getSize(), 0);
    }

    private static byte[] served(String url) throws IOException {
        // Fetches the page straight from the server, bypassing the app, to serve as the reference
        // bytes.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
