// Stand-in for PSPDFKit's com.pspdfkit.ui.PdfThumbnailBar: a scrollable row with one cell per page, labelled with the page label; the current page is marked.
package com.pspdfkit.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.activity.ThumbnailBarMode;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.utils.Size;

public class PdfThumbnailBar extends HorizontalScrollView implements PdfThumbnailBarController {

    private static final int CELL_HEIGHT_DP = 48;
    private static final int SELECTED_COLOR = Color.rgb(0x33, 0x99, 0xFF);

    public interface OnPageChangedListener {
        void onPageChanged(@NonNull PdfThumbnailBarController controller, int pageIndex);
    }

    private final LinearLayout cells;
    @Nullable private OnPageChangedListener onPageChangedListener;
    @NonNull private ThumbnailBarMode thumbnailBarMode = ThumbnailBarMode.THUMBNAIL_BAR_MODE_SCROLLABLE;

    /** Follows the fragment's page changes to mark the current page. */
    private final DocumentListener documentListener = new DocumentListener() {
        @Override
        public void onPageChanged(@NonNull PdfDocument document, int pageIndex) {
            selectPage(pageIndex);
        }
    };

    public PdfThumbnailBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        cells = new LinearLayout(context);
        cells.setOrientation(LinearLayout.HORIZONTAL);
        addView(cells);
    }

    /**
     * The stand-in only has the scrollable mode.
     */
    public void setThumbnailBarMode(@NonNull ThumbnailBarMode thumbnailBarMode) {
        // The mode is stored but nothing here reads it, so the bar always scrolls the same way; in
        // PSPDFKit, the floating and pinned modes change how the bar is laid out.
        this.thumbnailBarMode = thumbnailBarMode;
    }

    public void setOnPageChangedListener(@Nullable OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
    }

    @NonNull
    public DocumentListener getDocumentListener() {
        return documentListener;
    }

    /**
     * Builds one cell per page with the page's proportions.
     */
    @Override
    public void setDocument(@NonNull PdfDocument document, @NonNull PdfConfiguration configuration) {
        cells.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int height = (int) (CELL_HEIGHT_DP * density);
        int margin = (int) (4 * density);
        for (int pageIndex = 0; pageIndex < document.getPageCount(); pageIndex++) {
            Size size = document.getPageSize(pageIndex);
            int width = size.height > 0 ? (int) (height * size.width / size.height) : height;
            // Each cell is a text label sized to the page's proportions, not a rendered page image
            // as in PSPDFKit's thumbnail bar.
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setText(document.getPageLabel(pageIndex, true));
            final int page = pageIndex;
            cell.setOnClickListener(v -> {
                if (onPageChangedListener != null) {
                    onPageChangedListener.onPageChanged(this, page);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margin, margin, margin, margin);
            cells.addView(cell, params);
        }
        selectPage(0);
    }

    private void selectPage(int pageIndex) {
        for (int i = 0; i < cells.getChildCount(); i++) {
            TextView cell = (TextView) cells.getChildAt(i);
            cell.setBackgroundColor(i == pageIndex ? SELECTED_COLOR : Color.WHITE);
            cell.setTextColor(i == pageIndex ? Color.WHITE : Color.DKGRAY);
        }
        if (pageIndex >= 0 && pageIndex < cells.getChildCount()) {
            smoothScrollTo(cells.getChildAt(pageIndex).getLeft(), 0);
        }
    }
}
