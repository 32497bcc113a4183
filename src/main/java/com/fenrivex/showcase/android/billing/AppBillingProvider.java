/*
 * Wraps one Play Billing BillingClient per process and turns its callbacks into notifications for
 * the registered BillingProviderListeners. Callers connect first and wait for
 * onBillingServiceConnected(true), because every query and buy method throws while the client is
 * not ready. A purchase runs in stages: buyProduct remembers the SKU, onPurchasesUpdated keeps the
 * matching purchases, and each unacknowledged one is held in lastPurchaseToAcknowledge until its
 * acknowledgement response reports it to listeners. If the service disconnects, the code
 * reconnects at once and tells listeners the connection is down.
 */
package com.fenrivex.showcase.android.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import timber.log.Timber;

public class AppBillingProvider implements BillingProvider, BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile AppBillingProvider INSTANCE;
    private BillingClient billingClient;
    private List<BillingProviderListener> purchaseUpdateListeners = new ArrayList<>();
    private Purchase lastPurchaseToAcknowledge;
    private String lastProductToBuySku;

    /**
     * This object is registered as the PurchasesUpdatedListener, so results of launched purchase
     * flows arrive in onPurchasesUpdated.
     */
    private AppBillingProvider(Context context) {
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static AppBillingProvider getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppBillingProvider.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppBillingProvider(context);
                }
            }
        }

        return INSTANCE;
    }

    @Override
    public void connectToPlayBillingService() {
        // Passes this object as the state listener, so the outcome arrives in
        // onBillingSetupFinished or onBillingServiceDisconnected.
        billingClient.startConnection(this);
    }

    @Override
    public void getProductListDetails(List<String> productIds, String productType, final ProductDetailsListener listener) {
        // Throws an IllegalStateException instead of queueing the request; callers should wait for
        // onBillingServiceConnected(true).
        if (!billingClient.isReady()) {
            Timber.e("Billing client is not ready.");
            throw new IllegalStateException();
        }

        final List<String> skuList = new ArrayList<>(productIds);
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(productType)
                .build();

        billingClient.querySkuDetailsAsync(skuDetailsParams,
                (billingResult, skuDetailsList) -> {
                    // A null result becomes an empty list, so the listener always receives a
                    // non-null list. billingResult is not passed on, so a failed query looks the
                    // same as one that found no products.
                    if (skuDetailsList == null) {
                        skuDetailsList = new ArrayList<>();
                    }
                    listener.onSkuDetailsReady(skuDetailsList);
                });
    }

    @Override
    public void getProductDetails(String productId, String productType, final ProductDetailsListener listener) {
        if (!billingClient.isReady()) {
            Timber.e("Billing client is not ready.");
            throw new IllegalStateException();
        }

        // A single-item SKU list, so the query and callback work the same way as in
        // getProductListDetails.
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);

        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(productType)
                .build();

        billingClient.querySkuDetailsAsync(skuDetailsParams,
                (billingResult, skuDetailsList) -> {
                    if (skuDetailsList == null) {
                        skuDetailsList = new ArrayList<>();
                    }
                    listener.onSkuDetailsReady(skuDetailsList);
                });
    }

    @Override
    public void buyProduct(String productId, @NonNull Activity activity) {
        if (!billingClient.isReady()) {
            Timber.e("Billing client is not ready.");
            throw new IllegalStateException();
        }
        try {
            // The SkuDetails constructor parses JSON, so productId must hold a SkuDetails JSON
            // string such as getOriginalJson() of a queried item. Malformed text throws
            // JSONException; the catch logs it, clears the SKU and launches no flow.
            SkuDetails product = new SkuDetails(productId);
            // The SKU is kept so that handleSuccessfulPurchase acknowledges only the purchase that
            // matches this flow.
            lastProductToBuySku = product.getSku();
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(product)
                    .build();
            billingClient.launchBillingFlow(activity, flowParams);
        } catch (JSONException e) {
            Timber.e("Failed to launch purchase flow with a reason: %s", e.getLocalizedMessage());
            lastProductToBuySku = null;
        }
    }

    @Override
    public boolean isPurchasedInGooglePLay(String productId) {
        if (!billingClient.isReady()) {
            Timber.e("Billing client is not ready.");
            throw new IllegalStateException();
        }

        // Reads the purchases the client already holds for in-app products. The result is true
        // only for a matching SKU in PURCHASED state, so a PENDING purchase of the same SKU gives
        // false.
        Purchase.PurchasesResult result = billingClient.queryPurchases(INAPP_PRODUCT_TYPE);
        List<Purchase> purchases = result.getPurchasesList();
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(productId)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) return true;
            }
            return false;
        }
        return false;
    }
    @Override
    public boolean isSubscribedInGooglePLay(String productId) {
        if (!billingClient.isReady()) {
            Timber.e("Billing client is not ready.");
            throw new IllegalStateException();
        }

        // Same check as isPurchasedInGooglePLay but over subscriptions, again counting only the
        // PURCHASED state.
        Purchase.PurchasesResult result = billingClient.queryPurchases(SUBSCRIPTION_PRODUCT_TYPE);
        List<Purchase> purchases = result.getPurchasesList();
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(productId)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void addListener(BillingProviderListener purchaseUpdateListener) {
        // Duplicates are not checked, so a listener added twice is notified twice and needs two
        // removals.
        purchaseUpdateListeners.add(purchaseUpdateListener);
    }

    @Override
    public void removeListener(BillingProviderListener purchaseUpdateListener) {
        purchaseUpdateListeners.remove(purchaseUpdateListener);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Listeners hear only about a successful setup. A failed setup is logged and no listener
        // is called.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Timber.d("Billing setup finished successfully.");
            for (BillingProviderListener listener : purchaseUpdateListeners) {
                listener.onBillingServiceConnected(true);
            }
        } else {
            Timber.e("Billing setup failed with a reason: %s", billingResult.getDebugMessage());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        handleServiceDisconnected();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // An OK code with a null list also takes the error path. For example, a cancelled purchase
        // reports its non-OK code through onPurchasesError.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handleSuccessfulPurchase(purchases);
        } else {
            Timber.e("Error occurred when trying to purchase:" + billingResult.getDebugMessage()
                    + "response code:" + billingResult.getResponseCode());
            for (BillingProviderListener listener : purchaseUpdateListeners) {
                listener.onPurchasesError(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
        }
        // The SKU is cleared after every outcome. handleSuccessfulPurchase must run before this
        // line because it reads the field.
        lastProductToBuySku = null;
    }

    private void acknowledgePurchase(Purchase purchase) {
        // An already acknowledged purchase is reported at once. An unacknowledged one is reported
        // only after the acknowledge response returns OK.
        if (!purchase.isAcknowledged()) {
            lastPurchaseToAcknowledge = purchase;
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    acknowledgePurchaseResponseListener);
        } else {
            for (BillingProviderListener listener : purchaseUpdateListeners) {
                listener.onPurchasesUpdated(purchase);
            }
        }
    }

    private void handleSuccessfulPurchase(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Purchases of other SKUs, or of this SKU in PENDING state, are neither acknowledged
            // nor reported.
            if (lastProductToBuySku != null && lastProductToBuySku.equals(purchase.getSku())
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                acknowledgePurchase(purchase);
            }
        }
    }

    private void handleServiceDisconnected() {
        Timber.i("Google Play billing service is disconnected. Retrying to connect...");
        // The reconnect starts first and listeners then get false; a successful reconnect later
        // reports true through onBillingSetupFinished.
        connectToPlayBillingService();
        for (BillingProviderListener listener : purchaseUpdateListeners) {
            listener.onBillingServiceConnected(false);
        }
    }

    private final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener
            = new AcknowledgePurchaseResponseListener() {

        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // On OK the held purchase is reported. The field is cleared at the end whether
                // acknowledgement succeeded or failed.
                if (lastPurchaseToAcknowledge != null) {
                    for (BillingProviderListener listener : purchaseUpdateListeners) {
                        listener.onPurchasesUpdated(lastPurchaseToAcknowledge);
                    }
                }
            } else {
                Timber.e("Error occurred when trying to acknowledge:" + billingResult.getDebugMessage()
                        + "response code:" + billingResult.getResponseCode());
                for (BillingProviderListener listener : purchaseUpdateListeners) {
                    listener.onPurchasesError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }

            lastPurchaseToAcknowledge = null;
        }
    };
}
