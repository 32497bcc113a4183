// Stand-in for PSPDFKit's com.pspdfkit.annotations.configuration.AnnotationConfiguration: the base of an annotation tool's settings.
package com.pspdfkit.annotations.configuration;

import androidx.annotation.NonNull;

import java.util.EnumSet;

public interface AnnotationConfiguration {

    @NonNull
    EnumSet<AnnotationProperty> getSupportedProperties();
}
