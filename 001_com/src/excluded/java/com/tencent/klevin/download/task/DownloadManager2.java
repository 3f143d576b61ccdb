/*
 * Implements the download API. Start, pause and delete requests go to the scheduler as task
 * objects, while lookups and listener changes run at once on the caller's thread against the store
 * and the environment's listener manager. The environment and the store are shared by the
 * scheduler, so anything done here through them is visible to queued work. Each method wraps its
 * body in AppMethodBeat i/o calls that carry a per-method id.
 */
package com.tencent.klevin.download.task;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.DownloadApi;
import com.tencent.klevin.download.DownloadConfig;
import com.tencent.klevin.download.DownloadInfo2;
import com.tencent.klevin.download.DownloadListener2;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.core.DownloadEnvironment;
import com.tencent.klevin.download.db.DownloadDatabase;
import com.tencent.klevin.download.db.DownloadStore;
import com.tencent.klevin.net.network.NetworkType;
import com.tencent.klevin.download.util.CommonUtils;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

/**
 * Entry point of the download API. Requests are checked on the caller's thread and then posted to
 * the scheduler, so a return of 0 only means the work was queued.
 */
public class DownloadManager2 implements DownloadApi {

    private final DownloadEnvironment environment;
    /**
     * Turns stored tasks into the public DownloadTask snapshots returned by the two
     * getTaskSnapshot methods; the same instance is also handed to the store.
     */
    private final TaskBuilderFactory infoMapper;

    /**
     * Package-private, unlike the fields above, so other classes in this package can reach the
     * store and scheduler.
     */
    final DownloadStore store;
    final DownloadController scheduler;

    public DownloadManager2(Context context, DownloadConfig config) {
        AppMethodBeat.i(77869);
        // Created first because the scheduler below takes it. infoMapper must likewise exist
        // before the store that receives it.
        environment = new DownloadContext(context, config);
        infoMapper = new DefaultTaskFactory();
        store = DownloadDatabase.getInstance(context, infoMapper, new DownloadObserver());
        scheduler = new DownloadScheduler(environment, store);
        AppMethodBeat.o(77869);
    }


    /**
     * Returns 0 when the URL can be used, else a negative code: -10024 for empty, -10025 for
     * neither http nor https, -10027 for no network. Checks run in that order, so a bad URL is
     * reported even when offline.
     */
    private int checkUrl(String url) {
        AppMethodBeat.i(77875);
        if (TextUtils.isEmpty(url)) {
            Logger2.errorMessage("KLEVINSDK_DOWNLOAD::Manager", "START_DOWNLOAD ERR code=[-10024]");
            // Every return path closes the AppMethodBeat.i above with a matching o call. Keep that
            // pairing when adding an exit.
            AppMethodBeat.o(77875);
            return -10024;
        }

        if (!CommonUtils.isHttpUrl(url) && !CommonUtils.isHttpsUrl(url)) {
            Logger2.errorMessage("KLEVINSDK_DOWNLOAD::Manager", "START_DOWNLOAD ERR code=[-10025]");
            AppMethodBeat.o(77875);
            return -10025;
        }

        // Reads the network state only at request time; losing the network after the task is
        // queued is not caught here.
        NetworkType type = environment.getNetworkMonitor().getCurrentNetworkType();
        if (type == NetworkType.NO_NETWORK) {
            Logger2.errorMessage("KLEVINSDK_DOWNLOAD::Manager", "START_DOWNLOAD ERR code=[-10027]");
            AppMethodBeat.o(77875);
            return -10027;
        }

        AppMethodBeat.o(77875);
        return 0;
    }

    private void submitTask(DownloadInfo2 downloadInfo) {
        AppMethodBeat.i(77878);
        // Posting returns nothing, so a failure inside the queued task cannot change the 0 that
        // the public methods return.
        scheduler.post(new StartDownloadTask(this, downloadInfo));
        AppMethodBeat.o(77878);
    }

    @Override
    public int startDownload(DownloadInfo2 downloadInfo) {
        AppMethodBeat.i(77905);
        Logger2.debug("KLEVINSDK_DOWNLOAD::Manager",
                "START_DOWNLOAD called with: downloadInfo = [" + downloadInfo + "]");
        // -10026 is returned only here, so startDownloadByUrl never reports it.
        if (downloadInfo == null) {
            Logger2.errorMessage("KLEVINSDK_DOWNLOAD::Manager", "START_DOWNLOAD ERR code=[-10026]");
            AppMethodBeat.o(77905);
            return -10026;
        }
        // Reads downloadInfo.fileName, so it must stay after the null check.
        ARMLog.i("DOWNLOAD_TRACKING", downloadInfo.fileName + "--download start time : " + System.currentTimeMillis());

        int code = checkUrl(downloadInfo.url);
        if (code != 0) {
            AppMethodBeat.o(77905);
            return code;
        }
        submitTask(downloadInfo);
        AppMethodBeat.o(77905);
        return 0;
    }

