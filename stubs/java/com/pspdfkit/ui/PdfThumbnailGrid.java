// Stand-in for PSPDFKit's com.pspdfkit.ui.PdfThumbnailGrid: a grid of the document's pages, shown through the SDK-internal ThumbnailGridAdapter.
package com.pspdfkit.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.framework.ThumbnailGridAdapter;
import com.pspdfkit.framework.views.document.editor.ThumbnailGridItemStyle;
import com.pspdfkit.framework.views.document.editor.ThumbnailGridRecyclerView;
import com.pspdfkit.framework.views.document.editor.ThumbnailManager;
import com.pspdfkit.listeners.DocumentListener;

/**
 * Hidden until show() is called. Each item shows a page thumbnail and its label (the page number
 * unless the document defines page labels); a tap reports the page to the page click listener.
 */
public class PdfThumbnailGrid extends FrameLayout implements DocumentListener {

    private static final int THUMBNAIL_WIDTH_DP = 120;

    public interface OnPageClickListener {
        void onPageClick(@NonNull PdfThumbnailGrid grid, int pageIndex);
    }

    private final ThumbnailGridRecyclerView recyclerView;
    private final GridLayoutManager layoutManager;
    private final int thumbnailWidth;
    @Nullable private ThumbnailGridAdapter adapter;
    @Nullable private OnPageClickListener onPageClickListener;

    public PdfThumbnailGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbnailWidth = (int) (THUMBNAIL_WIDTH_DP * getResources().getDisplayMetrics().density);
        recyclerView = new ThumbnailGridRecyclerView(context);
        layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setOnPageClickListener(@Nullable OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    public void setDocument(@NonNull PdfDocument document, @NonNull PdfConfiguration configuration) {
        ThumbnailGridItemStyle itemStyle = new ThumbnailGridItemStyle(
                android.R.style.TextAppearance_Small, Color.argb(0x99, 0, 0, 0));
        adapter = new ThumbnailGridAdapter(getContext(), document.getDocumentSource(), itemStyle,
                (view, position) -> {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageClick(this, position);
                    }
                },
                new ThumbnailManager(), configuration, thumbnailWidth, true, true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // As many columns as thumbnails (with a margin) fit side by side.
        layoutManager.setSpanCount(Math.max(1, width / (thumbnailWidth * 5 / 4)));
    }

    @Override
    public void onPageChanged(@NonNull PdfDocument document, int pageIndex) {
        if (adapter != null) {
            adapter.highlightPage(pageIndex, recyclerView);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isDisplayed() {
        return getVisibility() == VISIBLE;
    }
}
