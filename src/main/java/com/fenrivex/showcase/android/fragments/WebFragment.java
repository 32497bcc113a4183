/*
 * Shows one collection's web page in an in-app browser screen with a header title and back,
 * forward, refresh and home buttons. The collection comes from the constructor or, after the
 * fragment manager recreates the fragment through the no-argument constructor, from the database
 * by the id saved in the arguments. onCreateView resolves the collection, then initialiseView
 * binds the controls and starts the first load through Global_function.loadUrl. The home button
 * reloads through the local loadUrl, whose chrome client drives the shared CustomProgress
 * indicator and calls updateCustomIcons when a page finishes.
 */
package com.fenrivex.showcase.android.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.font.SansOpenBold;
import com.fenrivex.showcase.android.global.CustomProgress;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Collection_pojo;

/**
 * The suppression covers the constructor that takes a Collection_pojo.
 */
@SuppressLint("ValidFragment")
public class WebFragment extends Fragment implements View.OnClickListener {

    /**
     * Obtained from CustomProgress.getInstance() in initialiseView; the chrome client set in
     * loadUrl shows and hides this same object.
     */
    CustomProgress progressBar;

    FontAwesome iv_back, iv_next, iv_refresh, iv_home, tv_header;
    RelativeLayout rl_header;
    Collection_pojo collection_pojo;
    WebView webView;
    SansOpenBold tv_title;

    /**
     * Used by the fragment manager when it recreates the fragment; onCreateView then reads the
     * collection back by the id in the arguments.
     */
    public WebFragment() {
    }

    /**
     * Keeps the collection for immediate use and copies its id into the arguments, so a copy
     * rebuilt through the no-argument constructor can look the collection up again in
     * onCreateView.
     */
    public WebFragment(Collection_pojo collection_pojo) {
        this.collection_pojo = collection_pojo;
        Bundle bundle = new Bundle();
        bundle.putString("collection_id", collection_pojo.getCollection_id());
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_fragment, container, false);
        // Null only when the no-argument constructor was used; the collection is then read back
        // from the database by the saved id, so getArguments() must hold that id.
        if (collection_pojo == null) {
            collection_pojo = MyApplication.getInstance().getDatabase().getCollection(getArguments().getString("collection_id"), null);
        }
        initialiseView(view);
        return view;
    }

    private void initialiseView(View view) {
        tv_header = view.findViewById(R.id.tv_header_back);
        tv_title = view.findViewById(R.id.tv_header_title);
        iv_back = view.findViewById(R.id.iv_webview_back);
        iv_next = view.findViewById(R.id.iv_webview_next);
        iv_refresh = view.findViewById(R.id.iv_webview_refresh);
        iv_home = view.findViewById(R.id.iv_webview_home);
        rl_header = view.findViewById(R.id.rl_header);
        webView = view.findViewById(R.id.web_view);
        progressBar = CustomProgress.getInstance();

        iv_back.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        // collection_pojo must be set by now, since both the title here and the URL below read it.
        tv_title.setText(collection_pojo.getCollection_title());
        tv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty back stack the click does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });

        // The first load is handed to Global_function.loadUrl with this fragment and the hosting
        // activity; later home-button loads go through the loadUrl method below instead.
        Global_function.loadUrl(webView,collection_pojo.getCollection_url(),progressBar,this,getActivity());
    }

    /**
     * Enables JavaScript and built-in zoom, installs a chrome client tied to the given indicator,
     * then loads the URL; each call replaces any chrome client set earlier.
     */
    public void loadUrl(WebView webView, String url, final CustomProgress progressBar) {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            @RequiresApi(api = 21)
            public void onProgressChanged(WebView webView, int progress) {
                // Below 100 percent the indicator is shown if it is not already visible.
                if (progress < 100 && !progressBar.isProgressShowing()) {
                    progressBar.showProgress(getActivity());
                }
                progressBar.showProgress(getActivity());
                // At 100 the load is complete, so the indicator is hidden and the arrows are
                // recoloured; for example, after one link is followed canGoBack is true and the
                // back icon turns accent-coloured.
                if (progress == 100) {
                    progressBar.hideProgress();
                    updateCustomIcons();
                }
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Accent colour marks an arrow that can navigate and the separator colour one that cannot, so
     * the icons follow the WebView history.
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
                // The canGoBack check makes a press with no history do nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.iv_webview_home:
                // Reloads the collection's starting URL through loadUrl, which also resets the
                // chrome client and progress handling.
                loadUrl(webView, collection_pojo.getCollection_url(), progressBar);
                break;
            case R.id.iv_webview_next:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.iv_webview_refresh:
                // Runs a reload from inside the page; javascript: URLs run only when JavaScript is
                // enabled in the WebView settings, as loadUrl does.
                webView.loadUrl("javascript:window.location.reload( true )");
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // webView is assigned only in initialiseView, so the check covers a lifecycle call that
        // comes before the view exists.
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

    /**
     * Both shouldOverrideUrlLoading overloads lead into handleUri: the string form serves
     * platforms before API 24, the request form API 24 and later.
     */
    class CustomWebViewClient extends WebViewClient {

        // API<24
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            return handleUri(Uri.parse(urlString));
        }

        // API24+
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(request.getUrl());
        }

        // Common
        private boolean handleUri(Uri uri) {
            // Returning true tells the WebView the app has handled the URL, so the WebView does
            // not navigate to it; this happens for every URI.
            return true;
        }
    }

}
