/*
 * Extends the base task with a task key, download byte counts, a start time and a queue level, and
 * keeps a set of weakly held listeners. Equality is decided by task key alone, replacing the base
 * class's url-and-priority test. The nested comparator orders tasks for a queue: higher vipLevel
 * first, then, for level 300, the later start time, then the smaller downloaded size.
 */
package com.jaltelio.QDReader.comic.download;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public abstract class DalsaTorAbstractTask extends QDAbsTask {
    private long downloadedSize;
    public HashSet<WeakReference<ComicDownloadListener>> listeners;
    private long startTime = 0;
    private long totalSize;
    /**
     * Read only by the nested comparator; 300, 200 and 100 are the levels it handles, and any
     * other shared level makes compare return -1.
     */
    protected int vipLevel = 200;

    public DalsaTorAbstractTask() {
        super();
        this.downloadedSize = 0;
        this.listeners = new HashSet<WeakReference<ComicDownloadListener>>();
        // Marks the task as type 2, replacing the base class default of 1.
        this.setTaskType(2);
    }

    public boolean equals(final Object o) {
        // TextUtils.equals counts two null keys as equal, so two tasks whose getTaskKey returns
        // null are equal.
        return o instanceof DalsaTorAbstractTask && TextUtils.equals(this.getTaskKey(), ((DalsaTorAbstractTask)o).getTaskKey());
    }

    public void addListener(final WeakReference<ComicDownloadListener> ref) {
        if (ref == null) {
            return;
        }
        final Set<WeakReference<ComicDownloadListener>> synchronizedSet = Collections.synchronizedSet(this.listeners);
        synchronized (this.listeners) {
            // The listener is read once up front; a reference whose listener is already collected
            // is never added.
            final ComicDownloadListener listener = ref.get();
            boolean found = false;
            for (final WeakReference<ComicDownloadListener> weakReference : synchronizedSet) {
                if (weakReference == null) {
                    continue;
                }
                final ComicDownloadListener existing = weakReference.get();
                // Duplicates are found by the listener's equals, not by reference identity, so a
                // second WeakReference to an equal listener is dropped; cleared entries already in
                // the set are skipped but left in place.
                if (listener != null && existing != null && listener.equals(existing)) {
                    found = true;
                    break;
                }
            }
            if (!found && listener != null) {
                this.listeners.add(ref);
            }
        }
    }

    public abstract void execute();

    public long getDownloadedSize() {
        return this.downloadedSize;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public abstract String getTaskKey();

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setDownloadedSize(final long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public void setTotalSize(final long totalSize) {
        this.totalSize = totalSize;
    }

    public static class VipComicTaskComparator implements Comparator<Object>
    {
        @Override
        public int compare(final Object o, final Object o2) {
            AppMethodBeat.i(101420);
            if (o instanceof DalsaTorAbstractTask && o2 instanceof DalsaTorAbstractTask) {
                final DalsaTorAbstractTask first = (DalsaTorAbstractTask)o;
                final DalsaTorAbstractTask second = (DalsaTorAbstractTask)o2;
                final int firstLevel = first.vipLevel;
                final int secondLevel = second.vipLevel;
                // higher level first
                if (firstLevel != secondLevel) {
                    if (firstLevel > secondLevel) {
                        AppMethodBeat.o(101420);
                        return -1;
                    }
                    AppMethodBeat.o(101420);
                    return 1;
                }
                else {
                    int n;
                    if (firstLevel == 300) {
                        // Between two level 300 tasks the later start time comes first; for
                        // example start times 2000 and 1000 give -1, putting the first argument
                        // ahead.
                        if (first.startTime != second.startTime) {
                            if (first.startTime > second.startTime) {
                                AppMethodBeat.o(101420);
                                return -1;
                            }
                            AppMethodBeat.o(101420);
                            return 1;
                        }
                        else {
                            // Equal start times fall back to downloaded size in ascending order,
                            // so the task with fewer bytes downloaded comes first.
                            n = Long.compare(first.getDownloadedSize(), second.getDownloadedSize());
                        }
                    }
                    else if (firstLevel == 200 || firstLevel == 100) {
                        n = Long.compare(first.getDownloadedSize(), second.getDownloadedSize());
                    }
                    else {
                        // Levels other than 300, 200 and 100 return -1 whichever argument comes
                        // first.
                        n = -1;
                    }
                    AppMethodBeat.o(101420);
                    return n;
                }
            }
            else {
                AppMethodBeat.o(101420);
                return -1;
            }
        }
    }
}
