/*
 * Fills the drawer's settings panel with device, network, registration and publication details and
 * edits the server host and kiosk id through one shared instance. setInfo must run first: it binds
 * the views, the activity and the save button into fields that updateText, onClick, save and reset
 * then read. A click on save stores the fields and starts a synchronizing request, and a click on
 * reset wipes stored data and restarts the main screen. Both cast the stored activity to
 * MainActivity_Dynamic, so setInfo must be given that activity.
 */
package com.fenrivex.showcase.android.navigationClasses;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrivex.showcase.android.MainActivity_Dynamic;
import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.font.SansOpenRegularEdittext;
import com.fenrivex.showcase.android.font.SansOpenRegularText;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.global.utils.FileUtils;
import com.fenrivex.showcase.android.java.DoubleDrawerView;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.CredentialsPojo;
import com.fenrivex.showcase.android.serverHandler.App_Url;
import com.fenrivex.showcase.android.serverHandler.RequestCode;

import java.io.File;

/**
 * The settings panel of the drawer: device and kiosk information, the server host and kiosk id
 * (saved with the header's save button, which then synchronizes that kiosk), and a reset.
 */
public class Setting implements View.OnClickListener {

    /**
     * Bound by setInfo to the views of the activity last passed in; labels get localized text and
     * values get live data in updateText.
     */
    SansOpenRegularText tv_connection_label, tv_connection, tv_logged_in_label, tv_logged_in,
            tv_loaded_label, tv_loaded, tv_available_label, tv_available, tv_version_label, tv_version,
            tv_token_label, tv_token, tv_advanced, tv_server_host_label, tv_kiosk_uuid_label, tv_reset;
    SansOpenRegularEdittext et_server_host, et_kiosk_uuid;
    SansOpenRegularText tv_save;
    /**
     * Kept after setInfo returns, so it still points at the last activity until setInfo is called
     * again.
     */
    Activity activity;
    DoubleDrawerView doubleDrawerView;
    private static Setting mInstance = null;

    /**
     * Synchronized so that concurrent first calls still create a single instance that every caller
     * shares.
     */
    public static synchronized Setting getInstance() {
        if (mInstance == null) {
            mInstance = new Setting();
        }
        return mInstance;
    }

    /**
     * The panel is inflated into ll_navigation_setting the first time for each activity; later
     * calls refresh its values.
     */
    public void setInfo(Activity activity, DoubleDrawerView doubleDrawerView, SansOpenRegularText tv_save) {
        this.activity = activity;
        this.doubleDrawerView = doubleDrawerView;
        this.tv_save = tv_save;
        LinearLayout ll_setting = activity.findViewById(R.id.ll_navigation_setting);
        if (ll_setting.getChildCount() == 0) {
            LayoutInflater.from(activity).inflate(R.layout.setting_view, ll_setting, true);
        }
        // Looked up again on every call, so the fields follow the current activity's panel rather
        // than one from an earlier activity.
        tv_connection_label = activity.findViewById(R.id.tv_setting_connection_label);
        tv_connection = activity.findViewById(R.id.tv_setting_connection);
        tv_logged_in_label = activity.findViewById(R.id.tv_setting_logged_in_label);
        tv_logged_in = activity.findViewById(R.id.tv_setting_logged_in);
        tv_loaded_label = activity.findViewById(R.id.tv_setting_loaded_label);
        tv_loaded = activity.findViewById(R.id.tv_setting_loaded);
        tv_available_label = activity.findViewById(R.id.tv_setting_available_label);
        tv_available = activity.findViewById(R.id.tv_setting_available);
        tv_version_label = activity.findViewById(R.id.tv_setting_version_label);
        tv_version = activity.findViewById(R.id.tv_setting_version);
        tv_token_label = activity.findViewById(R.id.tv_setting_token_label);
        tv_token = activity.findViewById(R.id.tv_setting_token);
        tv_advanced = activity.findViewById(R.id.tv_setting_advanced);
        tv_server_host_label = activity.findViewById(R.id.tv_setting_server_host_label);
        et_server_host = activity.findViewById(R.id.et_setting_server_host);
        tv_kiosk_uuid_label = activity.findViewById(R.id.tv_setting_kiosk_uuid_label);
        et_kiosk_uuid = activity.findViewById(R.id.et_setting_kiosk_uuid);
        tv_reset = activity.findViewById(R.id.tv_setting_reset);
        // setOnClickListener replaces any earlier listener, so repeated setInfo calls still give
        // one action per click.
        tv_save.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        // The save button is shown while this panel is in use; save and reset hide it again.
        Global_function.visibilityVisible(tv_save);
        updateText();
    }

