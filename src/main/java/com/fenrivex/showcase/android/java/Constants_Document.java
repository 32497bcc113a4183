/*
 * Integer and string codes for document list layouts. ITEM and SECTION tag list rows. Nine
 * animation families each get three layout codes, between 2 and 28: cover only, cover with title,
 * and cover with title and text. A separate set of view codes runs from 5 to 12, and string names
 * cover the families and the variants.
 */
package com.fenrivex.showcase.android.java;

public class Constants_Document {
    /**
     * Row kinds, kept apart from the layout codes, which start at 2.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;
    public static final int DEFAULT_COVER_ONLY = 2;
    public static final int DEFAULT_COVER_TITLE = 3;
    public static final int DEFAULT_COVER_TITLE_TEXT = 4;
    /**
     * The linear family breaks the ascending order used by the other families: cover-only is 6 and
     * cover-title is 5.
     */
    public static final int LINEAR_COVER_ONLY = 6;
    public static final int LINEAR_COVER_TITLE = 5;
    public static final int LINEAR_COVER_TITLE_TEXT = 7;
    public static final int ROTIEREND_COVER_ONLY = 8;
    public static final int ROTIEREND_COVER_TITLE = 9;
    public static final int ROTIEREND_COVER_TITLE_TEXT = 10;

    public static final int COVERFLOW_COVER_ONLY = 11;
    public static final int COVERFLOW_COVER_TITLE = 12;
    public static final int COVERFLOW_COVER_TITLE_TEXT = 13;
    public static final int COVERFLOW2_COVER_ONLY = 14;
    public static final int COVERFLOW2_COVER_TITLE = 15;
    public static final int COVERFLOW2_COVER_TITLE_TEXT = 16;
    public static final int CYLINDER_COVER_ONLY = 17;
    public static final int CYLINDER_COVER_TITLE = 18;
    public static final int CYLINDER_COVER_TITLE_TEXT = 19;
    public static final int CYLINDER_INVERTED_COVER_ONLY = 20;
    public static final int CYLINDER_INVERTED_COVER_TITLE = 21;
    public static final int CYLINDER_INVERTED_COVER_TITLE_TEXT = 22;
    public static final int TIME_MACHINE_COVER_ONLY = 23;
    public static final int TIME_MACHINE_COVER_TITLE = 24;
    public static final int TIME_MACHINE_COVER_TITLE_TEXT = 25;
    public static final int TIME_MACHINE_INVERTED_COVER_ONLY = 26;
    public static final int TIME_MACHINE_INVERTED_COVER_TITLE = 27;
    public static final int TIME_MACHINE_INVERTED_COVER_TITLE_TEXT = 28;



    /**
     * View codes overlap layout codes, e.g. LINEAR_VIEW and LINEAR_COVER_TITLE are both 5 and
     * ROTIEREND_VIEW equals LINEAR_COVER_ONLY at 6, so one switch cannot mix the two groups.
     */
    public static final int LINEAR_VIEW = 5;
    public static final int COVERFLOW_VIEW = 7;
    public static final int COVERFLOW2_VIEW = 8;

    public static final int CYLINDER_VIEW = 9;
    public static final int CYLINDER_INVERTED_VIEW = 10;

    public static final int TIME_MACHINE_VIEW = 11;
    public static final int TIME_MACHINE_INVERTED_VIEW = 12;

    public static final int ROTIEREND_VIEW = 6;
    /**
     * Nine family names and three variant names, all lowercase strings, so comparisons against
     * them need equals().
     */
    public static final String DEFAULT = "default";
    public static final String LINEAR = "linear";
    public static final String ROTRY = "rotry";
    public static final String COVER_ONLY = "cover_only";
    public static final String COVER_TITLE = "cover_title";
    public static final String COVER_TITLE_TEXT = "cover_title_text";
    public static final String COVERFLOW = "coverflow";
    public static final String COVERFLOW2 = "coverflow2";
    public static final String TIMEMACHINE = "timemachine";
    public static final String TIMEMACHINE_INVERTED = "timemachine_inverted";
    public static final String CYLINDER = "cylinder";
    public static final String CYLINDER_INVERTED = "cylinder_inverted";
}
