/*
 * Lists book search results from a caller-supplied SearchItem list, one row each, every row bound
 * through a BookListViewHolder inflated from search_booklist_item. Before a row is bound, its item
 * is stamped with its position, the current keyword and the column "result", so the holder and the
 * tracker read the same values. Items with a positive Did also report a column exposure to
 * AutoTracker on each bind. setData and setKeyWord must be called before binding, and a null list
 * gives zero rows.
 */
package com.jaltelio.QDReader.ui.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.BookListViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class QDSearchBookListAdapter extends QDRecyclerViewAdapter {
    /**
     * Created once in the constructor from the given context and reused for every new row view.
     */
    LayoutInflater mInflater;
    /**
     * Null until setData is called. setData stores the caller's list itself rather than a copy.
     */
    private List<SearchItem> mData;
    /**
     * Copied onto each item and holder at bind time, so a new keyword only reaches rows bound
     * after it is set.
     */
    private String keyWord;

    public QDSearchBookListAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14078);
        this.mInflater = LayoutInflater.from(context);
        AppMethodBeat.o(14078);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14088);
        int size = this.mData != null ? this.mData.size() : 0;
        AppMethodBeat.o(14088);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14125);
        // Goes through getSearchItem, so a null list or a position at or past the end gives null
        // rather than throwing.
        SearchItem item = getSearchItem(position);
        AppMethodBeat.o(14125);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppMethodBeat.i(14114);
        BookListViewHolder bookListViewHolder = (BookListViewHolder) holder;
        SearchItem searchItem = getSearchItem(pos);
        // A null item skips both binding and tracking.
        if (searchItem != null) {
            // The item's fields are overwritten in place on every bind. The tracker call below
            // reads Pos and Col back from the item.
            searchItem.Pos = pos;
            searchItem.keyword = this.keyWord;
            searchItem.Col = "result";
            bookListViewHolder.setKeyword2(this.keyWord);
            bookListViewHolder.setSearchItem(searchItem);
            bookListViewHolder.bindView();
            // Only items with Did above zero are tracked. The numeric fields become strings, e.g.
            // Pos 3 becomes "3", and Spdt is always "16".
            if (searchItem.Did > 0L) {
                AutoTracker.trackColumn(new AutoTrackerItem.Builder().setPn("SearchResultContentFragment").setDt(String.valueOf(searchItem.Dt)).setDid(String.valueOf(searchItem.Did)).setSpdt("16").setSpdid(String.valueOf(searchItem.Spdid)).setCol(searchItem.Col).setAlgid(searchItem.AlgInfo).setKeyword(this.keyWord).setPos(String.valueOf(searchItem.Pos)).buildCol());
            }
        }
        AppMethodBeat.o(14114);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14106);
        View view = this.mInflater.inflate(R.layout.search_booklist_item, parent, false);
        BookListViewHolder bookListViewHolder = new BookListViewHolder(view);
        AppMethodBeat.o(14106);
        return bookListViewHolder;
    }

    public void setData(List<SearchItem> mData) {
        this.mData = mData;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public SearchItem getSearchItem(int position) {
        AppMethodBeat.i(14121);
        SearchItem searchItem = null;
        // Returns null when the list is null or the position is at or past its size, e.g. position
        // 5 in a 5-item list.
        if (!(this.mData == null || position >= this.mData.size())) {
            searchItem = this.mData.get(position);
        }
        AppMethodBeat.o(14121);
        return searchItem;
    }
}
