/*
 * Loads an EPUB book and turns one chapter at a time into cached rich pages. loadChapter returns
 * true when pages for the chapter are already in QDRichPageCache; otherwise it starts the work,
 * returns false, and later results reach the listener. If EpubChapterManager does not yet hold the
 * book, a background thread parses the file and then posts message 2, so the chapter is requested
 * on the handler's thread. Fetched content is parsed into paragraphs, paginated by the
 * EpubPageBuilder made in createLoader, and stored in the cache. createLoader must run before any
 * content arrives, since cachePages casts and uses the loader.
 */
package com.jaltelio.QDReader.reader.page;

import android.os.Message;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.readerengine.entity.QDRichPageCacheItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.epub.EpubBook;
import com.jaltelio.QDReader.readerengine.entity.epub.EpubChapter;
import com.jaltelio.QDReader.readerengine.entity.epub.HtmlParagraph;
import com.jaltelio.QDReader.readerengine.loader.EpubPageBuilder;
import com.jaltelio.QDReader.readerengine.manager.EpubChapterManager;
import com.jaltelio.QDReader.readerengine.utils.HtmlParagraphParser;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 渲染epub结构的小说文件
 */
public class BookRolePresenter2 extends EpubLoaderBase {

    /**
     * Receives chapter fetch events from EpubChapterManager. Start and failure are forwarded to
     * the listener with the chapter name, or an empty name when the chapter is not found.
     */
    private ChapterLoadCallback callback = new ChapterLoadCallback() {
        @Override
        public void onCached(boolean isChargeContent, long chapterId) {
            // 缓存章节
            notifyChapterReady(chapterId);
        }

        @Override
        public void onDownloaded(String path, long chapterId) {
        }

        @Override
        public void onStart() {
            if (null != listener) {
                // Looks up the name by the chapterId field set in loadChapter, since onStart
                // carries no id.
                EpubChapter ti = EpubChapterManager.getInstance(bookId).getChapter(chapterId);
                String chapterName = ti == null ? "" : ti.name;
                listener.onComment(0, chapterName);

            }
        }

        @Override
        public void onSuccess6(ChapterContentItem chapterContent, long chapterId) {
            // Pages are cached under the chapter the content was fetched for.
            cachePages(chapterContent.getChapterContent(), (int) chapterId);
        }

        @Override
        public void onFailed(String msg, int code, long chapterId) {
            if (null != listener) {
                EpubChapter ti = EpubChapterManager.getInstance(bookId).getChapter((int) chapterId);
                String chapterName = ti == null ? "" : ti.name;
                listener.onReply(msg, code, (int) chapterId, chapterName);
            }
        }
    };
    /**
     * Holds the chapter last passed to loadChapter, narrowed to int. onStart and
     * notifyChapterReady report this value rather than the id of the event.
     */
    private int chapterId;
    /**
     * Set either from EpubChapterManager in loadChapter or by the load thread after parsing.
     * cachePages hands it to the page builder.
     */
    private EpubBook epubBook;

    public BookRolePresenter2(BookItem bookItem) {
        super(bookItem);
    }

    /**
     * Replaces any cached pages for the chapter. The old item is removed first, the HTML is parsed
     * as a one-element list and paginated, and the new item is stored under the same chapter and
     * book id.
     */
    private void cachePages(String content, int chapterId) {
        // 清空之前缓存的
        QDRichPageCache.getInstance().removeCacheItem(chapterId, bookId);

        QDRichPageCacheItem item = new QDRichPageCacheItem();
        item.setChapterId(chapterId);

        ArrayList<String> chapters = new ArrayList<String>();
        chapters.add(content);
        ArrayList<HtmlParagraph> list = HtmlParagraphParser.parseHtml(chapters);
        ((EpubPageBuilder) loader).setParagraphs(list);
        ((EpubPageBuilder) loader).setEpubBook(epubBook);
        EpubChapter ti = EpubChapterManager.getInstance(bookId).getChapter(chapterId);

        String chapterName = ti == null ? "" : ti.name;
        // Relies on the paragraphs and book set on the builder just before this call.
        Vector<QDRichPageItem> pagelist = loader.buildPages(null, null, chapterId, chapterName);
        item.setPageItems(pagelist);
        QDRichPageCache.getInstance().putCacheItem(chapterId, bookId, item);
    }

