/*
 * Shows browsing-history books in a RecyclerView with no header rows. Each BookShelfItem's
 * view-type enum decides whether a row is an empty-state placeholder or a history entry.
 * getContentItemViewType turns items into enum ordinals, onCreateContentItemViewHolder inflates
 * the matching layout, and onBindContentItemViewHolder fills display fields on the BookItem before
 * binding it. removeItem edits the held list in place and notifies the RecyclerView. The list
 * starts empty and setData swaps it by reference.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.ui.viewholder.SquareEntryViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BrowseHistoryViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.BookDisplayHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class BrowserHistoryAdapter extends QDRecyclerViewAdapter
{
    /**
     * Starts as an empty list so that counting rows works before setData is called.
     */
    private List<BookShelfItem> mBookShelfItems = new ArrayList<BookShelfItem>();
    QDSuperRefreshLayout recyclerView;

    public BrowserHistoryAdapter(Context context, QDSuperRefreshLayout recyclerView)
    {
        super(context);
        AppMethodBeat.i(15070);
        this.recyclerView = recyclerView;
        AppMethodBeat.o(15070);
    }

    @Override
    public int getHeaderItemCount()
    {
        // No header rows, so the two header hooks below return null and do nothing.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType)
    {
        return null;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {

    }

    @Override
    protected int getContentItemCount()
    {
        AppMethodBeat.i(15087);
        int size = mBookShelfItems.size();
        AppMethodBeat.o(15087);
        return size;
    }

    @Override
    protected int getContentItemViewType(int index)
    {
        AppMethodBeat.i(15081);
        BookShelfItem item = mBookShelfItems.get(index);
        // A null entry maps to 0, the ordinal of the first constant declared in BookViewType.
        int type = item != null ? item.getViewType().ordinal() : 0;
        AppMethodBeat.o(15081);
        return type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType)
    {
        AppMethodBeat.i(15102);
        // View types are compared by enum ordinal, so these branches must match the values
        // getContentItemViewType returns. Any other type yields a null holder.
        if (viewType == BookShelfItem.BookViewType.EMPTY.ordinal())
        {
            View view = mInflater.inflate(R.layout.qd_common_list_empty_layout, parent, false);
            SquareEntryViewHolder holder = new SquareEntryViewHolder(view, 2);
            AppMethodBeat.o(15102);
            return holder;
        } else if (viewType == BookShelfItem.BookViewType.ITEM.ordinal())
        {
            View view = mInflater.inflate(R.layout.item_browser_history_listview, parent, false);
            // The adapter itself is passed to the holder.
            BrowseHistoryViewHolder bookshelfViewHolder = new BrowseHistoryViewHolder(view, this);
            AppMethodBeat.o(15102);
            return bookshelfViewHolder;
        }

        AppMethodBeat.o(15102);
        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        AppMethodBeat.i(15123);
        // The type is worked out again from the data at this position, and only ITEM rows are
        // bound. EMPTY rows get no binding here.
        int type = getContentItemViewType(position);
        if (type == BookShelfItem.BookViewType.ITEM.ordinal())
        {
            BookShelfItem item = getItem(position);
            if (item == null)
            {
                AppMethodBeat.o(15123);
                return;
            }
            if (holder instanceof BrowseHistoryViewHolder)
            {
                BrowseHistoryViewHolder bookshelfViewHolder = (BrowseHistoryViewHolder) holder;
                // The row's root view carries its BookShelfItem as a tag.
                bookshelfViewHolder.getView().setTag(item);
                BookItem book = item.getBookItem();
                // Display fields are filled on the BookItem before bind so the holder reads the
                // prepared values.
                BookDisplayHelper.fillBookDisplayFields(ctx,book);

                // The flag is true only for the last row. For example, with 5 items it is true at
                // position 4 and false at positions 0 to 3.
                boolean showDivider = position == mBookShelfItems.size() - 1 ? true : false;
                bookshelfViewHolder.bind(book, position, showDivider);
            }

        }
        AppMethodBeat.o(15123);
    }

    /**
     * 从数据中移除Item
     */
    public void removeItem(int postion)
    {
        AppMethodBeat.i(15135);
        // Only the upper bound is checked, so the index must be non-negative or List.remove
        // throws.
        if (mBookShelfItems != null && postion < mBookShelfItems.size())
        {
            mBookShelfItems.remove(postion);
            // After the removal animation, every remaining row is marked changed. This lets
            // positions and the last-row flag be recomputed: removing the last of 5 rows makes
            // position 3 the new last row.
            notifyItemRemoved(postion);
            notifyItemRangeChanged(0, mBookShelfItems.size());
        }
        AppMethodBeat.o(15135);
    }

    public void setData(List<BookShelfItem> mBookShelfItems)
    {
        // The caller's list is stored, not copied, so removeItem also removes from the caller's
        // list.
        this.mBookShelfItems = mBookShelfItems;
    }

    @Override
    public BookShelfItem getItem(int index)
    {
        AppMethodBeat.i(15126);
        BookShelfItem item = null;
        // Null is returned only when the list is null; an out-of-range index throws from List.get.
        if (mBookShelfItems == null)
        {
            item = null;
        } else
        {
            item = mBookShelfItems.get(index);
        }
        AppMethodBeat.o(15126);
        return item;
    }


}
