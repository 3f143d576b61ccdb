/*
 * Keeps a list of IDownloadListener objects for each CommonDownloadTask, keyed by the task's id,
 * and turns the manager facade's state changes into callbacks on those listeners. startService
 * registers one state listener for every TaskStateEnum value, and stopService removes it, so
 * callbacks arrive only between those two calls. createTask chooses between restarting, resuming
 * or creating a task against tasksCache, while obtainTask returns an already recorded equal task
 * instead of a new one. delTaskRecord is the shared teardown: it clears a task from the task
 * manager, the cache, the database, the listener list, the temp file and the saved network
 * continue type.
 */
package com.qq.reader.component.download.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.reader.component.download.common.task.CommonDownloadTask;
import com.qq.reader.component.download.common.task.IDownloadListener;
import com.qq.reader.component.download.common.task.IDownloadTask;
import com.qq.reader.component.download.common.task.IDownloadTaskOptions;
import com.qq.reader.component.download.netstatus.ContinueType;
import com.qq.reader.component.download.sdk.QRDownloadPluginManager;
import com.qq.reader.component.download.task.AbTaskManagerDelegate;
import com.qq.reader.component.download.task.NetCommonTask;
import com.qq.reader.component.download.task.Task;
import com.qq.reader.component.download.task.TaskModuleType;
import com.qq.reader.component.download.task.TaskStateChangeListener;
import com.qq.reader.component.download.task.TaskStateContext;
import com.qq.reader.component.download.task.state.TaskStateEnum;
import com.qq.reader.component.download.utils.Log;
import com.qq.reader.component.download.utils.NetWorkUtil4Game;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <P>
 *     通用下载TaskManagerDelegate
 *     这个是用于实现下载的核心类,进行网络检测，以及下载任务的添加删除等功能
 * </P>
 *
 * 以及对外实现ISimpleDownloader需要的方法
 */
public class TaskManagerDelegate4Common extends AbTaskManagerDelegate implements ISimpleDownloader {
    private static final String TAG = "TaskManagerDelegate4Common";

    /**
     * Lists are created lazily by addListener and are only cleared by delTaskRecord, never
     * removed, so a task's key stays in the map once it has been added.
     */
    private Map<Long, List<IDownloadListener>> taskListeners = new HashMap<>();

    public TaskManagerDelegate4Common(Class<? extends TaskModuleType> type) {
        super(type);
        AppMethodBeat.i(40909);
        AppMethodBeat.o(40909);
    }

    /**
     * 观察者
     */
    private TaskStateChangeListener taskStateChangeListener = new TaskStateChangeListener() {
        // Only CommonDownloadTask instances with a registered list get callbacks; any other task,
        // or a task with no list, is ignored. Because a list exists only for CommonDownloadTask
        // ids, the later casts to CommonDownloadTask are safe.
        @Override
        public void stateChanged(TaskStateContext ctx) {
            AppMethodBeat.i(40750);

            Task task = ctx.getTask();
            List<IDownloadListener> downloadListeners = null;

            if(task instanceof CommonDownloadTask) {
                final long objUrl = ((CommonDownloadTask) task).getId();
                downloadListeners = taskListeners.get(objUrl);
            }

            if(downloadListeners != null) {
                // This iterator is used only by the Finished and Failed branches. There a listener
                // whose onSuccess or onFailed returns true is dropped through iterator.remove,
                // because removing inside a for-each would throw ConcurrentModificationException.
                Iterator<IDownloadListener> iterator = downloadListeners.iterator();
                NetCommonTask commonDownloadTask= null;
                TaskStateEnum currentState = ctx.getCurrentState();
                switch (currentState) {
                    case Started:
                        //只回调一次
                        if(ctx.getLastState() == TaskStateEnum.Prepared) {
                            for (IDownloadListener downloadListener:downloadListeners) {
                                downloadListener.onStart((IDownloadTask) task);
                            }
                        } else {
                            commonDownloadTask = (CommonDownloadTask) task;
                            // 字节/毫秒 * 1000  --> 字节/秒  / 1024 == kB/s
                            float speed = commonDownloadTask.getDownloadSpeed() * 1000.0f / 1024;
                            for (IDownloadListener downloadListener:downloadListeners) {
                                downloadListener.onProgressChanged((IDownloadTask) task,
                                        commonDownloadTask.getCurrentSize(),
                                        commonDownloadTask.getSize(), speed);
                            }
                        }
                        break;
                    case Paused:
                        for (IDownloadListener downloadListener:downloadListeners) {
                            // An ordinary pause always reports false for the waiting-for-wifi
                            // flag; only the deactive states below can report true.
                            downloadListener.onPause((IDownloadTask) task, false);
                        }
                        Log.i(TAG, "Paused task " + task.getName());
                        break;
                    case Finished:
                        while (iterator.hasNext()) {
                            IDownloadListener next = iterator.next();
                            if(next.onSuccess((IDownloadTask) task, ((CommonDownloadTask) task).getSize())) {
                                iterator.remove();
                            }
                        }
                        Log.i(TAG, "Finished task " + task.getName());
                        break;
                    case Failed:
                        while (iterator.hasNext()) {
                            IDownloadListener next = iterator.next();
                            if (next.onFailed((IDownloadTask) task, ((CommonDownloadTask) task).getFailReason())) {
                                iterator.remove();
                            }
                        }
                        Log.i(TAG, "Failed task " + task.getName());
                        break;
                    case DeactivePrepared:
                    case DeactiveStarted:
                        // Deactivated tasks are reported as paused. The flag is true only when the
                        // task's saved continue type is ON_WIFI and the device is not on wifi. For
                        // example, a task created with downloadOnWifi set, while the device is on
                        // mobile data, gives true.
                        boolean isWaitingForWifi = false;

                        if (QRDownloadPluginManager.getInstance().getNetWorkContinueKeeper()
                                .getContinueType(task) == ContinueType.ON_WIFI
                                && !NetWorkUtil4Game.isWifi(QRDownloadPluginManager.getInstance().getApplication())) {
                            isWaitingForWifi = true;
                        }
                        for (IDownloadListener downloadListener:downloadListeners) {
                            downloadListener.onPause((IDownloadTask) task, isWaitingForWifi);
                        }
                        Log.i(TAG, "DeactivePrepared|DeactiveStarted task " + task.getName());
                        break;
                    case Removed:
                        for (IDownloadListener downloadListener:downloadListeners) {
                            downloadListener.onCancel((IDownloadTask) task);
                        }
                        Log.i(TAG, "removed task add all task listener" + task.getName());
                        // This runs after every onCancel, because delTaskRecord clears this same
                        // list. The case then falls into the empty default branch, which does
                        // nothing.
                        delTaskRecord((CommonDownloadTask) task);
                    default:
                }
            }

            AppMethodBeat.o(40750);
        }
    };

