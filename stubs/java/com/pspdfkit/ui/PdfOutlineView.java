// Stand-in for PSPDFKit's com.pspdfkit.ui.PdfOutlineView: lists the document's outline and bookmarks; it has no annotation list or document info tab.
package com.pspdfkit.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.bookmarks.Bookmark;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.OutlineElement;
import com.pspdfkit.document.PdfDocument;

import java.util.List;

/**
 * Hidden until show() is called. A tap on an outline entry goes to the outline element tap
 * listener; a tap on a bookmark opens it and a long press removes it, through the bookmark
 * adapter.
 */
public class PdfOutlineView extends FrameLayout {

    public interface OnOutlineElementTapListener {
        void onOutlineElementTap(@NonNull PdfOutlineView outlineView, @NonNull OutlineElement element);
    }

    public interface OnAnnotationTapListener {
        void onAnnotationTap(@NonNull PdfOutlineView outlineView, @NonNull Annotation annotation);
    }

    public interface BookmarkViewAdapter {
        @NonNull
        List<Bookmark> getBookmarks();

        void onBookmarkAdd();

        void onBookmarkClicked(@NonNull Bookmark bookmark);

        void onBookmarkRemove(@NonNull Bookmark bookmark);
    }

    private final LinearLayout entries;
    @Nullable private PdfDocument document;
    @Nullable private OnOutlineElementTapListener outlineElementTapListener;
    @Nullable private OnAnnotationTapListener annotationTapListener;
    @Nullable private BookmarkViewAdapter bookmarkAdapter;
    private boolean annotationListViewEnabled = true;
    private boolean documentInfoViewEnabled = true;

    public PdfOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        entries = new LinearLayout(context);
        entries.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(entries);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /**
     * Kept for the caller; the stand-in has no annotation list.
     */
    public void setAnnotationListViewEnabled(boolean enabled) {
        // The flag is stored but nothing here reads it, so this view looks the same either way; in
        // PSPDFKit it shows or hides the annotation list tab.
        this.annotationListViewEnabled = enabled;
    }

    /**
     * Kept for the caller; the stand-in has no document info tab.
     */
    public void setDocumentInfoViewEnabled(boolean enabled) {
        this.documentInfoViewEnabled = enabled;
    }

    public void setOnOutlineElementTapListener(@Nullable OnOutlineElementTapListener listener) {
        this.outlineElementTapListener = listener;
    }

    public void setOnAnnotationTapListener(@Nullable OnAnnotationTapListener listener) {
        this.annotationTapListener = listener;
    }

    public void setBookmarkAdapter(@Nullable BookmarkViewAdapter adapter) {
        this.bookmarkAdapter = adapter;
    }

    public void setDocument(@NonNull PdfDocument document, @NonNull PdfConfiguration configuration) {
        this.document = document;
        refresh();
    }

    public void show() {
        refresh();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isDisplayed() {
        return getVisibility() == VISIBLE;
    }

    private void refresh() {
        entries.removeAllViews();
        if (document == null) {
            return;
        }
        addHeading("Outline");
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (OutlineElement element : document.getOutline()) {
            TextView entry = addEntry(element.getTitle());
            entry.setPadding(padding * (element.getLevel() + 1), padding / 2, padding, padding / 2);
            entry.setOnClickListener(v -> {
                if (outlineElementTapListener != null) {
                    outlineElementTapListener.onOutlineElementTap(this, element);
                }
            });
        }
        if (bookmarkAdapter != null) {
            addHeading("Bookmarks");
            for (Bookmark bookmark : bookmarkAdapter.getBookmarks()) {
                TextView entry = addEntry("Page " + (bookmark.getPageIndex() + 1));
                entry.setOnClickListener(v -> bookmarkAdapter.onBookmarkClicked(bookmark));
                entry.setOnLongClickListener(v -> {
                    bookmarkAdapter.onBookmarkRemove(bookmark);
                    refresh();
                    return true;
                });
            }
            Button add = new Button(getContext());
            add.setText("Add bookmark");
            add.setOnClickListener(v -> {
                bookmarkAdapter.onBookmarkAdd();
                refresh();
            });
            entries.addView(add);
        }
    }

    private void addHeading(String text) {
        TextView heading = addEntry(text);
        heading.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private TextView addEntry(String text) {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView entry = new TextView(getContext());
        entry.setText(text);
        entry.setTextColor(Color.DKGRAY);
        entry.setPadding(padding, padding / 2, padding, padding / 2);
        entries.addView(entry);
        return entry;
    }
}
