// Stand-in for PSPDFKit's com.pspdfkit.datastructures.TextBlock: a run of text on a page with the rectangles it covers.
package com.pspdfkit.datastructures;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.util.List;

public class TextBlock {

    public final int pageIndex;
    @NonNull public final String text;
    /** One rectangle per line, in PDF coordinates (top above bottom). */
    @NonNull public final List<RectF> pageRects;

    public TextBlock(int pageIndex, @NonNull String text, @NonNull List<RectF> pageRects) {
        this.pageIndex = pageIndex;
        this.text = text;
        this.pageRects = pageRects;
    }
}
