package com.fenrivex.showcase.android.sectionHeaders;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose GridLayoutManager gets as many spans as column widths fit into the view's
 * width, rounded: a 1040 px wide view with 540 px columns gets 2 spans. Without a column width, or
 * with another layout manager, nothing is changed.
 */
public class AutofitRecyclerView extends RecyclerView {
    private int columnWidth = 0;

    public AutofitRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutofitRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutofitRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Width of one column in pixels; 0 turns the span computation off.
     */
    public void setColumnWidth(int columnWidth) {
        if (this.columnWidth != columnWidth) {
            this.columnWidth = columnWidth;
            requestLayout();
        }
    }

    /**
     * The span count is set before measuring, so a wrap_content height is measured with it.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
        if (columnWidth > 0 && width > 0 && getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = Math.max(1, Math.round((float) width / columnWidth));
            GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
            if (manager.getSpanCount() != spanCount) {
                manager.setSpanCount(spanCount);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
