/*
 * Adds a 3D flip to the drawer's sliding panel: the CardView overload moves the panel along X and
 * rotates it about the Y axis in proportion to the slide offset. When no positive degree is set,
 * it uses the parent's offset handling instead.
 */
package com.fenrivex.showcase.android.Slider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

public class Advance3DDrawerLayout extends AdvanceDrawerLayout {

    private static final String TAG = "Advance3DDrawerLayout";

    public Advance3DDrawerLayout(Context context) {
        super(context);
    }

    public Advance3DDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Advance3DDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateSlideOffset(View panel, float slideOffset) {
        super.updateSlideOffset(panel, slideOffset);
    }

    // 3D flip: shift the panel and rotate it around the Y axis by the configured degree
    void updateSlideOffset(CardView panel, Setting settings, float left, float sliderOffset, boolean isLeft) {
        if (settings.degree > 0) {
            float ratio = settings.degree / 90f;
            // The X shift grows with the angle, for example degree 45 gives ratio 0.5, so width
            // 400, left 300 and offset 1 give X = 300 - 200*0.5*1 = 200. The width is halved with
            // integer division.
            float X = left * sliderOffset - panel.getWidth() / 2 * ratio * sliderOffset;
            ViewCompat.setX(panel, X);

            // Mirrors the rotation sign so left and right drawers turn toward opposite sides.
            int direction = isLeft ? -1 : 1;

            ViewCompat.setRotationY(panel, direction * settings.degree * sliderOffset);
        } else {
            super.updateSlideOffset(panel, sliderOffset);
        }
    }

    class Setting extends AdvanceDrawerLayout.Setting {
        /**
         * Defaults to 0, which keeps the plain parent slide until a positive angle is set.
         */
        float degree;
    }
}
