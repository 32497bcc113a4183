// Stand-in for PSPDFKit's com.pspdfkit.annotations.AnnotationProvider: the annotations of a document's pages.
package com.pspdfkit.annotations;

import androidx.annotation.NonNull;

import java.util.List;

public interface AnnotationProvider {

    /**
     * @return a copy of the page's annotations, in the order they were added.
     */
    @NonNull
    List<Annotation> getAnnotations(int pageIndex);

    void addAnnotationToPage(@NonNull Annotation annotation);

    void removeAnnotationFromPage(@NonNull Annotation annotation);

    void addOnAnnotationUpdatedListener(@NonNull OnAnnotationUpdatedListener listener);

    interface OnAnnotationUpdatedListener {

        void onAnnotationCreated(@NonNull Annotation annotation);

        void onAnnotationUpdated(@NonNull Annotation annotation);

        void onAnnotationRemoved(@NonNull Annotation annotation);

        void onAnnotationZOrderChanged(int pageIndex, @NonNull List<Annotation> oldOrder,
                                       @NonNull List<Annotation> newOrder);
    }
}
