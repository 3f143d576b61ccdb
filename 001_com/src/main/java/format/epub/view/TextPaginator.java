package format.epub.view;

import android.graphics.RectF;
import android.util.SparseIntArray;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.ChapterLoader;
import com.ixlefen.readercore.ReaderSettingsHolder;
import com.ixlefen.readercore.epubengine.kernel.QTextPosition;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;
import com.ixlefen.readercore.punctuation.PunctuationUtil;

import format.epub.common.text.model.TextElement;
import format.epub.common.text.model.TextMark;
import format.epub.common.text.model.entry.WordMark;
import format.epub.common.utils.OffsetUtils;
import format.epub.paint.ZLPaintContext;
import format.epub.view.style.ElementStyle;
import format.epub.view.style.ElementStyleNode;
import format.epub.view.style.RoundedBorderStyle;
import format.epub.view.style.StyleEntry;
import format.epub.view.style.StyleManager;

import java.util.List;

/**
 * Lays out text into pages and produces a PageLayout.
 */
public class TextPaginator {
    /**
     * The PageLayout given to the latest layoutChapter call. layoutSegment calls
     * onFlagChanged(true) on it when a centred marker taller than the current line forces the page
     * to end.
     */
    private PageLayout currentPage;
    /**
     * Supplies the viewport size, the paint context, element metrics and the current style node.
     * Every page-size getter and measurement dereferences it, so it must be set before any layout
     * method runs.
     */
    private LayoutContext layoutContext;
    /**
     * Set through setChapterIndex. buildLineItems and recordLineIndex use the chapter index passed
     * down from layoutChapter, not this field.
     */
    private int chapterIndex;
    /**
     * Float type of the float currently being laid out, 0 when none. A WordMark or MarkerElement
     * that declares a float sets it. It is cleared when the float's style closes, when a float
     * line has no text, or when an empty line without content is produced. While it is non-zero,
     * layoutSegment sizes lines without subtracting the float space of earlier lines.
     */
    private byte pendingFloatType;
    /**
     * Horizontal room the pending float occupies: its fixed width, or its laid-out width, plus the
     * indent on its side and the float spacing. layoutSegment copies it into LineBox.floatHeight,
     * which later code subtracts from the width available to text beside the float.
     */
    private float pendingFloatHeight;
    /**
     * Set in fillPage when a float covers more than 80 percent of the content width. Such a
     * float's stacked height is charged straight to the page and nothing wraps beside it. The next
     * non-float line clears it, and so does the float being pushed to a new page.
     */
    private boolean overflowed;
    // style node at the start of the current float
    StyleNode pendingNode = null;
    /**
     * skippedCount and imageIndex are used only by recordLineIndex in night mode. Markers receive
     * indexes counting up from 200001, and later text offsets are shifted down by the number of
     * markers seen. Only the constructor resets them, so they keep counting across every chapter
     * laid out by this instance.
     */
    int skippedCount = 0;
    int imageIndex = 0;
    /**
     * Last text or marker item created by buildLineItems. It is a field so that a paragraph-ending
     * line without such an item can still flag the item from an earlier line; it is nulled once
     * recorded.
     */
    LineItem lastLine = null;
    /**
     * Set when an opening style tag with id 55 appears in a paragraph-start prefix. While true,
     * every LineBox that layoutSegment returns is flagged. fillPage clears it when a line ends its
     * paragraph.
     */
    boolean keepTogether = false;
    /**
     * Holds 56 or 57 from the latest opening style tag with one of those ids. It is copied into
     * markType of lines for which isSpecialBreak holds, and fillPage resets it to 0 at each
     * paragraph end.
     */
    byte pendingBreakType = 0;
    /**
     * Counts opening style tags with id 56 or 57. fillPage decrements it, never below zero, when a
     * line with a non-zero markType is pushed off the page.
     */
    int breakCount = 0;

    /**
     * Only the counters are reset. The layout context and chapter index still have to be supplied
     * through the setters before use.
     */
    public TextPaginator() {
        skippedCount = 0;
        imageIndex = 0;
        pendingBreakType = 0;
        breakCount = 0;
    }

    /**
     * Adds an ElementStyle to the page's styleSet and styleList the first time it is seen. The set
     * check keeps duplicates out, and the list keeps first-seen order. Nodes of other style types
     * are ignored. Callers are layoutChapter, for the style of each line that begins a paragraph,
     * and buildLineItems, for block styles entered inside a line.
     */
    private void registerStyle(PageLayout pageLayout, StyleNode node) {
        // AppMethodBeat.i and AppMethodBeat.o bracket each traced method with the same number.
        // Early returns, as in measureHeight and layoutSegment, call o before leaving.
        AppMethodBeat.i(47439);
        if (node instanceof ElementStyle) {
            ElementStyle elementStyle = (ElementStyle) node;
            if (!pageLayout.styleSet.contains(node)) {
                pageLayout.styleSet.add(elementStyle);
                pageLayout.styleList.add(elementStyle);//style nodes in chapter order
            }
        }
        AppMethodBeat.o(47439);
    }

