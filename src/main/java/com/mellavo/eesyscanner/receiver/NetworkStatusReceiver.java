/*
 * Broadcast receiver that checks connectivity through DeviceUtil.isOnline on each broadcast and
 * reports the result to one registered NetworkChangeListener.
 */
package com.mellavo.eesyscanner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellavo.eesyscanner.util.DeviceUtil;

public class NetworkStatusReceiver extends BroadcastReceiver {

    private NetworkChangeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // setListener must be called before any broadcast arrives, because listener is
        // dereferenced without a null check.
        if (DeviceUtil.isOnline(context)) {
            listener.onNetworkConnected();
        } else {
            listener.onNetworkDisconnected();
        }
    }

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    public interface NetworkChangeListener {
        void onNetworkConnected();
        void onNetworkDisconnected();
    }
}
