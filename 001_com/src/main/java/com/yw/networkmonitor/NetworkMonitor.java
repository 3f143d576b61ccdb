/*
 * Runs one probe round over a configured list of URLs and turns the outcome into a status.
 * startProbes creates one MonitorTask per URL and submits probeHost to the shared executor.
 * probeHost resolves the host and, on success, submits two probes, measureLatency and
 * measureDetails, which fill the same task. Each probe reports through onProbeDone, and once the
 * finish count reaches two per URL the cloned result list is posted to the callback on the main
 * thread. Errors are posted as negative codes. init must supply URLs before any round runs.
 */
package com.yw.networkmonitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.yw.networkmonitor.l.MonitorTask;
import com.yw.networkmonitor.m.StatusMessages;
import com.yw.networkmonitor.n.ThreadPools;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkMonitor {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile NetworkMonitor instance = null;

    private String urls[] = null;

    private ResultCallback callback = null;

    /**
     * Synchronized because futures are added from pool threads in submitProbes while cancelAll and
     * startProbes use the list from the callers' threads.
     */
    List<Future<?>> tasks = Collections.synchronizedList(new ArrayList<Future<?>>());

    /**
     * Holds one task per URL in URL order; onProbeDone checks identity membership here to tell
     * current-round tasks from stale ones.
     */
    ArrayList<MonitorTask> results = new ArrayList<MonitorTask>();

    /**
     * Counts the finished probes of the current round; startProbes resets it, and it is expected
     * to reach two per URL.
     */
    private AtomicInteger finishedCount = new AtomicInteger(0);

    /**
     * start's callback sets 0, -1 and -3; getStatusText reads -3, -2 and -1 as offline, unknown
     * and bad, and anything else as good.
     */
    private int status = 0;

    /**
     * The largest first-task maxLatency that start's callback still judges good.
     */
    private int threshold = 450;

    /**
     * Copied from task.lastCheckTime after each latency probe; it is -1 before the first probe.
     */
    private long lastDelay = -1;

    private int lastCode = -1;
    private NetworkMonitor() {

    }


    /**
     * Locks only on first creation; the second null check stops two threads that both saw null
     * from creating two instances.
     */
    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }



    /**
     * Synchronized together with onProbeDone. For example, with 3 URLs the expected count is 6, so
     * the sixth finished probe posts results, provided results still holds 3 tasks.
     */
    private synchronized void  onTaskDone() {
        int count = finishedCount.addAndGet(1);
        int expectedCount = urls.length * 2;
        int resultsCount = results.size();

        if (count >= expectedCount && resultsCount == urls.length) {
            SystemClock.uptimeMillis();
            notifyResultsOnMain();
        }
    }

    /**
     * Searches by identity, so a probe whose task was dropped when a later startProbes cleared
     * results is not counted toward the new round.
     */
    private synchronized void onProbeDone(MonitorTask task) {
        for (MonitorTask current : results) {
            if (current == task) {
                onTaskDone();
                return;
            }
        }
    }

    /** 触发结果通知 - 在主线程 */
    private void notifyResultsOnMain() {
        // Creates a new main-looper Handler per call; the posted lambda reads callback when it
        // runs, not when it is posted.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> dispatchResults());
    }

    /** 触发错误通知 - 在主线程 */
    private void postError(int type) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> dispatchError(type));
    }

    /** 调用结果回调 */
    private void dispatchResults() {
        if (callback != null) {
            // The shallow copy means a later results.clear() does not empty the list the callback
            // holds, while the MonitorTask objects stay shared.
            callback.onResults((ArrayList<MonitorTask>) results.clone());
        }
    }

    /** 调用错误回调 */
    private void dispatchError(int type) {
        if (callback != null) {
            callback.onError(type);
        }
    }

    /** 对单个域名进行主机解析及后续测量 */
    private void probeHost(MonitorTask task) {
        // A fresh resolver per task keeps other hosts' ipStrings out of this task.
        HostResolver resolver = new HostResolver();
        boolean isPingable = resolver.resolve(task.url);
        task.enabled = isPingable;
        // On failure no probes are submitted, so this URL contributes no finishes to
        // finishedCount.
        if (!isPingable) {
            postError(-1);
            return;
        }
        // interval receives the lookup duration in milliseconds.
        task.interval = resolver.getLookupTime();
        task.addresses = resolver.getAddresses();
        task.hosts = resolver.getIpStrings();
        // 后续交给两类线程处理
        submitProbes(task);
    }

    /** 探测延迟 */
    private void measureLatency(MonitorTask task) {
        try {
            ChargeDetailPresenter probe = new ChargeDetailPresenter(4);
            long attemptDelay = probe.ping(task.url, false);
            // failed is true when ping returned a non-negative delay. Only then is the delay
            // stored in lastCheckTime; otherwise error -4 is posted.
            task.failed = attemptDelay >= 0;
            // retryCount takes the probe's success count; start's callback needs exactly 4 for a
            // good status.
            task.retryCount = probe.getSuccessCount();
            if (task.failed) {
                task.lastCheckTime = attemptDelay;
            } else {
                postError(-4);
            }

            lastDelay = task.lastCheckTime;
        } catch (Exception e) {
            e.printStackTrace();
            task.failed = false;
            postError(-3);
        } finally {
            // Runs on success, failure and exception, so each submitted probe is counted once.
            onProbeDone(task);
        }
    }

    private void measureDetails(MonitorTask task) {
        try {
            LatencyProber traceProbe = new LatencyProber();
            boolean isTraceRouteOk = traceProbe.probeAll(
                    task.addresses, task.hosts, false
            );

            // On success the prober's statistics and a shallow copy of its result map are stored
            // and running is set. Otherwise running is cleared and -5 is posted.
            if (isTraceRouteOk) {
                task.minLatency = traceProbe.getAvgLatency();
                task.maxLatency = traceProbe.getMinLatency();
                task.results = (HashMap<String, LatencyProber.ProbeResult>) traceProbe.getResults().clone();
                task.running = true;
            } else {
                task.running = false;
                postError(-5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            postError(-6);
        } finally {
            onProbeDone(task);
        }
    }

    /** 统一派发探测 */
    private void submitProbes(MonitorTask task) {
        // Makes two submissions per task, matching the urls.length * 2 that onTaskDone expects;
        // this runs on a pool thread inside probeHost.
        tasks.add(
                ThreadPools.getExecutor().submit(() -> measureLatency(task))
        );

        tasks.add(
                ThreadPools.getExecutor().submit(() -> measureDetails(task))
        );
    }

    /** 取消已有任务 */
    private void resetTasks() {
        cancelAll();
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** 取消所有任务 */
    public void cancelAll() {
        // Cancels, with interruption, every future that is not both cancelled and done. Any
        // exception during the loop is swallowed, and the list itself is not cleared here.
        try {
            for (int idx = 0; idx < tasks.size(); idx++) {
                Future<?> future = tasks.get(idx);
                if (future != null) {
                    if (!future.isCancelled() || !future.isDone()) {
                        future.cancel(true);
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Cancels earlier futures, installs a status-deriving callback that replaces any existing one,
     * and starts a round; it returns true in every case.
     */
    public boolean start() {
        resetTasks();
        setCallback(new ResultCallback() {
            @Override
            public void onResults(ArrayList<MonitorTask> results) {
                if (results.size() > 0) {
                    MonitorTask first = results.get(0);
                    // avgLatency is overwritten with the uptime at delivery, and status is taken
                    // only from this first task.
                    first.avgLatency = SystemClock.uptimeMillis();
                    if (first.enabled) {
                        // Example with threshold 450: retryCount 4, running true and maxLatency
                        // 300 gives 0. A maxLatency of 500, or a retryCount of 2, gives -1. A
                        // retryCount of 0 gives -3.
                        if (first.retryCount == 4 && first.running && first.maxLatency <= threshold) {
                            status = 0;
                        } else if (first.retryCount > 0) {
                            status = -1;
                        } else {
                            status = -3;
                        }
                    } else {
                        status = -3;
                    }
                }
            }

            @Override
            public void onError(int code) {
                Log.e("QDNetWorkMonitor", "onError$errorMsg " + StatusMessages.describeStatus(code));
                // An error sets offline, but results delivered afterwards overwrite it
                // unconditionally.
                status = -3;
            }
        });
        startProbes();
        return true;
    }

    public int getLastCode() {
        return lastCode;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        String path;
        if (status == -3) {
            path = "offline";
        } else if (status == -2) {
            path = "unknown";
        } else if (status == -1) {
            path = "bad";
        } else {
            path = "good";
        }
        return path;
    }

    public long getLastDelay() {
        return lastDelay;
    }


    public void init(Context context, String urls[], MonitorOptions opt0) {
        // Keeps the caller's array reference; startProbes reads it on every round.
        this.urls = urls;
        context.getApplicationContext();
    }

    /**
     * Does nothing if init has not run or no callback is set. Each task is added to results before
     * its URL is parsed.
     */
    public synchronized void startProbes() {
        if (urls == null || callback == null) {
            return;
        }
        finishedCount.set(0);
        String endpoints[] = urls;

        // Futures are dropped here without being cancelled; start and the service cancel them
        // first.
        tasks.clear();
        results.clear();
        try {
            for (int k = 0; k < endpoints.length; k++) {
                MonitorTask singleTask = new MonitorTask();
                SystemClock.uptimeMillis();
                results.add(
                        singleTask
                );
                singleTask.name = endpoints[k];
                singleTask.url = new URL(singleTask.name).getHost();
                Future<?> future = ThreadPools.getExecutor().submit(
                        () -> probeHost(singleTask)
                );
                tasks.add(future);
            }
        } catch (Exception e) {
            // A malformed URL ends the loop and posts -2, while tasks already submitted for
            // earlier URLs keep running.
            e.printStackTrace();
            postError(-2);
        }
    }

    public void setCallback(ResultCallback cb) {
        callback = cb;
    }


    public interface ResultCallback {
        void onResults(ArrayList<MonitorTask> result);

        void onError(int errorCode);
    }
}
