// Stand-in for PSPDFKit's internal com.pspdfkit.framework.jni.NativeDocumentEditor: the native document editor's page list; the stand-in has no document editor, so nothing implements it.
package com.pspdfkit.framework.jni;

import androidx.annotation.NonNull;

import com.pspdfkit.utils.Size;

public interface NativeDocumentEditor {

    int getPageCount();

    /**
     * @return the page's size after the editor's rotation
     */
    @NonNull
    Size getRotatedPageSize(int pageIndex);
}
