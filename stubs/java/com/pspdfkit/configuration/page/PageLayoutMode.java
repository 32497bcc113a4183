// Stand-in for PSPDFKit's com.pspdfkit.configuration.page.PageLayoutMode: single or double page layout.
package com.pspdfkit.configuration.page;

public enum PageLayoutMode {
    AUTO,
    SINGLE,
    DOUBLE
}
