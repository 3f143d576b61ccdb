package com.tencent.klevin.download.task;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.klevin.download.DownloadInfo2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.db.DownloadListener2;
import com.tencent.klevin.download.util.CommonUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

final class DefaultTaskFactory implements TaskBuilderFactory {

    /**
     * Returns null when the request is null or its url is empty, so callers must check the result.
     * The listener and task id go straight into the builder.
     */
    @Override
    public DownloadTask build(Context context, DownloadListener2 listener, int taskId, DownloadInfo2 downloadInfo) {
        AppMethodBeat.i(76362);
        DownloadTask task = null;
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.url)) {
            DownloadTask.Builder builder = createBuilder(listener, taskId, downloadInfo.url);

            String fileName = downloadInfo.fileName;
            // Only a non-empty name is sanitized; a null or empty name passes through unchanged,
            // and tempFileName below is derived from whatever this step leaves.
            if (!TextUtils.isEmpty(fileName)) {
                fileName = CommonUtils.sanitizeFileName(fileName);
            }
            String path = downloadInfo.folderPath;
            // Without a folder the file goes under the app's internal files directory, as
            // filesDir/klevin_download.
            if (TextUtils.isEmpty(path)) {
                path = new File(context.getFilesDir(), "klevin_download").getAbsolutePath();
            }
            String tag = CommonUtils.buildUniqueName(downloadInfo.url, taskId);
            // realPath starts as the url and createTime as the current time, the same values
            // DownloadTask.reset later restores.
            builder.withFileName(fileName)
                    .withTag(tag)
                    .withRealPath(downloadInfo.url)
                    .withFileSuffix(CommonUtils.tempFileName(fileName))
                    .withFolderPath(path)
                    .withBusinessId(downloadInfo.businessId)
                    .withPriority(downloadInfo.priority)
                    .withBusinessId(downloadInfo.businessId)
                    .withLocalMd5(downloadInfo.extra)
                    .withFileSize(downloadInfo.fileSize)
                    .withDownloadStatus(DownloadStatus.NONE)
                    .withHeaders(downloadInfo.extMap)
                    .withBackupUrls(downloadInfo.mirrorUrls)
                    .withAllNetwork(downloadInfo.needWifi)
                    .withTaskTag(downloadInfo.packageName)
                    .withCreateTime(System.currentTimeMillis())
                    .withDownloadMode(downloadInfo.downloadType);
            task = builder.build();
        }
        AppMethodBeat.o(76362);
        return task;
    }

    /**
     * Each call makes a new builder carrying the Builder constructor's defaults.
     */
    @Override
    public DownloadTask.Builder createBuilder(DownloadListener2 listener, int taskId, String url) {
        AppMethodBeat.i(76365);
        DownloadTask.Builder builder = new DownloadTask.Builder(listener, taskId, url);
        AppMethodBeat.o(76365);
        return builder;
    }

    /**
     * Returns null for a null task. Otherwise each getter's value goes to the setter on the same
     * line, and resumable is true for any network policy other than WIFI, such as ALL_NETWORK.
     */
    @Override
    public com.tencent.klevin.download.DownloadTask toDownloadTask(DownloadTask task) {
        AppMethodBeat.i(76382);
        com.tencent.klevin.download.DownloadTask downloadTask = null;
        if (task != null) {
            com.tencent.klevin.download.DownloadTask.DownloadTaskBuilder builder = new com.tencent.klevin.download.DownloadTask.DownloadTaskBuilder();
            builder.setThreadCount(task.getTaskId())
                    .setUrl(task.getUrl())
                    .setFileName(task.getFileName())
                    .setFolderPath(task.getFolderPath())
                    .setBusinessId(task.getBusinessId())
                    .setPriority(task.getPriority())
                    .setExtra(task.getLocalMd5())
                    .setStartTime(task.getFileLimit())
                    .setRetryCount(task.getProgress())
                    .setFileSize(task.getRemoteFileSize())
                    .setDownloadType(task.getDownloadMode())
                    .setEndTime(task.getDownloadedSize())
                    .setDownloadPolicy(task.getPauseReason())
                    .setExtMap(task.getHeaders())
                    .setMirrorUrls(task.getBackupUrls())
                    .setListener(task.getDownloadStatus())
                    .setTag(task.getTaskTag())
                    .setResumable(task.getNetworkPolicy() != NetworkPolicy.WIFI)
                    .setError(task.getErrorDetail());
            downloadTask = builder.build();
        }
        AppMethodBeat.o(76382);
        return downloadTask;
    }
}
