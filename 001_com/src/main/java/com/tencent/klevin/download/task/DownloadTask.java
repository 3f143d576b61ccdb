/*
 * Holds the state of one download and reports every later change to a listener. Only the nested
 * Builder can create a task, and build writes each field directly, so a freshly built task has
 * reported nothing. After that, each setter except setFileLimit stores its value and then calls
 * notifyChange with the task id, a column name from TaskDefinitions.TaskColumn and the value,
 * sending enums as their ordinal. reset puts the download state back to its starting values
 * through those same setters, and setDownloadedSize also derives the progress percentage from the
 * remote file size.
 */
package com.tencent.klevin.download.task;

import android.text.TextUtils;

import com.tencent.klevin.download.DetectResult;
import com.tencent.klevin.download.DownloadError;
import com.tencent.klevin.download.DownloadMode;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.PauseReason;
import com.tencent.klevin.download.Priority2;
import com.tencent.klevin.download.db.DownloadListener2;
import com.tencent.klevin.download.db.TaskDefinitions;
import com.tencent.klevin.download.db.ValueType;
import com.tencent.klevin.download.util.CommonUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DownloadTask {
    /**
     * May be null, in which case notifyChange reports nothing and the setters only update fields.
     */
    final DownloadListener2 listener;
    final int taskId;
    final String url;
    private String fileName;
    /**
     * Set only by the builder; getFullPath and deleteFile both build their paths from it.
     */
    String folderPath;
    String cacheFolder;
    String cachePath;
    private String businessId;
    private Priority2 priority;
    private String md5;
    private String host;
    private String localMd5;
    /**
     * The size given with the request, set only by the builder. Progress is derived from
     * remoteFileSize instead, which has its own setter and is cleared by reset.
     */
    private long fileSize;
    private DownloadStatus downloadStatus;
    private long downloadedSize;
    /**
     * Percentage kept in step with downloadedSize while remoteFileSize is positive; it can also be
     * set directly through setProgress.
     */
    private int progress;
    private PauseReason pauseReason;
    private DownloadError errorDetail;
    private NetworkPolicy networkPolicy;
    private DownloadMode downloadMode;
    /**
     * DefaultTaskFactory.build fills this from the request's packageName.
     */
    private String taskTag;
    // Name of the temporary file inside the folder path
    private String fileSuffix;
    /**
     * DefaultTaskFactory.build sets this from CommonUtils.buildUniqueName on the url and task id.
     */
    private String tag;
    /**
     * setDetectResult rejects null, and both reset and the builder default use NONE.
     */
    private DetectResult detectResult;
    /**
     * Starts as the url when DefaultTaskFactory builds the task and goes back to it on reset.
     */
    private String realPath;
    private String runPath;
    private int stage;
    /**
     * Stored without notification; reset clears it to 0.
     */
    private long fileLimit;
    private String eTag;
    private String remoteMd5;
    private long remoteFileSize;
    private long doneTime;
    private long createTime;
    private String cookie;
    private boolean resumable;
    /**
     * Shared with whoever passed it to the builder, as is the headers map below; no setter
     * replaces either one later.
     */
    private List<String> backupUrls;
    private Map<String, String> headers;
    private String extraTag;
    private String extraInfo;

    /**
     * Only the nested Builder calls this; Builder.build fills in every other field afterwards.
     */
    private DownloadTask(DownloadListener2 listener, int taskId, String url) {
        this.listener = listener;
        this.taskId = taskId;
        this.url = url;
    }

    public DownloadRunner getSegmentInfo() {
        return null;
    }

    /**
     * Sends one changed column to the listener, with false as the last argument in every call from
     * this class. It is skipped when no listener was given.
     */
    private void notifyChange(ValueType type, String name, Object value) {
        AppMethodBeat.i(76160);
        if (listener != null) {
            listener.onValueChanged(taskId, type, name, value, false);
        }
        AppMethodBeat.o(76160);
    }

    public String getTag() {
        return tag;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Set only through the builder; no setter changes it after build.
     */
    public boolean isResumable() {
        return resumable;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public int getProgress() {
        return progress;
    }

    public PauseReason getPauseReason() {
        return pauseReason;
    }

    public DownloadError getErrorDetail() {
        return errorDetail;
    }

    public String getETag() {
        return eTag;
    }

    public String getRemoteMd5() {
        return remoteMd5;
    }

    public long getRemoteFileSize() {
        return remoteFileSize;
    }

    public String getLocalMd5() {
        return localMd5;
    }

    public String getMd5() {
        return md5;
    }

    public NetworkPolicy getNetworkPolicy() {
        return networkPolicy;
    }

    public DownloadMode getDownloadMode() {
        return downloadMode;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public DetectResult getDetectResult() {
        return detectResult;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getRunPath() {
        return runPath;
    }

    public int getStage() {
        return stage;
    }

    public long getFileLimit() {
        return fileLimit;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public String getBusinessId() {
        return businessId;
    }

    public Priority2 getPriority() {
        return priority;
    }

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public String getHost() {
        return host;
    }

    public String getTaskTag() {
        return taskTag;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public long getDoneTime() {
        return doneTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCacheFolder() {
        return cacheFolder;
    }

    public String getCookie() {
        return cookie;
    }

    public String getCachePath() {
        return cachePath;
    }

    /**
     * Checks the final file from getFullPath, not the temporary file that deleteFile removes.
     */
    public boolean isFileExists() {
        AppMethodBeat.i(76276);
        File file = new File(getFullPath());
        boolean exists = file.exists();
        AppMethodBeat.o(76276);
        return exists;
    }

    /**
     * Deletes only the temporary file at folderPath/fileSuffix. With an empty folder path or
     * suffix nothing happens, and the final file named by fileName is never touched here.
     */
    protected void deleteFile() {
        AppMethodBeat.i(76296);
        String filePath = getFolderPath();
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            String fileName = getFileSuffix();
            if (!TextUtils.isEmpty(fileName)) {
                File file1 = new File(file, fileName);
                file1.delete();
            }
        }
        AppMethodBeat.o(76296);
    }

    /**
     * Puts the download state back to how a new task starts, reporting each field as it is set.
     * Identity and location fields such as url, fileName, folderPath, fileSuffix and headers are
     * kept. realPath goes back to the url and createTime to the current time, so a reset task
     * looks newly created.
     */
    void reset() {
        AppMethodBeat.i(76301);
        setDownloadStatus(DownloadStatus.NONE);
        // Must run while the old remote size is still stored. With remoteFileSize 2048 this call
        // also reports progress 0, which would not happen after setRemoteFileSize(0) below,
        // because progress is only derived for a positive remote size.
        setDownloadedSize(0);
        setPauseReason(PauseReason.NONE);
        setErrorDetail(null);
        setDoneTime(0);
        setRemoteFileSize(0);
        setRemoteMd5(null);
        setETag(null);
        setRealPath(getUrl());
        setRunPath(null);
        setStage(0);
        setDetectResult(DetectResult.NONE);
        setFileLimit(0);
        setCreateTime(CommonUtils.currentTimeMillis());
        setHost(null);
        AppMethodBeat.o(76301);
    }

    /**
     * Takes the value as given, without a range check, and reports it in the progress column.
     */
    protected void setProgress(int progress) {
        AppMethodBeat.i(76241);
        this.progress = progress;
        notifyChange(ValueType.INT, TaskDefinitions.TaskColumn.PROGRESS.columnName, progress);
        AppMethodBeat.o(76241);
    }

    protected void setDownloadStatus(DownloadStatus downloadStatus) {
        AppMethodBeat.i(76233);
        // Null is rejected with IllegalArgumentException before anything is stored or reported.
        if (downloadStatus == null) {
            IllegalArgumentException exception = new IllegalArgumentException("downloadStatus can not be NUll");
            // The exit mark is recorded before the throw so each AppMethodBeat.i still has its
            // matching o; setPauseReason and setDetectResult follow the same pattern.
            AppMethodBeat.o(76233);
            throw exception;
        } else {
            this.downloadStatus = downloadStatus;
            notifyChange(ValueType.INT, TaskDefinitions.TaskColumn.STATUS.columnName, downloadStatus.ordinal());
            AppMethodBeat.o(76233);
        }
    }

    protected void setDownloadedSize(long downloadedSize) {
        AppMethodBeat.i(76238);
        this.downloadedSize = downloadedSize;
        long fileSize = getRemoteFileSize();
        // Progress is derived only when the remote size is above 0; with 0 or a negative size the
        // old progress is kept.
        if (fileSize > 0) {
            // Float division, then truncation: 512 of 2048 bytes gives 25, and 1023 of 2048 gives
            // 49.95, stored as 49.
            int progress = (int) (downloadedSize / (float) fileSize * 100);
            setProgress(progress);
        }
        // Sent after the progress change, so the listener gets the new percentage first.
        notifyChange(ValueType.LONG, TaskDefinitions.TaskColumn.DOWNLOAD_SIZE.columnName, downloadedSize);
        AppMethodBeat.o(76238);
    }

    protected void setPauseReason(PauseReason pauseReason) {
        AppMethodBeat.i(76246);
        // Same null rule as setDownloadStatus; reset passes PauseReason.NONE rather than null.
        if (pauseReason == null) {
            IllegalArgumentException exception = new IllegalArgumentException("pauseReason can not be NUll");
            AppMethodBeat.o(76246);
            throw exception;
        } else {
            this.pauseReason = pauseReason;
            notifyChange(ValueType.INT, TaskDefinitions.TaskColumn.PAUSE_REASON.columnName, pauseReason.ordinal());
            AppMethodBeat.o(76246);
        }
    }

    /**
     * Clearing and setting both send two notifications. A null error reports code 0 and an empty
     * message; otherwise the error's errCode and detail are sent.
     */
    protected void setErrorDetail(DownloadError error) {
        AppMethodBeat.i(76251);
        this.errorDetail = error;
        if (error == null) {
            notifyChange(ValueType.INT, TaskDefinitions.TaskColumn.ERROR_CODE.columnName, 0);
            notifyChange(ValueType.STRING, TaskDefinitions.TaskColumn.ERROR_MSG.columnName, "");
        } else {
            notifyChange(ValueType.INT, TaskDefinitions.TaskColumn.ERROR_CODE.columnName, error.errCode);
            notifyChange(ValueType.STRING, TaskDefinitions.TaskColumn.ERROR_MSG.columnName, error.detail);
        }
        AppMethodBeat.o(76251);
    }

    protected void setDoneTime(long doneTime) {
        AppMethodBeat.i(76254);
        this.doneTime = doneTime;
        notifyChange(ValueType.LONG, TaskDefinitions.TaskColumn.DONE_TIME.columnName, doneTime);
        AppMethodBeat.o(76254);
    }

    /**
     * Does not recompute progress; the new size only takes effect on the next setDownloadedSize
     * call.
     */
    protected void setRemoteFileSize(long remoteFileSize) {
        AppMethodBeat.i(76257);
        this.remoteFileSize = remoteFileSize;
        notifyChange(ValueType.LONG, TaskDefinitions.TaskColumn.REMOTE_FILE_SIZE.columnName, remoteFileSize);
        AppMethodBeat.o(76257);
    }

    /**
     * Null is accepted and reported, which is how reset clears the value.
     */
    void setRemoteMd5(String remoteMd5) {
        AppMethodBeat.i(76260);
        this.remoteMd5 = remoteMd5;
        notifyChange(ValueType.STRING, TaskDefinitions.TaskColumn.REMOTE_MD5.columnName, remoteMd5);
        AppMethodBeat.o(76260);
    }

    void setETag(String eTag) {
        AppMethodBeat.i(76261);
        this.eTag = eTag;
        notifyChange(ValueType.STRING, TaskDefinitions.TaskColumn.E_TAG.columnName, eTag);
        AppMethodBeat.o(76261);
    }

    /**
     * Rejects null like the other enum setters; reset uses DetectResult.NONE.
     */
    void setDetectResult(DetectResult result) {
        AppMethodBeat.i(76274);
        if (result == null) {
            IllegalArgumentException exception = new IllegalArgumentException("DetectResult can not be NUll");
            AppMethodBeat.o(76274);
            throw exception;
        } else {
            this.detectResult = result;
            notifyChange(ValueType.INT, TaskDefinitions.TaskColumn.DETECT_RESULT.columnName, result.ordinal());
            AppMethodBeat.o(76274);
        }
    }

    /**
     * getFullPath and isFileExists follow the new name at once, while fileSuffix is a separate
     * field and keeps its value.
     */
    protected void setFileName(String fileName) {
        AppMethodBeat.i(76278);
        this.fileName = fileName;
        notifyChange(ValueType.STRING, TaskDefinitions.TaskColumn.FILE_NAME.columnName, fileName);
        AppMethodBeat.o(76278);
    }

    /**
     * Gives an empty string when there is no folder path. Otherwise it joins folder and name with
     * '/', so /data/dl and a.apk give /data/dl/a.apk.
     */
    String getFullPath() {
        AppMethodBeat.i(76282);
        String filePath;
        if (TextUtils.isEmpty(getFolderPath())) {
            filePath = "";
        } else {
            filePath = getFolderPath() + "/" + fileName;
        }
        AppMethodBeat.o(76282);
        return filePath;
    }

    void setCreateTime(long createTime) {
        AppMethodBeat.i(76285);
        this.createTime = createTime;
        notifyChange(ValueType.LONG, TaskDefinitions.TaskColumn.CREATE_TIME.columnName, createTime);
        AppMethodBeat.o(76285);
    }

    void setHost(String host) {
        AppMethodBeat.i(76289);
        this.host = host;
        notifyChange(ValueType.STRING, TaskDefinitions.TaskColumn.HOST.columnName, host);
        AppMethodBeat.o(76289);
    }

    /**
     * Reported on each call; reset sets it back to 0.
     */
    void setStage(int stage) {
        AppMethodBeat.i(76269);
        this.stage = stage;
        notifyChange(ValueType.INT, TaskDefinitions.TaskColumn.STAGE.columnName, stage);
        AppMethodBeat.o(76269);
    }

    /**
     * Unlike the other setters, stores the value without notifying the listener.
     */
    void setFileLimit(long fileLimit) {
        this.fileLimit = fileLimit;
    }

    void setRunPath(String runPath) {
        AppMethodBeat.i(76266);
        this.runPath = runPath;
        notifyChange(ValueType.STRING, TaskDefinitions.TaskColumn.RUN_PATH.columnName, runPath);
        AppMethodBeat.o(76266);
    }

    void setRealPath(String realPath) {
        AppMethodBeat.i(76265);
        this.realPath = realPath;
        notifyChange(ValueType.STRING, TaskDefinitions.TaskColumn.REAL_PATH.columnName, realPath);
        AppMethodBeat.o(76265);
    }

    /**
     * Includes the id, url, file and folder names, business id, priority, sizes and state fields.
     * Paths other than folderPath, hashes and tags are left out.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(76312);
        String result = "TASK_ID=[" + taskId + "], url='" + url + '\''
                + ", fileName='" + fileName + '\''
                + ", folderPath='" + folderPath + '\''
                + ", businessId='" + businessId + '\''
                + ", priority=" + priority
                + ", fileSize=" + fileSize
                + ", downloadStatus=" + downloadStatus
                + ", downloadedSize=" + downloadedSize
                + ", progress=" + progress
                + ", pauseReason=" + pauseReason
                + ", errorDetail=" + errorDetail
                + ", networkPolicy=" + networkPolicy;
        AppMethodBeat.o(76312);
        return result;
    }

    /**
     * Builder class for {@link DownloadTask} objects.
     */
    public static final class Builder {
        /**
         * Each field mirrors the task field of the same name, and build copies every one of them
         * across.
         */
        int taskId;
        String url;
        DownloadListener2 listener;
        private String fileName;
        String folderPath;
        String cacheFolder;
        String cachePath;
        private String businessId;
        private Priority2 priority;
        private String md5;
        private String host;
        private String localMd5;
        private long fileSize;
        private DownloadStatus downloadStatus;
        private long downloadedSize;
        private int progress;
        private PauseReason pauseReason;
        private DownloadError errorDetail;
        private NetworkPolicy networkPolicy;
        private DownloadMode downloadMode;
        private String taskTag;
        private String fileSuffix;
        private String tag;
        private String cookie;
        private boolean resumable;
        private DetectResult detectResult;
        private String realPath;
        private String runPath;
        private int stage;
        private long fileLimit;
        private String eTag;
        private String remoteMd5;
        private long remoteFileSize;
        private long doneTime;
        private long createTime;
        private List<String> backupUrls;
        private Map<String, String> headers;
        private String extraTag;
        private String extraInfo;

        /**
         * Creates a builder for a task with the given listener, id and URL.
         */
        Builder(DownloadListener2 listener, int taskId, String url) {
            AppMethodBeat.i(76051);
            // Defaults for callers that set nothing else: NORMAL priority and mode, NONE for
            // status, pause reason and detect result, and network policy WIFI. Numbers start at 0
            // and other references at null.
            priority = Priority2.NORMAL;
            downloadMode = DownloadMode.NORMAL;
            downloadStatus = DownloadStatus.NONE;
            pauseReason = PauseReason.NONE;
            detectResult = DetectResult.NONE;
            networkPolicy = NetworkPolicy.WIFI;
            this.listener = listener;
            this.taskId = taskId;
            this.url = url;
            AppMethodBeat.o(76051);
        }

        public Builder withProgress(int progress) {
            this.progress = progress;
            return this;
        }

        /**
         * DefaultTaskFactory passes the current time here; left unset, it stays 0.
         */
        public Builder withCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder withDetectResult(DetectResult detectResult) {
            this.detectResult = detectResult;
            return this;
        }

        public Builder withNetworkPolicy(NetworkPolicy networkPolicy) {
            this.networkPolicy = networkPolicy;
            return this;
        }

        public Builder withErrorDetail(DownloadError error) {
            this.errorDetail = error;
            return this;
        }

        public Builder withPriority(Priority2 priority) {
            this.priority = priority;
            return this;
        }

        public Builder withDownloadStatus(DownloadStatus downloadStatus) {
            this.downloadStatus = downloadStatus;
            return this;
        }

        public Builder withDownloadMode(DownloadMode downloadMode) {
            this.downloadMode = downloadMode;
            return this;
        }

        public Builder withPauseReason(PauseReason pauseReason) {
            this.pauseReason = pauseReason;
            return this;
        }

        public Builder withBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        /**
         * Stays false when this is not called.
         */
        public Builder withResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        /**
         * Assigns fields directly instead of using the task's setters, so the listener hears
         * nothing about initial values. A null passed to withDownloadStatus, withPauseReason or
         * withDetectResult is kept rather than rejected. The headers map and backup url list are
         * shared with the caller, not copied, and each call creates a new task from the current
         * values.
         */
        public DownloadTask build() {
            AppMethodBeat.i(76123);
            DownloadTask downloadTask = new DownloadTask(listener, taskId, url);
            downloadTask.fileName = fileName;
            downloadTask.downloadStatus = downloadStatus;
            downloadTask.downloadedSize = downloadedSize;
            downloadTask.progress = progress;
            downloadTask.pauseReason = pauseReason;
            downloadTask.errorDetail = errorDetail;
            downloadTask.createTime = createTime;
            downloadTask.doneTime = doneTime;
            downloadTask.remoteFileSize = remoteFileSize;
            downloadTask.remoteMd5 = remoteMd5;
            downloadTask.eTag = eTag;
            downloadTask.detectResult = detectResult;
            downloadTask.realPath = realPath;
            downloadTask.runPath = runPath;
            downloadTask.stage = stage;
            downloadTask.fileLimit = fileLimit;
            downloadTask.host = host;
            downloadTask.cookie = cookie;
            downloadTask.resumable = resumable;
            downloadTask.networkPolicy = networkPolicy;
            downloadTask.downloadMode = downloadMode;
            downloadTask.taskTag = taskTag;
            downloadTask.fileSuffix = fileSuffix;
            downloadTask.extraTag = extraTag;
            downloadTask.cacheFolder = cacheFolder;
            downloadTask.tag = tag;
            downloadTask.headers = headers;
            downloadTask.extraInfo = extraInfo;
            downloadTask.folderPath = folderPath;
            downloadTask.businessId = businessId;
            downloadTask.localMd5 = localMd5;
            downloadTask.fileSize = fileSize;
            downloadTask.priority = priority;
            downloadTask.cachePath = cachePath;
            downloadTask.md5 = md5;
            downloadTask.backupUrls = backupUrls;
            AppMethodBeat.o(76123);
            return downloadTask;
        }

        /**
         * true gives ALL_NETWORK and false gives WIFI. This and withNetworkPolicy write the same
         * field, so the later call wins.
         */
        public Builder withAllNetwork(boolean isAllow) {
            this.networkPolicy = isAllow ? NetworkPolicy.ALL_NETWORK : NetworkPolicy.WIFI;
            return this;
        }

        public Builder withStage(int stage) {
            this.stage = stage;
            return this;
        }

        public Builder withDoneTime(long doneTime) {
            this.doneTime = doneTime;
            return this;
        }

        public Builder withCacheFolder(String cacheFolder) {
            this.cacheFolder = cacheFolder;
            return this;
        }

        public Builder withDownloadedSize(long downloadedSize) {
            this.downloadedSize = downloadedSize;
            return this;
        }

        public Builder withETag(String eTag) {
            this.eTag = eTag;
            return this;
        }

        public Builder withFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder withLocalMd5(String localMd5) {
            this.localMd5 = localMd5;
            return this;
        }

        public Builder withRemoteFileSize(long remoteFileSize) {
            this.remoteFileSize = remoteFileSize;
            return this;
        }

        public Builder withMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder withFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder withFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public Builder withHost(String host) {
            this.host = host;
            return this;
        }

        public Builder withTaskTag(String taskTag) {
            this.taskTag = taskTag;
            return this;
        }

        public Builder withExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder withRealPath(String realPath) {
            this.realPath = realPath;
            return this;
        }

        public Builder withCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder withRemoteMd5(String remoteMd5) {
            this.remoteMd5 = remoteMd5;
            return this;
        }

        public Builder withCookie(String cookie) {
            this.cookie = cookie;
            return this;
        }

        public Builder withRunPath(String runPath) {
            this.runPath = runPath;
            return this;
        }

        public Builder withExtraTag(String extraTag) {
            this.extraTag = extraTag;
            return this;
        }

        public Builder withFileSuffix(String fileSuffix) {
            this.fileSuffix = fileSuffix;
            return this;
        }

        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withBackupUrls(List<String> backupUrls) {
            this.backupUrls = backupUrls;
            return this;
        }

        public Builder withHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }
    }

}
