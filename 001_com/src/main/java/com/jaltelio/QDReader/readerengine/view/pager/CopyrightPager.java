package com.jaltelio.QDReader.readerengine.view.pager;

import android.content.Context;
import android.graphics.Bitmap;

import com.jaltelio.QDReader.readerengine.entity.QDSpannableStringBuilder;
import com.jaltelio.QDReader.readerengine.entity.qd.QDBookCopyrightItem;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageItem;
import com.jaltelio.QDReader.readerengine.view.content.QDCoverContentView;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 类描述：版权页
 */
public class CopyrightPager extends BasePageView {

	/**
	 * Null until initViews runs, and each setter checks it, so calls that arrive earlier are
	 * dropped.
	 */
	private QDCoverContentView copyrightView;

	public CopyrightPager(Context context, int width, int height) {
		super(context, width, height);
	}

	@Override
	public void initViews() {
		AppMethodBeat.i(113653);
		// Takes the size, reader manager, book id and tag held by the base page at this moment.
		// This class does not forward later changes to them.
		copyrightView = new QDCoverContentView(getContext(), width, height,
				readerManager);
		copyrightView.setQDBookId(qdBookId);
		copyrightView.setTag(getTag());
		addView(copyrightView, width, height);
		AppMethodBeat.o(113653);
	}

	@Override
	public void onPageShow() {

	}

	@Override
	public void onPageHide() {

	}

	@Override
	public void destroy() {
		AppMethodBeat.i(113667);
		super.destroy();
		AppMethodBeat.o(113667);
	}

	@Override
	public void onBookmarkDown(float x, float y, QDBookMarkItem bookMarkItem) {

	}

	@Override
	public void onBookmarkUp(float x, float y, QDBookMarkItem bookMarkItem) {

	}

	@Override
	public void setPageScrolling(boolean isScroll) {

	}

	@Override
	public void setPageItem(QDRichPageItem pageItem) {

	}

	@Override
	public void setIsStartTTS(boolean isStart) {

	}

	@Override
	public void setChapterContent(QDSpannableStringBuilder content) {
		AppMethodBeat.i(113662);
		if (content != null) {
			QDBookCopyrightItem item = new QDBookCopyrightItem(
					content.toString());
			if (copyrightView != null) {
				copyrightView.setCopyRightItem(item);
			}
		}
		AppMethodBeat.o(113662);
	}

	@Override
	public void setCurrentPageIndex(int pageIndex) {

	}

	@Override
	public void setPagePercent(float percent) {

	}

	@Override
	public void setBatterPercent(float batterPrecent) {

	}

	@Override
	public void setPageCount(int count) {

	}

	@Override
	public void setCoverBitmap(Bitmap contentCoverBitmap) {
		AppMethodBeat.i(113663);
		if (copyrightView != null) {
			copyrightView.setCoverBitmap(contentCoverBitmap);
		}
		AppMethodBeat.o(113663);
	}
}
