/*
 * Reacts to connectivity-change broadcasts in three steps. First it notifies the connectivity
 * listener on every such broadcast. Next it notifies the connected listener, but only when the
 * mobile or Wi-Fi network reports connected. Last, it stops audio playback when the broadcast
 * concerns a mobile network and the mobile-playback setting is off. Broadcasts with any other
 * action do nothing beyond the tracing calls. The connected listener is held in a single field
 * that callers set and clear, so setting a second listener replaces the first.
 */
package com.jaltelio.QDReader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;

import androidx.core.net.ConnectivityManagerCompat;

import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    private OnConnectivityChangeListener connectivityChangeListener;
    private OnNetworkConnectedListener networkConnectedListener;

    public interface OnConnectivityChangeListener {
        void onConnectivityChanged();
    }

    public interface OnNetworkConnectedListener {
        void onNetworkConnected();
    }

    public void clearNetworkConnectedListener() {
        this.networkConnectedListener = null;
    }

    public void setNetworkConnectedListener(OnNetworkConnectedListener onNetworkConnectedListener) {
        this.networkConnectedListener = onNetworkConnectedListener;
    }

    /**
     * The older names of setNetworkConnectedListener and clearNetworkConnectedListener.
     */
    public void setConnectedListener(OnNetworkConnectedListener onNetworkConnectedListener) {
        setNetworkConnectedListener(onNetworkConnectedListener);
    }

    public void clearConnectedListener() {
        clearNetworkConnectedListener();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppMethodBeat.i(8767);
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // The field is copied to a local before the null check, so the check and the call use
            // the same reference.
            OnConnectivityChangeListener onConnectivityChangeListener = this.connectivityChangeListener;
            if (onConnectivityChangeListener != null) {
                onConnectivityChangeListener.onConnectivityChanged();
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (this.networkConnectedListener != null) {
                // Types 0 and 1 are ConnectivityManager's mobile and Wi-Fi constants. A missing
                // NetworkInfo counts as disconnected. The listener fires if either network is
                // connected, even when the change was the other one dropping.
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
                NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(1);
                boolean isConnected = networkInfo != null ? networkInfo.isConnected() : false;
                boolean isConnected2 = networkInfo2 != null ? networkInfo2.isConnected() : false;
                if (isConnected || isConnected2) {
                    this.networkConnectedListener.onNetworkConnected();
                }
            }
            if (connectivityManager != null) {
                // Unlike the two queries above, this reads the network that the broadcast itself
                // describes.
                NetworkInfo networkInfoFromBroadcast = ConnectivityManagerCompat.getNetworkInfoFromBroadcast(connectivityManager, intent);
                // On mobile data, stop audio playback unless the setting allows playing over mobile networks
                if (networkInfoFromBroadcast != null && networkInfoFromBroadcast.getType() == 0) {
                    // The setting defaults to "0" when unset, and only 0 allows stopping; with
                    // "1", a book that is playing keeps playing on mobile data.
                    int intValue = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0")).intValue();
                    try {
                        IAudioPlayerService iAudioPlayerService = AudioServiceManager.service;
                        // This reads as: the service is present, it is playing, and the setting is
                        // 0. A null service is skipped before isPlaying is called, and a
                        // RemoteException from the remote calls is printed and ignored.
                        if (!(iAudioPlayerService == null || !iAudioPlayerService.isPlaying() || intValue != 0)) {
                            AudioServiceManager.stopPlayback();
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        AppMethodBeat.o(8767);
    }
}
