/*
 * Lists role tags on the tag creation screen, one row per RoleTagItem. All row drawing goes to
 * RoleTagViewHolder, which also receives this adapter. The adapter must be built with a
 * RoleTagCreateActivity as its context, because it casts the context and calls back into it when a
 * tag is removed. setData replaces the list without a refresh, while remove updates the activity,
 * the list, the rows and the event bus together.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;
import com.jaltelio.QDReader.ui.activity.RoleTagCreateActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class RoleTagCreateAdapter extends QDRecyclerViewAdapter {

    private RoleTagCreateActivity mActivity;
    private List<RoleTagItem> mRoleTagItems;

    public RoleTagCreateAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14580);
        // The cast throws ClassCastException for any other context, so this adapter works only
        // inside that activity.
        this.mActivity = (RoleTagCreateActivity) context;
        AppMethodBeat.o(14580);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14610);
        int count = mRoleTagItems != null ? mRoleTagItems.size() : 0;
        AppMethodBeat.o(14610);
        return count;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14618);
        RoleTagViewHolder viewHolder = new RoleTagViewHolder(mActivity
                ,mInflater.inflate(R.layout.item_role_tag, parent, false),this);
        AppMethodBeat.o(14618);
        return viewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14630);
        ((RoleTagViewHolder)holder).bindData(mRoleTagItems.get(position),position);
        AppMethodBeat.o(14630);
    }

    public void remove(int position) {
        AppMethodBeat.i(14604);
        // Checking against the current count skips negative and out-of-range positions, and also a
        // null list, whose count is 0.
        if (position > -1 && position < getContentItemCount()) {
            try {
                mActivity.notifySubTitle();
                notifyItemRemoved(position);
                mRoleTagItems.remove(position);
                // Every remaining row is rebound because the rows after the removed one now sit at
                // new positions, and bindData receives those positions.
                notifyItemRangeChanged(0,mRoleTagItems.size());
                // Posts a TextHolder(2) event on the shared bus after each removal so that
                // subscribers learn of it.
                BusHolder.getBus().post(new TextHolder(2));
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        }
        AppMethodBeat.o(14604);
    }

    public void setData(List<RoleTagItem> items) {
        mRoleTagItems = items;
    }

    public RoleTagItem getTypedItem(int position) {
        AppMethodBeat.i(14640);
        RoleTagItem item = mRoleTagItems != null ? mRoleTagItems.get(position) : null;
        AppMethodBeat.o(14640);
        return item;
    }


    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14645);
        RoleTagItem item = getTypedItem(position);
        AppMethodBeat.o(14645);
        return item;
    }
}