    @Override
    public boolean handleEvent(Message msg) {
        // Returning true marks the message as handled; false lets the Handler's own handleMessage
        // run.
        switch (msg.what) {
            case 1:
                // 文件不存在或者解析错误
                if (null != listener) {
                    // Reports the fixed error -20000 with chapter 0 and no name, whatever chapter
                    // was requested.
                    listener.onReply(ErrorCode.getResultMessage(-20000), -20000, 0, null);
                }
                return true;
            case 2:
                // 请求章节内容
                int curChapterId = msg.arg1;
                EpubChapterManager.getInstance(bookId).requestChapterContent(curChapterId, callback, handler);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void createLoader(int w, int h) {
        loader = new EpubPageBuilder(w, h);
    }

    /**
     * Parses the EPUB off the main thread. The chapter request is posted back before the book name
     * and cover are filled in, so those steps overlap with content loading.
     */
    private class BookLoadThread extends Thread {
        private int chapterIndex = 0;

        public BookLoadThread(int chId) {
            chapterIndex = chId;
        }

        @Override
        public void run() {
            String fileName = bookItem.FilePath;
            File file = new File(fileName);
            if (!file.exists()) {
                // 不存在，直接在这里报错。
                handler.sendEmptyMessage(1);
                return;
            }
            // 异步解析EPUB文件
            epubBook = new EpubBook(fileName);

            if (epubBook == null) {
                // 未能成功读取EPUB格式数据
                handler.sendEmptyMessage(1);
                return;
            } else {
                EpubChapterManager.getInstance(bookId).setBook(epubBook);
                // 转到主线程
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.arg1 = chapterIndex;
                handler.sendMessage(msg);
            }

            if (TextUtils.isEmpty(bookItem.BookName)) {
                // Falls back to the file name without its directory and extension; for example
                // /books/My.Book.epub gives My.Book. replace removes every ".epub" occurrence, not
                // just the suffix.
                String bookName = fileName.substring(fileName.lastIndexOf("/") + 1);
                bookName = bookName.replace(".epub", "");
                // 更新书籍的相关信息。
                bookItem.BookName = bookName;
            }

            // 封面不存在
            if (!new File(bookItem.Cover).exists()) {
                // This block runs only when the cover file is missing, so the name derived above
                // is persisted only in that case.
                InputStream inputStream = null;
                FileOutputStream fos = null;
                // A fresh timestamped path is assigned before extraction; only an IOException
                // clears it back to empty.
                bookItem.Cover = StoragePaths2.getCoverPath() + System.currentTimeMillis() + ".jpg";
                try {
                    inputStream = epubBook.GetCover(epubBook.cover);
                    if (inputStream != null) {
                        File coverFile = new File(bookItem.Cover);
                        fos = new FileOutputStream(coverFile);
                        int len = 0;
                        // Copies the cover stream in 4 KB chunks until read returns -1.
                        byte[] bt = new byte[1024 * 4];
                        while ((len = inputStream.read(bt)) != -1) {
                            fos.write(bt, 0, len);
                        }
                        fos.flush();
                    }
                } catch (IOException e) {
                    Logger.exception(e);
                    bookItem.Cover = "";
                } finally {
                    // Closes both streams whether or not the copy succeeded.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        Logger.exception(e);
                    }
                }
                // 更新书籍的相关信息。
                QDBookManager.getInstance().updateBookInfoAsync(bookItem._Id, bookItem.BookName, bookItem.Author, bookItem.Cover);
            }
        }
    }

    @Override
    public boolean loadChapter(long chapterId, boolean toEnd) {
        this.chapterId = (int) chapterId;
        // 同步获取书籍数据
        epubBook = EpubChapterManager.getInstance(bookId).getBook();
        // With no parsed book yet, parsing runs on a new thread and the chapter is requested once
        // that thread posts message 2, so false is returned.
        if (null == epubBook) {
            // 开启加载线程
            BookLoadThread loadThread = new BookLoadThread(this.chapterId);
            loadThread.start();
            return false;
        }

        // A cache hit means the pages are ready and true is returned. Otherwise content is
        // requested, and the callback fills the cache.
        QDRichPageCacheItem item = QDRichPageCache.getInstance().getCacheItem(chapterId, bookId);
        if (item == null) {
            EpubChapterManager.getInstance(bookId).requestChapterContent(this.chapterId, callback, handler);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void release() {
        if (handler != null) {
            // Drops queued messages, including a pending message 2, so no content request is made
            // after release.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Called when the manager reports the chapter as cached. The listener receives the chapterId
     * field, not this argument.
     */
    public void notifyChapterReady(long chapterId) {
        if (null != listener) {
            listener.onDelete(this.chapterId);
        }
    }
}
