/*
 * Feeds the bookstore feed list: one reading-preference header, a row for each FeedCardBean, and
 * the base class's load-more footer. The header's entrance text follows the preference flag set
 * from outside. The feed list and a divider position are set together, and the divider position
 * decides which row carries the sticky "last seen" header. Recycled feed holders are told before
 * the base class handles them.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.IStickyRecyclerHeadersAdapter;
import com.jaltelio.QDReader.ui.viewholder.readingpref.ReadingPrefViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookStoreFeedViewHolder;
import com.jaltelio.qdfeed.bean.biz.FeedCardBean;
import com.jaltelio.qdfeed.widget.FeedCardView;

import app.skin.SkinManager2;

import java.util.List;

public class QDFeedFragmentAdapter extends QDRecyclerViewAdapter implements IStickyRecyclerHeadersAdapter<BaseViewHolder> {
    /**
     * Decides which entrance text the header shows the next time it is bound.
     */
    protected boolean mHasModifiedReadingPref;  //已设置偏好
    protected List<FeedCardBean> widgetContractList;
    protected ReadingPrefViewHolder.OnReadingPrefClickListener headerClickContract;
    /**
     * The index in the feed list where the sticky header belongs. 0, or any value outside the
     * list, means there is no sticky header.
     */
    protected int dividerPosition;


    public QDFeedFragmentAdapter(Context ctx) {
        this(ctx, null);
    }

    public QDFeedFragmentAdapter(Context ctx, ReadingPrefViewHolder.OnReadingPrefClickListener contract) {
        super(ctx);
        headerClickContract = contract;
    }

    @Override
    public int getHeaderItemCount() {
        // Exactly one header row always sits above the feed items, even when the list is empty.
        return 1;
    }


    public void setReadingPrefStatus(boolean hasModified) {
        this.mHasModifiedReadingPref = hasModified;
    }


    @Override
    protected int getContentItemCount() {
        return widgetContractList == null ? 0 : widgetContractList.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_bookstore_feed_banner, parent, false);
        // The header receives the click contract given at construction, which may be null when the
        // one-argument constructor was used.
        return new ReadingPrefViewHolder(view, headerClickContract);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Every content row is a fresh FeedCardView created in code, not inflated from a layout.
        return new BookStoreFeedViewHolder(new FeedCardView(ctx));
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An out-of-range position yields null, which is passed on to bindData.
        FeedCardBean widgetContract = getFeedItem(position);
        ((BookStoreFeedViewHolder) holder).bindData(widgetContract, position);
    }

    /**
     * 这里是设置页脚相关信息
     *
     * @param position
     */
    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds the footer first, then the load-more view's background is set to
        // the skin colour a27.
        super.onBindFooterItemViewHolder(holder, position);
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).getLoadMoreView().setBackgroundColor(SkinManager2.getColorWithContext(ctx, R.color.a27));
        }

    }

    /*显示入口推荐偏好时已存在，要改变入口文字*/
    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ReadingPrefViewHolder) holder).updateEntranceText(mHasModifiedReadingPref);
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Lets the feed holder react to recycling before the base class handles the holder.
        if (holder instanceof BookStoreFeedViewHolder) {
            ((BookStoreFeedViewHolder) holder).onViewRecycled();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public Object getItem(int position) {
        return getFeedItem(position);
    }


    /**
     * The list and the divider position are stored together, so a new list should come with its
     * matching position.
     */
    public void setWidgetContractList(List<FeedCardBean> widgetContractList, int pos) {
        this.widgetContractList = widgetContractList;
        this.dividerPosition = pos;
    }

    public FeedCardBean getFeedItem(int position) {
        // Positions outside 0 to count-1 return null.
        if (position > -1 && position < getContentItemCount()) {
            return widgetContractList.get(position);
        }
        return null;
    }

    @Override
    public long getStickyHeaderId(int position) {
        // Only the adapter position one past the divider, which allows for the single header, gets
        // id 1; every other position gets -1. For example, with 10 items and a divider of 3,
        // position 4 gets 1. A divider of 0 or of 10 or more gives -1 everywhere.
        return dividerPosition > 0 && dividerPosition < getContentItemCount()
                && position == dividerPosition + getHeaderItemCount() ? 1 : -1;
    }

    @Override
    public BaseViewHolder onCreateStickyHeaderViewHolder(ViewGroup parent) {
        return createStickyHeaderViewHolder(parent);
    }

    @Override
    public void onBindStickyHeaderViewHolder(BaseViewHolder viewHolder, int itemPosition) {
    }

    public BaseViewHolder createStickyHeaderViewHolder(ViewGroup parent) {
        // The sticky header is a static "last seen" layout, and nothing is bound into it
        // afterwards.
        View view = LayoutInflater.from(ctx).inflate(R.layout.card_lastseen_layout, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }
}
