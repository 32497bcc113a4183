/*
 * Sends GET requests that expect a JSON object, and fire-and-forget form POSTs, through
 * MyApplication's shared Volley queue. A GET reports to its JsonResultInterface exactly once, with
 * the requestCode passed back unchanged so one listener can handle several requests. When the
 * device is offline no request is made, and the error is posted to the main looper instead of
 * being reported during the call. The optional loader is shown before sending and hidden in both
 * the success and the error handler, so it cannot stay on screen after an answer.
 */
package com.fenrivex.showcase.android.serverHandler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.fenrivex.showcase.android.global.CustomProgress;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.interfaces.JsonResultInterface;
import com.fenrivex.showcase.android.java.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import timber.log.Timber;

/**
 * Sends the app's requests through MyApplication's Volley queue. Answers arrive on the main
 * thread: JsonResultSuccess with the body's JSON object, JsonResultError on an HTTP error, a body
 * that is no JSON object, or no network.
 */
public class JsonRequestHandler {

    /**
     * GET of url. With showLoader the CustomProgress dialog is shown until the answer arrives; it
     * has no text, so message is only logged.
     */
    public void getJsonObjReq(final JsonResultInterface jsonResultInterface, Activity activity, String url,
                              final RequestCode requestCode, final boolean showLoader, String message) {
        // Logs the full URL, query string included.
        Timber.d("%s %s %s", requestCode, url, message);
        if (!Global_function.isNetworkAvailable(activity)) {
            // Posting instead of calling directly delivers the error after this method has
            // returned, the same way a network answer arrives.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Status 0 marks a failure without an HTTP response.
                    jsonResultInterface.JsonResultError(errorJson(0, "internet not available"), requestCode);
                }
            });
            return;
        }
        if (showLoader) {
            CustomProgress.getInstance().showProgress(activity);
        }
        // With no request body given, Volley sends a GET; a body that does not parse as a JSON
        // object ends in the error listener.
        JsonObjectRequest request = new JsonObjectRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (showLoader) {
                    CustomProgress.getInstance().hideProgress();
                }
                jsonResultInterface.JsonResultSuccess(response, requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showLoader) {
                    CustomProgress.getInstance().hideProgress();
                }
                // Timeouts, lost connections and parse errors carry no network response, so they
                // are reported with status 0.
                int status = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                // The message is the VolleyError's text, which names the error class.
                jsonResultInterface.JsonResultError(errorJson(status, String.valueOf(error)), requestCode);
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Form POST of params; the answer is not looked at.
     */
    public void updateFormDataRequestOnServer(final Map<String, String> params, String url) {
        // The null success listener means the server's answer is dropped; failures are only logged
        // and the caller is never told.
        StringRequest request = new StringRequest(Request.Method.POST, url, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Timber.e(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these pairs as the POST body.
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds {"status": status, "message": message}, the shape every JsonResultError receives from
     * this class.
     */
    private static JSONObject errorJson(int status, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("message", message);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return jsonObject;
    }
}
