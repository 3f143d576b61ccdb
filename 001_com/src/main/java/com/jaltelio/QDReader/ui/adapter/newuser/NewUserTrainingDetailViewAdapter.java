/*
 * Shows a mixed list of new-user training detail items, each drawn by a holder chosen from the
 * item's type. getContentItemViewType reads the type from the item, onCreateContentItemViewHolder
 * maps it to a layout and holder class, and onBindContentItemViewHolder hands the item and a
 * last-row flag to any NewUserTrainingDetailBaseViewHolder. The unreceived-gift and task holders
 * get this adapter as their OnDataChangedListener, so a change they report reaches onDataChanged
 * and redraws the whole list. setData only swaps the list reference.
 */
package com.jaltelio.QDReader.ui.adapter.newuser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.newuser.training.NewUserTrainingDetailAdvItemViewHolder;
import com.jaltelio.QDReader.ui.viewholder.newuser.training.NewUserTrainingDetailAdvTitleViewHolder;
import com.jaltelio.QDReader.ui.viewholder.newuser.training.NewUserTrainingDetailBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.newuser.training.NewUserTrainingDetailGiftOverViewHolder;
import com.jaltelio.QDReader.ui.viewholder.newuser.training.NewUserTrainingDetailGiftReceivedViewHolder;
import com.jaltelio.QDReader.ui.viewholder.newuser.training.NewUserTrainingDetailGiftUnreceivedViewHolder;
import com.jaltelio.QDReader.ui.viewholder.newuser.training.NewUserTrainingDetailTaskViewHolder;
import com.jaltelio.QDReader.ui.viewholder.newuser.training.NewUserTrainingDetailWelfareForecastViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class NewUserTrainingDetailViewAdapter extends QDRecyclerViewAdapter implements NewUserTrainingDetailBaseViewHolder.OnDataChangedListener {
    /**
     * Used by reference as passed to setData, and null means empty; each item's getType value
     * decides which row layout it gets.
     */
    private ArrayList<NewUserTrainingDetailBaseItem> dataList;

    public NewUserTrainingDetailViewAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14229);
        int size = dataList == null ? 0 : dataList.size();
        AppMethodBeat.o(14229);
        return size;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(14236);
        // An out-of-range position yields -1, which matches none of the known types, so creation
        // for it falls through to the empty placeholder view.
        if(position < 0 || position >= getContentItemCount()) {
            AppMethodBeat.o(14236);
            return -1;
        }
        // For example, an item whose getType returns 5 gets view type 5 and therefore a
        // received-gift row.
        int type = dataList.get(position).getType();
        AppMethodBeat.o(14236);
        return type;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14303);
        // Delegates to getDetailItem, so an out-of-range position gives null rather than an
        // exception.
        Object object = getDetailItem(position);
        AppMethodBeat.o(14303);
        return object;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(14288);
        // Binding is skipped for any holder that is not a NewUserTrainingDetailBaseViewHolder.
        if (viewHolder instanceof NewUserTrainingDetailBaseViewHolder) {
            NewUserTrainingDetailBaseViewHolder holder = (NewUserTrainingDetailBaseViewHolder) viewHolder;
            // The flag is true only at getContentItemCount() - 1; with a single item, position 0
            // is both the first and the last row.
            holder.bindView(getDetailItem(position), position == getContentItemCount() - 1);
        }
        AppMethodBeat.o(14288);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14280);
        // view types are the values returned by NewUserTrainingDetailBaseItem.getType()
        if (viewType == 0) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the view, and the RecyclerView attaches the row itself.
            View itemView = mInflater.inflate(R.layout.newusertrainingdetail_gift_layout_unreceived, parent, false);
            // Only this holder and the type 1 task holder receive the adapter as a listener, so
            // only these two row kinds can trigger a full redraw.
            NewUserTrainingDetailGiftUnreceivedViewHolder holder = new NewUserTrainingDetailGiftUnreceivedViewHolder(itemView, this);
            AppMethodBeat.o(14280);
            return holder;
        }
        if (viewType == 5) {
            View itemView = mInflater.inflate(R.layout.newusertrainingdetail_gift_layout_received, parent, false);
            // The received, over, forecast and both common holders get no listener and cannot ask
            // the adapter to redraw.
            NewUserTrainingDetailGiftReceivedViewHolder holder = new NewUserTrainingDetailGiftReceivedViewHolder(itemView);
            AppMethodBeat.o(14280);
            return holder;
        }
        if (viewType == 6) {
            View itemView = mInflater.inflate(R.layout.newusertrainingdetail_gift_layout_over, parent, false);
            NewUserTrainingDetailGiftOverViewHolder holder = new NewUserTrainingDetailGiftOverViewHolder(itemView);
            AppMethodBeat.o(14280);
            return holder;
        }
        if (viewType == 2) {
            View itemView = mInflater.inflate(R.layout.newusertrainingdetail_welfare_forecast_layout, parent, false);
            NewUserTrainingDetailWelfareForecastViewHolder holder = new NewUserTrainingDetailWelfareForecastViewHolder(itemView);
            AppMethodBeat.o(14280);
            return holder;
        }
        if (viewType == 1) {
            View itemView = mInflater.inflate(R.layout.newusertrainingdetail_task_layout, parent, false);
            NewUserTrainingDetailTaskViewHolder holder = new NewUserTrainingDetailTaskViewHolder(itemView, this);
            AppMethodBeat.o(14280);
            return holder;
        }
        // Types 22 and 23 use the shared common header and entrance layouts.
        if (viewType == 22) {
            View itemView = mInflater.inflate(R.layout.newusertrainingdetail_common_header_layout, parent, false);
            NewUserTrainingDetailAdvTitleViewHolder holder = new NewUserTrainingDetailAdvTitleViewHolder(itemView);
            AppMethodBeat.o(14280);
            return holder;
        }
        if (viewType == 23) {
            View itemView = mInflater.inflate(R.layout.newusertrainingdetail_common_entrance_layout, parent, false);
            NewUserTrainingDetailAdvItemViewHolder holder = new NewUserTrainingDetailAdvItemViewHolder(itemView);
            AppMethodBeat.o(14280);
            return holder;
        }
        // Any other type, including -1 from an out-of-range position, gets an empty View wrapped
        // in BaseViewHolder, so creation returns a holder for every type.
        View itemView = new View(ctx);
        BaseViewHolder holder = new BaseViewHolder(itemView);
        AppMethodBeat.o(14280);
        return holder;
    }

    @Override
    public void onDataChanged() {
        AppMethodBeat.i(14295);
        notifyDataSetChanged();
        AppMethodBeat.o(14295);
    }

    /**
     * Swaps only the list reference; rows refresh when onDataChanged or another notification runs.
     */
    public void setData(ArrayList<NewUserTrainingDetailBaseItem> data) {
        dataList = data;
    }

    public NewUserTrainingDetailBaseItem getDetailItem(int position) {
        AppMethodBeat.i(14245);
        // With 2 items, positions 0 and 1 return items and anything else returns null; a null list
        // never reaches dataList.get because its count is 0.
        if(position > -1 && position < getContentItemCount()) {
            NewUserTrainingDetailBaseItem item = dataList.get(position);
            AppMethodBeat.o(14245);
            return item;
        }
        AppMethodBeat.o(14245);
        return null;
    }

}
