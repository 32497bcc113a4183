// Stand-in for Realm Java's io.realm.RealmQuery: equality filters over the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * A field whose value is not a String never matches here, because Objects.equals compares it
     * with a String. Realm itself rejects equalTo with a String on such a field with
     * IllegalArgumentException.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(field(fieldName));
        values.add(value);
        return this;
    }

    /**
     * The results are taken under the store's lock and hold copies, so they can be read on any
     * thread.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        synchronized (realm.store) {
            List<RealmObject> table = realm.store.get(clazz);
            if (table != null) {
                for (RealmObject object : table) {
                    if (matches(object)) {
                        matches.add((E) object);
                    }
                }
            }
            return new RealmResults<>(realm, clazz, matches);
        }
    }

    private boolean matches(RealmObject object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (!Objects.equals(fields.get(i).get(object), values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field field(String fieldName) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
    }
}
