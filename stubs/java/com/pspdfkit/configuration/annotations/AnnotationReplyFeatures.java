// Stand-in for PSPDFKit's com.pspdfkit.configuration.annotations.AnnotationReplyFeatures: whether annotation replies are offered.
package com.pspdfkit.configuration.annotations;

public enum AnnotationReplyFeatures {
    ENABLED
}