    private void updateText() {
        tv_connection_label.setText(Global_function.getLanguageText(Commons.CONNECTION));
        tv_logged_in_label.setText(Global_function.getLanguageText(Commons.LOGGEDINAS));
        tv_loaded_label.setText(Global_function.getLanguageText(Commons.LOADEDPUBLICATIONS));
        tv_available_label.setText(Global_function.getLanguageText(Commons.AVAILABLEPUBLICATIONS));
        tv_version_label.setText(Global_function.getLanguageText(Commons.VERSION));
        tv_token_label.setText(Global_function.getLanguageText(Commons.APNSTOKEN));
        tv_advanced.setText(Global_function.getLanguageText(Commons.ADVANCED));
        tv_server_host_label.setText(Global_function.getLanguageText(Commons.SERVERHOST));
        tv_kiosk_uuid_label.setText(Global_function.getLanguageText(Commons.KIOSKUUID));
        tv_reset.setText(Global_function.getLanguageText(Commons.RESETSETTINGS));

        // orNotApplicable swaps an absent value for the localized not-applicable text, so no row
        // is left blank.
        tv_connection.setText(orNotApplicable(Global_function.checkNetworkType(activity)));
        SharedPreferences sharedPrefrences = Global_function.getSharedPrefrences(activity);
        // The registered flag defaults to false, so a device that never registered shows
        // not-applicable instead of a stale user name.
        if (sharedPrefrences.getBoolean(Commons.ISREGISTERED, false)) {
            tv_logged_in.setText(orNotApplicable(sharedPrefrences.getString(Commons.USERNAME, "")));
        } else {
            tv_logged_in.setText(Global_function.getLanguageText(Commons.NOT_APPLICABLE));
        }
        DatabaseHelper databaseHelper = MyApplication.getInstance().getDatabase();
        // Loaded counts files on disk that match a stored document, while available counts
        // database rows, so the two can differ.
        tv_loaded.setText(String.valueOf(getLoadedPublications(databaseHelper)));
        tv_available.setText(String.valueOf(databaseHelper.getDocumentsCount()));
        tv_version.setText(orNotApplicable(getVersionName()));
        tv_token.setText(orNotApplicable(Global_function.displayFirebaseRegId(activity)));

        // The edit fields are prefilled with the stored credentials, so saving without edits
        // resubmits the same host and kiosk.
        CredentialsPojo credentialsPojo = Global_function.getUpdatedCredentials(activity);
        et_server_host.setText(credentialsPojo.getUrl());
        et_kiosk_uuid.setText(credentialsPojo.getKiosk_id());
    }

    /**
     * The value is kept only when Global_function.getValue accepts it; otherwise the localized
     * not-applicable text is returned.
     */
    private String orNotApplicable(String value) {
        return Global_function.getValue(value) ? value : Global_function.getLanguageText(Commons.NOT_APPLICABLE);
    }

    /**
     * Downloaded documents are stored under their document id in the pdf directory; other entries
     * there (such as blurred copies) are not counted.
     */
    private int getLoadedPublications(DatabaseHelper databaseHelper) {
        int count = 0;
        // listFiles gives null when the directory is missing or unreadable, and that case counts
        // as zero. For example, three files of which two names match stored documents give 2.
        File[] files = FileUtils.getPdfFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (databaseHelper.getDocumentsForSearch(file.getName()) != null) {
                    count++;
                }
            }
        }
        return count;
    }

    private String getVersionName() {
        try {
            // Flag 0 asks for no extra package details. On NameNotFoundException an empty string
            // is returned, which updateText passes through orNotApplicable.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header save button and the reset view get this listener, so any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.tv_header_save:
                save();
                break;
            case R.id.tv_setting_reset:
                reset();
                break;
        }
    }

    /**
     * Stores both fields and synchronizes that kiosk as a scanned code does; MainActivity_Dynamic
     * receives the answer and rebuilds the screen from it.
     */
    private void save() {
        // Trimmed so that spaces around the input do not end up in the stored values or the
        // request URL.
        String url = et_server_host.getText().toString().trim();
        String kiosk_id = et_kiosk_uuid.getText().toString().trim();
        Global_function.keyboardClose(activity);
        // Saved before the request is built, so anything that reads the credentials later already
        // sees the new host and kiosk.
        Global_function.saveUrlSharePref(url, kiosk_id);
        MainActivity_Dynamic mainActivity = (MainActivity_Dynamic) activity;
        // The request URL is built from the typed values directly, and the result is delivered to
        // MainActivity_Dynamic under RequestCode.Synchronizing.
        Global_function.getServiceHandler().getJsonObjReq(mainActivity, activity, App_Url.getDocumentUrlMinified(url, kiosk_id), RequestCode.Synchronizing, true, Global_function.getLanguageText(Commons.SYNCHRONIZING));
        Global_function.accessTagsIapApi(mainActivity, activity);
        // Hiding the button and closing the inner panel happen right away, without waiting for the
        // server's answer.
        Global_function.visibilityHide(tv_save);
        doubleDrawerView.closeInnerDrawer();
    }

    /**
     * Forgets the server and kiosk, deletes the downloaded documents and the kiosk's stored
     * content, and restarts the main screen, which then has no kiosk to show. The bundled
     * database's menu comes back, so that a server can be set again.
     */
    private void reset() {
        // Preferences, local files and table contents are cleared in that order, before the menus
        // are added back.
        Global_function.clearServerSharedPref();
        Global_function.clearAllDataFromLocal();
        Global_function.deleteAllDataFromAllTables(activity);
        // These three menus are inserted only after the tables are wiped; inserting them earlier
        // would let the wipe remove them.
        for (String menu : new String[]{"settings", "synchronize", "scan_code"}) {
            MyApplication.getInstance().getDatabase().addMenusNavigation(menu);
        }
        // The save button is hidden before the restart, so the rebuilt screen does not start with
        // it showing.
        Global_function.visibilityHide(tv_save);
        ((MainActivity_Dynamic) activity).restartMain();
    }
}
