/*
 * Checks a server for a newer app build, downloads its APK to one fixed storage path and hands the
 * file to the system installer. requestVersionInfo saves the server reply to a file, and
 * loadVersionInfo parses that file into static fields. Those fields then drive doCheckUpdate,
 * downloadUpdateSilently and processUpdateResponse. A saved APK is accepted only if its package
 * name matches this app and its signing set equals the installed one; isApkDownloaded also
 * requires a higher version code. All state is static and shared, so one download runs at a time
 * and the latest caller's callback receives its events.
 */
package com.jaltelio.QDReader.component.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.FileProvider;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.download.lib.IDownloadListener;
import com.jaltelio.download.lib.QDDownloadManager;
import com.jaltelio.download.lib.entity.DownloadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

public class AutoUpdate {
    /**
     * Version code of the build on offer, set by loadVersionInfo, downloadUpdate or
     * processUpdateResponse and compared with the installed code by isNewerVersion; zero until one
     * of them runs.
     */
    public static int versionCode = 0;
    public static String versionName;
    public static String description;
    /**
     * True when the parsed ForceUpdate value is 1; it overrides the reminder snooze time, and
     * installApk then exits the app after launching the installer.
     */
    public static boolean forceUpdate = false;
    /**
     * Download URL used by startDownload and passed as the key to the download manager's cancel.
     */
    private static String apkUrl;
    private static QDHttpClient downloadClient;
    /**
     * Guards startDownload so only one download runs at a time.
     */
    private static boolean downloading;
    /**
     * Listener for the running download; each startDownload call replaces it, so the newest caller
     * gets progress and completion events.
     */
    private static UpdateCallback callback;

    /**
     * Standard check that may also start a download on Wi-Fi; see doCheckUpdate.
     */
    public static void checkUpdate(final Activity activity, final UpdateCallback callback, final Handler handler, final boolean isManual) {
        doCheckUpdate(activity, callback, handler, isManual, true);
    }

    /**
     * Runs the whole check on the IO pool and posts its UI callbacks through handler, so handler
     * must belong to a thread that may touch activity. isManual reports failure and no-update
     * outcomes and bypasses the snooze time; isAutoDownload false forces the prompt path and
     * prevents the automatic Wi-Fi download there.
     */
    public static void doCheckUpdate(
            final Activity activity,
            final UpdateCallback callback,
            final Handler handler,
            final boolean isManual,
            final boolean isAutoDownload
    ) {
        Runnable task = () -> {
            //没网，看看本地版本
            if (!NetworkUtils2.isNetworkAvailable()) {
                // 检查本地vesrion信息是否可用
                if (isApkDownloaded() && loadVersionInfo()) {
                    // 判断是否取消版本更新
                    if (!(isManual || forceUpdate) && Long.valueOf(QDConfig.getInstance().GetSetting("SettingUpdateVersionNotifyTime", "0")) > System.currentTimeMillis()) {
                        return;
                    }
                    notifyUpdateAvailable(handler, callback);
                }
                return;
            }
            //有网，请求最新版本信息
            if (!requestVersionInfo()) {
                // 请求版本信息失败
                if (callback != null && isManual) {
                    handler.post(callback::onCheckFailed);
                }
                return;
            }
            //请求成功，获取线上版本信息
            loadVersionInfo();
            //判断版本号是否被升级
            if (isNewerVersion(versionCode, DeviceProfile.getInstance().getVersionCode())) {
                // The prompt path runs when the user asked, the update is forced, the snooze time
                // has passed, or auto-download is off; otherwise there is no prompt and only a
                // background download on Wi-Fi. Example: an automatic check that is not forced,
                // with the snooze ending tomorrow, takes the else branch.
                if ((isManual || forceUpdate || Long.valueOf(QDConfig.getInstance().GetSetting("SettingUpdateVersionNotifyTime", "0")) <= System.currentTimeMillis()) || !isAutoDownload) {
                    //检查缓存的版本信息，是否最新，执行相应策略
                    if (isApkDownloaded()) {
                        // An APK for this version is already saved, so the user can install
                        // without downloading.
                        notifyUpdateAvailable(handler, callback);
                    } else {
                        // 判断是否显示版本更新提示
                        if (callback != null) {
                            handler.post(() -> callback.showUpdateDialog(activity, description, forceUpdate));
                        }
                        if (NetworkUtils2.isWifiAvailable() && isAutoDownload) {
                            startDownload(activity, callback, false);
                        }

                    }
                } else {
                    if (NetworkUtils2.isWifiAvailable()) {
                        startDownload(activity, callback, false);
                    }
                }
            } else {
                // The installed build is current, so any leftover APK is removed.
                new File(StoragePaths2.getApkPath()).delete();
                if (callback != null && isManual) {
                    handler.post(callback::onNoNewVersion);
                }
            }
        };
        ThreadPools.getIoPool().submit(task);
    }

