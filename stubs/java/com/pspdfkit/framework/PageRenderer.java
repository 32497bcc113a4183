// Stand-in for PSPDFKit's internal com.pspdfkit.framework.PageRenderer: "renders" a page as a plain sheet of paper with the request's overlay drawables; it draws no page content.
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.pspdfkit.configuration.rendering.PageRenderConfiguration;
import com.pspdfkit.ui.drawable.PdfDrawable;
import com.pspdfkit.utils.Size;

import io.reactivex.Single;

public final class PageRenderer {

    private PageRenderer() {
    }

    /**
     * Renders when subscribed, on the subscriber's scheduler.
     *
     * @return the request's bitmap (or a new one of its width and height), filled with the paper
     * colour, with the overlay drawables drawn over it in place
     */
    @NonNull
    public static Single<Bitmap> render(@NonNull PageRenderRequest request) {
        return Single.fromCallable(() -> draw(request));
    }

    private static Bitmap draw(PageRenderRequest request) {
        Bitmap bitmap = request.bitmap != null ? request.bitmap
                : Bitmap.createBitmap(request.width, request.height, Bitmap.Config.ARGB_8888);
        Size pageSize = request instanceof EditedPageRenderRequest
                ? ((EditedPageRenderRequest) request).editor.getRotatedPageSize(request.pageIndex)
                : request.documentSource.getPageSize(request.pageIndex);
        PageRenderConfiguration configuration = request.renderConfiguration;
        bitmap.eraseColor(request.backgroundColor);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(configuration.invertColors
                ? ViewUpdater.invertColor(configuration.paperColor) : configuration.paperColor);
        // PDF y grows upwards from the bottom of the page.
        Matrix pdfToBitmap = new Matrix();
        pdfToBitmap.setScale(bitmap.getWidth() / pageSize.width, -bitmap.getHeight() / pageSize.height);
        pdfToBitmap.postTranslate(0, bitmap.getHeight());
        for (Drawable drawable : request.drawables) {
            if (drawable instanceof PdfDrawable) {
                ((PdfDrawable) drawable).updatePdfToViewTransformation(pdfToBitmap);
            }
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
