/*
 * Lists every book of a book-list bean vertically, inflating one item row per book into a
 * LinearLayout container on each bind. Each row shows a cover, a name, an author·status·word-count
 * line and an optional recommendation line. Each row also reports an impression at its index, and
 * on tap goes through onBookItemClick, which fires the click tracker and asks the click contract
 * to open the book's detail page. The bean's widget name decides whether the recommendation line
 * shows the item's recommend text in one color or its description in gray. getFixedExtraData
 * copies the tracked keys, recommend included, into the extra bean.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import app.feed.style.UnitTextFormatter;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.drawable.ColorRes2;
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
 * 书单纵向排列
 */
public class ContentBookListWidget extends BaseFeedWidget<ContentBookListBean> {
    private LinearLayout mContainer;
    /**
     * Kept so bindView can inflate item rows.
     */
    private Context mContext;

    public ContentBookListWidget(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    /**
     * view is the item row whose id becomes viewId, and clickedView is the view the click arrived
     * on. clickedView goes to the app-side tracker, which runs even when no click contract is set.
     */
    private void onBookItemClick(final View view, final long bookId, final BaseBookBean item, String algid, View clickedView) {
        AppMethodBeat.i(45567);
        if (clickContract != null) {
            Map<String, String> data = new ArrayMap<>();
            data.put("viewId", getResources().getResourceEntryName(view.getId()));
            data.put("bookId", String.valueOf(bookId));
            // The tracked recommend value is always item.getRecommend(), even for widgets whose
            // row displayed the description instead.
            data.put("recommend", item.getRecommend());
            data.put("algid", algid);
            triggerClickTracker(data);

            // 跳转详情页
            String url = "QDReader://ShowBook/" + bookId;
            clickContract.onWidgetAction(this, url);
        }

        // app侧点击事件埋点
        AppClickTracker.trackView(clickedView);
        AppMethodBeat.o(45567);
    }

    /**
     * Fills one inflated row. The four child lookups expect the item layout to contain all of
     * them, and item must be non-null.
     */
    private void bindBookItem(final BaseBookBean item, final View view, int position) {
        AppMethodBeat.i(45564);
        final QDUIBookCoverView cover = view.findViewById(ViewIds.cover);
        final TextView bookName = view.findViewById(ViewIds.bookName);
        final TextView bookInfo = view.findViewById(ViewIds.bookInfo);
        final TextView recommend = view.findViewById(ViewIds.recommend);
        String recommendStr;
        // Only the widget name content_book_list_forward shows the recommend text; any other name,
        // null included, shows the description.
        if ("content_book_list_forward".equals(widgetBean.getWidgetName())) {
            recommend.setTextColor(getResources().getColor(ColorRes2.color_e7ac8a));
            recommendStr = item.getRecommend();
        } else {
            recommend.setTextColor(getResources().getColor(ColorRes2.surface_gray_500));
            recommendStr = item.getDesc();
        }

        final long bookId = item.getBookId();
        final String coverUrl = BookCoverUrls.getScreenCoverUrl(bookId);
        cover.updateBookInfo(new QDUIBookCoverView.BookInfo2(coverUrl, 1,
                DensityUtil.dpToPx(4f), 1), new ArrayList<>());

        bookName.setText(item.getBookName());

        // Joins three parts with middle dots, so an author, a status and a formatted count give
        // "author·status·count". The count formatting also takes the book type.
        final String info = String.format("%s·%s·%s", item.getAuthorName(), item.getActionStatus(),
                new UnitTextFormatter().formatCountWithUnit(getContext(), item.getWordsCount(), item.getQDBookType()));
        bookInfo.setText(info);

        // Empty or null text hides the line with GONE, so the row reserves no space for it.
        if (TextUtils.isEmpty(recommendStr)) {
            recommend.setVisibility(View.GONE);
        } else {
            recommend.setVisibility(View.VISIBLE);
            recommend.setText(recommendStr);
        }

        String algid = item.getAlgid();
        Map<String, String> data = new ArrayMap<>();
        data.put("bookId", String.valueOf(bookId));
        data.put("algid", algid);
        this.triggerImpressionTracker(data, position);

        // The lambda captures the row view, book id, item and algid of this position.
        view.setOnClickListener((v) -> onBookItemClick(view, bookId, item, algid, v));
        AppMethodBeat.o(45564);
    }

    @Override
    public void bindView(int position) {
        AppMethodBeat.i(45563);
        super.bindView(position);
        if (widgetBean == null || widgetBean.getDataBean() == null || widgetBean.getDataBean().getBooks() == null) {
            AppMethodBeat.o(45563);
            return;
        }

        final List<BaseBookBean> books = widgetBean.getDataBean().getBooks();
        // All rows are removed first, so rebinding the same widget rebuilds the list instead of
        // appending to the old rows.
        mContainer.removeAllViews();
        for (int i = 0, count = books.size(); i < count; i++) {
            BaseBookBean book = books.get(i);
            // The row is inflated with no parent, so the XML root's layout params are not applied,
            // and addView gives the row the container's default params.
            final View view = LayoutInflater.from(mContext).inflate(
                    R.layout.widget_content_book_list_item_vertical,
                    null
            );
            // The loop index is the position reported with each row's impression.
            bindBookItem(book, view, i);
            mContainer.addView(view);

        }
        AppMethodBeat.o(45563);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(45559);
        mContainer = findViewById(ViewIds.llContainer);
        AppMethodBeat.o(45559);
    }

    @Override
    protected BaseExtraBean getFixedExtraData(Map<String, String> data) {
        AppMethodBeat.i(45566);
        BaseExtraBean extraBean = super.getFixedExtraData(data);
        if (extraBean != null && data != null) {
            extraBean.setViewId(data.get("viewId"));
            extraBean.setSPDataId(data.get("bookId"));
            // The data type is the fixed string "1", as in the four-column book list.
            extraBean.setSPDataType("1");
            extraBean.setRecommend(data.get("recommend"));
            extraBean.setAlgid(data.get("algid"));
        }
        AppMethodBeat.o(45566);
        return extraBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_content_book_list;
    }
}
