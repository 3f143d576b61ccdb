/*
 * Wraps a single SimpleContentView that fills the page and passes the host's state on to it: the
 * chapter text, the current page index, the page item and whether TTS has started. The content
 * view exists only after initViews, and each forwarding method checks for null, so calls made
 * earlier are dropped. Battery, page count, percent, scroll and bookmark calls are accepted and
 * ignored.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.view.ViewGroup;

import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.view.content.QDBaseContentView;
import com.jaltelio.QDReader.readerengine.view.content.SimpleContentView;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 将界面看成是一张白纸，只负责渲染绘制，剩下全部由调用方控制
 */
public class ContentPager extends BasePageView {

    /**
     * This stays null until initViews runs. It is released in destroy.
     */
    private QDBaseContentView contentView;

    public ContentPager(Context context, int width, int height) {
        super(context, width, height);
    }

    private void initContentView() {
        AppMethodBeat.i(77176);
        // The tag and book id are copied once at creation, so the page's tag and qdBookId must
        // already be set when initViews runs.
        contentView = new SimpleContentView(getContext(), width, height, readerManager);
        contentView.setTag(getTag());
        contentView.setQDBookId(qdBookId);
        // The view is added with MATCH_PARENT in both directions, so it covers the pager
        // regardless of the width and height it was built with.
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AppMethodBeat.o(77176);
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(77162);
        initContentView();
        AppMethodBeat.o(77162);
    }

    @Override
    public void destroy() {
        AppMethodBeat.i(77189);
        super.destroy();
        // The inherited teardown runs first, then the content view is released; before initViews
        // there is nothing to release.
        if (contentView != null) {
            contentView.release();
        }
        AppMethodBeat.o(77189);
    }

    @Override
    public void setBatterPercent(float percent) {
    }

    @Override
    public void setChapterContent(QDSpannableStringBuilder chapterContent) {
        AppMethodBeat.i(77184);
        if (contentView != null) {
            contentView.setChapterContent(chapterContent);
        }
        AppMethodBeat.o(77184);
    }

    @Override
    public void setCurrentPageIndex(int pageIndex) {
        AppMethodBeat.i(77178);
        if (contentView != null) {
            contentView.setCurrentPageIndex(pageIndex);
        }
        AppMethodBeat.o(77178);
    }

    @Override
    public void setIsStartTTS(boolean isStartTTS) {
        AppMethodBeat.i(77181);
        if (contentView != null) {
            contentView.setIsStartTTS(isStartTTS);
        }
        AppMethodBeat.o(77181);
    }

    @Override
    public void setPageItem(QDRichPageItem richPageItem) {
        AppMethodBeat.i(77164);
        // The item is kept even when it is null or the view does not exist yet, but only a
        // non-null item is passed to the content view.
        pageItem = richPageItem;
        if (contentView != null && richPageItem != null) {
            contentView.setPageItem(richPageItem);
        }
        AppMethodBeat.o(77164);
    }

    @Override
    public void setPageCount(int count) {

    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }

    @Override
    public void setPageScrolling(boolean isScrolling) {
    }

    @Override
    public void setPagePercent(float per) {
    }

    @Override
    public void onBookmarkDown(float xOnScreen, float yOnScreen, QDBookMarkItem bookMarkItem) {
    }

    @Override
    public void onBookmarkUp(float xOnScreen, float yOnScreen, QDBookMarkItem bookMarkItem) {
    }
}
