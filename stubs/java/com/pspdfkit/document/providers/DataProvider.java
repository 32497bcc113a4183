// Stand-in for PSPDFKit's com.pspdfkit.document.providers.DataProvider: the source a PdfFragment reads a document from.
package com.pspdfkit.document.providers;

import androidx.annotation.NonNull;

/**
 * Gives random access to a document's bytes, so that a document needs no plain file on disk.
 */
public interface DataProvider {

    /**
     * @return the document's length in bytes.
     */
    long getSize();

    /**
     * @return up to size bytes starting at offset; an empty array when nothing could be read.
     */
    @NonNull
    byte[] read(long size, long offset);
}
