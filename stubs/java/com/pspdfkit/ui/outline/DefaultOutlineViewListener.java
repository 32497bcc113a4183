// Stand-in for PSPDFKit's com.pspdfkit.ui.outline.DefaultOutlineViewListener: opens the tapped outline entry or annotation in a PdfFragment.
package com.pspdfkit.ui.outline;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.document.OutlineElement;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.PdfOutlineView;

public class DefaultOutlineViewListener implements PdfOutlineView.OnOutlineElementTapListener,
        PdfOutlineView.OnAnnotationTapListener {

    @NonNull private final PdfFragment fragment;

    public DefaultOutlineViewListener(@NonNull PdfFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Entries that point to no page only close the outline.
     */
    @Override
    public void onOutlineElementTap(@NonNull PdfOutlineView outlineView, @NonNull OutlineElement element) {
        if (element.getPageIndex() >= 0) {
            fragment.setPageIndex(element.getPageIndex(), true);
        }
        outlineView.hide();
    }

    @Override
    public void onAnnotationTap(@NonNull PdfOutlineView outlineView, @NonNull Annotation annotation) {
        fragment.setPageIndex(annotation.getPageIndex(), true);
        outlineView.hide();
    }
}
