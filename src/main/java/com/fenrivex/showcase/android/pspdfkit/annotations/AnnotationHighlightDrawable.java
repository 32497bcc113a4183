/*
 * Draws a filled, outlined rectangle over one PDF annotation on a page. setHighlighted switches it
 * on or off and sets the fade level, while setAlpha changes only the fade level; both invalidate
 * so the page redraws. On each draw the annotation's bounding box is mapped into page coordinates,
 * and both colours get their own alpha scaled by the current level before painting.
 */
package com.fenrivex.showcase.android.pspdfkit.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.ui.drawable.PdfDrawable;

/**
 * A translucent rectangle over an annotation's bounding box. It is drawn only while highlighted,
 * and its "alpha" (0-255) scales the rectangle's own translucency, so
 * AnnotationHighlightDrawableProvider can fade it out with an ObjectAnimator.
 */
public class AnnotationHighlightDrawable extends PdfDrawable {

    /**
     * These base alphas (96 fill, 192 border) are the values at full level; the draw step scales
     * them down, never up.
     */
    private static final int HIGHLIGHT_COLOR = Color.argb(96, 255, 214, 0);
    private static final int BORDER_COLOR = Color.argb(192, 255, 160, 0);
    private static final float BORDER_WIDTH_DP = 2f;

    private final Annotation annotation;
    /**
     * The paints and rectangle are reused on every draw, so drawing allocates nothing.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF screenRect = new RectF();
    private boolean highlighted;
    private int alpha = 255;

    public AnnotationHighlightDrawable(@NonNull Annotation annotation, @NonNull Context context) {
        this.annotation = annotation;
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Converts the 2 dp stroke to pixels with the screen density: at density 3 the border is 6
        // px wide.
        borderPaint.setStrokeWidth(BORDER_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setHighlighted(boolean highlighted, @IntRange(from = 0, to = 255) int alpha) {
        this.highlighted = highlighted;
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Skipping at level 0 saves the mapping and painting when the result would be invisible.
        if (!highlighted || alpha == 0) {
            return;
        }
        // The bounding box is in PDF coordinates; sort() puts top above bottom on the canvas.
        getPdfToPageTransformation().mapRect(screenRect, annotation.getBoundingBox());
        screenRect.sort();
        fillPaint.setColor(withScaledAlpha(HIGHLIGHT_COLOR));
        borderPaint.setColor(withScaledAlpha(BORDER_COLOR));
        canvas.drawRect(screenRect, fillPaint);
        canvas.drawRect(screenRect, borderPaint);
    }

    private int withScaledAlpha(int color) {
        // Keeps the RGB bits and replaces the alpha byte with base alpha times level over 255.
        // With fill alpha 96 and level 128, 96 * 128 / 255 = 48 in integer division.
        return (color & 0x00FFFFFF) | ((Color.alpha(color) * alpha / 255) << 24);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // One filter is applied to both paints, so fill and border stay alike.
        fillPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because both colours are partly transparent even at full level.
        return PixelFormat.TRANSLUCENT;
    }
}
