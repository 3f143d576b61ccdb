/*
 * Gets the essence review info for one book and chapter, from ChapterApi or the local store, and
 * copies its reviews and total count into a ReviewPage. Network data passes through parseAndSave,
 * which calls deleteByIds and then saves the parsed entity. fillEntity picks the source by
 * loadedFromNet, while fetchFromNetwork makes the request itself.
 */
package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.components.api.ChapterApi;
import com.jaltelio.QDReader.components.entity.EssenceReviewInfo;
import com.jaltelio.QDReader.components.entity.ReviewPage;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpResp;

import org.json.JSONObject;

public class BookInfoLoader {
    private long bookId;
    private long chapterId;

    public BookInfoLoader(long bookId, long chapterId) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    /**
     * With loadedFromNet false, jsonObject is ignored and the store is read. A null JSON from the
     * network, or a missing stored entry, leaves the page untouched.
     */
    public void fillEntity(ReviewPage reviewPage, JSONObject jsonObject, boolean loadedFromNet) {
        if ((jsonObject != null) || (!loadedFromNet)) {
            EssenceReviewInfo essenceReviewInfo = null;
            if (loadedFromNet) {
                essenceReviewInfo = parseAndSave(jsonObject);
            } else {
                essenceReviewInfo = loadFromDb();
            }
            if (essenceReviewInfo != null) {
                reviewPage.setReviews(essenceReviewInfo.getReviews());
                reviewPage.setTotal(essenceReviewInfo.getTotalCount());
            }
        }
    }

    public EssenceReviewInfo fetchFromNetwork() {
        EssenceReviewInfo essenceReviewInfo = null;
        try {
            QDHttpResp qDHttpResp = ChapterApi.getChapterDetail(this.bookId, this.chapterId);
            if ((qDHttpResp != null) && (qDHttpResp.isSuccess())) {
                JSONObject jSONObject = qDHttpResp.getJson();
                // Result need not be present: optInt returns 0 for a missing key, so a response
                // without Result is parsed too.
                if ((jSONObject != null) && (jSONObject.optInt("Result") == 0)) {
                    essenceReviewInfo = parseAndSave(jSONObject.optJSONObject("Data"));
                }
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
        // Null after a failed request, a non-zero Result, or any exception.
        return essenceReviewInfo;
    }

    private EssenceReviewInfo parseAndSave(JSONObject jsonObject) {
        // A null jsonObject still returns a new, empty entity, and fillEntity then copies that
        // empty entity's reviews and count into the page.
        EssenceReviewInfo essenceReviewInfo = new EssenceReviewInfo();
        try {
            BookInfoDbHelper.getInstance().deleteByIds(this.bookId, this.chapterId);
            if (jsonObject != null) {
                essenceReviewInfo.fillFromJson(jsonObject);
                essenceReviewInfo.setBookId(this.bookId);
                essenceReviewInfo.setChapterId(this.chapterId);
                BookInfoDbHelper.getInstance().saveInfo(essenceReviewInfo);
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
        return essenceReviewInfo;
    }

    public EssenceReviewInfo loadFromDb() {
        return BookInfoDbHelper.getInstance().queryInfo(this.bookId, this.chapterId);
    }
}
