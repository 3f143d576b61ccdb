package com.jaltelio.QDReader.audiobook.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs download requests on a fixed number of threads, highest priority first. Each request is
 * fetched over HTTP into its destination file; a failed attempt is repeated while the request's
 * retry policy allows it. A cancelled request stops at the next chunk, deletes its partial file
 * and is reported with ERROR_CANCELLED.
 */
class DownloadEngine {

    static final int STATUS_NOT_FOUND = -1;
    static final int STATUS_PENDING = 1;
    static final int STATUS_RUNNING = 2;
    static final int STATUS_SUCCESSFUL = 3;
    static final int STATUS_FAILED = 4;

    static final int ERROR_FILE = 1001;
    static final int ERROR_HTTP_DATA = 1004;
    static final int ERROR_TOO_MANY_RETRIES = 1005;
    static final int ERROR_UNHANDLED_HTTP_CODE = 1007;
    static final int ERROR_CANCELLED = 1008;

    private static final int DEFAULT_THREADS = 3;
    private static final int DEFAULT_TIMEOUT_MS = 5000;
    private static final int BUFFER_SIZE = 4096;

    private final PriorityBlockingQueue<DownloadRequest> queue = new PriorityBlockingQueue<>();
    private final Set<DownloadRequest> requests = new HashSet<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicLong sequence = new AtomicLong();
    private final Thread[] dispatchers;

    DownloadEngine() {
        this(DEFAULT_THREADS);
    }

    DownloadEngine(int threadCount) {
        dispatchers = new Thread[Math.max(1, threadCount)];
    }

    void start() {
        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] == null) {
                Thread thread = new Thread(this::dispatchLoop, "AudioDownload-" + i);
                thread.setDaemon(true);
                dispatchers[i] = thread;
                thread.start();
            }
        }
    }

    int add(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        request.setDownloadId(id);
        request.setSequence(sequence.getAndIncrement());
        request.setDownloadState(STATUS_PENDING);
        synchronized (requests) {
            requests.add(request);
        }
        queue.add(request);
        return id;
    }

    /**
     * The state of the request with the given id, or STATUS_NOT_FOUND once it has finished or
     * when no such request was added.
     */
    int query(int downloadId) {
        synchronized (requests) {
            for (DownloadRequest request : requests) {
                if (request.getDownloadId() == downloadId) {
                    return request.getDownloadState();
                }
            }
        }
        return STATUS_NOT_FOUND;
    }

    void cancelAll() {
        synchronized (requests) {
            for (DownloadRequest request : requests) {
                request.cancel();
            }
        }
    }

    private void dispatchLoop() {
        while (true) {
            DownloadRequest request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                execute(request);
            } finally {
                synchronized (requests) {
                    requests.remove(request);
                }
            }
        }
    }

    private void execute(DownloadRequest request) {
        if (request.isCancelled()) {
            fail(request, ERROR_CANCELLED, "Download cancelled");
            return;
        }
        request.setDownloadState(STATUS_RUNNING);
        AudioDownloadLog.debug("download " + request.getDownloadId() + " " + request.getUri());
        while (true) {
            int timeout = request.getRetryPolicy() != null ? request.getRetryPolicy().getTimeout() : DEFAULT_TIMEOUT_MS;
            try {
                transfer(request, timeout);
                if (request.isCancelled()) {
                    deleteDestination(request);
                    fail(request, ERROR_CANCELLED, "Download cancelled");
                } else {
                    request.setDownloadState(STATUS_SUCCESSFUL);
                    DownloadStatusListener listener = request.getStatusListener();
                    if (listener != null) {
                        listener.onComplete(request);
                    }
                }
                return;
            } catch (HttpCodeException e) {
                deleteDestination(request);
                fail(request, ERROR_UNHANDLED_HTTP_CODE, e.getMessage());
                return;
            } catch (FileException e) {
                fail(request, ERROR_FILE, e.getMessage());
                return;
            } catch (IOException e) {
                deleteDestination(request);
                if (request.getRetryPolicy() == null) {
                    fail(request, ERROR_HTTP_DATA, e.toString());
                    return;
                }
                try {
                    request.getRetryPolicy().retry();
                    AudioDownloadLog.debug("retry download " + request.getDownloadId());
                } catch (RetryError retryError) {
                    fail(request, ERROR_TOO_MANY_RETRIES, "Maximum retry exceeded: " + e);
                    return;
                }
            }
        }
    }

    private void transfer(DownloadRequest request, int timeout) throws IOException {
        File destination = request.getDestinationFile();
        if (destination == null) {
            throw new FileException("No destination for " + request.getUri());
        }
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new FileException("Cannot create folder " + parent);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setInstanceFollowRedirects(true);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpCodeException("HTTP " + code + " " + connection.getResponseMessage());
            }
            long totalSize = connection.getContentLength();
            OutputStream out;
            try {
                out = new FileOutputStream(destination);
            } catch (IOException e) {
                throw new FileException("Cannot write " + destination + ": " + e.getMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[BUFFER_SIZE];
                long downloaded = 0;
                int read;
                while (!request.isCancelled() && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    DownloadStatusListener listener = request.getStatusListener();
                    if (listener != null) {
                        int progress = totalSize > 0 ? (int) (downloaded * 100 / totalSize) : 0;
                        listener.onProgress(request, totalSize, downloaded, progress);
                    }
                }
                if (!request.isCancelled() && totalSize > 0 && downloaded != totalSize) {
                    throw new IOException("Incomplete download: " + downloaded + " of " + totalSize + " bytes");
                }
            } finally {
                out.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void deleteDestination(DownloadRequest request) {
        File destination = request.getDestinationFile();
        if (destination != null && destination.exists() && !destination.delete()) {
            AudioDownloadLog.debug("cannot delete " + destination);
        }
    }

    private void fail(DownloadRequest request, int errorCode, String message) {
        request.setDownloadState(STATUS_FAILED);
        AudioDownloadLog.debug("download " + request.getDownloadId() + " failed: " + errorCode + " " + message);
        DownloadStatusListener listener = request.getStatusListener();
        if (listener != null) {
            listener.onError(request, errorCode, message);
        }
    }

    /** A response that is not 2xx; not retried. */
    private static class HttpCodeException extends IOException {
        HttpCodeException(String message) {
            super(message);
        }
    }

    /** The destination cannot be written; not retried. */
    private static class FileException extends IOException {
        FileException(String message) {
            super(message);
        }
    }
}
