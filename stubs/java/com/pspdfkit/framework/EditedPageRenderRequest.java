// Stand-in for PSPDFKit's internal com.pspdfkit.framework.EditedPageRenderRequest: a render request for a page as the document editor has changed it.
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.framework.jni.NativeDocumentEditor;

public class EditedPageRenderRequest extends PageRenderRequest {

    @NonNull final NativeDocumentEditor editor;

    EditedPageRenderRequest(@NonNull Builder builder) {
        super(builder);
        this.editor = builder.editor;
    }

    public static class Builder extends PageRenderRequest.Builder {

        @NonNull private final NativeDocumentEditor editor;

        public Builder(@NonNull DocumentSource documentSource, int pageIndex, @NonNull NativeDocumentEditor editor) {
            super(documentSource, pageIndex);
            this.editor = editor;
        }

        @NonNull
        @Override
        public PageRenderRequest build() {
            return new EditedPageRenderRequest(this);
        }
    }
}
