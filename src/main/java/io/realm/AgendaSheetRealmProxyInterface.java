/*
 * Lists the realmGet$ and realmSet$ accessor pair for each of the seven stored AgendaSheet fields,
 * so both plain and Realm-managed instances can be read and written through the same calls.
 */
package io.realm;

public interface AgendaSheetRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$agendaType();
    public void realmSet$agendaType(String value);
    public long realmGet$start();
    public void realmSet$start(long value);
    public long realmGet$end();
    public void realmSet$end(long value);
    public String realmGet$agenda();
    public void realmSet$agenda(String value);
    public long realmGet$timeStamp();
    public void realmSet$timeStamp(long value);
    public String realmGet$formUrl();
    public void realmSet$formUrl(String value);
}
