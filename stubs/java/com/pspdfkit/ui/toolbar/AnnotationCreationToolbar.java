// Stand-in for PSPDFKit's com.pspdfkit.ui.toolbar.AnnotationCreationToolbar: the toolbar of annotation creation mode, which the stand-in never enters; it only holds its controller.
package com.pspdfkit.ui.toolbar;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;

public class AnnotationCreationToolbar extends LinearLayout {

    @Nullable private AnnotationCreationController controller;

    public AnnotationCreationToolbar(Context context) {
        super(context);
    }

    public void bindController(@NonNull AnnotationCreationController controller) {
        this.controller = controller;
    }

    public void unbindController() {
        this.controller = null;
    }
}
