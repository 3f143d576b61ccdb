// Stand-in for the network state of the Tencent app-store "super app" SDK (not served): whether the
// phone has a connected network, asked through the application context the SDK was handed.
package com.tencent.assistant.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.assistant.supersdk.SDKInterfaceInner;

public final class NetworkStatus {

    private NetworkStatus() {
    }

    public static boolean isNetworkAvailable() {
        Context context = SDKInterfaceInner.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
