/*
 * Turns the sheets' timestamps into epoch milliseconds and formats a start and end time as one
 * range text.
 */
package com.mellavo.eesyscanner.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * The sheets' time format, for example 2017-06-01T09:00:00.000Z.
     */
    private static final String SHEETS_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static String formatDate(Context context, long start, long end, int flags) {
        return DateUtils.formatDateRange(context, start, end, flags);
    }

    /**
     * Null, empty or unreadable text gives 0, which means no time.
     */
    public static long timestampToMillis(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return 0;
        }
        // A new format is made on every call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps parsing independent of the device locale.
        SimpleDateFormat format = new SimpleDateFormat(SHEETS_TIME_FORMAT, Locale.US);
        // The Z in the pattern is a quoted literal and sets no zone, so without UTC here the time
        // would be read in the device's own zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(timestamp).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
