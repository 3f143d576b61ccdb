/*
 * Mutable holder for an anchor on a page. It has an offset, start and end indexes, a text position
 * and a visibility flag. It also carries the chapter, paragraph, comment count and own-comment
 * flag of a paragraph tip mark. There is no behaviour beyond getters and setters. Every value
 * keeps its Java default (0, false or null) until its setter runs.
 */
package com.ixlefen.readercore.epubengine.model;

import com.ixlefen.readercore.epubengine.kernel.QTextPosition;

public class PageAnchor {

    /**
     * A long, while the start and end indexes are ints.
     */
    private long offset;

    private int startIndex;
    private int endIndex;
    /**
     * setPosition stores the caller's object itself, so later changes to that object show here.
     */
    private QTextPosition position;

    /**
     * false until setVisible(true) is called.
     */
    private boolean visible;

    /** The chapter, paragraph and paragraph-comment count of a paragraph tip mark. */
    private long chapterId;
    private int paragraphId;
    private int commentCount;
    /** Whether the signed-in user wrote one of the paragraph's comments. */
    private boolean containSelf;

    public long getOffset() {
        return offset;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public QTextPosition getPosition() {
        return position;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setPosition(QTextPosition position) {
        this.position = position;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getParagraphId() {
        return paragraphId;
    }

    public void setParagraphId(int paragraphId) {
        this.paragraphId = paragraphId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isContainSelf() {
        return containSelf;
    }

    public void setContainSelf(boolean containSelf) {
        this.containSelf = containSelf;
    }
}