    /**
     * Same server check with no snooze and no dialog. Callbacks are called directly on the IO pool
     * thread, not through a handler, and callback must not be null when a newer version exists.
     * Without Wi-Fi it calls onInstallPrompt instead of downloading.
     */
    public static void downloadUpdateSilently(final Context context, final UpdateCallback callback) {
        Runnable task = () -> {
            if (!requestVersionInfo()) {
                return;
            }
            loadVersionInfo();
            if (isNewerVersion(versionCode, DeviceProfile.getInstance().getVersionCode())) {
                if (isApkDownloaded()) {
                    callback.onDownloadComplete(versionName);
                } else {
                    if (NetworkUtils2.isWifiAvailable()) {
                        startDownload(context, callback, true);
                    } else {
                        callback.onInstallPrompt(versionName);
                    }
                }
            }
        };
        ThreadPools.getIoPool().submit(task);
    }

    @SuppressLint("CheckResult")
    private static void startDownload(final Context context, final UpdateCallback callback, final boolean showNotify) {
        // Set before the downloading check, so a caller arriving during a running download takes
        // over that download's events.
        AutoUpdate.callback = callback;
        if (downloading) {
            return;
        }
        // Cleared only in onError, onComplete and onStop, so until one of them runs every later
        // start returns early.
        downloading = true;

        DownloadInfo.Builder builder = DownloadInfo.builder();
        builder.setDownUrl(apkUrl);
        builder.setSavePath(StoragePaths2.getApkPath());

        builder.setDownName(StoragePaths2.getApkPath());
        DownloadInfo downloadInfo = builder.build();
        // The manager is initialised and reset before each new download.
        QDDownloadManager.getInstance().init();
        QDDownloadManager.getInstance().reset();
        QDDownloadManager.getInstance().download(downloadInfo, new IDownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void updatePercent(int percent) {

            }

            @Override
            public void updateLength(long length, long progress, int completeRate) {
                // Progress is forwarded as bytes done and total length; completeRate is not passed
                // on.
                if (AutoUpdate.callback != null) {
                    AutoUpdate.callback.onProgress(progress, length);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                downloading = false;
                downloadClient = null;
                if (AutoUpdate.callback != null) {
                    // Errors always report code 1 with the throwable's message.
                    AutoUpdate.callback.onDownloadError(1, e.getMessage());
                }
                AutoUpdate.callback = null;

            }

            @Override
            public void onComplete() {

                downloading = false;
                downloadClient = null;
                // In notify mode completion only reports the finished file and returns before the
                // callback is cleared.
                if (showNotify && AutoUpdate.callback != null) {
                    AutoUpdate.callback.onDownloadComplete(versionName);
                    return;
                } else if (AutoUpdate.callback != null && AutoUpdate.callback.closeDialog()) {

                    File saveFile = new File(StoragePaths2.getApkPath());
                    installApk(AutoUpdate.callback, saveFile);
                }
                AutoUpdate.callback = null;
            }

            @Override
            public void onNext(Object downloadInfo) {

            }

            @Override
            public void onStop() {
                // A cancelled download lets a later start run again.
                downloading = false;
            }
        });
    }

    /**
     * Uses the version fields already loaded from the server; the empty strings are never parsed
     * because fromServer is true.
     */
    public static void promptUpdate(final Context context, final UpdateCallback callback) {
        processUpdateResponse(context, callback, true, "", "", null);
    }

