/*
 * Holds one gallery entry, a content URL and a caption, which Gson writes out under the JSON keys
 * contentURL and caption.
 */
package com.fenrivex.showcase.android.pspdfkit.annotations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalleryItem {

    @SerializedName("contentURL")
    @Expose
    public String contentURL;

    @Expose
    @SerializedName("caption")
    public String caption;


    public GalleryItem(String contentURL, String caption) {
        this.contentURL = contentURL;
        this.caption = caption;
    }
}
