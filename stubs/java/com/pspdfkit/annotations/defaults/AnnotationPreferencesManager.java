// Stand-in for PSPDFKit's com.pspdfkit.annotations.defaults.AnnotationPreferencesManager: the user's annotation defaults.
package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public interface AnnotationPreferencesManager {

    @Nullable
    String getAnnotationCreator();

    void setColor(@NonNull AnnotationTool tool, @NonNull AnnotationToolVariant variant, int color);

    void setNoteAnnotationIcon(@NonNull AnnotationTool tool, @NonNull AnnotationToolVariant variant,
                               @NonNull String iconName);
}
