package com.ixlefen.vodupload.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlefen.vodupload.VodConfig;
import com.ixlefen.vodupload.internal.Logger;

/**
 * Watches the connection after the pre-upload signature request: when the device comes online and
 * no signature has arrived yet, the pre-upload mark is cleared so that the next
 * VODUpload.startUpload asks for the signature again.
 */
public class NetworkChangeListenHelper extends BroadcastReceiver {

    private static final Logger LOG = new Logger(NetworkChangeListenHelper.class.getName());

    public void register(Context context) {
        context.getApplicationContext().registerReceiver(this,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        context.getApplicationContext().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && UploadConfig.getInstance().getSignature() == null) {
            LOG.logError("network connected without upload signature, pre-upload will be retried");
            VodConfig.getInstance().setPreUpload(0);
        }
    }
}
