/*
 * Page item backed by an epub PageLayout. When a layout is set, position, scroll and paragraph
 * queries are answered from it; otherwise they fall back to the QDRichPageItem results. The
 * mix-page flag is only stored here for callers.
 */
package com.jaltelio.QDReader.readerengine.entity.qd;

import com.android.internal.util.Predicate;
import com.ixlefen.readercore.epubengine.kernel.epub.PageLayout;


import java.util.List;

public class QDFLRichPageItem extends QDRichPageItem {

    protected PageLayout epubPage;
    boolean isMixPage;

    public QDFLRichPageItem(PageLayout epubPage) {
        super();
        this.epubPage = epubPage;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDFLRichPageItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * True only when pageIndex is this page and the sentence at the inherited speakPosition lies
     * in the same paragraph as layout line lineIndex; it reads the layout directly, so one must be
     * set first.
     */
    @Override
    public boolean isReadLine(int lineIndex, int pageIndex) {
        if (pageIndex != this.pageIndex)
            return false;
        if (sentencesItems.get(speakPosition).getParagraphIndex() == this.epubPage.getPageList().get(lineIndex).elements.paragraphIndex) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMixPage() {
        return isMixPage;
    }

    public void setMixPage(boolean isMixPage) {
        this.isMixPage = isMixPage;
    }

    public PageLayout getEpubPage() {
        return epubPage;
    }

    public void setEpubPage(PageLayout epubPage) {
        this.epubPage = epubPage;
    }

    /**
     * The layout's offsetY marks the page bottom, so the top is offsetY minus contentHeight:
     * offsetY 3000 and height 1200 give a range of 1800 to 3000.
     */
    @Override
    public float getPageStartScrollY() {
        return this.epubPage != null ? this.epubPage.getOffsetY() - this.epubPage.getContentHeight() : super.getPageStartScrollY();
    }

    @Override
    public float getPageEndScrollY() {
        return this.epubPage != null ? this.epubPage.getOffsetY() : super.getPageEndScrollY();
    }

    @Override
    public int getStartPos() {
        return this.epubPage != null ? this.epubPage.getFirstCharIndex() : super.getStartPos();
    }

    /**
     * Adding one makes the end exclusive: a page holding characters 100 to 149 reports 100 and
     * 150, the same as getEndIndex.
     */
    @Override
    public int getEndPos() {
        return this.epubPage != null ? this.epubPage.getLastCharIndex() + 1 : super.getEndPos();
    }

    @Override
    public int getStartIndex() {
        return this.epubPage != null ? this.epubPage.getFirstCharIndex() : super.getStartIndex();
    }

    @Override
    public int getEndIndex() {
        return this.epubPage != null ? this.epubPage.getLastCharIndex() + 1 : super.getEndIndex();
    }

    @Override
    public List<Integer> getParaNoList() {
        return this.epubPage != null ? this.epubPage.getParaNoList() : super.getParaNoList();
    }

}
