/*
 * Broadcast receiver that reacts only to connectivity-change broadcasts. On each one it notifies
 * the change listener, if present, on every change. It notifies the connected listener only when
 * the mobile or Wi-Fi network reports itself connected. Only one listener of each kind is held,
 * and a newer one replaces the older.
 */
package com.jaltelio.QDReader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class NetworkStateChangeReceiver extends BroadcastReceiver
{
    public interface NetworkChangeListener
    {
        void onNetworkChanged();
    }

    public interface NetworkConnectedListener
    {
        void onNetworkConnected();
    }

    private NetworkChangeListener changeListener;
    private NetworkConnectedListener connectedListener;

    public NetworkStateChangeReceiver()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Replaces any earlier connected listener; only one is held at a time.
     */
    public void setConnectedListener(NetworkConnectedListener connectedListener)
    {
        this.connectedListener = connectedListener;
    }

    /**
     * After this call, connectivity broadcasts no longer query the ConnectivityManager.
     */
    public void clearConnectedListener()
    {
        connectedListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            if(changeListener != null)
                changeListener.onNetworkChanged();

            // Connection state is looked up only when someone is waiting for it, so broadcasts
            // without a connected listener cost no system-service call.
            if(connectedListener != null) {
                boolean isConnected = false;
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);

                // getNetworkInfo returns null for a network type the device does not support. The
                // null checks below treat that type as disconnected.
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean mobNetConnected = mobNetInfo != null ? mobNetInfo.isConnected() : false;
                boolean wifiNetConnected = wifiNetInfo != null ? wifiNetInfo.isConnected() : false;
                // For example, Wi-Fi off and mobile connected gives true and the listener fires.
                // If neither network is connected, including when only a network of another type
                // is up, nothing is sent.
                if(mobNetConnected || wifiNetConnected)
                    isConnected = true;

                if(isConnected)
                    connectedListener.onNetworkConnected();
            }
        }
    }
}
