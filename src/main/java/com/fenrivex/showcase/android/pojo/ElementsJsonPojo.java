/*
 * Stores a document id next to a JSON result kept as a raw string, as a Realm-persisted object;
 * the no-argument constructor lets Realm create instances.
 */
package com.fenrivex.showcase.android.pojo;

import io.realm.RealmObject;

public class ElementsJsonPojo extends RealmObject {


    String document_id;
    String json_result;

    public ElementsJsonPojo()
    {

    }

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public String getJson_result() {
        return json_result;
    }

    public void setJson_result(String json_result) {
        this.json_result = json_result;
    }
}
