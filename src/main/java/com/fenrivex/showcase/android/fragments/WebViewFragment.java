/*
 * Embeds the web page of one collection, picked by list position, in a browser view whose header
 * is hidden, with back, forward, refresh and home buttons. Three static slots each cache one
 * fragment and its own Bundle: getInstanceN reuses or creates that slot's fragment and writes the
 * position into the Bundle, and setInstanceN empties the slot. On the first onCreateView the
 * layout is inflated and kept in a field, the position is read from the arguments, and the
 * collection at that position in getAllCollections(billingProvider) is loaded; later calls return
 * the stored view unchanged. updateBilling must therefore run before the first onCreateView for
 * its provider to reach that lookup.
 */
package com.fenrivex.showcase.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.billing.BillingProvider;
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.global.CustomProgress;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Collection_pojo;

public class WebViewFragment extends Fragment implements View.OnClickListener {

    CustomProgress customProgress;

    private View view;
    FontAwesome iv_back, iv_next, iv_refresh, iv_home;
    private FontAwesome tv_header;
    RelativeLayout rl_header;
    Collection_pojo collection_pojo;
    WebView webView;


    /**
     * Each slot holds at most one fragment and pairs with the Bundle below it; the Bundle object
     * is reused, so every getInstance call on the slot overwrites the same pos key.
     */
    private static WebViewFragment sameInstanceFragment1 = null;
    static Bundle bundle1 = new Bundle();
    private static WebViewFragment sameInstanceFragment2 = null;
    static Bundle bundle2 = new Bundle();
    private static WebViewFragment sameInstanceFragment3 = null;
    static Bundle bundle3 = new Bundle();
    /**
     * Index into the collection list; stays 0 if no arguments were set or they lack pos.
     */
    int pos = 0;

    private BillingProvider billingProvider;
    /**
     * A null provider is ignored, keeping whatever was stored before.
     */
    public void updateBilling(BillingProvider billingProvider) {
        if(billingProvider != null){
            this.billingProvider = billingProvider;
        }
    }

    /**
     * Example: getInstance1(2) then getInstance1(4) return the same fragment with pos 4 in its
     * arguments, but if its view was already built the page stays that of position 2, since
     * readBundle runs only on first inflation.
     */
    public static WebViewFragment getInstance1(int i) {
        sameInstanceFragment1 = sameInstanceFragment1==null?new WebViewFragment():sameInstanceFragment1;
        bundle1.putInt("pos",i);
        sameInstanceFragment1.setArguments(bundle1);
        return sameInstanceFragment1;
    }

    public static WebViewFragment getInstance2(int i) {
        sameInstanceFragment2 = sameInstanceFragment2==null?new WebViewFragment():sameInstanceFragment2;
        bundle2.putInt("pos",i);
        sameInstanceFragment2.setArguments(bundle2);
        return sameInstanceFragment2;
    }

    public static WebViewFragment getInstance3(int i) {
        sameInstanceFragment3 = sameInstanceFragment3 == null ? new WebViewFragment() : sameInstanceFragment3;
        bundle3.putInt("pos",i);
        sameInstanceFragment3.setArguments(bundle3);
        return sameInstanceFragment3;
    }





    /**
     * Clears slot 1 so the next getInstance1 builds a new fragment; the return value is always
     * null.
     */
    public static WebViewFragment setInstance1() {
        sameInstanceFragment1 = null;
        return sameInstanceFragment1;
    }
    public static WebViewFragment setInstance2() {
        sameInstanceFragment2 = null;
        return sameInstanceFragment2;
    }
    public static WebViewFragment setInstance3() {
        sameInstanceFragment3 = null;
        return sameInstanceFragment3;
    }

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            pos = bundle.getInt("pos");
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment object and then reused, so a cached fragment shown
        // again keeps its WebView and history.
        if (view == null) {
            view = inflater.inflate(R.layout.webview_fragment, container, false);
            readBundle(getArguments());
            initialiseView(view);
        }
        return view;
    }

    private void initialiseView(View view) {
        tv_header = view.findViewById(R.id.tv_header_back);
        iv_back = view.findViewById(R.id.iv_webview_back);
        iv_next = view.findViewById(R.id.iv_webview_next);
        iv_refresh = view.findViewById(R.id.iv_webview_refresh);
        iv_home = view.findViewById(R.id.iv_webview_home);
        rl_header = view.findViewById(R.id.rl_header);
        // The header back arrow and the whole header layout are hidden, unlike in WebFragment.
        Global_function.visibilityHide(tv_header);
        webView = view.findViewById(R.id.web_view);
        customProgress = CustomProgress.getInstance();
        Global_function.visibilityHide(rl_header);

        iv_back.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        // pos must be a valid index into the list returned for the current billingProvider, which
        // is still null if updateBilling was not called with a provider.
        collection_pojo = MyApplication.getInstance().getDatabase().getAllCollections(billingProvider).get(pos);
        // The first load goes through Global_function.loadUrl with this fragment; the home button
        // later loads the URL directly on the WebView.
        Global_function.loadUrl(webView,collection_pojo.getCollection_url(),customProgress,this,getActivity());
    }

    /**
     * Same colour rule as WebFragment: accent when the arrow can navigate, separator colour when
     * it cannot.
     */
    public void updateCustomIcons() {
        if (webView.canGoForward()) {
            Global_function.setTextColorWithResource(iv_next,R.color.colorAccent);
        } else {
            Global_function.setTextColorWithResource(iv_next,R.color.separator);
        }
        if (webView.canGoBack()) {
            Global_function.setTextColorWithResource(iv_back,R.color.colorAccent);
        } else {
            Global_function.setTextColorWithResource(iv_back,R.color.separator);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_webview_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.iv_webview_home:
                webView.loadUrl(collection_pojo.getCollection_url());
                break;
            case R.id.iv_webview_next:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.iv_webview_refresh:
                // Reloads the current page through the WebView itself, with no JavaScript
                // involved.
                webView.reload();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // webView stays null until initialiseView runs, hence the checks here and in onResume.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

}
