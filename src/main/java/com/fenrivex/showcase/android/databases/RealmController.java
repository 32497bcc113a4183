package com.fenrivex.showcase.android.databases;

import com.fenrivex.showcase.android.pojo.ElementsJsonPojo;

import java.util.List;

import io.realm.Realm;

/**
 * Keeps the raw elements JSON of each document in Realm. Every call opens and closes its own
 * Realm, so it may be called from any thread.
 */
public class RealmController {

    private static final String DOCUMENT_ID = "document_id";

    /**
     * ElementsJsonPojo has no primary key, so the entries stored for its document_id are deleted
     * and the new one is inserted in the same transaction.
     */
    public static void addOrUpdate(final ElementsJsonPojo elementsJsonPojo) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> {
                r.where(ElementsJsonPojo.class)
                        .equalTo(DOCUMENT_ID, elementsJsonPojo.getDocument_id())
                        .findAll()
                        .deleteAllFromRealm();
                r.insert(elementsJsonPojo);
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Unmanaged copies, so the caller may keep them after the Realm is closed.
     */
    public static List<ElementsJsonPojo> getElementsJson(String documentId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.copyFromRealm(realm.where(ElementsJsonPojo.class)
                    .equalTo(DOCUMENT_ID, documentId)
                    .findAll());
        } finally {
            realm.close();
        }
    }

    public static void deleteDataFromRealm() {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(Realm::deleteAll);
        } finally {
            realm.close();
        }
    }

    public static void deleteDocumentElements(String documentId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> r.where(ElementsJsonPojo.class)
                    .equalTo(DOCUMENT_ID, documentId)
                    .findAll()
                    .deleteAllFromRealm());
        } finally {
            realm.close();
        }
    }
}
