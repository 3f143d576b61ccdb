package com.jaltelio.QDReader.core;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects items in memory and, in batches, hands them to save (which writes them to a file) and
 * then calls upload (which sends what the files hold), both on one background thread of the
 * uploader, in order.
 */
public abstract class BatchUploader<T> {

    private static final int BATCH_SIZE = 20;

    private final ArrayList<T> pending = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    protected abstract void save(ArrayList<T> items);

    protected abstract void upload();

    public void add(T item) {
        if (item == null) {
            return;
        }
        boolean full;
        synchronized (pending) {
            pending.add(item);
            full = pending.size() >= BATCH_SIZE;
        }
        if (full) {
            flush();
        }
    }

    /** Saves what is pending, then uploads. */
    public void flush() {
        final ArrayList<T> batch;
        synchronized (pending) {
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                save(batch);
                upload();
            }
        });
    }
}
