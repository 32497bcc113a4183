/*
 * Links a collection id to the View shown for it and to a notification text view in that tab.
 */
package com.fenrivex.showcase.android.pojo;

import android.view.View;
import android.widget.TextView;

import com.fenrivex.showcase.android.font.SansOpenRegularText;

public class TabsDynamicPojo {
    String collection_id;
    View view;
    SansOpenRegularText tv_notification;

    /**
     * Hands out the stored SansOpenRegularText as a plain TextView, so callers need no
     * font-specific type.
     */
    public TextView getTv_notification() {
        return tv_notification;
    }

    public void setTv_notification(SansOpenRegularText tv_notification) {
        this.tv_notification = tv_notification;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }
}
