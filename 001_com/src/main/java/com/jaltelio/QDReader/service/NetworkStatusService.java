/*
 * Watches connectivity while the service runs: onCreate registers a receiver for
 * CONNECTIVITY_ACTION and onDestroy unregisters it. When a broadcast reports a connected mobile
 * network, the receiver stops comic download tasks and pauses audio playback unless
 * SettingMobilePlayAudio allows it. The service cannot be bound, since onBind returns null.
 */
package com.jaltelio.QDReader.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.RemoteException;
import androidx.annotation.Nullable;
import androidx.core.net.ConnectivityManagerCompat;

import com.android.internal.util.Predicate;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.comic.download.ComicDownloadManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;

public class NetworkStatusService extends Service {
    /**
     * Created and registered in onCreate; if that step threw, the unregister call in onDestroy
     * fails too, and that exception is only logged.
     */
    private NetworkChangeBroadcastReceiver receiver;

    public NetworkStatusService() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new NetworkChangeBroadcastReceiver();
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Unregistering before super.onDestroy stops broadcasts from reaching a dying service,
            // and unregistering a receiver that was never registered throws
            // IllegalArgumentException, which is caught below.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.exception(e);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * A non-static inner class, so each receiver instance holds a reference to the enclosing
     * service.
     */
    public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
        public NetworkChangeBroadcastReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                if (cm != null) {
                    // Reads the NetworkInfo for the network that the broadcast describes, which
                    // may differ from the currently active network.
                    NetworkInfo networkInfo = ConnectivityManagerCompat.getNetworkInfoFromBroadcast(cm, intent);
                    // Only a connected mobile network triggers action; Wi-Fi, disconnects and
                    // other network types do nothing, and downloads are not restarted here.
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                        // stop download comicdownloadmanager
                        ComicDownloadManager.getInstance().stopTasks(100);
                        // whether audio may play over the mobile network, 0 means not allowed
                        int setting = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0"));

                        try {
                            // Audio pauses only when all three conditions hold; for example, a
                            // SettingMobilePlayAudio value of 1 leaves playback running, and a
                            // RemoteException is printed, not rethrown.
                            if (AudioServiceManager.service != null && AudioServiceManager.service.isPlaying() && setting == 0) {
                                //移动网络下播放音频
                                AudioServiceManager.service.pause();

                            }
                        } catch (RemoteException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }

            }
        }
    }
}
