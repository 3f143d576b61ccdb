/*
 * Keeps two in-memory caches of per-chapter paragraph comment count lists, keyed by chapter id, in
 * front of the ParagraphCommentCountDao and ParagraphCommentDao stores, all reached through one
 * lazily created shared instance. chapterEntries is filled whenever a count list is loaded from,
 * saved to or updated in the database, and is read by the paragraph-id and single-item lookups.
 * countEntries is filled only by cacheCommentCountList and read only by getCommentCountSum. The
 * paragraph comment methods pass straight through to ParagraphCommentDao without touching either
 * cache. Each method brackets its work with AppMethodBeat.i/o calls that share one number, and an
 * early return repeats the o call.
 */
package com.jaltelio.QDReader.component.bll.manager;

import android.util.LongSparseArray;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.ParagraphCommentCountDao;
import com.jaltelio.QDReader.database.dao.ParagraphCommentDao;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountItem;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentCountListEntry;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentListEntry;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParagraphCommentCacheManager
{
    /**
     * Created on the first getInstance call and then kept; the constructor is private, so this is
     * the only instance.
     */
    private static ParagraphCommentCacheManager instance;
    /**
     * Holds the count lists cached on each database load or write of a chapter's counts;
     * deleteChapterComments clears it for all chapters at once, whatever the book id.
     */
    private LongSparseArray<ParagraphCommentCountListEntry> chapterEntries;
    /**
     * Holds separate count lists that are stored only through cacheCommentCountList, with no
     * database write; only clearCache empties it.
     */
    private LongSparseArray<ParagraphCommentCountListEntry> countEntries;

    private ParagraphCommentCacheManager() {
        AppMethodBeat.i(141746);
        this.chapterEntries = new LongSparseArray<ParagraphCommentCountListEntry>();
        this.countEntries = new LongSparseArray<ParagraphCommentCountListEntry>();
        AppMethodBeat.o(141746);
    }

    /**
     * Static pass-through that removes one comment, identified by book, chapter, paragraph, range,
     * type and comment id, via ParagraphCommentDao.removeComment and returns its boolean; no cache
     * is touched.
     */
    public static boolean checkCommentRule(final long bookId, final long chapterId, final int paragraphId, final int startIndex, final int endIndex, final int type, final long commentId) {
        AppMethodBeat.i(141755);
        final boolean removeComment = ParagraphCommentDao.removeComment(bookId, chapterId, paragraphId, startIndex, endIndex, type, commentId);
        AppMethodBeat.o(141755);
        return removeComment;
    }

    /**
     * Synchronized so that two threads calling it first at the same moment cannot each construct
     * an instance.
     */
    public static synchronized ParagraphCommentCacheManager getInstance() {
        AppMethodBeat.i(141745);
        if (ParagraphCommentCacheManager.instance == null) {
            ParagraphCommentCacheManager.instance = new ParagraphCommentCacheManager();
        }
        final ParagraphCommentCacheManager instance = ParagraphCommentCacheManager.instance;
        AppMethodBeat.o(141745);
        return instance;
    }

    /**
     * Deletes every stored paragraph comment of the book through
     * ParagraphCommentDao.deleteByBookId and returns that result; the count caches are left
     * unchanged.
     */
    public boolean isChapterCommentable(final long bookId) {
        AppMethodBeat.i(141761);
        final boolean deleteByBookId = ParagraphCommentDao.deleteByBookId(bookId);
        AppMethodBeat.o(141761);
        return deleteByBookId;
    }

    /**
     * Deletes the stored paragraph comments of one chapter of the book and returns the DAO's
     * result, without touching either cache.
     */
    public boolean isParagraphCommentable(final long bookId, final long chapterId) {
        AppMethodBeat.i(141760);
        final boolean deleteByBookAndChapter = ParagraphCommentDao.deleteByBookAndChapter(bookId, chapterId);
        AppMethodBeat.o(141760);
        return deleteByBookAndChapter;
    }

    /**
     * Deletes the paragraph comments that match the paragraph, character range and type within the
     * chapter, and returns the DAO's boolean.
     */
    public boolean checkParagraphPermission(final long bookId, final long chapterId, final int paragraphId, final int startIndex, final int endIndex, final int type) {
        AppMethodBeat.i(141759);
        final boolean deleteParagraphComments = ParagraphCommentDao.deleteParagraphComments(bookId, chapterId, paragraphId, startIndex, endIndex, type);
        AppMethodBeat.o(141759);
        return deleteParagraphComments;
    }

    public boolean deleteChapterComments(final long bookId) {
        AppMethodBeat.i(141768);
        // The whole chapter cache is emptied, not only this book's chapters, because entries are
        // keyed by chapter id alone and cannot be picked out by book.
        this.chapterEntries.clear();
        final boolean byBook = ParagraphCommentCountDao.deleteByBook(bookId);
        AppMethodBeat.o(141768);
        return byBook;
    }

    public boolean deleteParagraphComments(final long bookId, final long chapterId) {
        AppMethodBeat.i(141767);
        // The cached entry is dropped before the database delete, so a later lookup cannot return
        // counts for this chapter even if the delete fails.
        this.chapterEntries.remove(chapterId);
        final boolean byBookAndChapter = ParagraphCommentCountDao.deleteByBookAndChapter(bookId, chapterId);
        AppMethodBeat.o(141767);
        return byBookAndChapter;
    }

    /**
     * Empties both caches; any exception thrown while clearing is swallowed, so callers never see
     * one.
     */
    public void clearCache() {
        AppMethodBeat.i(141747);
        try {
            this.chapterEntries.clear();
            this.countEntries.clear();
        }
        catch (Exception ex) {}
        AppMethodBeat.o(141747);
    }

    /**
     * Collects the paragraph ids of the cached chapterEntries list in list order; an uncached
     * chapter, a null data list or any exception gives an empty list, and the exception is logged.
     */
    public List<Long> getParagraphIds(final long chapterId) {
        AppMethodBeat.i(141774);
        final ArrayList<Long> list = new ArrayList<Long>();
        try {
            final ParagraphCommentCountListEntry paragraphCommentCountListEntry = this.chapterEntries.get(chapterId);
            if (paragraphCommentCountListEntry != null && paragraphCommentCountListEntry.getDataList() != null) {
                final Iterator<ParagraphCommentCountItem> iterator = paragraphCommentCountListEntry.getDataList().iterator();
                while (iterator.hasNext()) {
                    list.add(Long.valueOf(iterator.next().getParagraphId()));
                }
            }
        }
        catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(141774);
        return list;
    }

    /**
     * Sums commentCount over the countEntries items that have a positive count and whose paragraph
     * id is in the given list. For example, items counting 3, 0 and 5 where only the first two are
     * listed give 3, because the zero is skipped. An uncached chapter or an exception yields 0.
     */
    public int getCommentCountSum(final long chapterId, final List<Integer> list) {
        AppMethodBeat.i(141770);
        int sum = 0;
        try {
            final ParagraphCommentCountListEntry paragraphCommentCountListEntry = this.countEntries.get(chapterId);
            if (paragraphCommentCountListEntry != null && paragraphCommentCountListEntry.getDataList() != null) {
                final Iterator<ParagraphCommentCountItem> iterator = paragraphCommentCountListEntry.getDataList().iterator();
                while (iterator.hasNext()) {
                    final ParagraphCommentCountItem paragraphCommentCountItem = iterator.next();
                    if (paragraphCommentCountItem.getCommentCount() <= 0 || !list.contains(paragraphCommentCountItem.getParagraphId())) {
                        continue;
                    }
                    sum += paragraphCommentCountItem.getCommentCount();
                }
            }
        }
        catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(141770);
        return sum;
    }

    /**
     * Searches the cached chapter list in order for the first item with this paragraph id; returns
     * null when the chapter is not cached, nothing matches or an exception occurs.
     */
    public ParagraphCommentCountItem getCommentCountItem(final long chapterId, final int paragraphId) {
        AppMethodBeat.i(141769);
        try {
            final ParagraphCommentCountListEntry paragraphCommentCountListEntry = this.chapterEntries.get(chapterId);
            if (paragraphCommentCountListEntry != null && paragraphCommentCountListEntry.getDataList() != null) {
                final Iterator<ParagraphCommentCountItem> iterator = paragraphCommentCountListEntry.getDataList().iterator();
                while (iterator.hasNext()) {
                    final ParagraphCommentCountItem paragraphCommentCountItem = iterator.next();
                    if (paragraphCommentCountItem.getParagraphId() == paragraphId) {
                        // This return leaves before the shared o call at the end, so it must make
                        // its own.
                        AppMethodBeat.o(141769);
                        return paragraphCommentCountItem;
                    }
                }
            }
        }
        catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(141769);
        return null;
    }

    /**
     * Reads the chapter's count list from the database and caches it under the chapter id that the
     * entry reports, not the argument; a null result leaves the cache unchanged and is returned as
     * is.
     */
    public ParagraphCommentCountListEntry loadChapterCommentCount(final long bookId, final long chapterId) {
        AppMethodBeat.i(141763);
        final ParagraphCommentCountListEntry entry = ParagraphCommentCountDao.getEntry(bookId, chapterId);
        if (entry != null) {
            this.chapterEntries.put(entry.getChapterId(), entry);
        }
        AppMethodBeat.o(141763);
        return entry;
    }

    public boolean saveParagraphComment(final ParagraphCommentListEntry paragraphCommentListEntry) {
        AppMethodBeat.i(141752);
        final boolean paragraphComment = ParagraphCommentDao.insertParagraphComment(paragraphCommentListEntry);
        AppMethodBeat.o(141752);
        return paragraphComment;
    }

    /**
     * Writes one paragraph's count item through the DAO, which returns the resulting list entry;
     * that entry replaces the cached one under the given chapter id, and a null result leaves the
     * cache alone.
     */
    public ParagraphCommentCountListEntry updateCommentCountItem(final long bookId, final long chapterId, final ParagraphCommentCountItem paragraphCommentCountItem) {
        AppMethodBeat.i(141766);
        final ParagraphCommentCountListEntry saveComment = ParagraphCommentCountDao.saveComment(bookId, chapterId, paragraphCommentCountItem);
        if (saveComment != null) {
            this.chapterEntries.put(chapterId, saveComment);
        }
        AppMethodBeat.o(141766);
        return saveComment;
    }

    /**
     * Caches the list before the database insert, so the cache holds it even when insertEntry
     * reports failure; a null entry is not cached but is still handed to the DAO.
     */
    public boolean saveCommentCountList(final ParagraphCommentCountListEntry paragraphCommentCountListEntry) {
        AppMethodBeat.i(141765);
        if (paragraphCommentCountListEntry != null) {
            this.chapterEntries.put(paragraphCommentCountListEntry.getChapterId(), paragraphCommentCountListEntry);
        }
        final boolean entry = ParagraphCommentCountDao.insertEntry(paragraphCommentCountListEntry);
        AppMethodBeat.o(141765);
        return entry;
    }

    /**
     * Stores into countEntries only, with no database write; a null entry is stored as given, and
     * getCommentCountSum then treats it like an uncached chapter.
     */
    public void cacheCommentCountList(final long chapterId, final ParagraphCommentCountListEntry paragraphCommentCountListEntry) {
        AppMethodBeat.i(141773);
        this.countEntries.put(chapterId, paragraphCommentCountListEntry);
        AppMethodBeat.o(141773);
    }
}
