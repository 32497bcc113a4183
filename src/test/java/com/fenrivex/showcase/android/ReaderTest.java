package com.fenrivex.showcase.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivex.showcase.android.pspdfkit.PdfTextExtraction;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.ui.PdfFragment;
import com.fenrivex.showcase.android.pspdfkit.PsdpdfKit;
import com.fenrivex.showcase.android.pspdfkit.PspdfFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Issue 12's reader jobs and issue 5's and 6's reader tests. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    @After
    public void closeReaders() {
        new PublicationsTest().closeReaders();
    }

    @Test
    public void tappingThePageTogglesTheBarsAndThumbnailsGridAndSearchTurnThePages() {
        openFreeDocument();
        PspdfFragment reader = PspdfFragment.getInstancePspdf();
        View header = reader.getView().findViewById(R.id.rl_pdf_header_view);
        View footer = reader.getView().findViewById(R.id.rl_pdf_footer_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, header.getVisibility());
        tap(reader.fragment.getView());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());
        tap(reader.fragment.getView());
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, footer.getVisibility());
        tap(reader.fragment.getView());

        ViewGroup bar = reader.getView().findViewById(R.id.thumbnailBar);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, reader.fragment.getPageIndex());

        reader.getView().findViewById(R.id.fa_pdf_menu).performClick();
        ViewGroup grid = reader.getView().findViewById(R.id.thumbnailGrid);
        Kiosk.idle();
        RecyclerView pages = (RecyclerView) grid.getChildAt(0);
        assertEquals(3, pages.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), ((TextView) ((ViewGroup) pages.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        pages.getChildAt(2).performClick();
        assertEquals(2, reader.fragment.getPageIndex());
        assertFalse(grid.isShown());

        reader.getView().findViewById(R.id.fa_pdf_search).performClick();
        ViewGroup search = reader.getView().findViewById(R.id.modularSearchView);
        ((EditText) search.getChildAt(0)).setText("basalt");
        ViewGroup hits = (ViewGroup) ((ScrollView) search.getChildAt(1)).getChildAt(0);
        assertEquals(1, hits.getChildCount());
        hits.getChildAt(0).performClick();
        assertEquals(1, reader.fragment.getPageIndex());
        assertFalse(search.isShown());
    }

    @Test
    public void outlineAndPageTextOpenAndCloseAndBackClosesTheReader() {
        ActivityController<PsdpdfKit> controller = openFreeDocument();
        PspdfFragment reader = PspdfFragment.getInstancePspdf();
        reader.fragment.setPageIndex(2);

        reader.getView().findViewById(R.id.openOutlineButton).performClick();
        View outline = reader.getView().findViewById(R.id.outlineView);
        assertTrue(outline.isShown());
        controller.get().onBackPressed();
        assertFalse(outline.isShown());
        assertFalse(controller.get().isFinishing());

        reader.getView().findViewById(R.id.fa_pdf_text).performClick();
        Intent text = shadowOf(controller.get()).getNextStartedActivity();
        PdfTextExtraction textView = Robolectric.buildActivity(PdfTextExtraction.class, text).setup().get();
        assertEquals("Spring Edition", ((TextView) textView.findViewById(R.id.tv_pdf_text_title)).getText().toString());
        TextView body = textView.findViewById(R.id.tv_pdf_text);
        assertTrue(body.getText().toString().contains("cobalt"));
        textView.findViewById(R.id.iv_pdf_increase).performClick();
        assertEquals(27f, body.getTextSize(), 0.01f);
        textView.findViewById(R.id.iv_pdf_decrease).performClick();
        assertEquals(18f, body.getTextSize(), 0.01f);
        textView.findViewById(R.id.tv_pdf_text_cross).performClick();
        assertTrue(textView.isFinishing());

        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void rotatingToLandscapeShowsDoublePagesAndTheCrossClosesTheReader() {
        ActivityController<PsdpdfKit> controller = openFreeDocument();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        Kiosk.idle();
        PdfFragment pages = PspdfFragment.getInstancePspdf().fragment;
        assertEquals(PageLayoutMode.DOUBLE, pages.getConfiguration().getLayoutMode());
        assertEquals(3, pages.getDocument().getPageCount());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        Kiosk.idle();
        assertEquals(PageLayoutMode.SINGLE, PspdfFragment.getInstancePspdf().fragment.getConfiguration().getLayoutMode());

        PspdfFragment.getInstancePspdf().getView().findViewById(R.id.fa_pdf_cross).performClick();
        assertTrue(controller.get().isFinishing());
    }

    static ActivityController<PsdpdfKit> openFreeDocument() {
        MainActivity_Dynamic a = Kiosk.synced();
        PublicationsTest.cell(a, "Spring Edition").findViewById(R.id.tv_layout_download).performClick();
        return PublicationsTest.reader(a);
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Kiosk.idle();
    }
}
