// Stand-in for PSPDFKit's com.pspdfkit.ui.special_mode.controller.AnnotationEditingController: the controller of annotation editing mode, which the stand-in never enters.
package com.pspdfkit.ui.special_mode.controller;

public interface AnnotationEditingController {
}