    /**
     * Returns false for task types other than CommonDownloadTask. It also returns false when an
     * equal listener is already in the list, so the same listener is not called twice for one
     * event.
     */
    @Override
    public boolean addListener(@NonNull IDownloadTask task, @NonNull IDownloadListener listener) {
        AppMethodBeat.i(40926);

        if (task instanceof CommonDownloadTask) {
            List<IDownloadListener> downloadListeners = taskListeners.get(((CommonDownloadTask) task).getId()) ;
            if(downloadListeners == null) {
                downloadListeners = new ArrayList<>();
                taskListeners.put(((CommonDownloadTask) task).getId(), downloadListeners);
            }

            if(downloadListeners.contains(listener)) {
                AppMethodBeat.o(40926);

                return false;
            }

            boolean add = downloadListeners.add(listener);
            AppMethodBeat.o(40926);

            return add;
        }

        AppMethodBeat.o(40926);

        return false;
    }

    @Override
    public boolean removeListener(@Nullable IDownloadTask task, @Nullable IDownloadListener listener) {
        AppMethodBeat.i(40927);

        // A null listener matches nothing, so it returns false at once.
        if(listener == null) {
            AppMethodBeat.o(40927);

            //监听不存在
            return false;
        }

        // With no task given, each task's list is searched, and the listener is removed only from
        // the first list that holds it. Lists for other tasks keep any further registrations of
        // the same listener.
        if(task == null) {
            Set<Map.Entry<Long, List<IDownloadListener>>> entries = taskListeners.entrySet();
            Iterator<Map.Entry<Long, List<IDownloadListener>>> iterator = entries.iterator();

            while (iterator.hasNext()) {
                Map.Entry<Long, List<IDownloadListener>> next = iterator.next();
                List<IDownloadListener> listeners = next.getValue();
                boolean remove = listeners.remove(listener);
                if(remove) {
                    AppMethodBeat.o(40927);

                    return remove;
                }
            }

            AppMethodBeat.o(40927);

            return false;
        }


        // Only CommonDownloadTask ids are keys in the map, so any other task type cannot have a
        // listener to remove.
        if(!(task instanceof CommonDownloadTask)) {
            AppMethodBeat.o(40927);

            return false;
        }

        List<IDownloadListener> downloadListeners = taskListeners.get(((CommonDownloadTask) task).getId());

        if(downloadListeners != null) {
            boolean remove = downloadListeners.remove(listener);
            AppMethodBeat.o(40927);

            return remove;
        }

        AppMethodBeat.o(40927);

        return false;
    }

