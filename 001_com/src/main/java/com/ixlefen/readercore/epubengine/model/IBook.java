package com.ixlefen.readercore.epubengine.model;

/**
 * A book file the reader core opens: where it lies, its name and ids, and the state of its file
 * (0 until the file has been worked on, e.g. decrypted), and its kind (3 for an Rtob book).
 */
public abstract class IBook {
    protected String mBookPath;
    protected String mBookName;
    protected long mBookNetId;
    protected long mBookId;
    protected int mFileState;
    protected int mBookType;

    public String getBookPath() {
        return mBookPath;
    }

    public String getBookName() {
        return mBookName;
    }

    public long getBookNetId() {
        return mBookNetId;
    }

    public long getBookId() {
        return mBookId;
    }

    public int getFileState() {
        return mFileState;
    }

    public void setFileState(int fileState) {
        mFileState = fileState;
    }

    public int getBookType() {
        return mBookType;
    }

    public void setBookType(int bookType) {
        mBookType = bookType;
    }
}
