// Stand-in for PSPDFKit's internal com.pspdfkit.framework.views.document.editor.ThumbnailGridItemStyle: how the page grid's labels look.
package com.pspdfkit.framework.views.document.editor;

import androidx.annotation.ColorInt;
import androidx.annotation.StyleRes;

public class ThumbnailGridItemStyle {

    /** Text appearance of the label, or 0 for the default. */
    @StyleRes public final int itemLabelStyle;
    @ColorInt public final int itemLabelBackground;

    public ThumbnailGridItemStyle(@StyleRes int itemLabelStyle, @ColorInt int itemLabelBackground) {
        this.itemLabelStyle = itemLabelStyle;
        this.itemLabelBackground = itemLabelBackground;
    }
}
