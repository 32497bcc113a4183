// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, the interface of Realm's generated managed subclasses; the in-memory store makes none.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
