// Stand-in for PSPDFKit's com.pspdfkit.annotations.note.AnnotationReviewSummary: the review states of an annotation.
package com.pspdfkit.annotations.note;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class AnnotationReviewSummary {

    /** All states appended to the annotation, oldest first. */
    @NonNull public final List<AnnotationStateChange> states;
    /** The latest state appended by the current user, if any. */
    @Nullable public final AnnotationStateChange currentUserState;

    public AnnotationReviewSummary(@NonNull List<AnnotationStateChange> states,
                                   @Nullable AnnotationStateChange currentUserState) {
        this.states = states;
        this.currentUserState = currentUserState;
    }
}
