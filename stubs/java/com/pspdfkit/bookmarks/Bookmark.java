// Stand-in for PSPDFKit's com.pspdfkit.bookmarks.Bookmark: a bookmarked page.
package com.pspdfkit.bookmarks;

public class Bookmark {

    private final int pageIndex;

    public Bookmark(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
