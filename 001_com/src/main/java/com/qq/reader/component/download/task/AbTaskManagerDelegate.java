package com.qq.reader.component.download.task;

import android.content.Context;

import com.qq.reader.component.download.sdk.QRDownloadPluginManager;
import com.qq.reader.component.download.task.state.TaskActionEnum;
import com.qq.reader.component.download.task.state.TaskStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of a module's delegate. The task manager (behind managerFacade) exists from the start,
 * so listeners can be registered before startService; startService takes in the stored tasks and
 * lets the downloads run. tasksCache holds the module's tasks, newest first.
 */
public abstract class AbTaskManagerDelegate implements ITaskManagerDelegate {
    protected final Class<? extends TaskModuleType> moduleType;
    protected final TaskManagerFacade managerFacade;
    protected final TaskCache tasksCache = new TaskCache();
    private boolean started;

    public AbTaskManagerDelegate(Class<? extends TaskModuleType> type) {
        this.moduleType = type;
        TaskModuleType module = TaskModuleCenter.getModuleType(type);
        Context context = QRDownloadPluginManager.getInstance().getApplication();
        managerFacade = new TaskManagerFacade(new TaskManager(context, module, module.createDataProvider()));
    }

    @Override
    public synchronized boolean startService(Context context) {
        if (started) {
            return false;
        }
        started = true;
        List<Task> loaded = managerFacade.getTaskManager().loadTasks();
        List<Task> active = new ArrayList<>();
        for (Task task : loaded) {
            tasksCache.add(task);
            TaskStateEnum state = task.getState();
            if (state == TaskStateEnum.Prepared || state == TaskStateEnum.Started
                    || state == TaskStateEnum.DeactivePrepared || state == TaskStateEnum.DeactiveStarted) {
                active.add(task);
            }
        }
        onReproduceActivityTasks(active);
        return true;
    }

    /**
     * Called by startService with the stored tasks that go on downloading.
     */
    protected void onReproduceActivityTasks(List<Task> activeTasks) {
        managerFacade.getTaskManager().schedule();
    }

    @Override
    public synchronized boolean stopService() {
        if (!started) {
            return false;
        }
        started = false;
        managerFacade.getTaskManager().stopAll();
        return true;
    }

    @Override
    public synchronized boolean isStarted() {
        return started;
    }

    @Override
    public boolean createTask(Task task) {
        if (tasksCache.contains(task)) {
            return false;
        }
        if (managerFacade.createTask(task)) {
            tasksCache.addAtHead(task);
            return true;
        }
        return false;
    }

    @Override
    public void removeTask(Task task) {
        managerFacade.removeTask(task);
        tasksCache.remove(task);
    }

    @Override
    public void pauseTask(Task task) {
        managerFacade.doTask(task, TaskActionEnum.Pause);
    }

    @Override
    public void resumeTask(Task task) {
        managerFacade.doTask(task, TaskActionEnum.Resume);
    }

    @Override
    public void restartTask(Task task) {
        managerFacade.doTask(task, TaskActionEnum.Restart);
    }

    @Override
    public List<Task> getTasks() {
        return tasksCache.toList();
    }
}
