/*
 * Static entry points that let a host app launch, download, pause, resume, delete and query games
 * by package name. Commands are sent as broadcasts to DownloadBroadcastReceiver4Game, carrying an
 * integer "action" code plus the package name and a gameId made from packageName.hashCode().
 * Queries read tasks from the DownloadManagerDelegate4Game that TaskModuleCenter keeps for
 * TaskModuleTypeGame and turn them into JSON with the keys NAME, PACKAGE, STATE, VALUE,
 * CURRENTSIZE, SIZE and DOWNLOADSPEED. The query methods use that delegate without a null check,
 * so startService, which creates it, is expected to run first.
 */
package com.qq.reader.component.gamedownload.cservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.Toast;

import com.qq.reader.component.download.netstatus.ContinueType;
import com.qq.reader.component.download.sdk.QRDownloadPluginManager;
import com.qq.reader.component.download.task.AbstractTask;
import com.qq.reader.component.download.task.ITaskManagerDelegate;
import com.qq.reader.component.download.task.Task;
import com.qq.reader.component.download.task.TaskModuleCenter;
import com.qq.reader.component.download.utils.NetWorkUtil4Game;
import com.qq.reader.component.gamedownload.TaskModuleTypeGame;
import com.qq.reader.component.gamedownload.message.DownloadMessage4Game;
import com.qq.reader.component.gamedownload.message.IProgressCallBack;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏下载对外的接口
 * 封装app下载流程
 */
public class SimpleGameDownloadHelper {

    /**
     * 根据游戏自动触发一次下载任务
     * （注意：此处的参数仅供参考，请替换为自家项目业务）
     * @param activity
     * @param gameName
     * @param gamePackageName
     * @param downloadUrl
     * @param gameIcon
     * @param jumpBackUrl
     */
    public static void autoDoGameTask(final Activity activity, final String gameName, final String gamePackageName,
                                      final String downloadUrl, final String gameIcon, final String jumpBackUrl) {
        // Looks up any existing task for this package only to learn its current state, which
        // decides the action taken later.
        DownloadManagerDelegate4Game delegate = (DownloadManagerDelegate4Game) TaskModuleCenter.getTaskManagerDelegate(TaskModuleTypeGame.class);
        // The task key is the int String.hashCode() of the package name; the broadcast methods
        // below send the same value widened to long as "gameId".
        AbstractTask task = delegate.findTaskByGameId(delegate.getTasks(), gamePackageName.hashCode());
        // 0 is the state used when no task exists yet; autoDoGameTaskWithStatus maps it to an
        // action through DownloadStateChanger.
        int downloadState = 0;
        if (task != null) {
            downloadState = DownloadStateChanger.taskState2DownloadState(task.getState());
        }
        autoDoGameTaskWithStatus(activity, gameName, gamePackageName, downloadUrl, gameIcon, jumpBackUrl, downloadState);
    }

    /**
     * 根据游戏状态自动触发一次下载任务
     * （注意：此处的参数仅供参考，请替换为自家项目业务）
     * @param activity
     * @param gameName
     * @param gamePackageName
     * @param downloadUrl
     * @param gameIcon
     * @param jumpBackUrl
     */
    public static void autoDoGameTaskWithStatus(Activity activity, String gameName, final String gamePackageName,
                                                final String downloadUrl, final String gameIcon, final String jumpBackUrl, int downloadState) {
        // Both the install check and the broadcast need a Context, so a null activity makes the
        // call a silent no-op.
        if (activity == null) {
            return;
        }

        try {
            // An installed game is launched instead of downloaded, and the network check is
            // skipped on that path.
            if (Utlity4Game.isAppInstalled(activity, gamePackageName)) { //已安装首先打开应用
                Utlity4Game.startPackage(activity, gamePackageName);
            } else {
                // With no connection the user gets a toast and no broadcast is sent, so no task is
                // created or changed.
                if (!NetWorkUtil4Game.isConnected(activity)) {
                    //判断联网状态
                    QRDownloadPluginManager.getInstance().makeToast(activity, "当前无网络，请检查后重试", Toast.LENGTH_SHORT);
                    return;
                }
                doDownload(activity, gameName, gamePackageName, downloadUrl, gameIcon, jumpBackUrl, downloadState);
            }
        } catch (Exception e) {
            // Any exception from the install check, the launch or the dispatch is printed and
            // swallowed, so the caller gets no failure signal.
            e.printStackTrace();
        }
    }

