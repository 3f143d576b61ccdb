/*
 * Feeds a list of training welfare items into NewUserTrainingWelfareViewHolder rows. The caller
 * sets the list with setData and a click listener with setItemClicked. Binding passes each item,
 * its position and whether it is the last row to the holder, together with the listener. getItem
 * and binding both go through getWelfareItem, which returns null for a position outside the list
 * instead of throwing.
 */
package com.jaltelio.QDReader.ui.adapter.newuser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingWelfareItem;
import com.jaltelio.QDReader.ui.viewholder.newuser.training.NewUserTrainingWelfareViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class NewUserHorizontalAdapter extends QDRecyclerViewAdapter {
    private ArrayList<NewUserTrainingWelfareItem> dataList;
    private NewUserTrainingWelfareViewHolder.OnWelfareClickListener mItemClickedListener;



    public NewUserHorizontalAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14240);
        // A null list yields 0, which also makes getWelfareItem return null for every position.
        int size = dataList == null ? 0 : dataList.size();
        AppMethodBeat.o(14240);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14278);
        Object object = getWelfareItem(position);
        AppMethodBeat.o(14278);
        return object;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(14269);
        // Holders of any other type are left untouched.
        if (viewHolder instanceof NewUserTrainingWelfareViewHolder) {
            NewUserTrainingWelfareViewHolder holder = (NewUserTrainingWelfareViewHolder) viewHolder;
            // The last-row flag is true only at the final index; with 4 items, only position 3
            // gets true.
            holder.bindItem(getWelfareItem(position), position, position == getContentItemCount() - 1);
            // The listener is passed again on every bind, so a later setItemClicked call reaches
            // rows as they are rebound.
            holder.setClickListener(mItemClickedListener);
        }
        AppMethodBeat.o(14269);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14257);
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.newusertrainingdetail_task_welfare_item_layout, null);
        NewUserTrainingWelfareViewHolder viewHolder = new NewUserTrainingWelfareViewHolder(inflate);
        AppMethodBeat.o(14257);
        return viewHolder;
    }

    public void setData(ArrayList<NewUserTrainingWelfareItem> data) {
        dataList = data;
    }

    public void setItemClicked(NewUserTrainingWelfareViewHolder.OnWelfareClickListener l) {
        mItemClickedListener = l;
    }

    /**
     * Bounds-checked access that both getItem and binding use.
     */
    public NewUserTrainingWelfareItem getWelfareItem(int position) {
        AppMethodBeat.i(14247);
        // With 3 items, positions 0 to 2 return items, while -1 or 3 return null. A null list
        // gives a count of 0, so dataList is never read.
        if(position > -1 && position < getContentItemCount()) {
            NewUserTrainingWelfareItem item = dataList.get(position);
            AppMethodBeat.o(14247);
            return item;
        }
        AppMethodBeat.o(14247);
        return null;
    }
}
