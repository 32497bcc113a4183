/*
 * Maps a menu button width name to a dimension resource id, matching case-insensitively and
 * falling back to MEDIUM for unknown or null names.
 */
package com.fenrivex.showcase.android.global;

import android.util.Log;

import com.fenrivex.showcase.android.R;

public enum MenuButtonWidth {
    SMALL("small", R.dimen.menu_width_small),
    MEDIUM("medium", R.dimen.menu_width_medium),
    LARGE("large", R.dimen.menu_width_large);

    private String name;
    private int widthResId;

    MenuButtonWidth(String name, int widthResId) {
        this.name = name;
        this.widthResId = widthResId;
    }

    public String getName() {
        return name;
    }

    public int getWidthResId() {
        return widthResId;
    }

    public static MenuButtonWidth getByName(String widthName) {
        try {
            // Matching uses the constant names, not the name field: "large" and "Large" both give
            // LARGE, while null or "xl" logs an error and returns MEDIUM.
            return MenuButtonWidth.valueOf(widthName.toUpperCase());
        } catch (IllegalArgumentException | NullPointerException ignore) {
            Log.e(MenuButtonWidth.class.getSimpleName(), "Passed menu button widthResId doesn't exist");
        }
        return MEDIUM;
    }
}
