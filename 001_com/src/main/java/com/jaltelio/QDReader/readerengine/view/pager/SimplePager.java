/*
 * Page view for paged reading that holds a single PageContentView covering its full width and
 * height and forwards only the page item to it. initViews creates that child and copies the
 * pager's tag onto it, so set the tag before initViews for it to reach the child. Every other hook
 * from the base class does nothing here.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;

import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Vector;

public class SimplePager extends BasePageView {


    private PageContentView pageContentView;


    public SimplePager(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(106348);
        pageContentView = new PageContentView(getContext(), width, height, readerManager);
        // getTag is read once here, so a tag set on the pager later is not copied.
        pageContentView.setTag(getTag());
        addView(pageContentView, width, height);
        AppMethodBeat.o(106348);
    }

    @Override
    public void setBatterPercent(float percent) {

    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }


    @Override
    public void setPagePercent(float pagePercent) {

    }

    @Override
    public void setPageCount(int pageCount) {

    }

    @Override
    public void setIsStartTTS(boolean isStartTTS) {

    }

    @Override
    public void setChapterContent(QDSpannableStringBuilder spannableString) {

    }

    @Override
    public void setPageScrolling(boolean mPageScrolling) {

    }

    @Override
    public void setCurrentPageIndex(int mCurrentPageIndex) {

    }

    @Override
    public void onBookmarkDown(float bookmarkX, float bookmarkY, QDBookMarkItem item) {

    }

    @Override
    public void onBookmarkUp(float bookmarkX, float bookmarkY, QDBookMarkItem item) {

    }

    @Override
    public void setPageItem(QDRichPageItem qdRichPageItem) {
        AppMethodBeat.i(106355);
        pageItem = qdRichPageItem;
        // A null item is still stored in the field but not forwarded, so the content view keeps
        // its last item; before initViews the item is only stored.
        if (pageContentView != null && pageItem != null) {
            pageContentView.setPageItem(qdRichPageItem);
        }
        AppMethodBeat.o(106355);
    }

    @Override
    public void setPageItems(Vector<QDRichPageItem> pageItems) {
        AppMethodBeat.i(106358);
        // This defers to the base method, which does nothing.
        super.setPageItems(pageItems);
        AppMethodBeat.o(106358);
    }
}
