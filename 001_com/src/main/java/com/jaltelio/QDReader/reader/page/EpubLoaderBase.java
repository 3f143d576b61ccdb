/*
 * Base for chapter loaders. It holds the book id, an optional BookItem, the listener, the page
 * builder and an ActivityHandler that passes each message to the subclass's handleEvent.
 * Subclasses create the builder in createLoader, answer loadChapter and clear the handler in
 * release; the other hooks do nothing by default.
 */
package com.jaltelio.QDReader.reader.page;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.callback.CommentCallback;
import com.jaltelio.QDReader.readerengine.loader.RichPageBuilder;
import com.jaltelio.QDReader.repository.entity.BookItem;

/**
 * 章节加载器基类，通过 Handler 分发消息
 */
public abstract class EpubLoaderBase implements Handler.Callback {

    protected RichPageBuilder loader;
    protected long bookId;
    protected BookItem bookItem;
    protected CommentCallback listener;
    protected ActivityHandler handler;

    /**
     * Leaves bookItem null, so subclass code that reads bookItem needs the other constructor.
     */
    public EpubLoaderBase(long bookId) {
        this.bookId = bookId;
        handler = new ActivityHandler(this);
    }

    /**
     * Takes bookId from the item's QDBookId.
     */
    public EpubLoaderBase(BookItem bookItem) {
        this.bookItem = bookItem;
        this.bookId = bookItem.QDBookId;
        handler = new ActivityHandler(this);
    }

    public void setListener(CommentCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return handleEvent(msg);
    }

    public abstract boolean handleEvent(Message msg);

    /**
     * 创建分页加载器
     */
    public abstract void createLoader(int w, int h);

    /**
     * 加载想要查看的章节数据
     *
     * @param isFromEnd 是否从末尾并排
     */
    public boolean loadChapter(long cid, boolean isFromEnd) {
        // By default the chapter is reported as not ready.
        return false;
    }

    public void onReset() {
    }

    public void onVisibilityChanged(boolean isLand) {

    }

    public void onChapterChanged(long oldCid, boolean toEnd) {

    }

    /**
     * 触发释放，防止内存泄露
     */
    public abstract void release();

}
