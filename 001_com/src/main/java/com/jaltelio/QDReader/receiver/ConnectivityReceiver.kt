/*
 * Handles connectivity broadcasts. When the broadcast has an intent, it stops comic downloads on
 * mobile networks, starts the HTTP DNS refresh once the network is connected and resets the HTTP
 * monitor counters. When the current network is not wifi and the mobile audio setting is 0, it
 * turns shuffle off on the audio service if that service is playing a non-TTS song.
 */
package com.jaltelio.QDReader.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.RemoteException
import androidx.core.net.ConnectivityManagerCompat
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager
import com.jaltelio.QDReader.comic.download.ComicDownloadManager
import com.jaltelio.QDReader.component.retrofit.QDHttpMonitorEventListener
import com.jaltelio.QDReader.component.retrofit.dns.HttpDnsManager
import com.jaltelio.QDReader.core.config.QDConfig
import com.tencent.upgrade.util.NetworkTypeUtil

class ConnectivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        intent?.let {
            // The network info is read from the broadcast and may be null, which skips both
            // network branches but not the counter reset.
            val netInfo = ConnectivityManagerCompat.getNetworkInfoFromBroadcast(connectivityManager, it)

            if (netInfo != null && netInfo.type == ConnectivityManager.TYPE_MOBILE) {
                ComicDownloadManager.getInstance().stopTasks(100)
            } else if (netInfo != null) {
                netInfo.isConnectedOrConnecting
            }

            netInfo?.let {
                if (it.isConnected) {
                    HttpDnsManager.getInstance().startRefresh()
                }
            }
            QDHttpMonitorEventListener.resetCounters()
        }

        // Uses the current network type rather than the broadcast, and runs even when the intent
        // is null.
        if (NetworkTypeUtil.getNetworkType() != "wifi") {
            // The setting defaults to "0", so with nothing stored the audio check runs.
            val isRemindUser: Int? = Integer.valueOf(
                QDConfig.getInstance().GetSetting(
                    "SettingMobilePlayAudio",
                    "0"))
            if (isRemindUser == 0) {
                try {
                    // A RemoteException from the service call is printed and swallowed, so the
                    // receiver returns normally.
                    AudioServiceManager.service?.takeIf {
                        it.isPlaying && !it.currentSong.isTTS
                    }?.setShuffle(false)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
