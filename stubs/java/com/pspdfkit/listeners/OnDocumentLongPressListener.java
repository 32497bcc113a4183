// Stand-in for PSPDFKit's com.pspdfkit.listeners.OnDocumentLongPressListener: long presses on a PdfFragment's pages.
package com.pspdfkit.listeners;

import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.PdfDocument;

public interface OnDocumentLongPressListener {

    boolean onDocumentLongPress(@NonNull PdfDocument document, int pageIndex, @Nullable MotionEvent event,
                                @Nullable PointF pagePosition, @Nullable Annotation longPressedAnnotation);
}
