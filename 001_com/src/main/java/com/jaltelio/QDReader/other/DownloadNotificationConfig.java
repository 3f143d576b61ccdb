/*
 * Supplies the download SDK with what it needs to show download notifications: the notification
 * channel, the icons, and the Intent opened when a notification is tapped. The Application passed
 * in is kept and used to build that Intent.
 */
package com.jaltelio.QDReader.other;

import android.app.Application;
import android.content.Intent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.GameBrowserActivity;
import com.qq.reader.component.download.sdk.IQRDownloadNotificationConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

class DownloadNotificationConfig implements IQRDownloadNotificationConfig {
    public Application application;

    public DownloadNotificationConfig(Application application) {
        this.application = application;
    }

    @Override
    public NotificationChannelInfo getNotificationChannel() {
        AppMethodBeat.i(52);
        // On Android 8+ the system keeps user settings per channel id, so changing
        // "qd_game_download" creates a new channel. The channel info carries no importance: the
        // download plugin creates the channel itself at IMPORTANCE_LOW.
        NotificationChannelInfo qrNotificationChannel = new NotificationChannelInfo("qd_game_download", "游戏下载");
        AppMethodBeat.o(52);
        return qrNotificationChannel;
    }

    @Override
    public Intent getJumpIntent(String url) {
        AppMethodBeat.i(41);
        // The Intent targets GameBrowserActivity, is built from the stored Application context,
        // and carries the download URL in the "Url" extra.
        Intent intent = new Intent(this.application, GameBrowserActivity.class);
        intent.putExtra("Url", url);
        AppMethodBeat.o(41);
        return intent;
    }

    @Override
    public int getNotificationLargeDrawable() {
        // The large icon and the default icon both use the launcher mipmap.
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getNotificationDefaultIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getNotificationSmallDrawableBelowLOLLIPOP() {
        // The same small drawable is returned for devices below Lollipop and from Lollipop on.
        return R.drawable.afc;
    }

    @Override
    public int getNotificationSmallDrawableUpperLOLLIPOP() {
        return R.drawable.afc;
    }
}
