/*
 * Updates stored collections from one or more collection JSON objects in the background, merging
 * them into existing data instead of clearing everything first. Each collection gets its own
 * transaction, and its collection row is updated. For a DOCUMENTS collection, the sections are
 * then deleted and re-added, section styles are diffed against the stored ones, and the stored
 * documents of the old sections are replaced by the incoming ones. A DOCUMENTVIEW collection
 * updates its single document in place. Signed QSS rows are updated or added page by page
 * depending on what is stored, and element JSON goes to Realm. When the task completes,
 * onPostExecute calls updateNewView.
 */
package com.fenrivex.showcase.android.serverHandler;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.fenrivex.showcase.android.databases.DatabaseHelper;
import com.fenrivex.showcase.android.databases.RealmController;
import com.fenrivex.showcase.android.global.Commons;
import com.fenrivex.showcase.android.global.Global_function;
import com.fenrivex.showcase.android.interfaces.UpdateNewViewInterface;
import com.fenrivex.showcase.android.pojo.Collection_pojo;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pojo.ElementsJsonPojo;
import com.fenrivex.showcase.android.pojo.SectionUiPojo;
import com.fenrivex.showcase.android.pojo.Section_pojo;
import com.fenrivex.showcase.android.pojo.SignedQssPojo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Activity is held weakly. DatabaseHelper and Documents_pojo receive whatever get() returns,
 * which is null once the activity has been collected.
 */
public class UpdateCollectionParser extends AsyncTask<JSONObject, Integer, String> {
    private WeakReference<Activity> activityWeakReference;
    private UpdateNewViewInterface updateNewViewInterface;

    /**
     * Each updateCollection call replaces both fields, so the finally block in doInBackground sees
     * only the last transaction opened.
     */
    private SQLiteDatabase db;
    private DatabaseHelper databaseHelper;

    public UpdateCollectionParser(UpdateNewViewInterface updateNewViewInterface, Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        this.updateNewViewInterface = updateNewViewInterface;
    }

    @Override
    protected String doInBackground(JSONObject... collectionArray) {
        try {
            // Collections are handled in argument order. A JSONException stops the loop, so later
            // collections are skipped, while earlier ones have already had their transactions
            // ended.
            for (JSONObject collection : collectionArray) {
                updateCollection(collection);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // A collection that stopped part-way leaves its transaction open: end it uncommitted.
            if (db != null && db.isOpen() && db.inTransaction()) {
                db.endTransaction();
                db.close();
            }
        }
        return "";
    }

    /**
     * This also runs after a JSONException, because doInBackground catches it, so the view
     * refreshes whether or not every collection was written.
     */
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        updateNewViewInterface.updateNewView();
    }


    /**
     * Order matters here. Stored sections are read before updateSections deletes them, because
     * their ids are needed to find the old section styles and the old documents.
     */
    private void updateCollection(JSONObject collection) throws JSONException {
        databaseHelper = new DatabaseHelper(activityWeakReference.get());
        db = databaseHelper.beginTransaction();

        Collection_pojo collection_pojo = updateCollectionFromJson(collection);
        String collectionId = collection_pojo.getCollection_id();

        if (collection_pojo.getCollection_type().equals(Commons.DOCUMENTS)) {

            // The sections array is converted once and reused for the section rows, the style rows
            // and the documents.
            List<JSONObject> sections = getSectionsJson(collection.getJSONArray(Commons.SECTIONS));

            List<Section_pojo> dbSections = databaseHelper.getSectionForCollection(collectionId);
            List<Section_pojo> updateSections = getSections(sections, collectionId);
            Map<String, SectionUiPojo> updateSectionsDocStyle = getSectionsDocStyle(sections, collectionId);
            Map<String, SectionUiPojo> dbSectionsUi = getSectionsUi(dbSections);

            updateSections(collectionId, updateSections);
            updateSectionsUi(dbSectionsUi, updateSectionsDocStyle);
            updateSectionsDocuments(sections, dbSections, collection_pojo);
        } else if (collection_pojo.getCollection_type().equals(Commons.DOCUMENTVIEW)) {
            JSONObject document = collection.getJSONObject(Commons.DOCUMENT);
            updateDocumentFromJson(document, collection_pojo, null);
        }

        databaseHelper.endTransaction(db);
    }

    /**
     * This path only calls updateCollection and never addCollection.
     */
    private Collection_pojo updateCollectionFromJson(JSONObject jsonObject) {
        Collection_pojo collection_pojo = new Collection_pojo(jsonObject, System.currentTimeMillis());

        databaseHelper.updateCollection(db, collection_pojo);

        return collection_pojo;
    }

    /**
     * Throws JSONException if any entry is not an object.
     */
    private List<JSONObject> getSectionsJson(JSONArray jsonSections) throws JSONException {
        List<JSONObject> sections = new ArrayList<>();
        for (int i=0; i<jsonSections.length(); i++) {
            sections.add(jsonSections.getJSONObject(i));
        }
        return sections;
    }

