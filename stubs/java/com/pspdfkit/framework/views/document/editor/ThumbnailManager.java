// Stand-in for PSPDFKit's internal com.pspdfkit.framework.views.document.editor.ThumbnailManager: the document editor's page drag-and-drop helper; the stand-in has no document editor, so it carries nothing.
package com.pspdfkit.framework.views.document.editor;

public class ThumbnailManager {
}
