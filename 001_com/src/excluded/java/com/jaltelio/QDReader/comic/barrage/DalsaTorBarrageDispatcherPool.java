/*
 * Runs comic barrage tasks on a fixed-size thread pool whose queue hands out the task with the
 * highest version first. Calls through execute hold taskLock and pass each ComicBarrageTask to
 * dispatchTask. dispatchTask merges the task's listeners into a running or queued task with the
 * same key, or queues it, and then trims the queue to five entries by failing the oldest versions.
 * beforeExecute and afterExecute keep taskMap matched to the tasks actually running, keyed by task
 * key, and afterExecute reports each finished task through finish. cancelAll drains the queue and
 * finishes every queued and running task with false.
 */
package com.jaltelio.QDReader.comic.barrage;

import android.text.TextUtils;

import com.jaltelio.QDReader.color.listener.BarrageListener;
import com.jaltelio.QDReader.comic.util.DebugLog2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class DalsaTorBarrageDispatcherPool extends ThreadPoolExecutor {

    private final String tag = DalsaTorBarrageDispatcherPool.class.getSimpleName();
    /**
     * 正在执行的任务集合<taskKey, ComicBarrageTask>
     */
    private ConcurrentHashMap<String/*taskKey*/, ComicBarrageTask> taskMap = new ConcurrentHashMap<>();
    /**
     * Held by execute, and so across all of dispatchTask when entered that way, and by the taskMap
     * removal in afterExecute, so a finishing task cannot leave taskMap in the middle of a
     * dispatch decision.
     */
    private ReentrantLock taskLock = new ReentrantLock();


    /**
     * Queued tasks are polled one at a time and finished with false before the queue is cleared.
     * Then every task recorded as running is finished with false and the map is emptied. No
     * running thread is interrupted here.
     */
    public void cancelAll() {
        AppMethodBeat.i(113186);

        while (getQueue().size() > 0) {
            Runnable task = this.getQueue().poll();

            if (task instanceof ComicBarrageTask) {
                ((ComicBarrageTask) task).finish(false);
            }
        }
        getQueue().clear();

        if (taskMap.size() > 0) {
            for (ComicBarrageTask barrageTask : taskMap.values()) {
                barrageTask.finish(false);
            }
        }
        taskMap.clear();

        AppMethodBeat.o(113186);
    }


    /**
     * Puts the higher version first: compare(version 3, version 7) returns 1, so the version-7
     * task sorts ahead. Equal versions, or a pair where either side is not a ComicBarrageTask, get
     * -1.
     */
    public static class TaskComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 instanceof ComicBarrageTask && o2 instanceof ComicBarrageTask) {
                ComicBarrageTask t1 = (ComicBarrageTask) o1;
                ComicBarrageTask t2 = (ComicBarrageTask) o2;
                if (t1.getVersion() != t2.getVersion()) {
                    return t1.getVersion() <= t2.getVersion() ? 1 : -1;
                }
            }
            return -1;
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        AppMethodBeat.i(113227);

        if (r instanceof ComicBarrageTask) {
            ComicBarrageTask finishedTask = (ComicBarrageTask) r;
            String finishedTaskKey = finishedTask.getTaskKey();

            // The key is removed under taskLock, the same lock execute holds around dispatchTask,
            // so a dispatch sees the in-flight set either before or after this removal.
            taskLock.lock();
            try {
                taskMap.remove(finishedTaskKey);
            } finally {
                taskLock.unlock();
            }
            // afterExecute passes the inverse of the interrupted flag, so a task that dispatchTask
            // marked while trimming finishes with false.
            finishedTask.finish(!finishedTask.interrupted);

            if (DebugLog2.isDebugEnabled()) {
                DebugLog2.log(tag, DebugLog2.DEBUG,"after excute QRComicBarrageTask:" + finishedTask.getTaskKey() + ", queueSeq=" + finishedTask.getVersion());
            }
        }
        super.afterExecute(r, t);

        AppMethodBeat.o(113227);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        AppMethodBeat.i(113202);

        if (r instanceof ComicBarrageTask) {
            ComicBarrageTask beforeExecuteTask = (ComicBarrageTask) r;

            // Registers the task as in flight before it runs, so a later dispatch with the same
            // key attaches its listeners here instead of queueing another copy.
            taskMap.put(beforeExecuteTask.getTaskKey(), beforeExecuteTask);
            if (DebugLog2.isDebugEnabled()) {
                DebugLog2.log(tag, DebugLog2.DEBUG,"before excute QRComicBarrageTask:" + beforeExecuteTask.getTaskKey() + ", queueSeq=" + beforeExecuteTask.getVersion() + " , thread pool size = " + getActiveCount());
            }
        }
        super.beforeExecute(t, r);

        AppMethodBeat.o(113202);
    }

    /**
     * Core and maximum are both coreSize, so the pool size is fixed and the zero keep-alive does
     * not retire core threads. queueCapacity is only the initial capacity of the
     * PriorityBlockingQueue, which grows as needed. The five-entry limit comes from the trimming
     * in dispatchTask.
     */
    public DalsaTorBarrageDispatcherPool(int coreSize, final int queueCapacity) {
        super(
                coreSize, // core threads
                coreSize, // max threads
                0, // idle timeout
                TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(queueCapacity, new TaskComparator()), // priority queue
                new ThreadFactory() {

                    private final ThreadGroup threadGroup;
                    // Numbers threads from 1 upward, so the default pool's threads end in -1, -2
                    // and -3.
                    private final AtomicInteger threadCounter = new AtomicInteger(1);

                    {
                        AppMethodBeat.i(120703);
                        threadGroup = new ThreadGroup("VipComicBarrageDispatcherGroup");
                        AppMethodBeat.o(120703);
                    }

                    @Override
                    public Thread newThread(Runnable r) {
                        AppMethodBeat.i(120704);

                        String threadName = "VipComicBarrageDispatcherThread-"
                                + threadCounter.getAndIncrement();
                        Thread t = new Thread(threadGroup, r, threadName, 0);
                        // Non-daemon threads at priority 5, the normal Java thread priority.
                        t.setDaemon(false);
                        t.setPriority(5);

                        AppMethodBeat.o(120704);
                        return t;
                    }
                } // thread factory
        );
    }

    /**
     * Scans the queue linearly and returns the queued element equal to the given task, giving the
     * caller the instance the queue holds together with its own listeners. Returns null when the
     * key is empty or nothing matches.
     */
    public ComicBarrageTask findQueuedTask(ComicBarrageTask barrageTask) {
        AppMethodBeat.i(113173);

        if (TextUtils.isEmpty(barrageTask.getTaskKey()) == false) {
            BlockingQueue<Runnable> queue = getQueue();
            ComicBarrageTask queuedTask = null;

            for (Runnable task : queue) {
                queuedTask = (ComicBarrageTask) task;
                if (queuedTask != null && queuedTask.equals(barrageTask)) {

                    AppMethodBeat.o(113173);
                    return queuedTask;
                }
            }
        }

        AppMethodBeat.o(113173);
        return null;
    }

    public void dispatchTask(ComicBarrageTask barrageTask) {
        AppMethodBeat.i(113168);

        String taskKey = barrageTask.getTaskKey();

        if (DebugLog2.isDebugEnabled()) {
            DebugLog2.log(tag, DebugLog2.DEBUG,"addTask barrageTask: " + barrageTask.getTaskKey() + ", queueSeq=" + barrageTask.getVersion());
        }

        ComicBarrageTask currentTask = taskMap.get(taskKey);
        // A running task with the same key takes precedence. The new task's non-null listeners are
        // added to it, and the new task is not queued, so it never runs itself.
        if (currentTask != null) { // 正在执行的task，取出对应的task并附加listener
            if (DebugLog2.isDebugEnabled()) {
                DebugLog2.log(tag, DebugLog2.DEBUG,"dispatchBarrageTask, inFlightTask, taskKey=" + taskKey);
            }

            for (BarrageListener listener : barrageTask.listeners) {
                if (listener != null) {
                    currentTask.listeners.add(listener);
                }
            }
        } else if (this.getQueue().contains(barrageTask)) { // 已经在队列中了的task
            // An equal task is already waiting. Its non-null listeners move onto the incoming
            // task, the old one is removed and the incoming one is queued, so the newer task takes
            // its place without dropping anyone who is waiting for a result.
            if (DebugLog2.isDebugEnabled()) {
                DebugLog2.log(tag, DebugLog2.DEBUG,"dispatchBarrageTask, inQueue, taskKey=" + taskKey);
            }
            ComicBarrageTask tempTask = findQueuedTask(barrageTask);

            if (tempTask != null) {
                for (BarrageListener listener : tempTask.listeners) {
                    if (listener != null) {
                        barrageTask.listeners.add(listener);
                    }
                }
                super.remove(tempTask);
            }
            // super.execute bypasses this class's execute, so the task is not passed through
            // dispatchTask a second time.
            super.execute(barrageTask);
        } else {// 不在队列中的直接添加
            if (DebugLog2.isDebugEnabled()) {
                DebugLog2.log(tag, DebugLog2.DEBUG,"dispatchBarrageTask, excute, taskKey=" + taskKey);
            }
            super.execute(barrageTask);
        }

        // 队列超过5个任务时，按顺序排序后丢弃第5个之后的任务，避免卡顿
        int queueSize = getQueue().size();
        // Trimming sorts a snapshot with TaskComparator and drops everything from index 5 on. With
        // seven queued tasks of versions 1 to 7, versions 7, 6, 5, 4 and 3 stay, and versions 2
        // and 1 get onFail and are removed.
        if (queueSize > 5) {
            Object[] tasks = getQueue().toArray();

            if (tasks != null) {
                long currentQueueSize = tasks.length;
                // Checked again on the snapshot, because pool threads may have taken tasks after
                // the size was read.
                if (currentQueueSize > 5) {
                    Arrays.sort(tasks, new TaskComparator());

                    for (int i = 5; i < currentQueueSize; i++) {
                        Object obj = tasks[i];

                        if (obj instanceof ComicBarrageTask) {
                            ComicBarrageTask task = (ComicBarrageTask) obj;
                            for (BarrageListener listener : task.listeners) {
                                if (listener != null) {
                                    listener.onFail(task.picInfo, "Barrage Task Queue Full");
                                }
                            }
                            // Flagged before removal so that, if the task still reaches
                            // afterExecute, it finishes with false.
                            task.interrupted = true;
                            super.remove(task);

                            long remainingQueueSize = getQueue().size();
                            if (DebugLog2.isDebugEnabled()) {
                                DebugLog2.log(tag, DebugLog2.DEBUG,"Queue Barrage Task Full remove old task key=" + task.getTaskKey() + ", current queue barrage task size=" + remainingQueueSize);
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(113168);
    }

    @Override
    public void execute(Runnable command) {
        AppMethodBeat.i(113097);

        try {
            // Only ComicBarrageTask instances with a non-empty key are dispatched. Other Runnables
            // are not queued by this override. The IllegalArgumentException for an empty key is
            // caught below and printed, so the caller gets no exception and the task is simply not
            // queued.
            taskLock.lock();
            if (command instanceof ComicBarrageTask) {
                ComicBarrageTask barrageTask = (ComicBarrageTask) command;

                if (barrageTask == null || TextUtils.isEmpty(barrageTask.getTaskKey())) {
                    throw new IllegalArgumentException("QRComicBarrageTask" + (barrageTask == null ? "is null" : "'s taskKey is null"));
                }

                dispatchTask(barrageTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            taskLock.unlock();
        }

        AppMethodBeat.o(113097);
    }

    public DalsaTorBarrageDispatcherPool() {
        // Default pool of three threads with an initial queue capacity of five.
        this(3, 5);
    }
}
