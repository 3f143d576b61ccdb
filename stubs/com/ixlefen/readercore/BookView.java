// Stands in for the epub engine's book view (the laid-out page's item areas, regions and draw state), which the first commit does not hold.
package com.ixlefen.readercore;

import com.ixlefen.readercore.epubengine.kernel.PageExtras;
import com.ixlefen.readercore.epubengine.kernel.PageIndex;
import com.ixlefen.readercore.epubengine.kernel.PageOffset;
import com.ixlefen.readercore.epubengine.model.RangeSpan;

import format.epub.view.ElementRegion;
import format.epub.view.LineItem;
import format.epub.view.ZLRectNoteArrayList;
import format.epub.view.ZLTextElementAreaArrayList;

import java.util.ArrayList;

public class BookView {
    /** The page shown: its item areas and its hit regions. */
    public final class Page {
        public final ArrayList<ElementRegion> ElementRegions = new ArrayList<>();

        /** The item whose hit rectangle holds the point, or null. */
        public LineItem binarySearch(float x, float y) {
            for (LineItem item : textAreas) {
                if (x >= item.hitLeft && x <= item.hitRight && y >= item.hitTop && y <= item.hitBottom) {
                    return item;
                }
            }
            return null;
        }
    }

    private final ZLTextElementAreaArrayList textAreas = new ZLTextElementAreaArrayList();
    private final ZLRectNoteArrayList noteAreas = new ZLRectNoteArrayList();
    private final ArrayList<RangeSpan> rangeSpans = new ArrayList<>();
    private final PageExtras pageExtras = new PageExtras();
    private final PageOffset pageOffset = new PageOffset(0);
    private final Page page = new Page();
    private PageIndex currentIndex = PageIndex.current;
    private long drawTime;
    private int drawCount;

    public Page getPage() {
        return page;
    }

    /** Drops what was laid out for the page at that index. */
    public void reset(PageIndex index) {
        textAreas.clear();
        noteAreas.clear();
        rangeSpans.clear();
        page.ElementRegions.clear();
        currentIndex = index;
    }

    public void setCurrentIndex(PageIndex index) {
        currentIndex = index;
    }

    public ZLTextElementAreaArrayList getTextElementAreas() {
        return textAreas;
    }

    public ZLTextElementAreaArrayList getTextAreas() {
        return textAreas;
    }

    public ZLRectNoteArrayList getNoteAreas() {
        return noteAreas;
    }

    public PageExtras getPageExtras() {
        return pageExtras;
    }

    public PageOffset getPageOffset() {
        return pageOffset;
    }

    public ArrayList<RangeSpan> getRangeSpans() {
        return rangeSpans;
    }

    public void setDrawTime(long drawTime) {
        this.drawTime = drawTime;
    }

    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }
}
