// Stand-in for PSPDFKit's internal com.pspdfkit.framework.AnnotationChangeEvent: an undoable change of an annotation.
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.Annotation;

public final class AnnotationChangeEvent {

    public enum Kind {
        ADDITION,
        REMOVAL,
        UPDATE
    }

    @NonNull public final Annotation annotation;
    @NonNull public final Kind kind;

    private AnnotationChangeEvent(@NonNull Annotation annotation, @NonNull Kind kind) {
        this.annotation = annotation;
        this.kind = kind;
    }

    @NonNull
    public static AnnotationChangeEvent forAddition(@NonNull Annotation annotation) {
        return new AnnotationChangeEvent(annotation, Kind.ADDITION);
    }

    @NonNull
    public static AnnotationChangeEvent forRemoval(@NonNull Annotation annotation) {
        return new AnnotationChangeEvent(annotation, Kind.REMOVAL);
    }

    @NonNull
    public static AnnotationChangeEvent forUpdate(@NonNull Annotation annotation) {
        return new AnnotationChangeEvent(annotation, Kind.UPDATE);
    }
}
