/*
 * Callback pair for JSON requests, one method for success and one for error, each passed the
 * request code.
 */
package com.fenrivex.showcase.android.interfaces;

import com.fenrivex.showcase.android.serverHandler.RequestCode;

import org.json.JSONObject;

public interface JsonResultInterface {
    void JsonResultSuccess(JSONObject jsonObject, RequestCode requestCode);

    void JsonResultError(JSONObject jsonObject, RequestCode requestCode);
}
