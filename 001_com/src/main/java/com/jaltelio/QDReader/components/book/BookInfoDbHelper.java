/*
 * A lazily created singleton that reads and writes the EssenceReviewInfo for one book and chapter
 * through ChapterCommentDao.
 */
package com.jaltelio.QDReader.components.book;

import com.jaltelio.QDReader.components.entity.EssenceReviewInfo;
import com.jaltelio.QDReader.components.sqlite.ChapterCommentDao;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class BookInfoDbHelper {

    private static BookInfoDbHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BookInfoDbHelper getInstance() {
        if (instance == null) {
            instance = new BookInfoDbHelper();
        }
        return instance;
    }

    private BookInfoDbHelper() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    public EssenceReviewInfo queryInfo(long bookId, long chapterId) {
        return ChapterCommentDao.getChapterComment(bookId, chapterId);
    }

    public boolean saveInfo(EssenceReviewInfo entity) {
        return ChapterCommentDao.insertChapterComment(entity);
    }

    /**
     * Returns ChapterCommentDao.hasChapterComment for the pair. BookInfoLoader calls this before
     * each save.
     */
    public boolean deleteByIds(long bookId, long chapterId) {
        return ChapterCommentDao.hasChapterComment(bookId, chapterId);
    }

    /**
     * Returns ChapterCommentDao.hasBookComments for the book id.
     */
    public boolean removeBook(long bookId) {
        return ChapterCommentDao.hasBookComments(bookId);
    }
}
