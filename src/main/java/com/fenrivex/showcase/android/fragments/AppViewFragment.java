/*
 * Holds up to three cached web-view pages, each with its own static getters, that load the
 * collection at a given position in the database list. The getters that take a position put it
 * into that page's static bundle and set it as the arguments. They also set one header flag shared
 * by all three pages. A setInstance method drops a cached page so that its next getter builds a
 * new one. onCreateView builds and loads a page only the first time for an instance, so position
 * or header changes made after that do not reach an already built page.
 */
package com.fenrivex.showcase.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.billing.BillingProvider;
import com.fenrivex.showcase.android.font.SansOpenBold;
import com.fenrivex.showcase.android.global.CustomProgress;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Collection_pojo;

import java.util.List;

//fragment showing a collection in a web view
public class AppViewFragment extends Fragment {

    WebView webView;
    CustomProgress progressBar;
    RelativeLayout rl_header;
    SansOpenBold tv_title;
    /**
     * Static and shared by all three pages. The last getter call with showHeader decides the
     * header for whichever page builds its view next.
     */
    static boolean isHeaders;
    /**
     * Each page reuses its own bundle on every call instead of getting a new one.
     */
    static Bundle bundle1 = new Bundle();
    static Bundle bundle2 = new Bundle();
    static Bundle bundle3 = new Bundle();
    /**
     * Stays 0, the first collection, when the page has no arguments.
     */
    int pos = 0;
    private static AppViewFragment sameInstanceFragment1;
    private static AppViewFragment sameInstanceFragment2;
    private static AppViewFragment sameInstanceFragment3;
    /**
     * Keeping the built view lets later onCreateView calls return it without reloading the page.
     */
    private View view;
    private BillingProvider billingProvider;

    /**
     * The no-argument getters return the cached page without touching its arguments or the header
     * flag.
     */
    public static AppViewFragment getInstance1() {
        // reuse the existing instance if there is one

        sameInstanceFragment1 = sameInstanceFragment1 == null ? new AppViewFragment() : sameInstanceFragment1;
        return sameInstanceFragment1;
    }

    public static AppViewFragment getInstance2() {
        // reuse the existing instance if there is one

        sameInstanceFragment2 = sameInstanceFragment2 == null ? new AppViewFragment() : sameInstanceFragment2;
        return sameInstanceFragment2;
    }

    public static AppViewFragment getInstance3() {
        // reuse the existing instance if there is one

        sameInstanceFragment3 = sameInstanceFragment3 == null ? new AppViewFragment() : sameInstanceFragment3;
        return sameInstanceFragment3;
    }


    public static AppViewFragment getInstance1(int i, boolean showHeader) {
        // reuse the existing instance if there is one
        isHeaders = showHeader;
        sameInstanceFragment1 = sameInstanceFragment1 == null ? new AppViewFragment() : sameInstanceFragment1;
        // Writes into the bundle the cached page may already hold. The new position only takes
        // effect if that page has not built its view yet.
        bundle1.putInt("pos", i);

        sameInstanceFragment1.setArguments(bundle1);
        return sameInstanceFragment1;
    }

    public static AppViewFragment getInstance2(int i, boolean showHeader) {
        // reuse the existing instance if there is one
        isHeaders = showHeader;
        sameInstanceFragment2 = sameInstanceFragment2 == null ? new AppViewFragment() : sameInstanceFragment2;
        bundle2.putInt("pos", i);

        sameInstanceFragment2.setArguments(bundle2);
        return sameInstanceFragment2;
    }

    public static AppViewFragment getInstance3(int i, boolean showHeader) {
        // reuse the existing instance if there is one
        isHeaders = showHeader;
        sameInstanceFragment3 = sameInstanceFragment3 == null ? new AppViewFragment() : sameInstanceFragment3;
        bundle3.putInt("pos", i);

        sameInstanceFragment3.setArguments(bundle3);
        return sameInstanceFragment3;
    }


    //clearing the cached instances of the three pages
    public static AppViewFragment setInstance1() {
        // Always returns null. The next getInstance1 call creates a new fragment.
        sameInstanceFragment1 = null;
        return sameInstanceFragment1;
    }

    public static AppViewFragment setInstance2() {
        sameInstanceFragment2 = null;
        return sameInstanceFragment2;
    }

    public static AppViewFragment setInstance3() {
        sameInstanceFragment3 = null;
        return sameInstanceFragment3;
    }


    //handling bundle
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            // getInt gives 0 when the key is absent.
            pos = bundle.getInt("pos");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first call for an instance reads the arguments and loads the URL.
        if (view == null) {
            view = inflater.inflate(R.layout.web_view, container, false);
            readBundle(getArguments());
            initialiseView(view);
        }
        return view;
    }

    public void updateBilling(BillingProvider billingProvider) {
        // A null provider is ignored, so any earlier one is kept.
        if (billingProvider != null)
            this.billingProvider = billingProvider;
    }


    private void initialiseView(View view) {
        rl_header = view.findViewById(R.id.rl_header);
        webView = view.findViewById(R.id.web_view);
        progressBar = CustomProgress.getInstance();
        tv_title = view.findViewById(R.id.tv_header_title);

        // The shared static flag is read at build time, not when the getter was called.
        if (isHeaders)
            Global_function.visibilityVisible(rl_header);
        else
            Global_function.visibilityHide(rl_header);

        // billingProvider stays null unless updateBilling ran before this page first built its
        // view. The value is passed to the query as is.
        List<Collection_pojo> collections = MyApplication.getInstance().getDatabase().getAllCollections(billingProvider);
        // pos must be below the list size, or get throws IndexOutOfBoundsException.
        Collection_pojo collection = collections.get(pos);

        Global_function.loadUrl(webView, collection.getCollection_url(), progressBar, null, getActivity());
    }




}
