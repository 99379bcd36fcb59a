/*
 * Stand-in for Realm's RealmObject (Realm's native library runs only on Android devices): the base
 * of the objects that the in-memory store in Realm keeps.
 */
package io.realm;

public abstract class RealmObject {

    /**
     * True while the object is stored, as the calling thread sees the store.
     */
    public final boolean isValid() {
        return Realm.isStored(this);
    }
}
