/*
 * Opens the Subscriptions drawer entry on a synced kiosk and checks its rows and the purchase
 * path. Row 0 is a policy text, and rows 1 and 2 are products whose titles and prices come from
 * the store's answer. BillingClient.store is a static, so the test swaps in PlayStore subclasses
 * and the @After method puts a plain one back. An unpaid store must leave both the local database
 * and the server without a purchase. A store that ends paid must reach the server and the database
 * and set the subscribed mark on the monthly row only.
 */
package com.fenrivex.showcase.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.fenrivex.showcase.android.java.MyApplication;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Subscriptions entry: the synced subscriptions with store prices, and buying one. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
    /**
     * PaidStore writes the launched SKU into its purchase JSON, so this is the value the database
     * and server checks look for.
     */
    private static final String MONTHLY = "com.fenrivex.showcase.sub.monthly";

    /**
     * Runs even when an assertion fails, so a swapped store cannot leak into the next test.
     */
    @After
    public void unpaidStore() {
        BillingClient.store = new PlayStore();
    }

    @Test
    public void subscriptionsShowStorePricesAndOnlyAPaidPurchaseIsRecorded() {
        // The token from DrawerTest.giveToken is what the server-side checks match purchases
        // against.
        String token = DrawerTest.giveToken();
        MainActivity_Dynamic activity = Kiosk.synced();
        ListView list = subscriptions(activity);
        // Three rows: the policy header at 0, then one per subscription.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Subscriptions renew automatically unless cancelled at least 24 hours before the end of the period.",
                text(list, 0, R.id.tv_subscription_policy));
        assertEquals("Monthly", text(list, 1, R.id.tv_subscription_title));
        assertEquals("€4.99", text(list, 1, R.id.tv_subscription_price));
        assertEquals("Yearly", text(list, 2, R.id.tv_subscription_title));
        assertEquals("€39.99", text(list, 2, R.id.tv_subscription_price));

        // The stand-in's store ends the purchase unpaid.
        UnpaidStore unpaid = new UnpaidStore();
        BillingClient.store = unpaid;
        // getView with a null convertView builds a fresh row, and clicking it starts the purchase
        // of position 1, the monthly product.
        list.getAdapter().getView(1, null, list).performClick();
        // Lets queued work finish before the empty checks; without it they could pass only because
        // the work had not run yet.
        Kiosk.idle();
        assertEquals(Collections.singletonList(MONTHLY), unpaid.launched);
        assertEquals(Collections.emptyList(), MyApplication.getInstance().getDatabase().getAllInAppPurchase());
        // No purchase from this device token may appear at the server.
        assertFalse(Kiosk.server().getPurchases().stream().anyMatch(sent -> token.equals(sent.get("device_token"))));

        BillingClient.store = new PaidStore();
        list.getAdapter().getView(1, null, list).performClick();
        // The test polls until the server has a purchase matching the token, the product and the
        // orderId GPA.monthly taken from PaidStore's JSON.
        Kiosk.waitUntil("the purchase at the server", () -> Kiosk.server().getPurchases().stream()
                .anyMatch(sent -> token.equals(sent.get("device_token")) && MONTHLY.equals(sent.get("product_id"))
                        && "GPA.monthly".equals(sent.get("transaction_id"))));
        assertTrue(MyApplication.getInstance().getDatabase().isInAppPurchase(MONTHLY));
        // Reopens the entry so the rows are rebuilt with the recorded purchase.
        list = subscriptions(activity);
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.fa_subscribed).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.fa_subscribed).getVisibility());
    }

    private static ListView subscriptions(MainActivity_Dynamic activity) {
        Kiosk.menu(activity, "subscriptions");
        return activity.findViewById(R.id.lv_subscription);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The stand-in's store, which also notes the purchase screens it showed. */
    private static class UnpaidStore extends PlayStore {
        /**
         * Keeps launch order; one click must leave exactly one entry.
         */
        final List<String> launched = new ArrayList<>();

        @Override
        public List<Purchase> launchBillingFlow(Activity activity, SkuDetails skuDetails) {
            launched.add(skuDetails.getSku());
            return super.launchBillingFlow(activity, skuDetails);
        }
    }

    /** A store whose purchase screen ends paid; it then owns the subscription. */
    private static class PaidStore extends PlayStore {
        private final List<Purchase> owned = new ArrayList<>();

        @Override
        public List<Purchase> launchBillingFlow(Activity activity, SkuDetails skuDetails) {
            try {
                // purchaseState 1 marks the item as purchased in the billing JSON. Each launch
                // appends another purchase, so a second launch would leave two entries.
                owned.add(new Purchase("{\"productId\":\"" + skuDetails.getSku() + "\",\"orderId\":\"GPA.monthly\","
                        + "\"purchaseToken\":\"token-monthly\",\"purchaseState\":1,\"acknowledged\":false}", ""));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
            // Returns a copy, so callers cannot change owned.
            return new ArrayList<>(owned);
        }

        @Override
        public List<Purchase> purchases(String skuType) {
            // Only subscription queries see the owned list; any other type gets an empty list.
            return BillingClient.SkuType.SUBS.equals(skuType) ? new ArrayList<>(owned) : new ArrayList<>();
        }

        @Override
        public int acknowledge(String purchaseToken) {
            // Acknowledging succeeds for any token.
            return BillingClient.BillingResponseCode.OK;
        }
    }
}
