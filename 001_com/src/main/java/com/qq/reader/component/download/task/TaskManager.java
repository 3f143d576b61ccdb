package com.qq.reader.component.download.task;

import android.content.Context;

import com.qq.reader.component.download.netstatus.ContinueType;
import com.qq.reader.component.download.sdk.QRDownloadPluginManager;
import com.qq.reader.component.download.task.state.TaskActionEnum;
import com.qq.reader.component.download.task.state.TaskState;
import com.qq.reader.component.download.task.state.TaskStateEnum;
import com.qq.reader.component.download.utils.Log;
import com.qq.reader.component.download.utils.NetWorkUtil4Game;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks of one module. Every change goes through doTask: the task's state performs the
 * action (calling back into the methods below), the task takes the new state, the store is
 * updated and the listeners of the new state are told. At most MAX_RUNNING downloads run at once;
 * prepared tasks get a slot in the order they were added. A task waits (deactivated) while there
 * is no network, or while only mobile data is there and it may only download on Wi-Fi.
 */
public class TaskManager {
    private static final String TAG = "TaskManager";
    public static final int MAX_RUNNING = 2;

    private final Context context;
    private final TaskModuleType moduleType;
    private final ITaskDataProvider dataProvider;
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final Map<Task, DownloadWorker> workers = new ConcurrentHashMap<>();
    private final Map<TaskStateEnum, List<TaskStateChangeListener>> listeners = new EnumMap<>(TaskStateEnum.class);
    private final ExecutorService scheduler = Executors.newSingleThreadExecutor();

    public TaskManager(Context context, TaskModuleType moduleType, ITaskDataProvider dataProvider) {
        this.context = context;
        this.moduleType = moduleType;
        this.dataProvider = dataProvider;
    }

    public Context getContext() {
        return context;
    }

    public ITaskDataProvider getDataProvider() {
        return dataProvider;
    }

    public List<Task> getTasks() {
        return new ArrayList<>(tasks);
    }

    /**
     * Takes in the stored tasks. A download that was running when the process ended waits again.
     */
    public List<Task> loadTasks() {
        List<Task> stored = dataProvider.find();
        List<Task> loaded = new ArrayList<>();
        if (stored == null) {
            return loaded;
        }
        for (Task task : stored) {
            if (task == null || tasks.contains(task)) {
                continue;
            }
            if (task.getState() == TaskStateEnum.Started) {
                task.setState(TaskStateEnum.Prepared);
            }
            tasks.add(task);
            loaded.add(task);
        }
        schedule();
        return loaded;
    }

    /**
     * Adds a new task as Prepared and stores it; false if an equal task is already there or the
     * store refuses it.
     */
    public boolean addTask(Task task) {
        TaskStateContext context;
        synchronized (this) {
            if (tasks.contains(task) || !dataProvider.createTask(task)) {
                return false;
            }
            TaskStateEnum last = task.getState();
            task.setState(TaskStateEnum.Prepared);
            tasks.add(task);
            context = new TaskStateContext(this, task, TaskActionEnum.Create, last);
            context.setCurrentState(TaskStateEnum.Prepared);
        }
        notifyListeners(context);
        schedule();
        return true;
    }

    /**
     * Performs the action on the task; false when its state does not allow it.
     */
    public boolean doTask(Task task, TaskActionEnum action) {
        TaskStateContext context;
        synchronized (this) {
            TaskStateEnum last = task.getState();
            context = new TaskStateContext(this, task, action, last);
            TaskState next;
            try {
                next = TaskState.of(last).change(context);
            } catch (TaskStateChangeException e) {
                Log.i(TAG, task.getName() + ": " + e.getMessage());
                return false;
            }
            task.setState(next.getState());
            context.setCurrentState(next.getState());
            if (next.getState() != TaskStateEnum.Removed) {
                dataProvider.updateTask(task);
            }
        }
        notifyListeners(context);
        schedule();
        return true;
    }

    // ---- called by the states while they change ----

    public void startTask(Task task) {
        DownloadWorker worker = moduleType.createWorker(this, task, context);
        workers.put(task, worker);
        worker.start();
    }

    public void pauseTask(Task task) {
        stopWorker(task);
        clearSpeed(task);
    }

    public void deactivateTask(Task task) {
        stopWorker(task);
        clearSpeed(task);
    }

    public void activatePreparedTask(Task task) {
        clearSpeed(task);
    }

    public void resumeTask(Task task) {
        clearSpeed(task);
        if (task instanceof NetCommonTask) {
            NetCommonTask netTask = (NetCommonTask) task;
            netTask.setFailHttpCode(0);
            netTask.setStatusCode(0);
            netTask.setFailReason("");
        }
    }

