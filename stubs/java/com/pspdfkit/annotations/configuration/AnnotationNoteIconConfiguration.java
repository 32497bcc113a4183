// Stand-in for PSPDFKit's com.pspdfkit.annotations.configuration.AnnotationNoteIconConfiguration: the note icons offered for a tool.
package com.pspdfkit.annotations.configuration;

import androidx.annotation.NonNull;

import java.util.List;

public interface AnnotationNoteIconConfiguration extends AnnotationConfiguration {

    @NonNull
    List<String> getAvailableIconNames();
}
