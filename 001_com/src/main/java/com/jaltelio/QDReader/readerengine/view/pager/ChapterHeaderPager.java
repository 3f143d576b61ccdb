/*
 * Builds the page that opens a chapter: a chapter title view sized to the whole page, with a
 * book-name header strip on top and a footer on the bottom unless the reader is in scroll-flip
 * mode. The chapter name must be set before initViews, because the title view receives it only
 * once, when it is created. After that, the host pushes state in: setPageItem hands the item to
 * the title view and keeps it, and setPageCount reads the kept item to build the footer's page
 * counter. Battery and percent updates go only to the footer, and text content, page index,
 * scrolling, TTS and bookmark calls are ignored.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.readerengine.entity.QDPageCategory;
import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.view.content.ChapterTitleView;
import com.jaltelio.QDReader.readerengine.view.content.ReadFooterView;
import com.jaltelio.QDReader.readerengine.view.content.ReaderHeaderView;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChapterHeaderPager extends BasePageView {

    private ReadFooterView footerView;

    private ReaderHeaderView bookNameView;

    private ChapterTitleView chapterNameView;

    private String chapterName;


    public ChapterHeaderPager(Context context, int width, int height) {
        super(context, width, height);
    }



    /**
     * In scroll-flip mode no footer is created and footerView stays null, so the null checks in
     * setBatterPercent, setPagePercent and setPageCount turn those updates into no-ops.
     */
    private void initFooter() {
        AppMethodBeat.i(91509);

        if (isScrollFlip) {
            // The trace exit call is repeated before each early return so every entry mark is
            // paired with an exit.
            AppMethodBeat.o(91509);
            return;
        }


        int height = dp(30.0F);// 底部高度
        float marginLeft = readerManager.getLeftMargin();// 距离左边边距
        float marginBottom = readerManager.getFooterTextSize();// 底部字号
        footerView = new ReadFooterView(getContext(), width, height);
        footerView.setPaint(readerManager.getFootnotePaint());
        footerView.setMarginLeft(marginLeft);
        footerView.setMarginBottom(marginBottom);
        // The footer spans the full page width and is pinned to the bottom edge, 30dp high.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(footerView, params);
        AppMethodBeat.o(91509);
    }

    private void initBookName() {
        AppMethodBeat.i(91517);
        if (isScrollFlip) {
            AppMethodBeat.o(91517);
            return;
        }


        // The header strip is as tall as the inherited top offset, so it fills the area above
        // where page content starts.
        int height = topOffset;
        float marginLeft = readerManager.getLeftMargin();// 距离左边边距
        float marginTop = readerManager.getHeaderTextTop();
        bookNameView = new ReaderHeaderView(getContext());
        bookNameView.setPaint(readerManager.getCaptionPaint());
        bookNameView.setMarginLeft(marginLeft);
        bookNameView.setMarginTop(marginTop);
        // The book name is copied once here; a later change to bookName does not reach this view.
        bookNameView.setBookName(this.bookName);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(bookNameView, params);
        AppMethodBeat.o(91517);
    }

    private void initChapterName() {
        AppMethodBeat.i(91501);
        // The title view is given the whole page size and the reader manager, so it does its own
        // layout and drawing.
        chapterNameView = new ChapterTitleView(getContext(), width, height, readerManager);
        chapterNameView.setChapterName(chapterName);
        addView(chapterNameView, width, height);
        AppMethodBeat.o(91501);
    }



    @Override
    public void initViews() {
        AppMethodBeat.i(91494);
        // Children are drawn in the order they are added, so the header and footer added after the
        // title view are painted over it.
        initChapterName();
        initBookName();
        initFooter();
        AppMethodBeat.o(91494);

    }


    @Override
    public void destroy() {
        AppMethodBeat.i(91561);
        super.destroy();
        AppMethodBeat.o(91561);
    }


    @Override
    public void onPageHide() {
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void setBatterPercent(float percent) {
        AppMethodBeat.i(91529);
        if (footerView != null) {
            footerView.setBatteryPercent(percent);
        }
        AppMethodBeat.o(91529);
    }

    @Override
    public void setChapterContent(QDSpannableStringBuilder contentText) {


    }

    @Override
    public void setCurrentPageIndex(int pageIndex) {

    }

    /**
     * This only stores the name; it affects the page only if called before initViews builds the
     * title view.
     */
    public void setChapterName(String chapterName) {this.chapterName = chapterName;}

    @Override
    public void setPageCount(int pageCount) {
        AppMethodBeat.i(91546);
        // Both the footer and a page item are needed. Before initViews, or in scroll-flip mode,
        // nothing is shown.
        if (footerView != null && pageItem != null) {
            if (pageItem.getPageCategory() == QDPageCategory.PAGE_CATEGORY_QD) {
                // The stored index is zero-based, so the first page of twelve is shown as "1/12".
                String count = (pageItem.getPageIndex() + 1) + "/" + pageCount;
                footerView.setPagerCountStr(count);
                footerView.setIsShowPageCount(true);
            }else {
                footerView.setIsShowPageCount(false);
            }

        }
        AppMethodBeat.o(91546);
    }

    @Override
    public void setPageScrolling(boolean isScrolling) {

    }

    @Override
    public void setIsStartTTS(boolean isStartTTS) {

    }

    @Override
    public void setPageItem(QDRichPageItem richPageItem) {
        AppMethodBeat.i(91522);
        // The item is stored only when the title view exists, so an item set before initViews is
        // dropped and setPageCount then skips the counter.
        if (chapterNameView != null){
            pageItem = richPageItem;
            chapterNameView.setPageItem(pageItem);
        }
        AppMethodBeat.o(91522);
    }

    @Override
    public void setPagePercent(float per) {
        AppMethodBeat.i(91549);
        if (footerView != null) {
            footerView.setPercent(per);
        }
        AppMethodBeat.o(91549);
    }

    @Override
    public void onBookmarkDown(float xOnScreen, float yOnScreen, QDBookMarkItem bookMarkItem) {
    }

    @Override
    public void onBookmarkUp(float xOnScreen, float yOnScreen, QDBookMarkItem bookMarkItem) {
    }


}
