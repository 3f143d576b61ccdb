/*
 * Static helpers for the game-download component: they derive the final and temporary APK paths
 * from a package name, turn a file into a URI another app can read, start the system installer,
 * check for or launch installed apps, and build notification builders. installApk decides whether
 * the unknown-sources settings screen must be shown first, then calls install, which gets its URI
 * from UriFromFile. NotificationBuilderFactory reads the channel and icon resources from the
 * QRDownloadBusinessPlugin4Game singleton's notification config. It decodes the large icon through
 * readNotifyIconBitMap. No mutable state is kept here.
 */
package com.qq.reader.component.gamedownload.cservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.qq.reader.component.download.sdk.IQRDownloadNotificationConfig;
import com.qq.reader.component.download.sdk.QRDownloadPluginManager;
import com.qq.reader.component.gamedownload.listener.ApkInstallListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 工具类
 */

public class Utlity4Game {

    /**
     * 根据文件返回uri
     */
    public static Uri UriFromFile(Intent intent, File file) {
        // Returns null for a null or nonexistent file, so later steps receive a null URI.
        if(file == null || !file.exists())return null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (intent != null)intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = QRDownloadPluginManager.getInstance().getApplication().getPackageName() + ".fileprovider";
            return FileProvider.getUriForFile(QRDownloadPluginManager.getInstance().getApplication(), authority, file);
        }

        return Uri.fromFile(file);
    }

    /**
     * 转换dip为px
     */
    public static int dip2px(Application app, int dpValue) {
        // applyDimension multiplies by the display density: 10 dp at density 2.5 gives 25.0. The
        // cast truncates rather than rounds, so 25.6 becomes 25.
        int ret = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, app.getResources().getDisplayMetrics()));
        return ret;
    }

    public static File getDownloadFile(String packageName, String apkSaveDir) {
        // ".apk" is appended below, so a name already ending in it would give "x.apk.apk". For
        // example, "com.a.b" in "/sdcard/dl" gives "/sdcard/dl/com.a.b.apk".
        if (packageName.endsWith(".apk")) {
            throw new RuntimeException("packagename can not end with apk");
        }
        File downloadFile = new File(apkSaveDir + "/" + packageName + ".apk");
        return downloadFile;
    }

    public static File getTempDownloadFile(String packageName, String apkSaveDir) {
        if (packageName.endsWith(".apk")) {
            throw new RuntimeException("packagename can not end with apk");
        }
        // The temp path is the final path plus ".temp", so "com.a.b" gives
        // "/sdcard/dl/com.a.b.apk.temp".
        if (packageName.endsWith(".temp")) {
            throw new RuntimeException("packagename can not end with temp");
        }
        File downloadFile = new File(apkSaveDir + "/" + packageName + ".apk.temp");
        return downloadFile;
    }

    private static void install(Context context, File path) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = UriFromFile(intent, path);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may be an Application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installApk(final Context context, final File file) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 on, installing needs this app's own "install unknown apps"
                // permission, which canRequestPackageInstalls reports.
                boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    Uri packageUri = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    // With a listener, it shows the settings screen and runs the install through
                    // the Runnable it is given. A failure there is only printed.
                    ApkInstallListener apkInstallListener = QRDownloadBusinessPlugin4Game.getInstance().getApkInstallListener();
                    if (apkInstallListener != null) {
                        apkInstallListener.requestPermissionForResult(intent, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    install(context, file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Without a listener, only the settings screen opens. The install is not
                        // started here afterwards.
                        context.startActivity(intent);
                    }
                } else {
                    install(context, file);
                }
            } else {
                install(context, file);
            }
        } catch (Exception e) {
            // Every failure is swallowed, so the caller gets no signal that installation did not
            // start.
            e.printStackTrace();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // GET_ACTIVITIES fills the activities array, so a package with no activities counts as
            // not installed. An unknown package throws and yields false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                if (packageInfo.activities != null && packageInfo.activities.length > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static NotificationCompat.Builder makeCommonNotificationBuilder(Application app) {
        NotificationCompat.Builder builder = NotificationBuilderFactory.createBuilder(app);
        return builder;
    }

    public static Bitmap readNotifyIconBitMap(Context context, int resId) {
        Bitmap bm = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The method returns null if the resource cannot be opened or decoded, because exceptions
        // are ignored.
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            bm = BitmapFactory.decodeStream(is, null, opt);
        } catch (Exception e) {
        } finally {
            // The stream is closed in finally even when decoding failed. Errors while closing are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return bm;
    }

    /**
     * 启动指定包名的应用，无法启动时返回false
     */
    public static boolean startPackage(Activity context, String pkgName) {
        if (pkgName == null || context == null) {
            return false;
        }
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(pkgName);
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // entry.
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static class NotificationBuilderFactory {
        public static NotificationCompat.Builder createBuilder(Context ctx) {
            NotificationCompat.Builder builder;
            // From API 26 on, a notification needs a channel, and its id is taken from the
            // plugin's notification config.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelID = QRDownloadBusinessPlugin4Game.getInstance().
                        getIqrDownloadNotificationConfig().getNotificationChannel().channelId;
                builder = new NotificationCompat.Builder(ctx, channelID);
            } else {
                builder = new NotificationCompat.Builder(ctx);
            }
            // The timestamp is the creation time. Auto-cancel dismisses the notification when it
            // is tapped.
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);

            final IQRDownloadNotificationConfig iqrDownloadNotificationConfig = QRDownloadBusinessPlugin4Game.getInstance().getIqrDownloadNotificationConfig();

            // The bitmap may be null if decoding fails, and it is passed to setLargeIcon
            // unchanged.
            Bitmap bm = readNotifyIconBitMap(ctx.getApplicationContext(), iqrDownloadNotificationConfig.getNotificationLargeDrawable());


            builder.setLargeIcon(bm);

            // The config supplies separate small-icon resources for API 21 and above and for older
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(iqrDownloadNotificationConfig.getNotificationSmallDrawableUpperLOLLIPOP());
            } else {
                builder.setSmallIcon(iqrDownloadNotificationConfig.getNotificationSmallDrawableBelowLOLLIPOP());
            }
            return builder;
        }
    }
}
