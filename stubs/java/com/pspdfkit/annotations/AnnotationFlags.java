// Stand-in for PSPDFKit's com.pspdfkit.annotations.AnnotationFlags: the annotation flags the framework files set.
package com.pspdfkit.annotations;

public enum AnnotationFlags {
    HIDDEN,
    LOCKED,
    LOCKEDCONTENTS
}
