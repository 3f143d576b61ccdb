/*
 * Reads paragraph comment counts for one book chapter from BookApi responses into a
 * ParagraphCommentCountListEntry. fetchFromNetwork parses the response from BookApi.readBookCache
 * and only returns the entry. loadFromCache parses the response from BookApi.readRankCache through
 * parseAndSave, which also replaces what ParagraphCommentCacheManager holds for that chapter. Both
 * public methods return null when the response is missing, unsuccessful, not JSON or has a
 * non-zero Result.
 */
package com.jaltelio.QDReader.component.bll;

import com.jaltelio.QDReader.component.api.BookApi;
import com.jaltelio.QDReader.component.bll.manager.ParagraphCommentCacheManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountListEntry;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class ParagraphCommentCountLoader {
    private long chapterId;
    private long qdBookId;

    public ParagraphCommentCountLoader(long qdBookId, long chapterId) {
        this.qdBookId = qdBookId;
        this.chapterId = chapterId;
    }

    /**
     * Always returns a non-null entry, empty when the JSON is null; an exception is only logged
     * and the entry is returned as far as it was filled.
     */
    private ParagraphCommentCountListEntry parseAndSave(JSONObject jSONObject) {
        AppMethodBeat.i(113258);
        ParagraphCommentCountListEntry paragraphCommentCountListEntry = new ParagraphCommentCountListEntry();
        try {
            ParagraphCommentCacheManager instance = ParagraphCommentCacheManager.getInstance();
            // Old counts for the chapter are deleted before the null check, so a null Data object
            // still clears the cache without saving anything new.
            instance.deleteParagraphComments(this.qdBookId, this.chapterId);
            if (jSONObject != null) {
                paragraphCommentCountListEntry.parseFromJSON(jSONObject);
                paragraphCommentCountListEntry.setQDBookId(this.qdBookId);
                paragraphCommentCountListEntry.setChapterId(this.chapterId);
                instance.saveCommentCountList(paragraphCommentCountListEntry);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(113258);
        return paragraphCommentCountListEntry;
    }

    public ParagraphCommentCountListEntry fetchFromNetwork() {
        AppMethodBeat.i(113249);
        ParagraphCommentCountListEntry paragraphCommentCountListEntry = null;
        try {
            QDHttpResp readBookCache = BookApi.readBookCache(this.qdBookId, this.chapterId);
            if (readBookCache != null && readBookCache.isSuccess()) {
                JSONObject jSONObject = readBookCache.toJsonObject();
                if (jSONObject != null && jSONObject.optInt("Result") == 0) {
                    paragraphCommentCountListEntry = new ParagraphCommentCountListEntry();
                    // Unlike parseAndSave this path writes nothing to the cache; if parseFromJSON
                    // throws, the exception is logged and the already created, partly filled entry
                    // is still returned.
                    paragraphCommentCountListEntry.parseFromJSON(jSONObject.optJSONObject("Data"));
                    paragraphCommentCountListEntry.setQDBookId(this.qdBookId);
                    paragraphCommentCountListEntry.setChapterId(this.chapterId);
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(113249);
        return paragraphCommentCountListEntry;
    }

    public ParagraphCommentCountListEntry loadFromCache() {
        AppMethodBeat.i(113239);
        ParagraphCommentCountListEntry paragraphCommentCountListEntry = null;
        try {
            QDHttpResp readRankCache = BookApi.readRankCache(this.qdBookId, this.chapterId);
            if (readRankCache != null && readRankCache.isSuccess()) {
                JSONObject jSONObject = readRankCache.toJsonObject();
                if (jSONObject != null && jSONObject.optInt("Result") == 0) {
                    paragraphCommentCountListEntry = parseAndSave(jSONObject.optJSONObject("Data"));
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(113239);
        return paragraphCommentCountListEntry;
    }
}
