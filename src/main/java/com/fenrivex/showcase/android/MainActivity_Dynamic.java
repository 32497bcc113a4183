/*
 * Hosts the app's main screen: a bottom bar of up to four tabs built from locally stored
 * collections, a side drawer whose inner panel shows search, login, subscriptions, settings or a
 * barcode scanner, and a frame that shows the fragment of the chosen tab. The screen is built only
 * once the billing service connects, or at once on an emulator: initialiseUi binds the views,
 * initialiseSlider binds the drawers, getDynamicTabs fills the parallel tab lists and mFragList,
 * and switchFragment shows the current tab. Network replies come back through JsonResultSuccess
 * and JsonResultError, keyed by RequestCode. A synchronize or scan reply wipes local data and
 * hands the JSON to Parser. updateNewView then restarts the activity so the tabs are rebuilt. Tab
 * fragments come from static getInstance methods of their classes, and setFragmentsNull calls
 * their setInstance methods at start, before a restart and on exit.
 */
package com.fenrivex.showcase.android;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenrivex.showcase.android.Slider.AdvanceDrawerLayout;
import com.fenrivex.showcase.android.adapter.NavigationMenuAdapter;
import com.fenrivex.showcase.android.billing.AppBillingProvider;
import com.fenrivex.showcase.android.billing.BillingProvider;
import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.databases.RealmController;
import com.fenrivex.showcase.android.font.FontAwesome;
import com.fenrivex.showcase.android.font.SansOpenBold;
import com.fenrivex.showcase.android.font.SansOpenRegularText;
import com.fenrivex.showcase.android.fragments.AppViewFragment;
import com.fenrivex.showcase.android.fragments.DocumentsFragment;
import com.fenrivex.showcase.android.fragments.MoreFragment;
import com.fenrivex.showcase.android.fragments.WebViewFragment;
import com.fenrivex.showcase.android.global.AlertDialogs;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.global.MenuButtonWidth;
import com.fenrivex.showcase.android.interfaces.JsonResultInterface;
import com.fenrivex.showcase.android.interfaces.NotificationInterface;
import com.fenrivex.showcase.android.interfaces.UpdateNewViewInterface;
import com.fenrivex.showcase.android.java.DoubleDrawerView;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.navigationClasses.Login;
import com.fenrivex.showcase.android.navigationClasses.Search;
import com.fenrivex.showcase.android.navigationClasses.Setting;
import com.fenrivex.showcase.android.navigationClasses.Subscription;
import com.fenrivex.showcase.android.pojo.Collection_pojo;
import com.fenrivex.showcase.android.pojo.CredentialsPojo;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pojo.StyleBackgroundColorPojo;
import com.fenrivex.showcase.android.pojo.TabsDynamicPojo;
import com.fenrivex.showcase.android.pspdfkit.PspdfFragment;
import com.fenrivex.showcase.android.push_notification.NotificationUtils;
import com.fenrivex.showcase.android.sectionHeaders.ItemRecyclerViewAdapter;
import com.fenrivex.showcase.android.serverHandler.App_Url;
import com.fenrivex.showcase.android.serverHandler.JsonRequestHandler;
import com.fenrivex.showcase.android.serverHandler.Parser;
import com.fenrivex.showcase.android.serverHandler.RequestCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The activity is its own listener for view clicks, network results, notification count updates,
 * scan results and restart requests, so the helpers it passes `this` to call back into the methods
 * below.
 */