    /**
     * Builds the list of lines that fit the page, starting at the start cursor.
     *
     * @param pageLayout  target page layout
     * @param startCursor start of the page
     * @param endCursor   moved to the end of the page
     */
    private void fillPage(PageLayout pageLayout, PageCursor startCursor, PageCursor endCursor) {
        // endCursor starts as a copy of startCursor and moves forward only when a line is
        // accepted. The page list is cleared first, so the page holds only lines from this call.
        // remaining starts at the full viewport height, and every accepted line or float block is
        // subtracted from it.
        AppMethodBeat.i(47567);
        endCursor.setFrom(startCursor);
        float remaining = getPageHeight();
        pageLayout.getPageList().clear();
        LineBox previousLine = null;
        // height of the lines laid out beside a float
        float floatBlockHeight = 0.0F;
        // floatWidth is the horizontal room taken by an active float; it is passed to
        // layoutSegment so that lines beside the float are narrowed. floatType is the side that
        // float occupies; it is copied into clearFloat of those lines.
        float floatWidth = 0.0F;
        byte floatType = 0;
        int lineCount = 0;
        // The outer loop runs once per paragraph. Its only exit is the return at the end, taken
        // when the page is full or no further paragraph can be reached.
        while (true) {
            // Laying out from the middle of a paragraph needs the style state at the cursor. The
            // context is therefore reset and the elements before the cursor are replayed, so that
            // the PageNode tree and style stack match a layout that started at the paragraph
            // start.
            layoutContext.reset();
            ElementList elementList = endCursor.getElements();
            int elementIndex = endCursor.getElementIndex();
            StyleNode currentNode = layoutContext.getCurrentNode();
            // rebuild the style nodes of the elements before the cursor
            for (int pos = 0; pos < elementIndex; pos++) {
                ElementBase block = elementList.getElement(pos);
                if (block == ElementBase.STYLE_CLOSE) {
                    currentNode = currentNode.parent;
                    // Scans the top-level entries from the newest one, follows each chain's next
                    // links to its tail, and closes the first tail that is still open. The end
                    // position is this element index with character 0.
                    for (int m = pageLayout.styleNodes.size() - 1; m >= 0; m--) {
                        PageNode node = pageLayout.styleNodes.get(m);
                        while (node.next != null) {
                            node = node.next;
                        }
                        if (!node.isClosed()) {
                            node.close();
                            node.end.setElements(elementList);
                            node.end.setPosition(pos, 0);
                            break;
                        }
                    }
                } else if (block instanceof ContentElement && ((ContentElement) block).mark instanceof WordMark) {
                    // The new PageNode starts at this element. Its RoundedBorderStyle is bounded
                    // on the left by the left margin plus the style's left indent, and on the
                    // right by the view width minus the right margin and right indent.
                    PageNode pageNode = new PageNode();
                    pageNode.start.setElements(elementList);
                    pageNode.start.setPosition(pos, 0);
                    TextMark textMark = ((ContentElement) block).mark;
                    RoundedBorderStyle elementStyle = new RoundedBorderStyle(currentNode, textMark);
                    elementStyle.updateStyles(getTextSettings());
                    elementStyle.setLeftBound(layoutContext.getContext().getLeftMargin()
                            + elementStyle.getLeftIndent(getTextSettings()));
                    elementStyle.setRightBound(layoutContext.getContext().getViewWidth()
                            - layoutContext.getContext().getRightMargin() - elementStyle.getRightIndent(getTextSettings()));
                    pageNode.style = elementStyle;
                    pageNode.mark = textMark;
                    // Places the new node by level, scanning entries from the newest. Entries
                    // whose level is greater than or equal to the new level are skipped. The first
                    // entry with a lower level gets the new node inserted right after it, with
                    // that entry's chain tail as ancestor if the tail is still open. Example:
                    // levels [1, 2] and a new level 3 gives an insert at index 2. If every entry
                    // has a higher level, the loop ends without adding the node.
                    int styleIndex = pageLayout.styleNodes.size();
                    if (styleIndex != 0) {
                        styleIndex--;
                        while (styleIndex >= 0) {
                            PageNode last1 = pageLayout.styleNodes.get(styleIndex);
                            if (textMark.level != last1.getTextMark().level) {
                                if (textMark.level <= last1.getTextMark().level) {
                                    styleIndex--;
                                    continue;
                                }
                                while (last1.next != null) {
                                    last1 = last1.next;
                                }
                                if (last1 != null && !last1.isClosed()) {
                                    pageNode.ancestor = last1;
                                }
                                pageLayout.styleNodes.add(styleIndex + 1, pageNode);
                            } else {
                                // Equal level: when the chain tail is closed, the new node is
                                // appended to the chain through next and parent. It takes the open
                                // tail of the preceding entry as ancestor, but only when the tail
                                // had an ancestor and a preceding entry exists. When the tail is
                                // still open, the tail's style and mark are overwritten instead.
                                while (last1.next != null) {
                                    last1 = last1.next;
                                }
                                if (last1.isClosed()) {//two paragraph nodes of same level adjacent
                                    PageNode ancestor = last1.ancestor;
                                    last1.next = pageNode;
                                    pageNode.parent = last1;
                                    if (ancestor != null && styleIndex > 0) {
                                        PageNode l1 = pageLayout.styleNodes.get(styleIndex - 1);
                                        while (l1.next != null) {
                                            l1 = l1.next;
                                        }
                                        if (l1 != null && !l1.isClosed()) {
                                            pageNode.ancestor = l1;
                                        }
                                    }
                                } else {
                                    last1.style = elementStyle;
                                    last1.mark = textMark;
                                }
                            }
                            break;
                        }
                    } else {
                        pageLayout.styleNodes.add(pageNode);
                    }
                    // Later style nodes in the replay nest under this block style, just as they do
                    // during real layout.
                    currentNode = elementStyle;
                } else if (block instanceof StyleTag) {
                    StyleTag styleTag = (StyleTag) block;
                    if (styleTag.opening) {
                        // When the style manager has a current sheet with a root, every found
                        // style entry is re-parented to the root's style id. A tag without an
                        // entry leaves currentNode unchanged.
                        StyleEntry style = StyleManager.getInstance().getEntry(styleTag.styleId);
                        if (style != null && style.style != null
                                && StyleManager.getInstance().getCurrentSheet() != null
                                && StyleManager.getInstance().getCurrentSheet().root != null) {
                            style.style.setParent(StyleManager.getInstance().getCurrentSheet().root.getStyleId());
                        }
                        StyleData data = styleTag instanceof StyleTagWithData ? ((StyleTagWithData) styleTag).styleData : null;
                        if (style != null) {
                            currentNode = new ElementStyleNode(currentNode, style, data);
                        }
                    } else {
                        currentNode = currentNode.parent;
                    }
                }
            }
            // Moves layoutContext's own style state to the cursor; the loop above only rebuilt
            // PageNodes.
            layoutContext.prepareElements(elementList, 0, elementIndex);
            // Scans the elements before the cursor again. The last WordMark that declares a float
            // type leaves it in pendingFloatType, so a page that opens inside a float keeps laying
            // that content out as a float.
            for (int pos = 0; pos < elementIndex; pos++) {
                if (elementList.getElement(pos) instanceof ContentElement
                        && ((ContentElement) elementList.getElement(pos)).mark instanceof WordMark) {
                    TextMark textMark = ((ContentElement) elementList.getElement(pos)).mark;
                    if (textMark.getFloatType() != 0 && textMark.getFloatType() != pendingFloatType) {
                        pendingFloatType = textMark.getFloatType();
                    }
                }
            }
            // An empty box at the cursor whose endElement and endChar serve as the start of the
            // first real line. paragraphLength bounds the inner loop.
            LineBox lineBox1 = new LineBox(elementList, elementIndex, endCursor.getCharIndex(), layoutContext.getCurrentNode());
            int paragraphLength = lineBox1.paragraphLength;
            // The inner loop lays out one line per pass until the paragraph is used up or the page
            // is full.
            while (true) {
                int lineStart = lineBox1.endElement;
                if (lineStart == paragraphLength) {
                    break;
                }
                // True only for a line that begins at element 0, character 0. Below, it lets the
                // first line after a float pick up a deferred indent.
                boolean hasParagraphStart = lineStart == 0 && lineBox1.endChar == 0;
                // flag true makes layoutSegment update PageNodes and the float fields. floatWidth
                // narrows lines that sit beside an active float.
                lineBox1 = layoutSegment(pageLayout, elementList, lineStart, lineBox1.endChar, paragraphLength,
                        previousLine, true, floatWidth);
                if (lineBox1.floatType != 0) {
                    // A float line without text ends the pending float, so the next lines are not
                    // treated as part of it.
                    if (pendingFloatType != 0 && !lineBox1.hasText) {
                        pendingFloatType = 0;
                        pendingFloatHeight = 0.0F;
                    }
                    float ff = lineBox1.floatHeight;
                    for (int j = pageLayout.getPageList().size() - 1; j >= 0; j--) {
                        LineBox lineBox2 = pageLayout.getPageList().get(j);
                        if (lineBox2.hasContent) {
                            if (lineBox2.floatType == 0) {
                                break;
                            }
                            float other = lineBox2.floatHeight;
                            if (ff > other) {
                                lineBox2.floatHeight = ff;
                            } else {
                                lineBox1.floatHeight = other;
                                ff = other;
                            }
                        }
                    }
                    // The float's horizontal extent becomes the narrowing for the following lines.
                    // Its height and trailing space add to floatBlockHeight, which counts down as
                    // lines are placed beside it.
                    floatWidth = ff + 0.0F;
                    floatType = lineBox1.floatType;
                    floatBlockHeight += lineBox1.lineHeight + lineBox1.trailingSpace;
                    // Example: content width 600 and a float extent of 500 give 0.83, more than
                    // 0.8. The stacked float height is then charged to the page directly, and both
                    // counters are zeroed below, so the following lines use the full width.
                    if (floatWidth / layoutContext.viewport.getContentWidth() > 0.8) {
                        overflowed = true;
                        remaining -= floatBlockHeight;
                    }
                    if (overflowed) {
                        floatWidth = 0.0F;
                        floatBlockHeight = 0.0F;
                    }
                    // When the float block no longer fits and the page already holds a line, the
                    // loop ends without adding this line, so the float starts the next page.
                    // overflowed is cleared for that page.
                    if (remaining - floatBlockHeight < 0.0F && lineCount > 0) {
                        overflowed = false;
                        break;
                    }
                } else {
                    // Non-float line. It takes its height from the page. While a float block
                    // remains, it is tagged with the float's side in clearFloat so that
                    // buildLineItems shifts it beside the float.
                    if (overflowed) {
                        overflowed = false;
                    }
                    remaining -= lineBox1.lineHeight;
                    if (floatBlockHeight > 0.0F) {
                        lineBox1.clearFloat = floatType;
                    }
                    // Lines laid out beside the float use up the float block by their height, plus
                    // their trailing space when they have text.
                    if (lineBox1.isFloatingLine()) {
                        floatBlockHeight -= lineBox1.lineHeight + (lineBox1.hasText ? lineBox1.trailingSpace : 0.0F);
                    }
                    // breakMode 3, or a breakMode equal to the float's side, clears the float.
                    // Whatever float height remains is charged to the page, and full width
                    // returns. Example: 40 of float height left when such a line arrives reduces
                    // remaining by 40.
                    byte breakMode = lineBox1.breakMode;
                    if (breakMode != 0 && (breakMode == 3 || breakMode == floatType)) {
                        if (floatBlockHeight > 0.0F) {
                            remaining -= floatBlockHeight;
                        }
                        lineBox1.clearFloat = 0;
                        floatWidth = 0.0F;
                        floatBlockHeight = 0.0F;
                    }
                    // Once the float block is used up, all float tracking resets, so the next line
                    // gets the full width.
                    if (floatBlockHeight <= 0.0F) {
                        floatWidth = 0.0F;
                        floatType = 0;
                        floatBlockHeight = 0.0F;
                    }
                }
                // The first line of a paragraph that directly follows a float line gets the white
                // space of its nearest RoundedBorderStyle ancestor with a deferred indent. That
                // amount is added to both textIndent and lineHeight. The walk up the style chain
                // stops at a node that is its own parent or has no parent.
                if (previousLine != null && previousLine.floatType != 0 && hasParagraphStart && lineBox1.floatType == 0) {
                    StyleNode node = lineBox1.styleNode;
                    while (true) {
                        if (node instanceof RoundedBorderStyle && ((RoundedBorderStyle) node).isDeferredIndent()) {
                            int whiteSpace = ((ElementStyle) node).getWhiteSpace(getTextSettings());
                            lineBox1.textIndent += whiteSpace;
                            lineBox1.lineHeight += (float) whiteSpace;
                            break;
                        }
                        StyleNode parent = node.parent;
                        if (node == parent || parent == null) {
                            break;
                        }
                        node = parent;
                    }
                }
                // The line does not fit and the page already holds lines. It is dropped without
                // moving endCursor, so it starts the next page. A line that overflows while
                // lineCount is still 0 is kept instead of dropped.
                if (remaining < 0.0F && lineCount > 0) {
                    int size;
                    int total = size = pageLayout.getPageList().size();
                    for (int s = 0; s < total; s++) {
                        if (!pageLayout.getPageList().get(s).hasContent) {
                            size--;
                        }
                    }
                    if (size > 1) {
                        float height = lineBox1.lineHeight;
                    }
                    int chapter = this.chapterIndex;
                    // A dropped line that carried a break mark gives back one count to breakCount.
                    if (lineBox1.markType != 0) {
                        int count = breakCount;
                        if (count > 0) {
                            count--;
                            breakCount = count;
                        }
                    }
                    break;
                }
                // Trailing space is charged only after the fit test, so the page's last line can
                // fit without its space below. A float line's space is already part of
                // floatBlockHeight.
                if (lineBox1.floatType == 0) {
                    remaining -= lineBox1.trailingSpace;
                }
                // endCursor advances only for accepted lines. Each LineBox keeps its own copy of
                // the position where it ends.
                endCursor.setPosition(lineBox1.endElement, lineBox1.endChar);
                lineBox1.endCursor.setFrom(endCursor);
                if (lineBox1.isParagraphEnd()) {
                    keepTogether = false;
                }
                if (lineBox1.isParagraphEnd()) {
                    pendingBreakType = 0;
                }
                pageLayout.getPageList().add(lineBox1);
                // A line marked endsPage, set for a centred marker taller than the line, forces
                // the page to close after it.
                if (lineBox1.endsPage) {
                    remaining = -1.0F;
                }
                // The line fitted, but charging its trailing space overran the page: the line
                // stays and the page ends.
                if (remaining < 0.0F) {
                    break;
                }
                lineCount++;
                previousLine = lineBox1;
            }
            // The || order matters. nextParagraph runs only when the cursor sits at the paragraph
            // end, and when it succeeds it moves the cursor into the next paragraph as a side
            // effect. The method returns when the paragraph was cut short, there is no next
            // paragraph, the next list is the chapter end, or the page is full. Otherwise the
            // outer loop lays out the new paragraph.
            if (!endCursor.isEndOfParagraph() || !endCursor.nextParagraph() || endCursor.getElements().isEndOfChapter()
                    || !(remaining >= 0.0F)) {
                // Skips over end-of-chapter lists while more paragraphs follow them.
                while (endCursor.getElements().isEndOfChapter() && endCursor.nextParagraph()) {
                }
                layoutContext.reset();
                // On a valid layout, the final accepted line is marked as the last line on the
                // page.
                if (pageLayout.isLayoutValid()) {
                    int lineTotal = pageLayout.getPageList().size();
                    if (lineTotal > 0) {
                        pageLayout.getPageList().get(lineTotal - 1).lastOnPage = true;
                    }
                }
                AppMethodBeat.o(47567);
                return;
            }
            // previousLine carries over into the next paragraph for the deferred-indent check
            // after a float.
            previousLine = lineBox1;
        }
    }

    /**
     * The viewport height is the page's vertical budget.
     */
    private int getPageHeight() {
        AppMethodBeat.i(47781);
        int pageHeight = layoutContext.viewport.getHeight();
        AppMethodBeat.o(47781);
        return pageHeight;
    }

    /**
     * The viewport width; layoutSegment uses it as the line width before indents and floats are
     * taken off.
     */
    private int getPageWidth() {
        AppMethodBeat.i(47783);
        int pageWidth = layoutContext.viewport.getWidth();
        AppMethodBeat.o(47783);
        return pageWidth;
    }

    /**
     * coeff 0 measures a line by its height plus trailing space. Any other coeff counts each line
     * with content as 1, so the same walks can work in lines. Example: coeff 1 over three content
     * lines and one empty line gives 3.
     */
    private float getLineExtent(LineBox lineBox1, int coeff) {
        return coeff == 0 ? lineBox1.lineHeight + lineBox1.trailingSpace : (float) (lineBox1.hasContent ? 1 : 0);
    }

