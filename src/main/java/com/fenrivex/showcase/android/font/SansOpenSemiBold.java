/*
 * A TextView that applies the semibold Open Sans asset font from each of its three constructors,
 * so the font is set however the view is built.
 */
package com.fenrivex.showcase.android.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SansOpenSemiBold extends TextView {
    public SansOpenSemiBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SansOpenSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SansOpenSemiBold(Context context) {
        super(context);
        init();
    }


    /**
     * Each construction reads the font file from assets again. No typeface is shared between
     * instances.
     */
    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "open-sans.semibold.ttf");
        setTypeface(tf);
    }
}
