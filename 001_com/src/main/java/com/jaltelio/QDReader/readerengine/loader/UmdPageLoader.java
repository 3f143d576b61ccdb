/*
 * Splits UMD book text into pages of wrapped lines, either going forward from the previous page's
 * end or going backward from the current page's start. A position is a content segment index plus
 * a byte offset into that segment. readLineForward and readLineBackward read one paragraph of
 * two-byte characters at a time, loading segments through UmdFile.readContent into the single
 * cache in contentBytes. Each paragraph is wrapped with the content Paint's breakText, and up to
 * two listed punctuation characters are pulled onto the end of a line. Every page build updates
 * startPosition and endPosition, so the next call continues from there; setContent and seekTo must
 * come first.
 */
package com.jaltelio.QDReader.readerengine.loader;

import android.graphics.Paint;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.entity.umd.UmdFile;
import com.jaltelio.QDReader.readerengine.entity.umd.UmdPosition;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

/**
 * Umd读书页面布局处理类
 */
public class UmdPageLoader extends RichPageBuilder {
    /**
     * Set only by setContent; contentList size bounds every segment index, and readContent
     * supplies a segment's bytes.
     */
    private UmdFile umdFile;
    /**
     * 当前文件读取内容列
     */
    private byte[] contentBytes;

    /**
     * 当前缓存的是第几片段内容
     */
    private int cachedContentIndex;

    /**
     * 当前页的开始位置
     */
    private UmdPosition startPosition = new UmdPosition(0, 0);

    /**
     * 当前页的结束位置
     */
    private UmdPosition endPosition = new UmdPosition(0, 0);

    //剩余当前页顶的字符串
    private String remainTopStr = "";

    /**
     * Only passes the page size to RichPageBuilder, so setContent and seekTo must be called before
     * any page is built.
     */
    public UmdPageLoader(int pageWidth, int pageHeight) {
        super(pageWidth, pageHeight);
        AppMethodBeat.i(114572);
        AppMethodBeat.o(114572);
    }

