/*
 * Renders up to four books from a book-list bean as a row of cover-and-title slots, and reports
 * impressions and clicks for each slot. findView collects the four cover views and four title
 * views into parallel arrays once. bindView then fills slot i from book i. A cover click goes
 * through onBookCoverClick, which builds a tracking map, fires the click tracker and asks the
 * click contract to open that book's detail page. getFixedExtraData turns the keys put into those
 * maps into fields of the extra bean sent with tracking events.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.base.BaseBookBean;
import com.jaltelio.qdfeed.bean.base.BaseExtraBean;
import com.jaltelio.qdfeed.bean.biz.ContentBookListBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 封面展示书单（4列）
 */
public class ContentBookList4ColWidget extends BaseFeedWidget<ContentBookListBean> {
    /**
     * Four cover slots in layout order, where index i shows the i-th book, so this array and
     * mBookNames must keep the same length and order.
     */
    private QDUIBookCoverView[] mCovers;
    private TextView[] mBookNames;

    public ContentBookList4ColWidget(Context context) {
        super(context);
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    /**
     * Tracking and navigation happen only when a click contract is set, while the app-side click
     * tracking at the end runs either way. The map keys viewId, bookId and algid are the ones
     * getFixedExtraData reads back.
     */
    private void onBookCoverClick(final long bookId, String algid, final View view) {
        AppMethodBeat.i(45653);
        if (clickContract != null) {
            Map<String, String> data = new ArrayMap<>();
            // The view id is this widget's own id, not the tapped cover's, so every cover reports
            // the same viewId.
            data.put("viewId", getResources().getResourceEntryName(getId()));
            data.put("bookId", String.valueOf(bookId));
            data.put("algid", algid);
            triggerClickTracker(data);

            // 跳转详情页
            String url = "QDReader://ShowBook/" + bookId;
            clickContract.onWidgetAction(this, url);
        }

        // app侧点击事件埋点
        AppClickTracker.trackView(view);
        AppMethodBeat.o(45653);
    }

    @Override
    public void bindView(int position) {
        AppMethodBeat.i(45646);
        // The base bind runs first. Then a missing bean, data bean or book list leaves the slots
        // as they are and exits with the matching trace exit call.
        super.bindView(position);
        if (widgetBean == null || widgetBean.getDataBean() == null || widgetBean.getDataBean().getBooks() == null) {
            AppMethodBeat.o(45646);
            return;
        }

        final List<BaseBookBean> books = widgetBean.getDataBean().getBooks();
        // Caps the loop at the four slots: a list of 6 books binds indices 0 to 3, and a list of 2
        // binds only 0 and 1.
        for (int i = 0, count = Math.min(books.size(), 4); i < count; i++) {
            final BaseBookBean book = books.get(i);
            // A null entry leaves its slot untouched but still advances i, so later books keep
            // their own slot positions.
            if (book == null)
                continue;

            final QDUIBookCoverView cover = mCovers[i];
            final TextView bookName = mBookNames[i];
            cover.setVisibility(View.VISIBLE);
            bookName.setVisibility(View.VISIBLE);

            // The cover image URL is derived from the book id alone rather than taken from the
            // bean.
            final long bookId = book.getBookId();
            final String coverUrl = BookCoverUrls.getScreenCoverUrl(bookId);
            cover.updateBookInfo(new QDUIBookCoverView.BookInfo2(coverUrl, 1,
                    DensityUtil.dpToPx(6f), 1), new ArrayList<>());

            bookName.setText(book.getBookName());

            final String algid = book.getAlgid();
            final Map<String, String> data = new ArrayMap<>();
            data.put("bookId", String.valueOf(bookId));
            data.put("algid", algid);
            // The impression is reported per slot, with the slot index as the position.
            this.triggerImpressionTracker(data, i);
            // The listener captures this book's id and algid, replacing any listener set on this
            // cover by an earlier bind.
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBookCoverClick(bookId, algid, v);
                }
            });
        }

        AppMethodBeat.o(45646);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(45645);
        mCovers = new QDUIBookCoverView[]{
                findViewById(ViewIds.bookCover1),
                findViewById(ViewIds.bookCover2),
                findViewById(ViewIds.bookCover3),
                findViewById(ViewIds.bookCover4)
        };
        mBookNames = new TextView[]{
                findViewById(ViewIds.bookName1),
                findViewById(ViewIds.bookName2),
                findViewById(ViewIds.bookName3),
                findViewById(ViewIds.bookName4)
        };
        AppMethodBeat.o(45645);
    }

    @Override
    protected BaseExtraBean getFixedExtraData(Map<String, String> data) {
        AppMethodBeat.i(45650);
        BaseExtraBean extraBean = super.getFixedExtraData(data);
        // Adds the book-specific fields only when both the base bean and the map exist; otherwise
        // the base result, possibly null, is returned as it is.
        if (extraBean != null && data != null) {
            extraBean.setViewId(data.get("viewId"));
            extraBean.setSPDataId(data.get("bookId"));
            // The data type is always the fixed string "1" for this widget.
            extraBean.setSPDataType("1");
            extraBean.setAlgid(data.get("algid"));
        }
        AppMethodBeat.o(45650);
        return extraBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_content_book_list_4col;
    }
}
