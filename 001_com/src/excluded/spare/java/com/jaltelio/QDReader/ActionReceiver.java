/*
 * Receives app-wide broadcasts for MainGroupActivity and matches each one by its action string.
 * Login completion reloads the profile and puts the bookshelf into edit mode. New messages reveal
 * the banner dot. Cloud-config completion refreshes the bookshelf and profile. A patch-check
 * request is throttled and answered by MainGroupPatchCheckCallback. A finished patch download is
 * tracked and the activity is flagged through killOnStop.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.components.api.RequestTimestamps;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.MessageEntity;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;

/**
 * Holds the owning activity and reads and writes its fields directly, so the fragments it touches
 * must already be assigned.
 */
class ActionReceiver extends BroadcastReceiver {

    final MainGroupActivity activity;

    ActionReceiver(MainGroupActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast whose action matches none of the five strings below falls through every
        // branch and does nothing.
        String action = intent.getAction();

        if ("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE".equals(action)) {// 登录成功的广播
            QDLog.d("MainGroupActivity  重新登录了:");
            // Fragments are created lazily by MainGroupPagerAdapter, so either one can still be
            // null here. Each is checked before use.
            if (activity.profileFragment != null)
                activity.profileFragment.reload();
            if (activity.bookShelfFragment != null) {
                // The check-in timestamp is reset before edit mode is applied, and only when the
                // bookshelf exists.
                RequestTimestamps.setCheckInRequestTime(true);
                activity.bookShelfFragment.setEditMode(true, 0);
            }
        }
        else if ("com.jaltelio.QDReader.message.NEW".equals(action)) {
            if (intent != null) {
                final Bundle bundle = intent.getExtras();
                // With no extras there is no parcel to read, so the broadcast is logged and
                // dropped.
                if (bundle == null) {
                    QDLog.e("bundle is null, can't get message");
                    return;
                }
                try {
                    // The whole read sits in try/catch, so a bad parcel is logged and does not
                    // crash the receiver.
                    MessageEntity message = bundle.getParcelable("data");
                    if (message != null && message.isNewMessage()) {
                        AppConfig.getInstance().setHasNewMessage(true);
                        // The dot is only switched to VISIBLE when it is hidden. Once shown it
                        // stays shown here, and nothing in this receiver hides it again.
                        if (activity.bannerDots.getVisibility() == View.GONE || activity.bannerDots.getVisibility() == View.INVISIBLE) {
                            activity.bannerDots.setVisibility(View.VISIBLE);
                        }
                    }
                }
                catch (Exception e) {
                    QDLog.exception(e);
                }
            }
        }
        else if ("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED".equals(action)) {// 集中拉取配置广播，更新界面UI
            QDLog.d("MainGroupActivity  云配置更新了:");
            if (activity.bookShelfFragment != null) {
                activity.bookShelfFragment.setEditMode(false,1);
            }
            if (activity.profileFragment != null)
                activity.profileFragment.refreshCenter();
        }
        else if ("com.jaltelio.QDReader.ACTION_CHECK_PATCH".equals(action)) {
            // The window is 2*60*1000 = 120000 ms. If the last check ran at time T, a broadcast at
            // T+90 s is ignored and one at T+130 s runs.
            if (System.currentTimeMillis() - activity.pendingTime >= 2 * 60 * 1000) {
                // The timestamp is updated before the request goes out, so repeated broadcasts
                // inside the window are skipped even while the request is still running.
                activity.pendingTime = System.currentTimeMillis();
                QDHttp qdHttp = new QDHttp();
                qdHttp.setShowLoading(false);
                // No loading UI is shown. The callback gets this receiver, not the activity.
                qdHttp.get(activity, com.jaltelio.QDReader.component.api.Urls.getCheckPatchUrl(), null, new MainGroupPatchCheckCallback(this));
            }
        }
        else if ("com.jaltelio.QDReader.ACTION_DOWNLOAD_PATCH_SUCCESS".equals(action)) {
            // If the extra is absent the version is -1, and that value is still sent to tracking
            // as a string.
            int patchVersion = intent.getIntExtra("patchVersion",-1);
            StatTracker.trackEvent("patchdown", true,new EventParam(20162015, String.valueOf(patchVersion)));
            activity.killOnStop = true;
        }
    }
}
