package com.fenrivex.showcase.android.pojo;

/**
 * One signed query string of a document page: key is the page number as text.
 */
public class SignedQssPojo {
    String key;
    String value;
    String document_id;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }
}
