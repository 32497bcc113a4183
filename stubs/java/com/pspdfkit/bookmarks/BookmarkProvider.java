// Stand-in for PSPDFKit's com.pspdfkit.bookmarks.BookmarkProvider: a document's bookmarks, kept in memory.
package com.pspdfkit.bookmarks;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class BookmarkProvider {

    private final List<Bookmark> bookmarks = new ArrayList<>();

    /**
     * @return a copy of the bookmarks in the order they were added.
     */
    @NonNull
    public List<Bookmark> getBookmarks() {
        return new ArrayList<>(bookmarks);
    }

    public void addBookmark(@NonNull Bookmark bookmark) {
        bookmarks.add(bookmark);
    }

    public void removeBookmark(@NonNull Bookmark bookmark) {
        bookmarks.remove(bookmark);
    }
}
