// Stand-in for PSPDFKit's com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant: a named variant of an annotation tool.
package com.pspdfkit.ui.special_mode.controller;

import androidx.annotation.NonNull;

public final class AnnotationToolVariant {

    /**
     * The constructor is private, so this is the only variant there is; PSPDFKit can also make
     * named and preset variants.
     */
    private static final AnnotationToolVariant DEFAULT = new AnnotationToolVariant("default");

    @NonNull private final String name;

    private AnnotationToolVariant(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public static AnnotationToolVariant defaultVariant() {
        return DEFAULT;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