    /**
     * Builds section rows in JSON order, each tagged with the collection id. Nothing is written to
     * the database here.
     */
    private List<Section_pojo> getSections(List<JSONObject> jsonSections, String collectionId) {
        List<Section_pojo> sections = new ArrayList<>();
        for (JSONObject jsonSection : jsonSections) {
            Section_pojo section_pojo = new Section_pojo(jsonSection);
            section_pojo.setCollection_id(collectionId);
            sections.add(section_pojo);
        }

        return sections;
    }

    /**
     * The old documents are gathered from the stored sections first. Then every one of them is
     * deleted and all documents from the JSON are added, so a document that moved or disappeared
     * is handled by delete-then-add rather than by matching ids. Checksum and signed QSS writes
     * happen while the list is being built, before the deletes.
     */
    private void updateSectionsDocuments(List<JSONObject> jsonSections, List<Section_pojo> dbSections, Collection_pojo collection_pojo) throws JSONException {
        List<Documents_pojo> dbDocuments = getDbSectionDocuments(dbSections);

        List<Documents_pojo> updateDocuments = new ArrayList<>();
        for (JSONObject jsonSection : jsonSections) {
            JSONArray documentArray = jsonSection.getJSONArray(Commons.DOCUMENTS);
            for (int j = 0; j < documentArray.length(); j++) {
                JSONObject document_json = documentArray.getJSONObject(j);

                Documents_pojo documents_pojo = new Documents_pojo(activityWeakReference.get(),
                        document_json,
                        getAccessTags(document_json),
                        getSubscriptions(document_json));
                documents_pojo.setCollection_type(collection_pojo.getCollection_type());        //Doc Collection type set
                documents_pojo.setCollection_id(collection_pojo.getCollection_id());            //Doc belong to which collection
                // The section id comes from the section JSON's id field, not from a Section_pojo.
                documents_pojo.setSection_id(Global_function.hasJsonString(jsonSection, Commons.ID));

                insertElements(document_json, documents_pojo.getDocument_id());
                insertUpdateSignedQss(document_json, documents_pojo);

                String get_sha_checksum = databaseHelper.getCheckSum(db, documents_pojo.getDocument_id());

                // An empty stored checksum adds a checksum row and hides reload. A different
                // stored value marks the document for reload without changing the stored checksum.
                if (get_sha_checksum.length() != 0) {
                    if (!documents_pojo.getSha_checksum().equals(get_sha_checksum)) {
                        documents_pojo.setReloadVisible(true);
                    }
                } else {
                    documents_pojo.setReloadVisible(false);
                    databaseHelper.addChecksum(db, documents_pojo);

                }
                updateDocuments.add(documents_pojo);
            }
        }

        // With no stored sections, dbDocuments is empty and nothing is deleted.
        for (Documents_pojo pojo : dbDocuments) {
            databaseHelper.deleteDocuments(db, pojo);
        }

        for (Documents_pojo pojo : updateDocuments) {
            databaseHelper.addDocuments(db, pojo);
        }
    }

        /**
         * Keyed by section id, so if two sections share an id, only the later style is kept.
         */
        private Map<String, SectionUiPojo> getSectionsDocStyle(List<JSONObject> jsonSections, String collectionid) throws JSONException {
        Map<String, SectionUiPojo> sectionUiPojos = new HashMap<String, SectionUiPojo>();
        for (JSONObject jsonSectionItem : jsonSections) {
            JSONObject stylesObject = jsonSectionItem.getJSONObject(Commons.STYLES);
            SectionUiPojo sectionUiPojo = new SectionUiPojo(stylesObject);
            sectionUiPojo.setCollection_id(collectionid);
            sectionUiPojo.setSection_id(Global_function.hasJsonString(jsonSectionItem, Commons.ID));

            sectionUiPojos.put(sectionUiPojo.getSection_id(), sectionUiPojo);
        }
        return  sectionUiPojos;
    }

    /**
     * Keyed by section id, and a later section with the same id replaces an earlier one.
     */
    private Map<String, Section_pojo> sectionMapFromList(List<Section_pojo> sectionList) {

        Map<String, Section_pojo> sections = new HashMap<>();
        for (Section_pojo section : sectionList) {
            sections.put(section.getSection_id(), section);
        }
        return sections;
    }

    /**
     * Reads the stored style of each old section by its id. The map keys are the old section ids.
     */
    private Map<String, SectionUiPojo> getSectionsUi(List<Section_pojo> sectionList) {
        Map<String, SectionUiPojo> sectionsdocStyleMap = new HashMap<>();
        for (Section_pojo section : sectionList) {
            String sectionId = section.getSection_id();
            SectionUiPojo sectionUiPojo = databaseHelper.getSectionUI(sectionId);
            sectionsdocStyleMap.put(sectionId, sectionUiPojo);
        }

        return sectionsdocStyleMap;
    }

