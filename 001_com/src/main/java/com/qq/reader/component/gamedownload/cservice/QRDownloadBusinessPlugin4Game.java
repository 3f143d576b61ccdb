package com.qq.reader.component.gamedownload.cservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.qq.reader.component.download.sdk.IQRDownloadNotificationConfig;
import com.qq.reader.component.download.sdk.QRDownloadPluginManager;
import com.qq.reader.component.download.utils.Log;
import com.qq.reader.component.gamedownload.TaskModuleTypeGame;
import com.qq.reader.component.gamedownload.listener.ApkInstallListener;
import com.qq.reader.component.gamedownload.rdm.Action;
import com.qq.reader.component.gamedownload.rdm.IRdm;

import java.io.File;

/**
 * The game download module's settings from the host app. init registers it with the download
 * module (after QRDownloadPluginManager.init); what the host leaves out gets a default: the
 * statistics go to the log, the mobile-data question is a plain dialog and the APKs go to the
 * app's "game" files directory.
 */
public class QRDownloadBusinessPlugin4Game {
    private static final String TAG = "QRDownloadBusinessPlugin4Game";
    private static final QRDownloadBusinessPlugin4Game instance = new QRDownloadBusinessPlugin4Game();

    private File downloadDir;
    private IQRDownloadNotificationConfig notificationConfig;
    private IRdm rdm = new IRdm() {
        @Override
        public void onAction(Action action) {
            Log.i(TAG, "game " + action.getPackageName() + " action " + action.getType()
                    + " progress " + action.getProgress() + " " + action.getDetail());
        }
    };
    private IDownloadOn4GAlertDialog downloadOn4GAlertDialog = new IDownloadOn4GAlertDialog() {
        @Override
        public void showOn4G(Activity activity, final Runnable onContinue) {
            new AlertDialog.Builder(activity)
                    .setMessage("当前为非Wi-Fi网络，继续下载将消耗流量")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onContinue.run();
                        }
                    })
                    .show();
        }
    };
    private ApkInstallListener apkInstallListener;

    public static QRDownloadBusinessPlugin4Game getInstance() {
        return instance;
    }

    public void init(IQRDownloadNotificationConfig notificationConfig, File downloadDir, IRdm rdm,
                     IDownloadOn4GAlertDialog downloadOn4GAlertDialog, ApkInstallListener apkInstallListener) {
        this.notificationConfig = notificationConfig;
        this.downloadDir = downloadDir;
        if (rdm != null) {
            this.rdm = rdm;
        }
        if (downloadOn4GAlertDialog != null) {
            this.downloadOn4GAlertDialog = downloadOn4GAlertDialog;
        }
        this.apkInstallListener = apkInstallListener;
        Application app = QRDownloadPluginManager.getInstance().getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationConfig != null
                && notificationConfig.getNotificationChannel() != null) {
            IQRDownloadNotificationConfig.NotificationChannelInfo info = notificationConfig.getNotificationChannel();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(info.channelId, info.channelName,
                    NotificationManager.IMPORTANCE_LOW));
        }
        QRDownloadPluginManager.getInstance().registerPlugin(TaskModuleTypeGame.class, this);
    }

    public synchronized File getDownloadDir() {
        if (downloadDir == null) {
            Application app = QRDownloadPluginManager.getInstance().getApplication();
            File external = app.getExternalFilesDir("game");
            downloadDir = external != null ? external : new File(app.getFilesDir(), "game");
        }
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    public IQRDownloadNotificationConfig getIqrDownloadNotificationConfig() {
        return notificationConfig;
    }

    public IRdm getRdm() {
        return rdm;
    }

    public IDownloadOn4GAlertDialog getDownloadOn4GAlertDialog() {
        return downloadOn4GAlertDialog;
    }

    public ApkInstallListener getApkInstallListener() {
        return apkInstallListener;
    }
}
