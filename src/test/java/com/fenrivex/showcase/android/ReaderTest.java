/*
 * Drives the reader activity PsdpdfKit and its PspdfFragment through user-level actions: taps, the
 * thumbnail bar and grid, search, the outline, the page text screen, rotation, a document tab,
 * hotspots, and reloading after a file that cannot be opened. Most tests open the free "Spring
 * Edition" through openFreeDocument, which reuses PublicationsTest's cell and reader helpers, so
 * those readers are torn down by PublicationsTest.closeReaders. Activities built directly here are
 * destroyed by the test itself. After each test, readers and Kiosk are closed and RxJava's
 * scheduler hooks are reset.
 */
package com.fenrivex.showcase.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivex.showcase.android.databases.RealmController;
import com.fenrivex.showcase.android.pojo.ElementsJsonPojo;
import com.fenrivex.showcase.android.pojo.SlideShowPojo;
import com.fenrivex.showcase.android.pspdfkit.PdfTextExtraction;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.global.utils.FileUtils;
import com.pspdfkit.PSPDFKit;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.ui.PdfFragment;
import com.fenrivex.showcase.android.pspdfkit.PsdpdfKit;
import com.fenrivex.showcase.android.pspdfkit.PspdfFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The PDF reader: its bars, thumbnails, search, outline, page text, rotation, tabs, hotspots and reloading. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    @After
    public void leave() {
        PublicationsTest.closeReaders();
        Kiosk.close();
        // Undoes the trampoline io scheduler that the hotspot test installs.
        RxJavaPlugins.reset();
    }

    @Test
    public void tappingThePageTogglesTheBarsAndThumbnailsGridAndSearchTurnThePages() {
        openFreeDocument();
        PspdfFragment reader = PspdfFragment.getInstancePspdf();
        View header = reader.getView().findViewById(R.id.rl_pdf_header_view);
        View footer = reader.getView().findViewById(R.id.rl_pdf_footer_view);
        // After two seconds of main looper time, the bars are hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, header.getVisibility());
        // Each tap at the page's centre toggles the header and footer together.
        tap(reader.fragment.getView());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());
        tap(reader.fragment.getView());
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, footer.getVisibility());
        // A third tap shows the bars again for the steps that follow.
        tap(reader.fragment.getView());

        ViewGroup bar = reader.getView().findViewById(R.id.thumbnailBar);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(1).performClick();
        // Child 1 of the bar's first child is the thumbnail for page index 1.
        assertEquals(1, reader.fragment.getPageIndex());

        reader.getView().findViewById(R.id.fa_pdf_menu).performClick();
        ViewGroup grid = reader.getView().findViewById(R.id.thumbnailGrid);
        Kiosk.idle();
        // The menu button opens the thumbnail grid, whose first child is the page list.
        RecyclerView pages = (RecyclerView) grid.getChildAt(0);
        assertEquals(3, pages.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Labels are one-based while page indexes are zero-based: child i shows i + 1.
            assertEquals(String.valueOf(i + 1), ((TextView) ((ViewGroup) pages.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        pages.getChildAt(0).performClick();
        assertEquals(0, reader.fragment.getPageIndex());
        // Choosing a page also hides the grid.
        assertFalse(grid.isShown());

        reader.getView().findViewById(R.id.fa_pdf_search).performClick();
        ViewGroup search = reader.getView().findViewById(R.id.modularSearchView);
        ((EditText) search.getChildAt(0)).setText("cobalt");
        ViewGroup hits = (ViewGroup) ((ScrollView) search.getChildAt(1)).getChildAt(0);
        // The search view's first child is the query field and its second a scroll view holding
        // one view per hit; "cobalt" matches once.
        assertEquals(1, hits.getChildCount());
        hits.getChildAt(0).performClick();
        // The hit is on page index 2, and opening it closes the search view.
        assertEquals(2, reader.fragment.getPageIndex());
        assertFalse(search.isShown());
    }

    @Test
    public void outlineAndPageTextOpenAndCloseAndBackClosesTheReader() {
        ActivityController<PsdpdfKit> controller = openFreeDocument();
        PspdfFragment reader = PspdfFragment.getInstancePspdf();
        ((ViewGroup) ((ViewGroup) reader.getView().findViewById(R.id.thumbnailBar)).getChildAt(0)).getChildAt(2).performClick();

        reader.getView().findViewById(R.id.openOutlineButton).performClick();
        View outline = reader.getView().findViewById(R.id.outlineView);
        assertTrue(outline.isShown());
        // Back first closes the outline and leaves the reader running.
        controller.get().onBackPressed();
        assertFalse(outline.isShown());
        assertFalse(controller.get().isFinishing());

        reader.getView().findViewById(R.id.fa_pdf_text).performClick();
        Intent text = shadowOf(controller.get()).getNextStartedActivity();
        // The text button starts PdfTextExtraction, and its intent is built into an activity here.
        ActivityController<PdfTextExtraction> textScreen = Robolectric.buildActivity(PdfTextExtraction.class, text).setup();
        PdfTextExtraction textView = textScreen.get();
        assertEquals("Spring Edition", ((TextView) textView.findViewById(R.id.tv_pdf_text_title)).getText().toString());
        TextView body = textView.findViewById(R.id.tv_pdf_text);
        assertTrue(body.getText().toString().contains("cobalt"));
        // The shown page is page index 2 after the bar click. Its "cobalt" is present and page
        // index 0's "aurora" is not, so only the shown page's text is extracted.
        assertFalse(body.getText().toString().contains("aurora"));
        textView.findViewById(R.id.iv_pdf_increase).performClick();
        // Sizes are compared in pixels, as sp times scaledDensity within 0.01. Increase gives 27
        // sp, and decrease after it gives 18 sp.
        assertEquals(27 * body.getResources().getDisplayMetrics().scaledDensity, body.getTextSize(), 0.01f);
        textView.findViewById(R.id.iv_pdf_decrease).performClick();
        assertEquals(18 * body.getResources().getDisplayMetrics().scaledDensity, body.getTextSize(), 0.01f);
        textView.findViewById(R.id.tv_pdf_text_cross).performClick();
        assertTrue(textView.isFinishing());
        // This screen is not in the reader list, so the test tears it down itself.
        textScreen.pause().stop().destroy();

        controller.get().onBackPressed();
        // With no panel open, back finishes the reader.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void rotatingToLandscapeShowsDoublePagesAndTheCrossClosesTheReader() {
        ActivityController<PsdpdfKit> controller = openFreeDocument();
        // Adding the land qualifier and applying a configuration change recreates the reader as a
        // rotation would.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        Kiosk.idle();
        // The fragment is read again after the change. Landscape lays out double pages, and the
        // page count stays 3.
        PdfFragment pages = PspdfFragment.getInstancePspdf().fragment;
        assertEquals(PageLayoutMode.DOUBLE, pages.getConfiguration().getLayoutMode());
        assertEquals(3, pages.getDocument().getPageCount());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        Kiosk.idle();
        // Back in portrait, pages are single again.
        assertEquals(PageLayoutMode.SINGLE, PspdfFragment.getInstancePspdf().fragment.getConfiguration().getLayoutMode());

        PspdfFragment.getInstancePspdf().getView().findViewById(R.id.fa_pdf_cross).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aDocumentviewTabReadsItsDocumentInsideTheTab() {
        MainActivity_Dynamic a = Kiosk.synced();
        ((ViewGroup) a.findViewById(R.id.ll_dynamic_tabs)).getChildAt(1).performClick();
        // Tab index 1 loads its document into a separate tab instance, not the one the reader
        // activity uses.
        Kiosk.waitUntil("the tab's document", () -> PspdfFragment.getInstanceTab().fragment != null
                && PspdfFragment.getInstanceTab().fragment.getDocument() != null);
        PspdfFragment reader = PspdfFragment.getInstanceTab();
        // The tab's view is the first child of the main activity's frame container, so the
        // document is read inside the tab.
        assertEquals(reader.getView(), ((ViewGroup) a.findViewById(R.id.frame_container)).getChildAt(0));
        assertEquals("Reader Guide", ((TextView) reader.getView().findViewById(R.id.tv_pspdf_title)).getText().toString());
        // The tab hides the cross.
        assertEquals(View.GONE, reader.getView().findViewById(R.id.fa_pdf_cross).getVisibility());
        assertEquals(3, reader.fragment.getDocument().getPageCount());
        assertTrue(reader.fragment.getDocument().getPageText(0).contains("turquoise"));
    }

    @Test
    public void withoutALicenceTheReopenedDocumentGetsNoPublisherHotspots() {
        // trampoline runs work scheduled on the io scheduler at once on the calling thread, so
        // hotspot loading finishes within the waits below.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        MainActivity_Dynamic a = Kiosk.synced();
        ActivityController<PsdpdfKit> first = openFreeDocument(a);
        // The element list for page 2 of doc-free must be stored before the reader is closed.
        Kiosk.waitUntil("the document's hotspots", () -> !Global_function.getElementList(2, "doc-free").isEmpty());
        first.get().onBackPressed();
        PublicationsTest.closeReaders();

        // The second opening goes through the cover, since the document is already downloaded.
        PublicationsTest.cell(a, "Spring Edition").findViewById(R.id.iv_layout1_cover).performClick();
        PublicationsTest.reader(a);
        PdfDocument document = PspdfFragment.getInstancePspdf().fragment.getDocument();
        Kiosk.idle();
        // No licence features are enabled in this run, and without them no page gets an annotation
        // from the stored hotspots.
        assertTrue(PSPDFKit.getLicenseFeatures().isEmpty());
        for (int page = 0; page < document.getPageCount(); page++) {
            assertEquals(0, document.getAnnotationProvider().getAnnotations(page).size());
        }
    }

    @Test
    public void aFileEncryptedUnderAnotherKeyFailsToLoadAndIsDownloadedAgain() throws Exception {
        byte[] served = PublicationsTest.served("/pdf/doc-free-full.pdf");
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        // A fresh random key and IV that the app has never seen.
        new SecureRandom().nextBytes(key);
        new SecureRandom().nextBytes(iv);
        // CTR without padding keeps the ciphertext as long as the plaintext, so the file has the
        // 16-byte IV plus content layout that the app writes.
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        File file = new File(FileUtils.getPdfFilesDir(), "doc-free");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(iv);
            out.write(cipher.doFinal(served));
        }
        // Kept to show later that the file was replaced.
        byte[] foreign = Files.readAllBytes(file.toPath());

        MainActivity_Dynamic a = Kiosk.synced();
        // A file present at startup makes the cell offer Delete.
        assertEquals(Arrays.asList("Delete"), PublicationsTest.buttons(PublicationsTest.cell(a, "Spring Edition")));
        PublicationsTest.cell(a, "Spring Edition").findViewById(R.id.iv_layout1_cover).performClick();
        PublicationsTest.reader(a);
        // Loading the foreign file fails and the document is downloaded again, then opens with its
        // 3 pages and the page index 0 text.
        assertEquals(3, PspdfFragment.getInstancePspdf().fragment.getDocument().getPageCount());
        assertTrue(PspdfFragment.getInstancePspdf().fragment.getDocument().getPageText(0).contains("aurora"));
        // The file on disk has been rewritten.
        assertFalse(Arrays.equals(foreign, Files.readAllBytes(file.toPath())));
    }

    /** A slideshow hotspot with fewer source ids than images: the later images take the element's source_id. */
    @Test
    public void aSlideshowWithFewerSourceIdsThanImagesKeepsEveryImage() {
        // Element JSON is stored for "doc-show" under page key "2", in the local database that
        // getElementList reads.
        ElementsJsonPojo stored = new ElementsJsonPojo();
        stored.setDocument_id("doc-show");
        stored.setJson_result("{\"2\":[{\"type\":\"slideshow\",\"source_id\":\"s\",\"source_ids\":\"a\",\"images\":[{},{}]}]}");
        RealmController.addOrUpdate(stored);
        List<SlideShowPojo> slides = Global_function.getElementList(2, "doc-show").get(0).getSlideshow();
        // "a" comes from source_ids for the first image; the second image takes source_id "s".
        assertEquals(Arrays.asList("a", "s"), Arrays.asList(slides.get(0).getSource_id(), slides.get(1).getSource_id()));
    }

    @Test
    public void rotatingWhileTheDocumentIsDownloadedAgainKeepsTheReader() throws Exception {
        // 100 zero bytes do not load as a document, so opening fails and a new download starts.
        Files.write(new File(FileUtils.getPdfFilesDir(), "doc-free").toPath(), new byte[100]);
        MainActivity_Dynamic a = Kiosk.synced();
        PublicationsTest.cell(a, "Spring Edition").findViewById(R.id.iv_layout1_cover).performClick();
        // Waits without taking the intent, which the build below takes.
        Kiosk.waitUntil("the reader to start", () -> shadowOf(a).peekNextStartedActivity() != null);
        // The download that the failed load starts is held until the device has turned.
        List<Runnable> download = new ArrayList<>();
        // AsyncTask work posted during setup is collected in the list instead of running; passing
        // null right after restores normal execution.
        ShadowPausedAsyncTask.overrideExecutor(download::add);
        ActivityController<PsdpdfKit> controller = Robolectric.buildActivity(PsdpdfKit.class, shadowOf(a).getNextStartedActivity()).setup();
        ShadowPausedAsyncTask.overrideExecutor(null);
        try {
            // Nothing is loaded while the download waits.
            assertNull(PspdfFragment.getInstancePspdf().fragment.getDocument());
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange();
            // Runs the collected work after the rotation, so the download finishes on the
            // recreated reader.
            download.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
            Kiosk.waitUntil("the document", () -> PspdfFragment.getInstancePspdf().fragment.getDocument() != null);
            assertTrue(PspdfFragment.getInstancePspdf().fragment.getDocument().getPageText(0).contains("aurora"));
        } finally {
            // Portrait is restored and posted work is run before the controller is torn down; it
            // was built outside the reader list, so closeReaders would not reach it.
            RuntimeEnvironment.setQualifiers("+port");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            controller.pause().stop().destroy();
        }
    }

    static ActivityController<PsdpdfKit> openFreeDocument() {
        // Uses a freshly synced kiosk.
        return openFreeDocument(Kiosk.synced());
    }

    /**
     * Downloads and opens Spring Edition from the given activity. The returned controller is also
     * held in PublicationsTest's reader list.
     */
    static ActivityController<PsdpdfKit> openFreeDocument(MainActivity_Dynamic a) {
        PublicationsTest.cell(a, "Spring Edition").findViewById(R.id.tv_layout_download).performClick();
        return PublicationsTest.reader(a);
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The centre of the view, in its own coordinates.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // obtain takes down time, event time, action, x, y and meta state. DOWN and UP share the
        // down time, with UP 50 ms later, which makes a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the tap posted.
        Kiosk.idle();
    }
}
