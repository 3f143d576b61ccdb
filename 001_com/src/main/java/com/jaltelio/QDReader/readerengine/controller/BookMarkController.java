/*
 * Forwards bookmark add, delete, list and update requests for one book to a BookMarkManager2
 * instance chosen by the book id and the current user id. The user id is read from QDUserManager
 * on every call rather than stored. So if the signed-in user changes between calls, later calls
 * reach that user's manager. Each method is bracketed by AppMethodBeat.i and AppMethodBeat.o calls
 * with a shared number, and these must stay paired.
 */
package com.jaltelio.QDReader.readerengine.controller;

import com.jaltelio.QDReader.component.bll.manager.BookMarkManager2;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookMarkController {
    /**
     * Fixed at construction and passed to BookMarkManager2.getInstance on every call below.
     */
    private long bookId;//当前阅读的书籍

    public BookMarkController(long bookId) {
        this.bookId = bookId;
    }

    /**
     * 添加一个用户标签
     */
    public boolean addBookMark(QDBookMarkItem item) {
        AppMethodBeat.i(80971);
        boolean result = BookMarkManager2.getInstance(bookId, QDUserManager.getInstance().getUserId()).addBookMark(item);
        AppMethodBeat.o(80971);
        return result;
    }

    /**
     * 删除一个用户笔记标签
     */
    public boolean removeBookMark(QDBookMarkItem item) {
        AppMethodBeat.i(80973);
        boolean result = BookMarkManager2.getInstance(bookId, QDUserManager.getInstance().getUserId()).deleteBookMark(item);
        AppMethodBeat.o(80973);
        return result;
    }

    /**
     * 获取当前书籍的用户标签
     */
    public ArrayList<QDBookMarkItem> getBookMarks() {
        AppMethodBeat.i(80969);
        ArrayList<QDBookMarkItem> markers = BookMarkManager2.getInstance(bookId, QDUserManager.getInstance().getUserId()).getBookMarks();
        AppMethodBeat.o(80969);
        return markers;
    }

    /**
     * 保存标签内容
     */
    public boolean updateBookMark(QDBookMarkItem item) {
        AppMethodBeat.i(80975);
        boolean result = BookMarkManager2.getInstance(bookId, QDUserManager.getInstance().getUserId()).updateBookMark(item);
        AppMethodBeat.o(80975);
        return result;
    }
}