    @Override
    public int startDownloadByUrl(String url, String fileName) {
        AppMethodBeat.i(77892);
        Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "START_DOWNLOAD called with: url = [" + url + "]");

        int code = checkUrl(url);
        if (code != 0) {
            AppMethodBeat.o(77892);
            return code;
        }
        // Downloads started by URL always require Wi-Fi, while startDownload keeps whatever the
        // caller's DownloadInfo2 sets. fileName is passed through unchecked.
        DownloadInfo2.DownloadInfoBuilder builder = new DownloadInfo2.DownloadInfoBuilder(url)
                .setFileName(fileName)
                .setNeedWifi(true);

        submitTask(builder.build());
        AppMethodBeat.o(77892);
        return 0;
    }

    @Override
    public com.tencent.klevin.download.DownloadTask getTaskSnapshot(String url) {
        AppMethodBeat.i(77929);
        com.tencent.klevin.download.DownloadTask task = null;
        // The lookup runs on the caller's thread rather than through the scheduler, so a start
        // that is still queued may not be found yet. Returns null when no task matches.
        DownloadTask t = store.findTask(url);
        if (t != null) {
            task = infoMapper.toTaskInfo(t);
        }
        AppMethodBeat.o(77929);
        return task;
    }

    @Override
    public void addListener(DownloadListener2 listener) {
        AppMethodBeat.i(77937);
        Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "ADD_LISTENER called with: listener = [" + listener + "]");
        // The listener manager belongs to the environment that the scheduler also holds, so
        // listeners added here see events from scheduled work.
        environment.getListenerManager().addListener(listener);
        AppMethodBeat.o(77937);
    }

    @Override
    public com.tencent.klevin.download.DownloadTask getTaskSnapshotByUrl(String url, String fileName) {
        AppMethodBeat.i(77923);
        com.tencent.klevin.download.DownloadTask task = null;
        // Matches on both url and fileName, unlike getTaskSnapshot, which uses url alone.
        DownloadTask t = store.findTask(url, fileName);
        if (t != null) {
            task = infoMapper.toTaskInfo(t);
        }
        AppMethodBeat.o(77923);
        return task;
    }

    @Override
    public List<DownloadTask> getAllTasks() {
        AppMethodBeat.i(77933);
        // Returns the store's DownloadTask objects from this package as they are, without the
        // infoMapper conversion used by the snapshot methods.
        List<DownloadTask> taskList = store.findAllTasks();
        AppMethodBeat.o(77933);
        return taskList;
    }

    @Override
    public void removeListener(DownloadListener2 listener) {
        AppMethodBeat.i(77942);
        Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "REMOVE_LISTENER called with: listener = [" + listener + "]");
        environment.getListenerManager().removeListener(listener);
        AppMethodBeat.o(77942);
    }

    @Override
    public void clearListeners() {
        AppMethodBeat.i(77951);
        environment.getListenerManager().clearListeners();
        AppMethodBeat.o(77951);
    }

    @Override
    public void pauseDownload(String url, String fileName) {
        AppMethodBeat.i(77911);
        Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "PAUSE_DOWNLOAD called with: url = [" + url + "]");
        // A null or empty url is dropped without any error, because the method is void; fileName
        // is not checked.
        if (!TextUtils.isEmpty(url)) {
            scheduler.post(new PauseDownloadTask(this, url, fileName));
        }
        AppMethodBeat.o(77911);
    }

    @Override
    public void deleteDownload(String url, String fileName) {
        AppMethodBeat.i(77917);
        Logger2.debug("KLEVINSDK_DOWNLOAD::Manager", "DELETE_DOWNLOAD called with: url = [" + url + "]");
        // Same rule as pauseDownload: an empty url means nothing is queued and nothing is
        // reported.
        if (!TextUtils.isEmpty(url)) {
            scheduler.post(new DeleteDownloadTask(this, url, fileName));
        }
        AppMethodBeat.o(77917);
    }

    @Override
    public void shutdown() {
        AppMethodBeat.i(77944);
        if (scheduler != null) {
            // Only the scheduler is stopped; listeners and the store are left as they are.
            scheduler.shutdown();
        }
        AppMethodBeat.o(77944);
    }

    @Override
    public void markInstalled(int taskId) {
        AppMethodBeat.i(77947);
        // Runs right away on the caller's thread, not through the scheduler. An unknown taskId is
        // ignored.
        DownloadTask t = store.findTask(taskId);
        if (t != null) {
            // The status is changed on the found object and listeners are notified; nothing here
            // writes the change back to the store.
            t.setDownloadStatus(DownloadStatus.INSTALLED);
            environment.getListenerManager().notifyStatusChanged(DownloadStatus.INSTALLED, t);
        }
        AppMethodBeat.o(77947);
    }
}
