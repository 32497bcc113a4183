package com.fenrivex.showcase.android.pojo;

/**
 * One kiosk style entry (key and value) as stored in the tabs menu colour table.
 */
public class TabsViewPojo {
    int tabs_id;
    String key;
    String value;

    public void setTabs_id(int tabs_id) {
        this.tabs_id = tabs_id;
    }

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
}
