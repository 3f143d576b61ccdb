/*
 * Lists notice items in a RecyclerView and lets each row report back when it has been marked as
 * reminded. Every row uses a GodNoticeViewHolder that calls this adapter's onChange with the
 * notice id and row position. The adapter then updates the stored item and redraws the list.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.GodNoticeItem;
import com.jaltelio.QDReader.ui.viewholder.GodNoticeViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class GodBooksNoticeAdapter extends QDRecyclerViewAdapter implements GodNoticeViewHolder.NoticeChangeListener {
    private ArrayList<GodNoticeItem> mData;
    public String mPosition = null;

    public GodBooksNoticeAdapter(Context context) {
        super(context);
        AppMethodBeat.i(13391);
        // Starting with an empty list lets getContentItemCount return 0 before setData is called.
        this.mData = new ArrayList<>();
        AppMethodBeat.o(13391);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13399);
        int size = this.mData.size();
        AppMethodBeat.o(13399);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13447);
        GodNoticeItem item = getNoticeItem(position);
        AppMethodBeat.o(13447);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13421);
        // The early return repeats AppMethodBeat.o so that each entry mark still gets its exit
        // mark.
        GodNoticeItem item = getNoticeItem(position);
        if (item == null) {
            AppMethodBeat.o(13421);
            return;
        }
        GodNoticeViewHolder godNoticeVh = (GodNoticeViewHolder) holder;
        // Listener, position and item are all set before bindView, so the holder binds and reports
        // with this row's values.
        godNoticeVh.setChangeListener(this);
        godNoticeVh.setPosition(position);
        godNoticeVh.setNoticeItem(item);
        godNoticeVh.bindView();

        AppMethodBeat.o(13421);
    }

    @Override
    public void onChange(long noticeId, int position) {
        AppMethodBeat.i(13441);
        try {
            GodNoticeItem item = this.mData.get(position);
            // The id is checked against the item at that position, so a position that now holds
            // another notice is left unchanged.
            if (item != null && item.NoticeId == noticeId) {
                item.isReminded = 1;
            }
            // The whole list is redrawn even when no item matched; an out-of-range position throws
            // from get, and the exception is caught and logged.
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(13441);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13405);
        View inflate = this.mInflater.inflate(R.layout.god_forenotice_item_view, parent, false);
        GodNoticeViewHolder vh = new GodNoticeViewHolder(inflate);
        AppMethodBeat.o(13405);
        return vh;
    }

    public void setData(ArrayList<GodNoticeItem> dataArrayList) {
        // A null argument keeps the previous list, and no refresh is triggered here.
        if (dataArrayList != null) {
            this.mData = dataArrayList;
        }
    }

    public GodNoticeItem getNoticeItem(int index) {
        AppMethodBeat.i(13426);
        GodNoticeItem godNoticeItem = mData == null ? null : mData.get(index);
        AppMethodBeat.o(13426);
        return godNoticeItem;
    }
}