    /**
     * Returns whether the request was handled. A cached task that has finished or reached an
     * install state is removed and created again from scratch. A cached unfinished task is resumed
     * when the new task is a CommonDownloadTask, and the call returns true without creating
     * anything. In every other cached case it returns false.
     */
    @Override
    public boolean createTask(Task task) {
        AppMethodBeat.i(40920);

        boolean handle;

//        1、创建的任务在未下载过的时候就直接下载
//        2、任务列表中存在下载任务，且这个任务未下载完成，重新调用resume
//        3、任务列表中存在下载任务，且这个任务下载完成，重新开始下载

        Task targetTask = tasksCache.get(task);
        if (targetTask != null) {
            TaskStateEnum currentStateEnum = targetTask.getState();
            // The install states count as finished, so a task that is installing or has installed
            // is downloaded again rather than resumed.
            boolean downloadFinished = (currentStateEnum == TaskStateEnum.Finished
                    || currentStateEnum == TaskStateEnum.Installing
                    || currentStateEnum == TaskStateEnum.InstallCompleted
                    || currentStateEnum == TaskStateEnum.InstallFailed);

            if (downloadFinished) {
                removeTask(targetTask);

                Log.i(TAG, "已经下载过,需要重新下载");

                handle = super.createTask(task);
            } else if (task instanceof CommonDownloadTask) {
                resumeTask(targetTask);
                handle = true;
            } else {
                handle = false;
            }
        } else {
            //存储下载时的续传策略
            if (task instanceof CommonDownloadTask) {
                // The continue type is saved before super.createTask, so the DeactivePrepared and
                // DeactiveStarted handling can later read it for this task.
                if(((CommonDownloadTask) task).obtainOptions().downloadOnWifi) {
                        //wifi模式下,继续保持为wifi下载
                QRDownloadPluginManager.getInstance().getNetWorkContinueKeeper()
                        .saveContinueType(task, ContinueType.ON_WIFI);
                } else {
                    QRDownloadPluginManager.getInstance().getNetWorkContinueKeeper()
                            .saveContinueType(task, ContinueType.ON_4G);
                }
            }

            handle = super.createTask(task);
        }

        Log.i(TAG, "start download  handle" + handle + " " + task.getName());

        AppMethodBeat.o(40920);

        return handle;
    }

    /**
     * Gives each CommonDownloadTask restored by the base class a reference to this delegate, which
     * obtainTask does for new tasks through the constructor.
     */
    @Override
    protected void onReproduceActivityTasks(List<Task> activeTasks) {
        AppMethodBeat.i(40914);

        super.onReproduceActivityTasks(activeTasks);
        if(activeTasks != null) {
            for (Task task : activeTasks) {
                if(task instanceof CommonDownloadTask) {
                        ((CommonDownloadTask)task).setTaskManagerDelegate(this);
                }
            }
        }

        AppMethodBeat.o(40914);
    }

    @Override
    public synchronized boolean startService(Context context) {
        AppMethodBeat.i(40916);

        // A second call returns false here, so the state listener is never registered twice.
        if (isStarted()) {
            AppMethodBeat.o(40916);

            return false;
        }

        // The listener is registered before super.startService runs, so it is already in place
        // while the base service starts.
        managerFacade.registerStateChangeListener(TaskStateEnum.values(), taskStateChangeListener);
        boolean startSuccess = super.startService(context);

        AppMethodBeat.o(40916);

        return startSuccess;
    }


    @Override
    public void removeTask(Task task) {
        AppMethodBeat.i(40930);

        // A CommonDownloadTask that is already in the Removed state skips the base class. Its
        // listeners get onCancel directly and its record is deleted. Every other task goes to
        // super.removeTask.
        if (task.getState() == TaskStateEnum.Removed && task instanceof CommonDownloadTask) {
            List<IDownloadListener> downloadListeners = taskListeners.get(((CommonDownloadTask) task).getId());
            if(downloadListeners != null) {
                for (IDownloadListener downloadListener:downloadListeners) {
                    downloadListener.onCancel((IDownloadTask) task);
                }
            }

            delTaskRecord((CommonDownloadTask) task);

            AppMethodBeat.o(40930);

            return;
        }

            super.removeTask(task);

            AppMethodBeat.o(40930);

    }

    @Override
    public void cancelAll() {
        AppMethodBeat.i(40934);

        // The copy lets the loop run even if cancelling a task changes the underlying task list.
        // Every managed task must be a CommonDownloadTask, or the cast throws.
        List<Task> tasks = new ArrayList<>(getTasks());
        for (Task task : tasks) {
            ((CommonDownloadTask)task).cancel();
        }

        AppMethodBeat.o(40934);
    }

