/*
 * Holds the state of one page layout pass. This covers the cursor where laid-out content starts,
 * the cursor of what is visible, the page's line boxes, and the style nodes and styles gathered
 * while laying out. It also keeps the page size, offsets, character index range, break positions
 * and content height. resetLayout empties the per-page collections and moves the content cursor to
 * a new start. updateStyleBounds then folds each element's bounds into its parent's. state is 0
 * from the constructor and 2 after resetLayout; other values arrive only through setState.
 */
package com.ixlefen.readercore.epubengine.kernel.epub;

import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.readercore.epubengine.kernel.FlagListener;

import format.epub.common.utils.ZLStyleNodeList;
import format.epub.view.LineBox;
import format.epub.view.PageCursor;
import format.epub.view.PageNode;
import format.epub.view.style.ElementStyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PageLayout extends FlagListener {
    public final PageCursor visibleLayout;
    /**
     * Both character indexes start at -1 until their setters run. resetLayout does not touch them.
     */
    private int lastCharIndex;
    private int firstCharIndex;
    /**
     * Width, height and line spacing are package-private, so code in this package can write them
     * directly. lineSpacing has no setter at all.
     */
    float pageWidth;
    float pageHeight;
    private float offsetY;
    private float offsetX;
    float lineSpacing;
    public final PageCursor contentLayout;

    /**
     * final, so getPageList hands out this same list. resetLayout clears it in place rather than
     * replacing it.
     */
    public final List<LineBox> pageList;
    public final ZLStyleNodeList styleNodes;

    /**
     * Public and mutable. resetLayout clears it together with styleSet and styleNodes.
     */
    public List<ElementStyle> styleList;

    public Set<ElementStyle> styleSet;

    // 0 初始状态，1 排版中，2 resetLayout 之后
    int state;

    /**
     * Starts as an empty list. setBreakPositions replaces the reference, so afterwards this layout
     * shares the list the caller passed in. resetLayout leaves it untouched.
     */
    private List<Integer> breakPositions;

    public int pageCount;

    // 排版后内容的高度
    private float contentHeight;

    public PageLayout() {
        AppMethodBeat.i(55975);
        this.contentLayout = new PageCursor();
        this.visibleLayout = new PageCursor();
        this.pageList = new ArrayList<LineBox>();
        this.styleNodes = new ZLStyleNodeList();
        this.styleList = new ArrayList<ElementStyle>();
        this.styleSet = new HashSet<ElementStyle>();
        this.state = 0;
        this.firstCharIndex = -1;
        this.lastCharIndex = -1;
        this.breakPositions = new ArrayList<>();

        AppMethodBeat.o(55975);
    }

    /**
     * Goes through the style nodes from last to first and follows each node's next chain. Each
     * element's bounds are added to its parent's, so a parent grows to cover its children. Every
     * node style must be an ElementStyle because of the cast.
     */
    public void updateStyleBounds() {
        AppMethodBeat.i(56073);
        for (int index = styleNodes.size() - 1; index >= 0; index--) {
            PageNode node = this.styleNodes.get(index);
            while (true) {
                RectF bounds = ((ElementStyle) node.style).getBounds();
                PageNode parent = node.parent;
                // A node without a parent adds its bounds nowhere.
                if (parent != null) {
                    ((ElementStyle) parent.style).addRect(bounds);
                }

                // After the node's own bounds are added, the walk follows next until it reaches
                // null.
                node = node.next;
                if (node == null)
                    break;
            }
        }

        AppMethodBeat.o(56073);
    }

    /**
     * 获取可见布局
     */
    public PageCursor getVisibleLayout() {
        return visibleLayout;
    }


    public float getLineSpacing() {
        return lineSpacing;
    }

    /**
     * 获取y轴偏移量
     */
    public float getOffsetY() {
        return offsetY;
    }

    /**
     * 获取x轴偏移量
     */
    public float getOffsetX() {
        return offsetX;
    }


    public List<LineBox> getPageList() {
        return pageList;
    }

    public float getPageHeight() {
        return pageHeight;
    }

    public float getPageWidth() {
        return pageWidth;
    }

    /**
     * 获取缓存的最后一个索引
     */
    public int getLastCharIndex() {
        return lastCharIndex;
    }

    /**
     * 获取缓存的第一个索引
     */
    public int getFirstCharIndex() {
        return firstCharIndex;
    }

    /**
     * 获取缓存页面状态
     */
    public int getState() {
        return state;
    }

    public List<Integer> getBreakPositions() {
        return breakPositions;
    }

    public float getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(float contentHeight) {
        this.contentHeight = contentHeight;
    }

    /**
     * The paragraph index of each line of the page, in line order, each paragraph once.
     */
    public List<Integer> getParaNoList() {
        List<Integer> paragraphs = new ArrayList<>();
        for (LineBox line : pageList) {
            int index = line.elements.paragraphIndex;
            // contains scans the list, so lines from paragraphs 4, 4, 5, 4 give [4, 5].
            if (!paragraphs.contains(index)) {
                paragraphs.add(index);
            }
        }
        return paragraphs;
    }

    public PageCursor getContentLayout() {
        return contentLayout;
    }

    public ZLStyleNodeList getStyleNodes() {
        return styleNodes;
    }

    /**
     * Returns true when there is no visible cursor, when it is empty, or when it has a paragraph
     * whose isLast is true. A visible cursor in any other paragraph gives false.
     */
    public boolean isLayoutValid() {
        AppMethodBeat.i(56047);
        boolean valid;
        if (visibleLayout == null
                || visibleLayout.isEmpty()
                || (visibleLayout.hasParagraph() && visibleLayout.getParagraph().isLast())) {
            valid = true;
        } else {
            valid = false;
        }

        AppMethodBeat.o(56047);
        return valid;
    }

    /**
     * Moves contentLayout to start through setFrom and empties the visible cursor, the lines, the
     * styles and the style nodes. Page size, offsets, character indexes, break positions and
     * content height are kept as they were.
     */
    public void resetLayout(PageCursor start) {
        AppMethodBeat.i(55997);
        this.contentLayout.setFrom(start);
        this.visibleLayout.reset();
        this.pageList.clear();
        this.styleList.clear();
        this.styleSet.clear();
        this.styleNodes.clear();
        this.state = 2;
        AppMethodBeat.o(55997);
    }

    public boolean isLayouting() {
        boolean result = state == 1;
        return result;
    }


    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setPageHeight(float pageHeight) {
        this.pageHeight = pageHeight;
    }

    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    public void setLastCharIndex(int lastCharIndex) {
        this.lastCharIndex = lastCharIndex;
    }

    public void setFirstCharIndex(int firstCharIndex) {
        this.firstCharIndex = firstCharIndex;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setBreakPositions(List<Integer> breakPositions) {
        this.breakPositions = breakPositions;
    }

}
