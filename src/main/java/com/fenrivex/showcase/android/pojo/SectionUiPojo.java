/*
 * Holds the colours and button radii used to style a section header and its publication entries,
 * all kept as raw strings. The JSON constructor copies thirty-one of them, each from a key spelled
 * exactly like its field, through Global_function.hasJsonString. The two identifiers,
 * collection_id and section_id, are never read from JSON and stay null until their setters run.
 * Nothing parses, validates or converts a value, so a bad colour or radius shows up only where a
 * caller uses it.
 */
package com.fenrivex.showcase.android.pojo;

import com.fenrivex.showcase.android.global.Global_function;

import org.json.JSONObject;

public class SectionUiPojo {
    /**
     * These two ids have no line in the JSON constructor, so they are the only fields that are
     * certainly null on a freshly parsed instance.
     */
    String collection_id;
    String section_id;
    /**
     * Header styling: title text, background and subtitle text colours, filled from keys of the
     * same names.
     */
    String section_header_title_text_color;
    String section_header_background_color;
    String section_header_subtitle_text_color;
    /**
     * Badge colours come in text/background pairs, one pair for the "new" badge and one for the
     * "update" badge. A further badge would need both fields, their accessors and two constructor
     * lines.
     */
    String section_publication_new_badge_text_color;
    String section_publication_new_badge_background_color;
    String section_publication_update_badge_text_color;
    String section_publication_update_badge_background_color;
    /**
     * Text colours for three kinds of publication text: title, comment and meta.
     */
    String section_publication_title_text_color;
    String section_publication_comment_text_color;
    String section_publication_meta_text_color;
    /**
     * A single colour for the cover shadow, with no text or background partner.
     */
    String section_publication_cover_shadow_color;
    /**
     * Each of the five buttons (download, delete, update, preview, open) has the same four fields
     * in the same order: text colour, background colour, border colour and radius.
     */
    String section_publication_button_download_text_color;
    String section_publication_button_download_background_color;
    String section_publication_button_download_border_color;
    /**
     * The radius is a String like the colours. No unit or number format is enforced, so "8" and
     * "8px" are both stored unchanged, and turning the value into a size is left to whoever reads
     * it.
     */
    String section_publication_button_download_radius;
    String section_publication_button_delete_text_color;
    String section_publication_button_delete_background_color;
    String section_publication_button_delete_border_color;
    String section_publication_button_delete_radius;
    String section_publication_button_update_text_color;
    String section_publication_button_update_background_color;
    String section_publication_button_update_border_color;
    String section_publication_button_update_radius;
    String section_publication_button_preview_text_color;
    String section_publication_button_preview_background_color;
    String section_publication_button_preview_border_color;
    String section_publication_button_preview_radius;
    String section_publication_button_open_text_color;
    String section_publication_button_open_background_color;
    String section_publication_button_open_border_color;
    String section_publication_button_open_radius;

    /**
     * Leaves every field null; each value must then come from a setter.
     */
    public SectionUiPojo() {
    }

