/*
 * Shows last week's book lists as simple recommendation rows, one RecomBookListViewHolder per
 * BookListLastWeekDetailItem. The type field gates everything: only BOOK_LIST, the default, yields
 * rows. Any other value makes the count zero and the created holder an empty View. The listId set
 * by setListId reaches each bound row together with its position.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookListLastWeekDetailItem;
import com.jaltelio.QDReader.ui.viewholder.booklist.RecomBookListViewHolder;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class BookListLastWeekDetailAdapter extends QDRecyclerViewAdapter {
    public static int BOOK_LIST = 0;
    /**
     * Starts as BOOK_LIST, so rows show without calling setType.
     */
    private int type = BOOK_LIST;
    private int listId = 0;
    private List<BookListLastWeekDetailItem> bookListLastWeekDetailList;

    public BookListLastWeekDetailAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * A null argument leaves an empty list. Otherwise the given list is kept as the same
     * reference, and no refresh is triggered here.
     */
    public void setDataBookList(ArrayList<BookListLastWeekDetailItem> bookItems) {
        AppMethodBeat.i(13282);
        bookListLastWeekDetailList = new ArrayList<>();
        if (bookItems != null) this.bookListLastWeekDetailList = bookItems;
        AppMethodBeat.o(13282);
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13293);
        int size;
        // The count depends on type as well as on the list, so setType with any value other than 0
        // hides all rows even when data is present.
        if (type == BOOK_LIST && bookListLastWeekDetailList != null) {
            size = bookListLastWeekDetailList.size();
        } else {
            size = 0;
        }
        AppMethodBeat.o(13293);
        return size;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13300);
        if (type == BOOK_LIST) {
            final View view = mInflater.inflate(R.layout.recom_book_list_simple_layout, parent, false);
            RecomBookListViewHolder viewHolder = new RecomBookListViewHolder(view);
            AppMethodBeat.o(13300);
            return viewHolder;
        } else {
            BaseViewHolder viewHolder = new BaseViewHolder(new View(ctx));
            AppMethodBeat.o(13300);
            return viewHolder;
        }
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13309);
        if (holder == null) {
            AppMethodBeat.o(13309);
            return;
        }
        if (holder instanceof RecomBookListViewHolder) {
            RecomBookListViewHolder bookListViewHolder = (RecomBookListViewHolder) holder;
            if (bookListLastWeekDetailList != null && bookListLastWeekDetailList.size() > 0) {
                // Binds the item at this position and also passes the position itself and listId.
                bookListViewHolder.bind(bookListLastWeekDetailList.get(position), position, listId);
            }
        }
        AppMethodBeat.o(13309);
    }

    @Override
    public BookListLastWeekDetailItem getItem(int position) {
        AppMethodBeat.i(13313);
        // Null only when no list is set; with a list, an out-of-range position throws from
        // List.get.
        BookListLastWeekDetailItem item = bookListLastWeekDetailList != null ? bookListLastWeekDetailList.get(position) : null;
        AppMethodBeat.o(13313);
        return item;
    }

    /**
     * Changing type does not notify the view, so the caller must refresh afterwards for the new
     * count to apply.
     */
    public void setType(int type) {
        this.type = type;
    }
}
