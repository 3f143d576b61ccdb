/*
 * Reads and writes download records keyed by URL: every query finds the row whose DownUrl equals
 * the given url with unique(), which expects at most one match. Reads, saveInfo and
 * updateDownState run on the calling thread. updateDownLength, updateDownType, markStarted and
 * markFinished hand their lookup and save to a Schedulers.io() worker and return before it
 * finishes. All of them reach the database through DownloadDaoManager.getInstance3 with the
 * AppContextHolder context, so the first call needs that context to be non-null.
 */
package com.jaltelio.download.lib.db;

import android.annotation.SuppressLint;
import android.util.Log;

import com.jaltelio.download.lib.entity.DownloadInfo;
import com.jaltelio.download.lib.entity.DownloadInfoDao;
import com.jaltelio.download.lib.util.AppContextHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadInfoRepository {

    private static DownloadInfoRepository instance = null;

    /**
     * Creates the repository on first use. It has no fields besides this instance, so sharing it
     * carries no per-caller state.
     */
    public static DownloadInfoRepository getInstance() {
        AppMethodBeat.i(63239);
        if (instance == null) {
            synchronized (DownloadInfoRepository.class) {
                if (instance == null) {
                    instance = new DownloadInfoRepository();
                }
            }
        }
        DownloadInfoRepository repository = instance;
        AppMethodBeat.o(63239);
        return repository;
    }

    /**
     * The query runs now, on the calling thread. The Observable only carries the total length
     * already read, so a later subscriber does not see newer values.
     */
    public Observable<Long> observeTotalLength(String url) {
        AppMethodBeat.i(63262);
        DownloadInfo info = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao().queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url)).build().unique();
        Observable<Long> observable = Observable.just(info.getTotalLength());
        AppMethodBeat.o(63262);
        return observable;
    }

    /**
     * Uses the same eager lookup as observeTotalLength but emits the whole row as it was read at
     * call time.
     */
    public Observable<DownloadInfo> observeInfo(String url) {
        AppMethodBeat.i(63242);
        DownloadInfo info = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao().queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url)).build().unique();
        Observable<DownloadInfo> observable = Observable.just(info);
        AppMethodBeat.o(63242);
        return observable;
    }

    /**
     * These are the synchronous counterparts to the observe methods: they return a stored field of
     * the matched row directly.
     */
    public long getDownLength2(String url) {
        AppMethodBeat.i(63265);
        DownloadInfo info = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao().queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url)).build().unique();
        long downLength = info.getDownLength();
        AppMethodBeat.o(63265);
        return downLength;
    }

    public long getTotalLength2(String url) {
        AppMethodBeat.i(63266);
        DownloadInfo info = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao().queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url)).build().unique();
        long totalLength = info.getTotalLength();
        AppMethodBeat.o(63266);
        return totalLength;
    }

    /**
     * Save a DownloadInfo into db
     */
    public void saveInfo(DownloadInfo downloadInfo) {
        // A null record is ignored. Otherwise an existing row with the same DownUrl is updated in
        // place so its id stays the same, and only a URL not yet stored gets a new row from
        // downloadInfo.
        AppMethodBeat.i(63245);
        if (downloadInfo == null) {
            AppMethodBeat.o(63245);
        } else {
            AbstractDao<DownloadInfo, Long> dao = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao();

            DownloadInfo info = dao.queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(downloadInfo.getDownUrl())).build().unique();
            if (info != null) {
                // Only these five fields are copied. The stored row keeps its own downType,
                // startTime and finishTime, which updateDownType, markStarted and markFinished
                // set.
                info.setDownLength(downloadInfo.getDownLength());
                info.setTotalLength(downloadInfo.getTotalLength());
                info.setDownName(downloadInfo.getDownName());
                info.setSavePath(downloadInfo.getSavePath());
                info.setDownState(downloadInfo.getDownState());
                dao.save(info);
            } else {
                dao.save(downloadInfo);
            }
            AppMethodBeat.o(63245);
        }
    }

    public boolean exists(String url) {
        AppMethodBeat.i(63243);
        // Runs the same unique() lookup on the calling thread and reports only whether a row came
        // back.
        DownloadInfo info = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao().queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url)).build().unique();
        if (info == null) {
            AppMethodBeat.o(63243);
            return false;
        } else {
            AppMethodBeat.o(63243);
            return true;
        }
    }

    /**
     * downLength is captured at the call, while the read-modify-save in ProgressUpdater runs
     * later. Separate calls get separate io workers, so their writes are not ordered relative to
     * each other.
     */
    public void updateDownLength(long downLength, String url) {
        AppMethodBeat.i(63247);
        // Nothing is returned to wait on or dispose; the write runs on the Schedulers.io() worker.
        Observable.just(url)
                .observeOn(Schedulers.io())
                .map(new ProgressUpdater(url,downLength))
                .subscribe();
        AppMethodBeat.o(63247);
    }

    /**
     * Writes downType on an io worker. The lambda ignores its downUrl argument and uses the
     * captured url, which holds the same value. The Disposable is dropped, hence the CheckResult
     * suppression.
     */
    @SuppressLint("CheckResult")
    public void updateDownType(String downType, String url) {
        AppMethodBeat.i(63256);
        Observable.just(url).observeOn(Schedulers.io()).subscribe((downUrl) -> {
            AppMethodBeat.i(63268);
            AbstractDao<DownloadInfo, Long> dao = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao();
            DownloadInfo info = dao.queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url)).build().unique();
            info.setDownType(downType);
            dao.save(info);
            AppMethodBeat.o(63268);
        });
        AppMethodBeat.o(63256);
    }

    /**
     * Stamps finishTime with wall-clock epoch milliseconds, read on the io worker when the write
     * runs rather than at the call.
     */
    @SuppressLint("CheckResult")
    public void markFinished(String url) {
        AppMethodBeat.i(63252);
        Observable.just(url).observeOn(Schedulers.io()).subscribe((downUrl) -> {
            AppMethodBeat.i(63274);
            AbstractDao<DownloadInfo, Long> dao = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao();
            DownloadInfo info = dao.queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url)).build().unique();
            info.setFinishTime(System.currentTimeMillis());
            dao.save(info);
            AppMethodBeat.o(63274);
        });
        AppMethodBeat.o(63252);
    }

    /**
     * Does the same as markFinished but sets startTime instead.
     */
    @SuppressLint("CheckResult")
    public void markStarted(String url) {
        AppMethodBeat.i(63250);
        Observable.just(url).observeOn(Schedulers.io()).subscribe((downUrl) -> {
            AppMethodBeat.i(63276);
            AbstractDao<DownloadInfo, Long> dao = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao();
            DownloadInfo info = dao.queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url)).build().unique();
            info.setStartTime(System.currentTimeMillis());
            dao.save(info);
            AppMethodBeat.o(63276);
        });
        AppMethodBeat.o(63250);
    }

    /**
     * Unlike the io-worker setters, this one saves synchronously, so the new state is stored when
     * it returns.
     */
    public long updateDownState(int state, String url) {
        AppMethodBeat.i(63249);
        AbstractDao<DownloadInfo, Long> dao = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao();
        QueryBuilder<DownloadInfo> builder = dao.queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url));
        DownloadInfo info = builder.build().unique();
        info.setDownState(state);
        dao.save(info);
        // Counts the rows matching url after the save. With the one row unique() found, this
        // returns 1.
        long count = builder.count();
        AppMethodBeat.o(63249);
        return count;
    }

    /**
     * Only ever raises the stored total length: the save happens when the new value exceeds the
     * stored one. Example: with 500 stored, length 800 saves 800, while 300 or 500 writes nothing.
     */
    @SuppressLint("CheckResult")
    public void updateTotalLength(long length, String url) {
        AppMethodBeat.i(63254);
        // The lookup happens here, on the calling thread. Only the comparison and save move to the
        // io worker, and the save writes that already-read object.
        Observable.just(DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao().queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url)).build().unique()).
                observeOn(Schedulers.io()).
                filter((info) -> {
                    AppMethodBeat.i(63272);
                    boolean shorter = info.getTotalLength() < length;
                    AppMethodBeat.o(63272);
                    return shorter;
                }).subscribe((downInfo) -> {
                    AppMethodBeat.i(63269);
                    downInfo.setTotalLength(length);
                    DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao().save(downInfo);
                    AppMethodBeat.o(63269);
                });
        AppMethodBeat.o(63254);
    }
}
