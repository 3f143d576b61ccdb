/*
 * Holds essence chapter comment lists in an in-memory LongSparseArray and passes their reads and
 * writes to EssenceChapterCommentDao. Entries enter the map through loadEssenceComments and
 * saveEssenceComments, keyed by chapter id. getTotalCount and getChapterCommentItem read from the
 * map and turn a missing entry or any exception into 0 or null. The single instance keeps the map
 * until clearCache empties it.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.util.LongSparseArray;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.EssenceChapterCommentDao;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.repository.entity.EssenceChapterCommentListEntry;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChapterCommentCache {
    private static ChapterCommentCache instance;
    private LongSparseArray<EssenceChapterCommentListEntry> entryCache;

    private ChapterCommentCache() {
        AppMethodBeat.i(141313);
        this.entryCache = new LongSparseArray<>();
        AppMethodBeat.o(141313);
    }

    public static synchronized ChapterCommentCache getInstance() {
        AppMethodBeat.i(141311);
        if (instance == null) {
            instance = new ChapterCommentCache();
        }
        ChapterCommentCache chapterCommentCache = instance;
        AppMethodBeat.o(141311);
        return chapterCommentCache;
    }

    public boolean hasEssenceComments(long bookId) {
        AppMethodBeat.i(141319);
        boolean deleteByBookId = EssenceChapterCommentDao.deleteByBookId(bookId);
        AppMethodBeat.o(141319);
        return deleteByBookId;
    }

    public boolean hasChapterComment(long bookId, long chapterId) {
        AppMethodBeat.i(141318);
        boolean deleteByBookAndChapter = EssenceChapterCommentDao.deleteByBookAndChapter(bookId, chapterId);
        AppMethodBeat.o(141318);
        return deleteByBookAndChapter;
    }

    /**
     * Any exception from clearing is swallowed, so callers get no signal when the map was left
     * unchanged.
     */
    public void clearCache() {
        AppMethodBeat.i(141314);
        try {
            this.entryCache.clear();
        } catch (Exception e) {
            // ignored
        }
        AppMethodBeat.o(141314);
    }

    public int getTotalCount(long bookId) {
        AppMethodBeat.i(141321);
        int totalCount = 0;
        try {
            EssenceChapterCommentListEntry entry = this.entryCache.get(bookId);
            if (entry != null) {
                totalCount = entry.getTotalCount();
            }
            AppMethodBeat.o(141321);
            return totalCount;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(141321);
            return 0;
        }
    }

    /**
     * A negative position returns null before the map is touched. A missing entry, a null item
     * list or a position at or past the list size also gives null. With three items, pos 2 returns
     * the last one and pos 3 returns null.
     */
    public ChapterCommentItem getChapterCommentItem(long bookId, int pos) {
        AppMethodBeat.i(141324);
        if (pos < 0) {
            AppMethodBeat.o(141324);
            return null;
        }

        try {
            EssenceChapterCommentListEntry entry = this.entryCache.get(bookId);
            if (entry == null || entry.getChapterCommentItems() == null) {
                AppMethodBeat.o(141324);
                return null;
            } else if (entry.getChapterCommentItems().size() <= pos) {
                AppMethodBeat.o(141324);
                return null;
            } else {
                ChapterCommentItem chapterCommentItem = entry.getChapterCommentItems().get(pos);
                AppMethodBeat.o(141324);
                return chapterCommentItem;
            }
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(141324);
            return null;
        }
    }

    /**
     * Stores whatever the DAO returns, null included, so a later lookup under that key finds null
     * just as if nothing had been loaded.
     */
    public EssenceChapterCommentListEntry loadEssenceComments(long bookId, long chapterId) {
        AppMethodBeat.i(141315);
        EssenceChapterCommentListEntry entry = EssenceChapterCommentDao.findByBookAndChapter(bookId, chapterId);
        this.entryCache.put(chapterId, entry);
        AppMethodBeat.o(141315);
        return entry;
    }

    /**
     * entry must be non-null. The map is updated before the insert and keeps the entry even if the
     * insert returns false.
     */
    public boolean saveEssenceComments(EssenceChapterCommentListEntry entry) {
        AppMethodBeat.i(141316);
        this.entryCache.put(entry.getChapterId(), entry);
        boolean insertComment = EssenceChapterCommentDao.insertComment(entry);
        AppMethodBeat.o(141316);
        return insertComment;
    }
}