    /**
     * Measures the height of a paragraph, up to the cursor or to its end.
     */
    private float measureHeight(PageCursor cursor, boolean isCursor2, int coeff) {
        // Lays lines out with a null pageLayout and flag false, so no PageNode or pending-float
        // bookkeeping on a page happens. Float extent is tracked in locals instead. The upper
        // bound is the cursor's element index, or the whole list when isCursor2 is false. The
        // cursor's character index is not used. A null element list measures 0.
        AppMethodBeat.i(47772);
        ElementList elementList = cursor.getElements();
        if (elementList == null) {
            AppMethodBeat.o(47772);
            return 0.0F;
        }
        int startOfCursor = isCursor2 ? cursor.getElementIndex() : elementList.size();
        layoutContext.reset();
        LineBox lineBox1 = null;
        int startElement = 0;
        int startChar = 0;
        float height = 0.0F;
        float floatWidth = 0.0F;
        float floatHeight = 0.0F;
        // Float lines add no height themselves. The lines beside them add their extent and use up
        // the float height. Once that height reaches zero, the narrowing ends.
        while (startElement != startOfCursor) {
            lineBox1 = layoutSegment(null, elementList, startElement, startChar, startOfCursor, lineBox1, false,
                    floatWidth);
            startElement = lineBox1.endElement;
            startChar = lineBox1.endChar;
            if (lineBox1.floatType != 0) {
                floatWidth = lineBox1.width;
                floatHeight = lineBox1.lineHeight;
                continue;
            }
            height += getLineExtent(lineBox1, coeff);
            floatHeight -= lineBox1.lineHeight;
            if (floatHeight <= 0.0F) {
                floatWidth = 0.0F;
                floatHeight = 0.0F;
            }
        }
        AppMethodBeat.o(47772);
        return height;
    }

    /**
     * Builds the text and image items of a line.
     */
    private void buildLineItems(PageLayout pageLayout, LineBox lineBox1, float yStart, List<LineItem> lineItems,
            int chapterIndex, float height) {
        // lineBottom is the y of the line's bottom edge. The context is set to the line's starting
        // style so that style changes inside the line apply in order while items are built.
        AppMethodBeat.i(47491);
        float lineBottom = yStart + lineBox1.lineHeight;
        ElementList elementList = lineBox1.elements;
        layoutContext.setCurrentNode(lineBox1.styleNode);
        int spaceCount = lineBox1.spaceCount;
        boolean isParagraphEnd = lineBox1.isParagraphEnd();
        int leftMargin = layoutContext.viewport.getLeftMargin();
        int leftIndent = lineBox1.leftIndent;
        // The text starts at the left margin plus the line's left indent. A line beside a left
        // float, clearFloat 1, starts instead after the float. That position is the margin plus
        // indentSpace plus the float extent plus the node's left padding, border and margin.
        // Example: margin 20, indentSpace 0, extent 150 and no box spacing give 170.
        float realLeftpadding = leftMargin + leftIndent;
        float lineLeft = lineBox1.clearFloat == 1
                ? realLeftpadding - leftIndent + lineBox1.indentSpace + lineBox1.floatHeight
                        + layoutContext.getCurrentNode().getPaddingLeft() + layoutContext.getCurrentNode().getBorderLeft()
                        + layoutContext.getCurrentNode().getMarginLeft()
                : realLeftpadding;
        float pageWidth = getPageWidth();
        RectF clipRectF = new RectF();
        clipRectF.left = lineLeft;
        // Any float beside the line takes its extent off the right edge.
        float lineRight = lineBox1.clearFloat != 0 ? pageWidth - lineBox1.floatHeight : pageWidth;
        byte currentNodeAlign = layoutContext.getCurrentNode().getTextAlign2();
        float mm;
        float kk;
        // Sets the starting x, kk, and the extra space to spread, mm. Align 0 or 1 starts at
        // lineLeft. Align 2 ends the line at the right indent. Example: lineRight 600, right
        // indent 20, width 300 and lineLeft 30 give kk = 310. Align 3 centres it; the same numbers
        // give (600 - 20 - 300) / 2 + 30 = 170.
        switch (currentNodeAlign) {
            case 0:
            case 1:
                clipRectF.right = lineRight - layoutContext.getCurrentNode().getRightIndent(getTextSettings());
                kk = lineLeft;
                mm = 0.0F;
                break;
            case 2:
                kk = lineRight - layoutContext.getCurrentNode().getRightIndent(getTextSettings()) - lineBox1.width + lineLeft;
                clipRectF.right = kk;
                mm = 0.0F;
                break;
            case 3:
                kk = (lineRight - layoutContext.getCurrentNode().getRightIndent(getTextSettings()) - lineBox1.width) / 2.0F
                        + lineLeft;
                clipRectF.right = lineRight - layoutContext.getCurrentNode().getRightIndent(getTextSettings());
                mm = 0.0F;
                break;
            default:
                // justified lines spread the free space over their gaps
                if (currentNodeAlign != 4 || (isParagraphEnd
                        || elementList.getElement(lineBox1.endElement) == ElementBase.LINE_BREAK)
                        && !(lineBox1.width > lineRight)) {
                    kk = lineLeft;
                    mm = 0.0F;
                } else {
                    mm = lineRight - layoutContext.getCurrentNode().getRightIndent(getTextSettings()) - lineBox1.width;
                    kk = lineLeft;
                }
                break;
        }
        // A line that is itself a float is placed inside the float's strip, which is floatHeight
        // wide. Type 1 uses the left strip: right-aligned against the strip's edge minus the right
        // float spacing, centred within it, or at lineLeft otherwise. Type 2 uses the strip at the
        // right edge, offset by the left float spacing unless aligned to the right or centred.
        if (lineBox1.floatType == 1) {
            currentNodeAlign = layoutContext.getCurrentNode().getTextAlign2();
            if (currentNodeAlign == 2) {
                kk = lineLeft - lineBox1.leftIndent + lineBox1.floatHeight - layoutContext.getCurrentNode().getFloatSpacingRight()
                        - (lineBox1.width - lineBox1.leftIndent);
            } else if (currentNodeAlign == 3) {
                int indent = lineBox1.leftIndent;
                float floatHeight = lineBox1.floatHeight;
                float width = lineBox1.width;
                kk = lineLeft - indent + floatHeight - (floatHeight - indent - (width - indent)) / 2.0F - (width - indent);
            } else {
                kk = lineLeft;
            }
        } else if (lineBox1.floatType == 2) {
            currentNodeAlign = layoutContext.getCurrentNode().getTextAlign2();
            if (currentNodeAlign == 2) {
                int indent = lineBox1.leftIndent;
                kk = lineLeft - indent + lineRight - lineBox1.rightIndent - (lineBox1.width - indent);
            } else if (currentNodeAlign == 3) {
                int indent = lineBox1.leftIndent;
                float floatHeight = lineBox1.floatHeight;
                kk = lineLeft - indent + lineRight - floatHeight
                        + (floatHeight - lineBox1.rightIndent - (lineBox1.width - indent)) / 2.0F;
            } else {
                float start = lineLeft - lineBox1.leftIndent + lineRight - lineBox1.floatHeight;
                kk = layoutContext.getCurrentNode().getFloatSpacingLeft() + start;
            }
        }
        int paraIndex = elementList.paragraphIndex;
        int endElement = lineBox1.endElement;
        int startChar = lineBox1.startChar;
        int index = lineBox1.startElement;
        // Gaps are the elements after the first, excluding style elements. spaceWidth spreads mm
        // over them only when the line allows justification. Example: 10 elements including 2
        // style changes give 7 gaps, and mm 14 adds 2 after each element.
        int gaps = endElement - index - 1 - lineBox1.styleCount;
        float spaceWidth = gaps > 0 && lineBox1.justify ? mm / gaps : 0.0F;
        // Item right edges are capped at the page width plus the left margin.
        float rightLimit = getPageWidth() + layoutContext.viewport.getLeftMargin();
        boolean afterWord = false;
        boolean heightCheck = true;
        // space item that is only added when a word follows it
        LineItem lastItem = null;
        // One pass per element. kk is the running x, advanced by the element width plus any
        // justification share.
        while (index != endElement) {
            ElementBase block = elementList.getElement(index);
            float currentWidth = layoutContext.getElementWidth(block, startChar);
            // A space item is made only directly after a word and while spaceCount lasts, so runs
            // of spaces and trailing spaces make none. It waits in lastItem and is committed only
            // when a word or marker follows, so a space at the line end produces no item.
            if (block == ElementBase.SPACE) {
                if (afterWord && spaceCount > 0) {
                    float spaceLeft = kk + layoutContext.viewport.getSpacing();
                    float offsetRight = spaceLeft + currentWidth - 1.0F;
                    float offsetLeft = offsetRight >= rightLimit ? rightLimit : offsetRight;
                    QTextPosition startPosition = new QTextPosition();
                    startPosition.setAbsoluteOffset(OffsetUtils.compose(chapterIndex, paraIndex, index, 0));
                    LineItem lineItem = new LineItem(startPosition, 0, false, false, layoutContext.getCurrentNode(),
                            block, kk, offsetLeft, lineBottom - lineBox1.lineHeight + lineBox1.textIndent, lineBottom,
                            OffsetUtils.compose(chapterIndex, paraIndex, index, 0));
                    lineItem.setFlags(1);
                    spaceCount--;
                    lastItem = lineItem;
                    kk = spaceLeft;
                    afterWord = false;
                }
            } else {
                boolean isText = block instanceof TextData;
                // Style elements produce no item. Each style change is applied, entering a block
                // registers its ElementStyle with the page, and heightCheck is set so the next
                // item re-checks height.
                if (!isText && !(block instanceof MarkerElement)) {
                    if (layoutContext.isStyleChange(block)) {
                        layoutContext.applyStyleChange(block);
                        if (block instanceof ContentElement) {
                            StyleNode node = layoutContext.getCurrentNode();
                            if (node instanceof ElementStyle) {
                                registerStyle(pageLayout, node);
                            }
                        }
                        heightCheck = true;
                    }
                } else {
                    // A word follows the held space, so the space item is committed. Its rectangle
                    // is added to the styled block that contains it, found by searchNode, so block
                    // backgrounds cover the gaps between words.
                    float currentHeight = layoutContext.getElementHeight(block);
                    int offset = isText ? ((TextData) block).sourceOffset : 0;
                    if (lastItem != null) {
                        if (lineBox1.pageBreak) {
                            lastItem.addFlags(1);
                        }
                        lineItems.add(lastItem);
                        PageCursor nodeData = new PageCursor();
                        nodeData.setElements(elementList);
                        nodeData.setPosition(lastItem.getElementIndex(), lastItem.getCharIndex());
                        PageNode pageNode = pageLayout.getStyleNodes().searchNode(nodeData);
                        if (pageNode != null) {
                            StyleNode style = pageNode.style;
                            if (style != null && style instanceof ElementStyle) {
                                float left = lastItem.left;
                                float top = lastItem.top;
                                float right = lastItem.right;
                                float bottom = lastItem.bottom;
                                // For text, the rectangle's bottom is the item top minus the
                                // ascent plus the descent, rather than the line bottom.
                                if (isText) {
                                    bottom = top - layoutContext.getElementAscent(block)
                                            + layoutContext.getElementDescent(block);
                                }
                                RectF rect = new RectF(left, top, right, bottom);
                                ((ElementStyle) pageNode.style).addRect(rect);
                            }
                        }
                        lastItem = null;
                    }
                    boolean isMarker = block instanceof MarkerElement;
                    // Marker placement: alignment 1 puts it at lineLeft, 2 against the right
                    // indent, 3 midway between lineLeft and lineRight. After that, the centred,
                    // left-aligned and right-aligned flags override kk with positions measured
                    // across the content width.
                    if (isMarker) {
                        MarkerElement marker = (MarkerElement) block;
                        int alignment = marker.alignment;
                        if (alignment == 1) {
                            kk = lineLeft;
                        } else if (alignment == 2) {
                            kk = lineRight - layoutContext.getCurrentNode().getRightIndent(getTextSettings()) - lineBox1.width;
                        } else if (alignment == 3) {
                            kk = lineLeft + (lineRight - lineBox1.width) / 2.0F;
                        }
                        if (marker.centered) {
                            kk = (layoutContext.viewport.getContentWidth() - currentWidth) / 2.0F;
                        } else if (marker.isLeftAligned()) {
                            kk = 0.0F;
                        } else if (marker.isRightAligned()) {
                            kk = layoutContext.viewport.getContentWidth() - currentWidth;
                        }
                    }
                    // The item top is the line top plus textIndent, so indent space added to the
                    // line height stays above the glyphs.
                    float layoutY = lineBottom - lineBox1.lineHeight + lineBox1.textIndent;
                    if (isMarker) {
                        MarkerElement marker = (MarkerElement) block;
                        // A marker that is not yet initialized takes the current node's bottom
                        // border as its style.
                        if (!marker.initialized) {
                            marker.setStyle(layoutContext.getCurrentNode().getBorderBottom());
                        }
                    }
                    float markerbottom;
                    // A centred marker is centred vertically in the content height. A
                    // floating-right marker is placed at y 0 with its own height as its bottom.
                    if (isMarker && ((MarkerElement) block).centered) {
                        layoutY = (layoutContext.viewport.getContentHeight() - currentHeight) / 2.0F;
                        markerbottom = layoutY + currentHeight;
                    } else {
                        markerbottom = lineBottom;
                    }
                    if (isMarker && ((MarkerElement) block).isFloatingRight()) {
                        markerbottom = currentHeight + 0.0F;
                        layoutY = 0.0F;
                    }
                    // The right edge is the left edge plus the full width minus 1, capped at
                    // rightLimit. It is computed before the punctuation squeeze, so the item keeps
                    // its full box while only the advance shrinks.
                    float offsetRight = kk + currentWidth - 1.0F;
                    float offsetLeft = offsetRight >= rightLimit ? rightLimit : offsetRight;
                    if (isText) {
                        TextData textData = (TextData) block;
                        // Matches the squeeze in layoutSegment. An ideographic stop advances by
                        // three quarters of its width and other closing punctuation by half.
                        // Example: a 20-wide stop advances 15; other punctuation advances 10.
                        if (textData.hasPunctuation()) {
                            char c = textData.getChar();
                            if (PunctuationUtil.isIdeographicStop(c)) {
                                currentWidth = currentWidth / 4.0F * 3.0F;
                            } else if (PunctuationUtil.isEndPunctuation(c)) {
                                currentWidth /= 2.0F;
                            }
                        }
                    }
                    QTextPosition startPosition = new QTextPosition();
                    startPosition.setAbsoluteOffset(OffsetUtils.compose(chapterIndex, paraIndex, index, block.charIndex));
                    LineItem lineItem = new LineItem(startPosition, offset - startChar, false, heightCheck,
                            layoutContext.getCurrentNode(), block, kk, offsetLeft, layoutY, markerbottom,
                            OffsetUtils.compose(chapterIndex, paraIndex, index, block.charIndex));
                    lineItem.setFlags(1);
                    if (lineBox1.pageBreak) {
                        lineItem.addFlags(1);
                    }
                    // Each text or marker item replaces lastLine, so at paragraph end it holds the
                    // paragraph's final visible item.
                    lastLine = lineItem;
                    lineItems.add(lineItem);
                    PageCursor nodeData = new PageCursor();
                    nodeData.setElements(elementList);
                    nodeData.setPosition(lineItem.getElementIndex(), lineItem.getCharIndex());
                    PageNode pageNode = pageLayout.getStyleNodes().searchNode(nodeData);
                    if (pageNode != null) {
                        StyleNode style = pageNode.style;
                        if (style != null && style instanceof ElementStyle) {
                            float left = lineItem.left;
                            float top = lineItem.top;
                            float right = lineItem.right;
                            float bottom = lineItem.bottom;
                            if (isText) {
                                bottom = top - layoutContext.getElementAscent(block)
                                        + layoutContext.getElementDescent(block);
                            }
                            RectF rect = new RectF(left, top, right, bottom);
                            ((ElementStyle) pageNode.style).addRect(rect);
                        }
                    }
                    afterWord = true;
                    heightCheck = false;
                }
            }
            kk = kk + currentWidth + spaceWidth;
            // The page's first character index is set once, from the first element whose charIndex
            // is not -1. The last index is overwritten by every such element, leaving the final
            // one.
            if (pageLayout.getFirstCharIndex() == -1) {
                int charIndex = block.charIndex;
                if (charIndex != -1) {
                    pageLayout.setFirstCharIndex(charIndex);
                }
            }
            int charIndex = block.charIndex;
            if (charIndex != -1) {
                pageLayout.setLastCharIndex(charIndex);
            }
            index++;
            // startChar applies only to the line's first element; later elements start at their
            // beginning.
            startChar = 0;
        }

        // add trailing hyphen if needed
        if (!isParagraphEnd) {
            // endChar above 0 means the line broke inside the element at endElement. An extra item
            // shows the first endChar characters of that element, measured with hyphenchar.
            // hyphenchar is true when that part does not already end in '-'. The item's top also
            // subtracts spacingAfter.
            int endChar = lineBox1.endChar;
            if (endChar > 0) {
                int lastElement = lineBox1.endElement;
                TextData textElement = (TextData) elementList.getElement(lastElement);
                boolean hyphenchar = textElement.data[textElement.offset + endChar - 1] != '-';
                float textWidth = layoutContext.measureText(textElement, 0, endChar, hyphenchar);
                float lineHeight = lineBox1.lineHeight;
                QTextPosition startPosition = new QTextPosition();
                startPosition.setAbsoluteOffset(OffsetUtils.compose(chapterIndex, paraIndex, lastElement, textElement.charIndex));
                LineItem lineItem = new LineItem(startPosition, endChar, hyphenchar, heightCheck,
                        layoutContext.getCurrentNode(), textElement, kk, kk + textWidth - 1.0F,
                        lineBottom - lineHeight - lineBox1.spacingAfter, lineBottom,
                        OffsetUtils.compose(chapterIndex, paraIndex, lastElement, textElement.charIndex));
                lineItem.setFlags(1);
                if (lineBox1.pageBreak) {
                    lineItem.addFlags(1);
                }
                lineItems.add(lineItem);
            }
        }

        // The last item added marks the line end. In layoutChapter, lineItems is the LineBox's own
        // item list, so the paragraph-end flags below touch the same last item.
        if (lineItems != null && lineItems.size() > 0) {
            lineItems.get(lineItems.size() - 1).setLineEnd(true);
        }

        if (lineBox1.isParagraphEnd() && lineBox1.getItems().size() > 0) {
            lineBox1.getItems().get(lineBox1.getItems().size() - 1).setLineEnd(true);
            lineBox1.getItems().get(lineBox1.getItems().size() - 1).setParagraphEnd(true);
        }

        if (lineBox1.isParagraphEnd()) {
            // lastLine is a field, so if this line built no text or marker item it still holds one
            // from an earlier line of the same paragraph. It is cleared once recorded.
            LineItem last = lastLine;
            if (last != null) {
                last.setParagraphEnd(true);
                recordLineIndex(chapterIndex, lastLine);
                lastLine = null;
            }
        }

        AppMethodBeat.o(47491);
    }

