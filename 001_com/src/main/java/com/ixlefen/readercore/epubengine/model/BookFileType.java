package com.ixlefen.readercore.epubengine.model;

import com.ixlefen.readercore.reader.keyfile.io.KeyFileUtil;

/**
 * Tells the kinds of book file apart. ChapterLoader runs the key-file check on encrypted books.
 */
public final class BookFileType {
    private BookFileType() {
    }

    /**
     * A book is encrypted when its file carries the key-file trailer (KeyFileUtil.readFileInfo).
     */
    public static boolean isEncrypted(String path) {
        return path != null && KeyFileUtil.readFileInfo(path) != null;
    }
}
