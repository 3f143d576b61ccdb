/*
 * Base for views that draw a book's purchase page into a reader page. The constructor looks up the
 * book's BookInfo by id and keeps it in the field chapter, along with the reader callback and the
 * user setting. draw is an empty hook that ChapterBuyView overrides to paint its page onto the
 * canvas.
 */
package com.jaltelio.QDReader.readerengine.view.buy;

import android.graphics.Canvas;

import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.Chapter;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.callback.ReaderCallback;

import org.json.JSONObject;

public class BaseBuyView {
    protected BookInfo chapter;
    protected ReaderCallback readerCallback;
    protected QDReaderUserSetting userSetting;

    public BaseBuyView(long bookId, QDReaderUserSetting userSetting, ReaderCallback readerCallback) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.chapter = BookManager2.getInstance().getBookInfo(bookId);
        this.readerCallback = readerCallback;
        this.userSetting = userSetting;
    }

    public void draw(Canvas canvas, Chapter chapter, JSONObject buyInfo) {
    }
}
