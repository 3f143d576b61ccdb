package com.jaltelio.QDReader.comic.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.comic.download.cache.DalsaTorFileUtil;
import com.jaltelio.QDReader.comic.entity.ComicHistory;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.ComicSectionInfo;
import com.jaltelio.QDReader.comic.entity.DownloadHistory;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The comic section downloads of the signed-in user. Sections are queued (addSectionTasks) and
 * downloaded one at a time on one thread: a section's content is saved into its folder
 * (DalsaTorFileUtil.getSectionPath) for reading offline. Each section's state is kept in its
 * download record (DalsaTorManager), so the counts (getDownloadProgress) and the records
 * (queryComicSections) outlive the process. The events go to the listeners registered with
 * ComicPlugin.addDownloadListener.
 */
public class ComicDownloadManager {

    /** Record states: queued, downloading, stopped, failed, downloaded. */
    public static final int STATUS_WAITING = 100;
    public static final int STATUS_DOWNLOADING = 101;
    public static final int STATUS_PAUSED = 102;
    public static final int STATUS_FAILED = 103;
    public static final int STATUS_DOWNLOADED = 104;

    /** DownloadProgress.state of a comic with a section downloading, and of one with none. */
    public static final int STATE_DOWNLOADING = 101;
    public static final int STATE_IDLE = 0;

    private static final String CONTENT_FILE = "content";

    private static volatile ComicDownloadManager instance;

    /** The events go to the screens on the main thread, where they touch their views. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private interface ListenerCall {
        void on(ComicDownloadListener listener);
    }

    /** The queued and running sections, by comicId/sectionId, in the order they were added. */
    private final LinkedHashMap<String, ComicSection> tasks = new LinkedHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private boolean running;
    /** The section being downloaded; currentStopped is set when it is stopped meanwhile. */
    private ComicSection current;
    private volatile boolean currentStopped;

