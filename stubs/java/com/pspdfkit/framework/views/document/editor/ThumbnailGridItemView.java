// Stand-in for PSPDFKit's internal com.pspdfkit.framework.views.document.editor.ThumbnailGridItemView: one page of the page grid, a thumbnail above its label.
package com.pspdfkit.framework.views.document.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.widget.TextViewCompat;

public class ThumbnailGridItemView extends LinearLayout {

    private static final int HIGHLIGHT_COLOR = Color.rgb(0x33, 0x99, 0xFF);

    private final ImageView thumbnailView;
    private final TextView labelView;

    public ThumbnailGridItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        thumbnailView = new ImageView(context);
        thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbnailView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setPadding(padding, 0, padding, 0);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = padding;
        addView(labelView, labelParams);
    }

    @NonNull
    public ImageView getThumbnailView() {
        return thumbnailView;
    }

    @Nullable
    public Drawable getThumbnailDrawable() {
        return thumbnailView.getDrawable();
    }

    public void setThumbnailDrawable(@Nullable Drawable drawable) {
        thumbnailView.setImageDrawable(drawable);
    }

    public void setItemLabelText(@Nullable String text) {
        labelView.setText(text);
    }

    public void setItemLabelStyle(@StyleRes int style) {
        if (style != 0) {
            TextViewCompat.setTextAppearance(labelView, style);
        }
    }

    public void setItemLabelBackground(@ColorInt int color) {
        labelView.setBackgroundColor(color);
    }

    public void setHighlighted(boolean highlighted) {
        setBackgroundColor(highlighted ? HIGHLIGHT_COLOR : Color.TRANSPARENT);
    }
}
