/*
 * Builds the spreadsheet URLs used by the data tasks, fetches them through HttpHelper and cuts
 * each response down to one JSON object. It also holds the JSON field names read from list-feed
 * entries and the form entry keys the scanner uses as intent extras. ColEvent ties the event
 * query's columns to cell positions.
 */
package com.mellavo.eesyscanner.data;

import android.net.Uri;
import android.text.TextUtils;

import com.mellavo.eesyscanner.util.HttpHelper;

import java.io.IOException;

public class SheetsUtil {

    // Google Sheets Strings

    private static final String SHEETS_URL_PREFIX = "/feeds/list/";

    /**
     * The Sheets host, a setting (system property sheets.host) that points the app at another server.
     */
    private static String sheetsHost() {
        return System.getProperty("sheets.host", "https://spreadsheets.google.com");
    }

    public static final String SHEETS_ATTENDEE = "Attendee";
    public static final String SHEETS_OUTPUT = "public/values?alt=json";

    //sessions
    public static final String SESSION_END = "gsx$end";
    public static final String SESSION_FORM_URL = "gsx$formurl";
    public static final String SESSION_ID = "gsx$id";
    public static final String SESSION_START = "gsx$start";
    public static final String SESSION_TOPIC = "gsx$session";
    public static final String SESSION_TYPE = "gsx$sessiontype";

    public static final String KEY_UPDATED = "updated";


    // Form entry keys
    public static final String KEY_SESSION_NAME = "entry.2049471890";
    public static final String KEY_SESSION_COMPANY = "entry.867512325";
    public static final String KEY_SESSION_EMAIL = "entry.1005469247";
    public static final String KEY_SESSION_POSITION = "entry.587421463";
    public static final String KEY_SESSION_CONTACTNO = "entry.684609204";
    public static final String KEY_SESSION_SCANNER = "entry.1558309959";
    public static final String KEY_SESSION_POINTS = "entry.1845203866";

    /**
     * Declaration order matters: EventAuthTask uses each ordinal as the cell index, so ID to URL
     * must stay in the order A, B, C, D selected by getEventCodeQuery.
     */
    public enum ColEvent { ID("A"), NAME("B"), CODE("C"), URL("D");

        private String column;

        ColEvent(String column) {
            this.column = column;
        }

        public String col() {
            return column;
        }
    }

    public static String getSpreadSheetListURL(String sheetId, int pageIndex) {
        // Example: sheet id k and page 1 give the host followed by
        // /feeds/list/k/1/public/values?alt=json.
        return sheetsHost() + SHEETS_URL_PREFIX + sheetId + "/" + pageIndex + "/" + SHEETS_OUTPUT;
    }

    public static String getSpreadSheetQueryUrl(String query, String sheetId, String sheetName) {
        // The query is inserted without encoding, so callers pass it already encoded, as
        // getEventCodeQuery returns it.
        return sheetsHost() + "/tq?tqx=out:JSON&tq="+query+"&key="+sheetId+"&sheet="+sheetName;
    }

    public static String getDataFromGoogleSheets(String url) throws StringIndexOutOfBoundsException, IOException {
        return trimGoogleSheetResponse(HttpHelper.getData(url));
    }

    // Strips the JSONP wrapper and keeps the inner JSON object
    public static String trimGoogleSheetResponse(String result) throws StringIndexOutOfBoundsException {
        // Null or empty input comes back unchanged.
        if(TextUtils.isEmpty(result)) {
            return result;
        }

        int idx1 = result.indexOf("{");
        int idx2 = result.indexOf("{", idx1+1);
        int idx3 = result.lastIndexOf( "}" );

        // Cuts from the second opening brace up to, but not including, the last closing brace:
        // f({"a":1,"b":{"c":2}}) gives {"c":2}.
        return result.substring(idx2, idx3);
    }

    public static String getEventCodeQuery(String code) {
        // A null code becomes the text null.
        String value = String.valueOf(code);
        // The query language has no escape sequence inside string literals,
        // so the literal is quoted with a character that the code does not contain.
        String quote = value.indexOf('"') < 0 ? "\"" : "'";
        // A code holding both quote kinds cannot be quoted, so a LIMIT 0 query is returned; it
        // yields no rows, and EventAuthTask then fails.
        if (value.contains(quote)) {
            return Uri.encode("SELECT A, B, C, D LIMIT 0");
        }
        // Example: code AB1 gives SELECT A, B, C, D WHERE C="AB1" before encoding.
        return Uri.encode("SELECT A, B, C, D WHERE "+ColEvent.CODE.col()+"="+quote+value+quote);
    }
}
