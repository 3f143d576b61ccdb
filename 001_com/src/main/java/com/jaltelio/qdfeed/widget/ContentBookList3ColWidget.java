/*
 * Card of up to three book covers with names, where each cover opens its own book. findView
 * collects each slot's cover, name and tag views into parallel arrays indexed 0 to 2. bindView
 * resets every slot and fills one slot per book. It reports an impression for each shown book with
 * its slot index and gives each cover a click listener that captures that book's id and algid.
 * Taps on the card outside the covers go to the base onClick, which sends the root action URL and
 * tracks with the base data only.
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
 * 主要展示三本书的封面以及书名
 */
public class ContentBookList3ColWidget extends BaseFeedWidget<ContentBookListBean> {
    /**
     * Parallel arrays of length 3; index i refers to the same slot in all three.
     */
    private QDUIBookCoverView[] mCovers;
    private TextView[] mBookNames;
    private TextView[] mTags;

    public ContentBookList3ColWidget(Context context) {
        super(context);
    }

    @Override
    public void bindView(int position) {
        AppMethodBeat.i(46291);
        super.bindView(position);
        // Without a book list, the slots keep their previous content and listeners.
        if (widgetBean == null || widgetBean.getDataBean() == null || widgetBean.getDataBean().getBooks() == null) {
            AppMethodBeat.o(46291);
            return;
        }
        List<BaseBookBean> list = widgetBean.getDataBean().getBooks();
        // Shows at most three books, and books after the third are ignored. Null entries are
        // skipped. Slots without a book are hidden, keeping their place in the layout.
        for (int i = 0; i < 3; i++) {
            mCovers[i].setVisibility(INVISIBLE);
            // Clearing the listener stops a hidden slot on a reused card from opening the previous
            // book.
            mCovers[i].setOnClickListener(null);
            mBookNames[i].setVisibility(INVISIBLE);
            mTags[i].setVisibility(INVISIBLE);
        }
        // Example: a list [A, null, C, D] shows A in slot 0, leaves slot 1 hidden, shows C in slot
        // 2 and ignores D.
        for (int i = 0; i < Math.min(list.size(), 3); i++) {
            BaseBookBean bean = list.get(i);
            if (bean == null) {
                continue;
            }
            QDUIBookCoverView cover = mCovers[i];
            TextView bookName = mBookNames[i];
            TextView tag = mTags[i];
            cover.setVisibility(VISIBLE);
            bookName.setVisibility(VISIBLE);
            tag.setVisibility(VISIBLE);
            // Held in locals that are effectively final, so each cover's lambda keeps its own
            // book's id and algid rather than reading the loop state.
            long bookId = bean.getBookId();
            cover.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(bookId), 1, DensityUtil.dpToPx(6.0F),
                    1), new ArrayList<>());
            bookName.setText(bean.getBookName());

            String algid = bean.getAlgid();
            Map<String, String> extra = new ArrayMap<>();
            extra.put("bookId", String.valueOf(bookId));
            extra.put("algid", algid);
            // The impression position is the slot index, not the card position passed to bindView.
            triggerImpressionTracker(extra, i);
            cover.setOnClickListener(v -> {
                onBookItemClicked(bookId, algid, v);
            });
        }
        AppMethodBeat.o(46291);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(46290);
        // The order must match the slot index used by bindView: bookCover1 at index 0, and so on;
        // the name and tag arrays follow the same order.
        mCovers = new QDUIBookCoverView[]{
                findViewById(ViewIds.bookCover1),
                findViewById(ViewIds.bookCover2),
                findViewById(ViewIds.bookCover3)
        };
        mBookNames = new TextView[]{
                findViewById(ViewIds.bookName1),
                findViewById(ViewIds.bookName2),
                findViewById(ViewIds.bookName3),
        };
        mTags = new TextView[]{
                findViewById(ViewIds.tag1),
                findViewById(ViewIds.tag2),
                findViewById(ViewIds.tag3),
        };
        AppMethodBeat.o(46290);
    }

    @Override
    protected String getTrackId() {
        return null;
    }


    @Override
    protected BaseExtraBean getFixedExtraData(Map<String, String> extra) {
        AppMethodBeat.i(46292);
        BaseExtraBean extraBean = super.getFixedExtraData(extra);
        if (extraBean == null || extra == null) {
            AppMethodBeat.o(46292);
            return extraBean;
        }

        // Keys absent from the map set null, except viewId, which keeps the base's root id. A null
        // map leaves the base data ("5" and the action URL) unchanged.
        if (extra.containsKey("viewId")) {
            extraBean.setViewId(extra.get("viewId"));
        }
        // The book id replaces the action URL the base set as SPDataId, and type "1" replaces the
        // base's "5".
        extraBean.setSPDataId(extra.get("bookId"));
        extraBean.setSPDataType("1"); //图书类型
        extraBean.setAlgid(extra.get("algid"));

        AppMethodBeat.o(46292);
        return extraBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_content_book_list_3col;
    }

    /**
     * Tracks and dispatches only when clickContract is set, but AppClickTracker records the view
     * either way. The tracked viewId is the card root's entry name, not the tapped cover's, and
     * the URL opens the page for bookId.
     */
    private void onBookItemClicked(long bookId, String algid, View view) {
        AppMethodBeat.i(46293);
        if (clickContract != null) {
            String action = "QDReader://ShowBook/" + bookId;
            Map<String, String> extra = new ArrayMap<>();
            extra.put("viewId", getResources().getResourceEntryName(getId()));
            extra.put("bookId", String.valueOf(bookId));
            extra.put("algid", algid);
            triggerClickTracker(extra);

            clickContract.onWidgetAction(this, action);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(46293);
    }
}
