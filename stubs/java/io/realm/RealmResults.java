/*
 * Stand-in for Realm's RealmResults (Realm's native library runs only on Android devices): live
 * results that run their query again each time they are read.
 */
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.matches().get(location);
    }

    @Override
    public int size() {
        return query.matches().size();
    }

    public boolean deleteAllFromRealm() {
        Realm.checkInTransaction();
        return Realm.table(query.clazz).removeAll(query.matches());
    }
}
