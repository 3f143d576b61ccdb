/*
 * Feeds a grid RecyclerView of bookshelf entries, on top of a base adapter that splits positions
 * into an optional advert header, the content list and an optional footer. setData passes the list
 * to addDailyRecommendItem, which may put a type-4 recommendation entry at the front, and then
 * recomputes the column count. Content rows are created by item type (0, 1, 2 or 4). They are
 * bound by pushing the item, its position, the edit mode and the listeners into the holder. Each
 * bound holder is remembered with its position, so refreshDownloadState can later update download
 * indicators without a full rebind.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BaseBookShelfViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookShelfAdViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookShelfGridRecommendViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.GroupBookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.RankingEntryViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.SimpleBookViewHolder;
import com.jaltelio.QDReader.util.BookDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookShelfGridAdapter extends BookShelfBaseAdapter {

    private int adPaddingRight;
    private int itemWidth;

    private int spanCount;

    private boolean showFooter = true;

    /**
     * Holds the last position each holder was bound at. Entries are never removed, and a recycled
     * holder's value is overwritten when it is bound again. refreshDownloadState walks this map.
     */
    private Map<BaseBookShelfViewHolder, Integer> holderPositions = new HashMap<>();

    public BookShelfGridAdapter(Context context, boolean isGroup, boolean isFromWholeManager, boolean showFooter) {
        super(context, isGroup, isFromWholeManager);
        this.showFooter = showFooter;
        updateSpanCount();
    }

    public BookShelfGridAdapter(Context context, boolean isGroup, boolean isFromWholeManager) {
        super(context, isGroup, isFromWholeManager);
        updateSpanCount();
    }

    /**
     * Always returns true, so the long press counts as handled whether or not a listener is set.
     */
    private boolean handleLongClick(BookShelfItem bookShelfItem, int position, View view) {
        if (longClickListener != null) {
            longClickListener.onLongClick(view, bookShelfItem, position);
        }
        return true;
    }

    /**
     * Adopts the given list as the adapter's data. The type-4 entry is added only when
     * showDailyRecommend() is true and the list is null, empty, or does not already start with a
     * type-4 entry, so repeated calls never put a second one at index 0. A null list becomes a new
     * list holding only that entry. notifyDataSetChanged runs only on this branch; otherwise the
     * list is swapped in without a notify call here.
     */
    private void addDailyRecommendItem(ArrayList<BookShelfItem> mShelfs) {
        this.mBookShelfItems = mShelfs;
        if (showDailyRecommend() && ((this.mBookShelfItems != null && this.mBookShelfItems.size() > 0 && this.mBookShelfItems.get(0).getType() != 4) || this.mBookShelfItems == null || this.mBookShelfItems.size() == 0)) {
            if (this.mBookShelfItems == null) {
                this.mBookShelfItems = new ArrayList<>();
            }
            this.mBookShelfItems.add(0, (new BookShelfItem(4)));        // 每日推荐项
            notifyDataSetChanged();
        }
    }

    public int getAdPaddingRight() {
        return adPaddingRight;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public BookItem getBookItemAt(int pos) {
        if (mBookShelfItems != null && mBookShelfItems.size() > pos) {
            return mBookShelfItems.get(pos).getBookItem();
        }
        return null;
    }

    @Override
    protected int getContentItemCount() {
        return mBookShelfItems.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // A null list or an out-of-range position falls back to type 0, which
        // onCreateContentItemViewHolder inflates as the online-book layout.
        if (mBookShelfItems != null && position >= 0 && position < mBookShelfItems.size()) {
            return mBookShelfItems.get(position).getType();
        }
        return 0;
    }

    @Override
    protected int getFooterItemCount() {
        // There is no footer when the constructor disabled it, when
        // QDAppConfigHelper.isTeenagerModeOn() is true, or when the list is null or empty.
        if (!showFooter) {
            return 0;
        }
        if (QDAppConfigHelper.isTeenagerModeOn()) {
            return 0;
        } else if (mBookShelfItems != null) {
            return (mBookShelfItems.size() > 0) ? 1 : 0;
        }
        return 0;
    }

    @Override
    public int getHeaderItemCount() {
        // There is one header slot for the advert when showBookShelfAd() is true; otherwise there
        // are no header positions.
        return showBookShelfAd() ? 1 : 0;
    }

    @Override
    public BookItem getItem(int position) {
        return getBookItemAt(position);
    }

    /**
     * Removes the first element equal to the item. An item that is not in the list leaves it
     * unchanged, but the callback still fires, with id 0 when the item has no BookItem. No notify
     * call is made here.
     */
    public void removeItem(BookShelfItem bookShelfItem) {
        if (mBookShelfItems != null) {
            int pos = mBookShelfItems.indexOf(bookShelfItem);
            if (pos >= 0) {
                mBookShelfItems.remove(pos);
            }
        }
        if (mBookShelfBaseAdapterCallBack != null) {
            mBookShelfBaseAdapterCallBack.onBookDownloadCleared(bookShelfItem.getBookItem() == null ? 0 : bookShelfItem.getBookItem().QDBookId);
        }
    }

    public void updateSpanCount() {
        // Usable width is the screen width minus 16dp on each side, and each column takes the
        // R.dimen.o5 size plus 8dp on each side. Example at density 3 on a 1080px screen: width =
        // 1080 - 96 = 984, and with a 240px dimension each column needs 240 + 48 = 288, so 984 /
        // 288 = 3 by integer division. Any result below 3 is raised to 3.
        int width = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(16) * 2;
        spanCount = width / (ctx.getResources().getDimensionPixelSize(R.dimen.o5) + DensityUtil.dpToPx(8) * 2);
        if (spanCount < 3) {
            spanCount = 3;
        }
    }

    public void setAdPaddingRight(int adPaddingRight) {
        this.adPaddingRight = adPaddingRight;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setFromWholeManager(boolean fromWholeManager) {
        isFromWholeManager = fromWholeManager;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindContentItemViewHolder(holder, position);
        if (holder == null) {
            return;
        }
        if (holder.itemView != null) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Uses the width given by setItemWidth, which stays 0 until that setter is called.
            lp.width = itemWidth;
        }
        BaseBookShelfViewHolder mHolder = (BaseBookShelfViewHolder) holder;
        // When the daily recommendation is on, the recommendation holder is bound alone. Its
        // list-source label comes from viewType: 1 gives "liebiao" and anything else gives
        // "tuqiang". It skips all the per-item setup below.
        if (showDailyRecommend() && (mHolder instanceof BookShelfGridRecommendViewHolder)) {
            ((BookShelfGridRecommendViewHolder)mHolder).setListSource(viewType == 1 ? "liebiao" : "tuqiang");
            mHolder.bindView();
            return;
        }
        // position indexes mBookShelfItems directly, so the rows in front of the content are not
        // counted here.
        BookShelfItem bookShelfItem = mBookShelfItems.get(position);
        if (bookShelfItem == null) {
            return;
        }
        if (bookShelfItem.isSingleBook()) {
            // 装饰数据
            BookItem bookItem = bookShelfItem.getBookItem();
            // Display fields are filled only for single-book entries; group entries reach the
            // holder unchanged.
            BookDisplayHelper.fillBookDisplayFields(ctx, bookItem);
        }
        mHolder.setBookShelfItem(bookShelfItem);
        mHolder.setPosition(position);
        mHolder.setEditMode(mIsEdit);
        mHolder.setEventParams(liBaoList);
        mHolder.setContext(ctx);
        mHolder.setClickListener(onClickListener);
        mHolder.onItemMoved(itemWidth);
        mHolder.setSelectedBookId(clearCoverBookId);
        // Long press is wired only when TYPE, as set by setFromType, is not 1, 2 or 3.
        if (TYPE != 1
                && TYPE != 2
                && TYPE != 3) {
            mHolder.setLongClickListener(v -> handleLongClick(bookShelfItem, position, v));
        }

        holderPositions.put(mHolder, position);
        mHolder.refresh();//需要刷新的时候主动调用
        // Reset after every bind, so an id set in clearCoverBookId reaches only the first holder
        // bound after it was set.
        clearCoverBookId = 0;
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateFooterItemViewHolder only ever creates this holder type, so the cast matches.
        RankingEntryViewHolder mHolder = (RankingEntryViewHolder) holder;
        mHolder.bindView();
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookShelfAdViewHolder) {
            BookShelfAdViewHolder adViewHolder = (BookShelfAdViewHolder) holder;
            adViewHolder.bindAd(mBookShelfAd);
            // Reapplies the right padding from setAdPaddingRight on each bind.
            adViewHolder.itemView.setPadding(0, 0, adPaddingRight, 0);
            adViewHolder.setCloseListener(onCloseClickListener);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        BaseBookShelfViewHolder holder = null;
        // Only types 0, 1, 2 and 4 get a layout; any other type leaves holder null and returns
        // null.
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.bookshelf_grid_online_book_item, parent, false);
            holder = new BookViewHolder(view);
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.bookshelf_grid_local_book_item, parent, false);
            holder = new SimpleBookViewHolder(view);
        } else if (viewType == 2) {
            View view = mInflater.inflate(R.layout.bookshelf_grid_group_item, parent, false);
            holder = new GroupBookViewHolder(view);
        } else if (viewType == 4) {
            View view = mInflater.inflate(R.layout.bookshelf_grid_recommend_item, parent, false);
            holder = new BookShelfGridRecommendViewHolder(view);
        }

        if (holder != null) {
            // The holder receives the column count through setHeaderCount.
            holder.setHeaderCount(getSpanCount());
        }
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.v7_book_shelf_statistics_footer_layout, parent, false);
        RankingEntryViewHolder holder = new RankingEntryViewHolder(view, ctx);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bookshelf_item_ad, parent, false);
        // The negative left and top margins pull the advert out by 16dp and 8dp. The 16dp matches
        // the side inset subtracted in updateSpanCount. The margins are set only when the inflated
        // view already has layout params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (lp != null) {
            lp.leftMargin = -DensityUtil.dpToPx(16);
            lp.topMargin = -DensityUtil.dpToPx(8);
            lp.bottomMargin = DensityUtil.dpToPx(8);
        }
        BookShelfAdViewHolder holder = new BookShelfAdViewHolder(view);
        return holder;
    }

    public void setEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    /**
     * Returns true only when a recommendation entry was added. That needs a non-empty list, a
     * first entry that is not type 4, and showDailyRecommend() true. Unlike setData, a null or
     * empty list gets nothing here.
     */
    public boolean ensureDailyRecommend() {
        if (mBookShelfItems == null || mBookShelfItems.size() == 0
                || mBookShelfItems.get(0).getType() == 4
                || !showDailyRecommend()) {
            return false;
        }
        addDailyRecommendItem(mBookShelfItems);
        return true;
    }

    @Override
    public void refresh(BookShelfItem bookShelfItem) {
        // Refreshing an item means removing it and reporting its book id through removeItem.
        removeItem(bookShelfItem);
    }

    @Override
    public void refreshDownloadState(long bookId) {
        // Holders whose stored position is past the end of the current list are skipped. Type 0
        // rows update only when their book id matches. Group rows (type 2) recompute whether any
        // of their books has a download task, whatever bookId was passed in.
        for (Map.Entry<BaseBookShelfViewHolder, Integer> entry : holderPositions.entrySet()) {
            int curPos = entry.getValue();
            if (curPos >= mBookShelfItems.size()) continue;
            BookShelfItem bookShelfItem = mBookShelfItems.get(curPos);
            if (bookShelfItem == null){
                continue;
            }
            if (bookShelfItem.getType() == 0) {
                BookItem bookItem = bookShelfItem.getBookItem();
                if (bookItem != null && bookItem.QDBookId == bookId) {
                    if (entry.getKey() instanceof BookViewHolder) {
                        //刷下载状态
                        ((BookViewHolder)entry.getKey()).updateDownloadStatus(bookId, null);
                    }
                }
            } else if (bookShelfItem.getType() == 2) {
                //分组，刷新进度
                List<BookItem> items = bookShelfItem.getBookItems();
                if (items != null && items.size() > 0) {
                    if (entry.getKey() instanceof GroupBookViewHolder) {
                        ((GroupBookViewHolder)entry.getKey()).showDownloadProgress(QDBookDownloadManager.getInstance().containsAnyTask(getGroupBookIds(items)));
                    }
                }
            }
        }
    }

    @Override
    public void setBookListId(long id) {
        // These setters write static fields of the base adapter, so the values are shared by every
        // instance.
        BookShelfBaseAdapter.BOOK_LIST_ID = id;
    }

    @Override
    public void setBookListType(int type) {
        BookShelfBaseAdapter.BOOK_LIST_TYPE = type;
    }

    @Override
    public void setData(ArrayList<BookShelfItem> mShelfs) {
        // The recommendation entry is placed first, then the column count is recomputed, and
        // isShowLi runs last.
        addDailyRecommendItem(mShelfs);
        updateSpanCount();
        isShowLi();
    }

    @Override
    public void setFromGroup(int from) {
        BookShelfBaseAdapter.FROM_GROUP = from;
    }

    @Override
    public void setFromType(int type) {
        TYPE = type;
    }

    @Override
    public void setIsGroup(boolean isGroup) {
        mIsGroup = isGroup;
    }

    @Override
    public void showTop() {
        if (mBookShelfBaseAdapterCallBack != null) {
            mBookShelfBaseAdapterCallBack.onSelectionCleared();
        }
    }

    @Override
    public void stopOrResumeDownloadTask(long id, int from) {
        // stopOrResumeTask is given the book id; the indicators bound to that id are then
        // refreshed before the callback is told.
        QDBookDownloadManager.getInstance().stopOrResumeTask(id);
        refreshDownloadState(id);
        if (mBookShelfBaseAdapterCallBack != null) {
            mBookShelfBaseAdapterCallBack.stopDownload();
        }
    }
}
