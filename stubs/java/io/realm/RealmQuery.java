/*
 * Stand-in for Realm's RealmQuery (Realm's native library runs only on Android devices): a class
 * and field conditions, evaluated against the in-memory store whenever its results are read.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public long count() {
        return matches().size();
    }

    List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (RealmObject object : new ArrayList<>(Realm.table(clazz))) {
            if (matches(object)) {
                matches.add(clazz.cast(object));
            }
        }
        return matches;
    }

    private boolean matches(RealmObject object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = clazz.getField(fields.get(i)).get(object);
                if (value == null ? values.get(i) != null : !value.equals(values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("Invalid field name: " + e.getMessage(), e);
        }
    }
}
