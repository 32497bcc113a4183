// Stand-in for PSPDFKit's com.pspdfkit.document.OutlineElement: an entry of a document's outline (table of contents).
package com.pspdfkit.document;

import androidx.annotation.NonNull;

public class OutlineElement {

    @NonNull private final String title;
    private final int pageIndex;
    private final int level;

    public OutlineElement(@NonNull String title, int pageIndex, int level) {
        this.title = title;
        this.pageIndex = pageIndex;
        this.level = level;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    /**
     * @return the page the entry points to, or -1 if it points to none.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * @return the nesting depth, 0 for top-level entries.
     */
    public int getLevel() {
        return level;
    }
}
