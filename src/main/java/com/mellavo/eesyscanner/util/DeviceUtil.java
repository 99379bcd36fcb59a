/*
 * Two static helpers for the screens: one checks a runtime permission and asks for it when it is
 * missing, the other reports whether a network connection is active.
 */
package com.mellavo.eesyscanner.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class DeviceUtil {

    /**
     * True when the permission is granted. Otherwise the permission is requested with the request
     * code, the message is shown and false is returned.
     */
    public static boolean checkPermission(Activity activity, String permission, int requestCode, String message) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous and its answer arrives later in the activity's
        // onRequestPermissionsResult with this request code; false here only means the permission
        // is not granted yet.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        return false;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
