/*
 * Holds one collection entry read from a JSON object, together with a timestamp that the caller
 * supplies rather than one taken from the JSON. Unlike the document and bookmark classes it is not
 * Parcelable, so it cannot go into an Intent or Bundle as it stands.
 */
package com.fenrivex.showcase.android.pojo;

import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;

import org.json.JSONObject;

public class Collection_pojo  {

    String collection_id;
    String collection_type;
    String collection_title;
    String collection_icon;
    String collection_url;
    /**
     * Set only from the constructor argument or the setter, never from the response itself.
     */
    private long collection_timestamp;

    public Collection_pojo(){};

    /**
     * Each string field comes from Global_function.hasJsonString under its Commons key (id, type,
     * title, icon, url). The timestamp is stored as given, so the caller decides which moment it
     * marks, for example when the response arrived.
     */
    public Collection_pojo(JSONObject response,long timestamp)
    {

        setCollection_id(Global_function.hasJsonString(response, Commons.ID));
        setCollection_type(Global_function.hasJsonString(response, Commons.TYPE));
        setCollection_title(Global_function.hasJsonString(response, Commons.TITLE));
        setCollection_icon(Global_function.hasJsonString(response, Commons.ICON));
        setCollection_url(Global_function.hasJsonString(response, Commons.URL));
        setCollection_timestamp(timestamp);
    }



    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public String getCollection_type() {
        return collection_type;
    }

    public void setCollection_type(String collection_type) {
        this.collection_type = collection_type;
    }

    public String getCollection_title() {
        return collection_title;
    }

    public void setCollection_title(String collection_title) {
        this.collection_title = collection_title;
    }

    public String getCollection_icon() {
        return collection_icon;
    }

    public void setCollection_icon(String collection_icon) {
        this.collection_icon = collection_icon;
    }

    public String getCollection_url() {
        return collection_url;
    }

    public void setCollection_url(String collection_url) {
        this.collection_url = collection_url;
    }

    public long getCollection_timestamp() {
        return collection_timestamp;
    }

    public void setCollection_timestamp(long collection_timestamp) {
        this.collection_timestamp = collection_timestamp;
    }
}
