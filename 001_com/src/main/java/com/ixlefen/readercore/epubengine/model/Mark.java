/*
 * Serializable record of a mark in a book. It is located by chapter index, chapter name, content
 * href and start point, and it carries a type, a level and a free flag. There are plain getters
 * and setters and no other behaviour.
 */
package com.ixlefen.readercore.epubengine.model;

import java.io.Serializable;

public class Mark implements Serializable {

    private int mLevel;

    /**
     * Stays 0 unless a subclass such as LocalMark sets it. No setter exists.
     */
    protected int mType = 0;

    protected long mStartPoint;

    /**
     * Has neither a getter nor a setter, so only subclasses and code in this package can reach it.
     */
    protected long mEndPoint;

    protected String mContentHref;

    protected int mChapterIndex;

    protected String mChapterName;

    /**
     * Holds -1 until setFreeFlag is called.
     */
    private int mFreeFlag = -1;


    public int getChapterIndex() {
        return mChapterIndex;
    }

    public String getChapterName() {
        return mChapterName;
    }

    public String getContentHref() {
        return mContentHref;
    }

    public int getFreeFlag() {
        return mFreeFlag;
    }

    public int getLevel() {
        return mLevel;
    }

    public long getStartPoint() {
        return mStartPoint;
    }

    public void setChapterIndex(int chapterIndex) {
        mChapterIndex = chapterIndex;
    }

    public int getType() {
        return mType;
    }

    public void setChapterName(String chapterName) {
        mChapterName = chapterName;
    }

    public void setContentHref(String contentHref) {
        mContentHref = contentHref;
    }

    public void setFreeFlag(int freeFlag) {
        mFreeFlag = freeFlag;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setStartPoint(long startPoint) {
        mStartPoint = startPoint;
    }
}
