/*
 * Runs a download on the calling thread. run() builds a request from the config on each pass,
 * follows redirects, retries the listed error codes after a policy delay, and streams the body
 * through a reusable read buffer into the writer at the slice's offset. A worker either covers a
 * given byte Segment, sent as a Range header, or, as a detect worker, first sends an unranged
 * request and gets its slice from the TaskFactory once the response arrives. Slice advances and
 * progress go to the StateListener as bytes are written, and slice validation errors go to the
 * DispatchListener's bindDispatcher. The final COMPLETE, FAILED or PAUSE event goes to
 * onStatusChanged when run() ends, unless the worker was destroyed. stopWorker and pause set
 * volatile flags, cancel the in-flight request and interrupt a retry sleep, and the loops check
 * those flags between steps.
 */
package com.tencent.klevin.download.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.download.DetectResult;
import com.tencent.klevin.download.DownloadError;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.PauseReason;
import com.tencent.klevin.download.PerfTrace;
import com.tencent.klevin.c.buffer.BufferProvider;
import com.tencent.klevin.c.buffer.ReadBuffer;
import com.tencent.klevin.download.config.DownloadConfig;
import com.tencent.klevin.net.network.HttpRequest;
import com.tencent.klevin.download.range.Segment;
import com.tencent.klevin.download.util.CommonUtils;
import com.tencent.klevin.download.util.ExceptionUtils;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.klevin.download.util.TimedLogBuilder;
import com.tencent.klevin.download.writer.DownloadWriter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadWorker2 implements DownloadTask2 {

    private static final String LOG_TAG = "KLEVINSDK_DOWNLOAD::DownloadWorker";
    private static final String TRACKING_TAG = "DOWNLOAD_TRACKING";

    /**
     * Worker-local failure codes passed to fail(); they share the DownloadError code field with
     * HTTP status codes and ExceptionUtils codes.
     */
    private static final int ERROR_NO_RESPONSE = -100003;
    private static final int ERROR_RETRY_EXCEED_LIMIT = -100004;
    private static final int ERROR_SLICE_RESP = -100005;
    private static final int ERROR_REDIRECT_EXCEED_LIMIT = -100700;
    private static final int ERROR_NON_SUPPORT_RESUME = -400005;

    /**
     * Shared by all workers, so each gets a distinct id starting at 1; that id identifies the
     * worker in listener callbacks and keys its buffer in the BufferProvider.
     */
    private static final AtomicInteger nextWorkerId = new AtomicInteger();
    /**
     * ExceptionUtils codes that handleError answers with a delayed retry; any other non-zero code
     * ends the worker through fail(). Filled once in the static block and only read afterwards.
     */
    private static final List<Integer> retryableErrors = new ArrayList<>();

    static {
        retryableErrors.add(-100100);
        retryableErrors.add(-100002);
        retryableErrors.add(-400002);
        retryableErrors.add(-400003);
        retryableErrors.add(-100500);
    }

    private final DownloadWriter writer;
    private final DownloadTask task;
    /**
     * Supplies each new HttpRequest, the retry policy, the redirect cap and the buffer provider.
     */
    private final DownloadConfig requestFactory;
    private final int workerId;
    private final int taskId;
    /**
     * Compact trace of this worker's steps, readable through getLogBuffer.
     */
    private final TimedLogBuilder eventLog = new TimedLogBuilder();
    private final DownloadStats.Builder stats = new DownloadStats.Builder();

    /**
     * The three listeners are nulled by pause(); code that uses them either checks for null or
     * copies one to a local first.
     */
    private DownloadTask2.TaskFactory handler;
    private DownloadTask2.StateListener listener;
    private DownloadTask2.DispatchListener callback;
    /**
     * Taken from the config at construction; it decides whether another attempt is allowed, the
     * delay before it and each request's timeouts.
     */
    private RetryPolicy retryPolicy;
    /**
     * Replaced by the Location of each redirect response, so later passes and retries go to the
     * redirected address.
     */
    private String url;
    /**
     * May be null for a whole-file download; a detect worker receives it in handleResponse, and it
     * is advanced in place as bytes are written.
     */
    private Segment slice;
    private PauseReason stopReason;
    /**
     * Last event chosen by complete, fail or cancel; it is sent once when run() ends.
     */
    private DownloadStatusEvent result;
    /**
     * Request in flight, kept so stopWorker and pause can cancel it from another thread.
     */
    private HttpRequest currentRequest;
    private Thread workerThread;

    private long startTime;
    /**
     * Written by stopWorker or pause and read by the loops on the worker thread, so volatile makes
     * the change visible there; stopped ends with a PAUSE result, destroyed ends with no result.
     */
    private volatile boolean stopped;
    private volatile boolean destroyed;
    /**
     * Counts redirects followed; run() fails once it exceeds getMaxRedirects.
     */
    private int retryCount;
    /**
     * Set at the start of run(); stopWorker uses it to set the PAUSE result at once when run() has
     * not begun.
     */
    private boolean started;
    /**
     * Set by complete or fail; run() leaves its loop after the pass that set it.
     */
    private boolean finished;
    /**
     * True only during the retry sleep, so stopWorker and pause interrupt the thread only then.
     */
    private volatile boolean sleeping;

    // worker is set for Detect.
    private boolean detectWorker;
    /**
     * Set once the detect worker has received its slice; from then on its requests are built like
     * any other worker's.
     */
    private boolean sliceAssigned;

    /**
     * A given slice's bounds go into stats here; a detect worker's bounds are recorded later, when
     * its slice arrives.
     */
    protected DownloadWorker2(String url, DownloadTask task, DownloadConfig requestFactory, DownloadWriter writer,
                              Segment slice, boolean detect) {
        this.url = url;
        this.taskId = task.getTaskId();
        this.detectWorker = detect;
        this.task = task;
        this.requestFactory = requestFactory;
        this.retryPolicy = requestFactory.getRetryPolicy();
        this.workerId = nextWorkerId.incrementAndGet();
        this.writer = writer;
        this.slice = slice;
        Logger2.debug(LOG_TAG, "DownloadWorker() called with: TASK_ID=[" + taskId
                + "], WORKER_ID=[" + workerId + "], slice=[" + slice
                + "], isDetectWorker=[" + detect + "]");
        eventLog.markStart();
        eventLog.appendInt(workerId).appendTimestamp().appendCall("-CW", false, slice, detect);
        stats.addWorkerId(workerId);
        if (slice != null) {
            stats.setRangeStart(slice.getStart()).setRangeEnd(slice.getEnd());
        }
    }

    @Override
    public void setTaskFactory(TaskFactory handler) {
        this.handler = handler;
    }

    @Override
    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDispatchListener(DispatchListener callback) {
        this.callback = callback;
    }

    @Override
    public void stopWorker(PauseReason reason) {
        Logger2.debug(LOG_TAG, "stopWorker() TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "]");
        stopped = true;
        this.stopReason = reason;
        eventLog.appendCall("-SW", true, reason);
        // If run() has not begun, the PAUSE result is set now; a later run() skips its loop, sets
        // it again and delivers it.
        if (!started) {
            cancel();
        }
        if (currentRequest != null) {
            currentRequest.cancel();
        }

        // Interrupting only while sleeping cuts a retry delay short; retry() catches the interrupt
        // and the loop then sees the flag.
        if (sleeping && workerThread != null) {
            workerThread.interrupt();
        }
    }

    private void markDestroyed() {
        this.destroyed = true;
    }

    @Override
    public StringBuffer getLogBuffer() {
        return eventLog.getBuffer();
    }

    @Override
    public int getTaskId() {
        // Returns the worker id, the same value listener callbacks use to identify this worker.
        return workerId;
    }

    /**
     * Destroys the worker: drops all listeners and cancels the running request, so no result is dispatched.
     */
    @Override
    public void pause() {
        Logger2.debug(LOG_TAG, "[DESTROY_WORKER] TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "]");
        eventLog.appendString("-DW", true);
        // With the callback dropped, notifyResult sends nothing even if run() has already passed
        // its destroyed check.
        callback = null;
        listener = null;
        handler = null;
        markDestroyed();
        if (currentRequest != null) {
            currentRequest.cancel();
        }

        if (sleeping && workerThread != null) {
            workerThread.interrupt();
        }
    }

    @Override
    public DownloadStats getStats() {
        return stats.build();
    }

    @Override
    public void run() {
        // Captured so stopWorker and pause can interrupt this thread during a retry sleep.
        workerThread = Thread.currentThread();
        startTime = SystemClock.elapsedRealtime();
        eventLog.appendString("-RUN", true);
        Logger2.debug(LOG_TAG, "[RUNNING] TASK_ID=[" + taskId
                + "], WORKER_ID=[" + workerId + "], thread = [" + workerThread.getName()
                + "], startTime =[" + startTime + "]");
        started = true;
        // Each pass is one request: a redirect continues with the new url, a retryable error
        // sleeps and loops, and complete or fail set finished. A slice validation error leaves
        // finished false, so another request follows unless a flag or limit stops it.
        while (!stopped && !destroyed) {
            // Checked before the retry policy; with a cap of 5, six redirects are followed and the
            // next pass fails here without sending a request.
            if (retryCount > requestFactory.getMaxRedirects()) {
                fail(ERROR_REDIRECT_EXCEED_LIMIT, null);
                break;
            }
            // Rechecked on every pass, including the one after a retry sleep.
            if (!retryPolicy.canRetry()) {
                fail(ERROR_RETRY_EXCEED_LIMIT, null);
                break;
            }

            // Prepare request & response.
            int code = 0;
            String stack = null;
            // A fresh request per pass, so a new url from a redirect or a newly assigned slice
            // takes effect on the next pass.
            HttpRequest request = requestFactory.createRequest();
            prepareRequest(request);
            currentRequest = request;

            try {
                Logger2.debug(LOG_TAG, "[ >>> REQ >>> ] TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], url = [" + url + "]");
                Logger2.debug(LOG_TAG, "[ >>> REQ >>> ] TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], headers=[" + request.getRequestHeaders() + "]");
                // Cookies are masked before logging; only a null or empty cookie is logged as is.
                Logger2.debug(LOG_TAG, "[ >>> REQ >>> ] TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], cookie=[" + maskCookie(request.getCookie()) + "]");
                eventLog.appendCall("-REQ", true, request.getRequestHeaders(), "cookie=" + maskCookie(request.getCookie()));
                long start = SystemClock.elapsedRealtime();
                ARMLog.i(TRACKING_TAG, task.getFileName() + "--download network connect start time : " + System.currentTimeMillis());
                HttpRequest.HttpResponse2 response = request.execute();
                ARMLog.i(TRACKING_TAG, task.getFileName() + "--download network connect end time : " + System.currentTimeMillis());

                if (stopped || destroyed) {
                    // Stopped while connecting: leave the loop so the end of run() records the stop.
                    break;
                }

                // Connect time is recorded only for attempts that were not stopped, and goes to
                // the retry policy as well as the stats.
                long connectCost = SystemClock.elapsedRealtime() - start;
                stats.addConnectTime(connectCost);
                retryPolicy.recordConnectTime(connectCost);

                if (response == null) {
                    fail(ERROR_NO_RESPONSE, null);
                } else {
                    int respCode = response.getStatusCode();
                    eventLog.appendCall("-RSP", true, respCode, response.getHeaders());
                    Logger2.debug(LOG_TAG, "[ <<< RSP <<< ] TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], httpCode = [" + respCode + "]");
                    Logger2.debug(LOG_TAG, "[ <<< RSP <<< ] TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], headers=[" + response.getHeaders() + "]");
                    // code stays 0, so handleError is skipped, and the finally block still cancels
                    // this request before the next pass.
                    if (CommonUtils.isRedirectStatus(respCode)) { // REDIRECT
                        retryCount++;
                        url = response.getLocation();
                        eventLog.appendCall("-302", false, url);
                        stats.setRedirectCount(retryCount);
                        Logger2.debug(LOG_TAG, "[REDIRECT] TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], location = [" + url + "]");
                        continue;
                    }
                    // Only 200, 201 and 206 reach the body; any other status ends the worker at
                    // once, with the status as the error code and no retry.
                    if (respCode == HttpURLConnection.HTTP_OK
                            || respCode == HttpURLConnection.HTTP_CREATED
                            || respCode == HttpURLConnection.HTTP_PARTIAL) {
                        handleResponse(respCode, response);
                    } else {
                        fail(respCode, null);
                    }
                }
            } catch (Exception e) {
                // Exceptions from execute, or rethrown by handleResponse, become an error code and
                // stack text that are handled after the request is cancelled.
                Logger2.error(LOG_TAG, "ERR [run]", e);
                code = ExceptionUtils.getErrorCode(e);
                stack = ExceptionUtils.getStackTraceString(e);
            } finally {
                // Runs on every exit from the try, including the continue after a redirect and the
                // break after a stop.
                request.cancel();
            }

            if (code != 0) {
                handleError(code, stack);
            }

            if (finished) {
                break;
            }
        }

        // A stop overrides any result already set: cancel replaces it with PAUSE and the stop
        // reason, even after complete.
        if (stopped) {
            cancel();
        }

        // A destroyed worker sends nothing; on every other exit, complete, fail or cancel has set
        // the result.
        if (!destroyed) {
            notifyResult(result);
        }
    }

    private static String maskCookie(String cookie) {
        // TextUtils.isEmpty is true for null and empty strings, which are returned unchanged; any
        // other cookie becomes a fixed mask.
        return TextUtils.isEmpty(cookie) ? cookie : "***";
    }

    private void notifyResult(DownloadStatusEvent result) {
        if (callback != null && result != null) {
            callback.onStatusChanged(workerId, result);
        }
    }

    /**
     * Applies url, timeouts, method and headers to the request.
     *
     * @param request {@link HttpRequest}
     */
    private void prepareRequest(HttpRequest request) {
        request.setUrl(url);
        request.setReadTimeout(retryPolicy.getReadTimeout());
        request.setConnectTimeout(retryPolicy.getConnectTimeout());
        // A non-empty cache path from the task is sent as the Referer header.
        String cache = task.getCachePath();
        if (!TextUtils.isEmpty(cache)) {
            request.setReferer(cache);
        }

        String ck = task.getCacheFolder();
        // The cookie comes from the task's cache folder value; null, empty or the literal "-1"
        // sets no cookie.
        if (!TextUtils.isEmpty(ck) && !ck.equals("-1")) {
            request.setCookie(ck);
        }

        // Resumable tasks go out as POST, with the task's extra info as the User-Agent; others use
        // GET.
        if (task.isResumable()) {
            request.setMethod("POST");
            request.setUserAgent(task.getExtraInfo());
        } else {
            request.setMethod("GET");
        }

        addAcceptEncoding(request);
        if (detectWorker && !sliceAssigned) {
            // The detect request goes out without a Range header.
            request.removeHeader("Range");
        } else {
            // Example: a slice from 1000 to 1999 adds "Range: bytes=1000-1999"; with no slice, no
            // Range header is added.
            if (slice != null) {
                request.addHeader("Range", "bytes=" + slice.getStart() + "-" + slice.getEnd());
            }
        }

        // Stage 1 sets an explicit Host header from the task; other stages remove any Host header.
        boolean stage = task.getStage() == 1;
        if (stage) {
            request.addHeader("Host", task.getHost());
        } else {
            request.removeHeader("Host");
        }
    }

    private void addAcceptEncoding(HttpRequest get) {
        get.addHeader("Accept-Encoding", "gzip");
    }

    /**
     * Validates a ranged response, streams the body to the writer and calls complete() when the
     * stream ends or the slice fills. A validation failure is reported to the dispatcher and
     * returns without writing; IO errors go up to run() unless the worker was stopped or
     * destroyed.
     */
    private void handleResponse(int respCode, HttpRequest.HttpResponse2 response) throws IOException {
        if (stopped || destroyed) {
            return;
        }

        boolean validated = true;
        if (detectWorker && handler != null && !sliceAssigned) {
            // The detect worker gets its slice from the factory once the response has arrived.
            slice = handler.createWorker(this, response, url);
            // Set even when the factory returns null; this worker's later requests then carry no
            // Range header and skip validation.
            sliceAssigned = true;
            eventLog.appendCall("-DO_SLICE", true, slice);
            if (slice != null) {
                stats.setRangeStart(slice.getStart()).setRangeEnd(slice.getEnd());
            }
        } else if (slice != null) {
            // Validate the range response headers.
            if (respCode == HttpURLConnection.HTTP_PARTIAL) {
                String contentRange = response.getHeader("Content-Range");
                if (!TextUtils.isEmpty(contentRange)) {
                    // Example: for a slice 1000-1999 the lower-cased header must contain "bytes
                    // 1000-1999", so "Bytes 1000-1999/5000" passes.
                    String requestRange = "bytes " + slice.getStart() + "-" + slice.getEnd();
                    if (contentRange.toLowerCase().contains(requestRange)) {
                        // Validate Content-Length.
                        long contentLength = CommonUtils.parseLongOrDefault(response.getHeader("Content-Length"));
                        if (contentLength != slice.getLength()) {
                            // content length mismatch!
                            validated = false;
                            String err = "Content-Length error:[" + contentLength + "], should:[" + slice.getLength() + "]";
                            notifySliceError(ERROR_SLICE_RESP, err);
                        }
                    } else {
                        // Content-Range error!
                        String err = "Content-Range error:[" + contentRange + "], should:[" + requestRange + "]";
                        notifySliceError(ERROR_SLICE_RESP, err);
                        validated = false;
                    }
                } else {
                    // Missing Range header
                    String err = "No Content-Range Header";
                    notifySliceError(ERROR_SLICE_RESP, err);
                    validated = false;
                }
            } else {
                // HttpStatus Error
                String err = "HttpStatus Code is NOT 206";
                notifySliceError(ERROR_SLICE_RESP, err);
                validated = false;
            }
        }

        // A validation failure, a stop or a destroy skips the body; finished stays false, so run()
        // may loop again.
        if (!(validated && !stopped && !destroyed)) {
            return;
        }
        eventLog.appendString("-H_RSP", true);
        // WRITE
        BufferProvider bp = requestFactory.getBufferProvider();
        Logger2.debug(LOG_TAG, "[WRITE] TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], slice = [" + slice + "]");
        // Obtained before the try, so the finally block can close it.
        InputStream is = response.getInputStream();

        try {
            long offset = 0;
            boolean rangeMode = slice != null;
            if (rangeMode) {
                // 支持范围下载
                offset = slice.getStart();
            }

            StateListener stateListener = this.listener;
            ReadBuffer readBuffer = bp.requireBuffer(workerId);
            // -1 is passed as the limit in whole-file mode; in range mode it holds the bytes still
            // owed to the slice and is the limit for each read.
            long remaining = -1;
            long total = 0;
            long readStart;
            // Progress is logged about every fifth of the remote size: for 1,000,000 bytes the
            // marks are 200,000, 400,000 and so on, one level per write even if a write crosses
            // several marks; a size under 5 gives 0, so every write is logged.
            long writeBytesInterval = task.getRemoteFileSize() / 5;
            int currentLevel = 1;

            if (rangeMode) {
                remaining = slice.getLength();
            }

            eventLog.appendString("-WRITE", false);
            readStart = SystemClock.elapsedRealtime();

            while (!stopped && !destroyed) {

                int read = readBuffer.read(is, remaining);
                if (read == -1) {
                    // finished
                    break;
                }

                if (read == 0) {
                    // nothing to write yet, read again
                    continue;
                }

                if (stopped || destroyed) {
                    break;
                }

                // write bytes
                PerfTrace.begin("write_bytes");
                long writeStart = SystemClock.elapsedRealtime();
                // Writes at the absolute file offset, which starts at the slice start in range
                // mode and at 0 otherwise.
                long written = writer.write(readBuffer.getReadableBuffer(), offset);
                stats.addWriteTime(SystemClock.elapsedRealtime() - writeStart);
                PerfTrace.end();
                total += written;

                if (total >= writeBytesInterval * currentLevel) {
                    ARMLog.i(TRACKING_TAG, task.getFileName() + "--download progress , writeByte: " + total + "--time:" + System.currentTimeMillis());
                    currentLevel ++;
                }
                retryPolicy.addDownloadedBytes(written);
                if (rangeMode) {
                    // slice mode, need to notify dispatcher.
                    // sync remaining
                    slice.advance(written);
                    // publish sync event to dispatcher
                    if (stateListener != null) {
                        stateListener.onStateChanged(workerId, slice);
                    }

                    // onProgress is reported here because the break skips the offset update and
                    // the progress call below, so each write is still reported once.
                    if (slice.isComplete()) {
                        // slice done event
                        Logger2.debug(LOG_TAG, "[SLICE_DONE] TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], slice = [" + slice + "]");
                        if (stateListener != null) {
                            stateListener.onProgress(workerId, written);
                        }
                        // break
                        eventLog.appendCall("-SLICE_DONE", true, slice);
                        break;
                    }

                    // Shrinks as the slice advances and becomes the limit of the next read.
                    remaining = slice.getLength();
                }

                offset += written;

                if (stateListener != null) {
                    stateListener.onProgress(workerId, written);
                }

                // Reset only after the bytes are written, to make room for the next read.
                readBuffer.reset();
            }
            eventLog.appendCall("-TOTAL", true, total);
            // A stopped or destroyed worker records no speed and no completion; run() sets the
            // result.
            if (stopped || destroyed) {
                return;
            }

            long elapsed = SystemClock.elapsedRealtime() - readStart;

            long readTime = readBuffer.getTotalReadMs();
            stats.setReadTime(readTime);
            if (elapsed > 0) {
                // Bytes per millisecond since writing began, e.g. 3,000,000 bytes over 1,500 ms
                // gives 2000; skipped below 1 ms so there is no division by zero.
                long speed = total / elapsed;
                stats.setSpeed(speed);
            }

            // Reached when the stream reports its end or the slice fills.
            complete();

        } catch (Exception e) {
            // Errors after a stop or destroy are dropped; otherwise run() maps the exception to an
            // error code and may retry.
            if (!stopped && !destroyed) {
                Logger2.error(LOG_TAG, "ERR [handleResponse]", e);
                throw e;
            }
        } finally {
            // In this order, it closes the stream, returns the buffer keyed by worker id and
            // flushes the writer, whether the body finished, failed or was stopped.
            is.close();
            bp.releaseBuffer(workerId);
            writer.flush();
        }
    }

    /**
     * Reports to the dispatcher through bindDispatcher and leaves finished unset, so the worker
     * neither fails nor completes.
     */
    private void notifySliceError(int err, String msg) {
        eventLog.appendCall("-SLICE_ERR", true, err, msg);
        if (callback != null) {
            callback.bindDispatcher(this, new DownloadError(err, msg));
        }
    }

    /**
     * Ignored once stopped or destroyed, since the stop decides the result.
     */
    private void handleError(int code, String stack) {
        if (stopped || destroyed) {
            return;
        }
        Logger2.debug(LOG_TAG, "[HDL_ERR] called with: TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], err=[" + code + "], msg=[" + stack + "]");
        if (retryableErrors.contains(code)) {
            // Retry
            retry();
        } else {
            // Failed not retryable.
            fail(code, stack);
        }
    }

    private void retry() {
        if (stopped || destroyed) {
            return;
        }
        // A task detected as not supporting resume fails with a fixed code instead of retrying.
        if (task.getDetectResult() == DetectResult.NON_SUPPORT_RESUME) {
            // Resume is not supported.
            fail(ERROR_NON_SUPPORT_RESUME, null);
        } else if (retryPolicy.canRetry()) {
            // Only delays; run() sends the next request when it loops back, after rechecking its
            // limits.
            long sleep = retryPolicy.getRetryDelay();
            eventLog.appendCall("-RETRY", true, retryCount, sleep);
            Logger2.debug(LOG_TAG, "[RETRY] TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], retry=[" + retryPolicy.getRetryCount() + "], sleep=[" + sleep + "]");
            try {
                sleeping = true;
                stats.addSleepTime(sleep).incrementRetry();
                Thread.sleep(sleep);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sleeping = false;
        } else {
            // retry exceed.
            fail(ERROR_RETRY_EXCEED_LIMIT, null);
        }
    }

    private void cancel() {
        // May run from stopWorker before run() and again at the end of run(); each call replaces
        // the result.
        result = new DownloadStatusEvent(DownloadStatus.PAUSE, stopReason);
        eventLog.appendCall("-CANCEL", true, stopReason);
        Logger2.debug(LOG_TAG, "[CANCEL] called with: TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], result = [" + result + "]");
    }

    // 下载完毕
    private void complete() {
        finished = true;
        result = new DownloadStatusEvent(DownloadStatus.COMPLETE);
        eventLog.appendString("-SUCCESS", true);
        long endTime = SystemClock.elapsedRealtime();
        // Measured from the start of run(), so it includes redirects, retries and sleeps.
        long usedTime = endTime - startTime;
        stats.setTotalTime(usedTime);
        Logger2.debug(LOG_TAG, "[SUCCESS] called with: TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], result=[" + result + "], usedTime=[" + usedTime + "]");
    }

    // 下载失败,没救了
    private void fail(int code, String msg) {
        // Ends the loop through finished; msg holds stack text for exceptions and is null for the
        // worker's own codes and HTTP statuses.
        finished = true;
        result = new DownloadStatusEvent(DownloadStatus.FAILED, new DownloadError(code, msg));
        eventLog.appendCall("-FAILED", true, code, msg);
        Logger2.debug(LOG_TAG, "[FAILED] called with: TASK_ID=[" + taskId + "], WORKER_ID=[" + workerId + "], result=[" + result + "]");
    }

}
