package com.ixlefen.readercore.epubengine.model;

import com.ixlefen.readercore.epubengine.kernel.QTextPosition;

/**
 * Plain holder. The fields stay zero, false or null until set, and position keeps the instance
 * passed in.
 */
public class PageAnchor {

    private long offset;

    private int startIndex;
    private int endIndex;
    private QTextPosition position;

    private boolean visible;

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
}