    /**
     * Lays out one line of a paragraph, from the start position up to the point where it breaks.
     */
    private LineBox layoutSegment(PageLayout pageLayout, ElementList elementList, int startElement, int startChar,
            int endElement, LineBox lineBox1, boolean flag, float floatY) {
        // flag1 means the line starts its paragraph. flag3 means the line starts at the page's
        // content cursor; when a float is active, the previous line's start is also tried. flag3
        // lines take the white space of every ElementStyle ancestor as indent. flag true requires
        // a pageLayout, because flag3 is read from it.
        AppMethodBeat.i(47725);
        ZLPaintContext context = layoutContext.getContext();
        LineBox lineBox2 = new LineBox(elementList, startElement, startChar, layoutContext.getCurrentNode());
        boolean flag1 = startElement == 0 && startChar == 0;
        StyleNode pageStyle = layoutContext.getCurrentNode();
        boolean flag3 = false;
        if (flag) {
            flag3 = pageLayout.getContentLayout().compareTo(lineBox2.getStartPosition()) == 0;
            if (floatY > 0.0F && lineBox1 != null && !flag3) {
                flag3 = pageLayout.getContentLayout().compareTo(lineBox1.getStartPosition()) == 0;
            }
        }
        int index = startElement;
        boolean pageBreakTag = false;
        boolean floatChanged = false;
        boolean floatClosed = false;
        if (flag1) {
            // Skips leading style changes, spaces, two private-use characters and the ideographic
            // space. Style changes are still applied along the way, so the line starts at its
            // first real element with the right style.
            ElementBase block = elementList.getElement(index);
            // skip style changes, spaces and indent characters at the paragraph start
            while (true) {
                if (!layoutContext.isStyleChange(block) && block != ElementBase.SPACE) {
                    if (!(block instanceof TextData)) {
                        break;
                    }
                    char c = ((TextData) block).getChar();
                    if (c != '\ue5e5' && c != '\ue5f1' && c != '\u3000') {
                        break;
                    }
                }
                // flagStyle records whether the node before this change was a RoundedBorderStyle.
                // The float-close check then starts from the parent when it was not.
                if (layoutContext.isStyleChange(block)) {
                    boolean flagStyle = layoutContext.getCurrentNode() instanceof RoundedBorderStyle;
                    layoutContext.applyStyleChange(block);
                    if (flag && pageLayout != null) {
                        if (block == ElementBase.STYLE_CLOSE) {
                            // While a float is pending, a closing tag is tested against it. If no
                            // ancestor RoundedBorderStyle still carries the pending float type,
                            // the float has closed, and the main loop ends the line at its first
                            // element.
                            if (pendingFloatType != 0) {
                                StyleNode testNode = layoutContext.getCurrentNode();
                                if (!flagStyle) {
                                    testNode = testNode.parent;
                                }
                                while (true) {
                                    if (testNode instanceof RoundedBorderStyle
                                            && ((RoundedBorderStyle) testNode).getElement().getFloatType() == pendingFloatType) {
                                        floatClosed = false;
                                        break;
                                    }
                                    StyleNode parent = testNode.parent;
                                    if (testNode == parent || parent == null) {
                                        floatClosed = true;
                                        break;
                                    }
                                    testNode = parent;
                                }
                            }
                            pageStyle = pageStyle.parent;
                            for (int m = pageLayout.styleNodes.size() - 1; m >= 0; m--) {
                                PageNode node = pageLayout.styleNodes.get(m);
                                while (node.next != null) {
                                    node = node.next;
                                }
                                if (!node.isClosed()) {
                                    node.close();
                                    node.end.setElements(elementList);
                                    node.end.setPosition(index, 0);
                                    break;
                                }
                            }
                        } else if (block instanceof ContentElement && ((ContentElement) block).mark instanceof WordMark) {
                            ContentElement content = (ContentElement) block;
                            TextMark textMark = content.mark;
                            // A WordMark with a new float type starts a float and records it as
                            // pending. A non-zero break mode on the mark becomes the line's
                            // breakMode, which later clears or cancels float narrowing.
                            if (textMark.getFloatType() != 0 && textMark.getFloatType() != pendingFloatType) {
                                pendingFloatType = textMark.getFloatType();
                                floatChanged = true;
                            }
                            if (textMark.getBreakMode() != 0) {
                                lineBox2.breakMode = textMark.getBreakMode();
                            }
                            PageNode pageNode = new PageNode();
                            pageNode.start.setElements(elementList);
                            pageNode.start.setPosition(index, 0);
                            TextMark nodeMark = content.mark;
                            RoundedBorderStyle elementStyle = new RoundedBorderStyle(pageStyle, nodeMark);
                            elementStyle.updateStyles(getTextSettings());
                            elementStyle.setLeftBound(layoutContext.getContext().getLeftMargin()
                                    + elementStyle.getLeftIndent(getTextSettings()));
                            elementStyle.setRightBound(layoutContext.getContext().getViewWidth()
                                    - layoutContext.getContext().getRightMargin() - elementStyle.getRightIndent(getTextSettings()));
                            pageNode.style = elementStyle;
                            pageNode.mark = nodeMark;
                            int styleIndex = pageLayout.styleNodes.size();
                            if (styleIndex != 0) {
                                styleIndex--;
                                while (styleIndex >= 0) {
                                    PageNode last1 = pageLayout.styleNodes.get(styleIndex);
                                    if (nodeMark.level != last1.getTextMark().level) {
                                        if (nodeMark.level <= last1.getTextMark().level) {
                                            styleIndex--;
                                            continue;
                                        }
                                        while (last1.next != null) {
                                            last1 = last1.next;
                                        }
                                        if (last1 != null && !last1.isClosed()) {
                                            pageNode.ancestor = last1;
                                        }
                                        pageLayout.styleNodes.add(styleIndex + 1, pageNode);
                                    } else {
                                        while (last1.next != null) {
                                            last1 = last1.next;
                                        }
                                        if (last1.isClosed()) {
                                            PageNode ancestor = last1.ancestor;
                                            last1.next = pageNode;
                                            pageNode.parent = last1;
                                            if (ancestor != null && styleIndex > 0) {
                                                PageNode l1 = pageLayout.styleNodes.get(styleIndex - 1);
                                                while (l1.next != null) {
                                                    l1 = l1.next;
                                                }
                                                if (l1 != null && !l1.isClosed()) {
                                                    pageNode.ancestor = l1;
                                                }
                                            }
                                        } else {
                                            last1.style = elementStyle;
                                            last1.mark = nodeMark;
                                        }
                                    }
                                    break;
                                }
                            } else {
                                pageLayout.styleNodes.add(pageNode);
                            }
                            pageStyle = elementStyle;
                        } else if (block instanceof StyleTag) {
                            StyleTag styleTag = (StyleTag) block;
                            if (styleTag.opening) {
                                // Opening tag ids: 9 gives the line a page break, 55 sets
                                // keepTogether, 56 and 57 set pendingBreakType and bump
                                // breakCount, and 39 marks the line as a drop cap. Every tag is
                                // also pushed as a style node.
                                byte styleId = styleTag.styleId;
                                if (styleId == 9) {
                                    pageBreakTag = true;
                                }
                                if (styleId == 55) {
                                    keepTogether = true;
                                }
                                if (styleId == 57) {
                                    pendingBreakType = 57;
                                    breakCount++;
                                }
                                if (styleId == 56) {
                                    pendingBreakType = 56;
                                    breakCount++;
                                }
                                StyleEntry style = StyleManager.getInstance().getEntry(styleTag.styleId);
                                if (style != null && style.style != null
                                        && StyleManager.getInstance().getCurrentSheet() != null
                                        && StyleManager.getInstance().getCurrentSheet().root != null) {
                                    style.style.setParent(StyleManager.getInstance().getCurrentSheet().root.getStyleId());
                                }
                                StyleData data = styleTag instanceof StyleTagWithData ? ((StyleTagWithData) styleTag).styleData : null;
                                if (style != null) {
                                    pageStyle = new ElementStyleNode(pageStyle, style, data);
                                }
                                if (styleTag.styleId == 39) {
                                    lineBox2.dropCap = true;
                                }
                            } else {
                                pageStyle = pageStyle.parent;
                            }
                        }
                    }
                }
                // If the prefix runs to endElement, the line has no real elements and takes the
                // empty-line return further down.
                if (++index == endElement) {
                    startChar = 0;
                    break;
                }
                block = elementList.getElement(index);
                startChar = 0;
            }
            // The line's start and style now point past the prefix, so prefix elements are neither
            // measured nor itemised.
            lineBox2.styleNode = layoutContext.getCurrentNode();
            lineBox2.startElement = index;
            lineBox2.startChar = startChar;
        }
        // A page-start line adds the white space of every ElementStyle ancestor to textIndent.
        if (flag3) {
            StyleNode node = lineBox2.styleNode;
            while (true) {
                if (node instanceof ElementStyle) {
                    lineBox2.textIndent += ((ElementStyle) node).getWhiteSpace(getTextSettings());
                }
                StyleNode parent = node.parent;
                if (node == parent || parent == null) {
                    break;
                }
                node = parent;
            }
        } else if (flag1) {
            // A paragraph-start line adds the white space of its RoundedBorderStyle ancestors,
            // stopping at the first one with a deferred indent. k ends up as the id of the
            // outermost node counted.
            StyleNode node = lineBox2.styleNode;
            int k = 0;
            while (true) {
                if (node instanceof RoundedBorderStyle) {
                    RoundedBorderStyle rounded = (RoundedBorderStyle) node;
                    if (rounded.isDeferredIndent()) {
                        break;
                    }
                    lineBox2.textIndent += ((ElementStyle) node).getWhiteSpace(getTextSettings());
                    k = rounded.getNodeId();
                }
                StyleNode parent = node.parent;
                if (node == parent || parent == null) {
                    break;
                }
                node = parent;
            }
            if (lineBox2.textIndent > 0 && pageLayout != null && k > 0) {
                // collapse the margins between this block and the one before it
                PageNode searchTitle = pageLayout.getStyleNodes().getRightNode(k);
                // Starts from the newest PageNode with id k and compares it with its predecessor
                // in the chain, skipping a float predecessor. If the two share an ancestor, the
                // predecessor's bottom margin and this node's top margin collapse, and the overlap
                // is taken off. Both positive: the smaller one, so bottom 20 and top 12 reduce the
                // indent by 12. Otherwise the rule follows the signs. Without a match, it climbs
                // to the ancestor, stopping at a self-ancestor or display mode 1, and the
                // adjustment is then 0.
                int indent;
                while (true) {
                    if (searchTitle != null) {
                        PageNode parent = searchTitle.parent;
                        if (parent != null) {
                            TextMark mark = parent.mark;
                            if (mark != null && mark.getFloatType() != 0) {
                                parent = parent.parent;
                            }
                        }
                        if (parent != null && parent.ancestor == searchTitle.ancestor) {
                            int width2 = parent.style.getBorderBottom();
                            int width1 = searchTitle.style.getBorderTop();
                            indent = width2 < 0 ? -(width1 < 0 ? width2 + width1 : width2)
                                    : -(width1 >= 0 ? Math.min(width2, width1) : width1);
                            break;
                        }
                        PageNode ancestor = searchTitle.ancestor;
                        if (ancestor != searchTitle && (ancestor == null || ancestor.getTextMark() == null
                                || ancestor.getTextMark().getDisplayMode() != 1)) {
                            searchTitle = ancestor;
                            continue;
                        }
                    }
                    indent = 0;
                    break;
                }
                lineBox2.textIndent += indent;
            }
        }
        StyleNode currentNode = layoutContext.getCurrentNode();
        float width;
        // Line width budget. While a float is pending, it is the fixed width, or else the page
        // width minus the right indent, and floatY is ignored. Otherwise a breakMode cancels
        // floatY, and floatY is subtracted. Example: page 600, right indent 20, no float gives
        // 580. A floatY of 150 gives 600 - 150 = 450.
        if (pendingFloatType != 0) {
            width = currentNode.getFixedWidth() > 0 ? currentNode.getFixedWidth()
                    : getPageWidth() - currentNode.getRightIndent(getTextSettings());
        } else {
            if (lineBox2.breakMode != 0) {
                floatY = 0.0F;
            }
            lineBox2.floatHeight = floatY;
            int available;
            if (floatY > 0.0F) {
                if (currentNode.getFixedWidth() <= 0) {
                    available = getPageWidth();
                } else {
                    available = currentNode.getFixedWidth() + currentNode.parent.getLeftIndent(getTextSettings());
                }
            } else if (currentNode.getFixedWidth() <= 0) {
                available = getPageWidth() - currentNode.getRightIndent(getTextSettings());
            } else {
                available = currentNode.getFixedWidth() + currentNode.getLeftIndent(getTextSettings());
            }
            width = available - floatY;
        }
        if (pageBreakTag) {
            lineBox2.pageBreak = true;
        }
        lineBox2.leftIndent = currentNode.getLeftIndent(getTextSettings());
        lineBox2.rightIndent = currentNode.getRightIndent(getTextSettings());
        // A non-marker first line gets the first-line indent added to leftIndent, unless a float
        // is pending. A marker first element makes its own float type pending and sets the float
        // extent: fixed width or measured width, plus the indent on its side, plus the float
        // spacing.
        if (flag1) {
            ElementBase block = elementList.getElement(lineBox2.startElement);
            if (!(block instanceof MarkerElement)) {
                if (pendingFloatType == 0) {
                    int indent = lineBox2.indentSpace = currentNode.getFirstLineIndent(getTextSettings());
                    lineBox2.leftIndent += indent;
                }
            } else {
                byte floatType = ((MarkerElement) block).getFloatType();
                pendingFloatType = floatType;
                lineBox2.floatType = floatType;
                if (floatType != 0) {
                    if (floatType == 1) {
                        pendingFloatHeight = (currentNode.getFixedWidth() > 0
                                ? currentNode.getFixedWidth() + lineBox2.leftIndent
                                : layoutContext.getElementWidth(block, 0) + lineBox2.leftIndent)
                                + currentNode.getFloatSpacingRight();
                    } else {
                        pendingFloatHeight = (currentNode.getFixedWidth() > 0
                                ? currentNode.getFixedWidth() + lineBox2.rightIndent
                                : layoutContext.getElementWidth(block, 0) + lineBox2.rightIndent)
                                + currentNode.getFloatSpacingLeft();
                    }
                    lineBox2.floatHeight = pendingFloatHeight;
                }
            }
        }
        // Keeps the indent from swallowing the line. Example: width 100 with an indent of 90
        // exceeds 80, so the indent becomes 75.
        if (lineBox2.leftIndent > width - 20.0F) {
            lineBox2.leftIndent = (int) width * 3 / 4;
        }
        // Despite its name, floatWidth here accumulates the used width of the line, starting from
        // the left indent.
        float floatWidth = lineBox2.leftIndent;
        lineBox2.width = floatWidth;
        int lineStart = lineBox2.startElement;
        // Empty line: pending float state is dropped when the line has no content. An empty
        // drop-cap line still gets the indent width as its height.
        if (lineStart == endElement) {
            lineBox2.endElement = lineStart;
            lineBox2.endChar = lineBox2.startChar;
            if (!lineBox2.hasContent) {
                lineBox2.floatType = 0;
                pendingFloatType = 0;
                pendingFloatHeight = 0.0F;
            }
            if (lineBox2.dropCap && lineBox2.lineHeight == 0.0F) {
                lineBox2.lineHeight = layoutContext.getIndentWidth();
            }
            AppMethodBeat.o(47725);
            return lineBox2;
        }
        float lineHeight = lineBox2.lineHeight;
        float descent = lineBox2.descent;
        float ascent = lineBox2.ascent;
        float spaceWidth = 0.0F;
        boolean afterWord = false;
        int spaces = 0;
        boolean hasContent = false;
        boolean trailingSpace = false;
        // Main loop. Each element adds its width. Text raises the ascent, measured as height minus
        // leading. Any element raises the line height and descent.
        while (true) {
            ElementBase block = elementList.getElement(index);
            float lwidth = layoutContext.getElementWidth(block, startChar);
            float currentWidth2 = floatWidth + lwidth;
            float elementHeight = layoutContext.getElementHeight(block);
            boolean isText = block instanceof TextData;
            if (isText) {
                float temp = elementHeight - layoutContext.getElementLeading(block);
                if (ascent < temp) {
                    ascent = temp;
                }
            }
            if (lineHeight < elementHeight) {
                // A centred marker taller than the line fills the content width, ends the page and
                // notifies currentPage.
                if (block instanceof MarkerElement && ((MarkerElement) block).centered) {
                    lineBox2.hasContent = true;
                    lineBox2.width = layoutContext.viewport.getContentWidth();
                    if (lineBox2.lineHeight < lineHeight) {
                        lineBox2.lineHeight = lineHeight;
                    }
                    if (lineBox2.descent < descent) {
                        lineBox2.descent = descent;
                    }
                    lineBox2.endsPage = true;
                    currentPage.onFlagChanged(true);
                }
                lineHeight = elementHeight;
            }
            float elementDescent = layoutContext.getElementDescent(block);
            if (descent < elementDescent) {
                descent = elementDescent;
            }
            // Only the first space after a word counts, so runs of spaces collapse. Its width
            // comes from the paint context.
            if (block == ElementBase.SPACE) {
                if (afterWord) {
                    spaces++;
                    spaceWidth = context.getSpaceWidth();
                    currentWidth2 += spaceWidth;
                    afterWord = false;
                }
            } else if (isText) {
                lineBox2.hasText = true;
                hasContent = true;
                afterWord = true;
            } else if (layoutContext.isStyleChange(block)) {
                boolean flagStyle = layoutContext.getCurrentNode() instanceof RoundedBorderStyle;
                layoutContext.applyStyleChange(block);
                if (flag && pageLayout != null) {
                    if (block == ElementBase.STYLE_CLOSE) {
                        if (pendingFloatType != 0) {
                            StyleNode testNode = layoutContext.getCurrentNode();
                            if (!flagStyle) {
                                testNode = testNode.parent;
                            }
                            while (true) {
                                if (testNode instanceof RoundedBorderStyle
                                        && ((RoundedBorderStyle) testNode).getElement().getFloatType() == pendingFloatType) {
                                    floatClosed = false;
                                    break;
                                }
                                StyleNode parent = testNode.parent;
                                if (testNode == parent || parent == null) {
                                    floatClosed = true;
                                    break;
                                }
                                testNode = parent;
                            }
                        }
                        pageStyle = pageStyle.parent;
                        for (int m = pageLayout.styleNodes.size() - 1; m >= 0; m--) {
                            PageNode node = pageLayout.styleNodes.get(m);
                            while (node.next != null) {
                                node = node.next;
                            }
                            if (!node.isClosed()) {
                                node.close();
                                node.end.setElements(elementList);
                                node.end.setPosition(index, 0);
                                break;
                            }
                        }
                    } else if (block instanceof ContentElement && ((ContentElement) block).mark instanceof WordMark) {
                        ContentElement content = (ContentElement) block;
                        if (pageStyle instanceof RoundedBorderStyle) {
                            TextMark textMark = ((RoundedBorderStyle) pageStyle).getElement();
                            if (textMark.getFloatType() != 0 && textMark.getFloatType() != pendingFloatType) {
                                pendingFloatType = textMark.getFloatType();
                                floatChanged = true;
                            }
                        }
                        PageNode pageNode = new PageNode();
                        pageNode.start.setElements(elementList);
                        pageNode.start.setPosition(index, 0);
                        TextMark nodeMark = content.mark;
                        RoundedBorderStyle elementStyle = new RoundedBorderStyle(pageStyle, nodeMark);
                        elementStyle.updateStyles(getTextSettings());
                        pageNode.style = elementStyle;
                        pageNode.mark = nodeMark;
                        int styleIndex = pageLayout.styleNodes.size();
                        if (styleIndex != 0) {
                            styleIndex--;
                            while (styleIndex >= 0) {
                                PageNode last1 = pageLayout.styleNodes.get(styleIndex);
                                if (nodeMark.level != last1.getTextMark().level) {
                                    if (nodeMark.level <= last1.getTextMark().level) {
                                        styleIndex--;
                                        continue;
                                    }
                                    while (last1.next != null) {
                                        last1 = last1.next;
                                    }
                                    if (last1 != null && !last1.isClosed()) {
                                        pageNode.ancestor = last1;
                                    }
                                    pageLayout.styleNodes.add(styleIndex + 1, pageNode);
                                } else {
                                    while (last1.next != null) {
                                        last1 = last1.next;
                                    }
                                    if (last1.isClosed()) {
                                        PageNode ancestor = last1.ancestor;
                                        last1.next = pageNode;
                                        pageNode.parent = last1;
                                        if (ancestor != null && styleIndex > 0) {
                                            PageNode l1 = pageLayout.styleNodes.get(styleIndex - 1);
                                            while (l1.next != null) {
                                                l1 = l1.next;
                                            }
                                            if (l1 != null && !l1.isClosed()) {
                                                pageNode.ancestor = l1;
                                            }
                                        }
                                    } else {
                                        last1.style = elementStyle;
                                        last1.mark = nodeMark;
                                    }
                                }
                                break;
                            }
                        } else {
                            pageLayout.styleNodes.add(pageNode);
                        }
                        pageStyle = elementStyle;
                    } else if (block instanceof StyleTag) {
                        StyleTag styleTag = (StyleTag) block;
                        if (styleTag.opening) {
                            StyleEntry style = StyleManager.getInstance().getEntry(styleTag.styleId);
                            if (style != null && style.style != null
                                    && StyleManager.getInstance().getCurrentSheet() != null
                                    && StyleManager.getInstance().getCurrentSheet().root != null) {
                                style.style.setParent(StyleManager.getInstance().getCurrentSheet().root.getStyleId());
                            }
                            StyleData data = styleTag instanceof StyleTagWithData ? ((StyleTagWithData) styleTag).styleData : null;
                            if (style != null) {
                                pageStyle = new ElementStyleNode(pageStyle, style, data);
                            }
                        } else {
                            pageStyle = pageStyle.parent;
                        }
                    }
                }
                lineBox2.styleCount++;
            } else if (block instanceof MarkerElement) {
                lineBox2.hasMarker = true;
                MarkerElement marker = (MarkerElement) block;
                // A marker that is both left- and right-aligned resets the running width to 0.
                if (marker.isLeftAligned() && marker.isRightAligned()) {
                    hasContent = true;
                    currentWidth2 = 0.0F;
                } else {
                    hasContent = true;
                }
                afterWord = true;
            }
            // At the line's first element, pendingNode captures the style node, and floatChanged
            // is cleared. A float that starts a line therefore does not end it at once; later
            // elements may extend it.
            if (lineBox2.startElement == index) {
                pendingNode = layoutContext.getCurrentNode();
                floatChanged = false;
            }
            // A float starting mid-line ends the line right after this element, so the float
            // begins on a line of its own.
            if (floatChanged) {
                lineBox2.endElement = index + 1;
                currentNode = layoutContext.getCurrentNode();
                pendingNode = layoutContext.getCurrentNode();
                break;
            }
            // The float's style has closed, so the float line ends after this element. Its extent
            // comes from pendingNode: fixed width or line width, plus indent and spacing. Example:
            // type 1, no fixed width, width 200 and spacing 10 give 210. All pending float state
            // is then cleared.
            if (floatClosed) {
                lineBox2.endElement = index + 1;
                currentNode = layoutContext.getCurrentNode();
                if ((lineBox2.floatType = pendingFloatType) == 1) {
                    pendingFloatHeight = (pendingNode.getFixedWidth() > 0
                            ? pendingNode.getFixedWidth() + lineBox2.leftIndent : lineBox2.width)
                            + pendingNode.getFloatSpacingRight();
                } else {
                    pendingFloatHeight = (pendingNode.getFixedWidth() > 0
                            ? pendingNode.getFixedWidth() + lineBox2.rightIndent
                            : lineBox2.width - lineBox2.leftIndent + lineBox2.rightIndent)
                            + pendingNode.getFloatSpacingLeft();
                }
                lineBox2.floatHeight = pendingFloatHeight;
                lineBox2.justify = false;
                pendingFloatType = 0;
                pendingFloatHeight = 0.0F;
                pendingNode = null;
                break;
            }
            // An opening drop-cap tag, id 39, ends the line right after it, without justification.
            if (block instanceof StyleTag && ((StyleTag) block).styleId == 39) {
                lineBox2.endElement = index + 1;
                currentNode = layoutContext.getCurrentNode();
                lineBox2.justify = false;
                break;
            }
            checkBreak:
            {
                // The element overflows the budget. Lines marked endsPage or pageBreak never break
                // here. A pending float turns this line into a float line, with its extent
                // computed from the current width.
                if (currentWidth2 > width && lineBox2.endElement != startElement && !lineBox2.endsPage
                        && !lineBox2.pageBreak) {
                    byte floatType = pendingFloatType;
                    lineBox2.floatType = floatType;
                    if (floatType != 0) {
                        if (floatType == 1) {
                            pendingFloatHeight = lineBox2.width + pendingNode.getFloatSpacingRight();
                        } else {
                            pendingFloatHeight = lineBox2.width - lineBox2.leftIndent + lineBox2.rightIndent
                                    + pendingNode.getFloatSpacingLeft();
                        }
                        lineBox2.floatHeight = pendingFloatHeight;
                        lineBox2.justify = false;
                    }
                    if (layoutContext.getCurrentNode().getFixedWidth() <= 0) {
                        boolean startsWithMarker = elementList.getElement(lineBox2.startElement) instanceof MarkerElement;
                    }
                    // The overflowing character is printable ASCII, 33 to 126. Going back over
                    // earlier ASCII text and opening brackets, their widths are removed so the
                    // whole word moves to the next line. The walk only looks at elements after
                    // startElement. If it reaches startElement, nothing moves and the width is
                    // restored.
                    if (isText) {
                        char c = ((TextData) block).getChar();
                        int latinLimit = 32;
                        boolean moved;
                        if (c > latinLimit && c < '\u007f') {
                            // move a latin word that does not fit to the next line
                            floatWidth = lineBox2.width;
                            ElementBase preElement = null;
                            int k = index - 1;
                            while (true) {
                                if (k > startElement) {
                                    preElement = elementList.getElement(k);
                                    if (preElement instanceof TextData) {
                                        c = ((TextData) preElement).getChar();
                                        if (c > latinLimit && c < '\u007f') {
                                            currentWidth2 = lineBox2.width - layoutContext.getElementWidth(preElement, startChar);
                                            lineBox2.width = currentWidth2;
                                            k--;
                                            continue;
                                        }
                                        if (PunctuationUtil.isOpeningBracket(c)) {
                                            currentWidth2 = lineBox2.width - layoutContext.getElementWidth(preElement, startChar);
                                            lineBox2.width = currentWidth2;
                                            k--;
                                            continue;
                                        }
                                    }
                                    k++;
                                    lineBox2.endElement = k;
                                    index = k;
                                    moved = true;
                                } else {
                                    moved = false;
                                }
                                break;
                            }
                            if (!moved) {
                                lineBox2.width = floatWidth;
                            } else {
                                if (preElement == ElementBase.SPACE) {
                                    lineBox2.justify = false;
                                }
                                floatWidth = currentWidth2;
                            }
                        } else {
                            floatWidth = currentWidth2;
                            moved = false;
                        }
                        // After moving, the element at the new break is measured again and its
                        // character re-read. A non-text element gets U+FFFF, which matches no
                        // punctuation class.
                        if (moved) {
                            block = elementList.getElement(index);
                            floatWidth += layoutContext.getElementWidth(block, startChar);
                            if (block instanceof TextData) {
                                c = ((TextData) block).getChar();
                            } else {
                                c = '\uffff';
                            }
                        }
                        // punctuation that may not start a line is squeezed onto this one
                        if (PunctuationUtil.isLineStartForbidden(c) && floatWidth > width) {
                            // Forbidden punctuation may hang past the budget. An ideographic stop
                            // gives back a quarter of its width and other closing punctuation
                            // half. Example: a 20-wide stop reduces the line by 5.
                            TextData punctuation = (TextData) block;
                            punctuation.setBreakAllowed(true);
                            float punctuationWidth = layoutContext.getElementWidth(block, startChar);
                            float pFrag;
                            if (PunctuationUtil.isIdeographicStop(c)) {
                                pFrag = punctuationWidth / 4.0F;
                            } else if (PunctuationUtil.isEndPunctuation(c)) {
                                pFrag = punctuationWidth / 2.0F;
                            } else {
                                pFrag = 0.0F;
                            }
                            // Checks whether a break is allowed right after the punctuation:
                            // either it is the last element, or the next one does not join it.
                            boolean canBreak = ++index == endElement;
                            ElementBase pe;
                            if (!canBreak) {
                                pe = elementList.getElement(index);
                                canBreak = !(pe instanceof TextData && !(block instanceof TextData)
                                        || pe instanceof MarkerElement && ((MarkerElement) pe).initialized);
                            } else {
                                pe = block;
                            }
                            boolean backtracked;
                            if (canBreak) {
                                lineBox2.hasContent = hasContent;
                                // If the next element is also forbidden at line start, or the
                                // overrun exceeds half the element width, it walks back to find an
                                // earlier break. Break permission is turned off on the text
                                // passed, and the walk stops before a character that is not ASCII
                                // and not forbidden punctuation. The line then ends there, and the
                                // accumulated width is removed.
                                if (block != pe && pe instanceof TextData
                                        && (PunctuationUtil.isLineStartForbidden(((TextData) pe).getChar())
                                                || floatWidth - width > lwidth / 2.0F)) {
                                    int i3 = index - 1;
                                    punctuation.setBreakAllowed(false);
                                    boolean seenLatin = false;
                                    while (true) {
                                        i3--;
                                        ElementBase pre = elementList.getElement(i3);
                                        boolean preIsText = pre instanceof TextData;
                                        if (preIsText) {
                                            ((TextData) pre).setBreakAllowed(false);
                                        }
                                        lwidth += layoutContext.getElementWidth(pre, 0);
                                        if (!preIsText || !PunctuationUtil.isLineStartForbidden(((TextData) pre).getChar())) {
                                            if (!layoutContext.isStyleChange(pre)) {
                                                char preC;
                                                if (!preIsText || (preC = ((TextData) pre).getChar()) <= latinLimit
                                                        || preC >= '\u007f') {
                                                    if (seenLatin && pre == ElementBase.SPACE) {
                                                        lineBox2.justify = false;
                                                    }
                                                    index = i3;
                                                    pFrag = lwidth;
                                                    backtracked = true;
                                                    break;
                                                }
                                                seenLatin = true;
                                            } else {
                                                lineBox2.styleCount--;
                                            }
                                        }
                                        // Backtracking gives up within five elements of the line
                                        // start, and the line keeps its earlier break.
                                        if (i3 <= startElement + 5) {
                                            backtracked = false;
                                            break;
                                        }
                                    }
                                    if (!backtracked) {
                                        break;
                                    }
                                } else {
                                    backtracked = false;
                                }
                                // Records the break right after the hanging punctuation, or at the
                                // backtracked point, with the reduced width and the largest
                                // metrics seen.
                                floatWidth -= pFrag;
                                lineBox2.width = floatWidth;
                                if (lineBox2.lineHeight < lineHeight) {
                                    lineBox2.lineHeight = lineHeight;
                                }
                                if (lineBox2.descent < descent) {
                                    lineBox2.descent = descent;
                                }
                                if (lineBox2.ascent < ascent) {
                                    lineBox2.ascent = ascent;
                                }
                                lineBox2.endElement = index;
                                lineBox2.endChar = 0;
                                lineBox2.spaceCount = spaces;
                                currentNode = layoutContext.getCurrentNode();
                                trailingSpace = !afterWord && spaces > 0;
                            } else {
                                backtracked = false;
                            }
                            if (!backtracked) {
                                break checkBreak;
                            }
                            block = pe;
                        }
                    } else {
                        floatWidth = currentWidth2;
                    }
                    // punctuation that may not end a line moves to the next one
                    if (index > startElement) {
                        // An opening bracket at the line end moves to the next line with the text
                        // it opens; its width is removed and endElement steps back. One style
                        // element right before the break is skipped and uncounted.
                        int i4 = index - 1;
                        ElementBase pre = elementList.getElement(i4);
                        boolean skipStyle;
                        if (layoutContext.isStyleChange(pre) && i4 > startElement) {
                            pre = elementList.getElement(index - 2);
                            skipStyle = true;
                        } else {
                            skipStyle = false;
                        }
                        if (pre instanceof TextData) {
                            for (char preC = ((TextData) pre).getChar(); PunctuationUtil.isOpeningBracket(preC);
                                    preC = ((TextData) pre).getChar()) {
                                if (skipStyle) {
                                    lineBox2.styleCount--;
                                    index--;
                                    skipStyle = false;
                                }
                                index--;
                                lineBox2.width -= layoutContext.getElementWidth(pre, 0);
                                lineBox2.endElement = index;
                                if (index <= startElement) {
                                    break;
                                }
                                pre = elementList.getElement(index - 1);
                                if (!(pre instanceof TextData)) {
                                    break;
                                }
                            }
                        }
                    }
                    // The element loop ends at an overflowing element unless that element is a
                    // style change.
                    if (!layoutContext.isStyleChange(block)) {
                        break;
                    }
                } else {
                    floatWidth = currentWidth2;
                }
                // Break opportunity: at endElement, or when the next element does not join this
                // one. Joining means text after a non-text element, or an initialized marker. Each
                // opportunity writes the line's end, width and metrics, so after an overflow the
                // last opportunity recorded is where the line ends.
                boolean lineEnds = ++index == endElement;
                if (!lineEnds) {
                    ElementBase nextText = elementList.getElement(index);
                    lineEnds = !(nextText instanceof TextData && !(block instanceof TextData)
                            || nextText instanceof MarkerElement && ((MarkerElement) nextText).initialized);
                }
                if (lineEnds) {
                    byte floatType = pendingFloatType;
                    lineBox2.floatType = floatType;
                    if (floatType != 0) {
                        if (floatType == 1) {
                            pendingFloatHeight = (pendingNode.getFixedWidth() > 0
                                    ? pendingNode.getFixedWidth() + lineBox2.leftIndent : lineBox2.width)
                                    + pendingNode.getFloatSpacingRight();
                        } else {
                            pendingFloatHeight = (pendingNode.getFixedWidth() > 0
                                    ? pendingNode.getFixedWidth() + lineBox2.rightIndent
                                    : lineBox2.width - lineBox2.leftIndent + lineBox2.rightIndent)
                                    + pendingNode.getFloatSpacingLeft();
                        }
                        lineBox2.floatHeight = pendingFloatHeight;
                        lineBox2.justify = false;
                    }
                    lineBox2.hasContent = hasContent;
                    lineBox2.width = floatWidth;
                    if (lineBox2.lineHeight < lineHeight) {
                        lineBox2.lineHeight = lineHeight;
                    }
                    if (lineBox2.descent < descent) {
                        lineBox2.descent = descent;
                    }
                    if (lineBox2.ascent < ascent) {
                        lineBox2.ascent = ascent;
                    }
                    lineBox2.endElement = index;
                    lineBox2.endChar = 0;
                    lineBox2.spaceCount = spaces;
                    currentNode = layoutContext.getCurrentNode();
                    trailingSpace = !afterWord && spaces > 0;
                }
            }
            if (index == endElement) {
                break;
            }
            startChar = 0;
        }
        // The recorded end lies after a space that no word followed, so that space's width and
        // count come off.
        if (trailingSpace) {
            lineBox2.width -= spaceWidth;
            lineBox2.spaceCount--;
        }
        // The next line continues from the style state at this line's end.
        layoutContext.setCurrentNode(currentNode);
        if (flag1 || flag3) {
            // Paragraph-start and page-start indent is added to the line height, capped at the
            // page height.
            lineBox2.lineHeight = Math.min(lineBox2.lineHeight += (float) lineBox2.textIndent, getPageHeight());
        }
        // While keepTogether holds, every line produced is flagged.
        if (keepTogether) {
            lineBox2.flagged = true;
        }
        if (lineBox2.isSpecialBreak()) {
            lineBox2.markType = pendingBreakType;
        }
        // Space below a paragraph's last line. It comes from the nearest RoundedBorderStyle
        // ancestor's newest PageNode when that node is closed, plus the widths of its closed
        // ancestors. If none of them supports feature 6, another 0.3 times the font size is added.
        // Example: font size 40 adds 12.
        if (lineBox2.isParagraphEnd()) {
            boolean fullArea;
            if (pageLayout != null) {
                StyleNode node1;
                StyleNode parent;
                for (node1 = lineBox2.styleNode; !(node1 instanceof RoundedBorderStyle); node1 = parent) {
                    parent = node1.parent;
                    if (node1 == parent || parent == null) {
                        node1 = parent;
                        break;
                    }
                }
                int styleId;
                if (node1 instanceof RoundedBorderStyle) {
                    styleId = ((RoundedBorderStyle) node1).getNodeId();
                } else {
                    styleId = 0;
                }
                if (styleId != 0) {
                    PageNode pageNode = pageLayout.getStyleNodes().getRightNode(styleId);
                    if (pageNode != null && pageNode.isClosed()) {
                        lineBox2.trailingSpace = pageNode.style.getWidth(layoutContext.getTextElement());
                        fullArea = pageNode.style.isFeatureSupported(6);
                    } else {
                        fullArea = false;
                    }
                    while (pageNode != null) {
                        PageNode ancestor = pageNode.ancestor;
                        if (ancestor == null || !ancestor.isClosed()) {
                            break;
                        }
                        lineBox2.trailingSpace += (float) pageNode.ancestor.style.getWidth(getTextSettings());
                        if (pageNode.ancestor.style.isFeatureSupported(6)) {
                            fullArea = true;
                        }
                        ancestor = pageNode.ancestor;
                        if (pageNode == ancestor) {
                            break;
                        }
                        pageNode = ancestor;
                    }
                } else {
                    fullArea = false;
                }
            } else {
                fullArea = false;
            }
            if (!fullArea) {
                lineBox2.trailingSpace += layoutContext.getContext().getFontSize() * 0.3F;
            }
        }
        AppMethodBeat.o(47725);
        return lineBox2;
    }