    /**
     * With fromServer true it relies on the static fields from an earlier loadVersionInfo: a valid
     * saved APK is installed at once, otherwise the callback learns the force flag and a download
     * starts if the version is newer. With fromServer false the given version code and URL replace
     * the static ones first, and xVersionCode must be a decimal integer because Integer.parseInt
     * throws otherwise.
     */
    public static void processUpdateResponse(final Context context, final UpdateCallback callback, boolean fromServer, String xVersionCode, String xApkUrl,
                                             String xDescription) {
        if (fromServer) {
            //判断本地安装包是否可用
            if (isApkDownloaded()) {
                //直接安装apk
                tryInstallApk(callback);
                return;
            } else if (callback != null) {
                callback.onVersionChecked(forceUpdate);
            }
        } else {
            versionCode = Integer.parseInt(xVersionCode);
            apkUrl = xApkUrl;
        }

        // Example: a loaded code of 120 against an installed 120 is not newer, so nothing
        // downloads, and for server data onNoNewVersion fires.
        if (!isNewerVersion(versionCode, DeviceProfile.getInstance().getVersionCode())) {
            if (callback != null && fromServer) {
                callback.onNoNewVersion();
            }
            return;
        }
        startDownload(context, callback, false);
    }

    /**
     * Downloads a URL supplied by the caller with no server check; the given versionCode becomes
     * the shared one.
     */
    public static void downloadUpdate(final Context context, final UpdateCallback callback, String downUrl, int versionCode) {
        if (callback != null) {
            callback.onVersionChecked(false);
        }
        apkUrl = downUrl;
        AutoUpdate.versionCode = versionCode;
        startDownload(context, callback, false);
    }

    /**
     * Posts IsAutoCheck=1 to the update endpoint and has the client write the response body to the
     * update file path. It returns only whether the request succeeded and leaves parsing to
     * loadVersionInfo.
     */
    private static boolean requestVersionInfo() {
        QDHttpClient httpClient = new QDHttpClient.Builder()
                .build();
        ContentValues contentValues = new ContentValues();
        contentValues.put("IsAutoCheck", "1");
        return httpClient.downloadPost(com.jaltelio.QDReader.component.api.Urls.getApkUpdateUrl(), contentValues, StoragePaths2.getUpdateXmlPath(), true).isSuccess();
    }

