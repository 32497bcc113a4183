package com.fenrivex.showcase.android.navigationClasses;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.billingclient.api.SkuDetails;
import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.adapter.Subscription_adapter;
import com.fenrivex.showcase.android.billing.AppBillingProvider;
import com.fenrivex.showcase.android.billing.BillingProvider;
import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.global.AlertDialogs;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Subscription_pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriptions panel of the drawer: the terms row and every stored subscription with its
 * store price, each marked when Play reports it as held. A tap on one that is not held starts its
 * purchase.
 */
public class Subscription {

    /**
     * Set while a purchase started here is under way; MainActivity_Dynamic clears it.
     */
    public boolean isSubscribing;
    Activity activity;
    ListView lv;
    Subscription_adapter adapter;
    BillingProvider billingProvider;
    List<Subscription_pojo> subscription_list = new ArrayList<>();
    private static Subscription mInstance = null;

    public static synchronized Subscription getInstance() {
        if (mInstance == null) {
            mInstance = new Subscription();
        }
        return mInstance;
    }

    /**
     * The list is inflated into ll_navigation_subscription the first time for each activity and
     * read again from the database on every call.
     */
    public void handleView(Activity activity) {
        this.activity = activity;
        billingProvider = AppBillingProvider.getInstance(activity.getApplicationContext());
        LinearLayout ll_subscription = activity.findViewById(R.id.ll_navigation_subscription);
        if (ll_subscription.getChildCount() == 0) {
            LayoutInflater.from(activity).inflate(R.layout.subscription_view, ll_subscription, true);
        }
        lv = activity.findViewById(R.id.lv_subscription);
        DatabaseHelper databaseHelper = MyApplication.getInstance().getDatabase();
        subscription_list = new ArrayList<>();
        String privacy_url = "", terms_of_service_url = "";
        // The terms row has no description, so the adapter shows it as the policy row; it comes
        // first, as the adapter's close button removes the first row.
        List<Subscription_pojo> terms_list = databaseHelper.getAllTermsServices();
        if (terms_list.size() != 0) {
            Subscription_pojo terms = terms_list.get(0);
            privacy_url = terms.getPolicy_url();
            terms_of_service_url = terms.getTerms_services();
            subscription_list.add(terms);
        }
        for (Subscription_pojo subscription_pojo : databaseHelper.getAllSubscriptions()) {
            subscription_pojo.setSubscribed(billingProvider.isSubscribedInGooglePLay(subscription_pojo.getGp_product_id()));
            subscription_list.add(subscription_pojo);
        }
        adapter = new Subscription_adapter(activity, subscription_list, this, privacy_url, terms_of_service_url);
        lv.setAdapter(adapter);
    }

    /**
     * Called by Subscription_adapter for a tapped subscription row.
     */
    public void setOnClickListener(Subscription_pojo subscription_pojo) {
        final String productId = subscription_pojo.getGp_product_id();
        if (billingProvider.isSubscribedInGooglePLay(productId)) {
            AlertDialogs.getToastMessage(activity, Global_function.getLanguageText(Commons.ALREADY_SUBSCRIPTION));
            return;
        }
        isSubscribing = true;
        billingProvider.getProductDetails(productId, BillingProvider.SUBSCRIPTION_PRODUCT_TYPE, new BillingProvider.ProductDetailsListener() {
            @Override
            public void onSkuDetailsReady(List<SkuDetails> skuDetailsList) {
                for (SkuDetails details : skuDetailsList) {
                    if (details.getSku().equals(productId)) {
                        billingProvider.buyProduct(details.getOriginalJson(), activity);
                        return;
                    }
                }
                isSubscribing = false;
            }
        });
    }
}
