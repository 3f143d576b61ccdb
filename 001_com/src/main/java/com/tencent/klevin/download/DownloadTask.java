/*
 * Immutable snapshot of one download: the request fields of DownloadInfo2 together with run-time
 * state such as thread count, start and end time, retry count, a DownloadStatus, a resumable flag
 * and a DownloadError. Instances come from DownloadTaskBuilder, which sets no defaults, so any
 * field that is not set stays null, 0 or false. getFilePath joins the folder and file name, and
 * exists3 uses that path to check the disk.
 */
package com.tencent.klevin.download;

import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DownloadTask {

    public final String url;
    public final String fileName;

    //下载的文件夹路径
    public final String folderPath;
    public final String businessId;
    public final Priority2 priority;
    public final String extra;
    public final long fileSize;
    public final Map<String, String> extMap;
    public final List<String> mirrorUrls;
    public final DownloadMode downloadType;
    public final int threadCount;
    /**
     * Holds a PauseReason value; it is null unless setDownloadPolicy was called.
     */
    public final PauseReason downloadPolicy;
    /**
     * startTime and endTime are copied as given; the builder does not check that endTime comes
     * after startTime.
     */
    public final long startTime;
    public final long endTime;
    public final int retryCount;
    /**
     * Holds a DownloadStatus value, whatever the field name suggests, and is null if the builder
     * never set one.
     */
    public final DownloadStatus listener;
    public final boolean resumable;
    /**
     * Null unless the builder was given an error through setError.
     */
    public final DownloadError error;
    public final String tag;

    private DownloadTask(String url,
                         String fileName,
                         String folderPath,
                         String businessId,
                         Priority2 priority,
                         String extra,
                         long fileSize,
                         Map<String, String> extMap,
                         List<String> mirrorUrls,
                         DownloadMode downloadType,
                         int threadCount,
                         PauseReason downloadPolicy,
                         long startTime,
                         long endTime,
                         int retryCount,
                         DownloadStatus listener,
                         boolean resumable,
                         DownloadError error,
                         String tag) {
        this.url = url;
        this.fileName = fileName;
        this.folderPath = folderPath;
        this.businessId = businessId;
        this.priority = priority;
        this.extra = extra;
        this.fileSize = fileSize;
        this.resumable = resumable;
        this.extMap = extMap;
        this.mirrorUrls = mirrorUrls;
        this.downloadType = downloadType;
        this.threadCount = threadCount;
        this.downloadPolicy = downloadPolicy;
        this.startTime = startTime;
        this.endTime = endTime;
        this.retryCount = retryCount;
        this.listener = listener;
        this.error = error;
        this.tag = tag;
    }

    /**
     * A null or empty folderPath yields an empty string rather than a path. Otherwise the folder
     * and name are joined with one slash and no normalising: /sdcard/dl with a.apk gives
     * /sdcard/dl/a.apk, while a folder that ends in a slash gives a doubled slash.
     */
    public String getFilePath(){
        if (TextUtils.isEmpty(folderPath)){
            return "";
        }

        return folderPath+"/"+fileName;
    }

    /**
     * When getFilePath returns an empty string, java.io.File treats it as an empty path and exists
     * returns false, so a task without a folder never counts as present.
     */
    public boolean exists3() {
        File file = new File(getFilePath());
        return file.exists();
    }

    /**
     * Unlike DownloadInfoBuilder, it applies no defaults: priority and downloadType stay null
     * unless set.
     */
    public static final class DownloadTaskBuilder {
        private String url;
        private String fileName;
        private String folderPath;
        private String businessId;
        private Priority2 priority;
        private String extra;
        private long fileSize;
        private Map<String, String> extMap;
        private List<String> mirrorUrls;
        private DownloadMode downloadType;
        private int threadCount;
        private PauseReason downloadPolicy;
        private long startTime;
        private long endTime;
        private int retryCount;
        private DownloadStatus listener;
        private boolean resumable;
        private DownloadError error;
        private String tag;

        public DownloadTaskBuilder() {
           
        }

        public DownloadTaskBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public DownloadTaskBuilder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public DownloadTaskBuilder setError(DownloadError error) {
            this.error = error;
            return this;
        }

        public DownloadTaskBuilder setPriority(Priority2 priority) {
            this.priority = priority;
            return this;
        }

        public DownloadTaskBuilder setListener(DownloadStatus listener) {
            this.listener = listener;
            return this;
        }

        public DownloadTaskBuilder setDownloadType(DownloadMode downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        public DownloadTaskBuilder setDownloadPolicy(PauseReason downloadPolicy) {
            this.downloadPolicy = downloadPolicy;
            return this;
        }

        public DownloadTaskBuilder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public DownloadTaskBuilder setMirrorUrls(List<String> mirrorUrls) {
            this.mirrorUrls = mirrorUrls;
            return this;
        }

        public DownloadTaskBuilder setExtMap(Map<String, String> extMap) {
            this.extMap = extMap;
            return this;
        }

        public DownloadTaskBuilder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        /**
         * Makes no checks and passes every field positionally. Many neighbouring parameters share
         * a type (String, long, int), so keep this list in the constructor's order when adding or
         * moving a field. Each call yields a new task, but the extMap and mirrorUrls references
         * are shared with any earlier task built from this builder.
         */
        public DownloadTask build() {
            return new DownloadTask(url,
                    fileName,
                    folderPath,
                    businessId,
                    priority,
                    extra,
                    fileSize,
                    extMap,
                    mirrorUrls,
                    downloadType,
                    threadCount,
                    downloadPolicy,
                    startTime,
                    endTime,
                    retryCount,
                    listener,
                    resumable,
                    error,
                    tag);
        }

        public DownloadTaskBuilder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public DownloadTaskBuilder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public DownloadTaskBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public DownloadTaskBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public DownloadTaskBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }


        public DownloadTaskBuilder setFolderPath(String folderPath) {
            this.folderPath = folderPath;
            return this;
        }

        public DownloadTaskBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Without this call the built task has a null url.
         */
        public DownloadTaskBuilder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
