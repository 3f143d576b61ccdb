/*
 * Loads the text a search runs over into a two-slot array, where slot 0 gets the text and slot 1
 * the charset name, and returns how much was loaded, with 0 meaning nothing. loadContent picks a
 * route by book type. "qd" books load one chapter through ChapterContentLoader. "txt" and
 * unrecognised types read a byte range of the book's file. "epub", "umd" and JingPai books yield
 * 0. readBookContent passes a shared empty chapter as a sentinel that selects the whole-file
 * byte-range path.
 */
package com.jaltelio.QDReader.readerengine.search;

import android.annotation.SuppressLint;

import androidx.annotation.Size;

import com.jaltelio.QDReader.component.bll.ChapterContentLoader;
import com.jaltelio.QDReader.core.util.FileCharsetDetector;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterContentItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class BookContentLoader {
    /**
     * Compared by identity, never by content: passing this object, or null, means no chapter was
     * given.
     */
    private static final ChapterItem DEFAULT_CHAPTER = new ChapterItem();

    static int readBookContent(BookItem book, int offset, int maxLen, @Size(2) String[] result) {
        return loadContent(book, DEFAULT_CHAPTER, offset, maxLen, result);
    }

    static int loadContent(BookItem book, ChapterItem chapter, int offset, int maxLen, @Size(2) String[] result) {
        if (book.isJingPai()) {
            return 0;
        }

        final String bookType = book.Type;

        if ("qd".equalsIgnoreCase(bookType)) {
            // A qd book is only loadable chapter by chapter, so without a real chapter there is
            // nothing to return.
            if (chapter == null || chapter == DEFAULT_CHAPTER) {
                return 0;
            }
            return loadChapterContent(book, chapter, result);
        } else if ("epub".equalsIgnoreCase(bookType)) {
            return 0;
        } else if ("txt".equalsIgnoreCase(bookType)) {
            if (chapter == null || chapter == DEFAULT_CHAPTER) {
                return readTextFile(book.FilePath, offset, maxLen, result);
            }
            return 0;
        } else if ("umd".equalsIgnoreCase(bookType)) {
            return 0;
        }
        // Any type not matched above falls back to plain-text reading, exactly like "txt".
        if (chapter == null || chapter == DEFAULT_CHAPTER) {
            return readTextFile(book.FilePath, offset, maxLen, result);
        }
        return 0;
    }

    private static int loadChapterContent(BookItem book, ChapterItem chapter, String[] result) {
        final ChapterContentItem contentItem;
        // The charset slot is filled before loading, so it reads "UTF-8" even when 0 is returned
        // and slot 0 is left untouched.
        result[1] = "UTF-8";
        // Chapters with IsVip == 1 go through decryptChapterFile and all others through
        // readChapterFile; in both cases a null item or a nonzero error code gives 0.
        if (chapter.IsVip == 1) {
            contentItem = ChapterContentLoader.decryptChapterFile(book.QDBookId, chapter);
            if (contentItem != null && contentItem.getErrorCode() == 0) {
                result[0] = contentItem.getChapterContent();
                // The count returned here is in chars of the decoded string, unlike readTextFile,
                // which returns bytes.
                return result[0].length();
            }
            return 0;
        }
        contentItem = ChapterContentLoader.readChapterFile(book.QDBookId, chapter);
        if (contentItem != null && contentItem.getErrorCode() == 0) {
            result[0] = contentItem.getChapterContent();
            return result[0].length();
        }
        return 0;
    }

    /**
     * Reads up to maxLen bytes from byte position offset and decodes them with the detected
     * charset, defaulting to UTF-8. The return value is the byte count, e.g. a 1000-byte file with
     * offset 900 and maxLen 256 gives 100. An offset at or past the end makes readLen zero or
     * negative, so nothing is read and 0 is returned.
     */
    @SuppressLint("Range")
    static int readTextFile(String path, int offset, int maxLen, @Size(2) String[] result) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        // Widened to long to match the argument type of seek and length arithmetic.
        long offset64 = offset;
        String charset = FileCharsetDetector.detectCharset(file);
        if (charset == null || charset.isEmpty()) {
            charset = "UTF-8";
        }
        result[1] = charset;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            randomAccessFile.seek(offset64);
            int readLen = (int) (randomAccessFile.length() - offset64);
            int len = Math.min(readLen, maxLen);
            if (len > 0) {
                byte[] value = new byte[len];
                randomAccessFile.read(value);
                result[0] = new String(value, charset);
            }
            return Math.max(0, len);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception; slot 1 already holds the charset while slot 0 may be
        // unset.
        return 0;
    }

}
