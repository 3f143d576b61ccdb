/*
 * Feeds a nested list of comic books, with the layout chosen by a column count. The constructor
 * and updateData store the list, the column count, the source value and an item id.
 * onCreateContentItemViewHolder picks the row layout from the column count and hands each
 * ComicBookViewHolder the whole list along with those settings. onBindContentItemViewHolder passes
 * only the position and column count, then writes the position back onto the item. updateData does
 * not refresh, so the caller must notify the adapter after changing data.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.ui.viewholder.comic.ComicBookViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class ComicSquareInnerRvAdapter extends QDRecyclerViewAdapter {

    private ArrayList<ComicBookItem> mComicBookItems;
    /**
     * A value of 2 or 3 selects the cover-grid layout; any other value selects the list layout.
     */
    private int mColumnNum;
    private int mFrom;
    private long mItemId;

    public ComicSquareInnerRvAdapter(Context ctx, ArrayList<ComicBookItem> comicBookItems, int columnNum, int from, long itemId) {
        super(ctx);
        AppMethodBeat.i(15100);
        this.updateData(comicBookItems,columnNum,from,itemId);
        AppMethodBeat.o(15100);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(15112);
        int count = 0;
        if(mComicBookItems != null){
            count = mComicBookItems.size();
        }
        AppMethodBeat.o(15112);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(15152);
        ComicBookItem comicBookItem = getComicBookItem(position);
        AppMethodBeat.o(15152);
        return comicBookItem;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(15142);
        ComicBookViewHolder comicBookViewHolder = (ComicBookViewHolder) holder;
        // The item argument is null; the holder received the full list at creation, and here it
        // gets only the position and column count.
        comicBookViewHolder.bindData(null,position,mColumnNum);
        comicBookViewHolder.bindView();

        ComicBookItem comicBookItem = getComicBookItem(position);
        if(comicBookItem == null){
            AppMethodBeat.o(15142);
            return;
        }
        // The row position is stored on the item's Pos field after the holder has been bound.
        comicBookItem.Pos = position;
        AppMethodBeat.o(15142);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15129);
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view ;
        // Two columns and three columns inflate the same layout.
        if(mColumnNum == 2){
            view = inflater.inflate(R.layout.item_comic_item_34, parent, false);
        }else if(mColumnNum == 3){
            view = inflater.inflate(R.layout.item_comic_item_34, parent, false);
        }else{
            view = inflater.inflate(R.layout.view_comic_item_list, parent, false);
        }
        // Passes the list, column count, source and item id as they are when the holder is
        // created, with an empty string as the last argument.
        holder = new ComicBookViewHolder(ctx,view,mComicBookItems,mColumnNum,mFrom,mItemId,"");
        AppMethodBeat.o(15129);
        return holder;
    }

    public void updateData(ArrayList<ComicBookItem> comicBookItems, int column, int from,long itemId){
        // Plain field assignments with no notify call; the constructor relies on this method to
        // set its state.
        mComicBookItems = comicBookItems;
        mColumnNum = column;
        mFrom = from;
        mItemId = itemId;
    }

    public ComicBookItem getComicBookItem(int pos) {
        AppMethodBeat.i(15149);
        ComicBookItem comicBookItem = null;
        // A null or empty list gives null. A non-empty list with an out-of-range pos throws from
        // ArrayList.get.
        if(mComicBookItems != null && !mComicBookItems.isEmpty()){
            comicBookItem = mComicBookItems.get(pos);
        }
        AppMethodBeat.o(15149);
        return comicBookItem;
    }
}
