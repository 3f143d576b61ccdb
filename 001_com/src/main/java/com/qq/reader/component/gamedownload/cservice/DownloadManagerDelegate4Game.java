/*
 * Coordinates game downloads on top of the generic task manager: it creates, removes and restarts
 * tasks and reacts to state changes. Listeners are registered on the manager facade for each
 * state; they refresh the notification, push progress to DownloadMessage4Game and report actions
 * through the Rdm reporter. Retries of some failed statuses are counted per package name in a
 * shared map, which the finish and remove paths reset. startService must run once before any
 * listener fires; later calls only notify the user or broadcast a resume-all request, depending on
 * Wi-Fi.
 */
package com.qq.reader.component.gamedownload.cservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qq.reader.component.download.readertask.TaskHandler;
import com.qq.reader.component.download.sdk.QRDownloadPluginManager;
import com.qq.reader.component.download.task.AbTaskManagerDelegate;
import com.qq.reader.component.download.task.Task;
import com.qq.reader.component.download.task.TaskStateChangeListener;
import com.qq.reader.component.download.task.TaskStateContext;
import com.qq.reader.component.download.task.state.TaskStateEnum;
import com.qq.reader.component.download.utils.NetWorkUtil4Game;
import com.qq.reader.component.downloadlib4game.R;
import com.qq.reader.component.gamedownload.TaskModuleTypeGame;
import com.qq.reader.component.gamedownload.db.DownloadGameDBHandler;
import com.qq.reader.component.gamedownload.message.DownloadMessage4Game;
import com.qq.reader.component.gamedownload.rdm.Action;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManagerDelegate4Game extends AbTaskManagerDelegate {
    public static final String TAG = DownloadManagerDelegate4Game.class.getSimpleName();
    /**
     * Intent extra key whose integer value is one of the ACTION_* codes below, read by whoever
     * handles DownloadBroadcastReceiver4Game intents; startService sends ACTION_RESUME_ALL under
     * it.
     */
    public static final String ACTION_KEY = "action";
    public static final int ACTION_RESUME_ALL = 1;
    public static final int ACTION_DOWNLOAD = 2;
    public static final int ACTION_PAUSE = 3;
    public static final int ACTION_RESUME = 4;
    public static final int ACTION_CANCEL = 5;

    public static final String INTENT_PARAMS_APP_PACKAGE_NAME = "packageName";
    public static final String INTENT_PARAMS_APP_SHOW_NAME = "gameName";
    public static final String INTENT_PARAMS_DOWNLOAD_URL_KEY = "downloadUrl";
    public static final String INTENT_PARAMS_ICON_URL_KEY = "iconUrl";
    public static final String INTENT_PARAMS_JUMP_BACK_URL_KEY = "jumpBackUrl";
    /**
     * Boolean extra sent as true together with ACTION_RESUME_ALL when the service is started again
     * on Wi-Fi.
     */
    public static final String INTENT_PARAMS_START_NOT_PAUSED = "start_not_paused";
    public static final String INTENT_PARAMS_DOWNLOAD_NETWORK_TYPE = "dl_network_type";
    public static final String GAME_ID_KEY = "gameId";

    /**
     * Delay in milliseconds for the pause and final-failure notification updates posted on
     * mHandler.
     */
    public static final int NOTIFY_DELAY_TIME = 200;


    private DownloadNotification4Game mNotification;

    public DownloadManagerDelegate4Game() {
        super(TaskModuleTypeGame.class);
        mNotification = new DownloadNotification4Game();
    }

    /**
     * Maps connectivity to the label added to failure reports: "null" when disconnected, "wifi" on
     * Wi-Fi, and "4g" for any other connected network.
     */
    private String getCurNetStatus() {

        boolean isConnect = NetWorkUtil4Game.isNetworkConnected(
                QRDownloadPluginManager.getInstance().getApplication());
        boolean isWifi = NetWorkUtil4Game.isWifi(QRDownloadPluginManager.getInstance()
                .getApplication());
        String status = "";
        if (!isConnect) {
            status = "null";
        } else if (isWifi) {
            status = "wifi";
        } else {
            status = "4g";
        }
        return status;
    }

    /**
     * Fires on every Started update, so it acts as the progress tick. The state check skips the
     * notification, progress message and log when the task has already left Started.
     */
    private final TaskStateChangeListener mOnReceiveListener = new TaskStateChangeListener() {
        @Override
        public void stateChanged(final TaskStateContext context) {
            DownloadTask4Game task = (DownloadTask4Game) context.getTask();
            if (task.getState() == TaskStateEnum.Started) {
                mNotification.updateDownloadProgress(task);
                DownloadMessage4Game.getInstance().addDownLoadProgress(task);
                QRDownloadPluginManager.getInstance().getLog().d(TAG, context.getTask().getName() +
                        " progress: " + context.getTask().getProgress()
                        + " speed: " + task.getDownloadSpeed());
            }
        }
    };

    /**
     * Runs when a task reaches Prepared, both after createTask and on resume. It shows the task as
     * resumed in the notification and reports a RESUME action with the current progress.
     */
    private final TaskStateChangeListener mOnResumeListener = new TaskStateChangeListener() {
        @Override
        public void stateChanged(TaskStateContext context) {
            DownloadTask4Game task = (DownloadTask4Game) context.getTask();
            notifyTaskPrepared(task);
            DownloadMessage4Game.getInstance().addDownLoadProgress(task);
            QRDownloadBusinessPlugin4Game.getInstance().getRdm().onAction(new Action(task.getName(),
                    task.getPackageName(), task.getProgress(), Action.RESUME, ""));
        }
    };

    /**
     * The notification and progress updates are delayed by NOTIFY_DELAY_TIME, while the PAUSE
     * report is sent at once.
     */
    private final TaskStateChangeListener mOnPauseListener = new TaskStateChangeListener() {
        @Override
        public void stateChanged(TaskStateContext context) {
            final DownloadTask4Game task = (DownloadTask4Game) context.getTask();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNotification.pauseTask(task);
                    DownloadMessage4Game.getInstance().addDownLoadProgress(task);
                }
            }, NOTIFY_DELAY_TIME);
            QRDownloadBusinessPlugin4Game.getInstance().getRdm().onAction(new Action(task.getName(),
                    task.getPackageName(), task.getProgress(), Action.PAUSE, ""));
        }
    };

    /**
     * Registered for Failed, DeactiveStarted and DeactivePrepared. A retryable failure restarts
     * the task after 15 seconds; otherwise, after NOTIFY_DELAY_TIME, the notification shows the
     * failure and a toast appears.
     */
    private final TaskStateChangeListener mOnFailedListener = new TaskStateChangeListener() {
        @Override
        public void stateChanged(final TaskStateContext context) {
            final DownloadTask4Game task = (DownloadTask4Game) context.getTask();
            if (needRetry(task)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartTask(task);
                    }
                }, 15 * 1000);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNotification.downloadFailedTask(task);
                        DownloadMessage4Game.getInstance().addDownLoadProgress(task);
                        QRDownloadPluginManager.getInstance().makeToast(
                                QRDownloadPluginManager.getInstance().getApplication(),
                                R.string.download_game_failed,
                                Toast.LENGTH_SHORT);
                    }
                }, NOTIFY_DELAY_TIME);
            }
        }
    };

    /**
     * Registered only for Failed, next to mOnFailedListener. It always posts progress and sends a
     * FAIL report unless the status code is 903.
     */
    private final TaskStateChangeListener mOnFailedLogListener = new TaskStateChangeListener() {
        @Override
        public void stateChanged(TaskStateContext context) {
            DownloadTask4Game task = (DownloadTask4Game) context.getTask();
            int reason = task.getStatusCode();
            DownloadMessage4Game.getInstance().addDownLoadProgress(task);
            if (reason != 903) {
                QRDownloadBusinessPlugin4Game.getInstance().getRdm().onAction(new Action(task.getName(),
                        task.getPackageName(), task.getProgress(), Action.FAIL,
                        task.getFailHttpCode() + "|" + reason + "|" + getCurNetStatus() + "|" + task.getFailReason()));
            }
        }
    };

    /**
     * Only status codes 903, 954, 956, 957 and 958 can be retried; any other code returns false
     * and leaves the counter untouched. Counts are kept per package name. The first failure stores
     * 1, and later failures with stored 1, 2 or 3 increment and return true. Stored 4 returns
     * false, so a package gets at most four automatic retries until finish or remove clears its
     * entry.
     */
    private boolean needRetry(DownloadTask4Game task) {
        int errorCode = task.getStatusCode();
        if (errorCode != 903 && errorCode != 954 && errorCode != 956
                && errorCode != 957 && errorCode != 958) {
            return false;
        }
        if (retryTasks.containsKey(task.getPackageName())) {
            int retryCount = retryTasks.get(task.getPackageName());
            if (retryCount <= 3) {
                retryTasks.put(task.getPackageName(), retryCount + 1);
                return true;
            }
            return false;
        }
        retryTasks.put(task.getPackageName(), 1);
        return true;
    }

    /**
     * Clearing the retry counter on success lets a later download of the same package get its full
     * set of retries again.
     */
    private final TaskStateChangeListener mFinishListener = new TaskStateChangeListener() {
        @Override
        public void stateChanged(TaskStateContext context) {
            DownloadTask4Game task = (DownloadTask4Game) context.getTask();
            retryTasks.remove(task.getPackageName());
            mNotification.downloadComplete(task);
            DownloadMessage4Game.getInstance().addDownLoadProgress(task);
            QRDownloadPluginManager.getInstance().makeToast(
                    QRDownloadPluginManager.getInstance().getApplication(),
                    R.string.finish_download_task,
                    Toast.LENGTH_SHORT);
            QRDownloadBusinessPlugin4Game.getInstance().getRdm().onAction(new Action(task.getName(),
                    task.getPackageName(), 100,
                    Action.SUCCESS, ""));
        }
    };

    /**
     * The cleanup runs on TaskHandler rather than in the callback. When the state is Installing it
     * returns before deleting anything, so the downloaded package stays on disk for installation.
     */
    private final TaskStateChangeListener mRemovedListener = new TaskStateChangeListener() {
        @Override
        public void stateChanged(final TaskStateContext context) {
            TaskHandler.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    DownloadTask4Game task = (DownloadTask4Game) context.getTask();
                    mNotification.downloadComplete(task);
                    DownloadMessage4Game.getInstance().addDownLoadProgress(task);
                    if (context.getCurrentState() == TaskStateEnum.Installing) {
                        return;
                    }
                    // Both the partial temp file and the finished file are deleted if present, so
                    // a removed task leaves no download data behind.
                    File temFile = new File(task.getTempFilePath());
                    if (temFile.exists()) {
                        temFile.delete();
                    }

                    File installFile = new File(task.getFilePath());
                    if (installFile.exists()) {
                        installFile.delete();
                    }
                }
            });
        }
    };

    /**
     * Retry counts keyed by package name, written from listener callbacks and removeTask, hence
     * the concurrent map.
     */
    private ConcurrentHashMap<String, Integer> retryTasks = new ConcurrentHashMap<String, Integer>();

    private void notifyTaskPrepared(final DownloadTask4Game pTask) {
        mNotification.resumeTask(pTask);
    }

    /**
     * Counts tasks whose state ordinal is at or below Finished in TaskStateEnum. The notification
     * appears only when the count is above zero.
     */
    private void notifyUncompletedTasks() {
        int uncompletedTaskSize = 0;

        List<Task> tasks = getTasks();
        for (Task task : tasks) {
            if (task.getState().ordinal() <= TaskStateEnum.Finished.ordinal()) {
                uncompletedTaskSize++;
            }
        }

        if (uncompletedTaskSize > 0) {
            mNotification.showUncompleteTask(uncompletedTaskSize);
        }
    }

    /**
     * Before creating, an existing task with the same game id that is Finished or Installing is
     * removed from memory and from the database, so the new download can replace it. Any error
     * there is printed and ignored, and creation still goes ahead.
     */
    @Override
    public boolean createTask(Task task) {
        try {
            DownloadTask4Game reportTask = (DownloadTask4Game) task;
            DownloadTask4Game oldTask = findTaskByGameId(getTasks(), reportTask.getId());
            if (oldTask != null) {
                TaskStateEnum state = oldTask.getState();
                if (state.ordinal() == TaskStateEnum.Finished.ordinal() ||
                        state.ordinal() == TaskStateEnum.Installing.ordinal()) {
                    removeTask(oldTask);
                    DownloadGameDBHandler.getInstance().delDownloadTask(oldTask.getId());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // On success the task is shown as prepared and a START action is reported. On failure, if
        // the cache holds an equal task, the user is told it exists and that cached task is
        // resumed instead.
        boolean result = super.createTask(task);
        if (result) {
            DownloadTask4Game closureTask = (DownloadTask4Game) task;
            notifyTaskPrepared(closureTask);
            QRDownloadBusinessPlugin4Game.getInstance().getRdm().onAction(new Action(task.getName(),
                    closureTask.getPackageName(), task.getProgress(), Action.START, ""));
        } else {
            Task cacheTask = tasksCache.get(task);
            if (cacheTask != null) {
                QRDownloadPluginManager.getInstance().makeToast(
                        QRDownloadPluginManager.getInstance().getApplication(),
                        R.string.download_task_exist, Toast.LENGTH_SHORT);
                resumeTask(tasksCache.get(task));
            }
        }
        return result;
    }

    /**
     * Synchronized, so only one caller can register listeners. Only the first call, when
     * isStarted() is false, returns the result of super.startService; later calls return false.
     */
    @Override
    public synchronized boolean startService(Context context) {
        boolean result = false;
        if (isStarted()) {
            // Already running: off Wi-Fi the user only sees a count of unfinished tasks, while on
            // Wi-Fi a broadcast asks the receiver to resume all tasks.
            if (!NetWorkUtil4Game.isWifi(context)) {
                notifyUncompletedTasks();
            } else {
                Intent intent =
                        new Intent(QRDownloadPluginManager.getInstance().getApplication(),
                                DownloadBroadcastReceiver4Game.class);
                intent.putExtra(DownloadManagerDelegate4Game.ACTION_KEY,
                        DownloadManagerDelegate4Game.ACTION_RESUME_ALL);
                intent.putExtra(DownloadManagerDelegate4Game.INTENT_PARAMS_START_NOT_PAUSED, true);
                QRDownloadPluginManager.getInstance().getApplication().sendBroadcast(intent);
            }
        } else {
            // Prepared and Started listeners are registered before super.startService and the rest
            // after it. Failed has two listeners, one for retry or notification and one for
            // reporting.
            managerFacade.registerStateChangeListener(TaskStateEnum.Prepared, mOnResumeListener);
            managerFacade.registerStateChangeListener(TaskStateEnum.Started, mOnReceiveListener);
            result = super.startService(context);
            managerFacade.registerStateChangeListener(TaskStateEnum.Paused, mOnPauseListener);
            managerFacade.registerStateChangeListener(TaskStateEnum.Finished, mFinishListener);
            managerFacade.registerStateChangeListener(new TaskStateEnum[]{TaskStateEnum.Failed,
                    TaskStateEnum.DeactiveStarted, TaskStateEnum.DeactivePrepared}, mOnFailedListener);
            managerFacade.registerStateChangeListener(TaskStateEnum.Removed, mRemovedListener);
            managerFacade.registerStateChangeListener(TaskStateEnum.Failed, mOnFailedLogListener);
            // Off Wi-Fi at first start the downloads are not resumed; the user is just shown how
            // many are unfinished.
            if (!NetWorkUtil4Game.isWifi(context)) {
                notifyUncompletedTasks();
            }
        }
        return result;
    }

    @Override
    public synchronized boolean stopService() {
        return false;
    }

    /**
     * The database decides which games count as installed and returns their ids. Each in-memory
     * task whose id is in that list is then removed through removeTask. Any exception is ignored,
     * so a failure part way leaves the rest untouched.
     */
    public void deleteInstalledGame(Context context) {
        try {
            List<Long> idList = DownloadGameDBHandler.getInstance().deleteInstalledGame(context);
            List<Task> alltasks = getTasks();
            if (alltasks != null) {
                for (Task task : alltasks) {
                    DownloadTask4Game t = (DownloadTask4Game) task;
                    long id = t.getId();
                    if (idList.contains(id)) {
                        removeTask(task);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Besides the base removal, the task is dropped from network resume tracking, its retry
     * counter is cleared and its notification is closed.
     */
    @Override
    public void removeTask(Task task) {
        super.removeTask(task);
        //取消网络断点续传
        QRDownloadPluginManager.getInstance().getNetWorkContinueKeeper().removeContinueType(task);
        DownloadTask4Game delTask = (DownloadTask4Game) task;
        retryTasks.remove(delTask.getPackageName());
        mNotification.downloadComplete(delTask);
        int progress = task.getProgress();
        // Only a task removed before reaching 100 percent gets the delete toast and a FAIL report,
        // with detail "0|955|" followed by the network label. A finished task is removed silently.
        if (progress != 100) {
            QRDownloadPluginManager.getInstance().makeToast(
                    QRDownloadPluginManager.getInstance().getApplication(),
                    R.string.delete_download_task, Toast.LENGTH_SHORT);
            QRDownloadBusinessPlugin4Game.getInstance().getRdm().onAction(new Action(delTask.getName(),
                    delTask.getPackageName(), delTask.getProgress(), Action.FAIL, ""
                    + "0" + "|955|" + getCurNetStatus()));
        }
    }

    /**
     * Linear search that returns the first task whose id equals the given game id, or null when
     * the list is null or has no match. Every element is cast to DownloadTask4Game.
     */
    public DownloadTask4Game findTaskByGameId(List<Task> tasks, long id) {
        if (tasks == null) {
            return null;
        }
        for (Task t : tasks) {
            DownloadTask4Game downloadTask = (DownloadTask4Game) t;
            if (downloadTask.getId() == id) {
                return downloadTask;
            }
        }
        return null;
    }

    @Override
    public void pauseTask(Task task) {
        super.pauseTask(task);
    }

    @Override
    public void resumeTask(Task task) {
        super.resumeTask(task);
    }

    /**
     * Rebuilds a task instead of resuming it: it leaves the cache and the facade and is created
     * again. If creation succeeds it goes back at the head of the cache. A null task or null
     * facade does nothing.
     */
    @Override
    public void restartTask(Task task) {
        if (task != null) {
            if (tasksCache != null && tasksCache.contains(task)) {
                tasksCache.remove(task);
            }
            if (managerFacade != null) {
                managerFacade.removeTask(task);
                if (managerFacade.createTask(task)) tasksCache.addAtHead(task);
            }
        }
    }

    /**
     * Posts delayed runnables to the main thread. The listeners above are built before this field,
     * but they read it only when they fire, after construction.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
}