    /**
     * Starts the download service only when no delegate was passed in.
     */
    private void checkService(DownloadManagerDelegate4Game delegate) {
        if (delegate == null) {
            startService();
        }
    }
    /**
     * 删除已安装的apk安装包
     * @param activity
     * @param packageName
     * @return
     */
    public static boolean delApp(final Activity activity, final String packageName) {
        // Action 5 goes with both the hashed gameId and the package name; the method returns true
        // once the broadcast is sent, whatever the receiver then does.
        Intent intent = new Intent(activity, DownloadBroadcastReceiver4Game.class);
        intent.putExtra("gameId", (long) packageName.hashCode());
        intent.putExtra("packageName", packageName);
        intent.putExtra("action", 5);
        activity.sendBroadcast(intent);
        return true;
    }

    /**
     * 下载过程判断下载中、等待、下载完成等
     * @param mActivity
     * @param showName
     * @param gamepackageName
     * @param url
     * @param iconUrl
     * @param detailUrl
     * @param downloadState
     */
    private static void doDownload(final Activity mActivity, final String showName, final String gamepackageName,
                                   final String url, final String iconUrl, final String detailUrl, int downloadState) {
        // The state is turned into an action code. Code 2 is the one for which doGameClickAction
        // sends full download details, and 4 is the code resumeDownload sends; only these two pass
        // through the mobile-data prompt.
        final int action = DownloadStateChanger.downloadState2DownloadAction(downloadState);
        // A one-element array lets the anonymous Runnable replace the network type, because
        // captured locals must be effectively final.
        final ContinueType[] continueType = new ContinueType[1];
        continueType[0] = ContinueType.ON_WIFI;
        if (action == 4 || action == 2) {
            // Off Wi-Fi, the broadcast is deferred until the dialog runs the Runnable, which
            // switches the type to ON_4G first; if the Runnable is never run, nothing is sent.
            if (!NetWorkUtil4Game.isWifi(mActivity)) {//非wifi的情况下提示
                QRDownloadBusinessPlugin4Game.getInstance().getDownloadOn4GAlertDialog().showOn4G(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        continueType[0] = ContinueType.ON_4G;
                        doGameClickAction(mActivity, showName, gamepackageName, url, iconUrl, detailUrl, action, gamepackageName.hashCode(), continueType[0]);
                    }
                });
            } else {
                doGameClickAction(mActivity, showName, gamepackageName, url, iconUrl, detailUrl, action, gamepackageName.hashCode(), continueType[0]);
            }
        } else {
            // Any other action is sent at once with ON_WIFI, which doGameClickAction ignores for
            // actions other than 2.
            doGameClickAction(mActivity, showName, gamepackageName, url, iconUrl, detailUrl, action, gamepackageName.hashCode(), continueType[0]);
        }
    }

    /**
     * Builds and sends the command broadcast. Action 2 carries everything needed to create a task
     * (name, package, URL, icon, jump-back URL, network type) but no gameId; every other action
     * carries only gameId and package name.
     */
    private static void doGameClickAction(Activity activity, String gameName, String gamePackageName, String downloadUrl, String downloadIconUrl, String downloadJumpBackUrl, int action, long gameId, ContinueType netWorkType) {
        Intent intent = new Intent(activity, DownloadBroadcastReceiver4Game.class);
        intent.putExtra("action", action);
        if (action == 2) {
            intent.putExtra("gameName", gameName);
            intent.putExtra("packageName", gamePackageName);
            intent.putExtra("downloadUrl", downloadUrl);
            intent.putExtra("iconUrl", downloadIconUrl);
            intent.putExtra("jumpBackUrl", downloadJumpBackUrl);
            intent.putExtra("dl_network_type", netWorkType);
        } else {
            intent.putExtra("gameId", gameId);
            intent.putExtra("packageName", gamePackageName);
        }
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    /**
     * 下载的游戏信息
     *
     * @return 游戏列表
     */
    public static String getDownloadGameList() {
        try {
            // Every task is cast to DownloadTask4Game to read its size, speed and package fields,
            // which the base Task type does not expose here.
            DownloadManagerDelegate4Game delegate = (DownloadManagerDelegate4Game) TaskModuleCenter.getTaskManagerDelegate(TaskModuleTypeGame.class);
            List<Task> tasks = delegate.getTasks();
            JSONArray jArr = new JSONArray();
            // Each task becomes one JSON object. For example, a task 40% done for an uninstalled
            // package gives VALUE 40 and STATE from DownloadStateChanger; if the package is
            // already installed, STATE is forced to 5.
            for (Task task : tasks) {
                String taskName = task.getName();
                String packageName = ((DownloadTask4Game) task).getPackageName();
                int progress = task.getProgress();
                long currentSize = ((DownloadTask4Game) task).getCurrentSize();
                long maxSize = ((DownloadTask4Game) task).getSize();
                float downloadSpeed = ((DownloadTask4Game) task).getDownloadSpeed();
                int dnState = DownloadStateChanger.taskState2DownloadState(task.getState());
                // Installed status overrides whatever state the task itself reports.
                if (Utlity4Game.isAppInstalled(QRDownloadPluginManager.getInstance().getApplication(), packageName)) {
                    dnState = 5;//已经安装成功
                }
                JSONObject jobj = new JSONObject();
                jobj.put("NAME", taskName);
                jobj.put("PACKAGE", packageName);
                jobj.put("STATE", dnState);
                jobj.put("VALUE", progress);
                jobj.put("CURRENTSIZE", currentSize);
                jobj.put("SIZE", maxSize);
                jobj.put("DOWNLOADSPEED", downloadSpeed);
                jArr.put(jobj);
            }
            // On success the result is a JSON array string; on a JSONException it is the object
            // {"code":-3}, so callers must tell the two shapes apart.
            return jArr.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{\"code\":-3}";
    }

    /**
     * 查询对应游戏的下载状态
     *
     * @param appPackage 当前游戏包名
     * @return 游戏下载信息
     */
    public static String getGameTask(String appPackage) {
        // The empty string is what callers get when there is no task and the app is not installed,
        // or when building the JSON fails.
        String code = "";
        DownloadManagerDelegate4Game delegate = (DownloadManagerDelegate4Game) TaskModuleCenter.getTaskManagerDelegate(TaskModuleTypeGame.class);
        //检查应用状态
        DownloadTask4Game task = delegate.findTaskByGameId(delegate.getTasks(), appPackage.hashCode());
        if (task != null) {
            try {
                String taskName = task.getName();
                String packageName = task.getPackageName();
                int progress = task.getProgress();
                long currentSize = task.getCurrentSize();
                long maxSize = task.getSize();
                float downloadSpeed = task.getDownloadSpeed();
                int dnState = DownloadStateChanger.taskState2DownloadState(task.getState());
                if (Utlity4Game.isAppInstalled(QRDownloadPluginManager.getInstance().getApplication(), packageName)) {
                    dnState = 5;//已经安装成功
                }
                JSONObject jobj = new JSONObject();
                jobj.put("NAME", taskName);
                jobj.put("PACKAGE", packageName);
                jobj.put("STATE", dnState);
                jobj.put("VALUE", progress);
                jobj.put("CURRENTSIZE", currentSize);
                jobj.put("SIZE", maxSize);
                jobj.put("DOWNLOADSPEED", downloadSpeed);
                code = jobj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without a task, an installed app is still reported, as an object holding only
            // PACKAGE and STATE 5; the other keys are absent.
            if (Utlity4Game.isAppInstalled(QRDownloadPluginManager.getInstance().getApplication(), appPackage)) {
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("PACKAGE", appPackage);
                    jobj.put("STATE", 5);
                    code = jobj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return code;
    }


    /**
     * 进度
     * @param gamePackageName 游戏包名
     * @return
     */
    public static int getGameTaskProgress(String gamePackageName) {
        DownloadManagerDelegate4Game delegate = (DownloadManagerDelegate4Game) TaskModuleCenter.getTaskManagerDelegate(TaskModuleTypeGame.class);
        Task task = delegate.findTaskByGameId(delegate.getTasks(), gamePackageName.hashCode());
        // A missing task reports 0 progress, the same value as a task that has not started.
        if (task == null) {
            return 0;
        }
        return task.getProgress();
    }

    /**
     *
     * @param gamePackageName 游戏包名
     * @return
     */
    public static int getGameTaskState(String gamePackageName) {
        DownloadManagerDelegate4Game delegate = (DownloadManagerDelegate4Game) TaskModuleCenter.getTaskManagerDelegate(TaskModuleTypeGame.class);
        Task task = delegate.findTaskByGameId(delegate.getTasks(), gamePackageName.hashCode());
        // A missing task reports state 0, the same default autoDoGameTask uses before choosing an
        // action.
        if (task == null) {
            return 0;
        }
        return DownloadStateChanger.taskState2DownloadState(task.getState());
    }

    /**
     * 安装游戏,适用cservice提供的单独游戏内安装游戏(弹出安装框)
     * @param gamePackageName 游戏包名
     * @return
     */
    public static boolean installApk(Context context, String gamePackageName) {
        // The APK is expected in the plugin's download directory as the package name plus ".apk",
        // e.g. com.example.game.apk. Returns false if that file is absent, and true once it is
        // handed to Utlity4Game.installApk.
        File dir = QRDownloadBusinessPlugin4Game.getInstance().getDownloadDir();
        File file = new File(dir, gamePackageName.concat(".apk"));
        if (file.exists()) {
            Utlity4Game.installApk(context, file);
            return true;
        }
        return false;
    }

    /**
     * 暂停指定下载项
     *
     * @param activity
     * @return
     */
    public static boolean pauseDownload(final Activity activity, final String packageName) {
        // Action 3 is the pause command; the method returns true once the broadcast is sent.
        Intent intent = new Intent(activity, DownloadBroadcastReceiver4Game.class);
        intent.putExtra("gameId", (long) packageName.hashCode());
        intent.putExtra("packageName", packageName);
        intent.putExtra("action", 3);
        activity.sendBroadcast(intent);
        return true;
    }

    /**
     * 暂停指定多项
     * @param activity
     * @param packageNames 游戏包名
     * @return
     */
    public static boolean pauseDownloads(final Activity activity, String packageNames) {
        // Null or empty input sends nothing. A comma list is split and each entry is paused:
        // "a,b," yields "a" and "b" because split drops trailing empties. Entries are not trimmed,
        // so "a, b" pauses " b". The result is always true.
        if (packageNames != null && packageNames.length() > 0) {
            if (packageNames.contains(",")) {
                String[] arr = packageNames.split(",");
                // For the input "," split returns an empty array, so no broadcast is sent.
                if (arr.length > 0) {
                    for (String pname : arr) {
                        pauseDownload(activity, pname);
                    }
                }
            } else {
                pauseDownload(activity, packageNames);
            }
        }
        return true;
    }

    /**
     * 恢复指定下载项
     * @param activity
     * @param packageName 游戏包名
     * @return
     */
    public static boolean resumeDownload(final Activity activity, final String packageName) {
        Intent intent = new Intent(activity, DownloadBroadcastReceiver4Game.class);
        intent.putExtra("gameId", (long) packageName.hashCode());
        intent.putExtra("packageName", packageName);
        intent.putExtra("action", 4);
        activity.sendBroadcast(intent);
        return true;
    }

    /**
     * 恢复指定多项
     * @param activity
     * @param packageNames 多个游戏包名用逗号分割
     * @return
     */
    public static boolean resumeDownloads(final Activity activity, String packageNames) {
        // Same splitting as pauseDownloads, but each entry gets action 4. For example "a,b" sends
        // two resume broadcasts, and "," sends none.
        if (packageNames != null && packageNames.length() > 0) {
            if (packageNames.contains(",")) {
                String[] arr = packageNames.split(",");
                for (String pname : arr) {
                    resumeDownload(activity, pname);
                }
            } else {
                resumeDownload(activity, packageNames);
            }
        }
        return true;
    }

    /**
     * 开始服务，做一些初始化
     */
    public static void startService() {
        // Checks run in order: the base manager has an Application, the game plugin is registered,
        // and the game delegate can be created. Any failure throws a RuntimeException before the
        // service is touched.
        Application app = QRDownloadPluginManager.getInstance().getApplication();
        if (app == null) {
            throw new RuntimeException("基础下载服务未初始化QRDownloadPluginManager.init");
        }

        if (QRDownloadPluginManager.getInstance().getPlugin(TaskModuleTypeGame.class) == null) {
            throw new RuntimeException("QRDownloadBusinessPlugin4Game 未注册或初始化失败");
        }

        // This creates the delegate that the query and autoDoGameTask methods later fetch through
        // getTaskManagerDelegate.
        ITaskManagerDelegate delegate = TaskModuleCenter.createTaskManagerDelegate(TaskModuleTypeGame.class);
        if (delegate == null) {
            throw new RuntimeException("游戏下载delegate初始化失败");
        }
        DownloadManagerDelegate4Game dcdelegate = (DownloadManagerDelegate4Game) delegate;
        // The isStarted guard lets startService be called repeatedly without restarting the
        // service, but the installed-APK cleanup below runs on every call.
        if (!dcdelegate.isStarted()) {
            dcdelegate.startService(app);
        }
        //删除已经安装的游戏apk
        dcdelegate.deleteInstalledGame(app);
    }

    /**
     * Registers one progress listener with DownloadMessage4Game. Each update is turned into the
     * same JSON as getGameTask, with STATE forced to 5 for installed apps, and passed to the
     * callback as a string. A RemoteException from the callback is printed and swallowed.
     */
    public static void registerCallback(final IDownloadProgressCallBack4Game callBack) {
        DownloadMessage4Game.getInstance().startProgress(new IProgressCallBack() {
            @Override
            public void progress(DownloadTask4Game task) {
                if (task != null) {
                    try {
                        String taskName = task.getName();
                        String packageName = task.getPackageName();
                        int progress = task.getProgress();
                        long currentSize = task.getCurrentSize();
                        long maxSize = task.getSize();
                        float downloadSpeed = task.getDownloadSpeed();
                        int dnState = DownloadStateChanger.taskState2DownloadState(task.getState());
                        if (Utlity4Game.isAppInstalled(QRDownloadPluginManager.getInstance().getApplication(), packageName)) {
                            dnState = 5;//已经安装成功
                        }
                        JSONObject jobj = new JSONObject();
                        jobj.put("NAME", taskName);
                        jobj.put("PACKAGE", packageName);
                        jobj.put("STATE", dnState);
                        jobj.put("VALUE", progress);
                        jobj.put("CURRENTSIZE", currentSize);
                        jobj.put("SIZE", maxSize);
                        jobj.put("DOWNLOADSPEED", downloadSpeed);
                        if (callBack != null) {
                            try {
                                callBack.progress(jobj.toString());
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A null callback is detected only on the first non-null progress
                            // update, not at registration. The exception escapes the surrounding
                            // try, which catches only JSONException, and reaches whatever delivers
                            // the update.
                            throw new RuntimeException("设置下载回调registerCallback中IDownloadProgressCallBack4Game为空，请检查参数");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void unRegisterCallback() {
        // Stops delivery to the listener installed by registerCallback.
        DownloadMessage4Game.getInstance().cancel();
    }
}
