// Stand-in for PSPDFKit's internal com.pspdfkit.framework.AnnotationEditSession: groups the edits of one annotation into one undoable change.
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;

/**
 * begin() notes the annotation's editable state; end() records an update if it changed since.
 */
public final class AnnotationEditSession {

    @NonNull private final Annotation annotation;
    @NonNull private final UndoableHistory history;
    @Nullable private String stateAtBegin;

    private AnnotationEditSession(@NonNull Annotation annotation, @NonNull UndoableHistory history) {
        this.annotation = annotation;
        this.history = history;
    }

    @NonNull
    public static AnnotationEditSession create(@NonNull Annotation annotation, @NonNull UndoableHistory history) {
        return new AnnotationEditSession(annotation, history);
    }

    public void begin() {
        stateAtBegin = AnnotationUtils2.getEditableState(annotation);
    }

    public void end() {
        if (stateAtBegin != null && !stateAtBegin.equals(AnnotationUtils2.getEditableState(annotation))) {
            history.record(AnnotationChangeEvent.forUpdate(annotation));
        }
        stateAtBegin = null;
    }
}
