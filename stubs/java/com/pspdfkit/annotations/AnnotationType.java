// Stand-in for PSPDFKit's com.pspdfkit.annotations.AnnotationType: the annotation kinds the app and the framework files name.
package com.pspdfkit.annotations;

public enum AnnotationType {
    LINK,
    NOTE,
    FREETEXT
}
