/*
 * Holds download state shared across the app in one lazily created singleton. It keeps the ordered
 * queue the service works through, a map of tasks keyed by URL, status and ready flags, and an
 * optional callback told about finished or cancelled downloads. Its fields are changed from the
 * service, its handler and other callers without locking; only getInstance is synchronized.
 */
package com.jaltelio.QDReader.Game.service;

import android.os.Handler;

import com.jaltelio.QDReader.Game.model.GamePlaceholder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadManager
{
    public static DownloadManager instance;
    private int progress;
    private GamePlaceholder statusListener;
    public DownloadCallback callback;
    private GameListener listener;
    private TaskObserver progressListener;
    public Handler handler;
    private boolean running = false;
    private String status = "";
    private boolean ready = true;
    private boolean cancelled = false;
    /**
     * Keyed by URL, so at most one task per URL is kept here.
     */
    private Map<String, DownloadTask2> tasks = new HashMap<>();
    /**
     * Ordered list the service walks by index; entries stay until the whole run ends and the list
     * is cleared.
     */
    public List<DownloadTask2> queue = new ArrayList<>();
    public boolean downloading = false;
    public boolean stopping = false;

    /**
     * A second task with the same URL replaces the earlier entry.
     */
    public final void addTask(DownloadTask2 downloadtask2)
    {
        tasks.put(downloadtask2.getUrl(), downloadtask2);
    }

    public final void removeTask(DownloadTask2 downloadtask2)
    {
        tasks.remove(downloadtask2.getUrl());
    }

    public final Map<String, DownloadTask2> getTasks()
    {
        return tasks;
    }

    public final void clearTasks()
    {
        tasks.clear();
    }

    public final boolean isReady()
    {
        return ready;
    }

    public final void setReady(boolean flag)
    {
        ready = flag;
    }

    public final boolean isCancelled()
    {
        return cancelled;
    }

    public final void resetCancelled()
    {
        cancelled = false;
    }

    public final String getStatus()
    {
        return status;
    }

    public final void setStatus(String s)
    {
        status = s;
        if (listener != null)
        {
            GameListener current = listener;
        }
    }

    public final void markStopped()
    {
        running = false;
    }

    public final void notifyCallback()
    {
        if (callback != null)
        {
            callback.onUpdate();
        }
    }

    /**
     * Synchronized so two threads calling it at once cannot each create their own instance.
     */
    public static synchronized DownloadManager getInstance()
    {
        if (instance == null)
        {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Marks every queued task whose URL equals s, including duplicates; the handler then skips
     * them when its index reaches them.
     */
    public final void markTaskCompleted(String s)
    {
        for (DownloadTask2 task : queue)
        {
            if (task.getUrl().equals(s))
            {
                task.markCompleted();
            }
        }
    }

    public final void setProgress(int i)
    {
        progress = i;
        if (progressListener != null)
        {
            TaskObserver observer = progressListener;
            GamePlaceholder placeholder = statusListener;
        }
    }
}
