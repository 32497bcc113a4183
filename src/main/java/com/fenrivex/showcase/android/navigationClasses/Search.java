/*
 * Drives the search panel: handleView binds the search box and result list of the given activity,
 * and submitting a query sends a search request whose reply is parsed into Documents_pojo items
 * shown through a new SearchAdapter. Tapping a result loads the full document from the local
 * DatabaseHelper and opens its PDF only when the record exists and getPdfAvail returns a non-empty
 * string for its id; otherwise a please-download message is shown. One shared instance keeps the
 * views and list, so handleView must run before queries or replies.
 */
package com.fenrivex.showcase.android.navigationClasses;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.fenrivex.showcase.android.R;
import com.fenrivex.showcase.android.adapter.SearchAdapter;
import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.global.AlertDialogs;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.interfaces.JsonResultInterface;
import com.fenrivex.showcase.android.java.DoubleDrawerView;
import com.fenrivex.showcase.android.java.MyApplication;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.sectionHeaders.SectionRecyclerViewAdapter;
import com.fenrivex.showcase.android.serverHandler.App_Url;
import com.fenrivex.showcase.android.serverHandler.RequestCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search implements SearchView.OnQueryTextListener, JsonResultInterface {

    SearchView searchView;
    AppCompatActivity activity;
    SearchAdapter adapter;
    ListView lv;
    DoubleDrawerView doubleDrawerView;
    /**
     * Replaced with a new list by handleView and on each submit, then filled by JsonResultSuccess.
     */
    public List<Documents_pojo> docs_list = new ArrayList<>();
    DatabaseHelper databaseHelper;
    private static Search mInstance = null;

    /**
     * Lazily creates the single shared instance; synchronized so two threads cannot each create
     * one.
     */
    public static synchronized Search getInstance() {
        if (mInstance == null) {
            mInstance = new Search();
        }
        return mInstance;
    }


    public void handleView(final AppCompatActivity activity, DoubleDrawerView doubleDrawerView) {
        // A fresh list, database helper and adapter on every call, so results from an earlier
        // screen are not shown.
        docs_list = new ArrayList<>();
        databaseHelper = new DatabaseHelper(activity);
        this.activity = activity;
        this.doubleDrawerView = doubleDrawerView;
        searchView = activity.findViewById(R.id.navigation_Search);
        lv = activity.findViewById(R.id.list_Search);
        adapter = new SearchAdapter(activity, docs_list);
        lv.setAdapter(adapter);
        searchView.setQueryHint(Global_function.getLanguageText("searchPlaceholder"));
        searchView.setOnQueryTextListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Global_function.keyboardClose(activity);
                Documents_pojo dp = (Documents_pojo) parent.getItemAtPosition(position);
                // The tapped item carries only the fields from the search reply, so the full
                // record is loaded from the local database by its id.
                Documents_pojo dp_from_db = databaseHelper.getDocumentsForSearch(dp.getDocument_id());
                if (dp_from_db != null && Global_function.getPdfAvail(dp_from_db.getDocument_id()).length() != 0) {
                    // The id is added to the shared doc_ids_list before the PDF is opened.
                    SectionRecyclerViewAdapter.doc_ids_list.add(dp_from_db.getDocument_id());
                    Global_function.openPdf(activity, dp_from_db,0);
                } else
                    AlertDialogs.getToastMessage(activity, Global_function.getLanguageText("please_download"));
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the search view expands it for typing, not only its icon.
                searchView.setIconified(false);
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Old results are dropped by swapping in a new list; the adapter still shows the old list
        // until the reply installs a new adapter.
        docs_list = new ArrayList<>();
        fetchDataFromServer(query);
        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing does nothing; a search is sent only on submit.
        return false;
    }

    public void fetchDataFromServer(String query) {
        // The reply comes back to this instance under RequestCode.Search.
        MyApplication.getInstance().getServiceRequestInstance().getJsonObjReq(Search.this, activity, App_Url.getSearchUrl(query, activity), RequestCode.Search, true, "Please Wait...");
    }

    @Override
    public void JsonResultSuccess(JSONObject result, RequestCode requestCode) {
        System.out.println(result);
        try {
            // Each entry of the results array becomes a Documents_pojo with id, title, description
            // and cover; on a parse error the items added so far are kept.
            JSONArray arr = result.getJSONArray(Commons.RESULTS);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                Documents_pojo dp = new Documents_pojo();
                dp.setDocument_id(Global_function.hasJsonString(obj, Commons.ID));
                dp.setDocument_title(Global_function.hasJsonString(obj, Commons.TITLE));
                dp.setDocument_description(Global_function.hasJsonString(obj, Commons.DESCRIPTION));
                dp.setCover(Global_function.hasJsonString(obj, Commons.COVER));
                docs_list.add(dp);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter is set even after a parse error, so whatever was collected is shown.
        adapter = new SearchAdapter(activity, docs_list);
        lv.setAdapter(adapter);
    }

    @Override
    public void JsonResultError(JSONObject result, RequestCode requestCode) {
        // Errors only print the reply; the list keeps its previous adapter and contents.
        System.out.println(result);
    }
}
