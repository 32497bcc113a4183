// Part of the Play Billing stand-in (no class of the library): what the Play store app would answer. This one holds the product catalogue and no purchase; a test may put a subclass in BillingClient.store.
package com.android.billingclient.api;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PlayStore {

    /**
     * The products of catalogue.json (a resource beside this class) with the given type and SKUs.
     */
    public List<SkuDetails> skuDetails(String skuType, List<String> skus) {
        List<SkuDetails> found = new ArrayList<>();
        try (InputStream in = PlayStore.class.getResourceAsStream("catalogue.json")) {
            if (in == null) {
                throw new IllegalStateException("catalogue.json is not on the class path");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            JSONArray products = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                SkuDetails details = new SkuDetails(products.getJSONObject(i).toString());
                if (details.getType().equals(skuType) && skus.contains(details.getSku())) {
                    found.add(details);
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read catalogue.json", e);
        }
        return found;
    }

    /**
     * Purchases of the given type that this user owns: none.
     */
    public List<Purchase> purchases(String skuType) {
        return new ArrayList<>();
    }

    /**
     * The purchase screen. null means the user left it without buying, which is all that happens
     * here.
     */
    public List<Purchase> launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        return null;
    }

    /**
     * A BillingResponseCode. Nothing is owned, so no token is known.
     */
    public int acknowledge(String purchaseToken) {
        return BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
    }
}
