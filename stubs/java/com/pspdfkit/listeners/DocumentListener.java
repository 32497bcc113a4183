// Stand-in for PSPDFKit's com.pspdfkit.listeners.DocumentListener: events of a PdfFragment's document.
package com.pspdfkit.listeners;

import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.DocumentSaveOptions;
import com.pspdfkit.document.PdfDocument;

/**
 * Every method does nothing by default; the click methods return false (not handled) and
 * onDocumentSave true (go ahead).
 */
public interface DocumentListener {

    default void onDocumentLoaded(@NonNull PdfDocument document) {
    }

    default void onDocumentLoadFailed(@NonNull Throwable exception) {
    }

    default boolean onDocumentSave(@NonNull PdfDocument document, @NonNull DocumentSaveOptions saveOptions) {
        return true;
    }

    default void onDocumentSaved(@NonNull PdfDocument document) {
    }

    default void onDocumentSaveFailed(@NonNull PdfDocument document, @NonNull Throwable exception) {
    }

    default void onDocumentSaveCancelled(PdfDocument document) {
    }

    /**
     * Called for a tap that no onPageClick handled and that hit no annotation.
     */
    default boolean onDocumentClick() {
        return false;
    }

    /**
     * @param pagePosition the tap in PDF coordinates
     * @param clickedAnnotation the link annotation under the tap, or null
     * @return true if the tap was handled, so that the fragment does not run the link's action
     */
    default boolean onPageClick(@NonNull PdfDocument document, int pageIndex, @Nullable MotionEvent event,
                                @Nullable PointF pagePosition, @Nullable Annotation clickedAnnotation) {
        return false;
    }

    default void onPageChanged(@NonNull PdfDocument document, int pageIndex) {
    }

    default void onDocumentZoomed(@NonNull PdfDocument document, int pageIndex, float scaleFactor) {
    }

    default void onPageUpdated(@NonNull PdfDocument document, int pageIndex) {
    }
}
