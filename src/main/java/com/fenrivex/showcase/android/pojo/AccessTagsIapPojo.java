/*
 * Holds one access tag as plain strings with getters and setters. Nothing here parses, checks or
 * defaults a value, so whatever the caller sets, null included, is returned unchanged.
 */
package com.fenrivex.showcase.android.pojo;

/**
 * One entry of the kiosk's access tag list; iap_disabled "1" lets the tag unlock a document.
 */
public class AccessTagsIapPojo {
    String id;
    String name;
    String description;
    /**
     * The trailing underscore on this field and its accessors is needed because default is a
     * reserved word in Java.
     */
    String default_;
    /**
     * Kept as text, not a boolean; comparing it with "1" is left to the code that reads it.
     */
    String iap_disabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDefault_() {
        return default_;
    }

    public void setDefault_(String default_) {
        this.default_ = default_;
    }

    public String getIap_disabled() {
        return iap_disabled;
    }

    public void setIap_disabled(String iap_disabled) {
        this.iap_disabled = iap_disabled;
    }
}
