// Stand-in for Realm Java's io.realm.RealmResults: a query's matches, read as copies.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> stored;
    private final List<E> copies = new ArrayList<>();

    RealmResults(Realm realm, Class<E> clazz, List<E> stored) {
        this.realm = realm;
        this.clazz = clazz;
        this.stored = stored;
        for (E object : stored) {
            copies.add(Realm.copy(object));
        }
    }

    @Override
    public E get(int index) {
        return copies.get(index);
    }

    @Override
    public int size() {
        return copies.size();
    }

    /**
     * Removes the matched objects themselves (by identity) from the store.
     */
    public boolean deleteAllFromRealm() {
        // No write transaction is needed here, whereas Realm throws IllegalStateException when
        // this is called outside one.
        synchronized (realm.store) {
            List<RealmObject> table = realm.store.get(clazz);
            if (table == null || stored.isEmpty()) {
                return false;
            }
            boolean deleted = false;
            for (E object : stored) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        deleted = true;
                        break;
                    }
                }
            }
            return deleted;
        }
    }
}
