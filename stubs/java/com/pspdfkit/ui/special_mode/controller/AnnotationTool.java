// Stand-in for PSPDFKit's com.pspdfkit.ui.special_mode.controller.AnnotationTool: the annotation tools the framework files name.
package com.pspdfkit.ui.special_mode.controller;

public enum AnnotationTool {
    NOTE
}
