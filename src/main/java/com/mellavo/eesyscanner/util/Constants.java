/*
 * Holds a shared string key named for intent content.
 */
package com.mellavo.eesyscanner.util;

public class Constants {

    public static final String INTENT_CONTENT_LONG = "intentContentLong";
}
