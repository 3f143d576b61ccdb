/*
 * Feeds a RecyclerView with book-list label rows. Each row gets a grid or a single-line layout
 * from its item's showType, and every bound row also receives the shared listId and this adapter.
 * Call setData and setListId before binding; neither of them notifies the view. Each traced method
 * pairs AppMethodBeat.i and AppMethodBeat.o with the same number on every return path.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookListLabelShowItem;
import com.jaltelio.QDReader.ui.viewholder.booklist.LabelGridViewHolder;
import com.jaltelio.QDReader.ui.viewholder.booklist.LabelLineViewHolder;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookListLabelAdapter extends QDRecyclerViewAdapter {
    /**
     * Only 1 and 2 get a dedicated layout in onCreateContentItemViewHolder; any other type, 3
     * included, gets an empty placeholder View.
     */
    public static int HONOR_VIEW = 1;
    public static int CATEGORY_VIEW = 2;
    public static int SECT_VIEW = 3;
    private ArrayList<BookListLabelShowItem> list;
    /**
     * Kept within 1 to 3 by setListId and passed to every bind call.
     */
    int listId = 1;

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(14982);
        // A missing list or an out-of-range position yields type 0, which falls through to the
        // empty placeholder holder.
        if (list == null || position < 0 || position >= list.size()) {
            AppMethodBeat.o(14982);
            return 0;
        }
        int showType = list.get(position).showType;
        AppMethodBeat.o(14982);
        return showType;
    }

    public BookListLabelAdapter(final Context context) {
        super(context);
        AppMethodBeat.i(14960);
        setClickType(1);
        this.setItemClicked(false);
        AppMethodBeat.o(14960);
    }

    /**
     * A null argument leaves an empty list rather than null. A non-null one is stored as the same
     * reference, so later changes to it show up here.
     */
    public void setData(final ArrayList<BookListLabelShowItem> itemList) {
        AppMethodBeat.i(14967);
        this.list = new ArrayList();
        if (itemList != null) {
            this.list = itemList;
        }
        AppMethodBeat.o(14967);
    }

    public void setListId(int stid) {
        // Clamps out-of-range ids: 0 becomes 1, 5 becomes 3, and 2 stays 2.
        if (stid < 1) {
            this.listId = 1;
        } else if (stid > 3) {
            this.listId = 3;
        } else this.listId = stid;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14989);
        int size;
        if (list == null || list.size() <= 0) {
            size = 0;
        } else {
            size = list.size();
        }
        AppMethodBeat.o(14989);
        return size;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15002);
        // 2: category grid, 1: honor line
        if (viewType == 2) {
            final View view = mInflater.inflate(R.layout.book_list_label_in_grid_layout, parent, false);
            LabelGridViewHolder viewHolder = new LabelGridViewHolder(view);
            AppMethodBeat.o(15002);
            return viewHolder;
        } else if (viewType == 1) {
            final View view = mInflater.inflate(R.layout.book_list_label_in_line_layout, parent, false);
            LabelLineViewHolder viewHolder = new LabelLineViewHolder(view);
            AppMethodBeat.o(15002);
            return viewHolder;
        } else {
            // Unknown types still need a holder, so a bare View with no content stands in.
            BaseViewHolder viewHolder = new BaseViewHolder(new View(ctx));
            AppMethodBeat.o(15002);
            return viewHolder;
        }
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(15026);
        if (holder == null) {
            AppMethodBeat.o(15026);
            return;
        }

        if (holder instanceof LabelGridViewHolder) {
            LabelGridViewHolder labelViewHolder = (LabelGridViewHolder) holder;
            if (list != null && list.size() > 0) {
                // Grid rows bind the whole item, while line rows below bind only its
                // itemShowInline part.
                labelViewHolder.bind(getItem(position), listId,this);
            }
        }
        if (holder instanceof LabelLineViewHolder) {
            LabelLineViewHolder labelViewHolder = (LabelLineViewHolder) holder;
            if (list != null && list.size() > 0) {
                labelViewHolder.bind(getItem(position).itemShowInline, listId,this);
            }
        }
        AppMethodBeat.o(15026);
    }

    @Override
    public BookListLabelShowItem getItem(int position) {
        AppMethodBeat.i(15034);
        // Returns null only when no list is set; an out-of-range position throws from
        // ArrayList.get.
        BookListLabelShowItem item = list == null ? null : list.get(position);
        AppMethodBeat.o(15034);
        return item;
    }
}
