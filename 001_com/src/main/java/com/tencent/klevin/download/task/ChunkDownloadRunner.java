package com.tencent.klevin.download.task;

import android.text.TextUtils;

import com.tencent.klevin.download.DetectResult;
import com.tencent.klevin.download.DownloadError;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.PauseReason;
import com.tencent.klevin.download.config.DownloadConfig;
import com.tencent.klevin.download.db.DownloadStore;
import com.tencent.klevin.download.range.Segment;
import com.tencent.klevin.download.util.CommonUtils;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.klevin.download.writer.FileDownloadWriter;
import com.tencent.klevin.net.network.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs one download task for DownloadScheduler as DownloadWorker2 jobs, one per byte-range
 * slice, all writing into the task's temporary file. A task without stored slices starts with one
 * detect worker: its response gives the file size, which is cut into slices (the store keeps
 * them); the detect worker takes the first and a new worker each of the others. Stored slices
 * resume where they stopped. When every worker has ended, the temporary file is renamed to the
 * task's file and the scheduler hears success; else it hears the first failure, or the pause.
 */
final class ChunkDownloadRunner extends DownloadRunner implements DownloadTask2.StateListener,
        DownloadTask2.DispatchListener, DownloadTask2.TaskFactory {

    private static final String LOG_TAG = "KLEVINSDK_DOWNLOAD::ChunkRunner";
    private static final int ERROR_WRITE_FILE = -300009;

    /**
     * Something done to each job of the runner (start it, stop it for a reason, drop it).
     */
    interface JobCallback {
        void onJob(DownloadTask2 job);
    }

    private final DownloadTask task;
    private final DownloadConfig config;
    private final DownloadStore store;
    private final List<Segment> segments;
    private final FileDownloadWriter writer;
    private final List<DownloadTask2> jobs = new CopyOnWriteArrayList<>();

    private int endedJobs;
    private DownloadError error;
    private PauseReason pauseReason;
    private boolean ended;

    ChunkDownloadRunner(DownloadTask task, List<Segment> segments, DownloadConfig config, DownloadStore store) {
        this.task = task;
        this.segments = segments == null ? new ArrayList<Segment>() : segments;
        this.config = config;
        this.store = store;
        this.writer = new FileDownloadWriter(task.getTaskId());
    }

    @Override
    public DownloadTask getTask() {
        return task;
    }

    @Override
    public void start() {
        Logger2.debug(LOG_TAG, "start TASK_ID=[" + task.getTaskId() + "], slices=[" + segments + "]");
        task.setPauseReason(PauseReason.NONE);
        task.setDownloadStatus(DownloadStatus.START);
        config.getStateNotifier().notifyStatus(DownloadStatus.START, task);
        try {
            File folder = new File(task.getFolderPath());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            writer.setTempFilePath(new File(folder, task.getFileSuffix()));
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "ERR [start]", e);
            error = new DownloadError(e instanceof DownloadException ? ((DownloadException) e).getCode()
                    : ERROR_WRITE_FILE, e.getMessage());
            finish();
            return;
        }
        String url = downloadUrl();
        synchronized (this) {
            if (segments.isEmpty()) {
                addJob(new DownloadWorker2(url, task, config, writer, null, true));
            } else {
                for (Segment segment : segments) {
                    if (!segment.isComplete()) {
                        addJob(new DownloadWorker2(url, task, config, writer, segment, false));
                    }
                }
            }
        }
        if (jobs.isEmpty()) {
            // Every stored slice is already complete.
            finish();
        } else {
            forEachJob(new ExecutorCallback(this, config.getExecutor()));
        }
    }

    @Override
    public void pause(PauseReason reason) {
        stop(reason);
    }

    /**
     * Each worker stops for the reason and reports a pause; once all have, the scheduler hears
     * onRunnerPaused with it.
     */
    @Override
    public void stop(PauseReason reason) {
        Logger2.debug(LOG_TAG, "stop TASK_ID=[" + task.getTaskId() + "], reason=[" + reason + "]");
        synchronized (this) {
            pauseReason = reason;
            if (jobs.isEmpty()) {
                finish();
                return;
            }
        }
        forEachJob(new CancelCallback(this, reason));
    }

    @Override
    public void destroy() {
        forEachJob(new RetryJobCallback(this));
        jobs.clear();
        try {
            writer.close();
        } catch (Exception e) {
            // Already closed by the rename, or never opened.
        }
    }

    void forEachJob(JobCallback callback) {
        for (DownloadTask2 job : jobs) {
            callback.onJob(job);
        }
    }

    private void addJob(DownloadWorker2 worker) {
        worker.setStateListener(this);
        worker.setDispatchListener(this);
        worker.setTaskFactory(this);
        jobs.add(worker);
    }

    private String downloadUrl() {
        String realPath = task.getRealPath();
        return TextUtils.isEmpty(realPath) ? task.getUrl() : realPath;
    }

    /**
     * The detect worker's response: its length is cut into slices, the detect worker keeps the
     * first and the others get a worker each. Without a length, or when the server takes no
     * ranges, the detect worker downloads the whole body alone.
     */
    @Override
    public synchronized Segment createWorker(DownloadTask2 detectWorker, HttpRequest.HttpResponse2 response, String url) {
        long length = CommonUtils.parseLongOrDefault(response.getHeader("Content-Length"));
        if (length > 0) {
            task.setRemoteFileSize(length);
        }
        task.setETag(response.getHeader("ETag"));
        if (length <= 0 || !"bytes".equalsIgnoreCase(response.getHeader("Accept-Ranges"))) {
            task.setDetectResult(DetectResult.NON_SUPPORT_RESUME);
            return null;
        }
        List<Segment> slices = store.getSlices(task.getTaskId(), 0, length);
        store.replaceSlices(task.getTaskId(), slices);
        if (ended) {
            return slices.get(0);
        }
        List<DownloadWorker2> added = new ArrayList<>();
        for (int i = 1; i < slices.size(); i++) {
            DownloadWorker2 worker = new DownloadWorker2(url, task, config, writer, slices.get(i), false);
            addJob(worker);
            added.add(worker);
        }
        DownloadExecutor executor = config.getExecutor();
        for (DownloadWorker2 worker : added) {
            executor.execute(worker);
        }
        return slices.get(0);
    }

    /** A worker's slice moved on: the store keeps how far. */
    @Override
    public void onStateChanged(int workerId, Segment segment) {
        if (segment != null) {
            store.updateSlice(task.getTaskId(), segment);
        }
    }

    @Override
    public synchronized void onProgress(int workerId, long size) {
        if (ended) {
            return;
        }
        int progress = task.getProgress();
        task.setDownloadedSize(task.getDownloadedSize() + size);
        if (task.getDownloadStatus() != DownloadStatus.PROGRESS) {
            task.setDownloadStatus(DownloadStatus.PROGRESS);
        }
        if (task.getProgress() != progress) {
            config.getStateNotifier().notifyStatus(DownloadStatus.PROGRESS, task);
        }
    }

    /** A worker has ended (complete, failed or paused). */
    @Override
    public void onStatusChanged(int workerId, DownloadStatusEvent result) {
        boolean failed = false;
        synchronized (this) {
            endedJobs++;
            if (result.status == DownloadStatus.FAILED && error == null) {
                error = result.error;
                failed = true;
            } else if (result.status == DownloadStatus.PAUSE && pauseReason == null) {
                pauseReason = result.cancelReason;
            }
        }
        if (failed) {
            // The other workers are dropped: the download has failed whatever they bring.
            forEachJob(new StartJobCallback(this));
            finish();
            return;
        }
        synchronized (this) {
            if (endedJobs < jobs.size()) {
                return;
            }
        }
        finish();
    }

    /** A slice's response did not match its range: the download fails with that error. */
    @Override
    public void bindDispatcher(DownloadTask2 worker, DownloadError sliceError) {
        synchronized (this) {
            if (error == null) {
                error = sliceError;
            }
        }
        forEachJob(new StartJobCallback(this));
        finish();
    }

    private void finish() {
        synchronized (this) {
            if (ended) {
                return;
            }
            ended = true;
        }
        RunnerListener listener = getListener();
        if (error != null) {
            task.setErrorDetail(error);
            task.setDownloadStatus(DownloadStatus.FAILED);
            config.getStateNotifier().notifyStatus(DownloadStatus.FAILED, task);
            if (listener != null) {
                listener.onRunnerFailed2(this, task, error);
            }
        } else if (pauseReason != null) {
            task.setPauseReason(pauseReason);
            task.setDownloadStatus(DownloadStatus.PAUSE);
            config.getStateNotifier().notifyStatus(DownloadStatus.PAUSE, task);
            if (listener != null) {
                listener.onRunnerPaused(this, task, pauseReason);
            }
        } else {
            try {
                writer.renameFile(task.getFullPath());
            } catch (DownloadException e) {
                error = new DownloadError(e.getCode(), e.getMessage());
                ended = false;
                finish();
                return;
            }
            store.deleteSlices(task.getTaskId());
            task.setDoneTime(System.currentTimeMillis());
            task.setDownloadStatus(DownloadStatus.COMPLETE);
            config.getStateNotifier().notifyStatus(DownloadStatus.COMPLETE, task);
            if (listener != null) {
                listener.onRunnerSuccess(this, task);
            }
        }
    }
}
