/*
 * Serves as the map step for updateDownLength. On the io worker it loads the row whose DownUrl
 * equals the emitted url, stores the downLength given at construction, saves the row, and passes
 * the url on unchanged. tag is used only in the debug log line.
 */
package com.jaltelio.download.lib.db;

import android.util.Log;

import com.jaltelio.download.lib.entity.DownloadInfo;
import com.jaltelio.download.lib.entity.DownloadInfoDao;
import com.jaltelio.download.lib.util.AppContextHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.functions.Function;

import org.greenrobot.greendao.AbstractDao;

final class ProgressUpdater implements Function<String, String> {

    private final String tag;
    private final long downLength;

    ProgressUpdater(String tag, long downLength) {
        this.tag = tag;
        this.downLength = downLength;
    }

    @Override
    public final String apply(String url) throws Exception {
        AppMethodBeat.i(63278);
        AbstractDao<DownloadInfo, Long> dao = DownloadDaoManager.getInstance3(AppContextHolder.getInstance().getContext()).getDao();
        DownloadInfo info = dao.queryBuilder().where(DownloadInfoDao.Properties.DownUrl.eq(url)).build().unique();
        Log.d("downLength====","数据库更新"+tag+":  "+downLength);
        info.setDownLength(downLength);
        dao.save(info);
        AppMethodBeat.o(63278);
        return url;
    }
}