    @Override
    public void pauseAll() {
        AppMethodBeat.i(40938);

        // Works on a copy of the task list and follows the same cast rule as cancelAll.
        List<Task> tasks = new ArrayList<>(getTasks());
        for (Task task : tasks) {
            ((CommonDownloadTask)task).pause();
        }

        AppMethodBeat.o(40938);
    }

    @Override
    public void resumeAll() {
        AppMethodBeat.i(40940);

        // Works on a copy of the task list and follows the same cast rule as cancelAll.
        List<Task> tasks = new ArrayList<>(getTasks());
        for (Task task : tasks) {
            ((CommonDownloadTask)task).resume();
        }

        AppMethodBeat.o(40940);
    }

    @Override
    public void restartTask(Task task) {

    }

    @Override
    public void startAll() {
        AppMethodBeat.i(40932);

        // Works on a copy of the task list and follows the same cast rule as cancelAll.
        List<Task> tasks = new ArrayList<>(getTasks());
        for (Task task : tasks) {
            ((CommonDownloadTask)task).start();
        }

        AppMethodBeat.o(40932);
    }

    /**
     * Builds a fresh task, attaches the listener to it and sets downloadOnWifi. If a recorded task
     * equals the fresh one, the fresh task's options are passed to copy on the old task's options,
     * and the old task is returned. Otherwise the fresh task is returned without being added to
     * the manager, so it is not among getTasks() until it is created.
     */
    @Override
    public IDownloadTask obtainTask(String downloadUrl, String filePath, boolean downloadOnWifi, @Nullable IDownloadListener downloadListener) {
        AppMethodBeat.i(40924);

        CommonDownloadTask task = new CommonDownloadTask(filePath, downloadUrl, this);
        if (downloadListener != null) {
            addListener(task, downloadListener);
        }
        IDownloadTaskOptions options = task.obtainOptions();
        options.downloadOnWifi = downloadOnWifi;

        //重新使用老任务
        List<Task> tasksRecord = new ArrayList<>(getTasks());
        for (Task tk:tasksRecord) {
            if(tk.equals(task)) {
                CommonDownloadTask oldTask = (CommonDownloadTask) tk;
                options = task.obtainOptions();
                oldTask.obtainOptions().copy(options); // 拷贝最新的options
                Log.i(TAG, "old task  " + oldTask.getObjectURI());

                AppMethodBeat.o(40924);

                return (IDownloadTask) tk;
            }
        }

        Log.i(TAG, "obtainTask " + downloadUrl);

        AppMethodBeat.o(40924);

        return task;
    }

    @Override
    public List<IDownloadTask> getAllTask() {
        AppMethodBeat.i(40948);

        // Returns a new list built from a copy of getTasks(), so changing the result does not
        // touch the manager's tasks.
        List<Task> tasks = new ArrayList<>(getTasks());
        List<IDownloadTask> downloadTasks = new ArrayList<>();

        for (Task task : tasks) {
            downloadTasks.add((IDownloadTask) task);
        }

        AppMethodBeat.o(40948);

        return downloadTasks;
    }



    @Override
    public synchronized boolean stopService() {
        AppMethodBeat.i(40918);

        // This mirrors startService: a call when the service is not started returns false and
        // leaves the listener registration alone.
        if (!isStarted()) {
            AppMethodBeat.o(40918);

            return false;
        }

        this.managerFacade.removeStateChangeListener(TaskStateEnum.values(), taskStateChangeListener);

        boolean stopService = super.stopService();
        AppMethodBeat.o(40918);

        return stopService;
    }

    /**
     * Runs from the Removed state callback and from removeTask for tasks already removed. The
     * steps take the task out of the task manager, tasksCache and the database. They then clear
     * its listeners, delete its temp file and forget its continue type.
     */
    public void delTaskRecord(CommonDownloadTask task) {
        AppMethodBeat.i(40967);

        Log.i(TAG, "del record " + task.getObjectURI());
        managerFacade.getTaskManager().removeTask(task);
        tasksCache.remove(task);
        CommonDownloadDbHelper.getInstance(QRDownloadPluginManager.getInstance().getApplication()).removeTask(task);
        List<IDownloadListener> downloadListeners = taskListeners.get(task.getId());
        if(downloadListeners != null) {
            // The list is cleared rather than removed, so a later addListener for the same id
            // reuses this empty list.
            downloadListeners.clear();
        }

        String filePath = task.getTempFilePath();
        File tempFile = new File(filePath);
        if(tempFile.exists()) {
            // The result of delete is ignored, so a temp file that cannot be deleted is left on
            // disk without any error.
            tempFile.delete();
        }

        //清理 onWifi 缓存
        QRDownloadPluginManager.getInstance().getNetWorkContinueKeeper().removeContinueType(task);

        AppMethodBeat.o(40967);
    }
}