    /**
     * Accepts the saved APK only when the system can parse it, its package name equals this app's,
     * its signatures match and its version code is above the installed one. A parsed but rejected
     * file is deleted; an absent or unparseable file just yields false. Example: a saved code of
     * 119 with 120 installed deletes the file.
     */
    public static boolean isApkDownloaded() {
        try {
            Context context = ApplicationContext.getInstance();
            PackageManager pManager = context.getPackageManager();
            PackageInfo pInfo = pManager.getPackageArchiveInfo(StoragePaths2.getApkPath(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (pInfo != null) {
                String packageName = pInfo.applicationInfo.packageName;
                int versionCode = pInfo.versionCode;
                if (context.getPackageName().equals(packageName)
                        && hasSameSignatures(context, pInfo)
                        && isNewerVersion(versionCode, DeviceProfile.getInstance().getVersionCode())) {
                    return true;
                }
                //无效安装包删除
                new File(StoragePaths2.getApkPath()).delete();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        return false;
    }

    /**
     * Same checks as isApkDownloaded except the version test: the saved APK passes when its
     * version code is at least apkVersionCode. For example, 120 passes for 118 or 120 but not for
     * 121. Rejected parsed files are deleted.
     */
    public static boolean isApkCompatible(int apkVersionCode) {
        try {
            Context context = ApplicationContext.getInstance();
            PackageManager pManager = context.getPackageManager();
            PackageInfo pInfo = pManager.getPackageArchiveInfo(StoragePaths2.getApkPath(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            if (pInfo != null) {
                String packageName = pInfo.applicationInfo.packageName;
                int versionCode = pInfo.versionCode;
                if (context.getPackageName().equals(packageName) && hasSameSignatures(context, pInfo)
                        && apkVersionCode <= versionCode) {
                    return true;
                }
                //无效安装包删除
                new File(StoragePaths2.getApkPath()).delete();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }

        return false;
    }

    /**
     * Returns false without calling the callback when no file is saved.
     */
    public static boolean tryInstallApk(final UpdateCallback callback) {
        File saveFile = new File(StoragePaths2.getApkPath());
        if (saveFile.exists()) {
            return installApk(callback, saveFile);
        }
        return false;
    }

    /**
     * Re-checks package name and signatures but not the version; an invalid file is deleted and
     * reported through onApkInvalid. FLAG_ACTIVITY_NEW_TASK is needed because the intent is
     * started from the application context rather than an activity.
     */
    private static boolean installApk(final UpdateCallback callback, File saveFile) {
        Context context = ApplicationContext.getInstance();
        PackageManager pManager = context.getPackageManager();
        PackageInfo pInfo = pManager.getPackageArchiveInfo(saveFile.getAbsolutePath(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        if (pInfo == null || pInfo.applicationInfo == null
                || !context.getPackageName().equals(pInfo.applicationInfo.packageName)
                || !hasSameSignatures(context, pInfo)) {
            saveFile.delete();
            if (callback != null) {
                callback.onApkInvalid();
            }
            return false;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // From Android N, file URIs cannot be handed to other apps. The APK therefore goes through
        // a FileProvider whose authority is the package name plus ".provider", with read
        // permission granted to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = ApplicationContext.getInstance().getPackageName() + ".provider";
            Uri contentUri = FileProvider.getUriForFile(ApplicationContext.getInstance(), authority, saveFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(saveFile), "application/vnd.android.package-archive");
        }

        ApplicationContext.getInstance().startActivity(intent);

        // A forced update exits the app once the installer has been started, so the old build is
        // not left running.
        if (forceUpdate) {
            TextMeasureUtil.exitApp();
        }
        return true;
    }

    /**
     * Does nothing without a callback; the posted lambda reads description and forceUpdate when it
     * runs on the handler thread.
     */
    private static void notifyUpdateAvailable(final Handler handler, final UpdateCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(() -> callback.onUpdateAvailable(description, forceUpdate));
    }

    public static void cancelDownload() {
        if (NetworkUtils2.isWifiAvailable()) {
            return;
        }
        QDDownloadManager.getInstance().cancel(apkUrl);
        if (downloadClient != null) {
            downloadClient.stopDownload();
        }
    }

    /**
     * Reads the whole cached reply, decodes it as UTF-8 JSON and copies the Data object's fields
     * into the statics. It returns false, leaving the statics unchanged, when the file is missing
     * or malformed or has no Data object. Missing numbers become 0 and missing strings empty:
     * {"Data":{"VersionCode":120,"ForceUpdate":1}} gives versionCode 120, forceUpdate true and an
     * empty apkUrl.
     */
    private static boolean loadVersionInfo() {
        String updateFile = StoragePaths2.getUpdateXmlPath();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(updateFile);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            String content = new String(buffer, "UTF-8");
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("Data");
            if (data != null) {
                versionCode = data.optInt("VersionCode");
                apkUrl = data.optString("Apk");
                description = data.optString("Description");
                forceUpdate = data.optInt("ForceUpdate") == 1;
                versionName = data.optString("VersionName");
                return true;
            }
        } catch (Exception e) {
            Logger.exception(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Strictly greater, so an equal code never counts as an update: 121 over 120 is newer, 120
     * over 120 is not.
     */
    private static boolean isNewerVersion(int versionCode, int currentVersionCode) {
        return versionCode > currentVersionCode;
    }

    /**
     * Compares the two signing sets as sets, so order and duplicates do not matter: {A,B} equals
     * {B,A} but not {A}. A null or empty side, or any lookup failure, gives false.
     */
    private static boolean hasSameSignatures(Context context, PackageInfo archiveInfo) {
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            Logger.exception(e);
            return false;
        }
    }

    /**
     * Receives each outcome of the check, download and install flow. doCheckUpdate posts its check
     * results through the given handler, while downloadUpdateSilently calls it from the IO pool
     * thread.
     */
    public interface UpdateCallback {
        void onCheckFailed();

        void onNoNewVersion();

        void onUpdateAvailable(String description, boolean forceUpdate);

        void showUpdateDialog(Context activity, String description, boolean forceUpdate);

        void onVersionChecked(boolean forceUpdate);

        void onDownloadComplete(String versionName);

        void onInstallPrompt(String versionName);

        void onApkInvalid();

        void onDownloadError(int errorCode, String errorMessage);

        void onProgress(long progress, long total);

        /**
         * Its return value decides whether a finished download in dialog mode is installed
         * straight away.
         */
        boolean closeDialog();
    }
}
