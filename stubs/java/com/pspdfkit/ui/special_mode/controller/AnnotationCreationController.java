// Stand-in for PSPDFKit's com.pspdfkit.ui.special_mode.controller.AnnotationCreationController: the controller of annotation creation mode, which the stand-in never enters.
package com.pspdfkit.ui.special_mode.controller;

public interface AnnotationCreationController {
}
