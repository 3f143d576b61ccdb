/*
 * Sends requests over HttpURLConnection through HttpURLConnectionUtils. The two blocking methods
 * call the helper on the caller's thread. Each async method builds an HttpUrlConnectionTask and
 * submits a LogRunnable to the ExecutorHandler pool; that runnable makes the request and reports
 * to the Callback from the worker thread. The Future from the submit is then stored in the task so
 * NetTask.cancel can interrupt the worker.
 */
package com.qq.reader.wxtts.request.net;

import com.qq.reader.wxtts.handler.ExecutorHandler;
import com.qq.reader.wxtts.log.Log;
import com.qq.reader.wxtts.util.HttpURLConnectionUtils;
import com.qq.reader.wxtts.util.LogRunnable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Desc: HttpUrlConnection请求
 */

class HttpUrlConnectionClient implements HttpClient {

    @Override
    public String get(String url) throws IOException {
        // Blocks the calling thread; an IOException from the helper propagates to the caller.
        String result = HttpURLConnectionUtils.getRequest(url);
        return result;
    }

    @Override
    public byte[] getBytes(String url) throws IOException {
        // The Charset entry goes to the helper in the header map. The returned text is re-encoded
        // with ISO-8859-1, which maps each char from 0 to 255 to exactly one byte, so a 4-char
        // string yields a 4-byte array.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("Charset", "ISO-8859-1");
        String stringData = HttpURLConnectionUtils.getRequest(url, headMap);
        if (stringData != null) {
            byte[] data = stringData.getBytes("ISO-8859-1");
            return data;
        }
        // A null string from the helper gives null here, not an empty array.
        return null;
    }

    @Override
    public NetTask post(final String url, final String body, final Callback callback) {
        // Without a callback, no request is submitted and the caller gets null instead of a task.
        if (callback == null) {
            return null;
        }
        // Created before the submit so the runnable can pass this same task to onResponse.
        final HttpUrlConnectionTask task = new HttpUrlConnectionTask();
        Future future = ExecutorHandler.getInstance().submit(new LogRunnable() {
            @Override
            public void doRun() {
                try {
                    String result = HttpURLConnectionUtils.postRequest(url, body);
                    // cancel(true) on the Future interrupts this worker, but the flag is checked
                    // only after the blocking request returns. A cancelled task therefore still
                    // finishes its request and then reports "task is cancel" instead of the
                    // result.
                    if (Thread.currentThread().isInterrupted()) {
                        callback.onFailure("task is cancel");
                    } else {
                        callback.onResponse(task, result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }

            }
        });
        // Set only after submit returns, so a cancel issued before this line finds no Future and
        // does nothing.
        task.setFuture(future);
        return task;
    }

    @Override
    public NetTask get(final String url, final Callback callback) {
        if (callback == null) {
            return null;
        }
        final HttpUrlConnectionTask task = new HttpUrlConnectionTask();
        Future future = ExecutorHandler.getInstance().submit(new LogRunnable() {
            @Override
            public void doRun() {
                try {
                    String result = HttpURLConnectionUtils.getRequest(url);
                    if (Thread.currentThread().isInterrupted()) {
                        callback.onFailure("task is cancel");
                    } else {
                        callback.onResponse(task, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }

            }
        });

        task.setFuture(future);

        return task;
    }


    @Override
    public NetTask post(final String url, final String body, final Map<String, String> heads, final Callback callback) {

        // Logs the full URL, body and headers before the callback check, so the log line appears
        // even when no request is made.
        Log.d(HttpUrlConnectionClient.class.getName(), " REQ " + url + "||body:" + body + "||heads:" + heads);

        if (callback == null) {
            return null;
        }

        final HttpUrlConnectionTask task = new HttpUrlConnectionTask();
        Future future = ExecutorHandler.getInstance().submit(new LogRunnable() {
            @Override
            public void doRun() {
                try {
                    String result = HttpURLConnectionUtils.postRequest(url, body, heads);
                    if (Thread.currentThread().isInterrupted()) {
                        callback.onFailure("task is cancel");
                    } else {
                        callback.onResponse(task, result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }

            }
        });

        task.setFuture(future);

        return task;
    }

    @Override
    public NetTask get(final String url, final Map<String, String> heads, final Callback callback) {
        if (callback == null) {
            return null;
        }

        final HttpUrlConnectionTask task = new HttpUrlConnectionTask();
        Future future = ExecutorHandler.getInstance().submit(new LogRunnable() {
            @Override
            public void doRun() {
                try {
                    String result = HttpURLConnectionUtils.getRequest(url, heads);
                    if (Thread.currentThread().isInterrupted()) {
                        callback.onFailure("task is cancel");
                    } else {
                        callback.onResponse(task, result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }

            }
        });

        task.setFuture(future);

        return task;
    }
}
