/*
 * Wraps a download engine for a single download and relays its events to a ProgressListener on the
 * main thread, sending a visit report at start, error, pause, stop and cancel. A task is made
 * either bare or through the builder, which fills only the report fields; init then supplies
 * context, listener and a fresh engine. enqueue adds a link to that engine and starts it, so init
 * must run before enqueue. Engine callbacks are reposted through one main-looper handler, and the
 * start and error reports are sent before that repost.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.download.engine.DownloadEngine;
import app.download.event.listener.EngineListener;
import app.net.http.VisitReporter;

import java.io.IOException;

public class DownloadTask {
    private DownloadEngine engine;
    private Context context;
    //下载信息上报
    private String savePath;
    /**
     * The default of 1 holds only for the no-argument constructor; the builder constructor copies
     * the builder's own priority, which is 0 unless setPriority was called.
     */
    private int priority = 1;
    private int sourceType;
    private long fileSize;
    /**
     * Bound to the main looper, so every listener call below runs on the UI thread whatever thread
     * the engine reports from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ProgressListener listener;

    /**
     * Each call builds a new engine, replacing any earlier one, and overwrites every report field
     * the builder set.
     */
    public void init(Context context, String downLoadURL, String path, int priority, int sourceType, long fileSize, ProgressListener listener) {
        this.context = context;
        this.savePath = path;
        this.priority = priority;
        this.sourceType = sourceType;
        this.fileSize = fileSize;
        this.listener = listener;
        engine = new DownloadEngine(context);
        engine.init(downLoadURL, 1, new EngineListener() {
            @Override
            public void onComplete(final long taskid) {
                //下载成功
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadTask.this.listener.onSuccess(taskid);
                    }
                });
            }

            @Override
            public void onError(final long taskid) {
                //下载失败
                reportError();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadTask.this.listener.onFailed(taskid);
                    }
                });
            }

            @Override
            public void onWaiting(final long taskid) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadTask.this.listener.onPending(taskid);
                    }
                });
            }

            @Override
            public void onStateChanged(long taskid) {

            }

            @Override
            public void onStart(final long taskid) {
                //开始下载时上报一次
                reportStart();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadTask.this.listener.onStart(taskid);
                    }
                });
            }

            @Override
            public void onProgress(final long taskid, final double percent, long fileLength) {
                //下载更新
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast truncates toward zero, so 42.9 percent reaches the listener as
                        // 42; the file length is dropped.
                        DownloadTask.this.listener.onProgress(taskid, (int) percent);
                    }
                });

            }

            @Override
            public void onPaused(long taskid) {
            }

            @Override
            public void onRemoved(long taskid) {
            }
        });
    }

    /**
     * 停止
     */
    public void stop() {
        // Sends the report with code 4 and makes no engine call.
        reportStop();
    }
    
    /**
     * 删除
     */
    public boolean delete(int taskType, boolean slient) {
        // Needs init first, since engine is set only there.
        return engine.delete(taskType, slient);
    }


    /**
     * 暂停
     */
    public void pause() {
        reportPause();
    }

    /**
     * 多线程下载
     * @param count
     */

    public void setThreadCount(int count) {
        // Before init the engine is null and the requested count is silently dropped.
        if (engine == null) return;
        engine.setThreadCount(count);
    }


    private void reportStop() {
        // The report methods differ only in the code passed: start 1, error 2, pause 3, stop 4,
        // cancel 6, each with the current path, priority, source type and size.
        VisitReporter.reportVisit(savePath, priority, 4, sourceType, fileSize);
    }

    private void reportPause() {
        VisitReporter.reportVisit(savePath, priority, 3, sourceType, fileSize);
    }

    public void reportCancel() {
        VisitReporter.reportVisit(savePath, priority, 6, sourceType, fileSize);
    }

    public void reportError() {
        VisitReporter.reportVisit(savePath, priority, 2, sourceType, fileSize);
    }

    public void reportStart() {
        VisitReporter.reportVisit(savePath, priority, 1, sourceType, fileSize);
    }

    public void setDebug(boolean debug) {
        // useTestServer is static, so this switch affects reports from every task, not just this
        // one.
        VisitReporter.useTestServer = debug;
    }

    public DownloadTask(DownloadTaskBuilder builder) {
        this.savePath = builder.savePath;
        this.sourceType = builder.sourceType;
        this.fileSize = builder.fileSize;
        this.priority = builder.priority;
    }

    public static class DownloadTaskBuilder {
        private String savePath;
        private int priority;
        private int sourceType;
        private long fileSize;

        public DownloadTask build() {

            return new DownloadTask(this);
        }

        public DownloadTaskBuilder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public DownloadTaskBuilder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public DownloadTaskBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadTaskBuilder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }
    }


    public DownloadTask() {
    }

    /**
     * 下载入队列
     */
    public void enqueue(String filePath, final String replace, boolean addHead) {
        // An empty or null link only shows a toast and returns, before the engine check, so this
        // case never throws.
        if (TextUtils.isEmpty(replace)) {
            Toast.makeText(context, "请输入有效的下载链接", Toast.LENGTH_SHORT).show();
            return;
        }
        if (engine == null) {
            throw new RuntimeException("SDK 未初始化");
        }
        // The int id returned here is the one handed to onFailed if starting the task throws.
        final int taskId = engine.addTask(filePath, replace, addHead, true);
        // A failed start is printed and passed to the listener as a failure, not rethrown to the caller.
        try {
            engine.startTask(taskId);
        } catch (IOException e) {
            e.printStackTrace();
            reportError();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadTask.this.listener.onFailed(taskId);
                }
            });
        }

    }
}
