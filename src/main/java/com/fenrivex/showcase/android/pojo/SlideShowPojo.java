/*
 * Holds one slide-show image entry: a title, three image strings named original, big and thumb,
 * and the id of the source it belongs to. It is stored by Realm and passed between Android
 * components as a Parcelable. Entries are filled from a JSONObject with the source id given by the
 * caller, or rebuilt from a Parcel.
 */
package com.fenrivex.showcase.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;

import io.realm.RealmObject;

import org.json.JSONObject;

public class SlideShowPojo extends RealmObject implements Parcelable {
    String title, original, big, thumb, source_id;

    /**
     * Realm needs a public no-argument constructor to create instances itself.
     */
    public SlideShowPojo() {
    }

    /**
     * source_id is not read from the JSON; the caller supplies it.
     */
    public SlideShowPojo(JSONObject jsonObject, String source_id) {
        setSource_id(source_id);
        setTitle(Global_function.hasJsonString(jsonObject, Commons.TITLE));
        setOriginal(Global_function.hasJsonString(jsonObject, "original"));
        setBig(Global_function.hasJsonString(jsonObject, "big"));
        setThumb(Global_function.hasJsonString(jsonObject, "thumb"));

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other swaps values between fields.
     */
    protected SlideShowPojo(Parcel in) {
        title = in.readString();
        original = in.readString();
        big = in.readString();
        thumb = in.readString();
        source_id = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<SlideShowPojo> CREATOR = new Creator<SlideShowPojo>() {
        @Override
        public SlideShowPojo createFromParcel(Parcel in) {
            return new SlideShowPojo(in);
        }

        @Override
        public SlideShowPojo[] newArray(int size) {
            return new SlideShowPojo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(original);
        parcel.writeString(big);
        parcel.writeString(thumb);
        parcel.writeString(source_id);
    }
}
