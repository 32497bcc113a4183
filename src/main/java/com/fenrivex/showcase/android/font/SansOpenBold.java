/*
 * A TextView that applies the bold Open Sans asset font from each of its three constructors, so
 * the typeface is set for XML and code construction alike.
 */
package com.fenrivex.showcase.android.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SansOpenBold extends TextView {
    public SansOpenBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SansOpenBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SansOpenBold(Context context) {
        super(context);
        init();
    }


    /**
     * Loads a new Typeface from assets for every view instance. Nothing caches it between
     * instances.
     */
    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "open-sans.bold.ttf");
        setTypeface(tf);
    }
}
