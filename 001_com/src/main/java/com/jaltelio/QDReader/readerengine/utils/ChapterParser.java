package com.jaltelio.QDReader.readerengine.utils;

import com.jaltelio.QDReader.core.util.FileCharsetDetector;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.entity.txt.TxtChapterItem;
import com.jaltelio.QDReader.readerengine.manager.TxtChapterDao;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Finds chapter headings in a plain-text book by scanning raw bytes, so each chapter's Position is
 * a byte offset into the file, not a character index.
 */
public class ChapterParser {
    private ArrayList<TxtChapterItem> chapters = new ArrayList();
    private File file = null;
    private String charset = null;
    private int bookId;
    private ChapterParseListener listener;

    public interface ChapterParseListener {
        void onChapterFound(String chapterName, int progress);
    }

    public ChapterParser(String fileName, int bookId, ChapterParseListener listener) {
        AppMethodBeat.i(102898);
        this.file = new File(fileName);
        this.bookId = bookId;
        this.listener = listener;
        AppMethodBeat.o(102898);
    }

    // Returns the index of the next line feed for the current charset, or -1 if none is left in the buffer.
    private int findLineEnd(byte[] buf, int idx) {
        AppMethodBeat.i(102961);
        int i;
        // A UTF-16LE line feed is the byte pair 0A 00 and a UTF-16BE one is 00 0A; every other
        // charset looks for a single 0A. A feed in the buffer's last byte is never reported.
        if (this.charset.equals("UTF-16LE")) {
            for (i = idx; i < buf.length; i++) {
                if (i < buf.length - 1) {
                    byte b0 = buf[i];
                    byte b1 = buf[i + 1];
                    if (b0 == (byte) 10 && b1 == (byte) 0) {
                        AppMethodBeat.o(102961);
                        return i;
                    }
                }
            }
        } else if (this.charset.equals("UTF-16BE")) {
            for (i = idx; i < buf.length; i++) {
                if (i < buf.length - 1) {
                    byte b0 = buf[i];
                    byte b1 = buf[i + 1];
                    if (b0 == (byte) 0 && b1 == (byte) 10) {
                        AppMethodBeat.o(102961);
                        return i;
                    }
                }
            }
        } else {
            for (i = idx; i < buf.length; i++) {
                if (i < buf.length - 1 && buf[i] == (byte) 10) {
                    AppMethodBeat.o(102961);
                    return i;
                }
            }
        }
        AppMethodBeat.o(102961);
        return -1;
    }

    // Scans the text file line by line for chapter headings and saves the ones found.
    public boolean parseChapters() throws Exception {
        AppMethodBeat.i(102952);
        this.chapters.clear();
        // The charset is detected once and reused by later calls; findLineEnd depends on it being
        // set.
        if (this.charset == null) {
            this.charset = FileCharsetDetector.detectCharset(this.file);
        }
        // Matches headings like "第十二章" or "第 3 回": 第, an optional space, one to ten Arabic,
        // full-width or Chinese numerals, an optional space, then a unit character.
        Pattern pattern = Pattern.compile("[第][\\s]?[\\d〇零一二三四五六七八九十百千万０１２３４５６７８９]{1,10}[\\s]?[章节卷回篇话]");
        FileInputStream is = null;
        int bufferSize = 2048;
        try {
            is = new FileInputStream(this.file);
            byte[] buffer = new byte[bufferSize];
            int dataPos = 0;
            // available() stands in for the file size in the progress percentage.
            int countReaded = is.available();
            int readCount;
            while ((readCount = is.read(buffer)) != -1) {
                // Only the bytes read are scanned and counted: a short read leaves bytes of the
                // previous pass behind them, so the buffer is cut to the bytes read.
                if (readCount < bufferSize) {
                    bufferSize = readCount;
                    buffer = Arrays.copyOf(buffer, readCount);
                }
                int lineBegin = 0;
                int lineEnd = 0;
                // Unless a cut-off line is left for the next buffer, the loop ends once lineBegin
                // reaches bufferSize, which happens when no further line feed is found in this buffer.
                while (lineEnd < bufferSize) {
                    int lineEnd2;
                    lineEnd = findLineEnd(buffer, lineBegin);
                    // A line cut off by the buffer's end is read again from its start with the next buffer.
                    if (lineEnd < 0 && lineBegin > 0 && is.available() > 0) {
                        break;
                    }
                    if (lineEnd < 0) {
                        lineEnd2 = bufferSize;
                    } else {
                        lineEnd2 = lineEnd;
                    }
                    // Lines longer than 100 bytes are not treated as headings.
                    if (lineEnd2 >= 0 && lineEnd2 - lineBegin <= 100) {
                        byte[] lineBuf = new byte[(lineEnd2 - lineBegin)];
                        System.arraycopy(buffer, lineBegin, lineBuf, 0, lineBuf.length);
                        try {
                            String line = new String(lineBuf, this.charset).trim().replace("☆", "").replace("、", "").replace("\u3000\u3000", "");
                            // A heading must begin with 第 after trimming and removing ☆, 、 and
                            // double ideographic spaces; a match later in the line is ignored.
                            if (pattern.matcher(line).find() && line.indexOf("第") == 0) {
                                TxtChapterItem c = new TxtChapterItem();
                                c.BookId = this.bookId;
                                c.ChapterName = line;
                                c.Position = lineBegin + dataPos;
                                this.chapters.add(c);
                                if (this.listener != null) {
                                    // Widened to long before multiplying so large offsets cannot
                                    // overflow; e.g. Position 1,500,000 in a 6,000,000-byte file
                                    // reports 25.
                                    this.listener.onChapterFound(line.trim(), (int) ((((long) c.Position) * 100) / ((long) countReaded)));
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            Logger.exception(e);
                        }
                        // Step past the line feed: two bytes in UTF-16, one otherwise.
                        if ("UTF-16LE".equals(this.charset) || "UTF-16BE".equals(this.charset)) {
                            lineEnd2 += 2;
                        } else {
                            lineEnd2++;
                        }
                    }
                    // After a line over 100 bytes, lineBegin stays on its line feed; the next pass
                    // reads that as an empty line and moves past it.
                    lineBegin = lineEnd2;
                    lineEnd = lineBegin;
                }
                // dataPos counts the bytes scanned, keeping Position a file-level byte offset.
                dataPos += Math.min(lineBegin, bufferSize);
                is.getChannel().position(dataPos);
            }
        } catch (Exception e) {
            Logger.exception(e);
            this.chapters.clear();
        } catch (Throwable th) {
            if (is != null) {
                is.close();
            }
            AppMethodBeat.o(102952);
            throw th;
        }
        if (is != null) {
            is.close();
        }
        // With no headings nothing is saved and false is returned.
        if (this.chapters.size() == 0) {
            AppMethodBeat.o(102952);
            return false;
        }
        boolean done = TxtChapterDao.saveChapters(this.chapters, this.bookId);
        AppMethodBeat.o(102952);
        return done;
    }
}
