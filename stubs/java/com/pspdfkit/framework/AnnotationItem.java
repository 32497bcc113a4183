// Stand-in for PSPDFKit's internal com.pspdfkit.framework.AnnotationItem: an annotation as the note editor shows it, with the edits not yet applied.
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.NoteAnnotation;
import com.pspdfkit.annotations.note.AnnotationReviewSummary;

public class AnnotationItem {

    @NonNull private final Annotation annotation;
    @Nullable private AnnotationReviewSummary reviewSummary;
    private final boolean editable;
    @Nullable private String contents;
    private int color;
    @Nullable private String iconName;

    /**
     * Starts from the annotation's contents, colour and (for notes) icon name.
     */
    public AnnotationItem(@NonNull Annotation annotation, @Nullable AnnotationReviewSummary reviewSummary,
                          boolean editable) {
        this.annotation = annotation;
        this.reviewSummary = reviewSummary;
        this.editable = editable;
        this.contents = annotation.getContents();
        this.color = annotation.getColor();
        this.iconName = annotation instanceof NoteAnnotation ? ((NoteAnnotation) annotation).getIconName() : null;
    }

    @NonNull
    public Annotation getAnnotation() {
        return annotation;
    }

    public boolean isEditable() {
        return editable;
    }

    @Nullable
    public String getContents() {
        return contents;
    }

    public void setContents(@Nullable String contents) {
        this.contents = contents;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Nullable
    public String getIconName() {
        return iconName;
    }

    public void setIconName(@Nullable String iconName) {
        this.iconName = iconName;
    }

    @Nullable
    public AnnotationReviewSummary getReviewSummary() {
        return reviewSummary;
    }

    public void setReviewSummary(@Nullable AnnotationReviewSummary reviewSummary) {
        this.reviewSummary = reviewSummary;
    }
}
