/*
 * Splits a memory-mapped text file into screen pages of drawn lines and keeps byte offsets, so a
 * page can be rebuilt from any position. A forward build reads one newline-terminated paragraph at
 * a time from readPos. It strips line terminators and two markup tokens, wraps the text by the
 * content Paint's width measure, and pushes undrawn bytes back so the next page resumes exactly
 * there. Going back walks paragraphs backward from the current page start until a page of lines is
 * gathered, trims the surplus, then lays out that start forward again. setBuffer and setPageRange
 * must supply the bytes and start offsets first; readPos and pageStartPos are shared by all
 * builders.
 */
package com.jaltelio.QDReader.readerengine.loader;

import android.graphics.Paint;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class FileTextPageLoader extends RichPageBuilder {
    /**
     * Counts built pages: raised on each forward build, lowered on each backward one but never
     * below zero.
     */
    private int pageIndex;
    private MappedByteBuffer buffer = null;
    /**
     * Number of valid bytes in buffer; forward reads stop there.
     */
    private int length;
    /**
     * Byte offset where the next forward read begins; after a page is built it is that page's end
     * offset.
     */
    private int readPos;
    /**
     * Byte offset where the most recently built page starts; the backward build walks back from
     * it.
     */
    private int pageStartPos;
    /**
     * Undrawn rest of the last page's final paragraph, cut after its first clause-ending mark.
     */
    private String remainTopStr = "";

    public FileTextPageLoader(int pageWidth, int pageHeight) {
        super(pageWidth, pageHeight);
    }

    private QDRichPageItem buildNextPage() {
        AppMethodBeat.i(82007);
        boolean end = false;
        int lineIndex = 0;
        int lineCount = settings.getLineCount();
        int writeWidth = settings.getContentWidth();
        float contentHeight = settings.getTopMargin();
        // Y advances by one line height before each line is stored, so the first line sits one
        // line height below the top margin.
        float Y = contentHeight;
        boolean isParaStart = false;
        int startPos;
        int endPos;
        float spacingY = settings.getLineHeight();
        Paint paint = settings.getContentPaint();
        // The page begins where the last forward build stopped, or where buildPrevPage left
        // readPos.
        startPos = pageStartPos = readPos;
        QDRichPageItem richPageItem = new QDRichPageItem();
        richPageItem.setPageIndex(pageIndex);
        richPageItem.setStartPos(startPos);
        richPageItem.setPageType(QDRichPageType.PAGE_TYPE_CONTENT);
        richPageItem.setPageCategory(QDPageCategory.PAGE_CATEGORY_TXT);
        String text = "";
        String raw = "";
        // Each outer pass handles one paragraph: the bytes up to and including the next newline.
        while (lineIndex < lineCount && readPos < length && !end) {
            byte[] buf = readBytesForward(readPos);
            readPos += buf.length;
            try {
                text = new String(buf, charset);
                raw = text;
                // Markup is stripped only from text; raw keeps it so byte offsets can still be
                // counted against the file.
                text = text.replaceAll("<br/>", "").replaceAll("&nbsp;", "");
            } catch (UnsupportedEncodingException e) {
                Logger.exception(e);
            }
            String lineAttach = "";
            // readBytesForward stops at the first newline, so the terminator sits at the paragraph
            // end; afterwards text holds only drawable characters.
            if (text.indexOf("\r\n") != -1) {
                lineAttach = "\r\n";
                text = text.replaceAll(lineAttach, "");
            } else if (text.indexOf("\n") != -1) {
                lineAttach = "\n";
                text = text.replaceAll(lineAttach, "");
            }
            // A blank line takes one line slot but adds no item, and marks the next drawn line as
            // a paragraph start; isParaStart is set true nowhere else.
            if (text.length() == 0) {
                Y += spacingY;
                ++lineIndex;
                isParaStart = true;
            }
            // startPos becomes the byte offset of the paragraph's first byte.
            startPos = readPos - buf.length;
            int rawPos = 0;
            while (text.length() > 0) {
                // breakText returns how many characters, counted from the start, fit within
                // writeWidth.
                int index = paint.breakText(text, true, writeWidth, null);
                // keep up to two closing punctuation marks on the current line
                for (int i = 0; i < 2 && index < text.length(); ++i) {
                    String puncStr = "\u201d\u3011]}）)》>，。？！、；：";
                    if (!puncStr.contains(text.substring(index, index + 1)))
                        break;
                    // A line may thus hold up to two characters more than fit in writeWidth.
                    ++index;
                }
                endPos = startPos;
                try {
                    if (index > text.length()) {
                        index = text.length() - 1;
                    }
                    String drawLineStr = text.substring(0, index);
                    // The line's byte end comes from re-encoding the raw text behind the drawn
                    // text, stripped markup included. For example, 3 Chinese chars in UTF-8
                    // advance by 9 bytes.
                    int rawEnd = rawIndexAfter(raw, rawPos, drawLineStr.length());
                    endPos = startPos + raw.substring(rawPos, rawEnd).getBytes(charset).length;
                    rawPos = rawEnd;
                    Y += spacingY;
                    QDRichLineItem lineItem = new QDRichLineItem();
                    lineItem.setLineType(1);
                    lineItem.setContent(drawLineStr);
                    lineItem.setStartPos(startPos);
                    lineItem.setEndPos(endPos);
                    lineItem.setY(Y);
                    lineItem.setIsParaStart(isParaStart);
                    prepareLine(lineItem);
                    richPageItem.addLineItem(lineItem);
                    ++lineIndex;
                    text = text.substring(index);
                    // The next line starts where this line's bytes end.
                    startPos = endPos;
                    isParaStart = false;
                } catch (Exception ignored) {
                    Logger.exception(ignored);
                }

                // A full page stops both loops; any text left in this paragraph is rewound below.
                if (lineIndex >= lineCount) {
                    end = true;
                    break;
                }
            }
            // Unshown text from a split line is pushed back by rewinding readPos by the encoded
            // length of its raw text, stripped markup and terminator included. In UTF-8, a
            // leftover "ab" with "\n" rewinds 3 bytes, so the next page resumes mid-line.
            if (text.length() != 0) {
                try {
                    readPos -= raw.substring(rawPos).getBytes(charset).length;
                } catch (UnsupportedEncodingException e) {
                    Logger.exception(e);
                }
            }
        }
        // Text is empty when the page ended on a paragraph boundary; otherwise it is cut after the
        // first of ，。：？！, so a leftover "你好，世界" keeps "你好，".
        remainTopStr = text;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c == '，' || c == '。' || c == '：' || c == '？' || c == '！') {
                remainTopStr = text.substring(0, i + 1);
                break;
            }
        }
        // After any rewind, readPos is the first undrawn byte, so it is both this page's end and
        // the next page's start.
        richPageItem.setEndPos(readPos);
        richPageItem.setRemainTopStr(remainTopStr);
        AppMethodBeat.o(82007);
        return richPageItem;
    }

    /**
     * Moves pageStartPos and readPos back to the start of the page before the one that begins at
     * pageStartPos. The lines it gathers serve only to count and trim; buildNextPage lays out the
     * page again afterwards.
     */
    private void buildPrevPage() {
        AppMethodBeat.i(81986);
        int lineIndex = 0;
        int lineCount = settings.getLineCount();
        int writeWidth = settings.getContentWidth();
        Paint paint = settings.getContentPaint();
        if (pageStartPos < 0)
            pageStartPos = 0;
        readPos = pageStartPos;
        int endPos;
        QDRichPageItem richPageItem = new QDRichPageItem();
        richPageItem.setEndPos(pageStartPos);
        String text = "";
        int startPos;
        // Stops once a page's worth of lines is counted or the file start is reached; the last
        // paragraph read may overshoot lineCount.
        while (lineIndex < lineCount && pageStartPos > 0) {
            // Reads the whole paragraph ending at pageStartPos, its terminator included, and moves
            // pageStartPos to that paragraph's first byte.
            byte[] buf = readBytesBackward(pageStartPos);
            pageStartPos -= buf.length;
            try {
                text = new String(buf, charset);
            } catch (UnsupportedEncodingException e) {
                Logger.exception(e);
            }
            text = text.replaceAll("\r\n", "").replaceAll("\n", "");


            // A blank line counts one slot and marks the topmost line gathered so far, which opens
            // the paragraph below it, as a paragraph start.
            if (text.length() == 0) {
                ++lineIndex;
                if (richPageItem.getRichLineItems().size() > 0)
                    richPageItem.getRichLineItems().get(0).setIsParaStart(true);
            }
            int startDis = pageStartPos - buf.length;
            ArrayList<QDRichLineItem> lineItems = new ArrayList<>();
            while (text.length() > 0) {
                int index = paint.breakText(text, true, writeWidth, null);
                // keep up to two closing punctuation marks on the current line
                for (int i = 0; i < 2 && index < text.length(); ++i) {
                    String puncStr = "\u201d\u3011]}）)》>，。？！、；：";
                    if (!puncStr.contains(text.substring(index, index + 1)))
                        break;
                    ++index;
                }
                if (index > text.length()) {
                    index = text.length() - 1;
                }
                String drawLineStr = text.substring(0, index);
                try {
                    startPos = startDis - drawLineStr.getBytes(charset).length;
                    endPos = startDis;
                    QDRichLineItem lineItem = new QDRichLineItem();
                    lineItem.setLineType(1);
                    lineItem.setContent(drawLineStr);
                    lineItem.setStartPos(startPos);
                    lineItem.setEndPos(endPos);
                    lineItems.add(lineItem);
                    ++lineIndex;
                    text = text.substring(index);
                } catch (UnsupportedEncodingException e) {
                    Logger.exception(e);
                }

            }
            // Each paragraph's lines go in front of those already gathered, keeping file order.
            richPageItem.addLineItems(0, lineItems);
        }

        // drop the surplus lines at the top so the page holds exactly lineCount lines
        while (lineIndex > lineCount) {
            try {
                if (richPageItem.getRichLineItems().size() > 0) {
                    // Surplus lines all belong to the topmost paragraph read, which starts at
                    // pageStartPos, so advancing by each removed line's encoded length lands on
                    // the first byte of the next kept line.
                    startPos = pageStartPos + richPageItem.getRichLineItems().get(0).getContent().getBytes(charset).length;
                    pageStartPos = startPos;
                    richPageItem.removeLineItem(0);
                    --lineIndex;
                }
            } catch (UnsupportedEncodingException e) {
                Logger.exception(e);
            }
        }
        // buildNextPage starts its layout from here.
        readPos = pageStartPos;
        AppMethodBeat.o(81986);
    }

    /**
     * Returns the bytes from startPos through the next newline, including it. Reading stops at
     * length or after about 10240 bytes, on a whole character. With no buffer or charset it
     * returns an empty array.
     */
    private byte[] readBytesForward(int startPos) {
        int i;
        AppMethodBeat.i(82017);
        byte[] b;
        if (buffer == null || charset == null) {
            b = new byte[0];
            AppMethodBeat.o(82017);
            return b;
        }
        int endPos = startPos;

        // In UTF-16 the newline is the two-byte unit 0x0A,0x00 (LE) or 0x00,0x0A (BE), read in
        // pairs from startPos.
        if (charset.equals("UTF-16LE")) {
            while (endPos < length - 1 && endPos - startPos <= 10240) {
                byte first = buffer.get(endPos++);
                byte second = buffer.get(endPos++);
                if (first == 10 && second == 0)
                    break;
            }
        } else if (charset.equals("UTF-16BE")) {
            while (endPos < length - 1 && endPos - startPos <= 10240) {
                byte first = buffer.get(endPos++);
                byte second = buffer.get(endPos++);
                if (first == 0 && second == 10)
                    break;
            }
        } else {
            // Any other charset is read with a one-byte 0x0A newline; the loop leaves endPos just
            // past it.
            while (endPos < length && endPos - startPos <= 10240 && buffer.get(endPos++) != 10)
                ;
            // Stopping on the cap rather than a newline or the end may cut the last character, so
            // the end moves back to a whole one.
            if (endPos < length && buffer.get(endPos - 1) != 10)
                endPos = trimToCharBoundary(startPos, endPos);
        }
        i = endPos - startPos;
        b = new byte[i];
        for (int n = 0; n < i; ++n) {
            b[n] = buffer.get(startPos + n);
        }
        AppMethodBeat.o(82017);
        return b;
    }

    /**
     * Tries ends from endPos back to endPos-3, always above startPos, and returns the first that
     * decodes whole; in UTF-8, if the cap kept 2 bytes of a 3-byte character, endPos-2 is
     * returned. If none decodes whole, endPos is kept.
     */
    private int trimToCharBoundary(int startPos, int endPos) {
        for (int cut = endPos; cut > startPos && cut > endPos - 4; --cut) {
            if (decodesWhole(startPos, cut))
                return cut;
        }
        return endPos;
    }

    // Whether the bytes from startPos to endPos decode and re-encode unchanged, that is, hold no
    // cut character.
    private boolean decodesWhole(int startPos, int endPos) {
        byte[] b = new byte[endPos - startPos];
        for (int n = 0; n < b.length; ++n)
            b[n] = buffer.get(startPos + n);
        try {
            return Arrays.equals(b, new String(b, charset).getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            Logger.exception(e);
            // A charset name that fails counts as whole, so callers keep their bounds.
            return true;
        }
    }

    /**
     * Returns the raw index reached after stepping over count plain characters from the index
     * from. Each <br/> or &nbsp; token is skipped whole without counting, also when it directly
     * follows the last counted character. For raw "ab<br/>cd\n", from 0 and count 2, it steps over
     * a, b and the token and returns 7. It stops at the end of raw if count is not used up.
     */
    private static int rawIndexAfter(String raw, int from, int count) {
        int i = from;
        while (i < raw.length() && (count > 0 || raw.startsWith("<br/>", i) || raw.startsWith("&nbsp;", i))) {
            if (raw.startsWith("<br/>", i)) {
                i += 5;
            } else if (raw.startsWith("&nbsp;", i)) {
                i += 6;
            } else {
                ++i;
                --count;
            }
        }
        return i;
    }

    /**
     * Returns the paragraph ending just before startPos: bytes from just after the previous
     * newline up to startPos, so a newline right before startPos stays as this paragraph's
     * terminator. The scan reaches back about 10240 bytes; if it reaches offset zero, the read
     * begins at the file start.
     */
    private byte[] readBytesBackward(int startPos) {
        AppMethodBeat.i(82030);
        byte[] b;
        if (buffer == null || charset == null) {
            b = new byte[0];
            AppMethodBeat.o(82030);
            return b;
        }
        int endPos;
        if (charset.equals("UTF-16LE")) {
            int lastPos = startPos - 2;
            endPos = lastPos;
            // endPos steps back one byte at a time and tests the pair starting there; the newline
            // at lastPos is skipped as this paragraph's own terminator.
            while (endPos > 0 && lastPos - endPos <= 10240) {
                byte b2 = buffer.get(endPos);
                byte b3 = buffer.get(endPos + 1);
                if (b2 == 10 && b3 == 0 && endPos != lastPos) {
                    endPos += 2;
                    break;
                }
                --endPos;
            }
        } else if (charset.equals("UTF-16BE")) {
            int lastPos = startPos - 2;
            endPos = lastPos;
            while (endPos > 0 && lastPos - endPos <= 10240) {
                byte b2 = buffer.get(endPos);
                byte b3 = buffer.get(endPos + 1);
                if (b2 == 0 && b3 == 10 && endPos != lastPos) {
                    endPos += 2;
                    break;
                }
                --endPos;
            }
        } else {
            int lastPos = startPos - 1;
            endPos = lastPos;
            while (endPos > 0 && lastPos - endPos <= 10240) {
                // The newline at lastPos ends this paragraph, so only an earlier one bounds it;
                // the read starts on the byte after it.
                if (buffer.get(endPos) == 10 && endPos != lastPos) {
                    ++endPos;
                    break;
                }
                --endPos;
            }
            // A read cut by the cap may start inside a character; it then starts at the next whole
            // one.
            if (endPos > 0 && buffer.get(endPos - 1) != 10) {
                for (int cut = endPos; cut < startPos && cut < endPos + 4; ++cut) {
                    if (decodesWhole(cut, startPos)) {
                        endPos = cut;
                        break;
                    }
                }
            }
        }
        // In UTF-16 an offset below two leaves endPos negative; clamping makes a startPos of zero
        // give an empty array.
        if (endPos < 0)
            endPos = 0;
        int i = startPos - endPos;
        b = new byte[i];
        for (int n = 0; n < i; ++n) {
            b[n] = buffer.get(endPos + n);
        }
        AppMethodBeat.o(82030);
        return b;
    }


    /**
     * Builds the next page from readPos. For the previous page it first rewinds to that page's
     * start and then lays it out forward, so both directions produce pages the same way. Any
     * exception is logged and null is returned.
     */
    @Override
    public QDRichPageItem buildSinglePage(boolean isNext) {
        AppMethodBeat.i(81966);
        QDRichPageItem pageItem = null;
        try {
            if (isNext) {
                ++pageIndex;
                pageItem = buildNextPage();
            } else {
                --pageIndex;
                if (pageIndex < 0)
                    pageIndex = 0;
                buildPrevPage();
                pageItem = buildNextPage();
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(81966);
        return pageItem;
    }


    public int getPageStartPos() {
        return this.pageStartPos;
    }

    /**
     * Byte length of the paragraph ending at currPos, its terminator included, as
     * readBytesBackward reads it.
     */
    public int getPrevLineBytes(int currPos) {
        AppMethodBeat.i(82034);
        int previewBytes = readBytesBackward(currPos).length;
        AppMethodBeat.o(82034);
        return previewBytes;
    }

    /**
     * length bounds every forward read; all positions in this class are byte offsets into buffer.
     */
    public void setBuffer(MappedByteBuffer buffer, int length) {
        this.buffer = buffer;
        this.length = length;
    }

    /**
     * chapOffSet becomes the start the backward build walks from, and userPos the byte where the
     * next forward page begins.
     */
    public void setPageRange(int chapOffSet, int userPos) {
        this.pageStartPos = chapOffSet;
        this.readPos = userPos;
    }
}
