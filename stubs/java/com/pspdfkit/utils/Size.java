// Stand-in for PSPDFKit's com.pspdfkit.utils.Size: a width and height in PDF points.
package com.pspdfkit.utils;

public class Size {

    public final float width;
    public final float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
