/*
 * A lazily created singleton that hands chapter-info reads, inserts and deletes straight to
 * ChapterInfoDao, keyed by book id and chapter id.
 */
package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.components.entity.ChapterInfo;
import com.jaltelio.QDReader.components.sqlite.ChapterInfoDao;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class ChapterInfoDbHelper {
    private static ChapterInfoDbHelper instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ChapterInfoDbHelper getInstance() {
        if (instance == null) {
            instance = new ChapterInfoDbHelper();
        }
        return instance;
    }

    private ChapterInfoDbHelper() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public ChapterInfo queryInfo(long bookId, long chapterId) {
        return ChapterInfoDao.query(bookId, chapterId);
    }

    public boolean saveInfo(ChapterInfo entity) {
        return ChapterInfoDao.insert(entity);
    }

    /**
     * Targets the row for a single chapter of a book, while removeBook below targets every row for
     * the book.
     */
    public boolean deleteByIds(long bookId, long chapterId) {
        return ChapterInfoDao.delete(bookId, chapterId);
    }

    public boolean removeBook(long bookId) {
        return ChapterInfoDao.deleteByBookId(bookId);
    }
}