    public static ComicDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ComicDownloadManager.class) {
                if (instance == null) {
                    instance = new ComicDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queues the sections for download; with paused true they are only recorded as stopped, to be
     * started by a later call. Sections already downloaded are skipped.
     */
    public void addSectionTasks(Collection<ComicSection> sections, boolean paused) {
        DalsaTorManager store = getStore();
        if (sections == null || store == null) {
            return;
        }
        int userId = getUserId();
        HashMap<String, ComicSection> added = new HashMap<>();
        synchronized (this) {
            for (ComicSection section : sections) {
                if (section == null || section.comicId == null || section.sectionId == null) {
                    continue;
                }
                DownloadHistory history = store.getDownloadHistory(section.comicId, section.sectionId, userId);
                if (history != null && history.status == STATUS_DOWNLOADED) {
                    continue;
                }
                if (history == null) {
                    history = new DownloadHistory();
                    history.uin = String.valueOf(userId);
                    history.historyComicId = section.comicId;
                    history.historySectionId = section.sectionId;
                }
                history.status = paused ? STATUS_PAUSED : STATUS_WAITING;
                history.errorCode = 0;
                history.errorMsg = null;
                history.sectionIndex = section.sectionIndex;
                history.historyUpdatetime = System.currentTimeMillis();
                store.saveDownloadHistory(history);
                section.downloadHistory = history;
                section.isExistDownloadHistory = true;
                if (!paused) {
                    tasks.put(key(section.comicId, section.sectionId), section);
                }
                added.put(section.sectionId, section);
            }
        }
        if (!added.isEmpty()) {
            dispatch(listener -> {
                listener.onComicSectionsLoaded(added, false);
            });
        }
        startNext();
    }

    /**
     * Reads the user's download records of the comic and reports them, by section id, through
     * onComicSectionsLoaded.
     */
    public void queryComicSections(String comicId) {
        DalsaTorManager store = getStore();
        if (store == null || comicId == null) {
            return;
        }
        HashMap<String, ComicSection> sections = new HashMap<>();
        Map<String, ComicSectionInfo> infos = new HashMap<>();
        ComicHistory comicHistory = store.getComicHistory(comicId);
        if (comicHistory != null && comicHistory.sectionInfos != null) {
            for (ComicSectionInfo info : comicHistory.sectionInfos) {
                infos.put(info.getSectionId(), info);
            }
        }
        for (DownloadHistory history : store.getDownloadHistories(comicId, getUserId())) {
            ComicSection section;
            synchronized (this) {
                section = tasks.get(key(comicId, history.historySectionId));
            }
            if (section == null) {
                section = new ComicSection();
                section.comicId = comicId;
                section.sectionId = history.historySectionId;
                section.sectionIndex = history.sectionIndex;
                section.size = history.size;
                ComicSectionInfo info = infos.get(history.historySectionId);
                if (info != null) {
                    section.name = info.getSectionName();
                    section.pageCount = info.getPageCount();
                    section.updateTime = info.getUpdateTime();
                }
            }
            section.downloadHistory = history;
            section.isExistDownloadHistory = true;
            sections.put(section.sectionId, section);
        }
        dispatch(listener -> {
            listener.onComicSectionsLoaded(sections, true);
        });
    }

    /**
     * The counts of the comic's sections by the state of their records. An update is a section
     * downloaded before the section list last changed it.
     */
    public DownloadProgress getDownloadProgress(String comicId) {
        DownloadProgress progress = new DownloadProgress();
        DalsaTorManager store = getStore();
        if (store == null || comicId == null) {
            return progress;
        }
        Map<String, Long> updateTimes = new HashMap<>();
        ComicHistory comicHistory = store.getComicHistory(comicId);
        if (comicHistory != null && comicHistory.sectionInfos != null) {
            for (ComicSectionInfo info : comicHistory.sectionInfos) {
                updateTimes.put(info.getSectionId(), info.getUpdateTime());
            }
        }
        for (DownloadHistory history : store.getDownloadHistories(comicId, getUserId())) {
            switch (history.status) {
                case STATUS_DOWNLOADING:
                    progress.downloadingCount++;
                    break;
                case STATUS_WAITING:
                case STATUS_PAUSED:
                    progress.waitingCount++;
                    break;
                case STATUS_FAILED:
                    progress.errorCount++;
                    break;
                case STATUS_DOWNLOADED:
                    progress.successCount++;
                    Long updateTime = updateTimes.get(history.historySectionId);
                    if (updateTime != null && updateTime > history.historyUpdatetime) {
                        progress.updateCount++;
                    }
                    break;
                default:
                    break;
            }
        }
        progress.pendingCount = progress.waitingCount;
        progress.failedCount = progress.errorCount;
        progress.downloadedCount = progress.successCount;
        progress.state = progress.downloadingCount > 0 ? STATE_DOWNLOADING : STATE_IDLE;
        return progress;
    }

    /**
     * Stops every queued and running section (reason 100: the network turned to mobile data).
     * Their records stay, stopped with the reason as error code, to be queued again.
     */
    public void stopTasks(int reason) {
        List<ComicSection> stopped = new ArrayList<>();
        synchronized (this) {
            stopped.addAll(tasks.values());
            tasks.clear();
            if (current != null) {
                currentStopped = true;
            }
        }
        DalsaTorManager store = getStore();
        for (ComicSection section : stopped) {
            if (store != null && section.downloadHistory != null && section.downloadHistory.status != STATUS_DOWNLOADED) {
                section.downloadHistory.status = STATUS_PAUSED;
                section.downloadHistory.errorCode = reason;
                store.saveDownloadHistory(section.downloadHistory);
            }
            dispatch(listener -> {
                listener.onComicSectionTaskPause(section, false);
            });
        }
    }

    /**
     * Another user signed in: the previous user's (lastUserId) queued and running sections are
     * dropped, their records stopped with the reason as error code.
     */
    public void onLoginChanged(int reason, String lastUserId) {
        if (TextUtils.isEmpty(lastUserId) || lastUserId.equals(String.valueOf(getUserId()))) {
            return;
        }
        List<ComicSection> dropped = new ArrayList<>();
        synchronized (this) {
            Iterator<ComicSection> iterator = tasks.values().iterator();
            while (iterator.hasNext()) {
                ComicSection section = iterator.next();
                if (section.downloadHistory != null && lastUserId.equals(section.downloadHistory.uin)) {
                    dropped.add(section);
                    iterator.remove();
                }
            }
            if (current != null && current.downloadHistory != null && lastUserId.equals(current.downloadHistory.uin)) {
                currentStopped = true;
            }
        }
        DalsaTorManager store = getStore();
        for (ComicSection section : dropped) {
            section.downloadHistory.status = STATUS_PAUSED;
            section.downloadHistory.errorCode = reason;
            if (store != null) {
                store.saveDownloadHistory(section.downloadHistory);
            }
            dispatch(listener -> {
                listener.onComicSectionTaskPause(section, true);
            });
        }
    }

    private synchronized void startNext() {
        if (running || tasks.isEmpty()) {
            return;
        }
        running = true;
        worker.execute(this::runTasks);
    }

    private void runTasks() {
        while (true) {
            ComicSection section;
            synchronized (this) {
                Iterator<ComicSection> iterator = tasks.values().iterator();
                if (!iterator.hasNext()) {
                    running = false;
                    current = null;
                    break;
                }
                section = iterator.next();
                current = section;
                currentStopped = false;
            }
            download(section);
            synchronized (this) {
                if (!currentStopped) {
                    tasks.remove(key(section.comicId, section.sectionId));
                }
            }
        }
        dispatch(listener -> {
            listener.onComicDownloadBatchEnd();
        });
    }

    /**
     * Saves the section's content into its folder and records the outcome.
     */
    private void download(ComicSection section) {
        DalsaTorManager store = getStore();
        DownloadHistory history = section.downloadHistory;
        if (store == null || history == null) {
            return;
        }
        history.status = STATUS_DOWNLOADING;
        store.saveDownloadHistory(history);
        dispatch(listener -> {
            listener.onComicSectionTaskDownload(section);
        });
        String folder = DalsaTorFileUtil.getSectionPath(Integer.parseInt(history.uin), section.comicId, section.sectionId);
        new File(folder).mkdirs();
        File file = new File(folder + CONTENT_FILE);
        QDHttpResp resp = new QDHttpClient.Builder().build()
                .downloadSync(Urls.getComicContentUrl(section.comicId, section.sectionId, getScreenWidth()), file.getPath(), false);
        // A section stopped while it was fetched is kept as stopped, to be queued again.
        synchronized (this) {
            if (currentStopped) {
                file.delete();
                history.status = STATUS_PAUSED;
                store.saveDownloadHistory(history);
                return;
            }
            tasks.remove(key(section.comicId, section.sectionId));
        }
        int errorCode = resp.getErrorCode();
        String errorMsg = resp.getErrorMessage();
        boolean success = resp.isSuccess() && file.exists();
        if (success) {
            // The content answers with Result and Message like the other comic requests.
            JSONObject json = readJson(file);
            if (json == null || json.optInt("Result", -1) != 0) {
                success = false;
                errorCode = json == null ? -1 : json.optInt("Result", -1);
                errorMsg = json == null ? null : json.optString("Message");
            }
        }
        history.historyUpdatetime = System.currentTimeMillis();
        if (success) {
            long size = file.length();
            history.status = STATUS_DOWNLOADED;
            history.size = size;
            history.downloadSize = size;
            history.percentage = 100;
            history.successNum = section.pageCount;
            history.errorCode = 0;
            history.errorMsg = null;
            section.size = size;
            store.saveDownloadHistory(history);
            dispatch(listener -> {
                listener.onComicSectionTaskProgress(section, section.pageCount, size, size);
                listener.onComicSectionTaskComplete(section, size);
            });
        } else {
            file.delete();
            history.status = STATUS_FAILED;
            history.errorCode = errorCode;
            history.errorMsg = errorMsg;
            store.saveDownloadHistory(history);
            final int code = errorCode;
            final String message = errorMsg;
            dispatch(listener -> {
                listener.onComicSectionTaskError(section, code, message);
            });
        }
    }

    private static JSONObject readJson(File file) {
        StringBuilder builder = new StringBuilder();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, n);
            }
            return new JSONObject(builder.toString());
        } catch (Exception e) {
            return null;
        }
    }

    private static String key(String comicId, String sectionId) {
        return comicId + "/" + sectionId;
    }

    private static ComicPlugin getPlugin() {
        return ComicConfigManager.getInstance().getConfig();
    }

    private static DalsaTorManager getStore() {
        ComicPlugin plugin = getPlugin();
        return plugin == null ? null : (DalsaTorManager) plugin.getManager(1);
    }

    private static int getUserId() {
        ComicPlugin plugin = getPlugin();
        return plugin == null ? 0 : plugin.getUserId();
    }

    private static int getScreenWidth() {
        ComicPlugin plugin = getPlugin();
        Context context = plugin == null ? null : plugin.getContext();
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    private static List<ComicDownloadListener> getListeners() {
        ComicPlugin plugin = getPlugin();
        return plugin == null ? new ArrayList<>() : plugin.getDownloadListeners();
    }

    /**
     * Calls every registered listener on the main thread: at once when already there, else
     * posted in order.
     */
    private void dispatch(ListenerCall call) {
        final List<ComicDownloadListener> listeners = getListeners();
        if (listeners.isEmpty()) {
            return;
        }
        Runnable run = () -> {
            for (ComicDownloadListener listener : listeners) {
                call.on(listener);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }
}
