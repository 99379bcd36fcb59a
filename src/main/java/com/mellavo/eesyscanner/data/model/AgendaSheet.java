/*
 * Realm-stored record of one agenda entry: an id, a type string, start and end times, the agenda
 * text, a timestamp and a form URL. Each field is reached through the realmGet$ and realmSet$
 * pairs from AgendaSheetRealmProxyInterface, which here simply read or assign the public field.
 * Each COL_ constant holds the name of one field as a string.
 */
package com.mellavo.eesyscanner.data.model;

import io.realm.AgendaSheetRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class AgendaSheet extends RealmObject implements AgendaSheetRealmProxyInterface {
    public static final String COL_FORM_URL = "formUrl";
    public static final String COL_ID = "id";
    public static final String COL_START_TIME = "start";
    /**
     * Despite its name, this holds the name of the agenda field, just as the other COL_ constants
     * hold field names.
     */
    public static final String COL_TAB_NAME = "agenda";
    public long id;

    public String agendaType;

    public long start;

    public long end;

    public String agenda;

    public long timeStamp;

    public String formUrl;

    public AgendaSheet() {
        // Only a Realm-managed proxy subclass passes this check and gets its Realm context
        // injected; a plain new AgendaSheet() skips it and keeps its values in its own fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$agenda() {
        return agenda;
    }

    @Override
    public String realmGet$agendaType() {
        return agendaType;
    }

    @Override
    public long realmGet$end() {
        return end;
    }

    @Override
    public String realmGet$formUrl() {
        return formUrl;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$start() {
        return start;
    }

    @Override
    public long realmGet$timeStamp() {
        return timeStamp;
    }

    @Override
    public void realmSet$agenda(String agenda) {
        this.agenda = agenda;
    }

    @Override
    public void realmSet$agendaType(String agendaType) {
        this.agendaType = agendaType;
    }

    @Override
    public void realmSet$end(long end) {
        this.end = end;
    }

    @Override
    public void realmSet$formUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$start(long start) {
        this.start = start;
    }

    @Override
    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
