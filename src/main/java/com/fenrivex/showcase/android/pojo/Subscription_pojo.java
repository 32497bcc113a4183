/*
 * Describes one subscription product. The JSON constructor fills its id, dates, title,
 * description, product id and duration, while terms, policy string, price, the raw JSON string and
 * the subscribed flag are left for setters. getPrice never returns null, giving an empty string
 * until a price is set.
 */
package com.fenrivex.showcase.android.pojo;

import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;

import org.json.JSONObject;

/**
 * Subscription product data.
 */
public class Subscription_pojo {
    /**
     * Fields without a value stay null; isSubscribed starts false.
     */
    String subscriptionId, create_date, update_date, title, description, gp_product_id, duration, terms_services, policy_url, price,originalJson;

    boolean isSubscribed;

    public Subscription_pojo() {

    }

    /**
     * Only seven keys are read; terms_services, policy_url, price and originalJson remain null
     * after this constructor.
     */
    public Subscription_pojo(JSONObject jsonObject) {
        setSubscriptionId(Global_function.hasJsonString(jsonObject, Commons.ID));
        setCreate_date(Global_function.hasJsonString(jsonObject, Commons.CREATED_DATE));
        setUpdate_date(Global_function.hasJsonString(jsonObject, Commons.UPDATED_DATE));
        setTitle(Global_function.hasJsonString(jsonObject, Commons.TITLE));
        setDescription(Global_function.hasJsonString(jsonObject, Commons.DESCRIPTION));
        setGp_product_id(Global_function.hasJsonString(jsonObject, Commons.GP_PRODUCT_ID));
        setDuration(Global_function.hasJsonString(jsonObject, Commons.DURATION));
    }

    public String getTerms_services() {
        return terms_services;
    }

    public void setTerms_services(String terms_services) {
        this.terms_services = terms_services;
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGp_product_id() {
        return gp_product_id;
    }

    public void setGp_product_id(String gp_product_id) {
        this.gp_product_id = gp_product_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * No constructor sets this flag, so it stays false until this setter is called.
     */
    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    /**
     * A null price becomes "" so callers can show it without a null check; a stored empty price
     * also returns "", so callers cannot tell the two cases apart.
     */
    public String getPrice() {
        if (price != null)
            return price;
        else
            return "";

    }

    public void setPrice(String price) {
        this.price = price;
    }


    /**
     * Holds whatever raw JSON text a caller stores; the class neither parses nor checks it.
     */
    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }
}
