package com.jaltelio.download.lib;

import com.jaltelio.download.lib.db.DownloadDaoManager;
import com.jaltelio.download.lib.db.DownloadInfoRepository;
import com.jaltelio.download.lib.entity.DownloadInfo;
import com.jaltelio.download.lib.entity.DownloadInfoDao;
import com.jaltelio.download.lib.network.DownloadApi;
import com.jaltelio.download.lib.util.AppContextHolder;
import com.jaltelio.download.lib.util.FileUtils2;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Downloads a url into DownloadInfo.getSavePath() on an io thread and reports to an
 * {@link IDownloadListener} on the main thread. One download runs per url: starting a url again
 * replaces the earlier transfer.
 * <p>
 * {@link #download} always starts from the first byte. {@link #startDownload} keeps a record in
 * the download database and resumes from the length recorded there (callers reset that length to
 * 0 through DownloadInfoRepository when the partial file is gone).
 */
public final class QDDownloadManager {

    static final String TAG = "QDDownload";

    private static final int BUFFER_SIZE = 8192;

    private static volatile QDDownloadManager instance;

    private final Map<String, Disposable> running = new ConcurrentHashMap<>();
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();
    private DownloadApi api;

    private QDDownloadManager() {
    }

    private Object lockFor(String url) {
        Object lock = new Object();
        Object existing = locks.putIfAbsent(url, lock);
        return existing != null ? existing : lock;
    }

    public static QDDownloadManager getInstance() {
        if (instance == null) {
            synchronized (QDDownloadManager.class) {
                if (instance == null) {
                    instance = new QDDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the http client once; later calls do nothing.
     */
    public synchronized void init() {
        if (api != null) {
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            return chain.proceed(builder.build());
        }).build();
        // Every request names an absolute url, which replaces this base url.
        api = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DownloadApi.class);
    }

    /**
     * Headers sent with the downloads started from now on, in place of the earlier ones.
     */
    public void setHeaders(Map<String, String> newHeaders) {
        headers.clear();
        if (newHeaders != null) {
            for (Map.Entry<String, String> entry : newHeaders.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Drops the headers that an earlier caller set on the shared manager.
     */
    public void reset() {
        headers.clear();
    }

    public void download(DownloadInfo info, IDownloadListener<DownloadInfo> listener) {
        run(info, listener, false);
    }

    public void startDownload(DownloadInfo info, IDownloadListener<DownloadInfo> listener) {
        run(info, listener, true);
    }

    /**
     * Stops the transfer of the url (its listener hears onStop); a recorded download keeps its
     * length to resume later.
     */
    public void cancel(String url) {
        if (url == null) {
            return;
        }
        Disposable disposable = running.remove(url);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Stops the transfer of the url and forgets it: the record and the partial file are deleted.
     */
    public void removeDownload(String url) {
        cancel(url);
        if (url == null || AppContextHolder.getInstance().getContext() == null) {
            return;
        }
        DownloadInfoDao dao = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao();
        DownloadInfo info = dao.queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url)).build().unique();
        if (info != null) {
            if (info.getSavePath() != null && info.getDownState() != DownloadInfo.DOWNLOAD_FINISH) {
                new File(info.getSavePath()).delete();
            }
            dao.delete(info);
        }
    }

    private void run(final DownloadInfo info, final IDownloadListener<DownloadInfo> listener, final boolean record) {
        init();
        final String url = info == null ? null : info.getDownUrl();
        if (url == null || url.isEmpty() || info.getSavePath() == null || info.getSavePath().isEmpty()) {
            if (listener != null) {
                listener.onError(new IllegalArgumentException("download url or save path is empty"));
            }
            return;
        }
        cancel(url);
        Observable.<DownloadInfo>create(emitter -> {
                    synchronized (lockFor(url)) {
                        transfer(info, record, emitter);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadInfo>() {
                    private Disposable disposable;
                    private int lastPercent = -1;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // cancel(url) disposes this: the transfer stops and the listener hears onStop.
                        disposable = Disposables.fromAction(() -> {
                            d.dispose();
                            if (listener != null) {
                                AndroidSchedulers.mainThread().scheduleDirect(listener::onStop);
                            }
                        });
                        running.put(url, disposable);
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onNext(DownloadInfo progress) {
                        if (listener == null) {
                            return;
                        }
                        long total = progress.getTotalLength();
                        int percent = total > 0 ? (int) (progress.getDownLength() * 100 / total) : 0;
                        listener.updateLength(progress.getDownLength(), total, percent);
                        if (total > 0 && percent != lastPercent) {
                            lastPercent = percent;
                            listener.updatePercent(percent);
                        }
                        listener.onNext(progress);
                    }

                    @Override
                    public void onError(Throwable e) {
                        running.remove(url, disposable);
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        running.remove(url, disposable);
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
    }

    /**
     * Runs on the io thread: writes the body from the resume point on, emitting a snapshot of the
     * info whenever the written percent changes.
     */
    private void transfer(DownloadInfo info, boolean record, ObservableEmitter<DownloadInfo> emitter) throws Exception {
        String url = info.getDownUrl();
        DownloadInfoRepository repository = record ? DownloadInfoRepository.getInstance() : null;
        File file = FileUtils2.createFile(info.getSavePath());
        long start = 0;
        if (repository != null && repository.exists(url)) {
            long recorded = repository.getDownLength2(url);
            if (recorded > 0 && file.length() >= recorded) {
                start = recorded;
            }
        }
        info.setDownLength(start);
        info.setDownState(DownloadInfo.DOWNLOAD_ING);
        if (repository != null) {
            repository.saveInfo(info);
            repository.markStarted(url);
        }
        try {
            ResponseBody body = api.downloadRange(start > 0 ? "bytes=" + start + "-" : null, url).blockingFirst();
            long length = body.contentLength();
            long total = length >= 0 ? start + length : -1;
            info.setTotalLength(total);
            if (repository != null && total > 0) {
                repository.updateTotalLength(total, url);
            }
            long written = start;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (emitter.isDisposed()) {
                        if (repository != null) {
                            repository.updateDownLength(written, url);
                            repository.updateDownState(DownloadInfo.DOWNLOAD_PAUSE, url);
                        }
                        return;
                    }
                    out.write(buffer, 0, read);
                    written += read;
                    int percent = total > 0 ? (int) (written * 100 / total) : (int) (written / (BUFFER_SIZE * 64));
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        info.setDownLength(written);
                        if (repository != null) {
                            repository.updateDownLength(written, url);
                        }
                        emitter.onNext(DownloadInfo.create(info).build());
                    }
                }
            }
            info.setDownLength(written);
            if (total < 0) {
                info.setTotalLength(written);
            }
            info.setDownState(DownloadInfo.DOWNLOAD_FINISH);
            if (repository != null) {
                repository.updateDownLength(written, url);
                repository.updateDownState(DownloadInfo.DOWNLOAD_FINISH, url);
                repository.markFinished(url);
            }
            emitter.onNext(DownloadInfo.create(info).build());
            emitter.onComplete();
        } catch (Exception e) {
            info.setDownState(DownloadInfo.DOWNLOAD_ERROR);
            if (repository != null) {
                repository.updateDownState(DownloadInfo.DOWNLOAD_ERROR, url);
            }
            emitter.tryOnError(e);
        }
    }
}
