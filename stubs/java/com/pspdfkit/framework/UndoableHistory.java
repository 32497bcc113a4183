// Stand-in for PSPDFKit's internal com.pspdfkit.framework.UndoableHistory: receives the annotation changes that could be undone.
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

public interface UndoableHistory {

    void record(@NonNull AnnotationChangeEvent event);
}
