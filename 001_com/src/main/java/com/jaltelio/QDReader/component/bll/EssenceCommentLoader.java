/*
 * Loads the essence comment list for one book chapter and keeps it in the chapter comment cache.
 * fetchFromNetwork reads a response from BookApi2 and, when its Result is 0, hands the Data object
 * to parseAndSave, which fills an entry, tags it with the book and chapter ids and saves it.
 * loadFromCache reads a saved entry back. fillCommentItems picks one of those two sources and
 * copies the items and total count into a chapter content item.
 */
package com.jaltelio.QDReader.component.bll;

import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.bll.manager.ChapterCommentCache;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.EssenceChapterCommentListEntry;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class EssenceCommentLoader {
    private long qdBookId;
    private long chapterId;

    public EssenceCommentLoader(long qdBookId, long chapterId) {
        this.qdBookId = qdBookId;
        this.chapterId = chapterId;
    }

    /**
     * Always returns a non-null entry; when the JSON is null or parsing throws, the entry stays as
     * constructed, nothing is saved and the exception is only logged.
     */
    private EssenceChapterCommentListEntry parseAndSave(JSONObject jSONObject) {
        AppMethodBeat.i(132240);
        EssenceChapterCommentListEntry essenceChapterCommentListEntry = new EssenceChapterCommentListEntry();
        try {
            ChapterCommentCache.getInstance().hasChapterComment(qdBookId, chapterId);
            if (jSONObject != null) {
                essenceChapterCommentListEntry.parseFromJSON(jSONObject);
                essenceChapterCommentListEntry.setQdBookId(qdBookId);
                essenceChapterCommentListEntry.setChapterId(chapterId);
                ChapterCommentCache.getInstance().saveEssenceComments(essenceChapterCommentListEntry);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(132240);
        return essenceChapterCommentListEntry;
    }

    /**
     * Returns a two-slot array whose first slot is always Boolean.TRUE and whose second is the
     * parsed entry, or null when the response is missing, unsuccessful, not JSON or has a non-zero
     * Result.
     */
    public Object[] fetchFromNetwork() {
        AppMethodBeat.i(132238);
        EssenceChapterCommentListEntry essenceChapterCommentListEntry = null;
        try {
            QDHttpResp cachedResponse = BookApi2.getCachedResponse(qdBookId, chapterId);
            if (cachedResponse != null && cachedResponse.isSuccess()) {
                JSONObject jSONObject = cachedResponse.toJsonObject();
                if (jSONObject != null && jSONObject.optInt("Result") == 0) {
                    essenceChapterCommentListEntry = parseAndSave(jSONObject.optJSONObject("Data"));
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        Object[] objArr = new Object[2];
        objArr[0] = Boolean.TRUE;
        objArr[1] = essenceChapterCommentListEntry;
        AppMethodBeat.o(132238);
        return objArr;
    }

    public EssenceChapterCommentListEntry loadFromCache() {
        AppMethodBeat.i(132243);
        EssenceChapterCommentListEntry loadEssenceComments = ChapterCommentCache.getInstance().loadEssenceComments(this.qdBookId, this.chapterId);
        AppMethodBeat.o(132243);
        return loadEssenceComments;
    }

    public void fillCommentItems(ChapterContentItem chapterContentItem, JSONObject jSONObject, boolean fromJson) {
        AppMethodBeat.i(132234);
        // With fromJson true and null JSON nothing happens; with fromJson false the JSON argument
        // is ignored and the cache is read instead.
        if (jSONObject != null || !fromJson) {
            EssenceChapterCommentListEntry entry = fromJson ? parseAndSave(jSONObject) : loadFromCache();
            // parseAndSave never returns null, so this check only matters on the cache path, where
            // a missing saved entry leaves the content item untouched.
            if (entry != null) {
                chapterContentItem.setCommentItems(entry.getChapterCommentItems());
                chapterContentItem.setChapterCommentSize(entry.getTotalCount());
            }
            AppMethodBeat.o(132234);
            return;
        }
        AppMethodBeat.o(132234);
    }
}