    /**
     * Moves the cursor forward through its paragraph until the given height is used up.
     */
    private void layoutPageCursor(PageCursor pageCursor, int coeff, float yStart) {
        // Replays the styles to the cursor, then consumes lines from it until the paragraph ends
        // or yStart is used up. Float lines take no height. The line that crosses zero is still
        // consumed. Example: yStart 50 with 30-high lines moves past two lines, 50 to 20 to -10.
        AppMethodBeat.i(47738);
        ElementList elementList = pageCursor.getElements();
        if (elementList == null) {
            AppMethodBeat.o(47738);
            return;
        }
        int startOfCursor = elementList.size();
        layoutContext.reset();
        layoutContext.prepareElements(elementList, 0, pageCursor.getElementIndex());
        LineBox lineBox1 = null;
        float floatWidth = 0.0F;
        float floatHeight = 0.0F;
        while (!pageCursor.isEndOfParagraph() && yStart > 0.0F) {
            lineBox1 = layoutSegment(null, elementList, pageCursor.getElementIndex(), pageCursor.getCharIndex(),
                    startOfCursor, lineBox1, false, floatWidth);
            pageCursor.setPosition(lineBox1.endElement, lineBox1.endChar);
            if (lineBox1.floatType != 0) {
                floatWidth = lineBox1.width;
                floatHeight = lineBox1.lineHeight;
                continue;
            }
            yStart -= getLineExtent(lineBox1, coeff);
            floatHeight -= lineBox1.lineHeight;
            if (floatHeight <= 0.0F) {
                floatWidth = 0.0F;
                floatHeight = 0.0F;
            }
        }
        AppMethodBeat.o(47738);
    }