    /**
     * Queries by each section's collection id and section id, and joins the results in section
     * order.
     */
    private List<Documents_pojo> getDbSectionDocuments(List<Section_pojo> sectionPojoList) {
        List<Documents_pojo> dbDocuments = new ArrayList<>();
        for (Section_pojo section : sectionPojoList) {
            List<Documents_pojo> documents = databaseHelper.getSectionDocuments(section.getCollection_id(), section.getSection_id());
            dbDocuments.addAll(documents);
        }
        return dbDocuments;
    }

    /**
     * Deletes every section row of the collection and then adds the incoming ones, so the stored
     * sections end up matching the incoming list.
     */
    private void updateSections(String collectionId, List<Section_pojo> updateSections) {
        databaseHelper.deleteSections(db, collectionId);
        for (Section_pojo section : updateSections) {
            databaseHelper.addSection(db, section);
        }
    }



    /**
     * Merges by section id. Stored styles whose id is absent from the update are deleted, ids
     * present in both are updated, and new ids are added. For example, stored {A, B} and incoming
     * {B, C} gives A deleted, B updated and C added.
     */
    private void updateSectionsUi(Map<String, SectionUiPojo> dbSectionsUi, Map<String, SectionUiPojo> updateSectionsDocStyle) {
        for (Map.Entry<String, SectionUiPojo> dbEntry : dbSectionsUi.entrySet()) {
            if (!updateSectionsDocStyle.containsKey(dbEntry.getKey())) {
                databaseHelper.deleteSectionStyle(db, dbEntry.getValue());
            }
        }

        for (Map.Entry<String, SectionUiPojo> updateEntry : updateSectionsDocStyle.entrySet()) {
            if (dbSectionsUi.containsKey(updateEntry.getKey())) {
                databaseHelper.updateSectionStyle(db, updateEntry.getValue());
            } else {
                databaseHelper.addSectionStyle(db, updateEntry.getValue());
            }
        }
    }


    /**
     * Used for DOCUMENTVIEW collections. Unlike the section path, the document row and a
     * previously unseen checksum are written with update calls rather than add calls.
     */
    private void updateDocumentFromJson(JSONObject document, Collection_pojo collection, String sectionid) throws JSONException {
        Documents_pojo documents_pojo = new Documents_pojo(activityWeakReference.get(),
                                                            document,
                                                            getAccessTags(document),
                                                            getSubscriptions(document));

        insertElements(document, documents_pojo.getDocument_id());
        insertUpdateSignedQss(document, documents_pojo);
        documents_pojo.setCollection_type(collection.getCollection_type());        //Doc Collection type set
        documents_pojo.setCollection_id(collection.getCollection_id());            //Doc belong to which collection
        documents_pojo.setSection_id(sectionid);

        // Download as Check
        String get_sha_checksum = databaseHelper.getCheckSum(db, documents_pojo.getDocument_id());

        if (get_sha_checksum.length() != 0) {
            if (!documents_pojo.getSha_checksum().equals(get_sha_checksum)) {
                documents_pojo.setReloadVisible(true);
            }
        } else {
            documents_pojo.setReloadVisible(false);
            databaseHelper.updateChecksum(db, documents_pojo);

        }

        databaseHelper.updateDocuments(db, documents_pojo);
    }

    /**
     * Writes to Realm, outside the SQLite transaction, so ending that transaction in
     * doInBackground does not undo it. An elements value that is not an object is skipped.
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
     * Each page's stored value decides between update and add. The stored value is read for every
     * page up to the page count, including pages that are absent from signed_qss.
     */
    private void insertUpdateSignedQss(JSONObject document, Documents_pojo documents_pojo)
            throws JSONException {
        if (document.has("signed_qss")) {
            JSONObject signedQSS = document.getJSONObject("signed_qss");
            int pageCount = Integer.parseInt(documents_pojo.getPages());
            for (int pageNumber = 1; pageNumber <= pageCount; pageNumber++) {
                String dbSignedQss = databaseHelper.getSignedQss(documents_pojo.getDocument_id(), String.valueOf(pageNumber));
                // A stored value that is null or empty counts as not inserted. For example, page 2
                // stored as "" is added rather than updated.
                boolean isInsertedBefore = !(dbSignedQss == null || dbSignedQss.equals(""));
                if (signedQSS.has(String.valueOf(pageNumber))) {
                    SignedQssPojo signedQssPojo = new SignedQssPojo();
                    signedQssPojo.setKey(String.valueOf(pageNumber));
                    String value = Global_function.hasJsonString(signedQSS, String.valueOf(pageNumber));
                    signedQssPojo.setValue(value);
                    signedQssPojo.setDocument_id(documents_pojo.getDocument_id());
                    if (isInsertedBefore) {
                        databaseHelper.updateSignedQSS(db, signedQssPojo);
                    } else {
                        databaseHelper.addSignedQSS(db, signedQssPojo);
                    }
                }
            }
        }
    }

    /**
     * The subscriptions array is required. If it is missing, JSONException stops the loop in
     * doInBackground.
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
