// Stand-in for PSPDFKit's internal com.pspdfkit.framework.AnnotationProvider2: the annotation provider's members for replies and reviews.
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.note.AnnotationReviewSummary;
import com.pspdfkit.annotations.note.AnnotationStateChange;

import java.util.List;

import io.reactivex.Single;

public interface AnnotationProvider2 extends AnnotationProvider {

    /**
     * @return the replies to annotation and to its replies, depth first.
     */
    @NonNull
    Single<List<Annotation>> getFlattenedAnnotationRepliesAsync(@NonNull Annotation annotation);

    void appendAnnotationState(@NonNull Annotation annotation, @NonNull AnnotationStateChange stateChange);

    @NonNull
    AnnotationReviewSummary getReviewSummary(@NonNull Annotation annotation, @Nullable String currentUser);

    /**
     * Tells the listeners about annotations changed since the last commit.
     */
    void commitChanges();
}
