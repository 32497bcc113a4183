/*
 * A Button that applies the bold Open Sans asset font from each of its three constructors, so
 * inflated and code-built buttons look the same.
 */
package com.fenrivex.showcase.android.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class SansOpenBoldButton extends Button {
    public SansOpenBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SansOpenBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SansOpenBoldButton(Context context) {
        super(context);
        init();
    }


    /**
     * Each instance reads the font from assets again. The typeface is not shared between buttons.
     */
    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "open-sans.bold.ttf");
        setTypeface(tf);
    }
}