    /**
     * Reads each style key under the same name as its field, one call per field in field order.
     * Unlike the JSON constructor of Elements_pojo it declares no checked exception. A new style
     * field needs a line here too, or a parsed instance will not get its value from JSON.
     */
    public SectionUiPojo(JSONObject object) {
        setSection_header_title_text_color(Global_function.hasJsonString(object,"section_header_title_text_color"));
        setSection_header_background_color(Global_function.hasJsonString(object,"section_header_background_color"));
        setSection_header_subtitle_text_color(Global_function.hasJsonString(object,"section_header_subtitle_text_color"));
        // Badge keys follow the form section_publication_<badge>_badge_<text|background>_color,
        // with "new" and "update" as the two badge names.
        setSection_publication_new_badge_text_color(Global_function.hasJsonString(object,"section_publication_new_badge_text_color"));
        setSection_publication_new_badge_background_color(Global_function.hasJsonString(object,"section_publication_new_badge_background_color"));
        setSection_publication_update_badge_text_color(Global_function.hasJsonString(object,"section_publication_update_badge_text_color"));
        setSection_publication_update_badge_background_color(Global_function.hasJsonString(object,"section_publication_update_badge_background_color"));
        setSection_publication_title_text_color(Global_function.hasJsonString(object,"section_publication_title_text_color"));
        setSection_publication_comment_text_color(Global_function.hasJsonString(object,"section_publication_comment_text_color"));
        setSection_publication_meta_text_color(Global_function.hasJsonString(object,"section_publication_meta_text_color"));
        setSection_publication_cover_shadow_color(Global_function.hasJsonString(object,"section_publication_cover_shadow_color"));
        // Button keys follow
        // section_publication_button_<name>_<text_color|background_color|border_color|radius>. The
        // five blocks below differ only in the button name, so a misspelt key affects only that
        // one value.
        setSection_publication_button_download_text_color(Global_function.hasJsonString(object,"section_publication_button_download_text_color"));
        setSection_publication_button_download_background_color(Global_function.hasJsonString(object,"section_publication_button_download_background_color"));
        setSection_publication_button_download_border_color(Global_function.hasJsonString(object,"section_publication_button_download_border_color"));
        setSection_publication_button_download_radius(Global_function.hasJsonString(object,"section_publication_button_download_radius"));
        setSection_publication_button_delete_text_color(Global_function.hasJsonString(object,"section_publication_button_delete_text_color"));
        setSection_publication_button_delete_background_color(Global_function.hasJsonString(object,"section_publication_button_delete_background_color"));
        setSection_publication_button_delete_border_color(Global_function.hasJsonString(object,"section_publication_button_delete_border_color"));
        setSection_publication_button_delete_radius(Global_function.hasJsonString(object,"section_publication_button_delete_radius"));
        setSection_publication_button_update_text_color(Global_function.hasJsonString(object,"section_publication_button_update_text_color"));
        setSection_publication_button_update_background_color(Global_function.hasJsonString(object,"section_publication_button_update_background_color"));
        setSection_publication_button_update_border_color(Global_function.hasJsonString(object,"section_publication_button_update_border_color"));
        setSection_publication_button_update_radius(Global_function.hasJsonString(object,"section_publication_button_update_radius"));
        setSection_publication_button_preview_text_color(Global_function.hasJsonString(object,"section_publication_button_preview_text_color"));
        setSection_publication_button_preview_background_color(Global_function.hasJsonString(object,"section_publication_button_preview_background_color"));
        setSection_publication_button_preview_border_color(Global_function.hasJsonString(object,"section_publication_button_preview_border_color"));
        setSection_publication_button_preview_radius(Global_function.hasJsonString(object,"section_publication_button_preview_radius"));
        setSection_publication_button_open_text_color(Global_function.hasJsonString(object,"section_publication_button_open_text_color"));
        setSection_publication_button_open_background_color(Global_function.hasJsonString(object,"section_publication_button_open_background_color"));
        setSection_publication_button_open_border_color(Global_function.hasJsonString(object,"section_publication_button_open_border_color"));
        setSection_publication_button_open_radius(Global_function.hasJsonString(object,"section_publication_button_open_radius"));


    }

    /**
     * Every accessor from here on is a plain field read or write with no copying or checks, so a
     * setter can overwrite a value the JSON constructor stored.
     */
    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    /**
     * Returns the string exactly as the constructor stored it from
     * "section_header_title_text_color", for example whatever hex or named form the JSON used.
     */
    public String getSection_header_title_text_color() {
        return section_header_title_text_color;
    }

    public void setSection_header_title_text_color(String section_header_title_text_color) {
        this.section_header_title_text_color = section_header_title_text_color;
    }

    public String getSection_header_background_color() {
        return section_header_background_color;
    }

    public void setSection_header_background_color(String section_header_background_color) {
        this.section_header_background_color = section_header_background_color;
    }

    public String getSection_header_subtitle_text_color() {
        return section_header_subtitle_text_color;
    }

    public void setSection_header_subtitle_text_color(String section_header_subtitle_text_color) {
        this.section_header_subtitle_text_color = section_header_subtitle_text_color;
    }