    /**
     * Fills lines from endPosition onward until the settings' line count is reached or the last
     * segment is passed; with no segment left the page has no lines and its end equals its start.
     * Text that does not fit is rewound so the next page starts on it, and the last paragraph's
     * leftover text is stored as remainTopStr.
     */
    private QDRichPageItem readForwardPage() {
        AppMethodBeat.i(114615);
        //从上一页的结束位置开始
        startPosition = endPosition.clone();
        //每页可以显示的行数
        int mLineCount = settings.getLineCount();
        //每页可用的宽
        int mPageWidth = settings.getPageWidth();
        //正文顶部的起始Y
        float mTopY = settings.getTopMargin();
        //每行之间的间距
        float mReadLineSpace = settings.getLineSpacing();
        //绘制正文的paint对象
        Paint mReadPaint = settings.getContentPaint();

        QDRichPageItem item = new QDRichPageItem();
        item.setStartPos(startPosition.Position);
        item.setPageType(QDRichPageType.PAGE_TYPE_CONTENT);
        item.setPageCategory(QDPageCategory.PAGE_CATEGORY_UMD);
        // A copy, because readLineForward advances the cursor it is given; endPosition takes the
        // final value only at the end.
        UmdPosition tempPosition = endPosition.clone();
        String paragraph = "";
        // 定义当前行游标
        int lineCount = 0;
        boolean isParaStart = false;
        while (lineCount < mLineCount && tempPosition.ContentIndex < umdFile.contentList.size()) {//读行
            int paraSize = 0;
            byte[] lines = new byte[0];
            try {
                lines = readLineForward(tempPosition);
                paragraph = new String(lines, charset);
            } catch (UnsupportedEncodingException e) {
                Logger.exception(e);
            } catch (DataFormatException e) {
                Logger.exception(e);
                throw new RuntimeException(e);
            }
            // paraSize is the byte size of the removed terminator, used by the rewind below: 4 for
            // CRLF and 2 for LF; the paragraph-separator check runs afterwards and sets 2 even if
            // CRLF was seen.
            if (paragraph.indexOf("\r\n") != -1) {
                paragraph = paragraph.replaceAll("\r\n", "");
                paraSize = 4;
            } else if (paragraph.indexOf("\n") != -1) {
                paragraph = paragraph.replaceAll("\n", "");
                paraSize = 2;
            }
            if (paragraph.indexOf("\u2029") != -1) {
                paragraph = paragraph.replace("\u2029", "");
                paraSize = 2;
            }

            // An empty paragraph adds blank height and a line count, and marks the next line as a
            // paragraph start.
            if (paragraph.length() == 0) {
                // 空段落占一行的高度
                mTopY += mReadLineSpace;
                // 新增行数
                lineCount++;
                isParaStart = true;
            }

            int linePosition = tempPosition.Position;
            int charBegin = 0;
            int lineByte = lines.length;
            //根据字符数量解析
            while (paragraph.length() > 0) {
                //测试这行能容纳的字符数量
                int maxBytePosition = mReadPaint.breakText(paragraph, true, mPageWidth, null);
                //将偷跑到下一行开头上的标点符号(最多两个)挪到尾部
                int i = 0;
                // Example: breakText returns 10 and characters 10 and 11 are both in the list, so
                // the line takes 12 characters and may run slightly past the width; a third such
                // character stays for the next line.
                while (i < 2 && maxBytePosition < paragraph.length() && "\u201d\u3011]}\uff09)\u300b>\uff0c\u3002\uff1f\uff01\u3001\uff1b\uff1a".contains(paragraph.substring(maxBytePosition, maxBytePosition + 1))) {
                    i += 1;
                    maxBytePosition += 1;
                }

                try {
                    charBegin += paragraph.substring(0, maxBytePosition).getBytes(charset).length;
                    String lineStr = paragraph.substring(0, maxBytePosition);

                    //给行增加bottomY
                    mTopY += mReadLineSpace;
                    //设置行的内容
                    QDRichLineItem lineItem = new QDRichLineItem();
                    lineItem.setLineType(1);
                    lineItem.setContent(lineStr);
                    lineItem.setY(mTopY);
                    lineItem.setIsParaStart(isParaStart);
                    prepareLine(lineItem);
                    item.addLineItem(lineItem);

                    lineCount += 1;
                    paragraph = paragraph.substring(maxBytePosition);

                    // A full page stops wrapping; the rest of paragraph stays unplaced and is
                    // handled by the rewind below.
                    if (lineCount >= mLineCount) {
                        isParaStart = false;
                        break;
                    }
                    isParaStart = false;
                } catch (UnsupportedEncodingException e) {
                    Logger.exception(e);
                }
            }
            if (paragraph.length() != 0) {//本页放不下的文字，位置回退
                try {
                    // Rewinds by the encoded length of the unplaced text, minus 2, plus the
                    // terminator bytes, because the cursor already stands past the terminator.
                    // Example: getBytes gives 12 and paraSize is 2, so the rewind is 12 bytes.
                    int rewindByte = paragraph.getBytes(charset).length - 2 + paraSize;
                    // A rewind past the segment start moves to the previous segment. Example:
                    // Position 6 and rewind 10 give ContentIndex - 1 and Position 6 + 32768 - 10 =
                    // 32764. readLineForward reloads that segment because the cached index no
                    // longer matches.
                    if (tempPosition.Position - rewindByte < 0) {
                        tempPosition.ContentIndex -= 1;
                        tempPosition.Position = tempPosition.Position + 32 * 1024 - rewindByte;
                    } else {
                        tempPosition.Position = tempPosition.Position - rewindByte;
                    }
                } catch (UnsupportedEncodingException e) {
                    Logger.exception(e);
                }
            }
        }
        // 缓存剩余文字
        remainTopStr = paragraph;
        //截取到第一个标点符号为止
        for (int i = 0; i < paragraph.length(); ++i) {
            char c = paragraph.charAt(i);
            if (c == '，'
                    || c == '。'
                    || c == '：'
                    || c == '？'
                    || c == '！') {
                // Keeps the leftover up to and including its first listed mark. Example: "甲乙，丙丁"
                // keeps "甲乙，"; with no mark the whole leftover is kept.
                remainTopStr = paragraph.substring(0, i + 1);
                break;
            }
        }

        item.setRemainTopStr(remainTopStr);
        item.setEndPos(tempPosition.Position);
        endPosition = tempPosition;
        AppMethodBeat.o(114615);
        return item;
    }

