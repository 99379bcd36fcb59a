/*
 * Stand-in for Realm's proxy interface (Realm's native library runs only on Android devices).
 * The in-memory store in io.realm makes no proxy subclasses, so nothing here implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
