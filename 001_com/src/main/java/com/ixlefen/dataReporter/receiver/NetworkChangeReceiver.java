/*
 * On each broadcast, calls DataReporterManager's wakeAllReporters only when NetworkUtils2 reports
 * a connection; otherwise it does nothing.
 */
package com.ixlefen.dataReporter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reporter.DataReporterManager;
import app.net.NetworkUtils2;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils2.isNetworkConnected(context))
            DataReporterManager.getInstance().wakeAllReporters();
    }
}
