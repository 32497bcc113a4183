// Stand-in for PSPDFKit's com.pspdfkit.ui.outline.DefaultBookmarkAdapter: the bookmarks of a PdfFragment's document, with the SDK's add_bookmark/remove_bookmark analytics events.
package com.pspdfkit.ui.outline;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.pspdfkit.PSPDFKit;
import com.pspdfkit.bookmarks.Bookmark;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.PdfOutlineView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the fragment's document when asked, so it can be made before the document has loaded.
 */
public class DefaultBookmarkAdapter implements PdfOutlineView.BookmarkViewAdapter {

    private static final String EVENT_ADD_BOOKMARK = "add_bookmark";
    private static final String EVENT_REMOVE_BOOKMARK = "remove_bookmark";
    private static final String DATA_PAGE_INDEX = "page_index";

    @NonNull private final PdfFragment fragment;

    public DefaultBookmarkAdapter(@NonNull PdfFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public List<Bookmark> getBookmarks() {
        PdfDocument document = fragment.getDocument();
        return document != null ? document.getBookmarkProvider().getBookmarks() : new ArrayList<>();
    }

    /**
     * Bookmarks the page the fragment shows.
     */
    @Override
    public void onBookmarkAdd() {
        PdfDocument document = fragment.getDocument();
        if (document == null) {
            return;
        }
        int pageIndex = fragment.getPageIndex();
        document.getBookmarkProvider().addBookmark(new Bookmark(pageIndex));
        sendEvent(EVENT_ADD_BOOKMARK, pageIndex);
    }

    @Override
    public void onBookmarkClicked(@NonNull Bookmark bookmark) {
        fragment.setPageIndex(bookmark.getPageIndex(), true);
    }

    @Override
    public void onBookmarkRemove(@NonNull Bookmark bookmark) {
        PdfDocument document = fragment.getDocument();
        if (document == null) {
            return;
        }
        document.getBookmarkProvider().removeBookmark(bookmark);
        sendEvent(EVENT_REMOVE_BOOKMARK, bookmark.getPageIndex());
    }

    private static void sendEvent(String event, int pageIndex) {
        Bundle data = new Bundle();
        data.putInt(DATA_PAGE_INDEX, pageIndex);
        PSPDFKit.sendAnalyticsEvent(event, data);
    }
}
