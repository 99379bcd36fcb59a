/*
 * Realm-stored record of one event, with an id, an event code, an event sheet key and an event
 * name. The accessors required by EventSheetRealmProxyInterface read or assign the matching public
 * field directly.
 */
package com.mellavo.eesyscanner.data.model;

import io.realm.EventSheetRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class EventSheet extends RealmObject implements EventSheetRealmProxyInterface {
    public long id;

    public String eventCode;

    public String eventSheetKey;

    public String eventName;

    public EventSheet() {
        // A managed proxy instance has its Realm context injected here, while a plain instance
        // created with new skips this and stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$eventCode() {
        return eventCode;
    }

    @Override
    public String realmGet$eventName() {
        return eventName;
    }

    @Override
    public String realmGet$eventSheetKey() {
        return eventSheetKey;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$eventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    @Override
    public void realmSet$eventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void realmSet$eventSheetKey(String eventSheetKey) {
        this.eventSheetKey = eventSheetKey;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }
}
