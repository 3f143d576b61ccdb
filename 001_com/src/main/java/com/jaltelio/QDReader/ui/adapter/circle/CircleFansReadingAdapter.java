/*
 * Builds the fan reading list for one circle from a CircleFansReadingTopicBean. The list has up to
 * two horizontal recommendation headers (popular and unpopular books), then a bold section-title
 * header, then one row per remaining book. setData rebuilds mHeadTypeMap, which maps header
 * positions to header types, and makes the other-books list the content rows; addData can later
 * append more rows. Header books are converted from ListBookItem into BookRecommendItem for
 * ShowBookHorizontalView, whose horizontal scroll reports books back to the hosting BaseActivity.
 * Tapping a content row opens that book's detail page.
 */
package com.jaltelio.QDReader.ui.adapter.circle;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookRecommendItem;
import com.jaltelio.QDReader.repository.entity.ListBookItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFansReadingTopicBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ShowBookHorizontalView;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class CircleFansReadingAdapter extends QDRecyclerViewAdapter<ListBookItem> {
    /**
     * These header type codes are stored in mHeadTypeMap. Positions missing from the map report
     * type 0 instead.
     */
    private static final int HEAD_TYPE_POPULAR = 1;
    private static final int HEAD_TYPE_UNPOPULAR = 2;
    private static final int HEAD_TYPE_TITLE_PART = 3;
    /**
     * Circle id handed to ShowBookHorizontalView with each recommendation list.
     */
    private final long mCircleId;
    /**
     * Holds only the content rows; headers are counted separately through mHeadTypeMap.
     */
    private List<ListBookItem> mDataList;
    private CircleFansReadingTopicBean mTopicBean;
    /**
     * Keys are header positions 0, 1, 2 in display order. The map stays null until setData
     * receives a non-null bean.
     */
    private SparseIntArray mHeadTypeMap;

    public CircleFansReadingAdapter(Context context, long circleId) {
        super(context);
        mCircleId = circleId;
    }

    public void addData(List<ListBookItem> dataList) {
        AppMethodBeat.i(14551);
        // When both lists exist, the new items are appended and only the new range is notified.
        // For example, 10 existing rows plus 5 new ones notify content positions 10 to 14. The
        // items go into the list object that setData took from the bean's getter.
        if (mDataList != null && dataList != null) {
            int startPosition = mDataList.size();
            mDataList.addAll(dataList);
            notifyContentItemRangeInserted(startPosition, dataList.size());
        } else {
            // If either list is null, the incoming list replaces the current one, even when it is
            // null, which clears all rows. The whole list is then refreshed.
            mDataList = dataList;
            notifyDataSetChanged();
        }
        AppMethodBeat.o(14551);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14559);
        int count = mDataList == null ? 0 : mDataList.size();
        AppMethodBeat.o(14559);
        return count;
    }

    @Override
    public int getHeaderItemCount() {
        AppMethodBeat.i(14567);
        int size = mHeadTypeMap == null ? 0 : mHeadTypeMap.size();
        AppMethodBeat.o(14567);
        return size;
    }

    @Override
    protected int getHeaderItemViewType(int position) {
        AppMethodBeat.i(14576);
        // SparseIntArray.get with a default of 0 gives type 0 for any position not in the map.
        int headType = mHeadTypeMap == null ? 0 : mHeadTypeMap.get(position, 0);
        AppMethodBeat.o(14576);
        return headType;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14595);
        if (viewType == HEAD_TYPE_TITLE_PART) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_fans_reading_title_part, parent, false);

            TitleViewHolder holder = new TitleViewHolder(view);

            AppMethodBeat.o(14595);
            return holder;
        } else {
            // Every header type other than the title, including the 0 default, gets a
            // recommendation view. Its inner horizontal list feeds scroll reports to
            // configFansColumn.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_fans_reading_recommend, parent, false);

            ((ShowBookHorizontalView) view).getHorizontal_book_list().addOnScrollListener(new RecyclerScrollListener(
                    this::configFansColumn));

            RecommendViewHolder holder = new RecommendViewHolder(view);

            AppMethodBeat.o(14595);
            return holder;
        }
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14621);

        Context context = holder.itemView.getContext();

        int type = getHeaderItemViewType(position);
        if (type == HEAD_TYPE_TITLE_PART) {
            // The title header needs no data; binding only makes its text bold.
            FontHelper.setFontStyle((TextView)holder.itemView, Typeface.BOLD);
        } else if (type == HEAD_TYPE_POPULAR) {
            // Header types exist only after setData received a non-null bean, so mTopicBean is set
            // whenever these branches run.
            updateRecommendBooks((ShowBookHorizontalView) holder.itemView,
                    context.getString(R.string.rs), mTopicBean.getPopularBooksData());
        } else if (type == HEAD_TYPE_UNPOPULAR) {
            updateRecommendBooks((ShowBookHorizontalView) holder.itemView,
                    context.getString(R.string.b79), mTopicBean.getUnpopularBooksData());
        }

        AppMethodBeat.o(14621);
    }

    private void updateRecommendBooks(ShowBookHorizontalView view, String title, List<ListBookItem> bookData) {
        AppMethodBeat.i(14673);

        // Copies only the fields the horizontal view uses: book id, reading count (as
        // bssReadTotal), stat id, name, book type, circle id and circle type.
        List<BookRecommendItem> dataList = new ArrayList<>();

        for (ListBookItem item : bookData) {
            BookRecommendItem tmp = new BookRecommendItem();
            tmp.setBookId(item.getBookId());
            tmp.setBssReadTotal(item.getReadingCount());
            tmp.setStatId(item.getStatId());
            tmp.setBookName(item.getBookName());
            tmp.setBookType(item.getBookType());
            tmp.setCircleId(item.getCircleId());
            tmp.setCircleType(item.getCircleType());
            dataList.add(tmp);
        }

        view.setRecommendData(title, "", dataList,
                false, CircleFansReadingAdapter.class, mCircleId, true);
        view.setDescFormat(ctx.getString(R.string.cwu));

        // Title styling is applied after setRecommendData, and only if the view exposes a title
        // TextView: bold, 20dp.
        TextView titleTextView = view.getTitleTextView();
        if (titleTextView != null) {
            FontHelper.setFontStyle(titleTextView, Typeface.BOLD);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        AppMethodBeat.o(14673);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14684);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_fans_reading, parent, false);

        BookViewHolder holder = new BookViewHolder(view);

        AppMethodBeat.o(14684);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14726);

        if (holder instanceof BookViewHolder) {
            ListBookItem item = getItem2(position);
            if (item == null) {
                AppMethodBeat.o(14726);
                return;
            }
            // Stores the current adapter position on the item itself, so it reflects the most
            // recent bind.
            item.setPos(position);

            BookViewHolder bookViewHolder = (BookViewHolder) holder;

            String imgUrl = BookCoverUrls.getScreenCoverUrl(item.getBookId());
            // Cover URL size and cover type follow the book type. Comics use the medium URL with
            // type 3, audio books use the small URL with type 2, and all other books use the
            // screen-size URL with type 1. The corner radius is 4dp.
            int bookCoverType = 1;
            if (item.getBookType() == QDBookType.COMIC.getValue()) {
                imgUrl = BookCoverUrls.getMediumCoverUrl(item.getBookId());
                bookCoverType = 3;
            } else if (item.getBookType() == QDBookType.AUDIO.getValue()) {
                imgUrl = BookCoverUrls.getSmallCoverUrl(item.getBookId());
                bookCoverType = 2;
            }

            bookViewHolder.coverView.setWidget(new QDUIBookCoverView.BookInfo2(imgUrl,
                    bookCoverType, DensityUtil.dpToPx(4.0F), 1));

            bookViewHolder.titleView.setText(item.getBookName());

            // The stats line reads "category · formatted word count + unit string"; the category
            // part and its separator are dropped when the category name is empty.
            StringBuilder stats = new StringBuilder();
            if (!TextUtils.isEmpty(item.getCategoryName())) {
                stats.append(item.getCategoryName()).append(" · ");
            }

            stats.append(NumberFormatter.formatChinese(item.getWordCount()))
                    .append(holder.itemView.getContext().getString(R.string.dd2));

            bookViewHolder.descView.setText(stats);

            holder.itemView.setId(R.id.layoutContent);
            // The listener captures this bind's item, opens its detail page by id and book type,
            // then records the click.
            holder.itemView.setOnClickListener(view -> {
                AppMethodBeat.i(14742);
                NavigationHelper.openBookDetail(view.getContext(), item.getBookId(), item.getBookType());
                AppClickTracker.trackView(view);
                AppMethodBeat.o(14742);
            });
        }
        AppMethodBeat.o(14726);
    }

    /**
     * Replaces everything. Content rows are cleared first and come back only if the bean has other
     * books. Headers are numbered in order of presence, so missing lists leave no gaps. For
     * example, no popular books but unpopular and other books gives {0: UNPOPULAR, 1: TITLE_PART},
     * two headers, with the other books as content. The title header appears only together with
     * content rows.
     */
    public void setData(CircleFansReadingTopicBean bean) {
        AppMethodBeat.i(14541);
        mTopicBean = bean;
        mDataList = null;
        if (mTopicBean != null) {
            mHeadTypeMap = new SparseIntArray();
            int index = 0;

            if (mTopicBean.getPopularBooksData() != null && !mTopicBean.getPopularBooksData().isEmpty()) {
                mHeadTypeMap.put(index++, HEAD_TYPE_POPULAR);
            }
            if (mTopicBean.getUnpopularBooksData() != null && !mTopicBean.getUnpopularBooksData().isEmpty()) {
                mHeadTypeMap.put(index++, HEAD_TYPE_UNPOPULAR);
            }
            if (mTopicBean.getOtherBooksData() != null && !mTopicBean.getOtherBooksData().isEmpty()) {
                mHeadTypeMap.put(index, HEAD_TYPE_TITLE_PART);
                mDataList = mTopicBean.getOtherBooksData();
            }
        } else {
            mHeadTypeMap = null;
        }

        notifyDataSetChanged();
        AppMethodBeat.o(14541);
    }

    public ListBookItem getItem2(int position) {
        AppMethodBeat.i(14733);
        ListBookItem out;
        // Checking against getContentItemCount covers both a null list and positions out of range,
        // returning null for either.
        if (position < 0 || position >= getContentItemCount()) {
            AppMethodBeat.o(14733);
            return null;
        } else {
            out = mDataList.get(position);
            AppMethodBeat.o(14733);
        }

        return out;
    }

    @Override
    public ListBookItem getItem(int position) {
        AppMethodBeat.i(14736);
        ListBookItem item = getItem2(position);
        AppMethodBeat.o(14736);
        return item;
    }

    /**
     * Called by the recommendation list's scroll listener with the data it reports. It only acts
     * when the adapter's context is a BaseActivity, and it files the data under the activity tag
     * plus "_Fans".
     */
    private void configFansColumn(ArrayList data) {
        AppMethodBeat.i(14755);
        if (ctx instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) ctx;
            activity.configColumnData(activity.getTag() + "_Fans", data);
        }
        AppMethodBeat.o(14755);
    }

    /**
     * Holds nothing of its own; all binding goes through the ShowBookHorizontalView that is its
     * itemView.
     */
    private static class RecommendViewHolder extends RecyclerView.ViewHolder {
        RecommendViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class BookViewHolder extends RecyclerView.ViewHolder {
        private QDUIBookCoverView coverView;
        private TextView titleView;
        private TextView descView;

        BookViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14554);
            coverView = itemView.findViewById(R.id.iv_bookcover);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            AppMethodBeat.o(14554);
        }
    }

    /**
     * The item view is the inflated title layout, which onBindHeaderItemViewHolder casts to
     * TextView to make it bold.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
