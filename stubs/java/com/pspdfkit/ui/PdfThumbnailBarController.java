// Stand-in for PSPDFKit's com.pspdfkit.ui.PdfThumbnailBarController: what a thumbnail bar offers to its listeners.
package com.pspdfkit.ui;

import androidx.annotation.NonNull;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;

public interface PdfThumbnailBarController {

    void setDocument(@NonNull PdfDocument document, @NonNull PdfConfiguration configuration);
}
