/*
 * Shows a role's tags as rows drawn by RoleTagViewHolder, optionally topped by a header row that
 * opens the tag creation screen for this role. The header appears only when setData was given a
 * positive user count. When present, it shifts every tag's adapter position by one, which remove
 * takes into account. setData stores the list and count without a refresh, and remove updates the
 * list, the shifted rows and the bus in one step.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.RoleTagCreateActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class RoleTagListAdapter extends QDRecyclerViewAdapter {

    /**
     * Set once in the constructor and passed to the create screen when the header is tapped.
     */
    private long mRoleId;
    private BaseActivity mActivity;
    private List<RoleTagItem> mRoleTagItems;
    /**
     * Only its sign matters here: a value above zero adds the header.
     */
    private int mUserCount;

    public RoleTagListAdapter(Context context,long roleId) {
        super(context);
        AppMethodBeat.i(14425);
        this.mRoleId = roleId;
        // The cast requires a BaseActivity context and throws for any other type.
        this.mActivity = (BaseActivity) context;
        AppMethodBeat.o(14425);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14458);
        int count = mRoleTagItems != null ? mRoleTagItems.size() : 0;
        AppMethodBeat.o(14458);
        return count;
    }

    @Override
    public int getHeaderItemCount() {
        // A user count of 0 or below hides the header, while a count such as 3 shows one header
        // row.
        return mUserCount > 0?1:0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14481);
        View view = mInflater.inflate(R.layout.item_role_tag_create, parent, false);
        CreateHeaderHolder holder = new CreateHeaderHolder(view);
        AppMethodBeat.o(14481);
        return holder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14499);
        ((CreateHeaderHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(15174);
                RoleTagCreateActivity.start(mActivity,mRoleId);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(15174);
            }
        });
        AppMethodBeat.o(14499);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14471);
        RoleTagViewHolder viewHolder = new RoleTagViewHolder(mActivity
                ,mInflater.inflate(R.layout.item_role_tag, parent, false),this);
        AppMethodBeat.o(14471);
        return viewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14488);
        ((RoleTagViewHolder)holder).bindData(mRoleTagItems.get(position),position);
        AppMethodBeat.o(14488);
    }

    public void remove(int position) {
        AppMethodBeat.i(14449);
        if (position > -1 && position < getContentItemCount()) {
            try {
                // The content index plus the header count gives the adapter position, so with a
                // header, tag 0 is adapter row 1.
                notifyItemRemoved(position + getHeaderItemCount());
                mRoleTagItems.remove(position);
                // The range starts after the header so that only tag rows rebind with their new
                // indexes. For example, removing one of 5 tags under a header rebinds 4 rows
                // starting at position 1.
                notifyItemRangeChanged(getHeaderItemCount(),mRoleTagItems.size());
                // Posts the same bus event as the create screen's removal; any failure in these
                // steps is logged and swallowed.
                BusHolder.getBus().post(new TextHolder(2));
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        }
        AppMethodBeat.o(14449);
    }

    public void setData(List<RoleTagItem> items,int userCount) {
        mRoleTagItems = items;
        mUserCount = userCount;
    }

    public RoleTagItem getTypedItem(int position) {
        AppMethodBeat.i(14507);
        RoleTagItem item = mRoleTagItems != null ? mRoleTagItems.get(position) : null;
        AppMethodBeat.o(14507);
        return item;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14512);
        RoleTagItem item = getTypedItem(position);
        AppMethodBeat.o(14512);
        return item;
    }

    /**
     * Holds no views of its own, because the click is set on itemView in
     * onBindHeaderItemViewHolder.
     */
    static class CreateHeaderHolder extends RecyclerView.ViewHolder {

        public CreateHeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
