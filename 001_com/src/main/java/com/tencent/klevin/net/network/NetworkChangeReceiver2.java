/*
 * Broadcast receiver that forwards every intent it receives to the NetworkMonitor it was built
 * with. NetworkMonitor.onConnectivityChanged checks the action and decides whether anything
 * changed.
 */
package com.tencent.klevin.net.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.matrix.trace.core.AppMethodBeat;

class NetworkChangeReceiver2 extends BroadcastReceiver {

    final NetworkMonitor monitor;

    NetworkChangeReceiver2(NetworkMonitor monitor) {
        AppMethodBeat.i(80338);
        this.monitor = monitor;
        AppMethodBeat.o(80338);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(80341);
        monitor.onConnectivityChanged(intent);
        AppMethodBeat.o(80341);
    }
}