    /**
     * Stores offset to index in the chapter's map from ChapterLoader, skipped when the map is
     * null. Outside night mode the index equals the offset. In night mode, offset 0 maps to -1,
     * markers get 200000 plus a running count, and text gets its offset minus the markers seen.
     * Example: after two markers, offset 500 maps to 498.
     */
    private void recordLineIndex(long chapterIndex, LineItem lineItem) {
        AppMethodBeat.i(47436);
        int offset = lineItem.offset;
        int fakeIndex;
        if (ReaderSettingsHolder.getInstance().isNightMode()) {
            if (offset == 0) {
                fakeIndex = -1;
            } else if (lineItem.element instanceof MarkerElement) {
                fakeIndex = 200000 + ++imageIndex;
                skippedCount++;
            } else {
                fakeIndex = offset - skippedCount;
            }
        } else {
            fakeIndex = offset;
        }
        SparseIntArray indexMap = ChapterLoader.getInstance().getBookmarkCounts(chapterIndex);
        if (indexMap != null) {
            indexMap.put(offset, fakeIndex);
        }
        AppMethodBeat.o(47436);
    }

    /**
     * Walks back from the given cursor until the content height is filled and returns the resulting cursor.
     *
     * @param startPage     cursor to start from
     * @param endPosition   0 to measure by line heights, otherwise by line count
     * @param contentHeight height to fill
     */
    public PageCursor computeEndPosition(PageCursor startPage, int endPosition, float contentHeight) {
        // Moves backward, despite the name. The height from the paragraph start to the cursor is
        // taken off contentHeight, then whole previous paragraphs are taken off while height
        // remains. The loop stops at an end-of-chapter list once a real paragraph has been passed.
        // layoutPageCursor then moves forward by the overshoot. Example: 800 minus 200, 300 and
        // 400 gives -100, so the cursor skips the first 100 of the earliest paragraph.
        AppMethodBeat.i(47758);
        PageCursor endPage = new PageCursor(startPage);
        float yStart = contentHeight - measureHeight(endPage, true, endPosition);
        boolean flag = !endPage.isStartOfParagraph();
        endPage.moveToParagraphStart();
        float dis;
        for (; yStart >= 0.0F && (!flag || !endPage.getElements().isEndOfChapter()) && endPage.previousParagraph();
                yStart -= dis) {
            if (!endPage.getElements().isEndOfChapter()) {
                flag = true;
            }
            dis = measureHeight(endPage, false, endPosition);
            // Exactly zero height left with a non-empty paragraph in hand means that paragraph
            // does not fit, so the cursor steps forward past it.
            if (yStart == 0.0F && dis != 0.0F) {
                endPage.nextParagraph();
                break;
            }
        }
        layoutPageCursor(endPage, endPosition, -yStart);
        // In height mode, no progress means the start is unchanged, counting a paragraph end
        // against the next paragraph's start. It then retries in line-count mode with a height of
        // 1, which measures back by lines instead of height.
        if (endPosition == 0) {
            boolean eq = endPage.samePositionAs(startPage);
            if (!eq && endPage.isEndOfParagraph() && startPage.isStartOfParagraph()) {
                endPage.nextParagraph();
                eq = endPage.samePositionAs(startPage);
            }
            if (eq) {
                endPage.setFrom(computeEndPosition(startPage, 1, 1.0F));
            }
        }
        AppMethodBeat.o(47758);
        return endPage;
    }

