/*
 * Checks that tapping the download button of a subscription document makes the app ask the store
 * for a subs product. A RecordingStore replaces BillingClient.store before the kiosk syncs, and
 * the test finds the list cell titled Subscriber Issue. It clears the queries made so far, taps
 * the button, and polls until a query for the monthly subscription SKU appears. The @After method
 * restores a plain PlayStore so the static does not carry into other tests.
 */
package com.fenrivex.showcase.android.sectionHeaders;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.SkuDetails;
import com.fenrivex.showcase.android.Kiosk;
import com.fenrivex.showcase.android.MainActivity_Dynamic;
import com.fenrivex.showcase.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionBuyTest {

    /**
     * The store as it is, recording the product type and SKUs of every product query.
     */
    static class RecordingStore extends PlayStore {
        /**
         * Synchronized so appends from the app's work do not race the test's clear and contains
         * calls.
         */
        final List<String> queries = Collections.synchronizedList(new ArrayList<>());

        @Override
        public List<SkuDetails> skuDetails(String skuType, List<String> skus) {
            // Each entry is the type plus the list's toString, such as subs
            // [com.fenrivex.showcase.sub.monthly], the form the wait below matches.
            queries.add(skuType + " " + skus);
            return super.skuDetails(skuType, skus);
        }
    }

    @After
    public void restoreStore() {
        BillingClient.store = new PlayStore();
    }

    @Test
    public void subscriptionDocumentsBuyButtonAsksForASubsProduct() {
        RecordingStore store = new RecordingStore();
        BillingClient.store = store;
        MainActivity_Dynamic activity = Kiosk.synced();
        View list = activity.findViewById(R.id.frame_container);
        Kiosk.waitUntil("the cell of doc-sub", () -> cell(list, "Subscriber Issue") != null);
        View cell = cell(list, "Subscriber Issue");

        // Clearing drops the queries made while the list was built, so only queries from the click
        // count.
        store.queries.clear();
        cell.findViewById(R.id.tv_layout_download).performClick();
        Kiosk.waitUntil("a subs query for sub-monthly, got " + store.queries,
                () -> store.queries.contains("subs [com.fenrivex.showcase.sub.monthly]"));
    }

    /**
     * The list cell holding the title, or null.
     */
    private static View cell(View view, String title) {
        if (view instanceof TextView && view.getId() == R.id.tv_layout_title
                && title.contentEquals(((TextView) view).getText())) {
            View cell = view;
            ViewParent parent = view.getParent();
            // Climbs until the parent is the RecyclerView, so cell ends as its direct child that
            // holds the title.
            while (parent instanceof View && !(parent instanceof RecyclerView)) {
                cell = (View) parent;
                parent = parent.getParent();
            }
            // A null parent means the title view hung from no RecyclerView, so null is returned.
            return parent == null ? null : cell;
        }
        // Depth-first search: the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
