/*
 * Mark for a local book that also records the book's name, path and file length. The constructor
 * sets the type it inherits from Mark.
 */
package com.ixlefen.readercore.epubengine.model;

/**
 * 本地书标记
 */
public class LocalMark extends Mark {

    private String mBookPath;

    private String mBookName;

    private long mFileLength;

    public LocalMark(String bookName,String bookPath, long fileLength, int type) {
        super();
        mBookName = bookName;
        mBookPath = bookPath;
        mType = type;
        mFileLength = fileLength;
    }
    
}
