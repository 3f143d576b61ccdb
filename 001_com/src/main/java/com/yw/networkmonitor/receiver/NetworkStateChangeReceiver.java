package com.yw.networkmonitor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Listens for connectivity broadcasts and tells the listener when the kind of network changes:
 * "WIFI", "MOBILE", another transport's type name, or "NONE" when there is no connection. The
 * state at construction counts as the starting one, so the sticky broadcast that registering
 * delivers does not report a change.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {
    public static final String STATE_NONE = "NONE";

    public interface NetworkChangeListener {
        void onNetWorkStateChange(String newState);
    }

    private NetworkChangeListener listener;
    private String lastState;

    public NetworkStateChangeReceiver(Context context) {
        lastState = getNetworkState(context);
    }

    public void setNetworkChangeListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        String state = getNetworkState(context);
        if (state.equals(lastState)) {
            return;
        }
        lastState = state;
        if (listener != null) {
            listener.onNetWorkStateChange(state);
        }
    }

    private static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        return info.getTypeName() != null ? info.getTypeName().toUpperCase() : STATE_NONE;
    }
}
