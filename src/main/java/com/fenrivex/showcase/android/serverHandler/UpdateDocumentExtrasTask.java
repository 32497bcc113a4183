/*
 * Replaces the locally stored signed-QSS entries and the elements JSON for one document with the
 * values from a server document JSON, off the UI thread. doInBackground runs insertSignedQss and
 * then insertElements. Each first deletes the document's old data by id and writes new data only
 * when its key is present, so a missing key leaves no stored data of that kind. When the
 * background work ends, onPostExecute notifies the handler.
 */
package com.fenrivex.showcase.android.serverHandler;

import android.os.AsyncTask;

import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.databases.RealmController;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pojo.ElementsJsonPojo;
import com.fenrivex.showcase.android.pojo.SignedQssPojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDocumentExtrasTask extends AsyncTask<String, Integer, String> {


    private AfterDocumentUpdateHandler afterDocumentUpdateHandler;
    private Documents_pojo documentPojo;
    private JSONObject documentJson;
    private DatabaseHelper databaseHelper;


    public UpdateDocumentExtrasTask(Documents_pojo documentPojo, JSONObject documentJson, DatabaseHelper databaseHelper, AfterDocumentUpdateHandler afterDocumentUpdateHandler) {
        this.documentPojo = documentPojo;
        this.documentJson = documentJson;
        this.databaseHelper = databaseHelper;
        this.afterDocumentUpdateHandler = afterDocumentUpdateHandler;
    }


    @Override
    protected String doInBackground(String... params) {
        try {

            // insert signed QSS
            insertSignedQss();

            //Insert elements
            insertElements();

        } catch (JSONException e) {
            // If insertSignedQss throws a JSONException, insertElements is skipped, but
            // onPostExecute still runs because the exception is caught here.
            e.printStackTrace();
        }

        return null;
    }

    private void insertSignedQss() throws JSONException {
        //delete old data
        databaseHelper.deleteDocumentSignedQss(documentPojo.getDocument_id());

        if (documentJson.has("signed_qss")) {
            List<SignedQssPojo> signedQssPojoList = new ArrayList<>();

            JSONObject signedQssJsonObject = documentJson.getJSONObject("signed_qss");
            // Only keys "1" up to the page count are read; for example, pages "3" with keys "1",
            // "3" and "7" yields entries for 1 and 3 only.
            int totalPages = Integer.parseInt(documentPojo.getPages());
            for (int i = 1; i <= totalPages; i++) {
                if (signedQssJsonObject.has(String.valueOf(i))) {
                    SignedQssPojo signedQssPojo = new SignedQssPojo();
                    signedQssPojo.setKey(String.valueOf(i));
                    signedQssPojo.setValue(Global_function.hasJsonString(signedQssJsonObject, String.valueOf(i)));
                    signedQssPojo.setDocument_id(documentPojo.getDocument_id());
                    signedQssPojoList.add(signedQssPojo);
                }
            }

            // The list is inserted as one batch after the loop, and it is empty when no page key
            // matches.
            databaseHelper.batchAddSignedQss(signedQssPojoList);
        }
    }

    private void insertElements() throws JSONException {
        //delete old data
        RealmController.deleteDocumentElements(documentPojo.getDocument_id());

        //insert elements
        if (documentJson.has("elements")) {
            JSONObject jsonObject = documentJson.getJSONObject("elements");
            ElementsJsonPojo elementsJsonPojo = new ElementsJsonPojo();
            elementsJsonPojo.setDocument_id(documentPojo.getDocument_id());
            // The whole elements object is stored as a single JSON string keyed by document id,
            // not split into separate rows.
            elementsJsonPojo.setJson_result(jsonObject.toString());
            RealmController.addOrUpdate(elementsJsonPojo);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // This runs on the UI thread whether or not the background steps succeeded, since
        // doInBackground always returns null.
        afterDocumentUpdateHandler.onAfterDocumentUpdate();
    }

    public interface AfterDocumentUpdateHandler {
        void onAfterDocumentUpdate();
    }
}