    /**
     * Builds the page that ends at startPosition. Paragraphs are read backward and each is wrapped
     * forward, with its lines put in front of the lines already held. Surplus lines are then cut
     * from the top while the start cursor moves forward. Y values are set only after that, because
     * the final top line is unknown until then.
     */
    private QDRichPageItem readBackwardPage() throws UnsupportedEncodingException, DataFormatException {
        AppMethodBeat.i(114667);
        //以当前页的开始位置作为结束位置
        endPosition = startPosition.clone();
        //每页可以显示的行数
        int mLineCount = settings.getLineCount();
        //每页可用的宽
        int mPageWidth = settings.getPageWidth();
        //正文顶部的起始Y
        float mTopY = settings.getTopMargin();
        //每行之间的间距
        float mReadLineSpace = settings.getLineSpacing();
        //绘制正文的paint对象
        Paint mReadPaint = settings.getContentPaint();

        QDRichPageItem page = new QDRichPageItem();
        page.setEndPos(startPosition.Position);
        page.setPageType(QDRichPageType.PAGE_TYPE_CONTENT);
        page.setPageCategory(QDPageCategory.PAGE_CATEGORY_UMD);
        UmdPosition tempPosition = startPosition.clone();

        String paragraph = "";
        // 定义当前行游标
        int lineCount = 0;
        // Stops at a full line count or when the cursor leaves the first segment's start.
        while (lineCount < mLineCount && tempPosition.ContentIndex >= 0 && tempPosition.Position >= 0) {
            //读取一行之后，记录最后的位置与游标
            byte[] lines = readLineBackward(tempPosition);
            try {
                // Decodes with Java's "unicode" charset (UTF-16 with byte-order-mark detection,
                // big-endian if there is none), not with the charset field used when going
                // forward.
                paragraph = new String(lines, "unicode");
            } catch (UnsupportedEncodingException e) {
                Logger.exception(e);
            }

            // All terminators are dropped without counting their bytes; the start cursor is
            // corrected by the trimming loop below instead.
            paragraph = paragraph.replaceAll("\r\n", "").replaceAll("\n", "").replaceAll("\u2029", "");

            //空段落
            if (paragraph.length() == 0) {
                // 新增行数
                lineCount++;
                //已有的首行标记为段落开头
                if (page.getRichLineItems().size() > 0) {
                    // An empty paragraph counts a line but adds no item; it marks the current top
                    // line, which opens the paragraph read before it, as a paragraph start, and
                    // that line later gets double spacing.
                    page.getRichLineItems().get(0).setIsParaStart(true);
                }
            }
            // Collects one paragraph's lines in reading order so they can be inserted at index 0
            // as a block, keeping their order while earlier paragraphs go in front.
            ArrayList<QDRichLineItem> tmpLineItems = new ArrayList<>();
            //根据字符数量解析
            while (paragraph.length() > 0) {
                //测试这行能容纳的字符数量
                int maxBytePosition = mReadPaint.breakText(paragraph, true, mPageWidth, null);
                //将偷跑到下一行开头上的标点符号(最多两个)挪到尾部
                int i = 0;
                while (i < 2 && maxBytePosition < paragraph.length() && "\u201d\u3011]}\uff09)\u300b>\uff0c\u3002\uff1f\uff01\u3001\uff1b\uff1a".contains(paragraph.substring(maxBytePosition, maxBytePosition + 1))) {
                    i += 1;
                    maxBytePosition += 1;
                }
                String lineStr = paragraph.substring(0, maxBytePosition);

                //设置行的内容
                QDRichLineItem lineItem = new QDRichLineItem();
                lineItem.setLineType(1);
                lineItem.setContent(lineStr);

                tmpLineItems.add(lineItem);

                lineCount += 1;
                paragraph = paragraph.substring(maxBytePosition);
            }

            page.addLineItems(0, tmpLineItems);
        }

        //超出的行从页顶移除，并前移开始位置
        while (lineCount > mLineCount) {
            try {
                // Each dropped top line moves the start forward by its encoded length minus 2.
                // Passing the end of contentBytes moves to the next segment. Example: Position
                // 32760 + 20 = 32780 ≥ 32768 gives ContentIndex + 1 and Position 12.
                tempPosition.Position += page.getRichLineItems().get(0).getContent().getBytes(charset).length - 2;
                if (tempPosition.Position < contentBytes.length) {
                    page.removeLineItem(0);
                    lineCount -= 1;
                } else {
                    tempPosition.ContentIndex += 1;
                    tempPosition.Position += -32 * 1024;
                    page.removeLineItem(0);
                    lineCount -= 1;
                }
            } catch (UnsupportedEncodingException e) {
                Logger.exception(e);
            }
        }

        //处理绘制参数
        for (int i = 0; i < page.getRichLineItems().size(); ++i) {
            QDRichLineItem lineItem = page.getRichLineItems().get(i);
            // Paragraph starts below the first line get two spacings, matching the extra line of
            // height an empty paragraph adds in readForwardPage.
            if (i > 0 && lineItem.isParaStart()) {
                mTopY += mReadLineSpace * 2;
            } else {
                mTopY += mReadLineSpace;
            }

            lineItem.setY(mTopY);
            prepareLine(lineItem);
        }

        page.setStartPos(tempPosition.Position);
        startPosition = tempPosition;
        AppMethodBeat.o(114667);
        return page;
    }

