/*
 * Loads style settings from key/value rows held in the app database and keeps them in one shared
 * instance. The constructor walks every row returned by getTabsView(), compares its key with a
 * fixed set of names, turns colour values into ints through Global_function.getColorByRgb and
 * stores size, icon and position values as raw strings. getStyleInstance creates the shared object
 * on its first call and returns it afterwards, while getStyleInstanceStart always builds a fresh
 * one and replaces it, so the database must already hold the wanted rows when either builds. Keys
 * missing from the database leave int fields at 0 and String fields null.
 */
package com.fenrivex.showcase.android.pojo;

import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.java.MyApplication;

import java.util.List;

/**
 * Holds style values that are needed at different places,
 * like colors, badge positions and the menu button size.
 */
public class StyleBackgroundColorPojo {

    /**
     * Colour ints as returned by getColorByRgb; any colour whose key never appears keeps the int
     * default 0.
     */
    int tabs_active_text_color,
            tabs_inactive_text_color,
            menu_slider_text_color,
            badge_background_color,
            badge_text_color,
            tabs_background_color,
            tabs_menu_button_background_color,
            default_background,
            default_text_color,
            publication_reload_badge_text_color,
            publication_reload_badge_background_color,
            publication_menu_background_color,
            publication_background_color,
            publication_menu_icon_color,
            tabs_divider_color,
            tabs_more_button_text_color;

    /**
     * Raw strings copied from the database without conversion; null when the key is absent.
     */
    String menu_button_size, publication_reload_badge_icon, publication_reload_badge_position, publication_badge_position;
    /**
     * Shared instance handed out by the two static methods; the public constructor does not assign
     * it, so objects built with new stay separate from it.
     */
    static StyleBackgroundColorPojo styleBackgroundColorPojo;

    /**
     * Builds from the database only the first time; later calls return the same object even if the
     * database rows have changed since.
     */
    public static StyleBackgroundColorPojo getStyleInstance() {
        if (styleBackgroundColorPojo == null) {
            styleBackgroundColorPojo = new StyleBackgroundColorPojo();
        }
        return styleBackgroundColorPojo;

    }

    /**
     * Always reads the database again and replaces the shared instance, so later getStyleInstance
     * calls return the new values, while objects already handed out keep their old ones.
     */
    public static StyleBackgroundColorPojo getStyleInstanceStart() {
        styleBackgroundColorPojo = new StyleBackgroundColorPojo();
        return styleBackgroundColorPojo;
    }

