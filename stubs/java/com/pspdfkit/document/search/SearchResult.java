// Stand-in for PSPDFKit's com.pspdfkit.document.search.SearchResult: one hit of a text search.
package com.pspdfkit.document.search;

import androidx.annotation.NonNull;

import com.pspdfkit.datastructures.TextBlock;

public class SearchResult {

    public final int pageIndex;
    @NonNull public final TextBlock textBlock;

    public SearchResult(int pageIndex, @NonNull TextBlock textBlock) {
        this.pageIndex = pageIndex;
        this.textBlock = textBlock;
    }
}
