// Stand-in for PSPDFKit's com.pspdfkit.ui.special_mode.manager.AnnotationManager: the listener types of the annotation modes.
package com.pspdfkit.ui.special_mode.manager;

import androidx.annotation.NonNull;

import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;

/**
 * Only the two listener types are declared here; PSPDFKit's AnnotationManager also declares
 * methods to add and remove these listeners.
 */
public interface AnnotationManager {

    interface OnAnnotationCreationModeChangeListener {

        void onEnterAnnotationCreationMode(@NonNull AnnotationCreationController controller);

        void onChangeAnnotationCreationMode(@NonNull AnnotationCreationController controller);

        void onExitAnnotationCreationMode(@NonNull AnnotationCreationController controller);
    }

    interface OnAnnotationEditingModeChangeListener {

        void onEnterAnnotationEditingMode(@NonNull AnnotationEditingController controller);

        void onChangeAnnotationEditingMode(@NonNull AnnotationEditingController controller);

        void onExitAnnotationEditingMode(@NonNull AnnotationEditingController controller);
    }
}