    /**
     * Constructor will set value to  the  variable from  database .
     */
    public StyleBackgroundColorPojo() {
        // An empty list leaves every field at its default.
        List<TabsViewPojo> tabsViewPojoList = MyApplication.getInstance().getDatabase().getTabsView();
        // Each row is checked with separate if statements rather than else-if, so it is compared
        // with every name; when the same key appears in two rows, the later row's value overwrites
        // the earlier one.
        for (int i = 0; i < tabsViewPojoList.size(); i++) {
            TabsViewPojo tabsViewPojo = tabsViewPojoList.get(i);
            if (tabsViewPojo.getKey().equals("tabs_active_text_color")) {
                setTabs_active_text_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }
            if (tabsViewPojo.getKey().equals("tabs_inactive_text_color")) {
                setTabs_inactive_text_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }


            // The database key and field name differ here: tabs_menu_button_text_color fills
            // menu_slider_text_color.
            if (tabsViewPojo.getKey().equals("tabs_menu_button_text_color")) {
                setMenu_slider_text_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }

            // The size stays the database string; no number is parsed from it.
            if (tabsViewPojo.getKey().equals("tabs_menu_button_size")) {
                setMenu_button_size(tabsViewPojo.getValue());
            }
            // The publication_new_badge_ keys fill the plain badge_background_color and
            // badge_text_color fields.
            if (tabsViewPojo.getKey().equals("publication_new_badge_background_color")) {
                setBadge_background_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }
            if (tabsViewPojo.getKey().equals("publication_new_badge_text_color")) {
                setBadge_text_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }

            if (tabsViewPojo.getKey().equals("tabs_background_color")) {
                setTabs_background_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }
            if (tabsViewPojo.getKey().equals("tabs_menu_button_background_color")) {
                setTabs_menu_button_background_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }
            // The key default_background_color fills the field default_background.
            if (tabsViewPojo.getKey().equals("default_background_color")) {
                setDefault_background(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }
            if (tabsViewPojo.getKey().equals("default_text_color")) {
                setDefault_text_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }

            if (tabsViewPojo.getKey().equals("tabs_more_button_text_color")) {
                setTabs_more_button_text_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }
            // Icon and position values are stored unconverted, unlike the colour keys.
            if (tabsViewPojo.getKey().equals("publication_reload_badge_icon")) {
                setPublication_reload_badge_icon(tabsViewPojo.getValue());
            }

            if (tabsViewPojo.getKey().equals("publication_reload_badge_text_color")) {
                setPublication_reload_badge_text_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }
            if (tabsViewPojo.getKey().equals("publication_reload_badge_background_color")) {
                setPublication_reload_badge_background_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }
            if (tabsViewPojo.getKey().equals("publication_reload_badge_position")) {
                setPublication_reload_badge_position(tabsViewPojo.getValue());
            }

            // publication_new_badge_position fills publication_badge_position, which is kept apart
            // from the reload badge position above.
            if (tabsViewPojo.getKey().equals("publication_new_badge_position")) {
                setPublication_badge_position(tabsViewPojo.getValue());
            }
            if (tabsViewPojo.getKey().equals("publication_menu_background_color")) {
                setPublication_menu_background_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }

            if (tabsViewPojo.getKey().equals("publication_menu_icon_color")) {
                setPublication_menu_icon_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }
            if (tabsViewPojo.getKey().equals("publication_background_color")) {
                setPublication_background_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }
            // This is the last key checked; rows whose keys match none of these names are skipped
            // without effect.
            if (tabsViewPojo.getKey().equals("tabs_divider_color")) {
                setTabs_divider_color(Global_function.getColorByRgb(tabsViewPojo.getValue()));
            }

        }
    }

    /**
     * Getters return what the constructor or a setter last stored; a setter called on the shared
     * instance changes the value every holder of that instance sees.
     */
    public int getTabs_active_text_color() {
        return tabs_active_text_color;
    }

    public void setTabs_active_text_color(int tabs_active_text_color) {
        this.tabs_active_text_color = tabs_active_text_color;
    }

    public int getTabs_inactive_text_color() {
        return tabs_inactive_text_color;
    }

    public void setTabs_inactive_text_color(int tabs_inactive_text_color) {
        this.tabs_inactive_text_color = tabs_inactive_text_color;
    }

    public int getMenu_slider_text_color() {
        return menu_slider_text_color;
    }

    public void setMenu_slider_text_color(int menu_slider_text_color) {
        this.menu_slider_text_color = menu_slider_text_color;
    }

    public int getBadge_background_color() {
        return badge_background_color;
    }

    public void setBadge_background_color(int badge_background_color) {
        this.badge_background_color = badge_background_color;
    }

    public int getBadge_text_color() {
        return badge_text_color;
    }

    public void setBadge_text_color(int badge_text_color) {
        this.badge_text_color = badge_text_color;
    }

    public int getTabs_background_color() {
        return tabs_background_color;
    }

    public void setTabs_background_color(int tabs_background_color) {
        this.tabs_background_color = tabs_background_color;
    }

    public int getTabs_menu_button_background_color() {
        return tabs_menu_button_background_color;
    }

    public void setTabs_menu_button_background_color(int tabs_menu_button_background_color) {
        this.tabs_menu_button_background_color = tabs_menu_button_background_color;
    }

    public int getDefault_background() {
        return default_background;
    }

    public void setDefault_background(int default_background) {
        this.default_background = default_background;
    }

    public int getDefault_text_color() {
        return default_text_color;
    }

    public void setDefault_text_color(int default_text_color) {
        this.default_text_color = default_text_color;
    }

    /**
     * Returns the icon string exactly as read from the database row, or null if that key was
     * absent.
     */
    public String getPublication_reload_badge_icon() {
        return publication_reload_badge_icon;
    }

    public void setPublication_reload_badge_icon(String publication_reload_badge_icon) {
        this.publication_reload_badge_icon = publication_reload_badge_icon;
    }

    public int getPublication_reload_badge_text_color() {
        return publication_reload_badge_text_color;
    }

    public void setPublication_reload_badge_text_color(int publication_reload_badge_text_color) {
        this.publication_reload_badge_text_color = publication_reload_badge_text_color;
    }

    public int getPublication_reload_badge_background_color() {
        return publication_reload_badge_background_color;
    }

    public void setPublication_reload_badge_background_color(int publication_reload_badge_background_color) {
        this.publication_reload_badge_background_color = publication_reload_badge_background_color;
    }


    /**
     * Position strings are returned as stored; this class does not check them against any set of
     * allowed values.
     */
    public String getPublication_reload_badge_position() {
        return publication_reload_badge_position;
    }

    public void setPublication_reload_badge_position(String publication_reload_badge_position) {
        this.publication_reload_badge_position = publication_reload_badge_position;
    }

    public String getPublication_badge_position() {
        return publication_badge_position;
    }

    public void setPublication_badge_position(String publication_badge_position) {
        this.publication_badge_position = publication_badge_position;
    }

    public int getPublication_menu_background_color() {
        return publication_menu_background_color;
    }

    public void setPublication_menu_background_color(int publication_menu_background_color) {
        this.publication_menu_background_color = publication_menu_background_color;
    }

    public int getPublication_background_color() {
        return publication_background_color;
    }

    public void setPublication_background_color(int publication_background_color) {
        this.publication_background_color = publication_background_color;
    }

    public int getPublication_menu_icon_color() {
        return publication_menu_icon_color;
    }

    public void setPublication_menu_icon_color(int publication_menu_icon_color) {
        this.publication_menu_icon_color = publication_menu_icon_color;
    }

    public int getTabs_divider_color() {
        return tabs_divider_color;
    }

    public void setTabs_divider_color(int tabs_divider_color) {
        this.tabs_divider_color = tabs_divider_color;
    }

    /**
     * Returns the tabs_menu_button_size value unparsed, so callers must turn it into a size
     * themselves.
     */
    public String getMenu_button_size() {
        return menu_button_size;
    }

    public void setMenu_button_size(String menu_button_size) {
        this.menu_button_size = menu_button_size;
    }

    public int getTabs_more_button_text_color() {
        return tabs_more_button_text_color;
    }

    public void setTabs_more_button_text_color(int tabs_more_button_text_color) {
        this.tabs_more_button_text_color = tabs_more_button_text_color;
    }
}
