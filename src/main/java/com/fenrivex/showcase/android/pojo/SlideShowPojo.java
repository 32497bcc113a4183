package com.fenrivex.showcase.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;

import io.realm.RealmObject;
import io.realm.com_fenrivex_showcase_android_pojo_SlideShowPojoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.json.JSONObject;

/**
 * A slide-show image that Realm stores and that can also travel in a Parcel. source_id links it to
 * its owner.
 */
public class SlideShowPojo extends RealmObject implements Parcelable,
        com_fenrivex_showcase_android_pojo_SlideShowPojoRealmProxyInterface {
    String title, original, big, thumb, source_id;

    /**
     * Realm's generated proxy subclass needs its object context injected before any field is
     * touched, so each constructor does this first.
     */
    public SlideShowPojo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public SlideShowPojo(JSONObject jsonObject, String source_id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // source_id comes from the caller, not from the JSON.
        setSource_id(source_id);
        setTitle(Global_function.hasJsonString(jsonObject, Commons.TITLE));
        setOriginal(Global_function.hasJsonString(jsonObject, "original"));
        setBig(Global_function.hasJsonString(jsonObject, "big"));
        setThumb(Global_function.hasJsonString(jsonObject, "thumb"));

    }

    /**
     * Reads title, original, big, thumb, source_id in exactly the order writeToParcel writes them.
     * Changing the order in only one place swaps fields.
     */
    protected SlideShowPojo(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$title(in.readString());
        realmSet$original(in.readString());
        realmSet$big(in.readString());
        realmSet$thumb(in.readString());
        realmSet$source_id(in.readString());
    }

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

    /**
     * The getters and setters go through realmGet$/realmSet$ so that a managed proxy, which
     * overrides those, serves the stored values.
     */
    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getOriginal() {
        return realmGet$original();
    }

    public void setOriginal(String original) {
        realmSet$original(original);
    }

    public String getBig() {
        return realmGet$big();
    }

    public void setBig(String big) {
        realmSet$big(big);
    }

    public String getThumb() {
        return realmGet$thumb();
    }

    public void setThumb(String thumb) {
        realmSet$thumb(thumb);
    }

    public String getSource_id() {
        return realmGet$source_id();
    }

    public void setSource_id(String source_id) {
        realmSet$source_id(source_id);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(realmGet$title());
        parcel.writeString(realmGet$original());
        parcel.writeString(realmGet$big());
        parcel.writeString(realmGet$thumb());
        parcel.writeString(realmGet$source_id());
    }

    /**
     * Plain field access. It is used only for unmanaged objects, because a managed proxy overrides
     * these.
     */
    @Override
    public String realmGet$big() {
        return big;
    }

    @Override
    public String realmGet$original() {
        return original;
    }

    @Override
    public String realmGet$source_id() {
        return source_id;
    }

    @Override
    public String realmGet$thumb() {
        return thumb;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$big(String big) {
        this.big = big;
    }

    @Override
    public void realmSet$original(String original) {
        this.original = original;
    }

    @Override
    public void realmSet$source_id(String source_id) {
        this.source_id = source_id;
    }

    @Override
    public void realmSet$thumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

}
