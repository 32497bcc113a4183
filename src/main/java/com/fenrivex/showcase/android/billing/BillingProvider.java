/*
 * Describes a billing service that connects to Play Billing, fetches product details, launches
 * purchases and checks ownership, reporting results through callbacks. BillingProviderListener
 * receives purchase results, errors and connection changes, while ProductDetailsListener receives
 * the results of product detail queries.
 */
package com.fenrivex.showcase.android.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingProvider {
    interface BillingProviderListener {
        void onPurchasesUpdated(Purchase purchase);

        void onPurchasesError(int errorCode, String errorMessage);

        void onBillingServiceConnected(boolean isConnected);
    }

    interface ProductDetailsListener {
        void onSkuDetailsReady(List<SkuDetails> skuDetailsList);
    }

    /**
     * These are the product type strings passed as productType to the detail queries and used when
     * checking owned subscriptions and in-app products.
     */
    String SUBSCRIPTION_PRODUCT_TYPE = BillingClient.SkuType.SUBS;
    String INAPP_PRODUCT_TYPE = BillingClient.SkuType.INAPP;

    void connectToPlayBillingService();

    void getProductListDetails(List<String> productIds, String productType,
                               ProductDetailsListener productDetailsListener);

    void getProductDetails(String productId, String productType,
                           ProductDetailsListener productDetailsListener);

    void buyProduct(String productId, Activity activity);

    boolean isPurchasedInGooglePLay(String productId);
    boolean isSubscribedInGooglePLay(String productId);

    void addListener(BillingProviderListener purchaseUpdateListener);

    void removeListener(BillingProviderListener purchaseUpdateListener);
}
