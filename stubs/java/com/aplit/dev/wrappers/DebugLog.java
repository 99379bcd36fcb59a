/*
 * Stand-in for the com.aplit.dev helper library, which no registry serves: the member the app
 * calls, doing its work.
 */
package com.aplit.dev.wrappers;

import android.content.Context;
import android.util.Log;

public class DebugLog {

    public static void w(Context context, String message) {
        Log.w(context.getClass().getSimpleName(), message);
    }
}
