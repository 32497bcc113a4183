/*
 * Holds one icon-font entry as an integer id plus key and value strings, with plain getters and
 * setters. Nothing is parsed or checked; the id defaults to 0 and the strings to null until set.
 */
package com.fenrivex.showcase.android.pojo;

public class FontAwesomePojo {
    int font_id;
    String font_key;
    String font_value;

    public int getFont_id() {
        return font_id;
    }

    public void setFont_id(int font_id) {
        this.font_id = font_id;
    }

    public String getFont_key() {
        return font_key;
    }

    public void setFont_key(String font_key) {
        this.font_key = font_key;
    }

    public String getFont_value() {
        return font_value;
    }

    public void setFont_value(String font_value) {
        this.font_value = font_value;
    }
}
