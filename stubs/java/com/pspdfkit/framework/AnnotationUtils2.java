// Stand-in for PSPDFKit's internal com.pspdfkit.framework.AnnotationUtils2: annotation colour and editability helpers.
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.NoteAnnotation;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public final class AnnotationUtils2 {

    private static final int DEFAULT_NOTE_COLOR = Color.rgb(255, 235, 59);

    private AnnotationUtils2() {
    }

    /**
     * The stand-in has one default colour, a note yellow, for every tool and variant.
     */
    public static int getDefaultColor(@NonNull Context context, @NonNull AnnotationTool tool,
                                      @NonNull AnnotationToolVariant variant) {
        return DEFAULT_NOTE_COLOR;
    }

    /**
     * @return the annotation's colour; 0 (transparent) if it has none
     */
    public static int getAnnotationColor(@NonNull Annotation annotation) {
        return annotation.getColor();
    }

    /**
     * Notes and free texts are the kinds the stand-in can edit.
     */
    public static boolean isEditableAnnotation(@NonNull Annotation annotation) {
        return annotation.getType() == AnnotationType.NOTE || annotation.getType() == AnnotationType.FREETEXT;
    }

    /**
     * @return the properties an editor can change (contents, colour, a note's icon) as one
     * string, to tell whether they changed
     */
    @NonNull
    static String getEditableState(@NonNull Annotation annotation) {
        String iconName = annotation instanceof NoteAnnotation ? ((NoteAnnotation) annotation).getIconName() : null;
        return annotation.getContents() + "\n" + annotation.getColor() + "\n" + iconName;
    }
}
