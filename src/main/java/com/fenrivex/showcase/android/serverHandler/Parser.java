/*
 * Replaces the locally stored kiosk content with the contents of one kiosk JSON payload, working
 * on a background thread. doInBackground opens one database transaction and clears the existing
 * rows through deleteAllForParserTransaction. It then walks the kiosk object: style entries become
 * tab-view rows, menu items become navigation rows, and each collection is written with its
 * sections, section styles and documents. Element JSON goes to Realm through RealmController
 * instead of SQLite. The isUpdate flag switches the collection, section, style, signed QSS,
 * checksum and document writes from add calls to update calls. Unless silent mode is set, a
 * progress dialog and a view refresh wrap the background work on the UI thread.
 */
package com.fenrivex.showcase.android.serverHandler;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.databases.RealmController;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.CustomProgress;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.global.storage.KioskPreferences;
import com.fenrivex.showcase.android.interfaces.UpdateNewViewInterface;
import com.fenrivex.showcase.android.pojo.Collection_pojo;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pojo.ElementsJsonPojo;
import com.fenrivex.showcase.android.pojo.SectionUiPojo;
import com.fenrivex.showcase.android.pojo.Section_pojo;
import com.fenrivex.showcase.android.pojo.SignedQssPojo;
import com.fenrivex.showcase.android.pojo.TabsViewPojo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The String result is always empty, so completion is signalled only through onPostExecute and
 * UpdateNewViewInterface.
 */
public class Parser extends AsyncTask<String, Integer, String> {

    /**
     * insertIntoDatabase sets this to the kiosk object of jsonResult, and addTabsViews and
     * addMenuItemsForNavigation read it, so they must run after that assignment.
     */
    private JSONObject kioskJson;
    /**
     * Every write helper uses this one handle. updateCollection replaces it when isUpdate is true,
     * so the writes that follow go into that collection's own transaction.
     */
    private SQLiteDatabase db;
    private DatabaseHelper databaseHelper;



    private Activity activity;
    /**
     * Only showProgressDialog assigns this, and hideProgressDialog relies on it having been set.
     */
    private CustomProgress dialog;

    private JSONObject jsonResult;
    private UpdateNewViewInterface updateNewViewInterface;



    /**
     * When true, onPreExecute shows no dialog, and onPostExecute neither hides one nor calls
     * updateNewView.
     */
    private boolean silentMode;
    /**
     * Chooses update calls over add calls on DatabaseHelper. It also makes updateCollection open
     * and end a transaction for each collection and call updateNewView after each one.
     */
    boolean isUpdate;


    /**
     * This constructor is for a full parse of the given payload. Silent mode starts off, so a
     * dialog is shown unless setSilentMode(true) is called before execute.
     */
    public Parser(Activity activity, JSONObject json, UpdateNewViewInterface UI, boolean isUpdate) {
        this.activity = activity;
        jsonResult = json;
        this.updateNewViewInterface = UI;
        silentMode = false;
        this.isUpdate = isUpdate;
    }


    /**
     * This constructor leaves jsonResult unset, and silentMode keeps its default of false.
     */
    public Parser(UpdateNewViewInterface UI, Activity act, boolean isUpdate) {
        activity = act;
        this.isUpdate = isUpdate;
        this.updateNewViewInterface = UI;
    }


    /**
     * Call this before execute, because onPreExecute reads the flag to decide whether to show the
     * dialog.
     */
    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    @Override
    protected void onPreExecute() {
        if (silentMode == false) {
            showProgressDialog();
        }
    }

    public void showProgressDialog() {
        dialog = CustomProgress.getInstance();
        dialog.showProgress(activity);
    }
    public void hideProgressDialog() {
        dialog.hideProgress();
    }
    /**
     * Runs on the UI thread after doInBackground returns. In silent mode the caller gets no
     * updateNewView callback from here.
     */
    @Override
    protected void onPostExecute(String result) {
        if (silentMode == false) {
            hideProgressDialog();
            updateNewViewInterface.updateNewView();
        }
    }

    /**
     * Order matters: old rows are deleted and new ones inserted inside one transaction, opened
     * here and ended before the menu items are handled. Menu items are saved even when
     * insertIntoDatabase stopped on a JSONException; the sync time only when it did not.
     */
    @Override
    protected String doInBackground(String... params) {

        databaseHelper = new DatabaseHelper(activity);
        // databaseHelper and db are kept in fields so that every helper below writes into this
        // same transaction.
        db = databaseHelper.beginTransaction();
        deleteAllFromDatabase();
        boolean parsed = insertIntoDatabase();
        databaseHelper.endTransaction(db);
        // Read straight from jsonResult after the transaction has ended. A missing or malformed
        // array gives an empty set, which is still passed on to be saved.
        Set<String> publicationMenuItems = parsePublicationMenuItems(jsonResult);
        savePublicationMenuItems(publicationMenuItems);
        if (parsed) {
            Global_function.setLastSync(activity);
        }
        return "";
    }

