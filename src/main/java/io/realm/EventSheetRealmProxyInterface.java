/*
 * Lists the getter and setter pair for each of the four stored EventSheet fields.
 */
package io.realm;

public interface EventSheetRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$eventCode();
    public void realmSet$eventCode(String value);
    public String realmGet$eventSheetKey();
    public void realmSet$eventSheetKey(String value);
    public String realmGet$eventName();
    public void realmSet$eventName(String value);
}
