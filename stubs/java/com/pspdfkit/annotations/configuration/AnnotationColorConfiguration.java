// Stand-in for PSPDFKit's com.pspdfkit.annotations.configuration.AnnotationColorConfiguration: the colours offered for a tool.
package com.pspdfkit.annotations.configuration;

import androidx.annotation.NonNull;

import java.util.List;

public interface AnnotationColorConfiguration extends AnnotationConfiguration {

    @NonNull
    List<Integer> getAvailableColors();

    int getDefaultColor();
}
