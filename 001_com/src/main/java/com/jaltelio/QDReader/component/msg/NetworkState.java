package com.jaltelio.QDReader.component.msg;

import android.net.NetworkInfo;

/**
 * The message socket's view of the active network (MsgSocketManager): whether it is connected and
 * of which type. A null NetworkInfo means no network. Two states are the same when both the
 * connection and the network type match, so a switch between Wi-Fi and mobile counts as a change.
 */
class NetworkState {
    private boolean available;
    private int type;

    NetworkState(NetworkInfo info) {
        if (info != null) {
            available = info.isConnected();
            type = info.getType();
        } else {
            available = false;
            type = -1;
        }
    }

    boolean isAvailable() {
        return available;
    }

    boolean isSame(NetworkState other) {
        return other != null && available == other.available && type == other.type;
    }

    void update(NetworkState other) {
        if (other != null) {
            available = other.available;
            type = other.type;
        }
    }
}
