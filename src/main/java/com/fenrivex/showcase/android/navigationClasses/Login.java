/*
 * Drives the login panel inside a drawer: handleView binds the views of the given activity and
 * shows either the saved account or empty editable fields. Pressing login sends a login request
 * through the service handler; a successful Login reply locks the fields, registers the device
 * token if one was given, replaces the stored access tags with those in the reply, saves the
 * member details in shared preferences and then asks for access tags, whose reply restarts the
 * activity. Logout clears fields, preferences and stored access tags and restarts the activity.
 * One shared instance holds the views, so handleView must run before any click or reply.
 */
package com.fenrivex.showcase.android.navigationClasses;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivex.showcase.android.MainActivity_Dynamic;
import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.font.SansOpenRegularEdittext;
import com.fenrivex.showcase.android.font.SansOpenRegularText;
import com.fenrivex.showcase.android.global.AlertDialogs;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.interfaces.JsonResultInterface;
import com.fenrivex.showcase.android.java.DoubleDrawerView;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.serverHandler.App_Url;
import com.fenrivex.showcase.android.serverHandler.JsonRequestHandler;
import com.fenrivex.showcase.android.serverHandler.RequestCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login implements JsonResultInterface, View.OnClickListener {

    SansOpenRegularText tv_title;
    Button btn_login, btn_logout;


    SansOpenRegularEdittext et_username, et_password;
    /**
     * Device token given to handleView; it goes into the login URL and the device registration
     * request.
     */
    String token;
    AppCompatActivity activity;
    JsonRequestHandler requestHandler;
    DoubleDrawerView doubleDrawerView;
    private static Login mInstance = null;

    /**
     * Lazily creates the single shared instance; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized Login getInstance() {
        if (mInstance == null) {
            mInstance = new Login();
        }
        return mInstance;
    }

    /**
     * Must be called whenever the login layout is shown, since the activity, views and token are
     * cached in fields and replaced here.
     */
    public void handleView(String token, AppCompatActivity activity, DoubleDrawerView doubleDrawerView) {
        this.activity = activity;
        this.token = token;
        this.doubleDrawerView = doubleDrawerView;
        et_username = this.activity.findViewById(R.id.et_login_username);
        et_password = this.activity.findViewById(R.id.et_login_password);
        btn_login = this.activity.findViewById(R.id.btn_login);
        btn_logout = this.activity.findViewById(R.id.btn_logout);
        tv_title = this.activity.findViewById(R.id.tv_login_title);
        btn_login.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        updateText();
    }

    private void updateText() {
        tv_title.setText(Global_function.getLanguageText("loginNote"));
        btn_logout.setText(Global_function.getLanguageText("logout"));
        btn_login.setText(Global_function.getLanguageText("login"));
        et_username.setHint(Global_function.getLanguageText("usernamePlaceholder"));
        et_password.setHint(Global_function.getLanguageText("passwordPlaceholder"));
        SharedPreferences sharedPrefrences = Global_function.getSharedPrefrences(activity);
        // A registered user sees the saved username and password, greyed out and not focusable,
        // with logout highlighted; otherwise the fields are editable and login is highlighted.
        if (sharedPrefrences.getBoolean(Commons.ISREGISTERED, false)) {
            et_username.setText(sharedPrefrences.getString(Commons.USERNAME, ""));
            et_password.setText(sharedPrefrences.getString(Commons.PASSWORD, ""));
            updateView(false, R.color.external_link, R.color.hint_text);
        } else {
            btn_logout.setTextColor(activity.getResources().getColor(R.color.hint_text));
            btn_login.setTextColor(activity.getResources().getColor(R.color.external_link));
            updateView(true, R.color.hint_text, R.color.external_link);
        }
    }

    /**
     * isEditable sets both the text colour and focusability of the two fields; the colour ids go
     * to the logout and login buttons, and callers pass external_link for the button that is
     * active.
     */
    private void updateView(boolean isEditable, int logout_color, int login_color) {
        if (isEditable) {
            et_username.setTextColor(activity.getResources().getColor(R.color.black));
            et_password.setTextColor(activity.getResources().getColor(R.color.black));
        } else {
            et_username.setTextColor(activity.getResources().getColor(R.color.focusable_color));
            et_password.setTextColor(activity.getResources().getColor(R.color.focusable_color));
        }
        btn_logout.setTextColor(activity.getResources().getColor(logout_color));
        btn_login.setTextColor(activity.getResources().getColor(login_color));
        et_username.setFocusable(isEditable);
        et_username.setFocusableInTouchMode(isEditable);
        et_password.setFocusable(isEditable);
        et_password.setFocusableInTouchMode(isEditable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                Global_function.keyboardClose(activity);
                requestHandler = Global_function.getServiceHandler();
                // Username and password are trimmed and placed in the login URL with the device
                // token; the reply returns to JsonResultSuccess or JsonResultError under
                // RequestCode.Login.
                requestHandler.getJsonObjReq(Login.this, activity, App_Url.getLoginUrl(activity, et_username.getText().toString().trim(), et_password.getText().toString().trim(), token), RequestCode.Login, true, "Logging In");
                break;
            case R.id.btn_logout:
                et_username.setText("");
                et_password.setText("");
                updateView(true, R.color.hint_text, R.color.external_link);
                btn_logout.setEnabled(false);
                btn_login.setEnabled(true);
                // Preferences and stored access tags are cleared before restartMain so the
                // restarted activity reads a logged-out state.
                Global_function.clearAllSharePref();
                MyApplication.getInstance().getDatabase().deleteAllAccessTags();
                ((MainActivity_Dynamic) activity).restartMain();
                break;
        }
    }

    @Override
    public void JsonResultSuccess(JSONObject result, RequestCode requestCode) {
        switch (requestCode) {
            case Login:
                updateView(false, R.color.external_link, R.color.hint_text);
                btn_logout.setEnabled(true);
                btn_login.setEnabled(false);
                // Must run before clearFields, since it reads the username and password still in
                // the fields.
                requestForDeviceToken();
                // Old access tags are deleted before savedInSharePrefrences adds the ones from
                // this reply.
                MyApplication.getInstance().getDatabase().deleteAllAccessTags();
                AlertDialogs.getToastMessage(activity, "Logged In");
                savedInSharePrefrences(result);
                Global_function.accessTagsIapApi(Login.this, activity);
                clearFields();
                break;
            // Stores the access tags from this reply and restarts the activity; replies with any
            // other code, such as device token registration, match no case and are ignored.
            case accessTags:
                Global_function.addAccessTagsIap(result);
                ((MainActivity_Dynamic) activity).restartMain();
                break;
        }

    }

    private void requestForDeviceToken() {
        // Device registration is skipped when handleView received a null or empty token.
        if (token != null && token.length() != 0)
            requestHandler.getJsonObjReq(Login.this, activity, App_Url.getDeviceToken(activity, token, et_username.getText().toString().trim(), et_password.getText().toString().trim()), RequestCode.deviceTokenRegistration, true, "Logging In");
    }

    @Override
    public void JsonResultError(JSONObject result, RequestCode requestCode) {
        // Every error, whatever the request code, shows the same bad-credentials message.
        AlertDialogs.getToastMessage(activity, "Username and password incorrect");
    }

    private void savedInSharePrefrences(JSONObject result) {
        try {
            // Expects a member object holding an access-tags array; if either is missing the
            // JSONException skips all saving, including the registered flag, though tags added
            // before the failure stay in the database.
            JSONObject member_object = result.getJSONObject(Commons.MEMBER);
            JSONArray arr_iap = member_object.getJSONArray(Commons.ACCESS_TAGS);
            for (int i = 0; i < arr_iap.length(); i++) {
                MyApplication.getInstance().getDatabase().addAccessTags(arr_iap.getString(i));
            }
            SharedPreferences.Editor editor = Global_function.getSharedPrefrences(activity).edit();
            editor.putBoolean(Commons.ISREGISTERED, true);
            editor.putString(Commons.ID, Global_function.hasJsonString(member_object, Commons.ID));
            editor.putString(Commons.CREATED_DATE, Global_function.hasJsonString(member_object, Commons.CREATED_DATE));
            editor.putString(Commons.UPDATED_DATE, Global_function.hasJsonString(member_object, Commons.UPDATED_DATE));
            editor.putString(Commons.USERNAME, Global_function.hasJsonString(member_object, Commons.USERNAME));
            // The password is removed instead of saved, so on the next updateText the password
            // field is filled with an empty string.
            editor.remove(Commons.PASSWORD);
            editor.putString(Commons.COMMENT, Global_function.hasJsonString(member_object, Commons.COMMENT));
            editor.putString(Commons.LOGIN_TOKEN, Global_function.hasJsonString(member_object, Commons.LOGIN_TOKEN));
            // commit writes synchronously, so the saved member details are in place before the
            // access-tags request and restart that follow.
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after a successful login: empties both fields and closes the inner drawer.
     */
    private void clearFields() {
        et_username.setText("");
        et_password.setText("");
        doubleDrawerView.closeInnerDrawer();
    }
}
