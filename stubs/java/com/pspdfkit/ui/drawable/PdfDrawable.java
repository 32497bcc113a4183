// Stand-in for PSPDFKit's com.pspdfkit.ui.drawable.PdfDrawable: a drawable laid over a page, placed in PDF coordinates.
package com.pspdfkit.ui.drawable;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Whoever draws the page hands the drawable the matrix from PDF coordinates to its canvas before
 * drawing it.
 */
public abstract class PdfDrawable extends Drawable {

    private final Matrix pdfToPageTransformation = new Matrix();

    public void updatePdfToViewTransformation(@NonNull Matrix matrix) {
        pdfToPageTransformation.set(matrix);
    }

    @NonNull
    protected Matrix getPdfToPageTransformation() {
        return pdfToPageTransformation;
    }
}
