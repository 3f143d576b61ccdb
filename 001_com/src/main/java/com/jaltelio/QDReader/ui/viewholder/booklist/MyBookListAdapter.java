/*
 * Feeds the user's book-list tab items to a recycler list. Each item's mType selects its row: 103
 * is an empty-state row, while 100 and 101 are book-list rows; any other type yields no holder.
 * Content rows get their item, position, flags, context, click listener and adapter pushed in
 * before bindView runs. isShowFootView is changed by setData and by holder creation, and is read
 * when the load-more footer is bound. Removing an entry either deletes it locally or asks the
 * owning MyBookListView to reload.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;
import com.jaltelio.QDReader.ui.contract.AttentionActionPresenter;
import com.jaltelio.QDReader.ui.view.MyBookListView;
import com.jaltelio.QDReader.ui.viewholder.SquareEntryViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class MyBookListAdapter extends QDRecyclerViewAdapter {
    /**
     * Replaced as a whole by setData; the removal and lookup methods below work on whatever list
     * was last given.
     */
    private List<QDRecomBookListMineTabItem> mData = new ArrayList();
    private LayoutInflater mInflate;
    AttentionActionPresenter oprateListener;
    View.OnClickListener onClickListener;
    /**
     * Controls the load-more footer; it is false only when an empty-state holder was created or
     * the data is a single type-103 item.
     */
    boolean isShowFootView = true;
    /**
     * mCanCreate and mCanCreateMore are forwarded to each content holder on bind, through
     * onFirstVisible and onHiddenChanged.
     */
    private boolean mCanCreate;
    private boolean mCanCreateMore;
    MyBookListView mMyBookListView;

    public MyBookListAdapter(Context context, MyBookListView view) {
        super(context);
        AppMethodBeat.i(15897);
        this.mMyBookListView = view;
        this.mInflate = LayoutInflater.from(context);
        AppMethodBeat.o(15897);
    }

    /**
     * Bounds-checked lookup that returns null for a negative or too-large position, or when the
     * list is empty.
     */
    public QDRecomBookListMineTabItem getContentItem(int position) {
        AppMethodBeat.i(15908);
        List<QDRecomBookListMineTabItem> list = this.mData;
        if (list != null && list.size() > 0 && position < this.mData.size() && position >= 0) {
            QDRecomBookListMineTabItem item = this.mData.get(position);
            AppMethodBeat.o(15908);
            return item;
        }
        AppMethodBeat.o(15908);
        return null;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(15902);
        List<QDRecomBookListMineTabItem> list = this.mData;
        int size = list == null ? 0 : list.size();
        AppMethodBeat.o(15902);
        return size;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(15927);
        if (position < 0 || position >= getContentItemCount()) {
            AppMethodBeat.o(15927);
            return 0;
        } else if (this.mData != null && this.mData.size() > 0) {
            int itemType = this.mData.get(position).mType;
            AppMethodBeat.o(15927);
            return itemType;
        } else {
            AppMethodBeat.o(15927);
            return 0;
        }
    }

    @Override
    public Object getItem(int location) {
        AppMethodBeat.i(15990);
        QDRecomBookListMineTabItem item = getMineTabItem(location);
        AppMethodBeat.o(15990);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(15917);
        if (holder == null || this.mData == null || !(holder instanceof BaseBookListViewHolder)) {
            AppMethodBeat.o(15917);
            return;
        }
        if (position < this.mData.size()) {
            QDRecomBookListMineTabItem item = getMineTabItem(position);
            BaseBookListViewHolder viewHolder = (BaseBookListViewHolder) holder;
            viewHolder.setItem(item);
            viewHolder.setPosition(position);
            viewHolder.onFirstVisible(this.mCanCreate);
            viewHolder.setContext(this.ctx);
            viewHolder.onHiddenChanged(this.mCanCreateMore);
            viewHolder.setClickListener(this.onClickListener);
            viewHolder.setAdapter(this);
            viewHolder.bindView();
        }
        AppMethodBeat.o(15917);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(15969);
        super.onBindFooterItemViewHolder(holder, position);
        // The footer is hidden or shown from isShowFootView, and told whether loading more has
        // completed.
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).getLoadMoreView().setVisibility(this.isShowFootView ? 0 : 8);
            ((LoadMoreViewHolder) holder).getLoadMoreView().setLoadMoreComplete(this.mLoadMoreComplete);
        }
        AppMethodBeat.o(15969);
    }

    public QDRecomBookListMineTabItem getMineTabItem(int location) {
        AppMethodBeat.i(15920);
        List<QDRecomBookListMineTabItem> list = this.mData;
        QDRecomBookListMineTabItem contentItem = list == null ? null : list.get(location);
        AppMethodBeat.o(15920);
        return contentItem;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15914);
        if (viewType == 103) {
            // empty-state item: no footer shown
            SquareEntryViewHolder entryViewHolder = new SquareEntryViewHolder(this.mInflate.inflate(R.layout.qd_common_list_empty_layout, parent, false), 0);
            this.isShowFootView = false;
            AppMethodBeat.o(15914);
            return entryViewHolder;
        } else if (viewType != 100 && viewType != 101) {
            AppMethodBeat.o(15914);
            return null;
        } else {
            BookListMineViewHolder bookListMineViewHolder = new BookListMineViewHolder(this.mInflate.inflate(R.layout.recom_book_list_mine_item_layout, parent, false));
            bookListMineViewHolder.setActionListener(this.oprateListener);
            this.isShowFootView = true;
            AppMethodBeat.o(15914);
            return bookListMineViewHolder;
        }
    }

    public void removeViewByPosition(int position) {
        AppMethodBeat.i(15985);
        // reload when the list is short or the last two items differ in type; otherwise remove in place
        if (this.mData.size() >= 10) {
            if (this.mData.size() <= 1) {
                this.mData.remove(position);
                notifyItemRemoved(position);
            } else if (this.mData.get(this.mData.size() - 1).mType != this.mData.get(this.mData.size() - 2).mType) {
                this.mMyBookListView.loadData(true, false, 2);
            } else {
                this.mData.remove(position);
                notifyItemRemoved(position);
            }
        } else {
            this.mMyBookListView.loadData(true, false, 2);
        }
        notifyItemRangeChanged(0, this.mData.size());
        AppMethodBeat.o(15985);
    }

    public void setCanCreate(boolean canCreate) {
        this.mCanCreate = canCreate;
    }

    public void setCanCreateMore(boolean canCreateMore) {
        this.mCanCreateMore = canCreateMore;
    }

    /**
     * A null list throws at size(). The footer is hidden only when the list holds exactly one item
     * and its type is 103.
     */
    public void setData(List<QDRecomBookListMineTabItem> data) {
        AppMethodBeat.i(15940);
        this.mData = data;
        if (this.mData.size() != 1 || this.mData.get(0).mType != 103) {
            this.isShowFootView = true;
        } else {
            this.isShowFootView = false;
        }
        notifyDataSetChanged();
        AppMethodBeat.o(15940);
    }

    public void setOprateListener(AttentionActionPresenter listener) {
        this.oprateListener = listener;
    }

    public void setViewOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }
}
