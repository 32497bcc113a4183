// Stand-in for PSPDFKit's com.pspdfkit.annotations.configuration.AnnotationConfigurationRegistry: looks up a tool's configuration.
package com.pspdfkit.annotations.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public interface AnnotationConfigurationRegistry {

    /**
     * @return the tool's configuration of the given type, or null if none is registered.
     */
    @Nullable
    <T extends AnnotationConfiguration> T get(@NonNull AnnotationTool tool,
                                              @NonNull AnnotationToolVariant variant,
                                              @NonNull Class<T> type);
}
