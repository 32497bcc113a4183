/*
 * Models one document as the app holds it: metadata, cover URLs, premium and teaser settings, PDF
 * URLs, validity dates, access tags and subscriptions, plus local state such as download progress,
 * the local PDF path and the current page. The JSON constructor fills most fields from a document
 * object and its nested settings object. Collection, section, pricing and UI flags are left for
 * callers to set through setters. The Parcelable methods carry the fields between Android
 * components, with writeToParcel and the Parcel constructor sharing one fixed field order.
 */
package com.fenrivex.showcase.android.pojo;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Documents_pojo implements Parcelable ,Cloneable {

    /**
     * Neither written to nor read from the parcel, so an instance rebuilt by CREATOR always has 0
     * here.
     */
    int progress_percentage;
    String document_id;
    String document_slug;
    String document_title;
    String document_description;
    /**
     * Both cover and coverTab come from Global_function.setCoverSizeUrl with the same raw cover
     * URL and cover_size; coverTab is the variant made with the final flag set to true.
     */
    String cover;
    String coverTab;
    String cover_size;
    /**
     * Read with JSONObject.getDouble, so a missing or non-numeric width or height makes the JSON
     * constructor throw.
     */
    double width;
    double height;
    String pages;
    String privacy_mode;
    boolean magazine_premium_blurred;
    String magazine_premium_blurred_page_range;
    boolean magazine_page_teaser;
    String magazine_page_teaser_page_range;
    String magazine_page_teaser_url;
    String magazine_page_teaser_image_url;
    String sha_checksum;
    String pdf_url;
    String full_pdf_url;
    String date_valid_from;
    String date_valid_until;
    /**
     * The constructor and the setter keep the caller's list reference, so later changes to that
     * list show up here too.
     */
    List<String> access_tags_list;
    List<String> subscriptions_list;
    /**
     * Local state that the JSON never sets; it is still carried through the parcel.
     */
    boolean isCurrentlyDownloading;
    boolean isRestorePurchaseRequired;
    boolean isAttached;
    /**
     * Filled from Global_function.getPdfAvail for the document id when built from JSON, not from
     * any JSON key.
     */
    String pdf_path;
    /**
     * Set to 1 by the JSON constructor; BookmarkPojo copies this value when a bookmark is made
     * from the document.
     */
    int page_no;
    /**
     * Not set by the JSON constructor; callers assign it together with collection_type and
     * section_id.
     */
    String collection_id;
    String collection_type;
    String section_id;
    String signed_qss;
    /**
     * Read from the settings object; the getter turns null into an empty string.
     */
    String gp_product_id;
    String price;
    boolean isDownloadable;
    /**
     * A null value counts as downloadable in hasDownloadAvailablePricingType.
     */
    String pricingType;
    boolean isNewBadgeVisible;
    boolean isReloadVisible;
    boolean isPreviewButton;

    public Documents_pojo() {
    }

    /**
     * Builds the document from one JSON object. Width, height, the settings object and
     * new_badge_visible are read with the throwing get* calls, so a missing or wrongly typed value
     * there raises JSONException; the other keys go through Global_function.hasJsonString. The
     * access tag and subscription lists come from the caller, not from the object.
     */
    public Documents_pojo(Activity activity,JSONObject object, List<String> access_tags_list,
                          List<String> subscriptions_list) throws JSONException {


        // document_id is set first because setCoverSizeUrl and getPdfAvail below both take it.
        setDocument_id(Global_function.hasJsonString(object, Commons.ID));
        setDocument_slug(Global_function.hasJsonString(object, Commons.SLUG));
        setDocument_title(Global_function.hasJsonString(object, Commons.TITLE));
        setDocument_description(Global_function.hasJsonString(object, Commons.DESCRIPTION));

        if (getDocument_id().equals("")) {
            System.out.println("");
        }
        // The phone and tab covers differ only in the last argument, false here and true for
        // coverTab.
        setCover(Global_function.setCoverSizeUrl(getDocument_id(), activity,
                Global_function.hasJsonString(object, "cover"),
                Global_function.hasJsonString(object, Commons.COVER_SIZE),false));

        setCoverTab(Global_function.setCoverSizeUrl(getDocument_id(), activity,
                Global_function.hasJsonString(object, "cover"),
                Global_function.hasJsonString(object, Commons.COVER_SIZE),true));

        setCover_size(Global_function.hasJsonString(object, Commons.COVER_SIZE));
        setWidth(object.getDouble(Commons.WIDTH));
        setHeight(object.getDouble(Commons.HEIGHT));
        setCover_size(Global_function.hasJsonString(object, Commons.COVER_SIZE));
        setPages(Global_function.hasJsonString(object, Commons.PAGES));

        // Privacy, premium, teaser, product id and validity-date keys are read from this nested
        // settings object; id, title, cover, sizes, checksum and PDF URLs come from the top-level
        // object.
        JSONObject objSettings = object.getJSONObject(Commons.SETTINGS);
        setPrivacy_mode(Global_function.hasJsonString(objSettings, Commons.PRIVACY_MODE));

        String premium_blurred = Global_function.hasJsonString(objSettings, Commons.MAGAZINE_PREMIUM_BLURRED);
        // The match is exact and case-sensitive: "true" or "1" gives true, while "TRUE", "yes" or
        // "0" all give false.
        if (premium_blurred.equals("true") || premium_blurred.equals("1")) {
            setMagazine_premium_blurred(true);
        } else {
            setMagazine_premium_blurred(false);
        }


        // Uses the same rule as the premium flag: only "true" or "1" turns the teaser on.
        String page_teaser = Global_function.hasJsonString(objSettings, "magazine_page_teaser");
        if (page_teaser.equals("true") || page_teaser.equals("1")) {
            setMagazine_page_teaser(true);
        } else {
            setMagazine_page_teaser(false);
        }

        setMagazine_page_teaser_page_range(Global_function.hasJsonString(objSettings, "magazine_page_teaser_page_range"));
        setMagazine_page_teaser_url(Global_function.hasJsonString(objSettings, "magazine_page_teaser_url"));
        setMagazine_page_teaser_image_url(Global_function.hasJsonString(objSettings, "magazine_page_teaser_image_url"));

        setGp_product_id(Global_function.hasJsonString(objSettings, Commons.GP_PRODUCT_ID));


        setMagazine_premium_blurred_page_range(Global_function.hasJsonString(objSettings, Commons.MAGAZINE_PREMIUM_BLURRED_PAGE_RANGE));
        setSha_checksum(Global_function.hasJsonString(object, Commons.SHA1_CHECKSUM));
        setSubscriptions_list(subscriptions_list);
        setPdf_url(Global_function.hasJsonString(object, Commons.PDF));
        setFull_pdf_url(Global_function.hasJsonString(object, Commons.FULL_PDF));
        // The validity dates are kept as the raw strings from settings; nothing here parses them.
        setDate_valid_from(Global_function.hasJsonString(objSettings, "date_validity_from"));
        setDate_valid_until(Global_function.hasJsonString(objSettings, "date_validity_until"));
        setAccess_tags_list(access_tags_list);
        // Every freshly parsed document starts at page 1.
        setPage_no(1);
        setPdf_path(Global_function.getPdfAvail(getDocument_id()));


        // getBoolean throws if the key is absent, so a missing badge flag fails the whole parse
        // instead of defaulting to false.
        if (object.getBoolean("new_badge_visible")) {
            setNewBadgeVisible(true);
        } else {
            setNewBadgeVisible(false);
        }

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each boolean travels as one
     * byte, where any nonzero byte means true, and the two string lists come back as new
     * ArrayLists built from the parcel.
     */
    protected Documents_pojo(Parcel in) {

        collection_id = in.readString();
        collection_type = in.readString();
        section_id = in.readString();
        document_id = in.readString();
        document_slug = in.readString();
        document_title = in.readString();
        document_description = in.readString();
        cover = in.readString();
        coverTab = in.readString();
        cover_size = in.readString();
        width = in.readDouble();
        height = in.readDouble();
        pages = in.readString();
        privacy_mode = in.readString();
        magazine_premium_blurred = in.readByte() != 0;
        magazine_premium_blurred_page_range = in.readString();
        magazine_page_teaser = in.readByte() != 0;
        magazine_page_teaser_page_range = in.readString();
        magazine_page_teaser_url = in.readString();
        magazine_page_teaser_image_url = in.readString();
        sha_checksum = in.readString();
        pdf_url = in.readString();
        full_pdf_url = in.readString();
        date_valid_from = in.readString();
        date_valid_until = in.readString();
        access_tags_list = in.createStringArrayList();
        subscriptions_list = in.createStringArrayList();
        isCurrentlyDownloading = in.readByte() != 0;
        isRestorePurchaseRequired = in.readByte() != 0;
        isAttached = in.readByte() != 0;
        pdf_path = in.readString();
        page_no = in.readInt();
        signed_qss = in.readString();
        gp_product_id = in.readString();
        price = in.readString();
        pricingType = in.readString();
        isNewBadgeVisible = in.readByte() != 0;
        isReloadVisible = in.readByte() != 0;
        isDownloadable = in.readByte() != 0;
        isPreviewButton = in.readByte() != 0;
    }

    /**
     * Returns an empty string for both null and empty values, so callers can compare it or pass it
     * on without a null check.
     */
    public String getGp_product_id() {

        if (gp_product_id == null || gp_product_id.length() == 0) {
            return "";
        }

        return gp_product_id;
    }

    public boolean isDownloadable() {
        return isDownloadable;
    }

    public void setDownloadable(boolean downloadable) {
        isDownloadable = downloadable;
    }

    public boolean isReloadVisible() {
        return isReloadVisible;
    }

    public void setReloadVisible(boolean reloadVisible) {
        isReloadVisible = reloadVisible;
    }

    public boolean isNewBadgeVisible() {
        return isNewBadgeVisible;
    }

    public void setNewBadgeVisible(boolean newBadgeVisible) {
        isNewBadgeVisible = newBadgeVisible;
    }

    public void setGp_product_id(String gp_product_id) {
        this.gp_product_id = gp_product_id;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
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

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSigned_qss() {
        return signed_qss;
    }

    public void setSigned_qss(String signed_qss) {
        this.signed_qss = signed_qss;
    }

    public String getDocument_id() {
        return document_id;
    }

    public void setDocument_id(String document_id) {
        this.document_id = document_id;
    }

    public String getDocument_slug() {
        return document_slug;
    }

    public void setDocument_slug(String document_slug) {
        this.document_slug = document_slug;
    }

    public String getDocument_title() {
        return document_title;
    }

    public void setDocument_title(String document_title) {
        this.document_title = document_title;
    }

    public String getDocument_description() {
        return document_description;
    }

    public void setDocument_description(String document_description) {
        this.document_description = document_description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }


    public String getCoverTab() {
        return coverTab;
    }

    public void setCoverTab(String coverTab) {
        this.coverTab = coverTab;
    }

    public String getCover_size() {
        return cover_size;
    }

    public void setCover_size(String cover_size) {
        this.cover_size = cover_size;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getPrivacy_mode() {
        return privacy_mode;
    }

    public void setPrivacy_mode(String privacy_mode) {
        this.privacy_mode = privacy_mode;
    }

    public boolean isMagazine_premium_blurred() {
        return magazine_premium_blurred;
    }

    public void setMagazine_premium_blurred(boolean magazine_premium_blurred) {
        this.magazine_premium_blurred = magazine_premium_blurred;
    }

    public String getMagazine_premium_blurred_page_range() {
        return magazine_premium_blurred_page_range;
    }

    public void setMagazine_premium_blurred_page_range(String magazine_premium_blurred_page_range) {
        this.magazine_premium_blurred_page_range = magazine_premium_blurred_page_range;
    }

    public String getSha_checksum() {
        return sha_checksum;
    }

    public void setSha_checksum(String sha_checksum) {
        this.sha_checksum = sha_checksum;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public boolean isCurrentlyDownloading() {
        return isCurrentlyDownloading;
    }

    public void setCurrentlyDownloading(boolean currentlyDownloading) {
        isCurrentlyDownloading = currentlyDownloading;
    }

    public String getPdf_path() {
        return pdf_path;
    }

    public void setPdf_path(String pdf_path) {
        this.pdf_path = pdf_path;
    }

    public String getDate_valid_from() {
        return date_valid_from;
    }

    public void setDate_valid_from(String date_valid_from) {
        this.date_valid_from = date_valid_from;
    }

    public String getDate_valid_until() {
        return date_valid_until;
    }

    public void setDate_valid_until(String date_valid_until) {
        this.date_valid_until = date_valid_until;
    }

    public List<String> getAccess_tags_list() {
        return access_tags_list;
    }

    public void setAccess_tags_list(List<String> access_tags_list) {
        this.access_tags_list = access_tags_list;
    }

    public String getFull_pdf_url() {
        return full_pdf_url;
    }

    public void setFull_pdf_url(String full_pdf_url) {
        this.full_pdf_url = full_pdf_url;
    }

    public List<String> getSubscriptions_list() {
        return subscriptions_list;
    }

    public void setSubscriptions_list(List<String> subscriptions_list) {
        this.subscriptions_list = subscriptions_list;
    }

    public boolean isRestorePurchaseRequired() {
        return isRestorePurchaseRequired;
    }

    public void setRestorePurchaseRequired(boolean restorePurchaseRequired) {
        isRestorePurchaseRequired = restorePurchaseRequired;
    }

    public boolean isAttached() {
        return isAttached;
    }

    public void setAttached(boolean attached) {
        isAttached = attached;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricingType() {
        return pricingType;
    }

    public void setPricingType(String pricingType) {
        this.pricingType = pricingType;
    }
    /**
     * True when pricingType is unset (null) or exactly "download_available". Any other value,
     * including the empty string, gives false.
     */
    public boolean hasDownloadAvailablePricingType(){
        return pricingType == null || pricingType.equals("download_available");
    }
    public boolean isPreviewButton() {
        return isPreviewButton;
    }

    public void setPreviewButton(boolean previewButton) {
        isPreviewButton = previewButton;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(collection_id);
        dest.writeString(collection_type);
        dest.writeString(section_id);
        dest.writeString(document_id);
        dest.writeString(document_slug);
        dest.writeString(document_title);
        dest.writeString(document_description);
        dest.writeString(cover);
        dest.writeString(coverTab);
        dest.writeString(cover_size);
        dest.writeDouble(width);
        dest.writeDouble(height);
        dest.writeString(pages);
        dest.writeString(privacy_mode);
        // Booleans are written as a 1 or 0 byte, which the Parcel constructor maps back with != 0.
        dest.writeByte((byte) (magazine_premium_blurred ? 1 : 0));
        dest.writeString(magazine_premium_blurred_page_range);
        dest.writeByte((byte) (magazine_page_teaser ? 1 : 0));
        dest.writeString(magazine_page_teaser_page_range);
        dest.writeString(magazine_page_teaser_url);
        dest.writeString(magazine_page_teaser_image_url);
        dest.writeString(sha_checksum);
        dest.writeString(pdf_url);
        dest.writeString(full_pdf_url);
        dest.writeString(date_valid_from);
        dest.writeString(date_valid_until);
        // Written as string lists so the Parcel constructor can rebuild them with
        // createStringArrayList.
        dest.writeStringList(access_tags_list);
        dest.writeStringList(subscriptions_list);
        dest.writeByte((byte) (isCurrentlyDownloading ? 1 : 0));
        dest.writeByte((byte) (isRestorePurchaseRequired ? 1 : 0));
        dest.writeByte((byte) (isAttached ? 1 : 0));
        dest.writeString(pdf_path);
        dest.writeInt(page_no);
        dest.writeString(signed_qss);
        dest.writeString(gp_product_id);
        dest.writeString(price);
        dest.writeString(pricingType);
        dest.writeByte((byte) (isNewBadgeVisible ? 1 : 0));
        dest.writeByte((byte) (isReloadVisible ? 1 : 0));
        dest.writeByte((byte) (isDownloadable ? 1 : 0));
        dest.writeByte((byte) (isPreviewButton ? 1 : 0));
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<Documents_pojo> CREATOR = new Creator<Documents_pojo>() {
        @Override
        public Documents_pojo createFromParcel(Parcel in) {
            return new Documents_pojo(in);
        }

        @Override
        public Documents_pojo[] newArray(int size) {
            return new Documents_pojo[size];
        }
    };

    public int getProgress_percentage() {
        return progress_percentage;
    }

    public void setProgress_percentage(int progress_percentage) {
        this.progress_percentage = progress_percentage;
    }

    public boolean isMagazine_page_teaser() {
        return magazine_page_teaser;
    }

    public void setMagazine_page_teaser(boolean magazine_page_teaser) {
        this.magazine_page_teaser = magazine_page_teaser;
    }

    public String getMagazine_page_teaser_page_range() {
        return magazine_page_teaser_page_range;
    }

    public void setMagazine_page_teaser_page_range(String magazine_page_teaser_page_range) {
        this.magazine_page_teaser_page_range = magazine_page_teaser_page_range;
    }

    public String getMagazine_page_teaser_url() {
        return magazine_page_teaser_url;
    }

    public void setMagazine_page_teaser_url(String magazine_page_teaser_url) {
        this.magazine_page_teaser_url = magazine_page_teaser_url;
    }

    public String getMagazine_page_teaser_image_url() {
        return magazine_page_teaser_image_url;
    }

    public void setMagazine_page_teaser_image_url(String magazine_page_teaser_image_url) {
        this.magazine_page_teaser_image_url = magazine_page_teaser_image_url;
    }

}