    /**
     * Drops what was downloaded so far; the task downloads again from the start.
     */
    public void restartTask(Task task) {
        stopWorker(task);
        if (task instanceof NetCommonTask) {
            NetCommonTask netTask = (NetCommonTask) task;
            File temp = new File(netTask.getTempFilePath());
            if (temp.exists()) {
                temp.delete();
            }
            netTask.resetProgress();
        }
        dataProvider.restartTask(task);
    }

    public void removeTask(Task task) {
        stopWorker(task);
        tasks.remove(task);
        dataProvider.removeTask(new TaskStateContext(this, task, TaskActionEnum.Remove, task.getState()));
    }

    public void failTask(Task task) {
        workers.remove(task);
        clearSpeed(task);
    }

    public void finishTask(Task task) {
        workers.remove(task);
        if (task instanceof NetCommonTask) {
            NetCommonTask netTask = (NetCommonTask) task;
            if (netTask.getSize() > 0) {
                netTask.setCurrentSize(netTask.getSize());
            }
            netTask.setDownloadSpeed(0);
        }
    }

    public void installTask(Task task) {
        Log.i(TAG, "install " + task.getName());
    }

    public void installCompleted(Task task) {
        Log.i(TAG, "installed " + task.getName());
    }

    public void installFailed(Task task) {
        Log.i(TAG, "install failed " + task.getName());
    }

    public void uninstallTask(Task task) {
        Log.i(TAG, "uninstalled " + task.getName());
    }

    // ---- listeners ----

    public void registerStateChangeListener(TaskStateEnum state, TaskStateChangeListener listener) {
        synchronized (listeners) {
            List<TaskStateChangeListener> list = listeners.get(state);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(state, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void registerStateChangeListener(TaskStateEnum[] states, TaskStateChangeListener listener) {
        for (TaskStateEnum state : states) {
            registerStateChangeListener(state, listener);
        }
    }

    public void removeStateChangeListener(TaskStateEnum state, TaskStateChangeListener listener) {
        synchronized (listeners) {
            List<TaskStateChangeListener> list = listeners.get(state);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public void removeStateChangeListener(TaskStateEnum[] states, TaskStateChangeListener listener) {
        for (TaskStateEnum state : states) {
            removeStateChangeListener(state, listener);
        }
    }

    private void notifyListeners(TaskStateContext context) {
        List<TaskStateChangeListener> list;
        synchronized (listeners) {
            list = listeners.get(context.getCurrentState());
        }
        if (list == null) {
            return;
        }
        for (TaskStateChangeListener listener : list) {
            try {
                listener.stateChanged(context);
            } catch (RuntimeException e) {
                Log.e(TAG, "listener failed: " + e);
            }
        }
    }

    // ---- scheduling ----

    /**
     * Looks again at the waiting and running tasks against the network, on the scheduler thread.
     */
    public void schedule() {
        scheduler.execute(this::runSchedule);
    }

    private void runSchedule() {
        boolean connected = NetWorkUtil4Game.isConnected(context);
        boolean wifi = NetWorkUtil4Game.isWifi(context);
        int running = 0;
        for (Task task : tasks) {
            TaskStateEnum state = task.getState();
            if (state == TaskStateEnum.Started) {
                if (!allowed(task, connected, wifi)) {
                    doTask(task, TaskActionEnum.Deactivate);
                } else {
                    running++;
                }
            } else if ((state == TaskStateEnum.DeactivePrepared || state == TaskStateEnum.DeactiveStarted)
                    && allowed(task, connected, wifi)) {
                doTask(task, TaskActionEnum.Activate);
            }
        }
        for (Task task : tasks) {
            if (task.getState() != TaskStateEnum.Prepared) {
                continue;
            }
            if (!allowed(task, connected, wifi)) {
                doTask(task, TaskActionEnum.Deactivate);
            } else if (running < MAX_RUNNING) {
                if (doTask(task, TaskActionEnum.Start)) {
                    running++;
                }
            }
        }
    }

    private boolean allowed(Task task, boolean connected, boolean wifi) {
        if (!connected) {
            return false;
        }
        return wifi || QRDownloadPluginManager.getInstance().getNetWorkContinueKeeper()
                .getContinueType(task) != ContinueType.ON_WIFI;
    }

    // ---- workers ----

    private void stopWorker(Task task) {
        DownloadWorker worker = workers.remove(task);
        if (worker != null) {
            worker.cancel();
        }
    }

    private void clearSpeed(Task task) {
        if (task instanceof NetCommonTask) {
            ((NetCommonTask) task).setDownloadSpeed(0);
        }
    }

    /**
     * Stops every running download; the tasks keep their states.
     */
    public void stopAll() {
        for (Task task : new ArrayList<>(workers.keySet())) {
            stopWorker(task);
        }
    }
}
