package com.qq.reader.component.gamedownload.cservice;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.reader.component.download.netstatus.ContinueType;
import com.qq.reader.component.download.sdk.QRDownloadPluginManager;
import com.qq.reader.component.download.task.Task;
import com.qq.reader.component.download.task.TaskModuleCenter;
import com.qq.reader.component.download.task.state.TaskStateEnum;
import com.qq.reader.component.gamedownload.TaskModuleTypeGame;

import java.io.Serializable;

/**
 * Carries out the game download commands of the web page and of the notifications. The intent's
 * "action" extra is one of DownloadManagerDelegate4Game.ACTION_*: resume all (only the tasks the
 * user did not pause when start_not_paused is set), download a new game, or pause, resume or
 * cancel the task of "gameId".
 */
public class DownloadBroadcastReceiver4Game extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Application app = QRDownloadPluginManager.getInstance().getApplication();
        if (app == null || intent == null) {
            return;
        }
        DownloadManagerDelegate4Game delegate =
                (DownloadManagerDelegate4Game) TaskModuleCenter.getTaskManagerDelegate(TaskModuleTypeGame.class);
        if (delegate == null) {
            return;
        }
        int action = intent.getIntExtra(DownloadManagerDelegate4Game.ACTION_KEY, 0);
        if (!delegate.isStarted()) {
            delegate.startService(app);
        }
        switch (action) {
            case DownloadManagerDelegate4Game.ACTION_RESUME_ALL:
                resumeAll(delegate, intent.getBooleanExtra(DownloadManagerDelegate4Game.INTENT_PARAMS_START_NOT_PAUSED, false));
                break;
            case DownloadManagerDelegate4Game.ACTION_DOWNLOAD:
                download(delegate, intent);
                break;
            case DownloadManagerDelegate4Game.ACTION_PAUSE: {
                DownloadTask4Game task = findTask(delegate, intent);
                if (task != null) {
                    delegate.pauseTask(task);
                }
                break;
            }
            case DownloadManagerDelegate4Game.ACTION_RESUME: {
                DownloadTask4Game task = findTask(delegate, intent);
                if (task != null) {
                    delegate.resumeTask(task);
                }
                break;
            }
            case DownloadManagerDelegate4Game.ACTION_CANCEL: {
                DownloadTask4Game task = findTask(delegate, intent);
                if (task != null) {
                    delegate.removeTask(task);
                }
                break;
            }
            default:
                break;
        }
    }

    private static DownloadTask4Game findTask(DownloadManagerDelegate4Game delegate, Intent intent) {
        long gameId = intent.getLongExtra(DownloadManagerDelegate4Game.GAME_ID_KEY, 0);
        if (gameId == 0) {
            String packageName = intent.getStringExtra(DownloadManagerDelegate4Game.INTENT_PARAMS_APP_PACKAGE_NAME);
            if (TextUtils.isEmpty(packageName)) {
                return null;
            }
            gameId = packageName.hashCode();
        }
        return delegate.findTaskByGameId(delegate.getTasks(), gameId);
    }

    private static void resumeAll(DownloadManagerDelegate4Game delegate, boolean startNotPaused) {
        for (Task task : delegate.getTasks()) {
            TaskStateEnum state = task.getState();
            if (state == TaskStateEnum.Failed || state == TaskStateEnum.DeactivePrepared
                    || state == TaskStateEnum.DeactiveStarted
                    || (state == TaskStateEnum.Paused && !startNotPaused)) {
                delegate.resumeTask(task);
            }
        }
    }

    private static void download(DownloadManagerDelegate4Game delegate, Intent intent) {
        String packageName = intent.getStringExtra(DownloadManagerDelegate4Game.INTENT_PARAMS_APP_PACKAGE_NAME);
        String url = intent.getStringExtra(DownloadManagerDelegate4Game.INTENT_PARAMS_DOWNLOAD_URL_KEY);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
            return;
        }
        DownloadTask4Game task = new DownloadTask4Game(
                intent.getStringExtra(DownloadManagerDelegate4Game.INTENT_PARAMS_APP_SHOW_NAME),
                packageName, url,
                intent.getStringExtra(DownloadManagerDelegate4Game.INTENT_PARAMS_ICON_URL_KEY),
                intent.getStringExtra(DownloadManagerDelegate4Game.INTENT_PARAMS_JUMP_BACK_URL_KEY),
                QRDownloadBusinessPlugin4Game.getInstance().getDownloadDir());
        Serializable type = intent.getSerializableExtra(DownloadManagerDelegate4Game.INTENT_PARAMS_DOWNLOAD_NETWORK_TYPE);
        QRDownloadPluginManager.getInstance().getNetWorkContinueKeeper().saveContinueType(task,
                type instanceof ContinueType ? (ContinueType) type : ContinueType.ON_WIFI);
        delegate.createTask(task);
    }
}
