/*
 * Breaks a chapter's text into the lines of one reader page and gives each character a position.
 * paginate walks the UTF-8 bytes of the content one source line at a time using readLineBytes. It
 * splits each paragraph to the content width with Paint.breakText and moves punctuation between
 * neighbouring lines. Lines are stacked down the page until the configured line count or the
 * footer is reached, and whatever has not been placed is rewound by byte offset. justifyLine picks
 * the extra spacing between characters for each line, and layoutLine stores the per-character
 * positions and hit rectangles on the line. buildTitledContent uses cleanChapterText to produce a
 * separate title-plus-body builder, and all layout values are read from the shared readerConfig.
 */
package com.jaltelio.QDReader.readerengine.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookParagraphItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDLinePosItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichLineItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ChapterPaginator {
    /**
     * Read on every call for page size, line count, spacing, footer height and TTS settings, so a
     * changed config takes effect on the next pagination.
     */
    private ReaderLayoutConfig readerConfig;

    public ChapterPaginator(ReaderLayoutConfig readerConfig) {
        this.readerConfig = readerConfig;
    }

    private String cleanChapterText(String content) {
        AppMethodBeat.i(102582);
        try {
            StringBuffer sb = new StringBuffer();
            String clean = content.replaceAll("\ue004", "");

            String tabSign = "&" + "lt" + ";";
            clean = clean.replace(tabSign, "");
            clean = clean.trim();
            // trim() only strips characters up to U+0020, so a trailing pair of full-width spaces
            // survives it and needs this explicit check.
            String sign = "　　";
            int i = clean.lastIndexOf(sign);
            if (i >= 0 && i == clean.length() - 2 && i < clean.length()) {
                clean = clean.substring(0, i);
            }
            // replaceAll takes a regex, but "\r\n" has no special characters, so it matches CRLF
            // literally; a lone "\n" is left unchanged.
            clean = clean.replaceAll("\r\n", "<br/>");
            clean = sb.append(clean).toString();
            AppMethodBeat.o(102582);
            return clean;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(102582);
            return null;
        }
    }

    /**
     * Returns a copy of the bytes from startPos up to and including the first 0x0a, or up to the
     * end of the array when there is none. paginate advances its byte index by the returned
     * length, so the next call continues right after this slice.
     */
    private byte[] readLineBytes(byte[] bytes, int startPos, String charSet) {
        AppMethodBeat.i(102862);
        int enterCount = 0;
        int byteCount = 0;
        int size = bytes.length;
        if (bytes != null) {
            // Once enterCount reaches 1 the newline has already been counted, so the next byte
            // ends the scan.
            for (int i = startPos; i < size; i++) {
                if (enterCount < 1) {
                    if (bytes[i] == 0x0a) {
                        enterCount += 1;
                    }
                    byteCount++;
                } else {
                    break;
                }
            }

            // Long lines are capped at 2000 bytes. The cap then backs off while the first excluded
            // byte is a UTF-8 continuation byte (10xxxxxx), so no multi-byte character is split.
            // If byte 2000 continues a character that starts at 1999, byteCount becomes 1999.
            if (byteCount > 2000) {
                byteCount = 2000;
                while (byteCount > 0 && (bytes[startPos + byteCount] & 0xC0) == 0x80) {
                    byteCount--;
                }
            }
            byte[] returnBytes = new byte[byteCount];
            for (int i = 0; i < returnBytes.length; i++) {
                returnBytes[i] = bytes[startPos + i];
            }
            AppMethodBeat.o(102862);
            return returnBytes;
        } else {
            byte[] empty = new byte[0];
            AppMethodBeat.o(102862);
            return empty;
        }
    }

    /**
     * Computes an (x, y) pair for each character in pos. x advances by the glyph width plus
     * addSpace, and y stays at the baseline. Each character also gets a rectangle spanning the
     * line's height, while full-width spaces get an empty rectangle.
     */
    protected void layoutLine(String item, float y, Paint p, float addSpace, boolean isChapterName, float marginH, QDRichLineItem richLine) {
        AppMethodBeat.i(102826);
        QDLinePosItem posItem = new QDLinePosItem();
        int len = item.length();
        float[] widths = new float[len];
        int cc = p.getTextWidths(item, widths);
        float[] pos = new float[cc * 2];
        TextPaint paintQidian = new TextPaint();
        // Title centring measures richLine's own content at the title size (1.5 × 18dp), not item,
        // which can be TTS-converted text.
        paintQidian.setTextSize(dpToPx(18) * 1.5f);
        float fontWidth = TextMeasureUtil.measureTextWidth(paintQidian, richLine.getContent());
        float px = marginH;
        Rect[] rects = new Rect[cc];
        // The rectangle bottom sits 2dp below the baseline, and its top sits one line spacing
        // above that. With y=100, 2dp=6px and a line spacing of 30, top=106 and lineTop=76.
        int top = (int) (y + dpToPx(2));

        int lineTop = top - (int) readerConfig.getLineSpacing();
        int offset = 0;
        int lineStartRectIndex = 0;
        if (isChapterName) {
            px = (readerConfig.getPageWidth() - fontWidth) / 2; // 标题居中
        }
        richLine.setX(px);
        for (int i = 0; i < cc; i++) {
            pos[offset * 2] = px;
            float py = y;
            pos[offset * 2 + 1] = py;
            int lineLeft = (int) px;
            px += widths[i] + addSpace;
            int lineRight = (int) px;
            Rect rect;
            if (item.charAt(i) != '　') {
                rect = new Rect(lineLeft, lineTop, lineRight, top);
                // The start rectangle is reassigned as long as posItem.getLineLeft() still returns
                // 0, and lineStartRectIndex records only non-space characters.
                if (posItem.getLineLeft() == 0) {
                    posItem.setLineStartRect(rect);
                    lineStartRectIndex = i;
                }
            } else {
                rect = new Rect(0, 0, 0, 0);
                if (posItem.getLineLeft() == 0) {
                    posItem.setLineStartRect(rect);
                }
            }
            rects[i] = rect;

            offset += 1;
        }
        posItem.setPos(pos);
        posItem.setRects(rects);
        posItem.setLineTop(lineTop);
        posItem.setLineBottom(top);
        // Integer midpoint of the rectangle; >> 1 halves the sum.
        posItem.setLineCenterY((lineTop + top) >> 1);
        // An empty line has no last rectangle, so the end rect is null.
        posItem.setLineEndRect(cc == 0 ? null : rects[cc - 1]);
        posItem.setLineStartRectIndex(lineStartRectIndex);
        richLine.setLinePosItem(posItem);
        AppMethodBeat.o(102826);
    }

    protected float dpToPx(float dp) {
        AppMethodBeat.i(102834);
        float pixel = DensityUtil.dpToPx(dp);
        AppMethodBeat.o(102834);
        return pixel;
    }

    /**
     * Paginates with the configured page width and no caption paint, so line fitting falls back to
     * the built-in 18dp paints.
     */
    public QDRichPageItem createPage(String content, String chapterName, float borderLeft, float marginTop, float extraPadding) throws UnsupportedEncodingException {
        AppMethodBeat.i(102587);
        QDRichPageItem page = paginate(content, chapterName, readerConfig.getPageWidth(), borderLeft, marginTop, extraPadding, null);
        AppMethodBeat.o(102587);
        return page;
    }

    /**
     * Builds only the first page of content. The result holds content lines with character offsets
     * (startIndex/endIndex), UTF-8 byte offsets (startPos/endPos), a baseline y and a scroll y.
     */
    public QDRichPageItem paginate(String content, String chapterName, int pageWidth, float borderLeft, float marginTop, float extraPadding, Paint captionPaint) throws UnsupportedEncodingException {
        AppMethodBeat.i(102749);
        // byteIndex, start and endPos are offsets into this array, while startIndex and endIndex
        // count chars of the decoded text.
        byte[] bytes = content.getBytes("UTF-8");
        int size = bytes.length;
        float headerOffsetTop = readerConfig.getHeaderOffsetTop();
        float footerHeight = readerConfig.getFooterHeight();
        readerConfig.getCaptionSize();
        // Width available for text, e.g. 1080 - 2 × 48 = 984 px.
        int contentWidth = (int) (pageWidth - 2 * borderLeft);

        int lineCount = readerConfig.getLineCount();
        readerConfig.getPageHeight();
        // Line advance is based on a fixed 20dp regardless of text size.
        float contentLineHeight = DensityUtil.dpToPx(20);
        float contentLineSpaceRatio = readerConfig.getLineSpacingMultiplier();

        QDRichPageItem page = new QDRichPageItem();
        int pageIndex = 0;
        page.setPageIndex(pageIndex);
        page.setStartIndex(0);
        page.setStartPos(0);
        page.setChapterName(chapterName);

        page.setPageType(QDRichPageType.PAGE_TYPE_CONTENT);
        page.setPageCategory(QDPageCategory.PAGE_CATEGORY_QD);

        page.setRemainTopStr("");
        String remainTopString = "";
        boolean arrivePageLimit = false;//是否达到分页极限，当达到分页限制则标记为true，为true后退出分页循环
        ArrayList<QDBookParagraphItem> contentList = new ArrayList<QDBookParagraphItem>();
        int end;
        // top tracks the baseline of the current line for page mode; startPageTop grows by
        // different steps and becomes each line's scroll y.
        float startPageTop = marginTop;
        float top = startPageTop;
        int addedLineCount = 0;
        int byteIndex = 0;       //bytes数组索引位置
        int lineIndex = 0;       //行索引位置
        int startIndex = 0;   //显示索引位置
        int start = 0;        //行起始字节位置
        byte[] byteTemp;
        int j = 0;
        boolean prevLineIsBlank = false; //前一行是否为段落结尾

        // Each pass handles one source line (one paragraph). The loop ends at the byte end, at
        // lineCount lines, or once the page bottom has been hit.
        while (byteIndex < size) {
            if (page.getRichLineItems().size() >= lineCount || arrivePageLimit) {
                break;
            }


            String text = "";
            String enterStr = "\n";
            byteTemp = readLineBytes(bytes, byteIndex, "");
            text = new String(byteTemp, "UTF-8");
            byteIndex = byteIndex + byteTemp.length;
            // The stripped ending is kept in enterStr so its byte length can be added to start or
            // subtracted when rewinding. It is empty when the slice had no newline, as at the end
            // of content or at a 2000-byte cut.
            if (text.contains("\r\n")) {
                text = text.replaceAll("\r\n", "");
                enterStr = "\r\n";
            } else if (text.contains("\n")) {
                text = text.replaceAll("\n", "");
            } else {
                enterStr = "";
            }

            QDBookParagraphItem contentItem = new QDBookParagraphItem();
            contentItem.setContent(text);
            contentItem.setBeginLine(lineIndex);
            contentItem.setNeedTTS(false);

            end = text.length();
            Paint fitPaint;
            // True only for a non-empty first source line, one whose slice began at byte 0; that
            // line is laid out as the chapter title.
            boolean beginWithHeadLine = (byteIndex - byteTemp.length == 0) && (end != 0);
            j = end;
            int cutIndex = 0;
            String tempStr = text;
            String targetStr = "";
            // j counts characters not yet placed, and each pass cuts one display line starting at
            // cutIndex.
            while (j > 0) {
                // A caption paint overrides everything; otherwise the title uses 1.5 × 18dp and
                // body text uses 18dp.
                if (captionPaint != null) {
                    fitPaint = captionPaint;
                } else if (beginWithHeadLine) {
                    fitPaint = new Paint();
                    fitPaint.setTextSize(dpToPx(18) * 1.5f);
                    fitPaint.setColor(Color.parseColor("#4a351a"));
                } else {
                    fitPaint = new Paint();
                    fitPaint.setTextSize(dpToPx(18));
                    fitPaint.setColor(Color.parseColor("#4a351a"));
                }
                // Measured on tempStr, the remaining text from cutIndex, so breakCount is relative
                // to cutIndex.
                int breakCount = fitPaint.breakText(tempStr, true, contentWidth, null);
                int cutEnd;
                if (j > 0) {
                    if (j > breakCount) {
                        cutEnd = cutIndex + breakCount;
                    } else {
                        cutEnd = end;
                    }
                    targetStr = text.substring(cutIndex, cutEnd);

                    float pxLen = TextMeasureUtil.measureTextWidth(fitPaint, targetStr);
                    // Characters are trimmed from the end while the width is not below
                    // contentWidth. With 30px glyphs, a width of 100 and 4 chars (120px), one char
                    // is dropped (90px) and the loop stops at 3 chars.
                    if (pxLen > contentWidth) {
                        float[] widths = new float[targetStr.length()];
                        int cc = fitPaint.getTextWidths(targetStr, widths);
                        for (int i = cc - 1; i >= 0; i--) {
                            if (pxLen < contentWidth) {
                                break;
                            }
                            pxLen -= widths[i];
                            cutEnd -= 1;
                        }
                        targetStr = text.substring(cutIndex, cutEnd);

                    }
                } else {
                    break;
                }

                if (!targetStr.equals(" ") && !TextUtils.isEmpty(targetStr)) {
                    //从行的开头开始判断
                    if (addedLineCount > 0) {
                        String target = targetStr.substring(0, 1);
                        QDRichLineItem richLine = null;
                        // 行首标点并入上一行
                        if ("，。？！、；：”)>".contains(target)) {
                            int size1 = page.getRichLineItems().size();
                            ArrayList<QDRichLineItem> list = page.getRichLineItems();

                            richLine = list.get(size1 - 1);
                            richLine.setContent(richLine.getContent() + target);
                            richLine.setEndIndex(richLine.getEndIndex() + 1);
                            startIndex++;
                            start += target.getBytes("UTF-8").length;
                            justifyLine(richLine, borderLeft);

                            targetStr = targetStr.substring(1);
                            if (!TextUtils.isEmpty(targetStr)) {
                                if (cutEnd < text.length()) {
                                    targetStr = targetStr + text.substring(cutEnd, cutEnd + 1);
                                    cutEnd += 1;
                                }
                                tempStr = text.substring(cutIndex + 1);
                            } else {
                                tempStr = "";
                            }

                        }

                        // 行尾的开括号类字符留到下一行
                        if (targetStr.length() > 1 && "“【[{（(《<".contains(targetStr.substring(targetStr.length() - 1))
                                && addedLineCount < lineCount - 1) {
                            targetStr = targetStr.substring(0, targetStr.length() - 1);
                            cutEnd -= 1;
                        }

                        // A merge that consumed the whole piece makes the previous line the
                        // paragraph's end.
                        if (richLine != null) {
                            richLine.setParaEnd(targetStr.length() == 0);
                        }
                    }
                    boolean isParaEndWillAdd = cutEnd == end;
                    // The first title line sits 30dp below marginTop, and later title lines
                    // advance by 20dp × the spacing multiplier. At density 3 with a multiplier of
                    // 1.5, that is 90px.
                    if (beginWithHeadLine) {
                        if (addedLineCount == 0) {
                            top = marginTop + dpToPx(30);
                            startPageTop = top;
                        } else {
                            float tempLineHeight = contentLineHeight * readerConfig.getLineSpacingMultiplier();
                            top += tempLineHeight;
                            startPageTop += tempLineHeight;
                        }
                    } else {
                        // Body text: the first line on the page drops by the content font's
                        // height, and later lines by 20dp × ratio. The scroll y grows by the full
                        // spacing only after a paragraph end, otherwise by 20dp.
                        top += addedLineCount == 0 ? TextMeasureUtil.getFontHeight(readerConfig.getContentPaint()) : (contentLineHeight * contentLineSpaceRatio);
                        startPageTop += prevLineIsBlank ? contentLineHeight * contentLineSpaceRatio : contentLineHeight;
                    }

                    // A line whose baseline would pass the footer is not added. Its scroll advance
                    // is backed out and the loop stops, leaving j > 0 so the remainder is rewound
                    // below.
                    if (top > readerConfig.getPageHeight() - (int) footerHeight) {
                        startPageTop -= prevLineIsBlank ? contentLineHeight * contentLineSpaceRatio : contentLineHeight;
                        arrivePageLimit = true;
                        break;
                    }
                    // The added line covers chars startIndex..endIndex and starts at byte start.
                    // It begins a paragraph when it is the title's first piece or follows a
                    // paragraph end.
                    if (!TextUtils.isEmpty(targetStr)) {
                        QDRichLineItem richLineItem = new QDRichLineItem();
                        contentItem.setNeedTTS(false);
                        richLineItem.setLineType(1);
                        richLineItem.setIsChapterName(beginWithHeadLine);
                        richLineItem.setContent(targetStr);
                        richLineItem.setY(top);
                        richLineItem.setScrollY(startPageTop);
                        richLineItem.setStartIndex(startIndex);
                        startIndex += targetStr.length();
                        richLineItem.setEndIndex(startIndex);
                        richLineItem.setStartPos(start);
                        start += targetStr.getBytes("UTF-8").length;
                        richLineItem.setIsParaStart((beginWithHeadLine && cutIndex == 0) || prevLineIsBlank);
                        richLineItem.setParaEnd(isParaEndWillAdd);
                        justifyLine(richLineItem, borderLeft);
                        page.addLineItem(richLineItem);
                        addedLineCount += 1;
                        lineIndex += 1;
                    } else if (TextUtils.isEmpty(tempStr) && addedLineCount == 0) {
                        top = headerOffsetTop;
                    } else {
                        top -= contentLineHeight * contentLineSpaceRatio;
                        startPageTop -= beginWithHeadLine || prevLineIsBlank ? contentLineHeight * contentLineSpaceRatio : contentLineHeight;
                    }
                    //标题最后一行后加额外间距
                    if (beginWithHeadLine && isParaEndWillAdd) {
                        top += extraPadding;
                        startPageTop += extraPadding;
                    }
                    // Carries the paragraph-end state to the next line, where it decides paragraph
                    // starts and scroll spacing.
                    prevLineIsBlank = isParaEndWillAdd;
                }

                // j is the count of characters still to lay out in this paragraph; a
                // value above zero after the loop means the page filled up mid-paragraph.
                j = end - cutEnd;
                tempStr = text.substring(cutEnd);
                if (page.getRichLineItems().size() >= lineCount) {
                    break;
                }
                cutIndex = cutEnd;
            }


            // The paragraph was fully placed, so the line-ending bytes are skipped and the next
            // line's startPos points past them.
            if (j <= 0) {
                start += enterStr.getBytes("UTF-8").length;
            }
            contentItem.setEndLine(lineIndex - 1);
            // Only paragraphs that produced at least one line are recorded.
            if (contentItem.getBeginLine() <= contentItem.getEndLine()) {
                contentList.add(contentItem);
            }

            // remainTopString becomes the unplaced text up to and including the first of five
            // punctuation marks. For "好的。然后" k stops at index 2, becomes 3, and the prefix is
            // "好的。".
            for (int k = 0; k < tempStr.length(); k++) {
                if (tempStr.charAt(k) == '，' || tempStr.charAt(k) == '。' || tempStr.charAt(k) == '：' || tempStr.charAt(k) == '？' || tempStr.charAt(k) == '！') {
                    k++;
                    try {
                        remainTopString = tempStr.substring(0, k);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    break;
                }
            }

            // 本段未排完，回退字节索引，剩余内容留给下一页
            if (j > 0) {
                byteIndex = byteIndex - (tempStr + enterStr).getBytes("UTF-8").length;

                int listSize = page.getRichLineItems().size();
                if (listSize > 0 && byteTemp.length - enterStr.getBytes("UTF-8").length > 0) {
                    page.getRichLineItems().get(listSize - 1).setEndPos(byteIndex);
                }


                // When the leftover starts with non-whitespace, the last recorded paragraph's
                // content is shortened by the leftover's length and then has remainTopString
                // appended.
                if (tempStr.matches("^\\S+.*$")) {
                    if (contentList.size() > 0) {
                        QDBookParagraphItem item = contentList.get(contentList.size() - 1);
                        String oldContent = item.getContent();
                        if (!TextUtils.isEmpty(oldContent)) {
                            try {
                                if (oldContent.length() >= tempStr.length()) {
                                    oldContent = oldContent.substring(0, oldContent.length() - tempStr.length());
                                    oldContent += remainTopString;
                                    item.setContent(oldContent);
                                }
                            } catch (Exception e) {
                                Logger.exception(e);
                            }
                        }

                    }
                }
            }
        }

        AppMethodBeat.o(102749);
        return page;
    }

    /**
     * Returns null only when both the cleaned body (including a null from cleanChapterText) and
     * the title are empty. The title is appended with the flag true and the body with false.
     */
    public QDSpannableStringBuilder buildTitledContent(String content, String chapterTitle) {
        AppMethodBeat.i(102570);
        String chapterContent = cleanChapterText(content);
        if (TextUtils.isEmpty(chapterContent) && TextUtils.isEmpty(chapterTitle)) {
            AppMethodBeat.o(102570);
            return null;
        }
        QDSpannableStringBuilder builder = new QDSpannableStringBuilder();
        builder.append(chapterTitle, true);
        builder.append(chapterContent, false);
        AppMethodBeat.o(102570);
        return builder;
    }

    /**
     * Picks blankWidth, the extra space added between adjacent characters, then hands the line to
     * layoutLine. It uses the same 18dp paints as paginate, ignoring any caption paint.
     */
    protected void justifyLine(QDRichLineItem line, float marginH) {
        AppMethodBeat.i(102780);
        float blankWidth = 0;
        String content = line.getContent();
        String drawContent = content;
        // With TTS enabled the converted text is drawn, but widths and spacing are still measured
        // on the original content.
        if (readerConfig.isTtsEnabled()) {
            drawContent = readerConfig.getSpeechEngine().convert(content);
        }
        boolean isChapterName = line.isChapterName();
        // Types 3–6 use the description text size as the justification threshold; lines from
        // paginate are always type 1.
        boolean isSubTitleLine = line.getLineType() == 3;
        boolean isFinishLine = line.getLineType() == 4;
        boolean isRecommendLine = line.getLineType() == 5;
        boolean isSpecialLine = line.getLineType() == 6;

        Paint p = new Paint();
        if (isChapterName) {
            p.setTextSize(dpToPx(18) * 1.5f);
            p.setColor(Color.parseColor("#4a351a"));
        } else {
            p.setTextSize(dpToPx(18));
            p.setColor(Color.parseColor("#4a351a"));
        }
        int contentWidth = (int) (readerConfig.getPageWidth() - 2 * marginH);
        float pxLen = TextMeasureUtil.measureTextWidth(p, content);

        // A title gets zero extra spacing while it fits with at least one title character's width
        // to spare, otherwise the leftover is spread over its gaps.
        if (isChapterName) {
            //标题居中
            blankWidth = (contentWidth - pxLen) / (content.length() - 1);
            float tailWidth = (dpToPx(18) * 1.5f) + pxLen;
            if (contentWidth > tailWidth && (contentWidth - pxLen) / 2 >= 0) {
                blankWidth = 0;
            }
        } else if (contentWidth <= pxLen + (isSubTitleLine || isFinishLine || isRecommendLine || isSpecialLine ?
                readerConfig.getDescTextSize() : readerConfig.getTextSize())) {
            blankWidth = (contentWidth - pxLen) / (content.length() - 1);
        }

        // layoutLine writes the resulting positions back onto this same line item.
        layoutLine(drawContent,
                line.getY(),
                p,
                blankWidth,
                isChapterName,
                marginH, line);
        AppMethodBeat.o(102780);
    }
}
