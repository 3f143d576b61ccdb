/*
 * Holds one chapter's cached layout: its page list, the full spannable content, the comment count,
 * a buy-page flag and two TTS positions, each a page index plus a sentence index within that page.
 * getChapterContentOnly derives the chapter body text from the stored content, while the other
 * members only store and return values.
 */
package com.jaltelio.QDReader.readerengine.entity;

import android.text.SpannableStringBuilder;

import com.jaltelio.QDReader.readerengine.entity.dividespan.QDChapterContentSpan;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;

import app.log2.Logger2;

import java.util.Vector;

public class QDRichPageCacheItem {
	/**
	 * The constructor starts this as an empty Vector, so getPageItems returns non-null unless
	 * setPageItems is given null.
	 */
	private Vector<QDRichPageItem> pageItems ;
	private long chapterId;
	private int chapterCommentSize;
    private QDSpannableStringBuilder chapterContent;
    private boolean isBuyPageCache;

    /**
     * Synthesis and speaking positions are kept apart, and all four start at page 0, sentence 0.
     */
    private int ttsSynthesizePageIndex = 0;
    private int ttsSynthesizePageSentenceIndex = 0;

    private int ttsSpeakPageIndex = 0;
    private int ttsSpeakPageSentenceIndex = 0;
    public QDRichPageCacheItem() {
        super();
        pageItems = new Vector<QDRichPageItem>();
    }

    public int getChapterCommentSize() {
        return chapterCommentSize;
    }

    public QDSpannableStringBuilder getChapterContent() {
        return chapterContent;
    }

    // 获取章节正文文字
    public String getChapterContentOnly()
    {
        try {
            // The body is the range of the first QDChapterContentSpan; if there is none, or it
            // ends at 0, everything after the first newline is used instead.
            QDChapterContentSpan readerChapterContentSpan = chapterContent.getSpan(0,
                    chapterContent.length(), QDChapterContentSpan.class);
            if(readerChapterContentSpan != null) {
                int spanStart = chapterContent.getSpanStart(readerChapterContentSpan);
                int spanEnd = chapterContent.getSpanEnd(readerChapterContentSpan);
                if(spanEnd > 0)
                    return chapterContent.subSequence(spanStart,spanEnd).toString();
            }
            // 没有正文span时，取第一行之后的内容
            int i = chapterContent.toString().indexOf("\n");
            if(i == -1)
                return "";
            if(i+1 >= chapterContent.length())
                return "";
            // The cast always holds because QDSpannableStringBuilder extends
            // SpannableStringBuilder.
            return ((SpannableStringBuilder) chapterContent).subSequence(i + 1, chapterContent.length()).toString();
        } catch (Exception e) {
            Logger2.logException(e);
            return "";
        }
    }

	public long getChapterId() {
		return chapterId;
	}
	
	public Vector<QDRichPageItem> getPageItems() {
		return pageItems;
	}

    public int getTtsSpeakPageIndex() {
        return ttsSpeakPageIndex;
    }

    public int getTtsSpeakPageSentenceIndex() {
        return ttsSpeakPageSentenceIndex;
    }

    public int getTtsSynthesizePageIndex() {
        return ttsSynthesizePageIndex;
    }

    public int getTtsSynthesizePageSentenceIndex() {
        return ttsSynthesizePageSentenceIndex;
    }

    public boolean isBuyPageCache() {
        return isBuyPageCache;
    }

    public void setBuyPageCache(boolean buyPageCache) {
        isBuyPageCache = buyPageCache;
    }

    public void setChapterCommentSize(int chapterCommentSize) {
        this.chapterCommentSize = chapterCommentSize;
    }

    public void setChapterContent(QDSpannableStringBuilder chapterContent) {
        this.chapterContent = chapterContent;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setPageItems(Vector<QDRichPageItem> pageItems) {
        this.pageItems = pageItems;
    }

    public void setTtsSpeakPageIndex(int ttsSpeakPageIndex) {
        this.ttsSpeakPageIndex = ttsSpeakPageIndex;
    }

    public void setTtsSpeakPageSentenceIndex(int ttsSpeakPageSentenceIndex) {
        this.ttsSpeakPageSentenceIndex = ttsSpeakPageSentenceIndex;
    }

    public void setTtsSynthesizePageIndex(int ttsSynthesizePageIndex) {
        this.ttsSynthesizePageIndex = ttsSynthesizePageIndex;
    }

    public void setTtsSynthesizePageSentenceIndex(int ttsSynthesizePageSentenceIndex) {
        this.ttsSynthesizePageSentenceIndex = ttsSynthesizePageSentenceIndex;
    }
}