    /**
     * Any exception from either direction is logged and null is returned, including the
     * RuntimeException thrown for a DataFormatException when going forward.
     */
    @Override
    public QDRichPageItem buildSinglePage(boolean forward) {
        AppMethodBeat.i(114576);
        QDRichPageItem item = null;
        try {
            item = forward ? readForwardPage() : readBackwardPage();
        } catch (Exception e) {
            Logger.exception(e);
        }

        AppMethodBeat.o(114576);
        return item;
    }

    /**
     * Returns the live object; seekTo changes it in place, and page builds replace it.
     */
    public UmdPosition getStartPosition() {
        return startPosition;
    }

    public UmdPosition getEndPosition() {
        return endPosition;
    }

    public UmdFile getUmdFile() {
        return umdFile;
    }

    /**
     * Reads characters from position up to and including the first terminator pair (0x2029, or 00
     * 0A), leaving position just past it. At a segment end with no terminator, the bytes read so
     * far are kept and reading continues in the next segment, so a paragraph can span segments. At
     * the end of the last segment it returns what it has.
     */
    protected byte[] readLineForward(UmdPosition position) throws UnsupportedEncodingException, DataFormatException {
        AppMethodBeat.i(114696);
        if (cachedContentIndex != position.ContentIndex) {
            byte[] tmpBytes = umdFile.readContent(position.ContentIndex);
            contentBytes = tmpBytes;
            cachedContentIndex = position.ContentIndex;
        }
        //当前字节索引
        int currentPostion = position.Position;
        List<byte[]> list = new ArrayList();
        while (true) {
            // Needs two bytes left; a single trailing byte is never read.
            if (position.Position < contentBytes.length - 1) {
                //当前字符由两个字节组成
                byte oneByte = contentBytes[position.Position++];
                byte twoByte = contentBytes[position.Position++];
                // A two-byte BigInteger is read as signed big-endian, so shortValue equals
                // (oneByte << 8) | twoByte; for example, 0x20 and 0x29 give 0x2029.
                BigInteger bx = new BigInteger(new byte[]{oneByte, twoByte});
                //该段本行显示完了
                if (bx.shortValue() == 0x2029 || (oneByte == 0 && twoByte == 10)) {
                    int currentSize = position.Position - currentPostion;
                    byte[] perByteList = new byte[currentSize];
                    for (int i = 0; i < currentSize; i++) {
                        perByteList[i] = contentBytes[currentPostion + i];
                    }
                    list.add(perByteList);
                    break;
                }

                if (position.Position >= contentBytes.length - 1) {
                    int currentSize = position.Position - currentPostion;
                    byte[] perByteList = new byte[currentSize];
                    for (int i = 0; i < currentSize; i++) {
                        perByteList[i] = contentBytes[currentPostion + 0 + i];
                    }
                    list.add(perByteList);
                    //到本片段的末尾，读下一片段的内容
                    if (position.ContentIndex + 1 < umdFile.contentList.size()) {
                        //读取下一段内容
                        position.ContentIndex += 1;
                        contentBytes = umdFile.readContent(position.ContentIndex);
                        cachedContentIndex = position.ContentIndex;

                        // Both cursors reset, so the next piece is copied from offset 0 of the new
                        // segment.
                        position.Position = 0;
                        currentPostion = 0;
                    }
                }
                continue;
            }
            break;
        }
        List<Byte> resultBytesList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            byte[] perByte = list.get(i);
            for (int j = 0; j < perByte.length; j++) {
                resultBytesList.add(perByte[j]);
            }
        }

