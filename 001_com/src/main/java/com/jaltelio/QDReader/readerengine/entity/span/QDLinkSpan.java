/*
 * Holds a hyperlink's start index, length and URL as read-only values; it is a plain data record,
 * not an Android span attached to text.
 */
package com.jaltelio.QDReader.readerengine.entity.span;

/**
 * 超链接Span
 */

public class QDLinkSpan {
    // 开始位置
    private int mStartIndex = 0;
    // 长度
    private int mLength = 0;
    // URL
    private String mUrl = "";

    public QDLinkSpan(int startIndex, int length, String url) {
        mStartIndex = startIndex;
        mLength = length;
        mUrl = url;
    }

    public int getLength() {
        return mLength;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public String getUrl() {
        return mUrl;
    }
}
