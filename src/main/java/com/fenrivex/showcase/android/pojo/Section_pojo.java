/*
 * Carries one section of content: its id, presentation, layout group, title, description and
 * sorting, plus optional colour strings, a single document or a list of documents, and UI helper
 * objects. Objects come from four paths: parsing a JSONObject, wrapping one Documents_pojo with an
 * int type, passing every descriptive field and both UI objects directly, or the empty constructor
 * followed by setters. No method checks or links the fields to each other, so callers decide which
 * of documents_pojo, documents_list and visibleDocuments are filled. clone() gives a shallow copy,
 * so a copy shares its lists and referenced objects with the original.
 */
package com.fenrivex.showcase.android.pojo;

import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.sectionHeaders.RecyclerViewType;

import java.util.List;

import org.json.JSONObject;

/**
 * Cloneable is implemented so that Object.clone() below does not throw CloneNotSupportedException.
 */
public class Section_pojo implements Cloneable {
    /**
     * Fields without a modifier are package-private, so other classes in this package can read and
     * write them without the getters and setters.
     */
    String section_id, presentation, section_title, section_description, sorting, collection_id;
    String background_color, textTitleColor, textSubTitleColor;
    public Documents_pojo documents_pojo;
    /**
     * documents_list and visibleDocuments are separate references; setting one leaves the other
     * unchanged.
     */
    List<Documents_pojo> documents_list;
    private List<Documents_pojo> visibleDocuments;
    /**
     * sectionPosition and listPosition are public with no accessors, and no code in this class
     * assigns them.
     */
    public int sectionPosition;
    SectionUiPojo sectionUiPojo;
    public int listPosition;
    public String layout_group;
    public int type;

    RecyclerViewType recyclerViewType;


    /**
     * Returns a field-by-field copy: ints and String references are duplicated, but the lists,
     * documents_pojo, sectionUiPojo and recyclerViewType point to the same objects, so adding to a
     * list through the copy also changes it for the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Reads only six keys; type stays 0 and the lists, document, colour, collection and UI fields
     * stay null until set separately. What a field holds when its key is absent depends on
     * Global_function.hasJsonString.
     */
    public Section_pojo(JSONObject jsonObject) {
        setSection_id(Global_function.hasJsonString(jsonObject, Commons.ID));
        setPresentation(Global_function.hasJsonString(jsonObject, Commons.PRESENTATION));
        setLayout_group(Global_function.hasJsonString(jsonObject, Commons.LAYOUT_GROUP));
        setSection_title(Global_function.hasJsonString(jsonObject, Commons.TITLE));
        setSection_description(Global_function.hasJsonString(jsonObject, Commons.DESCRIPTION));
        setSorting(Global_function.hasJsonString(jsonObject, Commons.SORTING));
    }

    /**
     * Builds a section around one document with every other field at its default.
     */
    public Section_pojo(int type, Documents_pojo documents_pojo) {
        this.type = type;
        this.documents_pojo = documents_pojo;
    }

    /**
     * Sets every descriptive field at once but leaves documents, colours and collection_id null.
     */
    public Section_pojo(String section_id, String presentation, String layout_group, String section_title, String section_description, String sorting, int type, SectionUiPojo sectionUiPojo, RecyclerViewType recyclerViewType) {
        this.section_id = section_id;
        this.presentation = presentation;
        this.layout_group = layout_group;
        this.section_title = section_title;
        this.section_description = section_description;
        this.sorting = sorting;
        this.type = type;
        this.sectionUiPojo = sectionUiPojo;
        this.recyclerViewType = recyclerViewType;
    }

    public Section_pojo() {

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SectionUiPojo getSectionUiPojo() {
        return sectionUiPojo;
    }

    public void setSectionUiPojo(SectionUiPojo sectionUiPojo) {
        this.sectionUiPojo = sectionUiPojo;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getPresentation() {
        return presentation;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public String getLayout_group() {
        return layout_group;
    }

    public void setLayout_group(String layout_group) {
        this.layout_group = layout_group;
    }

    public String getSection_title() {
        return section_title;
    }

    public void setSection_title(String section_title) {
        this.section_title = section_title;
    }

    public String getSection_description() {
        return section_description;
    }

    public void setSection_description(String section_description) {
        this.section_description = section_description;
    }

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getTextTitleColor() {
        return textTitleColor;
    }

    public void setTextTitleColor(String textTitleColor) {
        this.textTitleColor = textTitleColor;
    }

    public String getTextSubTitleColor() {
        return textSubTitleColor;
    }

    public void setTextSubTitleColor(String textSubTitleColor) {
        this.textSubTitleColor = textSubTitleColor;
    }

    public Documents_pojo getDocuments_pojo() {
        return documents_pojo;
    }

    public void setDocuments_pojo(Documents_pojo documents_pojo) {
        this.documents_pojo = documents_pojo;
    }

    public List<Documents_pojo> getDocuments_list() {
        return documents_list;
    }

    public void setDocuments_list(List<Documents_pojo> documents_list) {
        this.documents_list = documents_list;
    }

    public RecyclerViewType getRecyclerViewType() {
        return recyclerViewType;
    }

    public void setRecyclerViewType(RecyclerViewType recyclerViewType) {
        this.recyclerViewType = recyclerViewType;
    }

    public List<Documents_pojo> getVisibleDocuments() {
        return visibleDocuments;
    }

    public void setVisibleDocuments(List<Documents_pojo> visibleDocuments) {
        this.visibleDocuments = visibleDocuments;
    }
}
