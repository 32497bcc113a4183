// Stand-in for PSPDFKit's internal com.pspdfkit.framework.DocumentSource: the view of an opened document that the SDK-internal renderers use.
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.utils.Size;

public class DocumentSource {

    @NonNull private final PdfDocument document;

    public DocumentSource(@NonNull PdfDocument document) {
        this.document = document;
    }

    @NonNull
    public PdfDocument getDocument() {
        return document;
    }

    public int getPageCount() {
        return document.getPageCount();
    }

    @NonNull
    public Size getPageSize(int pageIndex) {
        return document.getPageSize(pageIndex);
    }

    @Nullable
    public String getPageLabel(int pageIndex, boolean substituteWithPlainLabel) {
        return document.getPageLabel(pageIndex, substituteWithPlainLabel);
    }
}
