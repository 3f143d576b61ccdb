/*
 * Drives the bookshelf RecyclerView on top of BookShelfBaseAdapter, which lays positions out as
 * header rows, then content rows, then footer rows and calls back into the header/content/footer
 * hooks here. Headers are a daily-recommend row and/or an ad row, content rows are single-book or
 * group holders chosen by view type, and an optional ranking-entry footer follows. Binding records
 * each holder's latest content position in holderPositions so download-state changes can update
 * visible rows in place without a full rebind. Mode flags such as TYPE, edit mode and the data
 * list are set through setters and only take effect on the next bind.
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
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookShelfAdViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookShelfBookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookShelfGroupViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookShelfListHeaderViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BaseBookShelfViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookshelfViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.RankingEntryViewHolder;
import com.jaltelio.QDReader.util.BookDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookShelfListAdapter extends BookShelfBaseAdapter {
    /**
     * Holder to content position at its most recent bind; since RecyclerView reuses holders, a
     * rebind overwrites the value for that key. refreshDownloadState reads it.
     */
    private Map<BaseBookShelfViewHolder, Integer> holderPositions;
    /**
     * Cached by getHeaderItemCount so refreshIfDailyRecommend can tell whether the recommend
     * header appeared after the last layout pass.
     */
    private int dailyRecommendCount = 0;
    private boolean showFooter;

    public BookShelfListAdapter(Context context, boolean isGroup, boolean isFromWhole, boolean needFooter) {
        super(context, isGroup, isFromWhole);
        showFooter = needFooter;
        holderPositions = new HashMap<>();
        Logger.e("packll","BookShelfListAdapter create");
    }


    /**
     * Returns true even when no listener is set, so the long press is always consumed and no
     * normal click follows it.
     */
    private boolean onItemLongClick(BookShelfItem bookShelfItem, int position, View view) {
        if (longClickListener != null) {
            longClickListener.onLongClick(view, bookShelfItem, position);
        }

        return true;
    }

    /**
     * Removes only the first element equal to the item; does nothing when the list is null or the
     * item is absent.
     */
    private void removeItem(BookShelfItem bookShelfItem) {
        if (mBookShelfItems != null) {
            int index = mBookShelfItems.indexOf(bookShelfItem);
            if (index >= 0) {
                mBookShelfItems.remove(index);
            }
        }
    }

    /**
     * Position is a content index, not an adapter position; returns null when the list is null or
     * the position is past its end.
     */
    public BookItem getBookItemAt(int position) {
        BookItem bookItem = null;

        if (mBookShelfItems != null && mBookShelfItems.size() > position) {
            bookItem = (BookItem) mBookShelfItems.get(position).getBookItem();
        }
        return bookItem;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is the ad header as mapped by getHeaderItemViewType; any other header type
        // inflates the daily-recommend header.
        if (viewType == 1) {
            View view = mInflater.inflate(R.layout.bookshelf_item_ad, parent, false);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (layoutParams != null) {
                // With no recommend row above it, the ad is pulled up by 8dp (negative top
                // margin); below a recommend row it keeps a zero margin.
                layoutParams.topMargin = showDailyRecommend() ? 0 : -DensityUtil.dpToPx(8.0F);
            }
            BookShelfAdViewHolder headerItemViewHolder = new BookShelfAdViewHolder(view);
            return headerItemViewHolder;
        }
        View view = mInflater.inflate(R.layout.bookshelf_header_item, parent, false);
        BookShelfListHeaderViewHolder headerItemViewHolder = new BookShelfListHeaderViewHolder(view);
        return headerItemViewHolder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookShelfListHeaderViewHolder) {
            BookShelfListHeaderViewHolder adViewHolder = (BookShelfListHeaderViewHolder) holder;
            // viewType here is the adapter's inherited field, not the header's view type, so both
            // header rows share the same id choice.
            adViewHolder.setSpdId(viewType == 1 ? "liebiao" : "tuqiang");
            adViewHolder.bindView();
        } else if (holder instanceof BookShelfAdViewHolder) {
            BookShelfAdViewHolder bookShelfAdViewHolder = (BookShelfAdViewHolder) holder;
            bookShelfAdViewHolder.bindAd(mBookShelfAd);
            bookShelfAdViewHolder.setCloseListener(onCloseClickListener);
        }
    }

    @Override
    protected int getFooterItemCount() {
        if (!showFooter) {
            return 0;
        }

        // 来源类型为 1、2、3 或青少年模式下不显示页脚
        if (TYPE == 1 || TYPE == 2 || TYPE == 3
                || QDAppConfigHelper.isTeenagerModeOn()) {
            return 0;
        }

        // The footer shows only when there is at least one content item, so an empty shelf gets no
        // statistics footer.
        if (mBookShelfItems != null) {
            return mBookShelfItems.size() > 0 ? 1 : 0;
        }
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.v7_book_shelf_statistics_footer_layout, parent, false);
        RankingEntryViewHolder itemViewHolder = new RankingEntryViewHolder(view, ctx);
        return itemViewHolder;
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RankingEntryViewHolder) holder).bindView();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Types 0, 1 and 2 map to the two book holders and the group holder; any other type
        // returns null. TYPE is passed in at creation, so a holder keeps the TYPE current when it
        // was created.
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.bookshelf_online_book_item, parent, false);
            BookshelfViewHolder itemViewHolder = new BookshelfViewHolder(view, TYPE);
            return itemViewHolder;
        } else if (viewType == 1) {
            View view = mInflater.inflate(R.layout.bookshelf_local_book_item, parent, false);
            BookShelfBookViewHolder itemViewHolder = new BookShelfBookViewHolder(view, TYPE);
            return itemViewHolder;
        } else if (viewType == 2) {
            View view = mInflater.inflate(R.layout.bookshelf_group_item, parent, false);
            BookShelfGroupViewHolder itemViewHolder = new BookShelfGroupViewHolder(view, TYPE);
            return itemViewHolder;
        }
        return null;
    }

    @Override
    protected int getContentItemCount() {
        return mBookShelfItems.size();
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindContentItemViewHolder(holder, position);

        // Runs after the base bind, so a null holder or list still lets the base class do its
        // work.
        if (holder == null || mBookShelfItems == null) return;

        if (position < mBookShelfItems.size()) {
            final BookShelfItem bookShelfItem = (BookShelfItem) mBookShelfItems.get(position);

            if (bookShelfItem == null) {
                return;
            }

            // Single books get their Pos and display fields filled before the holder reads the
            // item in refresh().
            if (bookShelfItem.isSingleBook()) {
                BookItem bookItem = (BookItem) bookShelfItem.getBookItem();
                bookItem.Pos = position;
                BookDisplayHelper.fillBookDisplayFields(ctx, bookItem);
            }

            BaseBookShelfViewHolder baseViewHolder = ((BaseBookShelfViewHolder) holder);
            baseViewHolder.setBookShelfItem(bookShelfItem);
            baseViewHolder.setPosition(position);
            baseViewHolder.setItemCount(mBookShelfItems.size());
            baseViewHolder.setEditMode(mIsEdit); //true表示可编辑，false表示 不可编辑
            baseViewHolder.setEventParams(liBaoList); // 礼包
            baseViewHolder.setContext(ctx);
            baseViewHolder.onSelectionChanged(isFromWholeManager);
            baseViewHolder.setSelectedBookId(clearCoverBookId);

            // Keeps the holder-position record current for refreshDownloadState.
            holderPositions.put(baseViewHolder, position);

            baseViewHolder.setClickListener(onClickListener);
            if (TYPE != 1 && TYPE != 2 && TYPE != 3) {
                // The lambda captures this bind's item and position, so a recycled holder gets a
                // fresh listener each bind. For TYPE 1, 2 or 3 no listener is set here, so a
                // holder recycled from another mode may keep an earlier one.
                baseViewHolder.setLongClickListener(v -> onItemLongClick(bookShelfItem, position, v));
            }
            baseViewHolder.refresh();

            // clearCoverBookId is one-shot: only the first holder bound after it is set receives
            // it, then it resets to 0.
            clearCoverBookId = 0;
        }
    }

    @Override
    public int getHeaderItemCount() {

        if (QDAppConfigHelper.isTeenagerModeOn()) {
            return 0;
        }

        // Example: recommend and ad both shown gives dailyRecommendCount 1 and a header count of
        // 2; teenager mode gives 0 and leaves the cached count unchanged.
        dailyRecommendCount = showDailyRecommend() ? 1 : 0;
        return dailyRecommendCount + (showBookShelfAd() ? 1 : 0);
    }

    @Override
    protected int getHeaderItemViewType(int position) {

        if (QDAppConfigHelper.isTeenagerModeOn()) {
            return 0;
        }

        // With an ad but no recommend row, every header position is the ad (type 1); with both,
        // position 0 is recommend (type 0) and position 1 is the ad.
        if (showBookShelfAd()) {
            if (!showDailyRecommend()) {
                return 1;
            }

            if (position == 1) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public BookItem getItem(int position) {
        final BookItem bookItem = getBookItemAt(position);
        return bookItem;
    }

    @Override
    public void setData(final ArrayList<BookShelfItem> bookShelfItems) {
        // Only swaps the list reference; the caller must notify the adapter for the rows to
        // change.
        mBookShelfItems = bookShelfItems;
        isShowLi();
    }

    @Override
    protected void showTop() {
        // Forwards to the callback so the owner can clear its selection state.
        if (mBookShelfBaseAdapterCallBack != null) {
            mBookShelfBaseAdapterCallBack.onSelectionCleared();
        }
    }

    @Override
    protected void refresh(BookShelfItem bookShelfItem) {
        // Removes the item locally without notifying the adapter, then reports its book id, or 0
        // when the item has no book.
        removeItem(bookShelfItem);
        if (mBookShelfBaseAdapterCallBack != null) {
            mBookShelfBaseAdapterCallBack.onBookDownloadCleared(bookShelfItem.getBookItem() == null ? 0 : bookShelfItem.getBookItem().QDBookId);
        }
    }

    public void setIsFromWholeManager(boolean isFromWholeManager) {
        this.isFromWholeManager = isFromWholeManager;
    }

    public void setIsEdit(boolean isEdit) {
        mIsEdit = isEdit;
    }

    public boolean refreshIfDailyRecommend() {
        // Triggers a full redraw only when the recommend header has become visible since the last
        // count; once counted, the call returns false.
        if (dailyRecommendCount == 0 && showDailyRecommend()) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public void stopOrResumeDownloadTask(long qdBookId, int position) {
        // Toggles the task first so refreshDownloadState reads the updated task state when
        // redrawing the matching rows.
        QDBookDownloadManager.getInstance().stopOrResumeTask(qdBookId);
        refreshDownloadState(qdBookId);
        if (mBookShelfBaseAdapterCallBack != null) {
            mBookShelfBaseAdapterCallBack.stopDownload();
        }
    }

    @Override
    public void refreshDownloadState(long qDBookId) {
        // Scans only holders bound at least once; positions past the current list size are
        // skipped, and a null item ends the whole scan.
        for (Map.Entry<BaseBookShelfViewHolder, Integer> entry : holderPositions.entrySet()) {
            int i = entry.getValue();
            if (i >= mBookShelfItems.size()) {
                continue;
            }
            BookShelfItem bookShelfItem = mBookShelfItems.get(i);
            if (bookShelfItem == null) {
                return;
            }
            // Type 0 rows update only when their book id matches; type 2 group rows recompute
            // whether any of their books has a task, whatever book id was passed.
            if (bookShelfItem.getType() == 0) {
                BookItem bookItem = (BookItem) bookShelfItem.getBookItem();
                if (bookItem != null && bookItem.QDBookId == qDBookId) {
                    if (entry.getKey() instanceof BookshelfViewHolder) {
                        ((BookshelfViewHolder) entry.getKey()).updateDownloadState(qDBookId);
                    }
                }
            } else if (bookShelfItem.getType() == 2) {
                List<BookItem> bookItems = bookShelfItem.getBookItems();
                if (bookItems != null && bookItems.size() > 0) {
                    if (entry.getKey() instanceof BookShelfGroupViewHolder) {
                        ((BookShelfGroupViewHolder) entry.getKey()).setDownloading(QDBookDownloadManager.getInstance().containsAnyTask(getGroupBookIds(bookItems)));
                    }
                }
            }
        }
    }

    @Override
    public void setBookListId(long bookListId) {
        BOOK_LIST_ID = bookListId;
    }

    @Override
    public void setBookListType(int booklistType) {
        BOOK_LIST_TYPE = booklistType;
    }

    @Override
    public void setFromType(int fromType) {
        // Holders already created keep the TYPE they were built with; footer and long-click checks
        // use the new value on the next count or bind.
        TYPE = fromType;
    }

    @Override
    public void setFromGroup(int fromGroup) {
        FROM_GROUP = fromGroup;
    }

    @Override
    public void setIsGroup(boolean isGroup) {
        mIsGroup = isGroup;
    }
}
