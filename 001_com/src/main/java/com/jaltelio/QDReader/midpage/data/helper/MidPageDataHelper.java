package com.jaltelio.QDReader.midpage.data.helper;

import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Keeps a chapter's mid-page data in step with what the reader changes on it from outside the reader
 * (a paragraph comment written or deleted from a mid page): the chapter's mid page is fetched again and
 * cached where the reader reads it (QDChapterManager.getMidPage), as the reader's own mid-page load does.
 */
public class MidPageDataHelper {
    private static volatile MidPageDataHelper instance;

    private MidPageDataHelper() {
    }

    public static MidPageDataHelper getInstance() {
        if (instance == null) {
            synchronized (MidPageDataHelper.class) {
                if (instance == null) {
                    instance = new MidPageDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The mid page of the chapter shows data that changed (type 2: a paragraph comment written or
     * deleted); it is fetched again on the IO pool and replaces the cached copy. A failed request leaves
     * the cached copy as it was.
     */
    public void onCommentChanged(int type, long bookId, long chapterId) {
        if (bookId <= 0 || chapterId <= 0) {
            return;
        }
        ReaderThreadPool.getIoPool().submit(() -> refreshMidPage(bookId, chapterId));
    }

    private void refreshMidPage(long bookId, long chapterId) {
        try {
            Response<ServerResponse<JSONObject>> response =
                    RetrofitManager.getServiceF().getMidPageInfoCall(bookId, chapterId, 0).execute();
            if (response != null && response.body() != null && response.body().data != null) {
                QDChapterManager.getInstance(bookId, true).cacheMidPage(chapterId, response.body().data.toString());
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}
