/*
 * Schedules download tasks on its own HandlerThread. Controller calls, runner callbacks and
 * network changes are wrapped in Runnables and passed to postToHandler, which runs them on that
 * thread, where they edit pendingTasks and runningRunners. HIGH-priority tasks launch at once.
 * Other tasks wait in pendingTasks, sorted by priority level then creation time, until fewer than
 * maxConcurrent non-HIGH runners are active; scheduleNext drains that queue. Network changes
 * pause, filter or reload tasks by their NetworkPolicy. The task store supplies unfinished tasks
 * and the slice lists that new runners start from.
 */
package com.tencent.klevin.download.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.download.DownloadError;
import com.tencent.klevin.download.DownloadMode;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.PauseReason;
import com.tencent.klevin.download.Priority2;
import com.tencent.klevin.download.RunnableExecutor;
import com.tencent.klevin.download.config.DownloadConfig;
import com.tencent.klevin.download.db.DownloadStore;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.klevin.net.network.NetworkInfoProvider;
import com.tencent.klevin.net.network.NetworkType;
import com.tencent.klevin.utils.PrefUtils;
import com.tencent.klevin.utils.StatReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Download scheduler
 */
final class DownloadScheduler extends HandlerThread implements DownloadController, DownloadRunner.RunnerListener,
        NetworkInfoProvider.NetworkChangeListener {

    private final DownloadConfig config;
    private final int maxConcurrent;
    private final DownloadStore taskStore;
    /*default*/ final TaskStateNotifier stateNotifier;

    /*default*/ final LinkedList<DownloadTask> pendingTasks = new LinkedList<>();
    /**
     * Runners added by launchRunner. They leave through removeRunner, findRunner or
     * pauseForMobileNetwork.
     */
    private final LinkedList<DownloadRunner> runningRunners = new LinkedList<>();
    private final NetworkInfoProvider networkMonitor;
    private RunnableExecutor runnableExecutor;

    private Handler handler;

    DownloadScheduler(DownloadConfig config, DownloadStore taskStore) {
        super("down_sdl", -1);
        this.config = config;
        this.taskStore = taskStore;
        this.maxConcurrent = config.getMaxConcurrent();
        this.stateNotifier = config.getStateNotifier();
        this.networkMonitor = config.getNetworkMonitor();
        networkMonitor.addListener(this);

        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "DownloadScheduler() init");

        // The thread must be started first, because getLooper blocks until the thread's looper
        // exists. The handler therefore always targets this scheduler's own thread.
        start();

        handler = new Handler(getLooper());
    }

    void removeRunner(DownloadRunner runner) {
        // The runner is destroyed before it is dropped from the running list.
        runner.destroy();
        runningRunners.remove(runner);
    }


    final void loadAllNonFinished() {
        List<DownloadTask> nonFinishedList = taskStore.getUnfinishedTasks();
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "loadAllNonFinishList size:["
                + (nonFinishedList != null ? nonFinishedList.size() : 0) + "]");
        if (nonFinishedList != null) {
            NetworkType networkType = networkMonitor.getCurrentNetworkType();
            boolean isMobileNetwork = networkType == NetworkType.MOBILE;
            boolean isWifiNetwork = networkType == NetworkType.WIFI || networkType == NetworkType.QUEEN;

            // HIGH tasks are kept apart so they launch directly, outside the concurrency limit.
            // The other eligible tasks are appended to pendingTasks without a duplicate check.
            List<DownloadTask> tmpHighList = new ArrayList<>();
            for (DownloadTask task : nonFinishedList) {
                NetworkPolicy policy = task.getNetworkPolicy();
                // On WIFI or QUEEN every task is eligible. On MOBILE only ALL_NETWORK tasks are
                // eligible, and the rest are marked PAUSE without a notification. On any other
                // network type nothing is queued or changed.
                if (isWifiNetwork) {
                    if (task.getPriority() == Priority2.HIGH) {
                        tmpHighList.add(task);
                    } else {
                        pendingTasks.add(task);
                    }
                } else if (isMobileNetwork) {
                    if (policy == NetworkPolicy.ALL_NETWORK) {
                        if (task.getPriority() == Priority2.HIGH) {
                            tmpHighList.add(task);
                        } else {
                            pendingTasks.add(task);
                        }
                    } else {
                        task.setDownloadStatus(DownloadStatus.PAUSE);
                    }
                }
            }

            Collections.sort(pendingTasks, taskComparator);
            Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "loadAllNonFinishList [HIGH] = " + tmpHighList);
            Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "loadAllNonFinishList [NORMAL] =" + pendingTasks);

            if (!tmpHighList.isEmpty()) {
                for (DownloadTask task : tmpHighList) {
                    launchRunner(task);
                }
            }

            // scheduleNext starts queued tasks while slots remain, and does nothing when the
            // network is NO_NETWORK.
            scheduleNext();
        }
    }


    /*default*/ final void resumeTaskInternal(DownloadTask task, boolean ignoreNetwork) {
        Priority2 priority = task.getPriority();
        NetworkType networkType = networkMonitor.getCurrentNetworkType();
        // ignoreNetwork overrides the check. On MOBILE, only tasks with policy ALL_NETWORK may run.
        boolean canDown = ignoreNetwork || (!(networkType == NetworkType.NO_NETWORK ||
                (networkType == NetworkType.MOBILE && task.getNetworkPolicy() != NetworkPolicy.ALL_NETWORK)));
        if (!canDown) {
            task.setPauseReason(PauseReason.NO_NETWORK);
            task.setDownloadStatus(DownloadStatus.PAUSE);
            stateNotifier.notifyStatus(DownloadStatus.PAUSE, task);
        } else if (priority == Priority2.HIGH || canStartNormal()) {
            launchRunner(task);
        } else {
            task.setPauseReason(PauseReason.NONE);
            task.setDownloadStatus(DownloadStatus.WAITING);
            stateNotifier.notifyStatus(DownloadStatus.WAITING, task);
            // The task goes to the tail without a re-sort, so it waits behind everything already
            // pending. scheduleNext can still launch a HIGH task at the head.
            moveToPendingTail(task);
            scheduleNext();
        }
    }

    private void postToHandler(Runnable runnable) {
        if (runnableExecutor != null) {
            runnableExecutor.execute(runnable);
        }
        if (handler == null) {
            return;
        }

        // On the scheduler thread the runnable runs inline, so its effects are done before
        // postToHandler returns. From other threads it is queued behind earlier posts.
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private boolean canStartNormal() {
        int count = 0;
        // Only non-HIGH runners count against maxConcurrent, and they are counted from a copy of
        // the list. For example, with maxConcurrent 2, one HIGH runner and two normal runners give
        // a count of 2, so no normal task may start.
        List<DownloadRunner> list = new ArrayList<>(runningRunners);
        for (DownloadRunner r : list) {
            if (r != null) {
                DownloadTask task = r.getTask();
                if (task != null && task.getPriority() != Priority2.HIGH) {
                    count++;
                }
            }
        }

        return count < maxConcurrent;
    }

    /**
     * pause unfinished list and all running list
     */
    /*default*/ final void pauseAllForNoNetwork() {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "pauseAllTasksCauseByNoNetwork() called");
        final PauseReason reason = PauseReason.NO_NETWORK;

        //running list
        for (DownloadRunner runner : runningRunners) {
            if (runner != null) {
                // Running tasks are only asked to pause here; they leave runningRunners when their
                // onRunnerPaused callback is handled.
                runner.pause(reason);
            }
        }

        //pending list
        for (DownloadTask task : pendingTasks) {
            if (task != null) {
                // Pending tasks get the NO_NETWORK reason and a PAUSE notice. The queue is then
                // emptied, so none of them restarts until tasks are reloaded.
                task.setPauseReason(reason);
                stateNotifier.notifyStatus(DownloadStatus.PAUSE, task);
            }
        }
        pendingTasks.clear();
    }


    private void moveToPendingTail(DownloadTask task) {
        // Removing first keeps the task in the queue only once, at the tail.
        pendingTasks.remove(task);
        pendingTasks.addLast(task);
    }


    /*default*/ final void pauseForMobileNetwork() {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "pauseTaskListCauseByMobileNetwork() called");

        //running list
        Iterator<DownloadRunner> iterator = runningRunners.iterator();
        List<DownloadTask> allNetworkList = new LinkedList<>();
        List<DownloadTask> wifiList = new LinkedList<>();
        List<DownloadTask> onlyWifiList = new LinkedList<>();

        // Every runner is paused with AUTO_PAUSE and removed from runningRunners here, null
        // entries included. Tasks with ALL_NETWORK policy are collected so they can be queued
        // again.
        while (iterator.hasNext()) {
            DownloadRunner runner = iterator.next();
            if (runner != null) {
                runner.pause(PauseReason.AUTO_PAUSE);
                DownloadTask task = runner.getTask();
                if (task != null && task.getNetworkPolicy() == NetworkPolicy.ALL_NETWORK) {
                    allNetworkList.add(task);
                }
            }
            iterator.remove();
        }

        //pending list
        for (DownloadTask task : pendingTasks) {
            // Pending ALL_NETWORK tasks stay queued, while the rest get AUTO_PAUSE and a PAUSE
            // notice.
            if (task.getNetworkPolicy() == NetworkPolicy.ALL_NETWORK) {
                allNetworkList.add(task);
            } else {
                task.setPauseReason(PauseReason.AUTO_PAUSE);
                stateNotifier.notifyStatus(DownloadStatus.PAUSE, task);
            }
        }

        List<DownloadTask> nonFinishedList = taskStore.getUnfinishedTasks();
        if (nonFinishedList != null) {
            for (DownloadTask task : nonFinishedList) {
                NetworkPolicy preference = task.getNetworkPolicy();

                // Stored ALL_NETWORK tasks not already collected are added. contains relies on how
                // DownloadTask defines equality.
                if (preference == NetworkPolicy.ALL_NETWORK && !allNetworkList.contains(task)) {
                    allNetworkList.add(task);
                } else if (preference == NetworkPolicy.WIFI) {
                    wifiList.add(task);
                } else if (preference == NetworkPolicy.ONLY_WIFI) {
                    onlyWifiList.add(task);
                }
            }
        }

        // keep only all-network tasks pending
        pendingTasks.clear();
        pendingTasks.addAll(allNetworkList);
        Collections.sort(pendingTasks, taskComparator);

        // Collected ALL_NETWORK tasks, including the runners paused above, can be launched again
        // at once through launchRunner.
        scheduleNext();
    }


    /*default*/ final void deleteTask(DownloadTask task) {
        // The DELETE status and notice come first. Then the stored task and its file are removed,
        // and the task's two tag-keyed preference flags are reset to false.
        task.setDownloadStatus(DownloadStatus.DELETE);
        stateNotifier.notifyStatus(DownloadStatus.DELETE, task);
        taskStore.deleteTask(task.getTaskId());
        task.deleteFile();
        PrefUtils.putBoolean(SdkContext.getInstance().getContext(), task.getTaskTag() + "_secondconfirm", false);
        PrefUtils.putBoolean(SdkContext.getInstance().getContext(), task.getTaskTag() + "_wifitips", false);
    }

    /*default*/ final void restartTaskInternal(DownloadTask task) {
        task.setDownloadStatus(DownloadStatus.RESTART);
        stateNotifier.notifyStatus(DownloadStatus.RESTART, task);
        // Stored slices, the task's progress and its file are cleared before the task is re-queued
        // at the tail. It is not launched here; a later scheduleNext picks it up.
        taskStore.deleteSlices(task.getTaskId());
        task.reset();
        task.deleteFile();
        moveToPendingTail(task);
    }

    /*default*/ final DownloadRunner findRunner(DownloadTask task) {
        DownloadRunner r = null;
        Iterator<DownloadRunner> iterator = runningRunners.iterator();
        while (iterator.hasNext()) {
            DownloadRunner it = iterator.next();
            // Tasks are matched by id. A match is also removed from runningRunners without being
            // destroyed, and null comes back when no runner matches.
            if (it.getTask().getTaskId() == task.getTaskId()) {
                r = it;
                iterator.remove();
                break;
            }
        }

        return r;
    }

    private void launchRunner(DownloadTask task) {
        // APK-mode tasks with non-zero progress report a resume event under their requestId
        // header.
        if(task.getDownloadMode() == DownloadMode.APK && task.getProgress() != 0) {
            StatReporter.reportEvent(task.getHeaders().get("requestId"), "download_resume");
        }
        // A runner already attached to the task is reused. Otherwise a ChunkDownloadRunner is
        // built from the stored slices.
        DownloadRunner runner = task.getSegmentInfo();
        if (runner == null) {
            List segments = taskStore.getTaskSlices(task.getTaskId());
            Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "[START_RIGHT_NOW] called with: task = [" + task + "], sliceList = [" + segments + "]");
            try {
                runner = new ChunkDownloadRunner(task, segments, config, taskStore);
                // The runner is listed before it starts. If the constructor throws, the exception
                // is only printed and nothing is added to runningRunners.
                runningRunners.addLast(runner);
                runner.setListener(this);
                runner.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            runningRunners.addLast(runner);
            runner.setListener(this);
            runner.start();
        }
    }

    /*default*/ final void resumeAllForWifi() {
        // The queue is rebuilt from scratch. It holds every unfinished stored task except those
        // whose id matches a running runner's task, and is then sorted.
        pendingTasks.clear();

        Map<Object, DownloadTask> runningTaskMap = new HashMap<>();
        for (DownloadRunner runner : runningRunners) {
            if (runner != null) {
                DownloadTask task = runner.getTask();
                if (task != null) {
                    runningTaskMap.put(task.getTaskId(), task);
                }
            }
        }

        List<DownloadTask> middleList = taskStore.getUnfinishedTasks();

        if (middleList != null) {
            if (!runningTaskMap.isEmpty()) {
                Iterator<DownloadTask> iterator = middleList.iterator();
                while (iterator.hasNext()) {
                    DownloadTask task = iterator.next();
                    if (task != null && runningTaskMap.containsKey(task.getTaskId())) {
                        iterator.remove();
                        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "resumeAllTasksCauseByWifi() skip task:" + task);
                    }
                }
            }

            pendingTasks.addAll(middleList);
        }

        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "resumeAllTasksCauseByWifi() list:" + middleList);
        Collections.sort(pendingTasks, taskComparator);

        scheduleNext();
    }

    /**
     * schedule next downloadTask to run
     */
    /*default*/ final void scheduleNext() {
        NetworkType networkType = networkMonitor.getCurrentNetworkType();
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "scheduleNextDownloadTask: network=["
                + networkType + "], running=[" + runningRunners.size() + "], pending=["
                + pendingTasks.size() + "]");
        if (networkType == NetworkType.NO_NETWORK) {
            return;
        }

        DownloadTask nextTask;
        while ((nextTask = pendingTasks.peekFirst()) != null) {
            Priority2 priority = nextTask.getPriority();
            if (priority == Priority2.HIGH || canStartNormal()) {
                // The task is dequeued before launch, so a launch that throws inside launchRunner
                // cannot make the loop pick the same head forever.
                pendingTasks.remove(nextTask);
                launchRunner(nextTask);
            } else {
                return;
            }
        }
    }

    /*****************************************************************
     * DownloadController API
     *****************************************************************/

    @Override
    public void startAll() {
        postToHandler(new LoadNonFinishedTask(this));
    }

    @Override
    public void submitTask(DownloadTask task) {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "startDownloadTask: " + task);
        // CREATE is announced on the caller's thread, before the launch is posted.
        stateNotifier.notifyStatus(DownloadStatus.CREATE, task);
        postToHandler(new LaunchTask(this, task));
    }

    @Override
    public void pauseTask(DownloadTask task, PauseReason reason) {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "pauseDownloadTask() called with: task = [" + task + "], reason = [" + reason + "]");

        // A task whose status is COMPLETE at call time is ignored, and nothing is posted for it.
        if (task.getDownloadStatus() == DownloadStatus.COMPLETE) {
            Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "pauseDownloadTask() [ignore reason: COMPLETE] called with: task = [" + task + "] ");
            return;
        }

        postToHandler(new PauseTask(this, task, reason));
    }

    @Override
    public void resumeTask(DownloadTask task, boolean ignoreNetwork) {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "resumeDownloadTask() called with: task = [" + task + "]");
        postToHandler(new LaunchWithFlagTask(this, task, ignoreNetwork));
    }

    @Override
    public void removeTask(DownloadTask task) {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "removeDownloadTask() called with: task = [" + task + "]");
        postToHandler(new RemoveTask(this, task));
    }

    @Override
    public void restartTask(DownloadTask task) {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "restartDownloadTask() called with: task = [" + task + "]");
        postToHandler(new RestartTask(this, task));
    }
    /*****************************************************************
     * RunnerListener
     *****************************************************************/

    @Override
    public void onRunnerSuccess(DownloadRunner runner, DownloadTask task) {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "onRunnerOk() called task = [" + task + "]");
        // Completion is handled by CompleteTask on the scheduler thread, in order with other
        // scheduler work. Failures go to FinishTask the same way.
        postToHandler(new CompleteTask(this, runner));
    }

    @Override
    public void onRunnerFailed2(DownloadRunner runner, DownloadTask task, DownloadError error) {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "onRunnerFailed() called task = [" + task
                + "], error = [" + error + "]");
        postToHandler(new FinishTask(this, runner));
    }

    @Override
    public void onRunnerPaused(DownloadRunner runner, DownloadTask task, PauseReason reason) {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownScheduler", "onRunnerPause() called task = [" + task + "]" +
                ", reason = [" + reason + "]");
        postToHandler(new RunnerPauseTask(this, runner, reason, task));
    }

    @Override
    public void onNetworkChanged(NetworkType networkType) {
        postToHandler(new NetworkSwitchTask(this, networkType));
    }

    @Override
    public void runOnScheduler(Runnable runnable) {
        postToHandler(runnable);
    }

    private static class DownloadComparator implements Comparator<DownloadTask> {
        @Override
        public int compare(DownloadTask task1, DownloadTask task2) {
            // Tasks of the same priority sort by creation time, earliest first. Otherwise the
            // lower level sorts first, so levels 1 and 2 put the level-1 task ahead. Distinct
            // priorities sharing a level compare as 0.
            if (task1.getPriority() == task2.getPriority()) {
                if (task1.getCreateTime() > task2.getCreateTime()) {
                    return 1;
                }

                return task1.getCreateTime() == task2.getCreateTime() ? 0 : -1;
            }

            int p1 = task1.getPriority().getLevel();
            int p2 = task2.getPriority().getLevel();

            if (p1 > p2) {
                return 1;
            } else if (p1 == p2) {
                return 0;
            }

            return -1;
        }
    }

    /**
     * Instance initializers run before the constructor body, so this is set before start() lets
     * posted work sort the queue.
     */
    private final Comparator<DownloadTask> taskComparator = new DownloadComparator();
}