    /**
     * The new-badge and update-badge pairs are independent fields, so changing one badge's colours
     * leaves the other's as parsed.
     */
    public String getSection_publication_new_badge_text_color() {
        return section_publication_new_badge_text_color;
    }

    public void setSection_publication_new_badge_text_color(String section_publication_new_badge_text_color) {
        this.section_publication_new_badge_text_color = section_publication_new_badge_text_color;
    }

    public String getSection_publication_new_badge_background_color() {
        return section_publication_new_badge_background_color;
    }

    public void setSection_publication_new_badge_background_color(String section_publication_new_badge_background_color) {
        this.section_publication_new_badge_background_color = section_publication_new_badge_background_color;
    }

    public String getSection_publication_update_badge_text_color() {
        return section_publication_update_badge_text_color;
    }

    public void setSection_publication_update_badge_text_color(String section_publication_update_badge_text_color) {
        this.section_publication_update_badge_text_color = section_publication_update_badge_text_color;
    }

    public String getSection_publication_update_badge_background_color() {
        return section_publication_update_badge_background_color;
    }

    public void setSection_publication_update_badge_background_color(String section_publication_update_badge_background_color) {
        this.section_publication_update_badge_background_color = section_publication_update_badge_background_color;
    }

    /**
     * The title, comment and meta colours are separate values; setting one does not fall back to
     * or affect the others.
     */
    public String getSection_publication_title_text_color() {
        return section_publication_title_text_color;
    }

    public void setSection_publication_title_text_color(String section_publication_title_text_color) {
        this.section_publication_title_text_color = section_publication_title_text_color;
    }

    public String getSection_publication_comment_text_color() {
        return section_publication_comment_text_color;
    }

    public void setSection_publication_comment_text_color(String section_publication_comment_text_color) {
        this.section_publication_comment_text_color = section_publication_comment_text_color;
    }

    public String getSection_publication_meta_text_color() {
        return section_publication_meta_text_color;
    }

    public void setSection_publication_meta_text_color(String section_publication_meta_text_color) {
        this.section_publication_meta_text_color = section_publication_meta_text_color;
    }

    public String getSection_publication_cover_shadow_color() {
        return section_publication_cover_shadow_color;
    }

    public void setSection_publication_cover_shadow_color(String section_publication_cover_shadow_color) {
        this.section_publication_cover_shadow_color = section_publication_cover_shadow_color;
    }

    /**
     * Download button accessors start here; the delete, update, preview and open groups that
     * follow repeat the same text, background, border and radius pattern.
     */
    public String getSection_publication_button_download_text_color() {
        return section_publication_button_download_text_color;
    }

    public void setSection_publication_button_download_text_color(String section_publication_button_download_text_color) {
        this.section_publication_button_download_text_color = section_publication_button_download_text_color;
    }

    public String getSection_publication_button_download_background_color() {
        return section_publication_button_download_background_color;
    }

    public void setSection_publication_button_download_background_color(String section_publication_button_download_background_color) {
        this.section_publication_button_download_background_color = section_publication_button_download_background_color;
    }

    public String getSection_publication_button_download_border_color() {
        return section_publication_button_download_border_color;
    }

    public void setSection_publication_button_download_border_color(String section_publication_button_download_border_color) {
        this.section_publication_button_download_border_color = section_publication_button_download_border_color;
    }

    /**
     * Returns the radius as the raw string from JSON; the caller converts it to a size if it needs
     * one.
     */
    public String getSection_publication_button_download_radius() {
        return section_publication_button_download_radius;
    }

    public void setSection_publication_button_download_radius(String section_publication_button_download_radius) {
        this.section_publication_button_download_radius = section_publication_button_download_radius;
    }

    public String getSection_publication_button_delete_text_color() {
        return section_publication_button_delete_text_color;
    }

    public void setSection_publication_button_delete_text_color(String section_publication_button_delete_text_color) {
        this.section_publication_button_delete_text_color = section_publication_button_delete_text_color;
    }

    public String getSection_publication_button_delete_background_color() {
        return section_publication_button_delete_background_color;
    }

    public void setSection_publication_button_delete_background_color(String section_publication_button_delete_background_color) {
        this.section_publication_button_delete_background_color = section_publication_button_delete_background_color;
    }

