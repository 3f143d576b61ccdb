/*
 * Builds a list with at most one ad header row, followed by one row per recommended book-list
 * item. The header exists only once an action item has been set. None of the setters notify the
 * adapter, so callers must refresh it after changing data. At bind time each item is given its
 * position and the group name, and the row holder gets the tag id and group id before it binds the
 * item.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.QDRecomActionItem;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.ui.viewholder.booklist.RecomBookListSimpleViewHolder;
import com.jaltelio.QDReader.ui.viewholder.booklist.SquareAdViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class RecomBookListSimpleAdapter extends QDRecyclerViewAdapter {
    private static final String TAG = "RecomBookList";
    /**
     * When non-null the adapter reports exactly one header row; when null, no header row.
     */
    private QDRecomActionItem actionItem;
    private String groupName;
    private String mBeBoundTo;
    private List<RecomBookListSimpleItem> mItemList;
    private int mTagId;
    private int mGroupId;

    /**
     * Defaults to true, so each row's creator footer is visible unless setCreateShowType(false) is
     * called.
     */
    private boolean isShowCreator = true;

    public RecomBookListSimpleAdapter(Context context) {
        // Delegates with an empty bound-to value, which is then handed to every content holder.
        this(context, "");
    }

    public RecomBookListSimpleAdapter(Context context, String beBoundTo) {
        super(context);
        mBeBoundTo = beBoundTo;
    }
    /**
     * Also stores the tag id, which binding passes to each holder as its top spacing.
     */
    public RecomBookListSimpleAdapter(Context context, String beBoundTo, int tagId) {
        super(context);
        mBeBoundTo = beBoundTo;
        mTagId = tagId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15009);
        View view = mInflater.inflate(R.layout.v7_recom_booklist_sqaure_header, parent, false);
        SquareAdViewHolder viewHolder = new SquareAdViewHolder(parent.getContext(), view);
        AppMethodBeat.o(15009);
        return viewHolder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(15031);
        SquareAdViewHolder holder = (SquareAdViewHolder)viewHolder;
        // The header row exists whenever actionItem is set, but the holder only receives data when
        // the ad list is non-empty; otherwise the inflated header stays unbound.
        if (actionItem != null && actionItem.mAds != null && actionItem.mAds.size() != 0) {
            holder.setActionItem(actionItem);
            if (actionItem.mAds.size() >= 1 || actionItem.mAds.size() >= 2) {
                holder.updateAdLayout();
                holder.bindView();
            }
        }
        AppMethodBeat.o(15031);
    }

    @Override
    public int getHeaderItemCount() {
        return actionItem == null ? 0 : 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15068);
        View view = mInflater.inflate(R.layout.recom_book_list_simple_layout, parent, false);
        RecomBookListSimpleViewHolder viewHolder = new RecomBookListSimpleViewHolder(view, mBeBoundTo);
        AppMethodBeat.o(15068);
        return viewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(15083);
        RecomBookListSimpleViewHolder holder = (RecomBookListSimpleViewHolder)viewHolder;
        // getContentItem returns a fresh blank item instead of null for out-of-range positions, so
        // a row is still bound there.
        RecomBookListSimpleItem item = getContentItem(position);
        if (item != null) {
            // These setters change the item objects held in the list given to setData, not copies.
            item.setPos(position);
            item.setGroupName(groupName);

            // The tag id goes in as top spacing and the group id as the holder's position, in that
            // order before bindItem.
            holder.setTopSpacing(mTagId);
            holder.setPosition(mGroupId);
            holder.bindItem(item);
            holder.setFooterVisible(isShowCreator);
        }
        AppMethodBeat.o(15083);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(15048);
        int count = mItemList == null ? 0 : mItemList.size();
        AppMethodBeat.o(15048);
        return count;
    }

    protected RecomBookListSimpleItem getContentItem(int position) {
        AppMethodBeat.i(15057);
        // With a list of 3 items, positions -1 and 3 both take this branch and get an empty item,
        // as does any position when no list is set.
        if (mItemList == null || position <= -1 || position >= mItemList.size()) {
            RecomBookListSimpleItem emptyItem = new RecomBookListSimpleItem();
            AppMethodBeat.o(15057);
            return emptyItem;
        }
        RecomBookListSimpleItem item = mItemList.get(position);
        AppMethodBeat.o(15057);
        return item;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(15111);
        RecomBookListSimpleItem item = getBookListItem(position);
        AppMethodBeat.o(15111);
        return item;
    }

    public RecomBookListSimpleItem getBookListItem(int position) {
        AppMethodBeat.i(15041);
        // Unlike getContentItem this indexes the list directly, so position must lie between 0 and
        // size minus 1 whenever a list is set.
        RecomBookListSimpleItem item = mItemList == null ? null : mItemList.get(position);
        AppMethodBeat.o(15041);
        return item;
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    /**
     * Keeps the caller's list reference and does not notify; changes made to that list later show
     * up on the next bind.
     */
    public void setData(List<RecomBookListSimpleItem> datas) {
        mItemList = datas;
    }

    public void setTagId(int tagId) {
        mTagId = tagId;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setActionData(QDRecomActionItem data) {
        this.actionItem = data;
    }

    public void setCreateShowType(boolean isShowCreator) {
        this.isShowCreator = isShowCreator;
    }
}
