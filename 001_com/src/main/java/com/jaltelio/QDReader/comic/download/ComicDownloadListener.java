package com.jaltelio.QDReader.comic.download;

import com.jaltelio.QDReader.comic.entity.ComicSection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The events of the comic section downloads (ComicDownloadManager), heard by the screens that
 * registered with ComicPlugin.addDownloadListener. Each event is for every comic: a listener checks
 * the section's comicId. Events come on the main thread.
 */
public abstract class ComicDownloadListener {

    /**
     * The sections of a comic with their download records, keyed by section id; hasRecords is true
     * when the records were read (queryComicSections), false when a task list was only changed.
     */
    public abstract void onComicSectionsLoaded(HashMap<String, ComicSection> sections, boolean hasRecords);

    /** A section starts downloading. */
    public abstract void onComicSectionTaskDownload(ComicSection section);

    /** A section is downloaded; size is the number of bytes kept for it. */
    public abstract void onComicSectionTaskComplete(ComicSection section, long size);

    /** A section failed with the error code and message. */
    public abstract void onComicSectionTaskError(ComicSection section, int errorCode, String errorMsg);

    /** Progress of a section: its page count, the bytes to load and the bytes loaded. */
    public abstract void onComicSectionTaskProgress(ComicSection section, int pageCount, long totalSize, long downloadedSize);

    /** A section was stopped; removed is true when its task was dropped, not only paused. */
    public abstract void onComicSectionTaskPause(ComicSection section, boolean removed);

    /** No task is left waiting or running. */
    public abstract void onComicDownloadBatchEnd();

    /**
     * The list of running downloads changed; isMax is true when the queue is full. Listeners that
     * show no download list leave it as it is.
     */
    public void onComicTaskListChanged(ArrayList<ComicDownloadInfo> downloadInfos, boolean isMax) {
    }
}
