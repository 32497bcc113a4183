package com.fenrivex.showcase.android.Slider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashMap;

/**
 * A DrawerLayout whose main content (the child without a layout_gravity) moves along with a
 * drawer that has a Setting: it is pushed aside by the drawer's visible width, scaled towards
 * percentage and raised by elevation as the drawer opens. Drawers without a Setting behave as in
 * DrawerLayout, with the default scrim.
 */
public class AdvanceDrawerLayout extends DrawerLayout {

    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    /**
     * Keyed by absolute gravity (Gravity.LEFT or Gravity.RIGHT).
     */
    private final HashMap<Integer, Setting> settings = new HashMap<>();

    public AdvanceDrawerLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public AdvanceDrawerLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvanceDrawerLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                updateSlideOffset(drawerView, slideOffset);
            }
        });
    }

    /**
     * percentage is the content's scale when the drawer is fully open: 1 keeps its size.
     */
    public void setViewScale(int gravity, float percentage) {
        getSetting(gravity).percentage = percentage;
    }

    public void setViewElevation(int gravity, float elevation) {
        getSetting(gravity).elevation = elevation;
    }

    /**
     * Lets the content follow the drawer of this gravity at full size and without elevation.
     */
    public void useCustomBehavior(int gravity) {
        getSetting(gravity);
    }

    private Setting getSetting(int gravity) {
        int absGravity = getAbsoluteGravity(gravity);
        Setting setting = settings.get(absGravity);
        if (setting == null) {
            setting = new Setting();
            settings.put(absGravity, setting);
        }
        return setting;
    }

    private int getAbsoluteGravity(int gravity) {
        return GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this))
                & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /**
     * Moves the content for drawerView opened by slideOffset (0 closed, 1 open). For example a
     * 700 px start drawer at 0.5 with percentage 1 shifts the content 350 px to the right.
     */
    public void updateSlideOffset(View drawerView, float slideOffset) {
        Setting setting = settings.get(getAbsoluteGravity(((LayoutParams) drawerView.getLayoutParams()).gravity));
        View content = getContentView();
        if (setting == null || content == null) {
            setScrimColor(DEFAULT_SCRIM_COLOR);
            return;
        }
        setScrimColor(Color.TRANSPARENT);
        boolean isLeft = getAbsoluteGravity(((LayoutParams) drawerView.getLayoutParams()).gravity) == Gravity.LEFT;
        float scale = 1f - (1f - setting.percentage) * slideOffset;
        content.setScaleX(scale);
        content.setScaleY(scale);
        // Scaling shrinks the content around its centre, so the shrink on one side is taken back
        // to keep the content's edge at the drawer's edge.
        float shift = drawerView.getWidth() * slideOffset - content.getWidth() * (1f - scale) / 2f;
        content.setTranslationX(isLeft ? shift : -shift);
        ViewCompat.setElevation(content, setting.elevation * slideOffset);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                return child;
            }
        }
        return null;
    }

    /**
     * How the content follows the drawer of one gravity.
     */
    public static class Setting {
        float percentage = 1f;
        float elevation = 0f;

        public Setting() {
        }
    }
}
