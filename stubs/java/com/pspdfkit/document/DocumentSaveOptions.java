// Stand-in for PSPDFKit's com.pspdfkit.document.DocumentSaveOptions: the options of a save; the stand-in never saves.
package com.pspdfkit.document;

public class DocumentSaveOptions {
}