        int perListSize = resultBytesList.size();
        byte[] byteList = new byte[perListSize];
        for (int i = 0; i < perListSize; ++i) {
            byteList[i] = resultBytesList.get(i);
        }
        AppMethodBeat.o(114696);
        return byteList;
    }

    /**
     * Moves position back to the first byte of the paragraph that ends just before it, and returns
     * that paragraph's bytes including its own terminator. The terminator directly before the
     * starting position is skipped on the first check, since it ends the paragraph being read.
     * Example: called with position 106 for a paragraph at 100..105 with the previous terminator
     * at 98, it stops at 98, sets Position to 100 and returns bytes 100..105.
     */
    protected byte[] readLineBackward(UmdPosition position) throws UnsupportedEncodingException, DataFormatException {
        AppMethodBeat.i(114732);
        if (cachedContentIndex != position.ContentIndex) {
            byte[] tmpBytes = umdFile.readContent(position.ContentIndex);
            contentBytes = tmpBytes;
            cachedContentIndex = position.ContentIndex;
        }

        //当前字节索引
        int currentPostion = position.Position;
        position.Position -= 2;
        List<byte[]> list = new ArrayList();
        //本段未读完
        while (true) {
            // Stops once offset 0 is reached; the paragraph then runs from the segment start.
            if (position.Position > 0) {
                //读两个字节
                byte oneByte = contentBytes[position.Position];
                byte twoByte = contentBytes[position.Position + 1];
                BigInteger bx = new BigInteger(new byte[]{
                        oneByte, twoByte
                });
                //前面的段落结尾
                if ((oneByte == 0 && twoByte == 10) || bx.shortValue() == 8233) {
                    if (!list.isEmpty() || position.Position != currentPostion - 2) {
                        // Points just after the earlier terminator, which is the paragraph's first
                        // byte.
                        position.Position += 2;
                        break;
                    }
                }
                position.Position -= 1;
                // On reaching a segment start, it stores this segment's part, loads the previous
                // segment and carries on from its last character. currentPostion becomes that
                // segment's length, so the next piece runs to its end.
                if (position.Position <= 0 && position.ContentIndex > 0) {
                    int currentSize = currentPostion - position.Position;
                    byte[] perByteList = new byte[currentSize];
                    for (int i = 0; i < currentSize; i++) {
                        perByteList[i] = contentBytes[position.Position + i];
                    }
                    list.add(perByteList);

                    //读上一片段的内容
                    position.ContentIndex -= 1;
                    contentBytes = umdFile.readContent(position.ContentIndex);
                    cachedContentIndex = position.ContentIndex;

                    position.Position = contentBytes.length - 2;
                    currentPostion = contentBytes.length;
                }
            } else {
                break;
            }
        }

        // Clamps the cursor and the copy bounds so the final copy never starts before offset 0 or
        // segment 0.
        if (position.Position < 0) {
            position.Position = 0;
        }
        if (currentPostion < 0) {
            currentPostion = 0;
        }
        if (position.ContentIndex < 0) {
            position.ContentIndex = 0;
        }
        int currentSize = currentPostion - position.Position;
        byte[] perByteList = new byte[currentSize];
        for (int i = 0; i < currentSize; i++) {
            perByteList[i] = contentBytes[position.Position + i];
        }
        list.add(perByteList);

        List<Byte> resultBytesList = new ArrayList();
        // Pieces were gathered from the later segment backward, so they are joined in reverse to
        // restore text order.
        for (int i = list.size() - 1; i >= 0; --i) {
            byte[] perByte = list.get(i);
            for (int j = 0; j < perByte.length; j++) {
                resultBytesList.add(perByte[j]);
            }
        }

        int perListSize = resultBytesList.size();
        byte[] byteList = new byte[perListSize];
        for (int i = 0; i < perListSize; ++i) {
            byteList[i] = resultBytesList.get(i);
        }
        AppMethodBeat.o(114732);
        return byteList;
    }

    /**
     * Hands over the file and one segment that is already loaded, with its index, so the line
     * readers reuse it until the cursor leaves that segment. It must run before any page is built.
     */
    public void setContent(byte[] bytes, UmdFile file, int contentIndex) {
        contentBytes = bytes;
        umdFile = file;
        cachedContentIndex = contentIndex;
    }

    /**
     * Sets the start cursor and makes the end cursor a copy of it, so the next forward page begins
     * here and a backward page ends here.
     */
    public void seekTo(int contentIndex, int position) {
        AppMethodBeat.i(114734);
        startPosition.ContentIndex = contentIndex;
        startPosition.Position = position;
        endPosition = startPosition.clone();
        AppMethodBeat.o(114734);
    }
}
