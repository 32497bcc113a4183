// Stand-in for PSPDFKit's com.pspdfkit.ui.search.SimpleSearchResultListener: a search view listener whose methods do nothing until overridden.
package com.pspdfkit.ui.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.document.search.SearchResult;

import java.util.List;

public class SimpleSearchResultListener {

    /** New hits for the current query. */
    public void onMoreSearchResults(@NonNull List<SearchResult> results) {
    }

    /** The query changed or was cleared; earlier hits no longer apply. */
    public void onSearchCleared() {
    }

    /** The user picked a hit. */
    public void onSearchResultSelected(@Nullable SearchResult result) {
    }
}
