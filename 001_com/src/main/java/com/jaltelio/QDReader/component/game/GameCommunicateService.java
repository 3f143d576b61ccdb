/*
 * Acts as a bound Android service whose binder lets another component drive game downloads and
 * read game-centre flags. Most binder methods either forward to SimpleGameDownloadHelper,
 * sometimes with an activity found through QDActivityManager, or read and write string settings in
 * QDConfig. Three of those settings are shared: isGameRunning and pauseGame use the point flag,
 * and stopGame uses the key name and version. The static pendingCallback is set through
 * setPendingCallback and run by the next resetGame call, which then clears it. AppMethodBeat.i/o
 * calls bracket most methods with matching numbers.
 */
package com.jaltelio.QDReader.component.game;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.component.crash.QDActivityManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.qq.reader.component.gamedownload.cservice.SimpleGameDownloadHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.SoftReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCommunicateService extends Service {
    /**
     * Static, so every service instance and binder share one slot. The soft reference lets the
     * garbage collector drop the Runnable under memory pressure, in which case resetGame finds
     * nothing to run.
     */
    private static SoftReference<Runnable> pendingCallback;
    /**
     * Built once in the constructor and handed to every client by onBind.
     */
    Binder binder;

    public GameCommunicateService() {
        AppMethodBeat.i(109748);
        // When the caller is in another process, these methods run on binder threads rather than
        // the main thread.
        this.binder = new IGameCommunicate.Stub() {
            @Override
            public void launchGame(String gameName, String gamePackageName, String downloadUrl, String gameIcon, String jumpBackUrl) throws RemoteException {
                AppMethodBeat.i(139580);
                // With no tracked activity the launch is skipped silently, and the caller gets no
                // error.
                Activity activity = GameCommunicateService.this.getActivity();
                if (activity == null) {
                    AppMethodBeat.o(139580);
                    return;
                }
                try {
                    // The current task state for the package is looked up first and passed in, so
                    // the helper gets both the game details and its present state.
                    SimpleGameDownloadHelper.autoDoGameTaskWithStatus(activity, gameName, gamePackageName, downloadUrl, gameIcon, jumpBackUrl, SimpleGameDownloadHelper.getGameTaskState(gamePackageName));
                } catch (Exception e) {
                    // Exceptions are logged here and never reach the remote caller.
                    Logger.exception(e);
                }
                AppMethodBeat.o(139580);
            }

            @Override
            public boolean isGameSupported(String packageName) throws RemoteException {
                AppMethodBeat.i(139569);
                Activity activity = GameCommunicateService.this.getActivity();
                // Returns false without calling the helper when no activity is found; the next two
                // methods use the same guard.
                if (activity == null) {
                    AppMethodBeat.o(139569);
                    return false;
                }
                boolean delApp = SimpleGameDownloadHelper.delApp(activity, packageName);
                AppMethodBeat.o(139569);
                return delApp;
            }

            @Override
            public boolean isGameDownloaded(String packageNames) throws RemoteException {
                AppMethodBeat.i(139572);
                Activity activity = GameCommunicateService.this.getActivity();
                if (activity == null) {
                    AppMethodBeat.o(139572);
                    return false;
                }
                boolean pauseDownloads = SimpleGameDownloadHelper.pauseDownloads(activity, packageNames);
                AppMethodBeat.o(139572);
                return pauseDownloads;
            }

            @Override
            public boolean isGameReady(String packageNames) throws RemoteException {
                AppMethodBeat.i(139575);
                Activity activity = GameCommunicateService.this.getActivity();
                if (activity == null) {
                    AppMethodBeat.o(139575);
                    return false;
                }
                boolean resumeDownloads = SimpleGameDownloadHelper.resumeDownloads(activity, packageNames);
                AppMethodBeat.o(139575);
                return resumeDownloads;
            }

            @Override
            public boolean isUpdateAvailable(String gamePackageName) throws RemoteException {
                AppMethodBeat.i(139576);
                // Passes the service itself as the Context, so unlike its neighbours this call
                // needs no activity.
                boolean installApk = SimpleGameDownloadHelper.installApk(GameCommunicateService.this, gamePackageName);
                AppMethodBeat.o(139576);
                return installApk;
            }

            @Override
            public boolean isGameRunning() {
                AppMethodBeat.i(139559);
                boolean z = false;
                // The flag is stored as a string, and only "1" counts as set. A non-numeric value
                // makes parseInt throw NumberFormatException back to the caller.
                if (Integer.parseInt(QDConfig.getInstance().GetSetting("SettingGameCenterPointNew", String.valueOf(0))) == 1) {
                    z = true;
                }
                // Clearing after the read makes this read-and-reset: the first call after the flag
                // becomes "1" returns true, and later calls return false until it is set again.
                QDConfig.getInstance().SetSetting("SettingGameCenterPointNew", String.valueOf(0));
                AppMethodBeat.o(139559);
                return z;
            }

            @Override
            public void resetGame() throws RemoteException {
                AppMethodBeat.i(139584);
                // The callback runs at most once. It is cleared whether or not the referent
                // survived, so repeat calls do nothing until setPendingCallback stores a new one.
                if (GameCommunicateService.pendingCallback != null) {
                    Runnable runnable = GameCommunicateService.pendingCallback.get();
                    if (runnable != null) {
                        runnable.run();
                    }
                    GameCommunicateService.pendingCallback = null;
                }
                AppMethodBeat.o(139584);
            }

            @Override
            public void pauseGame() throws RemoteException {
                AppMethodBeat.i(139561);
                // Clears the same flag isGameRunning reads, without looking at it.
                QDConfig.getInstance().SetSetting("SettingGameCenterPointNew", String.valueOf(0));
                AppMethodBeat.o(139561);
            }

            @Override
            public void startGame() throws RemoteException {
                AppMethodBeat.i(139563);
                SimpleGameDownloadHelper.startService();
                AppMethodBeat.o(139563);
            }

            @Override
            public void stopGame() throws RemoteException {
                AppMethodBeat.i(139562);
                String GetSetting = QDConfig.getInstance().GetSetting("SettingGameCenterKeyNameNew", "");
                // A blank key name means there is no "Find_" entry to update.
                if (!StringUtils2.isBlank(GetSetting)) {
                    int parseInt = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingGameCenterPointVersionNew", "0"));
                    // Example: with key "abc", version "3" and Find_abc "2", Find_abc becomes "3".
                    // Equal values are left untouched.
                    if (parseInt != Integer.parseInt(QDConfig.getInstance().GetSetting("Find_" + GetSetting, "0"))) {
                        QDConfig.getInstance().SetSetting("Find_" + GetSetting, String.valueOf(parseInt));
                    }
                }
                AppMethodBeat.o(139562);
            }

            @Override
            public String getGameState() throws RemoteException {
                // Returns an empty string with no helper call and no tracing.
                return "";
            }

            @Override
            public String getGameConfig(String gamePackageName) throws RemoteException {
                AppMethodBeat.i(139582);
                // If parsing fails after getGameTask succeeds, the raw task string is returned
                // unchanged. If getGameTask itself fails, "" is returned.
                String gameTask = "";
                try {
                    JSONObject jSONObject;
                    gameTask = SimpleGameDownloadHelper.getGameTask(gamePackageName);
                    if (StringUtils2.isBlank(gameTask)) {
                        jSONObject = new JSONObject();
                    } else {
                        jSONObject = new JSONObject(gameTask);
                    }
                    // Example: the task {"PACKAGE":"p","STATE":2} becomes
                    // {"gamePackageName":"p","state":2,"progress":0}. A blank task yields the
                    // passed package name, state 0 and progress 0.
                    moveKey(jSONObject, "PACKAGE", "gamePackageName", gamePackageName);
                    moveKey(jSONObject, "STATE", "state", 0);
                    moveKey(jSONObject, "VALUE", "progress", 0);
                    gameTask = jSONObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(139582);
                return gameTask;
            }

            @Override
            public void registerDownloadListener(final IDownloadGameListener iDownloadGameListener) throws RemoteException {
                AppMethodBeat.i(139587);
                if (iDownloadGameListener != null) {
                    // The method reference adapts the listener's onStatusChanged to the helper's
                    // callback. A null listener registers nothing.
                    SimpleGameDownloadHelper.registerCallback(iDownloadGameListener::onStatusChanged);
                }
                AppMethodBeat.o(139587);
            }

            @Override
            public void unregisterDownloadListener(IDownloadGameListener iDownloadGameListener) throws RemoteException {
                AppMethodBeat.i(139588);
                // Unregisters whatever callback the helper holds; the argument is not consulted.
                SimpleGameDownloadHelper.unRegisterCallback();
                AppMethodBeat.o(139588);
            }

            @Override
            public String getGameVersion() throws RemoteException {
                AppMethodBeat.i(139567);
                String result;
                try {
                    JSONObject jSONObject = new JSONObject();
                    // This {"code":2} object is returned only when the download list below cannot
                    // be turned into a JSON array.
                    jSONObject.put("code", 2);
                    result = jSONObject.toString();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    result = "";
                }
                try {
                    result = new JSONArray(SimpleGameDownloadHelper.getDownloadGameList()).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppMethodBeat.o(139567);
                    return result;
                }
                AppMethodBeat.o(139567);
                return result;
            }

            // Moves the value under fromKey to toKey, or puts defaultValue under toKey when fromKey is absent.
            private void moveKey(JSONObject jSONObject, String fromKey, String toKey, Object defaultValue) throws JSONException {
                AppMethodBeat.i(139590);
                // A null object or a blank key leaves the object unchanged.
                if (!(jSONObject == null || StringUtils2.isBlank(fromKey) || StringUtils2.isBlank(toKey))) {
                    if (jSONObject.has(fromKey)) {
                        // remove returns the old value, so the key is renamed in one step. putOpt
                        // stores nothing when the value is null.
                        jSONObject.putOpt(toKey, jSONObject.remove(fromKey));
                    } else {
                        jSONObject.putOpt(toKey, defaultValue);
                    }
                }
                AppMethodBeat.o(139590);
            }
        };
        AppMethodBeat.o(109748);
    }

    public static void setPendingCallback(Runnable runnable) {
        AppMethodBeat.i(109745);
        // Replaces any earlier callback, and only the latest one set can run.
        pendingCallback = new SoftReference<>(runnable);
        AppMethodBeat.o(109745);
    }

    @Nullable
    private Activity getActivity() {
        AppMethodBeat.i(109760);
        // Prefers the visible top activity and falls back to the last validly created one; the
        // result can still be null.
        Activity topVisibleActivity = QDActivityManager.getInstance().getTopVisibleActivity();
        if (topVisibleActivity == null) {
            topVisibleActivity = QDActivityManager.getInstance().getLastValidCreatedActivity();
        }
        AppMethodBeat.o(109760);
        return topVisibleActivity;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The same binder instance is returned for every bind.
        return this.binder;
    }

    @Override
    public void onCreate() {
        AppMethodBeat.i(109751);
        super.onCreate();
        AppMethodBeat.o(109751);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppMethodBeat.i(109754);
        int onStartCommand = super.onStartCommand(intent, flags, startId);
        AppMethodBeat.o(109754);
        return onStartCommand;
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(109756);
        super.onDestroy();
        AppMethodBeat.o(109756);
    }
}
