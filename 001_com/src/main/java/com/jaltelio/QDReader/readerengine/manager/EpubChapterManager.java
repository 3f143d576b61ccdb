/*
 * Keeps one shared manager holding an EPUB book and its chapter list, and replaces it whenever a
 * different book id is asked for. setBook loads the chapter list from the book.
 * requestChapterContent posts onStart to the handler, then runs loadChapterContent on the IO pool,
 * which reads the chapter resource by its href and reports through the callback. setBook has to
 * run before content is requested, since the chapter list starts empty.
 */
package com.jaltelio.QDReader.readerengine.manager;

import android.text.TextUtils;

import com.jaltelio.QDReader.component.bll.callback.ChapterLoadCallback;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ReaderThreadPool;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.entity.epub.EpubBook;
import com.jaltelio.QDReader.readerengine.entity.epub.EpubChapter;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;

import java.util.ArrayList;

public class EpubChapterManager {
    private static EpubChapterManager instance;
    private EpubBook book;
    /**
     * Static and compared in getInstance; a new id throws away the old instance together with its
     * book and chapters.
     */
    private static long bookId;
    private ArrayList<EpubChapter> chapters;
    private EpubChapterManager(long ebookId) {
        bookId=ebookId;
        book=null;
        chapters=new ArrayList<>();
    }

    public static EpubChapterManager getInstance(long ebookId){
        // Example: getInstance(5) then getInstance(7) builds a fresh manager with no book, and
        // asking for 5 again builds yet another, since only the latest id is kept.
        if(instance==null||bookId!=ebookId) instance=new EpubChapterManager(ebookId);
        return instance;
    }

    private void loadChapterContent(int index, ActivityHandler handler, ChapterLoadCallback callback){
        // Runs on an IO pool thread; an empty list or an index past the last chapter is reported
        // through onFailed, posted to the handler.
        if(chapters==null|| chapters.size()==0||index>chapters.size()-1){
            handler.post(()->{
                callback.onFailed(ErrorCode.getResultMessage(-10015),-10015,index);
            });
            return;
        }
        EpubChapter chapterInfo=chapters.get(index);
        // A chapter whose length string is empty is treated as having no content and fails the
        // same way.
        if(!TextUtils.isEmpty(chapterInfo.length)){
            String content=book.GetResourceStringByHref(chapterInfo.href);
            try {
                // The 100 ms pause blocks only the pool thread; an interrupt is logged and loading
                // goes on.
                Thread.sleep(100);
			} catch (InterruptedException e) {
				Logger.exception(e);
			}
            ChapterContentItem chapterContent=new ChapterContentItem();
            chapterContent.setChapterContent(content);
            // onSuccess6 is called directly on the pool thread, while onCached(false) afterwards
            // is posted to the handler.
            callback.onSuccess6(chapterContent,index);
            handler.post(()->{
                callback.onCached(false,index);
            });
        }else{
            handler.post(()->{
                callback.onFailed(ErrorCode.getResultMessage(-10015),-10015,index);
            });
        }
    }

    /**
     * Returns null rather than throwing for any index outside 0 to size-1.
     */
    public EpubChapter getChapter(int index){
        if(chapters==null) return null;
        if (index >= 0 && index < chapters.size()) {
            return chapters.get(index);
        }
        return null;
    }

    public void requestChapterContent(final int index,ChapterLoadCallback callback,ActivityHandler handler){
        if (callback != null) {
            handler.post(callback::onStart);
        }
        ReaderThreadPool.getIoPool().submit(()->loadChapterContent(index,handler,callback));
    }

    public int getChapterCount(){
        return chapters==null?0:chapters.size();
    }

    /**
     * Hands out the live list, so a caller's changes show up in getChapter and getChapterCount.
     */
    public ArrayList<EpubChapter> getChapters(){
        return this.chapters;
    }

    public EpubBook getBook() {
        return this.book;
    }

    public void setBook(EpubBook ebook){
        try {
            this.book=ebook;
            // If initChapters throws, the book is already set but chapters keeps its previous
            // list, and the error is only logged.
            chapters=book.initChapters();
        }catch (Exception e){
            Logger.exception(e);
        }
    }


}
