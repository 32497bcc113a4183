// Stand-in for PSPDFKit's com.pspdfkit.ui.search.SearchResultHighlighter: marks search hits on the pages; the selected hit is marked more strongly.
package com.pspdfkit.ui.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.search.SearchResult;
import com.pspdfkit.ui.drawable.PdfDrawable;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHighlighter extends PdfDrawableProvider {

    private static final int RESULT_COLOR = Color.argb(80, 255, 235, 0);
    private static final int SELECTED_COLOR = Color.argb(140, 255, 140, 0);

    private final List<SearchResult> results = new ArrayList<>();
    @Nullable private SearchResult selectedResult;

    public SearchResultHighlighter(@NonNull Context context) {
        // The context is ignored and the colors are the fixed constants above; PSPDFKit's
        // highlighter takes its colors from the theme of the given context.
        super();
    }

    public void addSearchResults(@NonNull List<SearchResult> searchResults) {
        results.addAll(searchResults);
        notifyDrawablesChanged();
    }

    public void clearSearchResults() {
        results.clear();
        selectedResult = null;
        notifyDrawablesChanged();
    }

    public void setSelectedSearchResult(@Nullable SearchResult searchResult) {
        selectedResult = searchResult;
        notifyDrawablesChanged();
    }

    @NonNull
    @Override
    public List<? extends PdfDrawable> getDrawablesForPage(@NonNull Context context,
            @NonNull PdfDocument document, int pageIndex) {
        List<ResultDrawable> drawables = new ArrayList<>();
        for (SearchResult result : results) {
            if (result.pageIndex == pageIndex) {
                drawables.add(new ResultDrawable(result, result == selectedResult));
            }
        }
        return drawables;
    }

    private static class ResultDrawable extends PdfDrawable {

        private final SearchResult result;
        private final Paint paint = new Paint();
        private final RectF screenRect = new RectF();

        ResultDrawable(SearchResult result, boolean selected) {
            this.result = result;
            paint.setColor(selected ? SELECTED_COLOR : RESULT_COLOR);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            for (RectF rect : result.textBlock.pageRects) {
                getPdfToPageTransformation().mapRect(screenRect, rect);
                screenRect.sort();
                canvas.drawRect(screenRect, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
