// Stand-in for PSPDFKit's com.pspdfkit.annotations.note.AnnotationStateChange: one reviewer's state (e.g. "accepted") for an annotation.
package com.pspdfkit.annotations.note;

import androidx.annotation.NonNull;

public class AnnotationStateChange {

    @NonNull public final String author;
    @NonNull public final String state;

    public AnnotationStateChange(@NonNull String author, @NonNull String state) {
        this.author = author;
        this.state = state;
    }
}
