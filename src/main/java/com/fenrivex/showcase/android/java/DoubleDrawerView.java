package com.fenrivex.showcase.android.java;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The start drawer's panel. Its first child is the menu and its second the inner panel, which is
 * hidden until openInnerDrawer slides it in over the menu from the right edge.
 */
public class DoubleDrawerView extends FrameLayout {
    private static final int SLIDE_DURATION = 250;
    private View innerPanel;

    public DoubleDrawerView(Context context) {
        super(context);
    }

    public DoubleDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        innerPanel = getChildAt(1);
        innerPanel.setVisibility(View.GONE);
    }

    public void openInnerDrawer() {
        innerPanel.animate().cancel();
        innerPanel.setVisibility(View.VISIBLE);
        innerPanel.setTranslationX(getWidth());
        innerPanel.animate().translationX(0).setDuration(SLIDE_DURATION);
    }

    /**
     * Hides the inner panel at once. MainActivity_Dynamic also calls this on every drawer slide
     * step, so it does nothing more when the panel is already hidden.
     */
    public void closeInnerDrawer() {
        if (innerPanel.getVisibility() != View.GONE) {
            innerPanel.animate().cancel();
            innerPanel.setTranslationX(0);
            innerPanel.setVisibility(View.GONE);
        }
    }
}
