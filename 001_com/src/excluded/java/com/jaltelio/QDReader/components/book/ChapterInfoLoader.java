/*
 * Gets the chapter info for one book and chapter, either from ChapterFetcher or from the local
 * database. Every parsed network response replaces the stored row through parseAndSave. fillEntity
 * copies the result into a ReviewPage, while fetchFromNetwork makes the request itself and returns
 * the entity.
 */
package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.components.api.ChapterFetcher;
import com.jaltelio.QDReader.components.entity.ChapterInfo;
import com.jaltelio.QDReader.components.entity.ReviewPage;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

public class ChapterInfoLoader {
    private long bookId;
    private long chapterId;

    public ChapterInfoLoader(long bookId, long chapterId) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    /**
     * With loadedFromNet true, the JSON is parsed and stored; with false, the JSON is ignored and
     * the stored row is read. A null JSON from the network, or a missing database row, leaves
     * reviewPage untouched.
     */
    public void fillEntity(ReviewPage reviewPage, JSONObject jsonObject, boolean loadedFromNet) {
        if ((jsonObject != null) || (!loadedFromNet)) {
            ChapterInfo chapterInfo = null;
            if (loadedFromNet) {
                chapterInfo = parseAndSave(jsonObject);
            } else {
                chapterInfo = loadFromDb();
            }
            if (chapterInfo != null) {
                reviewPage.setUser(chapterInfo);
            }
        }
    }

    public ChapterInfo fetchFromNetwork() {
        ChapterInfo chapterInfo = null;
        try {
            QDHttpResp qDHttpResp = ChapterFetcher.fetchChapterResp(this.bookId, this.chapterId);
            if ((qDHttpResp != null) && (qDHttpResp.isSuccess())) {
                JSONObject jSONObject = qDHttpResp.getJson();
                // Only a response whose Result field exists and equals 0 is parsed. Any other
                // response, or any exception, returns null.
                if ((jSONObject != null) && (jSONObject.has("Result")) && (jSONObject.optInt("Result") == 0)) {
                    chapterInfo = parseAndSave(jSONObject.optJSONObject("Data"));
                }
            }
        } catch (Exception ex) {
            QDLog.exception(ex);
        }
        return chapterInfo;
    }

    private ChapterInfo parseAndSave(JSONObject jsonObject) {
        ChapterInfo chapterInfo = new ChapterInfo();
        try {
            // The old row is deleted before parsing, so a null jsonObject clears the stored info
            // and returns an empty ChapterInfo rather than null.
            ChapterInfoDbHelper.getInstance().deleteByIds(this.bookId, this.chapterId);
            if (jsonObject != null) {
                chapterInfo.fillFromJson(jsonObject);
                chapterInfo.setBookId(this.bookId);
                chapterInfo.setChapterId(this.chapterId);
                ChapterInfoDbHelper.getInstance().saveInfo(chapterInfo);
            }
        } catch (Exception ex) {
            QDLog.exception(ex);
        }

        return chapterInfo;
    }

    public ChapterInfo loadFromDb() {
        return ChapterInfoDbHelper.getInstance().queryInfo(this.bookId, this.chapterId);
    }
}
