/*
 * Builds one "=value" fragment of a URL-encoded parameter string.
 */
package com.mellavo.eesyscanner.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils {
    public static String appendUrlValue(String value,
                                        boolean lastParam) throws UnsupportedEncodingException {
        // Empty or null becomes "none" before trimming, but whitespace-only input is not empty and
        // trims to "", so "  " gives "="; "a b" becomes "=a+b", followed by '&' unless lastParam
        // is set.
        String urlValue = "=" + URLEncoder.encode((TextUtils.isEmpty(value) ? "none" : value).trim(), "UTF-8");
        return lastParam ? urlValue : urlValue + '&';
    }
}
