// Stand-in for PSPDFKit's com.pspdfkit.utils.PdfUtils: helpers for PDF rectangles.
package com.pspdfkit.utils;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.List;

public final class PdfUtils {

    private PdfUtils() {
    }

    /**
     * @return the smallest rectangle holding all rects, in PDF coordinates (top above bottom);
     * an empty rectangle for an empty list.
     */
    @NonNull
    public static RectF createPdfRectUnion(@NonNull List<RectF> rects) {
        if (rects.isEmpty()) {
            return new RectF();
        }
        RectF union = new RectF(rects.get(0));
        for (RectF rect : rects) {
            union.left = Math.min(union.left, Math.min(rect.left, rect.right));
            union.right = Math.max(union.right, Math.max(rect.left, rect.right));
            union.top = Math.max(union.top, Math.max(rect.top, rect.bottom));
            union.bottom = Math.min(union.bottom, Math.min(rect.top, rect.bottom));
        }
        return union;
    }
}