    public String getSection_publication_button_delete_border_color() {
        return section_publication_button_delete_border_color;
    }

    public void setSection_publication_button_delete_border_color(String section_publication_button_delete_border_color) {
        this.section_publication_button_delete_border_color = section_publication_button_delete_border_color;
    }

    /**
     * Like the other radius getters, this returns the stored string unconverted, so it may be null
     * or non-numeric.
     */
    public String getSection_publication_button_delete_radius() {
        return section_publication_button_delete_radius;
    }

    public void setSection_publication_button_delete_radius(String section_publication_button_delete_radius) {
        this.section_publication_button_delete_radius = section_publication_button_delete_radius;
    }

    public String getSection_publication_button_update_text_color() {
        return section_publication_button_update_text_color;
    }

    public void setSection_publication_button_update_text_color(String section_publication_button_update_text_color) {
        this.section_publication_button_update_text_color = section_publication_button_update_text_color;
    }

    public String getSection_publication_button_update_background_color() {
        return section_publication_button_update_background_color;
    }

    public void setSection_publication_button_update_background_color(String section_publication_button_update_background_color) {
        this.section_publication_button_update_background_color = section_publication_button_update_background_color;
    }

    public String getSection_publication_button_update_border_color() {
        return section_publication_button_update_border_color;
    }

    public void setSection_publication_button_update_border_color(String section_publication_button_update_border_color) {
        this.section_publication_button_update_border_color = section_publication_button_update_border_color;
    }

    public String getSection_publication_button_update_radius() {
        return section_publication_button_update_radius;
    }

    public void setSection_publication_button_update_radius(String section_publication_button_update_radius) {
        this.section_publication_button_update_radius = section_publication_button_update_radius;
    }

    public String getSection_publication_button_preview_text_color() {
        return section_publication_button_preview_text_color;
    }

    public void setSection_publication_button_preview_text_color(String section_publication_button_preview_text_color) {
        this.section_publication_button_preview_text_color = section_publication_button_preview_text_color;
    }

    public String getSection_publication_button_preview_background_color() {
        return section_publication_button_preview_background_color;
    }

    public void setSection_publication_button_preview_background_color(String section_publication_button_preview_background_color) {
        this.section_publication_button_preview_background_color = section_publication_button_preview_background_color;
    }

    public String getSection_publication_button_preview_border_color() {
        return section_publication_button_preview_border_color;
    }

    public void setSection_publication_button_preview_border_color(String section_publication_button_preview_border_color) {
        this.section_publication_button_preview_border_color = section_publication_button_preview_border_color;
    }

    public String getSection_publication_button_preview_radius() {
        return section_publication_button_preview_radius;
    }

    public void setSection_publication_button_preview_radius(String section_publication_button_preview_radius) {
        this.section_publication_button_preview_radius = section_publication_button_preview_radius;
    }

    /**
     * The open button group is the last of the five and is filled from the last four keys the JSON
     * constructor reads.
     */
    public String getSection_publication_button_open_text_color() {
        return section_publication_button_open_text_color;
    }

    public void setSection_publication_button_open_text_color(String section_publication_button_open_text_color) {
        this.section_publication_button_open_text_color = section_publication_button_open_text_color;
    }

    public String getSection_publication_button_open_background_color() {
        return section_publication_button_open_background_color;
    }

    public void setSection_publication_button_open_background_color(String section_publication_button_open_background_color) {
        this.section_publication_button_open_background_color = section_publication_button_open_background_color;
    }

    public String getSection_publication_button_open_border_color() {
        return section_publication_button_open_border_color;
    }

    public void setSection_publication_button_open_border_color(String section_publication_button_open_border_color) {
        this.section_publication_button_open_border_color = section_publication_button_open_border_color;
    }

    public String getSection_publication_button_open_radius() {
        return section_publication_button_open_radius;
    }

    /**
     * Stores the value as given without checking it, matching how the constructor stores the
     * parsed string.
     */
    public void setSection_publication_button_open_radius(String section_publication_button_open_radius) {
        this.section_publication_button_open_radius = section_publication_button_open_radius;
    }
}
