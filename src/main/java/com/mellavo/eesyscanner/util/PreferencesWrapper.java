/*
 * Keeps the scan person name in the default SharedPreferences, and wipes every preference on
 * logout.
 */
package com.mellavo.eesyscanner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.aplit.dev.utilities.FormatUtility;
import com.aplit.dev.wrappers.DebugLog;

public class PreferencesWrapper {

    private static final String SCAN_PERSON_NAME = "scanPersonName";

    /**
     * A null context gives null here, so callers that chain edit() or getString() need a non-null
     * context.
     */
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            return null;
        }
    }

    public static void clearAllOnLogout(Context context) {
        clearScanPersonName(context);
        // Needs a non-null context: with null, clearScanPersonName returns false, but this call
        // would then dereference a null preferences object.
        getDefaultSharedPreferences(context).edit().clear().apply();
    }

    public static boolean setScanPersonName(Context context, String scanPersonName) {
        if (context == null) {
            return false;
        }
        // Null, empty or whitespace-only names are rejected as isValidTrim judges them, and
        // nothing is written.
        if (!FormatUtility.isValidTrim(scanPersonName)) {
            return false;
        }

        DebugLog.w(context, "setScanPersonName scanPersonName:" + scanPersonName + "***");
        // commit() writes synchronously and returns whether the write succeeded, which becomes
        // this method's result.
        return getDefaultSharedPreferences(context)
                .edit()
                .putString(SCAN_PERSON_NAME, scanPersonName)
                .commit();
    }

    public static String getScanPersonName(Context context) {
        if (context == null) {
            return "";
        }

        String scanPersonName = getDefaultSharedPreferences(context)
                .getString(SCAN_PERSON_NAME, "");
        DebugLog.w(context, "getScanPersonName scanPersonName:" + scanPersonName + "***");
        return scanPersonName;
    }

    public static boolean clearScanPersonName(Context context) {
        if (context == null) {
            return false;
        }
        DebugLog.w(context, "clearScanPersonName");
        // The key is set to an empty string rather than removed, so getScanPersonName returns ""
        // both after a clear and when nothing was ever saved.
        return getDefaultSharedPreferences(context)
                .edit()
                .putString(SCAN_PERSON_NAME, "")
                .commit();
    }
}
