// Stand-in for PSPDFKit's com.pspdfkit.configuration.rendering.PageRenderConfiguration: the colours pages are rendered with.
package com.pspdfkit.configuration.rendering;

import android.graphics.Color;

public class PageRenderConfiguration {

    public boolean invertColors = false;
    public int paperColor = Color.WHITE;
}
