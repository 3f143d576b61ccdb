/*
 * Keeps one shared manager per book and user pair and sends bookmark reads, inserts, updates and
 * deletes to a SentenceMarkDao built for that pair. getInstance swaps in a new instance whenever
 * either id differs from the cached pair, so an instance fetched earlier keeps using the DAO of
 * its own pair. removeSentence reads every mark through getBookMarks and takes out the first
 * sentence whose id matches. It then deletes the mark if no sentences remain, or updates it
 * otherwise.
 */
package com.jaltelio.QDReader.component.bll.manager;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.SentenceMarkDao;
import com.jaltelio.QDReader.repository.entity.ParagraphCommentItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookMarkManager2 {
    private static BookMarkManager2 bookMarkManager2;
    /**
     * Together with userId, records which pair the cached instance was built for; the getInstance
     * check compares these two ids, not the DAO.
     */
    private static long bookId;
    private static long userId;
    private SentenceMarkDao bookMarkDao;

    private BookMarkManager2(long bookId, long userId) {
        AppMethodBeat.i(110976);
        this.bookMarkDao = new SentenceMarkDao(bookId, userId);
        AppMethodBeat.o(110976);
    }

    public static synchronized BookMarkManager2 getInstance(long bookId, long userId) {
        AppMethodBeat.i(110974);
        // A change in either id rebuilds the instance: getInstance(5, 1) followed by
        // getInstance(6, 1) returns a new object with a new DAO, and calling getInstance(5, 1)
        // again then builds yet another one.
        if (bookMarkManager2 == null || BookMarkManager2.userId != userId || BookMarkManager2.bookId != bookId) {
            bookMarkManager2 = new BookMarkManager2(bookId, userId);
            BookMarkManager2.bookId = bookId;
            BookMarkManager2.userId = userId;
        }
        BookMarkManager2 manager = bookMarkManager2;
        AppMethodBeat.o(110974);
        return manager;
    }

    public boolean addBookMark(QDBookMarkItem bookMark) {
        AppMethodBeat.i(110986);
        boolean added = false;
        try {
            long id = this.bookMarkDao.insert4(bookMark);
            // Only a positive row id counts as success, and that id is written back into the
            // passed item; a thrown DAO error is logged and gives false.
            if (id > 0) {
                bookMark.ID = id;
                added = true;
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(110986);
        return added;
    }

    public boolean deleteBookMark(QDBookMarkItem bookMark) {
        AppMethodBeat.i(110987);
        boolean deleted = this.bookMarkDao.delete3(bookMark);
        AppMethodBeat.o(110987);
        return deleted;
    }

    public boolean removeSentence(long sentenceId) {
        AppMethodBeat.i(111002);
        ArrayList<QDBookMarkItem> bookMarks = getBookMarks();
        if (bookMarks != null && bookMarks.size() > 0) {
            for (QDBookMarkItem bookMark : bookMarks) {
                List<ParagraphCommentItem> sentences = bookMark.sentences;
                boolean removed = false;
                if (sentences != null && sentences.size() > 0) {
                    Iterator<ParagraphCommentItem> iterator = bookMark.sentences.iterator();
                    while (iterator.hasNext()) {
                        ParagraphCommentItem sentence = iterator.next();
                        if (sentence.getId() == sentenceId) {
                            // The loop breaks straight after this removal, so the iterator is not
                            // advanced over the changed list.
                            bookMark.sentences.remove(sentence);
                            removed = true;
                            break;
                        }
                    }
                }
                if (removed) {
                    List<ParagraphCommentItem> remaining = bookMark.sentences;
                    // A mark without sentences left is deleted, otherwise it is updated
                    if (remaining == null || remaining.size() == 0) {
                        // After a delete the scan goes on to later marks, and the method returns
                        // false unless another mark then gets updated; only the update branch
                        // returns its result at once.
                        deleteBookMark(bookMark);
                    } else {
                        boolean updated = updateBookMark(bookMark);
                        AppMethodBeat.o(111002);
                        return updated;
                    }
                }
            }
        }
        AppMethodBeat.o(111002);
        return false;
    }

    public ArrayList<QDBookMarkItem> getBookMarks() {
        AppMethodBeat.i(110981);
        ArrayList<QDBookMarkItem> bookMarks = new ArrayList<>();
        try {
            // If queryAll throws, the empty list made above is returned instead.
            bookMarks = this.bookMarkDao.queryAll();
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(110981);
        return bookMarks;
    }

    public boolean updateBookMark(QDBookMarkItem bookMark) {
        AppMethodBeat.i(110990);
        boolean updated = this.bookMarkDao.update3(bookMark);
        AppMethodBeat.o(110990);
        return updated;
    }
}
