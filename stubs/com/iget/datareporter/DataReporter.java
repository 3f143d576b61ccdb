// Stand-in for the iget data reporter (com.iget.datareporter; the real one keeps its queue in a
// native mmap file, which does not load here): a queue of records kept in
// <cachePath>/<uuid>.queue and handed to an IReport in batches of up to reportCount records, one
// batch at a time, every reportingInterval milliseconds. A batch leaves the queue when its upload
// succeeds; a failed one is offered again after retryInterval seconds. Records older than
// expiredTime seconds (0: never) are dropped, and the oldest are dropped while the queue is over
// fileMaxSize bytes. The real reporter's encryption of the file (secretKey) is not done.
package com.iget.datareporter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DataReporter {

    private static final class Record {
        final long time;
        final byte[] data;

        Record(long time, byte[] data) {
            this.time = time;
            this.data = data;
        }
    }

    private final File mFile;
    private final IReport mReport;
    private final ArrayDeque<Record> mQueue = new ArrayDeque<>();
    private final List<Record> mInFlight = new ArrayList<>();
    private long mInFlightKey = -1;
    private long mNextKey;
    private long mRetryAt;
    private long mExpiredTimeSec;
    private long mFileMaxSize = 20 * 1024;
    private int mReportCount = 10;
    private long mRetryIntervalSec = 5;
    private long mReportingIntervalMs = 10 * 1000;
    private ScheduledExecutorService mExecutor;

    private DataReporter(File file, IReport report) {
        mFile = file;
        mReport = report;
        load();
    }

    public static DataReporter makeDataReporter(String uuid, String cachePath, String secretKey, IReport report) {
        File dir = new File(cachePath);
        dir.mkdirs();
        return new DataReporter(new File(dir, uuid + ".queue"), report);
    }

    public synchronized void setExpiredTime(long seconds) {
        mExpiredTimeSec = seconds;
    }

    public synchronized void setFileMaxSize(long bytes) {
        mFileMaxSize = bytes;
    }

    public synchronized void setReportCount(int count) {
        mReportCount = Math.max(1, count);
    }

    public synchronized void setRetryInterval(long seconds) {
        mRetryIntervalSec = seconds;
    }

    public synchronized void setReportingInterval(long millis) {
        mReportingIntervalMs = millis;
    }

    public synchronized void start() {
        if (mExecutor != null) {
            return;
        }
        mExecutor = Executors.newSingleThreadScheduledExecutor();
        mExecutor.scheduleWithFixedDelay(this::tick, 0, Math.max(1, mReportingIntervalMs), TimeUnit.MILLISECONDS);
    }

    public synchronized void push(byte[] data) {
        mQueue.addLast(new Record(System.currentTimeMillis(), data));
        trim();
        save();
    }

    /** Offers the next batch at once, without waiting for the interval or a retry time. */
    public void reaWaken() {
        synchronized (this) {
            mRetryAt = 0;
            if (mExecutor == null) {
                return;
            }
        }
        mExecutor.execute(this::tick);
    }

    public synchronized void uploadSucess(long key) {
        if (key != mInFlightKey) {
            return;
        }
        mInFlight.clear();
        mInFlightKey = -1;
        save();
    }

    public synchronized void uploadFailed(long key) {
        if (key != mInFlightKey) {
            return;
        }
        for (int i = mInFlight.size() - 1; i >= 0; i--) {
            mQueue.addFirst(mInFlight.get(i));
        }
        mInFlight.clear();
        mInFlightKey = -1;
        mRetryAt = System.currentTimeMillis() + mRetryIntervalSec * 1000;
    }

    private void tick() {
        long key;
        byte[][] batch;
        synchronized (this) {
            if (mInFlightKey >= 0 || System.currentTimeMillis() < mRetryAt) {
                return;
            }
            trim();
            if (mQueue.isEmpty()) {
                return;
            }
            while (!mQueue.isEmpty() && mInFlight.size() < mReportCount) {
                mInFlight.add(mQueue.pollFirst());
            }
            key = mNextKey++;
            mInFlightKey = key;
            batch = new byte[mInFlight.size()][];
            for (int i = 0; i < batch.length; i++) {
                batch[i] = mInFlight.get(i).data;
            }
        }
        mReport.upload(key, batch);
    }

    private void trim() {
        if (mExpiredTimeSec > 0) {
            long oldest = System.currentTimeMillis() - mExpiredTimeSec * 1000;
            for (Iterator<Record> it = mQueue.iterator(); it.hasNext(); ) {
                if (it.next().time < oldest) {
                    it.remove();
                }
            }
        }
        long size = 0;
        for (Record r : mQueue) {
            size += r.data.length + 12;
        }
        while (size > mFileMaxSize && !mQueue.isEmpty()) {
            size -= mQueue.pollFirst().data.length + 12;
        }
    }

    /** Writes the queue, with the batch being uploaded first. */
    private void save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            for (Record r : mInFlight) {
                out.writeLong(r.time);
                out.writeInt(r.data.length);
                out.write(r.data);
            }
            for (Record r : mQueue) {
                out.writeLong(r.time);
                out.writeInt(r.data.length);
                out.write(r.data);
            }
        } catch (IOException e) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            out.write(bytes.toByteArray());
        } catch (IOException ignored) {
            // The queue stays in memory; the next change writes it again.
        }
    }

    private void load() {
        if (!mFile.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(mFile))) {
            while (in.available() > 0) {
                long time = in.readLong();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                mQueue.addLast(new Record(time, data));
            }
        } catch (IOException ignored) {
            // A damaged tail is dropped; the records read whole are kept.
        }
    }
}