public class MainActivity_Dynamic extends AppCompatActivity implements View.OnClickListener,
        JsonResultInterface, NotificationInterface, ZBarScannerView.ResultHandler, UpdateNewViewInterface {

    private FontAwesome iv_slider_menu;
    LinearLayout ll_tabs_dynamic, ll_dynamic, ll_slider;
    private LinearLayout ll_search, ll_subscription, ll_login, ll_setting;
    private AdvanceDrawerLayout drawerLayout;
    private RelativeLayout rl_scanner;
    RelativeLayout rl_main;
    FrameLayout frame_container;
    SansOpenRegularText tv_menu;
    private SansOpenBold tv_header_title;
    /**
     * Collection index of each added tab, in tab order. It has the same length as
     * tabs_dynamic_list and, when every tab added a fragment, as mFragList; setFragment uses it to
     * find a tab's collection.
     */
    List<Integer> tabs_list = new ArrayList<>();
    /**
     * One entry per tab in bar order, holding its view, collection id and badge view. A tab's
     * index here is the index given to switchFragment and onSelectedTab.
     */
    List<TabsDynamicPojo> tabs_dynamic_list = new ArrayList<>();
    public DoubleDrawerView doubleDrawerView;
    String token;
    /**
     * Zero-based index of the selected tab. getDynamicTabs does not reset it, so a rebuild within
     * the same activity reselects the same slot.
     */
    int tab_position = 0;
    Fragment fragmentToSwitch;
    ProgressBar prgs_waiting;
    private JsonRequestHandler requestHandler;
    NavigationView mainNavigationView, settingsNavigationView;
    StyleBackgroundColorPojo styleBackgroundColorPojo;
    DatabaseHelper databaseHelper;
    /**
     * First document of the last document-view collection added by addFragment; setFragment passes
     * it to the tab PspdfFragment.
     */
    Documents_pojo documents_pojo;
    ZBarScannerView mScannerView;
    ViewGroup contentFrame;
    /**
     * isFirstTime lets onResume send the device token once per activity instance. isCameraStart is
     * true while a scanner view runs and gates the camera in onPause, onResume and closeCamera.
     */
    boolean isFirstTime = true, isCameraStart;
    /**
     * Fragment for each tab, in the same order as tabs_dynamic_list, so a tab index picks its
     * fragment directly.
     */
    private List<Fragment> mFragList = new ArrayList<>();
    /**
     * Armed by the first Back press that reaches the exit logic; the next such press finishes the
     * activity.
     */
    private Boolean exit = false;
    /**
     * Tab slot count, from zero to four, used as the weight sum of the tab bar.
     */
    int total_tabs = 0;
    /**
     * Running count of addFragment calls, used to pick one of the three DocumentsFragment
     * instances. app_pos and web_pos count app-view and web-view tabs for their own instance
     * slots.
     */
    int pos = 0;
    int app_pos = 0;
    int web_pos = 0;
    /**
     * Set when the registration broadcast arrives and each time the token is sent; the login panel
     * receives it from the drawer menu.
     */
    String regId = "";
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private BillingProvider billingProvider;
    private BillingProvider.BillingProviderListener billingProviderListener = new BillingProvider.BillingProviderListener() {
        @Override
        public void onBillingServiceConnected(boolean billingServiceConnected) {
            initialiseUi();
            initialiseSlider();
            getDynamicTabs();
            switchFragment(tab_position);
        }

        @Override
        public void onPurchasesUpdated(Purchase purchase) {
            Global_function.refreshPublications();
            Global_function.addIaAppPurchase(purchase.getSku(), "purchase","true");
            Global_function.updatePurchaseOnServer(MainActivity_Dynamic.this,purchase.getOrderId(),purchase.getSku());
            if (Subscription.getInstance().isSubscribing) {
                Subscription.getInstance().isSubscribing = false;
            }
        }

        @Override
        public void onPurchasesError(int responseCode, String message) {
            // Billing errors are only logged; no message is shown.
            Timber.tag(Commons.DEBUG_SUBSCRIPTIONS_TAG).d("onBillingError() code: " + responseCode + " message: " + message);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setFragmentsNull();
        styleBackgroundColorPojo = StyleBackgroundColorPojo.getStyleInstanceStart();
        contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // Only creates the receiver. It is registered in onResume and unregistered in onPause.
        getPushNotificationRegisterId();
        requestHandler = Global_function.getServiceHandler();
        Global_function.encryptKey();
        databaseHelper = new DatabaseHelper(this);
        billingProvider = AppBillingProvider.getInstance(getApplicationContext());
        // The listener is added before the connection starts, so it is in place when the connected
        // callback fires.
        billingProvider.addListener(billingProviderListener);
        billingProvider.connectToPlayBillingService();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The subscription reply is stored in the local database by JsonResultSuccess.
        fetchSubscriptionFromServer();
        String deviceName = Build.FINGERPRINT;
        // On an emulator the billing service may never connect, so build the UI right away
        if (deviceName.contains("generic")) {
            // If billing also connects on such a device, this build runs a second time.
            // getDynamicTabs first clears its lists and counters, so the second run rebuilds the
            // tabs rather than appending to them.
            initialiseUi();
            initialiseSlider();
            getDynamicTabs();
            switchFragment(tab_position);
        }
    }


    /**
     * Does nothing when offline. The reply arrives in JsonResultSuccess or JsonResultError under
     * RequestCode.Subscription.
     */
    private void fetchSubscriptionFromServer() {
        if (Global_function.isNetworkAvailable(this)) {
            requestHandler.getJsonObjReq(this, this, App_Url.getSubscriptionUrl(this), RequestCode.Subscription, false, "");
        }
    }

    /**
     * Rebuilds the tab bar from the collections in the database. With no collections it only
     * reveals the content area and hides the spinner; mFragList then stays empty, so
     * switchFragment shows nothing.
     */
    private void getDynamicTabs() {
        // Starts from empty lists and zeroed counters, because addFragment picks fragment
        // instances by these counters and tabs are looked up by list position.
        mFragList = new ArrayList<>();
        tabs_list = new ArrayList<>();
        tabs_dynamic_list = new ArrayList<>();
        pos = 0;
        app_pos = 0;
        web_pos = 0;
        ll_tabs_dynamic.removeAllViews();
        // setFragment calls getAllCollections again and indexes that list with tabs_list values,
        // so both calls must return the same order.
        List<Collection_pojo> collection_pojo_list = databaseHelper.getAllCollections(billingProvider);
        if (collection_pojo_list.size() != 0) {
            Global_function.isTabShowOrNot(collection_pojo_list, billingProvider);
            // Four slots at most: for example, 6 collections give total_tabs 4, and 2 collections
            // give 2.
            if (collection_pojo_list.size() > 3) {
                total_tabs = 4;
            } else {
                total_tabs = collection_pojo_list.size();
            }
            StyleBackgroundColorPojo stylePojo = StyleBackgroundColorPojo.getStyleInstance();
            int menuButtonWidth = getMenuButtonSize(stylePojo);

            LinearLayout.LayoutParams ll_weight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The tab bar fills its parent, while the menu button gets the pixel width from
            // getMenuButtonSize.
            LinearLayout.LayoutParams ll_slider_width = new LinearLayout.LayoutParams(menuButtonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            ll_weight.gravity = Gravity.CENTER;
            ll_slider_width.gravity = Gravity.CENTER;
            // Each tab gets weight 1, so with a weight sum of total_tabs each tab takes
            // 1/total_tabs of the bar, for example a quarter with four.
            ll_tabs_dynamic.setWeightSum(total_tabs);
            ll_tabs_dynamic.setLayoutParams(ll_weight);
            ll_slider.setLayoutParams(ll_slider_width);
            // With no navigation menu entries the menu button is hidden and the drawer is locked
            // closed, so it cannot be swiped open either.
            if (databaseHelper.getNavigationMenu().size() != 0) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                Global_function.visibilityVisible(ll_slider);
            } else {
                Global_function.visibilityHide(ll_slider);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            doubleDrawerView.closeInnerDrawer();
            ll_tabs_dynamic.setBackgroundColor(stylePojo.getTabs_background_color());
            ll_slider.setBackgroundColor(stylePojo.getTabs_menu_button_background_color());
            // From index 3 on, collections are offered under the "more" title. insertDynamicTabs
            // stops once four tabs exist, so index 3 is the first candidate for the more slot and
            // later indexes add nothing after that.
            for (int i = 0; i < collection_pojo_list.size(); i++) {
                if (collection_pojo_list.size() > 3) {
                    if (i > 2) {
                        insertDynamicTabs(i, collection_pojo_list, Global_function.getLanguageText("more"));
                    } else {
                        insertDynamicTabs(i, collection_pojo_list, collection_pojo_list.get(i).getCollection_title());
                    }
                } else {
                    insertDynamicTabs(i, collection_pojo_list, collection_pojo_list.get(i).getCollection_title());
                }
            }
            // Colours the tabs for tab_position and then wires their clicks. Both walk
            // tabs_dynamic_list, so they must come after the loop that fills it.
            onSelectedTab();
            HandleClickListener();
        } else {
            Global_function.visibilityVisible(ll_dynamic);
            Global_function.visibilityHide(prgs_waiting);
        }
    }

    /**
     * Falls back to the medium width when no style is loaded. Otherwise it maps the style's menu
     * button size name through MenuButtonWidth to a dimension resource and returns it in pixels.
     */
    private int getMenuButtonSize(StyleBackgroundColorPojo stylePojo) {
        int widthId = R.dimen.menu_width_medium;
        if (stylePojo != null) {
            widthId = MenuButtonWidth.getByName(stylePojo.getMenu_button_size()).getWidthResId();
        }
        return getResources().getDimensionPixelSize(widthId);
    }

    /**
     * Adds at most four tabs, because of the tabs_list.size() <= 3 guard. A collection that is not
     * available, or a document-view collection without a tab document, adds neither a tab nor a
     * fragment. A tab click indexes mFragList with the tab index, so each tab added here is
     * expected to add exactly one fragment.
     */
    private void insertDynamicTabs(int i, List<Collection_pojo> collection_pojo_list, String title) {
        if (tabs_list.size() <= 3) {
            final Collection_pojo pojo = collection_pojo_list.get(i);
            if (Global_function.isCollectionAvailable(databaseHelper, pojo.getCollection_id(), pojo.getCollection_type(), billingProvider)
                    && Global_function.isTabDoc(pojo, billingProvider)) {
                // Zero width with weight 1 lets the bar's weight sum decide the tab's width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                lp.gravity = Gravity.CENTER;
                View view = LayoutInflater.from(this).inflate(R.layout.tabs, null);
                view.setLayoutParams(lp);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ll_tabs_dynamic.addView(view);
                View view_divider = view.findViewById(R.id.view_divider);
                view_divider.setBackgroundColor(styleBackgroundColorPojo.getTabs_divider_color());
                FontAwesome fa_font_tabs = (FontAwesome) view.findViewById(R.id.fa_font_tabs);
                // The more tab is recognised by its title text and gets the ellipsis icon instead
                // of the collection's icon.
                if (!title.equals(Global_function.getLanguageText("more"))) {
                    Global_function.setFontAwesomeText(fa_font_tabs, collection_pojo_list.get(i).getCollection_icon());
                } else {
                    Global_function.setFontAwesomeText(fa_font_tabs, "ellipsis_h");
                }
                SansOpenRegularText text_tabs = (SansOpenRegularText) view.findViewById(R.id.tv_text_tabs);
                text_tabs.setText(title);
                SansOpenRegularText tv_notification_tabs = (SansOpenRegularText) view.findViewById(R.id.tv_notifications_tab);
                Global_function.visibilityHide(tv_notification_tabs);
                TabsDynamicPojo tabsDynamicPojo = new TabsDynamicPojo();
                tabsDynamicPojo.setView(view);
                tabsDynamicPojo.setCollection_id(pojo.getCollection_id());
                tabsDynamicPojo.setTv_notification(tv_notification_tabs);
                int count_notifications = Global_function.getCountNotificationCount(pojo.getCollection_id(), databaseHelper, billingProvider);
                // Badges show only for collection indexes 0 to 2 with a nonzero count. A tab from
                // index 3 or above keeps its badge hidden, and a zero count leaves the badge text
                // empty.
                if (i < 3) {
                    if (count_notifications != 0) {
                        tv_notification_tabs.setText("" + count_notifications);
                        Global_function.visibilityVisible(tv_notification_tabs);
                    }
                } else {
                    Global_function.visibilityHide(tv_notification_tabs);
                }

                tabs_dynamic_list.add(tabsDynamicPojo);
                System.out.println(tabs_dynamic_list);
                // With more than three collections, the fourth fragment is MoreFragment. For
                // example, with 5 available collections, indexes 0 to 2 call addFragment, and
                // index 3 finds three fragments and adds MoreFragment.
                if (collection_pojo_list.size() > 3) {
                    if (mFragList.size() > 2) {
                        mFragList.add(MoreFragment.getInstance());
                        MoreFragment.getInstance().updateBilling(billingProvider);
                    } else {
                        addFragment(pojo, i);
                    }
                } else {
                    addFragment(pojo, i);
                }
                // Stores the collection index, not the tab index: setFragment finds a tab's
                // collection through it. Elsewhere only the size of this list is used.
                tabs_list.add(i);

            }
        }

        // Runs even when the guard skipped this collection, so the spinner is gone after the first
        // call.
        Global_function.visibilityHide(prgs_waiting);
        Global_function.visibilityVisible(ll_dynamic);
    }

    /**
     * Appends the fragment for one collection to mFragList, chosen by collection type; a type that
     * matches none of the four branches adds nothing. The pos parameter holds the collection index
     * and shadows the field: this.pos is the running count, and the bare pos is what app-view and
     * web-view instances receive.
     */
    public void addFragment(Collection_pojo pojo, int pos) {
        // this.pos counts every call, whatever the type, so document slots follow tab order. For
        // example, a web-view tab followed by a documents tab gives this.pos 2 for the documents
        // tab, which then uses getInstance2.
        this.pos++;

        if (pojo.getCollection_type().equals(Commons.DOCUMENTS)) {
            if (Global_function.isCollectionAvailable(databaseHelper, pojo.getCollection_id(), pojo.getCollection_type(), billingProvider)) {
                if (this.pos == 1) {
                    mFragList.add(DocumentsFragment.getInstance1());
                    DocumentsFragment.getInstance1().updateBilling(billingProvider);
                } else if (this.pos == 2) {
                    mFragList.add(DocumentsFragment.getInstance2());
                    DocumentsFragment.getInstance2().updateBilling(billingProvider);
                } else if (this.pos == 3) {
                    mFragList.add(DocumentsFragment.getInstance3());
                    DocumentsFragment.getInstance3().updateBilling(billingProvider);
                } else {
                    mFragList.add(DocumentsFragment.getInstance3());
                    DocumentsFragment.getInstance3().updateBilling(billingProvider);
                }
            } else {
                // Takes back the count for an unavailable documents collection, so the next call
                // reuses this slot number.
                this.pos = this.pos - 1;
            }
        } else if (pojo.getCollection_type().equals(Commons.DOCUMENTVIEW)) {

            if (Global_function.isTabDoc(pojo, billingProvider)) {
                // Only the first document of the collection is kept, in the documents_pojo field
                // that setFragment later passes on. With several document-view tabs, the last one
                // added wins.
                List<Documents_pojo> documents_pojo_list = MyApplication.getInstance().getDatabase().getParticularDocuments(Commons.DOCUMENTVIEW, pojo.getCollection_id());
                if (documents_pojo_list.size() > 0) {
                    documents_pojo = documents_pojo_list.get(0);
                    if (documents_pojo != null) {
                        Global_function.updateDocument(documents_pojo);
                    }
                }
                mFragList.add(PspdfFragment.getInstanceTab());
            }
        } else if (pojo.getCollection_type().equals(Commons.APPVIEW)) {
            // App-view tabs have their own counter: the first uses instance 1, the second instance
            // 2, and the third and any later one instance 3.
            app_pos += 1;
            if (app_pos == 1) {
                mFragList.add(AppViewFragment.getInstance1(pos, false));
                AppViewFragment.getInstance1().updateBilling(billingProvider);
            } else if (app_pos == 2) {
                mFragList.add(AppViewFragment.getInstance2(pos, false));
                AppViewFragment.getInstance2().updateBilling(billingProvider);
            } else if (app_pos == 3) {
                mFragList.add(AppViewFragment.getInstance3(pos, false));
                AppViewFragment.getInstance3().updateBilling(billingProvider);
            } else {
                mFragList.add(AppViewFragment.getInstance3(pos, false));
                AppViewFragment.getInstance3().updateBilling(billingProvider);
            }
        } else if (pojo.getCollection_type().equals(Commons.WEBVIEW)) {
            // Web-view tabs follow the same scheme with their own counter, and each instance gets
            // the collection index from the pos parameter.
            web_pos += 1;
            if (web_pos == 1) {
                mFragList.add(WebViewFragment.getInstance1(pos));
                WebViewFragment.getInstance1(pos).updateBilling(billingProvider);
            } else if (web_pos == 2) {
                mFragList.add(WebViewFragment.getInstance2(pos));
                WebViewFragment.getInstance2(pos).updateBilling(billingProvider);
            } else if (web_pos == 3) {
                mFragList.add(WebViewFragment.getInstance3(pos));
                WebViewFragment.getInstance3(pos).updateBilling(billingProvider);
            } else {
                mFragList.add(WebViewFragment.getInstance3(pos));
                WebViewFragment.getInstance3(pos).updateBilling(billingProvider);
            }
        }
    }

    private void HandleClickListener() {
        for (int i = 0; i < tabs_dynamic_list.size(); i++) {
            // The click handler captures the tab index at creation.
            // updateNotificationWithFragments takes a one-based position, hence tab_position + 1.
            final int tab_pos = i;
            final View view = tabs_dynamic_list.get(i).getView();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab_position = tab_pos;
                    updateNotificationWithFragments(tab_position + 1);
                    switchFragment(tab_position);
                    onSelectedTab();

                }
            });
        }


    }

    /**
     * Binds the header, drawer panels and tab bar views, and wires the drawer menu. It must run
     * before getDynamicTabs and onSelectedTab, which write to ll_tabs_dynamic, ll_slider, tv_menu,
     * iv_slider_menu and prgs_waiting.
     */
    public void initialiseUi() {
        ll_search = (LinearLayout) findViewById(R.id.ll_navigation_search);
        ll_subscription = (LinearLayout) findViewById(R.id.ll_navigation_subscription);
        ll_login = (LinearLayout) findViewById(R.id.ll_navigation_login);
        ll_setting = (LinearLayout) findViewById(R.id.ll_navigation_setting);
        rl_scanner = (RelativeLayout) findViewById(R.id.rl_navigation_zbarscanner);
        frame_container = (FrameLayout) findViewById(R.id.frame_container);
        final ListView lv_drawer = (ListView) findViewById(android.R.id.list);
        ll_slider = (LinearLayout) findViewById(R.id.ll_slider);
        tv_menu = (SansOpenRegularText) findViewById(R.id.tv_menu);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        final SansOpenBold tv_navigation_title = (SansOpenBold) findViewById(R.id.tv_navigation_title);
        ll_tabs_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic_tabs);
        ll_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
        prgs_waiting = (ProgressBar) findViewById(R.id.prgs_waiting);
        iv_slider_menu = (FontAwesome) findViewById(R.id.iv_slider_menu);
        final RelativeLayout rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        final FontAwesome tv_header_back = (FontAwesome) findViewById(R.id.tv_header_back);
        tv_header_title = (SansOpenBold) findViewById(R.id.tv_header_title);
        final SansOpenRegularText tv_header_save = (SansOpenRegularText) findViewById(R.id.tv_header_save);
        tv_navigation_title.setText(Global_function.getLanguageText("menu"));
        tv_menu.setText(Global_function.getLanguageText("menu"));
        tv_header_save.setText(Global_function.getLanguageText("save"));
        ll_slider.setOnClickListener(this);
        Global_function.setFontAwesomeText(tv_header_back, "arrow-left");
        final NavigationMenuAdapter menuAdapter = new NavigationMenuAdapter(this);

        lv_drawer.setAdapter(menuAdapter);
        lv_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Global_function.visibilityHide(tv_header_save);
                tv_header_title.setTextColor(getResources().getColor(R.color.navigation_black));
                rl_header.setBackgroundColor(getResources().getColor(R.color.focusable_color));
                // The back arrow is rewired on every menu click. isCameraStart is cleared first
                // because closeCamera acts only when the flag is false.
                tv_header_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Global_function.visibilityHide(tv_header_save);
                        isCameraStart = false;
                        closeCamera();
                        doubleDrawerView.closeInnerDrawer();
                    }
                });
                String label = menuAdapter.menu_list.get(position);

                if (label.equals(Global_function.getLanguageText("search"))) {
                    tv_header_title.setText(Global_function.getLanguageText("search"));
                    Global_function.visibilityVisible(ll_search);
                    Global_function.visibilityHide(ll_login);
                    Global_function.visibilityHide(ll_subscription);
                    Global_function.visibilityHide(ll_setting);
                    Global_function.visibilityHide(rl_scanner);
                    doubleDrawerView.openInnerDrawer();
                    Search.getInstance().handleView(MainActivity_Dynamic.this, doubleDrawerView);

                } else if (label.equals(Global_function.getLanguageText("login"))) {
                    tv_header_title.setText(Global_function.getLanguageText("login"));
                    Global_function.visibilityHide(ll_search);
                    Global_function.visibilityVisible(ll_login);
                    Global_function.visibilityHide(ll_subscription);
                    Global_function.visibilityHide(ll_setting);
                    Global_function.visibilityHide(rl_scanner);
                    doubleDrawerView.openInnerDrawer();

                    Login.getInstance().handleView(regId, MainActivity_Dynamic.this, doubleDrawerView);
                } else if (label.equals(Global_function.getLanguageText(Commons.SUBSCRIPTIONS))) {
                    tv_header_title.setText(Global_function.getLanguageText(Commons.SUBSCRIPTIONS));
                    Global_function.visibilityHide(ll_search);
                    Global_function.visibilityHide(ll_login);
                    Global_function.visibilityVisible(ll_subscription);
                    Global_function.visibilityHide(ll_setting);
                    Global_function.visibilityHide(rl_scanner);
                    doubleDrawerView.openInnerDrawer();
                    Subscription.getInstance().isSubscribing = false;
                    Subscription.getInstance().handleView(MainActivity_Dynamic.this);
                } else if (label.equals(Global_function.getLanguageText("restore_purchased_products"))) {
                    // Restore sends a request without opening a panel, and JsonResultSuccess only
                    // prints its reply.
                    requestHandler.getJsonObjReq(MainActivity_Dynamic.this, MainActivity_Dynamic.this, App_Url.getPurchasedItemList(Global_function.displayFirebaseRegId(MainActivity_Dynamic.this), MainActivity_Dynamic.this), RequestCode.restore_purchase, true, "");
                } else if (label.equals(Global_function.getLanguageText(Commons.SETTINGS))) {
                    tv_header_title.setText(Global_function.getLanguageText(Commons.SETTINGS));
                    Global_function.visibilityHide(ll_search);
                    Global_function.visibilityHide(ll_login);
                    Global_function.visibilityHide(ll_subscription);
                    Global_function.visibilityVisible(ll_setting);
                    Global_function.visibilityHide(rl_scanner);
                    doubleDrawerView.openInnerDrawer();
                    Setting.getInstance().setInfo(MainActivity_Dynamic.this, doubleDrawerView, tv_header_save);

                } else if (label.equals(Global_function.getLanguageText("synchronize"))) {
                    // Synchronize clears local subscriptions and fetches them again, then requests
                    // the document list with the stored credentials. Its reply goes through
                    // synchronisedView, and access tags are requested alongside.
                    databaseHelper.deleteAllSubscription();
                    fetchSubscriptionFromServer();
                    CredentialsPojo credentialsPojo = Global_function.getUpdatedCredentials(MainActivity_Dynamic.this);
                    requestHandler.getJsonObjReq(MainActivity_Dynamic.this, MainActivity_Dynamic.this, App_Url.getDocumentUrlMinified(credentialsPojo.getUrl(), credentialsPojo.getKiosk_id()), RequestCode.Synchronizing, true, Global_function.getLanguageText("synchronizing"));
                    Global_function.accessTagsIapApi(MainActivity_Dynamic.this, MainActivity_Dynamic.this);
                } else if (label.equals(Global_function.getLanguageText("scan_code"))) {
                    // The scanner opens here if the camera is already granted, otherwise after the
                    // permission result.
                    checkCameraPermission();
                }
            }
        });
    }

    /**
     * Binds the drawers before determineScreenDensity reads doubleDrawerView's layout params and
     * sets the start drawer's elevation.
     */
    private void initialiseSlider() {
        drawerLayout = (AdvanceDrawerLayout) findViewById(R.id.drawer_layout);
        doubleDrawerView = (DoubleDrawerView) findViewById(R.id.double_drawer_view);// our custom double drawer
        mainNavigationView = (NavigationView) findViewById(R.id.nav_view);
        settingsNavigationView = (NavigationView) findViewById(R.id.settings_navigation_view);
        determineScreenDensity();
        drawerLayout.setViewScale(Gravity.START, 1.0f);
        drawerLayout.useCustomBehavior(Gravity.END); //assign custom behavior for "End" drawer

    }

    @Override
    public void onClick(View v) {
        // Only the menu button is handled. Each click sets a new drawer listener that replaces the
        // previous one: sliding closes the inner panel, and opening ends any subscribe flow.
        switch (v.getId()) {
            case R.id.ll_slider:
                drawerLayout.openDrawer(Gravity.LEFT);
                drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                        doubleDrawerView.closeInnerDrawer();
                    }

                    @Override
                    public void onDrawerOpened(@NonNull View drawerView) {
                        Subscription.getInstance().isSubscribing = false;
                    }

                    @Override
                    public void onDrawerClosed(@NonNull View drawerView) {

                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                });
                break;
        }
    }

    /**
     * The camera view is added first, then only the scanner panel is shown and the inner drawer
     * opened.
     */
    private void startScanner() {
        startCamera();
        tv_header_title.setText(Global_function.getLanguageText("scan_code"));
        Global_function.visibilityHide(ll_search);
        Global_function.visibilityHide(ll_login);
        Global_function.visibilityHide(ll_subscription);
        Global_function.visibilityHide(ll_setting);
        Global_function.visibilityVisible(rl_scanner);
        doubleDrawerView.openInnerDrawer();

    }

    /**
     * position must index mFragList, or get throws. An empty list, as with no collections, shows
     * nothing.
     */
    private void switchFragment(int position) {
        if (mFragList.size() != 0) {
            fragmentToSwitch = mFragList.get(position);
            setFragment(fragmentToSwitch, position);
        }
    }

    /**
     * Replaces the frame's content with the chosen fragment and adds the swap to the back stack.
     * On every switch the tab PspdfFragment is reset with setInstanceTab unless it reports a
     * download in progress, which keeps that instance.
     */
    private void setFragment(Fragment fragmentToSwitch, int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        if (fragmentToSwitch instanceof DocumentsFragment) {
            if (!PspdfFragment.getInstanceTab().isCurrentlyDownloading) {
                PspdfFragment.setInstanceTab();
            }
            // DocumentsFragment arguments are set only once per instance. The collection id is
            // looked up by the tab's collection index in a fresh getAllCollections list, and "pos"
            // is one-based, e.g. position 0 gives 1.
            if (fragmentToSwitch.getArguments() == null) {
                bundle.putString("collection_id", databaseHelper.getAllCollections(billingProvider).get(tabs_list.get(position)).getCollection_id());
                bundle.putInt("pos", position + 1);
                fragmentToSwitch.setArguments(bundle);
            }
        } else if (fragmentToSwitch instanceof PspdfFragment) {
            // For a document view, the fragment shown is the current getInstanceTab result rather
            // than the list entry. It gets fresh arguments each time: the stored document and home
            // set to true.
            if (!PspdfFragment.getInstanceTab().isCurrentlyDownloading) {
                PspdfFragment.setInstanceTab();
            }
            fragmentToSwitch = PspdfFragment.getInstanceTab();
            bundle.putParcelable(Commons.OBJECT, documents_pojo);
            bundle.putBoolean("home", true);
            fragmentToSwitch.setArguments(bundle);
        } else {
            if (!PspdfFragment.getInstanceTab().isCurrentlyDownloading) {
                PspdfFragment.setInstanceTab();
            }
        }


        transaction.replace(R.id.frame_container, fragmentToSwitch);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets this run after the state is saved, as in restartMain after
        // finish, without an IllegalStateException; the change may be lost if the state is later
        // restored.
        transaction.commitAllowingStateLoss();


    }

    /**
     * Starts the scanner when the camera is granted. Otherwise asks for it; the request code must
     * match the case in onRequestPermissionsResult, which starts the scanner once it is granted.
     */
    private void checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanner();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Global_function.CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Global_function.CAMERA_PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanner();
                } else {
                    AlertDialogs.getToastMessage(MainActivity_Dynamic.this, "Permission Deny!");
                }
            }
        }

    }

    /**
     * Sets the inner drawer width to 70% of the screen width in pixels; for example, 1080 gives
     * 756. Integer division drops the fraction, so 1081 also gives 756. It also sets the start
     * drawer's elevation to zero.
     */
    public void determineScreenDensity() {
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) doubleDrawerView.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int width = (screenWidth * 70) / 100;
        params.width = width;

        drawerLayout.setViewElevation(Gravity.START, 0);


    }

    @Override
    public void JsonResultSuccess(JSONObject jsonObject, RequestCode rCode) {
        // Dispatches replies by request code and ignores other codes. A sync reply first cancels a
        // running file download, then replaces the local data through synchronisedView.
        switch (rCode) {
            case Synchronizing:
                downloadingCancel();
                synchronisedView(jsonObject);
                break;
            case accessTags:
                Global_function.addAccessTagsIap(jsonObject);
                break;
            case Subscription:
                Global_function.updateSubscriptionOnLocalDb(jsonObject, databaseHelper, billingProvider);
                break;
            case restore_purchase:
                System.out.println(jsonObject);
                break;
        }
    }

    /**
     * Sets Commons.ISUPDATEVIEW and calls the setInstance methods of every fragment class used by
     * the tabs, the document view and the more slot. It runs at start, on exit and in restartMain.
     */
    public void setFragmentsNull() {
        Commons.ISUPDATEVIEW = true;
        PspdfFragment.setInstancePspdf();
        PspdfFragment.setInstanceTab();
        DocumentsFragment.setInstance1();
        DocumentsFragment.setInstance2();
        DocumentsFragment.setInstance3();
        AppViewFragment.setInstance1();
        AppViewFragment.setInstance2();
        AppViewFragment.setInstance3();
        WebViewFragment.setInstance1();
        WebViewFragment.setInstance2();
        WebViewFragment.setInstance3();
        MoreFragment.setInstance();
    }

    @Override
    public void JsonResultError(JSONObject jsonObject, RequestCode rCode) {
        // Shows the same fixed message for sync and subscription failures, whatever the reply
        // holds; other codes fail silently. synchronisedView also calls this when a reply has no
        // kiosk.
        switch (rCode) {
            case Synchronizing:
                AlertDialogs.displayCustomAlertSingle(this, "", "Request failed: not found 404", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "Ok");
                break;
            case Subscription:
                AlertDialogs.displayCustomAlertSingle(this, "", "Request failed: not found 404", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "Ok");
                break;
        }
    }

    /**
     * Colours the menu button and every tab: the selected tab in the active colour, the slot at
     * index 3 in the more colour, and the rest inactive; every badge gets the badge style. It
     * returns early only when tab_position exceeds the tab count, for example 2 tabs with
     * tab_position 3. With tab_position 2 it still runs, and no tab is active.
     */
    public void onSelectedTab() {
        iv_slider_menu.setTextColor(styleBackgroundColorPojo.getMenu_slider_text_color());
        tv_menu.setTextColor(styleBackgroundColorPojo.getMenu_slider_text_color());
        if (tabs_list.size() < tab_position) {
            return;
        }
        for (int i = 0; i < tabs_list.size(); i++) {
            TabsDynamicPojo pojo = tabs_dynamic_list.get(i);

            Global_function.setBackgroundButtonUi(pojo.getTv_notification(),
                    styleBackgroundColorPojo.getBadge_background_color(),
                    styleBackgroundColorPojo.getBadge_background_color(),
                    "45", styleBackgroundColorPojo.getBadge_text_color());

            View view = pojo.getView();
            FontAwesome fa_font_tabs = (FontAwesome) view.findViewById(R.id.fa_font_tabs);
            SansOpenRegularText text_tabs = (SansOpenRegularText) view.findViewById(R.id.tv_text_tabs);
            if (i == tab_position) {
                fa_font_tabs.setTextColor(styleBackgroundColorPojo.getTabs_active_text_color());
                text_tabs.setTextColor(styleBackgroundColorPojo.getTabs_active_text_color());
            } else {
                if (i == 3) {
                    fa_font_tabs.setTextColor(styleBackgroundColorPojo.getTabs_more_button_text_color());
                    text_tabs.setTextColor(styleBackgroundColorPojo.getTabs_more_button_text_color());
                } else {
                    fa_font_tabs.setTextColor(styleBackgroundColorPojo.getTabs_inactive_text_color());
                    text_tabs.setTextColor(styleBackgroundColorPojo.getTabs_inactive_text_color());
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the tab PspdfFragment. When that returns false, the first press arms
        // exit and shows a toast, and the second resets the fragments and finishes. super is never
        // called, so Back does not pop the entries setFragment pushed, and exit stays armed with
        // no timeout.
        boolean isLayoutFullScreen = PspdfFragment.getInstanceTab().onBackpressed();
        if (!isLayoutFullScreen) {
            if (exit) {
                setFragmentsNull();
                exit = false;
                finish();
            } else {
                exit = true;
                AlertDialogs.getToastMessage(this, "Press Back again to Exit.");
            }
        }
    }

    /**
     * getJSONObject throws JSONException when the kiosk key is missing, and that happens before
     * anything is cleared. A response without a kiosk therefore leaves shared preferences, Realm
     * and the local tables untouched, and is reported as a failed sync. A response with one wipes
     * all three before the Parser task starts.
     */
    public void synchronisedView(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject(Commons.KIOSK);
            Global_function.clearAllSharePref();
            RealmController.deleteDataFromRealm();
            Global_function.deleteAllDataFromAllTables(this);
            // Parser receives the full reply, not only the kiosk object read above; its work
            // starts only after the three stores are wiped.
            new Parser(this, jsonObject, this, false).execute();
        } catch (JSONException e) {
            e.printStackTrace();
            JsonResultError(jsonObject, RequestCode.Synchronizing);
        }
    }

    /**
     * Only builds the receiver. On registrationComplete it subscribes to the global topic and
     * caches the token in regId.
     */
    private void getPushNotificationRegisterId() {
        // register push registration complete receiver
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    regId = Global_function.displayFirebaseRegId(MainActivity_Dynamic.this);
                } else if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");
                }
            }
        };
    }

    /**
     * Sends the token both as form fields and in the query string. It also replaces requestHandler
     * with the application's instance, which later requests from this activity then use.
     */
    private void updateDeviceTokenOnServer() {
        regId = Global_function.displayFirebaseRegId(MainActivity_Dynamic.this);
        requestHandler = MyApplication.getInstance().getServiceRequestInstance();
        Map<String, String> buildUpon = new HashMap<>();
        buildUpon.put("device_token", regId);
        buildUpon.put("app_platform", "android");
        buildUpon.put("enabled", "true");
        String url = App_Url.updateDeviceTokenOnServer(this) +
                "?device_token=" + regId + "&" +
                "app_platform=android&" +
                "enabled=true";
        requestHandler.updateFormDataRequestOnServer(buildUpon, url);
    }

    @Override
    protected void onPause() {
        // One unregister call removes the receiver for both filters registered in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        // A running scanner stops its camera while paused and starts it again in onResume.
        if (isCameraStart) {
            mScannerView.stopCamera();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registers the receiver for both actions, clears notifications, restarts the camera of a
        // running scanner, and sends the device token on the first resume only.
        super.onResume();

        // register push registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
        if (isCameraStart) {
            mScannerView.startCamera();
        }
        if (isFirstTime) {
            isFirstTime = false;
            updateDeviceTokenOnServer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the billing listener so the provider no longer calls back into a destroyed
        // activity, then closes the database helper.
        billingProvider.removeListener(billingProviderListener);
        databaseHelper.close();

    }


    /**
     * Resets the static fragment instances and starts a fresh MainActivity_Dynamic, which rebuilds
     * its tabs from the database. This activity stops listening to billing first, so that the new
     * one's billing connection does not rebuild this one with the new one's fragments.
     */
    public void restartMain() {
        Global_function.visibilityVisible(prgs_waiting);
        Global_function.visibilityHide(ll_dynamic);
        // A running download is cancelled before the fragments are reset and the new activity
        // starts.
        downloadingCancel();
        billingProvider.removeListener(billingProviderListener);
        setFragmentsNull();
        Intent i = new Intent(this, MainActivity_Dynamic.class);
        startActivity(i);
        finish();
        // This switch runs on the finishing instance, using the mFragList it built before
        // setFragmentsNull.
        switchFragment(tab_position);
    }

    @Override
    public void updateNotificationCount(int tab_position) {
        updateNotificationWithFragments(tab_position);
    }

    /**
     * Updates the badge of the tab at a one-based position. Positions 1 to 3 map to indexes 0 to
     * 2, and 0 or 4 and up are ignored, so the more tab never gets a badge. Only a badge whose
     * text is not empty is changed: a positive count is shown, and zero hides it.
     */
    private void updateNotificationWithFragments(int tab_position) {
        if (!(tabs_dynamic_list.size() == 0)) {
            if (tab_position > 0 && tab_position < 4) {
                int count = Global_function.getCountNotificationCount(tabs_dynamic_list.get(tab_position - 1).getCollection_id(), databaseHelper, billingProvider);
                TabsDynamicPojo tabs_notification = tabs_dynamic_list.get(tab_position - 1);
                if (tabs_notification.getTv_notification().length() != 0) {
                    if (count > 0) {
                        tabs_notification.getTv_notification().setText(count + "");
                        Global_function.visibilityVisible(tabs_notification.getTv_notification());
                    } else {
                        Global_function.visibilityHide(tabs_notification.getTv_notification());
                    }


                }
            }
        }
    }

    @Override
    public void handleResult(Result result) {
        isCameraStart = false;
        closeCamera();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(MainActivity_Dynamic.this);
            }
        }, 2000);

        SharedPreferences preferences = Global_function.getDataFromServerHost(MainActivity_Dynamic.this);
        String contents = result.getContents();
        Global_function.saveUrlSharePref(preferences.getString(Commons.URL, ""), contents);
        Global_function.getServiceHandler().getJsonObjReq(MainActivity_Dynamic.this, this, App_Url.getDocumentUrlMinified(preferences.getString(Commons.URL, ""), contents), RequestCode.Synchronizing, true, "Loading...");
        Global_function.accessTagsIapApi(MainActivity_Dynamic.this, MainActivity_Dynamic.this);
        // The inner panel closes right away, while the request runs with its own loading message.
        doubleDrawerView.closeInnerDrawer();
    }

    /**
     * Cancels the shared download task only while it is running, interrupting its thread; a
     * pending or finished task is left alone.
     */
    private void downloadingCancel() {
        if (ItemRecyclerViewAdapter.downloadFileTask != null) {
            if (ItemRecyclerViewAdapter.downloadFileTask.getStatus() == AsyncTask.Status.RUNNING) {
                Log.e("testing ", "abc ");
                ItemRecyclerViewAdapter.downloadFileTask.cancel(true);
            }

        }
    }

    @Override
    public void updateNewView() {
        // Rebuilds by restarting the activity rather than refreshing the tabs in place.
        restartMain();
    }

    /**
     * Stops the camera and removes its view only when isCameraStart is false, so callers must
     * clear the flag before calling this.
     */
    public void closeCamera() {
        if (mScannerView != null) {
            if (!isCameraStart) {
                mScannerView.stopCamera();
                contentFrame.removeView(mScannerView);
            }
        }
    }

    /**
     * Creates a new scanner view on every start and adds it to content_frame. The flag keeps a
     * second start from adding another view while one runs.
     */
    public void startCamera() {
        if (!isCameraStart) {
            isCameraStart = true;
            mScannerView = new ZBarScannerView(MainActivity_Dynamic.this);
            contentFrame.addView(mScannerView);
            mScannerView.setResultHandler(MainActivity_Dynamic.this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Checks the orientation of the screen
        DocumentsFragment.getInstance1().update1();
        DocumentsFragment.getInstance2().update2();
        DocumentsFragment.getInstance3().update3();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            PspdfFragment.getInstanceTab().landscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            PspdfFragment.getInstanceTab().portrait();
        }
    }
}