    /**
     * Lays the page out from the top, with a scroll offset of 0.
     */
    public void layout(PageLayout pageLayout, int chapterIndex) {
        AppMethodBeat.i(47407);
        layoutChapter(pageLayout, chapterIndex, 0.0F);
        AppMethodBeat.o(47407);
    }

    public void layoutChapter(PageLayout pageLayout, int chapterIndex, float scrollY) {
        AppMethodBeat.i(47427);
        currentPage = pageLayout;
        float width = getPageWidth();
        float height = getPageHeight();
        // A change in viewport size throws away laid-out lines. A known content cursor gives state
        // 2, to re-lay forward from it. Otherwise a known visible cursor gives state 3, to re-lay
        // backward from it. States 0 and 1 leave the page untouched.
        if (width != pageLayout.getPageWidth() || height != pageLayout.getPageHeight()) {
            pageLayout.setPageWidth(width);
            pageLayout.setPageHeight(height);
            if (pageLayout.getState() != 0) {
                pageLayout.getPageList().clear();
                if (!pageLayout.getContentLayout().isNull()) {
                    pageLayout.getVisibleLayout().reset();
                    pageLayout.setState(2);
                } else if (!pageLayout.getVisibleLayout().isNull()) {
                    pageLayout.getContentLayout().reset();
                    pageLayout.setState(3);
                }
            }
        }
        if (pageLayout.getState() != 0 && pageLayout.getState() != 1) {
            pageLayout.onFlagChanged(false);
            int state = pageLayout.getState();
            if (state == 2) {
                fillPage(pageLayout, pageLayout.getContentLayout(), pageLayout.getVisibleLayout());
            } else if (state == 3) {
                // State 3: the page must end at the visible cursor. Its start is found by walking
                // back one page height, and moves to the next paragraph if it lands on a paragraph
                // end.
                PageCursor startCursor = computeEndPosition(pageLayout.getVisibleLayout(), 0, height);
                if (startCursor.isEndOfParagraph()) {
                    startCursor.nextParagraph();
                }
                pageLayout.getContentLayout().setFrom(startCursor);
                fillPage(pageLayout, pageLayout.getContentLayout(), pageLayout.getVisibleLayout());
            }
            // Builds items top to bottom. currentHeight is the y of the next line's top.
            List<LineBox> pages = pageLayout.getPageList();
            int length = pages.size();
            LineBox lineBox1 = null;
            float currentHeight = 0.0F;
            boolean textEndsParagraph = true;
            float offset = 0.0F;
            for (int start = 0; start < length; start++) {
                LineBox lineBox2 = pages.get(start);
                List<LineItem> lineItems = lineBox2.getItems();
                // Lines that start a paragraph register their style with the page.
                if (textEndsParagraph) {
                    registerStyle(pageLayout, lineBox2.styleNode);
                }
                lineItems.clear();
                // Remembers the y just below a float line, so a later clearing line can drop
                // beneath it.
                if (lineBox2.floatType != 0) {
                    offset = currentHeight + (lineBox2.lineHeight + lineBox2.trailingSpace);
                }
                // The first content line beside a float moves up over the float lines directly
                // above it. Its text then starts level with the float's top instead of below it.
                if (lineBox2.hasContent && lineBox2.clearFloat != 0) {
                    for (int upper = start - 1; upper >= 0; upper--) {
                        lineBox1 = pages.get(upper);
                        if (lineBox1.hasContent && lineBox1.floatType == 0) {
                            break;
                        }
                        currentHeight -= lineBox1.lineHeight + lineBox1.trailingSpace;
                    }
                }
                // A line with a break mode starts below the float when the float reaches lower
                // than the current y.
                if (lineBox2.breakMode != 0 && lineBox2.floatType == 0 && offset > currentHeight) {
                    currentHeight = offset;
                }
                buildLineItems(pageLayout, lineBox2, currentHeight, lineItems, chapterIndex, scrollY);
                currentHeight += lineBox2.lineHeight + lineBox2.trailingSpace;
                textEndsParagraph = lineBox2.isParagraphEnd();
            }
            // Once all items exist, the styled blocks' bounds are updated and the page is marked
            // laid out.
            pageLayout.updateStyleBounds();
            pageLayout.setState(1);
            // Content height is the final y plus the extent of the last line visited by the float
            // walk, if one was visited. The page offset adds the scroll position.
            float contentHeight = currentHeight + (lineBox1 != null ? lineBox1.lineHeight + lineBox1.trailingSpace : 0.0F);
            pageLayout.setContentHeight(contentHeight);
            pageLayout.setOffsetY(scrollY + contentHeight);
            AppMethodBeat.o(47427);
            return;
        }
        AppMethodBeat.o(47427);
    }

    /**
     * The text element whose settings the style metric queries, such as indents, widths and white
     * space, are measured against.
     */
    public TextElement getTextSettings() {
        AppMethodBeat.i(47787);
        TextElement textSettings = layoutContext.getTextElement();
        AppMethodBeat.o(47787);
        return textSettings;
    }

    public void setLayoutContext(LayoutContext layoutContext) {
        this.layoutContext = layoutContext;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }
}
