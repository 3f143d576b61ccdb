/*
 * Tracks the device's connection type and tells registered listeners when it changes. The
 * constructor reads the starting type, then registers a NetworkChangeReceiver2 for
 * CONNECTIVITY_ACTION. Each broadcast comes back through onConnectivityChanged, which recomputes
 * the type and notifies listeners only when it differs from currentType. getNetworkKey combines
 * currentType with Wi-Fi or carrier details from NetworkUtils2.
 */
package com.tencent.klevin.net.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络监听器
 */
public class NetworkMonitor implements NetworkInfoProvider {

    private final List<NetworkChangeListener> listeners;
    private final Context context;
    private ConnectivityManager connectivityManager;
    /**
     * The last type listeners were told about; getNetworkKey also reads it.
     */
    private NetworkType currentType;

    public NetworkMonitor(Context context) {
        AppMethodBeat.i(80391);
        listeners = new ArrayList<>();
        this.context = context;
        // Must be assigned before getCurrentNetworkType runs on the next line, because that method
        // reads it.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Taken before the receiver is registered, so the first broadcast is compared against the
        // real starting state.
        currentType = getCurrentNetworkType();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new NetworkChangeReceiver2(this), filter);
        AppMethodBeat.o(80391);
    }

    void onConnectivityChanged(Intent intent) {
        AppMethodBeat.i(80396);
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // 比较新旧网络状态，如果不变，则不用处理
            NetworkType newType = getCurrentNetworkType();
            // Only a change of type is reported. Moving from one Wi-Fi network to another, for
            // example, yields WIFI both times and notifies no one.
            if (newType == currentType) {
                AppMethodBeat.o(80396);
                return;
            }
            // Locks the same list as addListener, so a listener added during dispatch waits until
            // every current listener has run.
            synchronized (listeners) {
                for (NetworkChangeListener listener : listeners) {
                    listener.onNetworkChanged(newType);
                }
            }
            // Updated only after all listeners have returned, so a listener calling getNetworkKey
            // during its callback still sees the old type.
            currentType = newType;
        }
        AppMethodBeat.o(80396);
    }

    @Override
    public NetworkType getCurrentNetworkType() {
        AppMethodBeat.i(80410);
        if (connectivityManager == null) {
            NetworkType networkType = NetworkType.UNKNOWN;
            AppMethodBeat.o(80410);
            return networkType;
        }
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not connected, counts as NO_NETWORK.
            if (networkInfo == null || !networkInfo.isConnected()) {
                NetworkType networkType = NetworkType.NO_NETWORK;
                AppMethodBeat.o(80410);
                return networkType;
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                NetworkType networkType = NetworkType.WIFI;
                AppMethodBeat.o(80410);
                return networkType;
            }
        } catch (Exception e) {
            // A failing system query is reported as UNKNOWN rather than thrown.
            e.printStackTrace();
            NetworkType networkType = NetworkType.UNKNOWN;
            AppMethodBeat.o(80410);
            return networkType;
        }

        // Any connected network that is not Wi-Fi, mobile or otherwise, is reported as MOBILE.
        NetworkType networkType =  NetworkType.MOBILE;
        AppMethodBeat.o(80410);
        return networkType;
    }

    @Override
    public void addListener(NetworkChangeListener listener) {
        AppMethodBeat.i(80419);

        synchronized (listeners) {
            // Duplicates are skipped using equals, so adding the same listener twice still
            // notifies it only once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        AppMethodBeat.o(80419);
    }

    @Override
    public String getNetworkKey() {
        AppMethodBeat.i(80430);
        String ssid = null;
        if (currentType == NetworkType.WIFI) {
            ssid = NetworkUtils2.getWifiBssid(context);
        } else {
            ssid = NetworkUtils2.getApnType(context);
        }
        // For example, with operator string "12345" the key ends in "_123_45#". A null BSSID is
        // written into the string as "null".
        String key = currentType + "_" + ssid + "_" +
                NetworkUtils2.getMobileCountryCode(context) + "_" +
                NetworkUtils2.getMobileNetworkCode(context) + "#";
        AppMethodBeat.o(80430);
        return key;
    }
}
