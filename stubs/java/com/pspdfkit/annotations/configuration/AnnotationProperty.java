// Stand-in for PSPDFKit's com.pspdfkit.annotations.configuration.AnnotationProperty: the editable properties a tool supports.
package com.pspdfkit.annotations.configuration;

public enum AnnotationProperty {
    COLOR,
    NOTE_ICON
}
