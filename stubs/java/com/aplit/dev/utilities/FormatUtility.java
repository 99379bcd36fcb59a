/*
 * Stand-in for the com.aplit.dev helper library, which no registry serves: the member the app
 * calls, doing its work.
 */
package com.aplit.dev.utilities;

public class FormatUtility {

    /**
     * True for text that still holds something once trimmed.
     */
    public static boolean isValidTrim(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
