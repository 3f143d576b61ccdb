package com.jaltelio.QDReader.readerengine.controller;

import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.readerengine.manager.BookmarkManager;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * Per-book bookmark access through BookmarkManager. The manager is looked up on every call with
 * the current user id, so a change of user applies to the next call.
 */
public class UserBookMarkController {
    private long bookId;//当前阅读的书籍

    public UserBookMarkController(long bookId) {
        this.bookId = bookId;
    }

    /**
     * 添加一个用户标签
     */
    public boolean addBookMark(QDBookMarkItem item) {
        AppMethodBeat.i(74296);
        boolean result = BookmarkManager.getInstance(bookId, QDUserManager.getInstance().getUserId()).saveMark(item);
        AppMethodBeat.o(74296);
        return result;
    }

    /**
     * 删除一个用户笔记标签
     */
    public boolean removeBookMark(QDBookMarkItem item) {
        AppMethodBeat.i(74298);
        boolean result = BookmarkManager.getInstance(bookId, QDUserManager.getInstance().getUserId()).deleteMark(item);
        AppMethodBeat.o(74298);
        return result;
    }

    /**
     * 根据章节id获取用户标签
     */
    public ArrayList<QDBookMarkItem> getBookMarks(long chapterId) {
        AppMethodBeat.i(74292);
        ArrayList<QDBookMarkItem> markers = BookmarkManager.getInstance(bookId, QDUserManager.getInstance().getUserId()).getMarkItems(chapterId);
        AppMethodBeat.o(74292);
        return markers;
    }

    /**
     * 保存标签内容
     */
    public boolean saveBookMark(QDBookMarkItem item) {
        AppMethodBeat.i(74300);
        BookmarkManager.getInstance(bookId, QDUserManager.getInstance().getUserId()).updateMark(item);
        AppMethodBeat.o(74300);
        return true;
    }
}
