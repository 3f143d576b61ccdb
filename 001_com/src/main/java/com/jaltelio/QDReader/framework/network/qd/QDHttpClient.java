/*
 * Sends HTTP requests using the httpClient, setting and authInterceptor inherited from
 * NetworkBase. A request is either blocking, returning a QDHttpResp, or asynchronous: a task is
 * handed to a ThreadPoolManager executor and reports to a ResultCallback. Each asynchronous
 * request is first recorded in a static history under its tag, and releaseCallback later searches
 * that history by callback identity or by a Context's string form to null and remove tasks.
 * Login-required clients give the authInterceptor to some tasks as their response listener.
 * Download methods write their append choice and GET/POST mode into the one HttpSetting before
 * building the task, and the newest asynchronous download is kept so stopDownload can reach it.
 */
package com.jaltelio.QDReader.framework.network.qd;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import com.jaltelio.QDReader.framework.network.common.NetworkBase;
import com.jaltelio.QDReader.framework.network.qd.task.CacheOnlyTask;
import com.jaltelio.QDReader.framework.network.qd.task.CachedGetTask;
import com.jaltelio.QDReader.framework.network.qd.task.DownloadTask;
import com.jaltelio.QDReader.framework.network.qd.task.PostRequest;
import com.jaltelio.QDReader.framework.network.qd.task.RequestTask;
import com.jaltelio.QDReader.network.config.ThreadPoolManager;
import com.jaltelio.QDReader.network.config.error.HttpSetting;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class QDHttpClient extends NetworkBase implements IHttpMethod {

    /**
     * Static, so entries from every client instance share one list; entries stay until a
     * releaseCallback call removes them.
     */
    private static ArrayList<HistoryEntry> history = new ArrayList();
    /**
     * Overwritten by each asynchronous download, so isStopDownload and stopDownload act only on
     * the most recent one.
     */
    private DownloadTask downloadTask;

    /**
     * 此方法不能调用
     */
    private QDHttpClient(Builder builder) {
        // Keeps the builder's HttpSetting object itself, so a second build() from the same
        // builder, or a setter called after build, affects this client too.
        this.setting = builder.setting;
    }

    /**
     * 释放指定的回调，并从记录中移除
     */
    public static void releaseCallback(NullableCallback callback) {
        try {
            // Iterating a copy lets matching entries be removed from history inside the loop
            // without breaking the iteration; the catch below swallows any exception.
            ArrayList<HistoryEntry> historyList = new ArrayList(history);
            for (HistoryEntry ref : historyList) {
                if (ref != null && ref.getTask() != null) {
                    NullableCallback cb = ref.getTask();
                    // Identity comparison, so every entry holding this exact callback object is
                    // released, including duplicates registered more than once.
                    if (cb == callback) {
                        cb.setNull();
                        history.remove(ref);
                    }
                }
            }
            historyList.clear();
        } catch (Exception e) {
        }
    }

    /**
     * 释放以该 context 为标识登记的所有回调
     */
    public static void releaseCallback(Context obj) {
        try {
            // Entries are keyed by the tag given to the asynchronous methods, so this only matches
            // tasks whose tag equals this context's toString().
            String url = obj.toString();
            ArrayList<HistoryEntry> historyList = new ArrayList(history);
            for (HistoryEntry ref : historyList) {
                if (ref != null && ref.getUrl().equals(url)) {
                    NullableCallback cb = ref.getTask();
                    cb.setNull();
                    history.remove(ref);
                }
            }
            historyList.clear();
        } catch (Exception e) {
        }
    }

    @Override
    public QDHttpResp get(String Url) {
        return getSync(Url);
    }

    public QDHttpResp getSync(String Url) {
        CachedGetTask loader = new CachedGetTask(httpClient, setting);

        // With loginRequired the authInterceptor handles responses; otherwise no listener is set.
        loader.setResponseListener(setting.loginRequired ? authInterceptor : null);
        QDHttpResp receiver = loader.fetchWithStale(null, Url, 0);
        return receiver;
    }

    @Override
    public QDHttpResp post(String Url) {
        return postSync(Url);
    }

    public QDHttpResp postSync(String Url) {
        PostRequest postRequest = new PostRequest(httpClient, setting);
        postRequest.setResponseListener(setting.loginRequired ? authInterceptor : null);
        // Same form POST as postFormSync, but with no form values.
        QDHttpResp receiver = postRequest.postForm(Url, null);
        return receiver;
    }

    @Override
    public QDHttpResp postJson(String Url, String body) {
        return postJsonSync(Url, body);
    }

    @Override
    public QDHttpResp post(String Url, ContentValues values) {
        return postFormSync(Url, values);
    }

    @Override
    public QDHttpResp post(String Url, byte[] values) {
        return postBytesSync(Url, values);
    }

    public QDHttpResp postFormSync(String Url, ContentValues values) {
        PostRequest postRequest = new PostRequest(httpClient, setting);
        postRequest.setResponseListener(setting.loginRequired ? authInterceptor : null);
        QDHttpResp receiver = postRequest.postForm(Url, values);
        return receiver;
    }

    /**
     * Unlike the form posts, the byte and JSON posts set no response listener, so they get no auth
     * handling even when loginRequired is true.
     */
    public QDHttpResp postBytesSync(String Url, byte[] values) {
        PostRequest postRequest = new PostRequest(httpClient, setting);
        QDHttpResp receiver = postRequest.postBytes(Url, values);
        return receiver;
    }

    public QDHttpResp postJsonSync(String Url, String body) {
        PostRequest postRequest = new PostRequest(httpClient, setting);
        QDHttpResp receiver = postRequest.postJson(Url, body);
        return receiver;
    }

    public QDHttpResp postImageSync(String Url, ContentValues values, String tag) {
        PostRequest postRequest = new PostRequest(httpClient, setting);
        QDHttpResp receiver = postRequest.postMultipart(Url, values, tag);
        return receiver;
    }

    @Override
    public void get(String tag, String Url, ResultCallback callback) {
        // Built as a RequestTask so the same registration and submit steps serve all asynchronous
        // requests.
        RequestTask tasker = new CachedGetTask(httpClient, Url, tag, callback, setting);
        tasker.setResponseListener(setting.loginRequired ? authInterceptor : null);
        try {
            // Registered before submission, so releaseCallback can find the task even before it
            // runs.
            history.add(new HistoryEntry(tag, tasker));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        ThreadPoolExecutor executor = ThreadPoolManager.getIoExecutor();
        // With no executor the task stays in history but is never run, and the callback is never
        // called.
        if (executor != null) {
            executor.submit(tasker);
        }
    }

    @Override
    public void post(String tag, String Url, ResultCallback callback) {
        post(tag, Url, null, callback);
    }

    @Override
    public void post(String tag, String Url, ContentValues values, ResultCallback callback) {
        RequestTask task = new PostRequest(httpClient, tag, Url, values, callback, setting);
        task.setResponseListener(setting.loginRequired ? authInterceptor : null);
        try {
            history.add(new HistoryEntry(tag, task));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ThreadPoolExecutor executor = ThreadPoolManager.getIoExecutor();
        if (executor != null) {
            executor.submit(task);
        }
    }

    @Override
    public Bitmap getBitmap(String Url) {
        // Reads only through CacheOnlyTask.loadFromCache; a null response gives a null bitmap.
        QDHttpResp response = new CacheOnlyTask(httpClient, setting).loadFromCache(Url);
        Bitmap bitmap = null;
        if (response != null) {
            bitmap = response.getBitmap();
        }
        return bitmap;
    }

    @Override
    public void getBitmap(String tag, String Url, ResultCallback callback) {
        // No response listener is set here, so bitmap loads get no auth handling.
        CacheOnlyTask loader = new CacheOnlyTask(httpClient, Url, tag, callback, setting);
        try {
            history.add(new HistoryEntry(tag, loader));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ThreadPoolExecutor executor = ThreadPoolManager.getIoExecutor();
        if (executor != null) {
            executor.submit(loader);
        }
    }

    @Override
    public QDHttpResp download(String Url, String savePath, boolean append) {
        return downloadSync(Url, savePath, append);
    }

    public QDHttpResp downloadSync(String Url, String savePath, boolean append) {
        // setting is shared by every request of this client, so these flags stay in effect for
        // later calls until another method overwrites them.
        setting.overwrite = !append;
        // isGet true with overwrite taken from append, e.g. append=true gives overwrite=false.
        setting.isGet = true;
        QDHttpResp receiver = new DownloadTask(httpClient, Url, savePath, setting)
                .download();
        return receiver;
    }

    @Override
    public QDHttpResp downloadPost(String Url, ContentValues values, String savePath,
                                   boolean append) {
        return downloadPostFormSync(Url, values, savePath, append);
    }

    public QDHttpResp downloadPostFormSync(String Url, ContentValues values, String savePath,
                                           boolean append) {
        // POST downloads always set isGet to false, so the task sends a form POST.
        setting.isGet = false;
        setting.overwrite = !append;
        QDHttpResp receiver = new DownloadTask(httpClient, Url, values, savePath, setting)
                .download();
        return receiver;
    }

    @Override
    public QDHttpResp downloadPost(String Url, String savePath, boolean append) {
        return downloadPostSync(Url, savePath, append);
    }

    /**
     * A POST download with no form values; like the other downloads it changes the shared setting.
     */
    public QDHttpResp downloadPostSync(String Url, String savePath, boolean append) {
        setting.overwrite = !append;
        setting.isGet = false;
        QDHttpResp receiver = new DownloadTask(httpClient, Url, savePath, setting).download();
        return receiver;
    }

    @Override
    public void download(String tag, String Url, ContentValues values, String savePath,
                         boolean shouldCache,
                         ResultCallback callback) {
        // The interface calls this parameter append; here it is written into the shared setting as
        // overwrite = !append and applies to later requests too.
        setting.overwrite = !shouldCache;
        setting.isGet = true;
        // Replaces the previous download reference, so an earlier download can no longer be
        // cancelled through this client.
        downloadTask = new DownloadTask(httpClient, Url, values, savePath, callback, setting);
        downloadTask.setResponseListener(setting.loginRequired ? authInterceptor : null);
        try {
            history.add(new HistoryEntry(tag, downloadTask));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Downloads go to the CPU executor, while the other asynchronous requests use the IO
        // executor.
        ThreadPoolExecutor executor = ThreadPoolManager.getCpuExecutor();
        if (executor != null) {
            executor.submit(downloadTask);
        }
    }

    @Override
    public void downloadPost(String tag, String Url, ContentValues values, String savePath,
                             boolean shouldCache,
                             ResultCallback callback) {
        // Same steps as download, except that isGet is set to false so a POST is sent.
        setting.overwrite = !shouldCache;
        setting.isGet = false;
        downloadTask = new DownloadTask(httpClient, Url, values, savePath, callback, setting);
        downloadTask.setResponseListener(setting.loginRequired ? authInterceptor : null);
        try {
            history.add(new HistoryEntry(tag, downloadTask));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        ThreadPoolExecutor executor = ThreadPoolManager.getCpuExecutor();
        if (executor != null) {
            executor.submit(downloadTask);
        }
    }

    @Override
    public boolean isStopDownload() {
        // Returns false when no asynchronous download has been started on this client.
        return downloadTask != null && downloadTask.isCancelled();
    }

    @Override
    public void stopDownload() {
        if (downloadTask != null) {
            // Only sets the cancelled flag on the latest download task; this method does nothing
            // else to the task.
            downloadTask.setCancelled(true);
        }
    }

    @Override
    public QDHttpResp postImage(String Url, ContentValues values, String tag) {
        return postImageSync(Url, values, tag);
    }

    /**
     * Each Builder creates its own HttpSetting, and its setters change that object before build()
     * hands it to the client.
     */
    public static final class Builder {
        private HttpSetting setting;

        public Builder() {
            this.setting = new HttpSetting();
        }

        public QDHttpClient build() {
            return new QDHttpClient(this);
        }

        public Builder setCacheEnabled(boolean cache) {
            this.setting.useCache = cache;
            return this;
        }

        public Builder setSecure(boolean secure) {
            this.setting.secure = secure;
            return this;
        }

        public Builder setCompressed(boolean compressed) {
            this.setting.compressed = compressed;
            return this;
        }

        /**
         * Whether the requests act for the logged-in user (default true): a request that does not
         * need the login gets no auth handling of a 401 answer.
         */
        public Builder setLoginRequired(boolean loginRequired) {
            this.setting.loginRequired = loginRequired;
            return this;
        }

        /**
         * Same as setLoginRequired.
         */
        public Builder setNeedLogin(boolean needLogin) {
            return setLoginRequired(needLogin);
        }
    }
}
