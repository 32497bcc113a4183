/*
 * Models one positioned element read from a JSON object and passes it between Android components
 * as a Parcelable. The JSON constructor copies string fields through Global_function.hasJsonString
 * and splits a comma-separated id list. For elements of type "slideshow" it also builds one
 * SlideShowPojo per image, choosing each image's id by position. The Parcel constructor and
 * writeToParcel must handle the same seventeen values in the same order. The autoplay flag is
 * never written; both constructors rebuild it from the autoPlay string.
 */
package com.fenrivex.showcase.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Elements_pojo implements Parcelable {

    String name;
    String tooltip;
    String elementType;
    /**
     * Position and size are kept as the raw strings from the "x", "y", "w" and "h" keys; nothing
     * in this class parses them as numbers.
     */
    String elementX;
    String elementY;
    String elementW;
    String elementH;
    String elementUrl;
    String source;
    String source_id;
    String youtubeId;
    /**
     * autoPlay keeps the raw string, and isAutoplay below is derived from it: true only when the
     * string is exactly "1".
     */
    String autoPlay;
    boolean isAutoplay=false;
    String vimeoId;
    /**
     * Starts as an empty list, so after JSON parsing an element that is not a slideshow, or a
     * slideshow without an "images" array, holds an empty list rather than null.
     */
    List<SlideShowPojo> slideshow=new ArrayList<>();
    String asarea;
    String hideborder;
    /**
     * Comma-separated ids that the JSON constructor hands out to slideshow images by position.
     */
    String sourceIds;

    public Elements_pojo() {
    }

    /**
     * Rebuilds an element from a Parcel written by writeToParcel. Parcel values carry no keys, so
     * each read must sit at the same position as its write. A new field has to be added at the
     * same point in both methods.
     */
    protected Elements_pojo(Parcel in) {
        name = in.readString();
        tooltip = in.readString();
        elementType = in.readString();
        elementX = in.readString();
        elementY = in.readString();
        elementW = in.readString();
        elementH = in.readString();
        elementUrl = in.readString();
        source = in.readString();
        source_id = in.readString();
        youtubeId = in.readString();
        autoPlay = in.readString();
        vimeoId = in.readString();
        asarea = in.readString();
        hideborder = in.readString();
        // Slides are read between hideborder and sourceIds because writeToParcel writes them
        // there; SlideShowPojo.CREATOR rebuilds each entry.
        slideshow=in.createTypedArrayList(SlideShowPojo.CREATOR);
        // The flag is not stored in the Parcel; it is recomputed from the autoPlay string just
        // read, giving the same value the JSON constructor derived.
        isAutoplay=isAutoplay(autoPlay);
        sourceIds=in.readString();
    }

    /**
     * Fills the fields from one JSON element. sourceIds is read before the slides are built
     * because each slide takes its id from it, and the autoplay flag is derived last from the
     * stored autoPlay string. A JSONException from reading "images" or one of its entries reaches
     * the caller.
     */
    public Elements_pojo(JSONObject element) throws JSONException {
        setElementType(Global_function.hasJsonString(element,Commons.TYPE));
        setTooltip(Global_function.hasJsonString(element,"tooltip"));
        setSource(Global_function.hasJsonString(element,"source"));
        setSource_id(Global_function.hasJsonString(element,"source_id"));
        setAutoPlay(Global_function.hasJsonString(element,"autoplay"));
        setYoutubeId(Global_function.hasJsonString(element,"youtube_id"));
        setVimeoId(Global_function.hasJsonString(element,"vimeo_id"));
        setSourceIds(Global_function.hasJsonString(element,"source_ids"));
        // Stays an empty array when sourceIds is empty, so every image then falls back to
        // source_id. String.split drops trailing empty pieces: "7,9," gives two ids, while "7,,9"
        // gives an empty id to the second image.
        String[] id_array = new String[0];
        if (getSourceIds().length()!=0)
            id_array=getSourceIds().split(",");
        // Slides are built only for the type "slideshow"; every other type keeps the empty list
        // from the field initializer.
        if (getElementType().equals("slideshow")) {
            if (element.has("images")) {
                JSONArray slideArray = element.getJSONArray("images");
                for (int j = 0; j < slideArray.length(); j++) {
                    JSONObject slideObject = slideArray.getJSONObject(j);
                    // Ids pair with images by position: with "a,b" the first image gets "a" and
                    // the second gets "b". Images past the last id fall back to source_id.
                    SlideShowPojo slideShow = new SlideShowPojo(slideObject,id_array.length<=j?getSource_id():id_array[j]);
                    slideshow.add(slideShow);
                }
            }
            setSlideshow(slideshow);
        }
        setAsarea(Global_function.hasJsonString(element,"asarea"));
        setHideborder(Global_function.hasJsonString(element,"hideborder"));
        setName(Global_function.hasJsonString(element,"name"));
        setElementX(Global_function.hasJsonString(element,"x"));
        setElementY(Global_function.hasJsonString(element,"y"));
        setElementW(Global_function.hasJsonString(element,"w"));
        setElementH(Global_function.hasJsonString(element,"h"));
        setElementUrl(Global_function.hasJsonString(element,Commons.URL));


        // Uses the autoPlay field set near the top of this constructor, so "1" gives true and "0"
        // or any other string gives false.
        setAutoplay(isAutoplay(autoPlay));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getElementX() {
        return elementX;
    }

    public void setElementX(String elementX) {
        this.elementX = elementX;
    }

    public String getElementY() {
        return elementY;
    }

    public void setElementY(String elementY) {
        this.elementY = elementY;
    }

    public String getElementW() {
        return elementW;
    }

    public void setElementW(String elementW) {
        this.elementW = elementW;
    }

    public String getElementH() {
        return elementH;
    }

    public void setElementH(String elementH) {
        this.elementH = elementH;
    }

    public String getElementUrl() {
        return elementUrl;
    }

    public void setElementUrl(String elementUrl) {
        this.elementUrl = elementUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(String autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getVimeoId() {
        return vimeoId;
    }

    public void setVimeoId(String vimeoId) {
        this.vimeoId = vimeoId;
    }

    public List<SlideShowPojo> getSlideshow() {
        return slideshow;
    }

    public void setSlideshow(List<SlideShowPojo> slideshow) {
        this.slideshow = slideshow;
    }

    public String getAsarea() {
        return asarea;
    }

    public void setAsarea(String asarea) {
        this.asarea = asarea;
    }

    public String getHideborder() {
        return hideborder;
    }

    public void setHideborder(String hideborder) {
        this.hideborder = hideborder;
    }

    public String getSourceIds() {
        return sourceIds;
    }

    public void setSourceIds(String sourceIds) {
        this.sourceIds = sourceIds;
    }

    public boolean isAutoplay() {
        return isAutoplay;
    }

    public void setAutoplay(boolean autoplay) {
        isAutoplay = autoplay;
    }


    /**
     * Parcelable requires this: Android calls it to rebuild single elements and element arrays
     * from a Parcel, and it delegates to the protected Parcel constructor.
     */
    public static final Creator<Elements_pojo> CREATOR = new Creator<Elements_pojo>() {
        @Override
        public Elements_pojo createFromParcel(Parcel in) {
            return new Elements_pojo(in);
        }

        @Override
        public Elements_pojo[] newArray(int size) {
            return new Elements_pojo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(tooltip);
        parcel.writeString(elementType);
        parcel.writeString(elementX);
        parcel.writeString(elementY);
        parcel.writeString(elementW);
        parcel.writeString(elementH);
        parcel.writeString(elementUrl);
        parcel.writeString(source);
        parcel.writeString(source_id);
        parcel.writeString(youtubeId);
        parcel.writeString(autoPlay);
        parcel.writeString(vimeoId);
        parcel.writeString(asarea);
        parcel.writeString(hideborder);
        parcel.writeTypedList(slideshow);
        parcel.writeString(sourceIds);
    }

    /**
     * Only the exact string "1" counts as on; "true", " 1" and "01" all give false. It shares its
     * name with the public getter and differs from it only by taking a parameter.
     */
    private boolean isAutoplay(String autoplay){
        if(autoplay.equals("1")){
            return true;
        }else {
            return false;
        }
    }




    @Override
    public int describeContents() {
        return 0;
    }
}