    private void deleteAllFromDatabase() {
        databaseHelper.deleteAllForParserTransaction(db);
    }

    /**
     * The HashSet drops duplicates and keeps no order. For example, ["a","b","a"] becomes {a, b}.
     */
    private Set<String> parsePublicationMenuItems(JSONObject jsonResult) {
        try {
            JSONArray publicationMenuItemsJson = jsonResult.getJSONObject(Commons.KIOSK).getJSONArray("publication_menu_items");
            int count = publicationMenuItemsJson.length();
            Set<String> result = new HashSet<>();
            for (int i = 0; i < count; i++) {
                result.add(publicationMenuItemsJson.getString(i));
            }
            return result;
        } catch (JSONException e) {
            Timber.e("Failed to parse publication menu items: %s", e.getLocalizedMessage());
            return new HashSet<>();
        }
    }

    private void savePublicationMenuItems(Set<String> publicationMenuItems) {
        KioskPreferences.getInstance().savePublicationMenuItems(publicationMenuItems);
    }


    /**
     * Any JSONException ends the whole parse and gives false. Tabs or collections already written
     * stay in the open transaction, and the remaining collections are skipped.
     */
    public boolean insertIntoDatabase() {

        try {

            // A missing kiosk object throws here, before any row is written, but after
            // deleteAllFromDatabase has already run inside the transaction.
            kioskJson = jsonResult.getJSONObject(Commons.KIOSK);

            addTabsViews();

            // getBoolean throws if menu_visible is missing or not a boolean, which ends the parse
            // before any collection is written.
            if (kioskJson.getBoolean("menu_visible") == true) {
                addMenuItemsForNavigation();
            }

            JSONArray collectionArray = kioskJson.getJSONArray(Commons.COLLECTIONS);
            // downCount counts the collections finished so far, and totalDownCount is the divisor
            // for the percentage.
            int downCount = 0;
            int totalDownCount = collectionArray.length();

            for (int collectionCount = 0; collectionCount < collectionArray.length(); collectionCount++) {

                JSONObject collectionJson = collectionArray.getJSONObject(collectionCount);
                updateCollection(collectionJson);
                downCount = downCount + 1;

                // The percentage is integer-truncated. With 3 collections it goes 33, 66, 100. The
                // division is reached only inside the loop, so an empty array never divides by
                // zero.
                int percent = (downCount * 100) / totalDownCount;
                publishProgress(percent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    } // insertIntoDatabase closed

    /**
     * Each key of the styles object becomes one tab-view row, written as soon as it is read, and
     * its value is fetched through Global_function.hasJsonString. The order follows the JSONObject
     * key iterator.
     */
    private void addTabsViews() throws JSONException {

        JSONObject jsonStylesObject = kioskJson.getJSONObject(Commons.STYLES);
        Iterator<String> iterator = jsonStylesObject.keys();
        final List<TabsViewPojo> tabsViews = new ArrayList<TabsViewPojo>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = Global_function.hasJsonString(jsonStylesObject, key);
            TabsViewPojo tabsViewPojo = new TabsViewPojo();
            tabsViewPojo.setValue(value);
            tabsViewPojo.setKey(key);
            tabsViews.add(tabsViewPojo);
            databaseHelper.addTabsView(db, tabsViewPojo);
        }
   }

    /**
     * Each entry of menu_items is stored as a string, in array order. A missing array throws
     * JSONException and ends insertIntoDatabase.
     */
    private void addMenuItemsForNavigation() throws JSONException {

        JSONArray jsonArray = kioskJson.getJSONArray("menu_items");

        for (int navigationMenuItemCount = 0; navigationMenuItemCount < jsonArray.length(); navigationMenuItemCount++) {
            String menuItemType = jsonArray.getString(navigationMenuItemCount);
            databaseHelper.addMenusNavigation(db, menuItemType);
        } // Navigation for loop closed
    }// Navigation method Closed


    @Override
    protected void onProgressUpdate(Integer... values) {

        if (silentMode == false) {

        }

    }


    /**
     * With isUpdate set, this builds a fresh DatabaseHelper and transaction for this one
     * collection, writes it, ends the transaction and calls updateNewView. Without isUpdate, the
     * writes go into the transaction that doInBackground already opened.
     */
    public void updateCollection(JSONObject collection) throws JSONException {


        if (isUpdate) {
            databaseHelper = new DatabaseHelper(activity);
            db = databaseHelper.beginTransaction();
        }

        Collection_pojo collection_pojo = insertUpdateCollection(collection);



        // A DOCUMENTS collection holds sections, each with styles and a documents array. A
        // DOCUMENTVIEW collection holds one document and no section, so its section id is null.
        // Any other type writes only the collection row.
        if (collection_pojo.getCollection_type().equals(Commons.DOCUMENTS)) {

            JSONArray sectionsArray = collection.getJSONArray(Commons.SECTIONS);

            for (int sectionsCount = 0; sectionsCount < sectionsArray.length(); sectionsCount++) {
                JSONObject jsonSection = sectionsArray.getJSONObject(sectionsCount);
                // The section is written first because its id keys both its style row and every
                // document inside it.
                Section_pojo section_pojo = insertUpdateSection(jsonSection, collection_pojo.getCollection_id());

                JSONObject jsonStylesObject = jsonSection.getJSONObject(Commons.STYLES);
                insertUpdateSectionDocStyle(jsonStylesObject, collection_pojo.getCollection_id(), section_pojo.getSection_id());

                JSONArray documents = jsonSection.getJSONArray(Commons.DOCUMENTS);

                for (int documentsCount = 0; documentsCount < documents.length(); documentsCount++) {
                   JSONObject documentJSON = documents.getJSONObject(documentsCount);
                   insertUpdateDocumentFromJson(documentJSON, collection_pojo, section_pojo.getSection_id());
                }
            }
        } else if (collection_pojo.getCollection_type().equals(Commons.DOCUMENTVIEW)) {
            JSONObject document = collection.getJSONObject(Commons.DOCUMENT);
            insertUpdateDocumentFromJson(document, collection_pojo, null);
        }

        if (isUpdate) {
            databaseHelper.endTransaction(db);
        }

        if (isUpdate) {
            updateNewViewInterface.updateNewView();
        }


    }

    /**
     * Builds the document from JSON and stores its elements and signed QSS first. It then links
     * the document to the collection and section, compares checksums, and writes the document row
     * last.
     */
    public void insertUpdateDocumentFromJson(JSONObject document, Collection_pojo collection, String sectionid) throws JSONException {
        Documents_pojo documents_pojo = new Documents_pojo(activity, document, getAccessTags(document), getSubscriptions(document));
        if (documents_pojo.getDocument_id().equals("60224907")) {
            System.out.println(documents_pojo);
        }
        insertElements(document, documents_pojo.getDocument_id());
        insertUpdateSignedQss(document, documents_pojo);
        documents_pojo.setCollection_type(collection.getCollection_type());        //Doc Collection type set
        documents_pojo.setCollection_id(collection.getCollection_id());            //Doc belong to which collection
        documents_pojo.setSection_id(sectionid);

        // Download as Check
        String get_sha_checksum = databaseHelper.getCheckSum(db, documents_pojo.getDocument_id());

        // An empty stored checksum means the document has not been seen before, so reload stays
        // hidden and the incoming checksum is stored. If the stored checksum differs from the
        // incoming one, the document is marked for reload and the stored value is left unchanged.
        // Equal values leave the flag as the pojo set it.
        if (get_sha_checksum.length() != 0) {
            if (!documents_pojo.getSha_checksum().equals(get_sha_checksum)) {
                documents_pojo.setReloadVisible(true);
            }
        } else {
            documents_pojo.setReloadVisible(false);
            if (isUpdate) {
                 databaseHelper.updateChecksum(db, documents_pojo);
            } else {
                databaseHelper.addChecksum(db, documents_pojo);
            }
        }

        // Insert Documents
        if (isUpdate) {
            databaseHelper.updateDocuments(db, documents_pojo);
        } else {
            databaseHelper.addDocuments(db, documents_pojo);
        }
    }

    private void insertUpdateSignedQss(JSONObject document, Documents_pojo documents_pojo)
            throws JSONException {
        // Only keys "1" up to the page count are read. For example, with pages "3" and keys 1, 3
        // and 5, pages 1 and 3 are stored and key 5 is ignored.
        if (document.has("signed_qss")) {
            JSONObject signedQSS = document.getJSONObject("signed_qss");
            // getPages must hold a decimal integer. Otherwise Integer.parseInt throws
            // NumberFormatException, which the JSONException handlers do not catch.
            int pageCount = Integer.parseInt(documents_pojo.getPages());
            for (int pageNumber = 1; pageNumber <= pageCount; pageNumber++) {
                if (signedQSS.has(String.valueOf(pageNumber))) {
                    SignedQssPojo signedQssPojo = new SignedQssPojo();
                    signedQssPojo.setKey(String.valueOf(pageNumber));
                    String value = Global_function.hasJsonString(signedQSS, String.valueOf(pageNumber));
                    signedQssPojo.setValue(value);
                    signedQssPojo.setDocument_id(documents_pojo.getDocument_id());
                    if (isUpdate) {
                        databaseHelper.updateSignedQSS(db, signedQssPojo);
                    } else {
                        databaseHelper.addSignedQSS(db, signedQssPojo);
                    }
                }
            }
        }
    }

    /**
     * Writes to Realm, outside the SQLite transaction. An elements value that is not a JSON
     * object, such as an array, is skipped.
     */
    private void insertElements(JSONObject document, String documentId) throws JSONException {
        if (document.has("elements")
                && document.get("elements") instanceof JSONObject) {
            JSONObject elements = document.getJSONObject("elements");
            ElementsJsonPojo elementsJsonPojo = new ElementsJsonPojo();
            elementsJsonPojo.setDocument_id(documentId);
            elementsJsonPojo.setJson_result(elements.toString());
            RealmController.addOrUpdate(elementsJsonPojo);
        }
    }


    /**
     * The section pojo is returned so that its id can key the section style and the documents.
     */
    private Section_pojo insertUpdateSection(JSONObject jsonSection, String collectionId) {
        Section_pojo section_pojo = new Section_pojo(jsonSection);
        section_pojo.setCollection_id(collectionId);
        if (isUpdate) {
            databaseHelper.updateSection(db, section_pojo);
        } else {
            databaseHelper.addSection(db, section_pojo);
        }
        return section_pojo;
    }


    private Collection_pojo insertUpdateCollection(JSONObject jsonObject) {
        // The collection pojo is stamped with the current time in milliseconds.
        Collection_pojo collection_pojo = new Collection_pojo(jsonObject, System.currentTimeMillis());
        if (isUpdate) {
            databaseHelper.updateCollection(db, collection_pojo);
        } else {
            databaseHelper.addCollection(db, collection_pojo);
        }
        return collection_pojo;
    }

    /**
     * Style rows are keyed by both the collection id and the section id.
     */
    private void insertUpdateSectionDocStyle(JSONObject stylesObject, String collectionId, String sectionId) {
        SectionUiPojo sectionDocStylePojo = new SectionUiPojo(stylesObject);
        sectionDocStylePojo.setCollection_id(collectionId);
        sectionDocStylePojo.setSection_id(sectionId);
        if (isUpdate) {
            databaseHelper.updateSectionStyle(db, sectionDocStylePojo);
        } else {
            databaseHelper.addSectionStyle(db, sectionDocStylePojo);
        }
    }



    /**
     * The subscriptions array is required. If it is missing, JSONException ends the whole parse.
     * Entries keep their array order.
     */
    private List<String> getSubscriptions(
            JSONObject json_document_object_child_array_subscription) throws JSONException {
        List<String> documents_subscriptions = new ArrayList<>();
        JSONArray jsonArray = json_document_object_child_array_subscription.getJSONArray(Commons.SUBSCRIPTIONS);
        for (int i = 0; i < jsonArray.length(); i++) {
            String subscription = jsonArray.getString(i);
            documents_subscriptions.add(subscription);
        }
        return documents_subscriptions;
    }



    /**
     * The key must be present, because get throws when it is missing. A value that is neither an
     * object nor an array gives an empty list.
     */
    private List<String> getAccessTags(JSONObject json_document_object_child_array_access_tag)
            throws JSONException {
        // access tags arrive either as an object (values taken) or as a plain array
        Object accessTagsValue = json_document_object_child_array_access_tag.get(Commons.ACCESS_TAGS);
        List<String> access_tagList = new ArrayList<>();
        if (accessTagsValue instanceof JSONObject) {
            JSONObject tagObject = json_document_object_child_array_access_tag.getJSONObject(Commons.ACCESS_TAGS);
            Iterator<String> keys = tagObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys are dropped and only values kept. For example, {"a":"t1"} adds just t1.
                String value = tagObject.getString(key);
                access_tagList.add(value);
            }
        }
        if (accessTagsValue instanceof JSONArray) {
            JSONArray access_tag = json_document_object_child_array_access_tag.getJSONArray(Commons.ACCESS_TAGS);
            for (int j = 0; j < access_tag.length(); j++) {
                String content = access_tag.getString(j);
                access_tagList.add(content);
            }
        }
        return access_tagList;
    }
}
