/*
 * Shows up to four rows for a role from a single RoleHonorInfo: broker, assistant and fans grids,
 * followed by a tail text row. setData turns the info into a map from position to row type and
 * skips any section that is missing. The item count, the view-type lookup, holder creation and
 * binding all read that map, so setData has to run again whenever the info changes.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.role.RoleHonorInfo;
import com.jaltelio.QDReader.ui.viewholder.role.RoleHonorGridViewHolder;
import com.jaltelio.QDReader.ui.viewholder.role.TailViewHolder;

public class RoleHonorAdapter extends QDRecyclerViewAdapter {

    /**
     * These codes are also the RecyclerView view types, and TYPE_UNKNOWN is the fallback for any
     * position that is not in the map.
     */
    private static final int TYPE_BROKER = 0;
    private static final int TYPE_ASSISTANT = 1;
    private static final int TYPE_FANS = 2;
    private static final int TYPE_TAIL = 3;
    private static final int TYPE_UNKNOWN = 10;

    /**
     * Maps each position to its row type, and setData fills it without gaps starting from 0.
     */
    private SparseIntArray mTypeMap;
    private RoleHonorInfo mRoleHonorInfo;
    private RoleHonorGridViewHolder.ItemClickListener mItemClickListener;
    /**
     * Equal to the number of entries that setData puts into mTypeMap.
     */
    private int mItemCount;

    public RoleHonorAdapter(Context ctx) {
        super(ctx);
        mTypeMap = new SparseIntArray();
    }

    @Override
    protected int getContentItemCount() {
        return mItemCount;
    }

    @Override
    protected int getContentItemViewType(int position) {
        return mTypeMap.get(position, TYPE_UNKNOWN);
    }

    @Override
    public Object getItem(int position) {
        return getRoleHonorInfo(position);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The three grid types share one holder class and differ only in which section and
            // bind method they use. An unmapped position matches no case and binds nothing.
            switch (getContentItemViewType(position)) {
                case TYPE_ASSISTANT:
                    RoleHonorGridViewHolder assistantHolder = (RoleHonorGridViewHolder) holder;
                    assistantHolder.bindAssistantInfo(mRoleHonorInfo.getAssistantInfo(), mItemClickListener);
                    break;
                case TYPE_BROKER:
                    RoleHonorGridViewHolder brokerHolder = (RoleHonorGridViewHolder) holder;
                    brokerHolder.bindBrokerInfo(mRoleHonorInfo.getBrokerInfo(), mItemClickListener);
                    break;
                case TYPE_FANS:
                    RoleHonorGridViewHolder fansHolder = (RoleHonorGridViewHolder) holder;
                    fansHolder.bindFansInfo(mRoleHonorInfo.getFansInfo(), mItemClickListener);
                    break;
                case TYPE_TAIL:
                    TailViewHolder tailViewHolder = (TailViewHolder) holder;
                    tailViewHolder.setTailText(mRoleHonorInfo.getTailDesc());
                    break;
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Only the tail row has its own layout, and every other type, including TYPE_UNKNOWN, uses
        // the grid layout.
        if (viewType == TYPE_TAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_role_honor_tail, parent, false);
            return new TailViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_role_honor_grid, parent, false);
            return new RoleHonorGridViewHolder(view);
        }
    }

    public void setData(RoleHonorInfo roleHonorInfo) {
        mRoleHonorInfo = roleHonorInfo;
        // The map is rebuilt from scratch so that positions never keep types from older data.
        mTypeMap.clear();
        if (mRoleHonorInfo != null) {
            // Sections are added in a fixed order, and each one takes the next free position. For
            // example, with no broker, an assistant, fans and a blank tail, the assistant is at 0,
            // the fans are at 1 and the count is 2.
            mItemCount = 0;
            if (mRoleHonorInfo.getBrokerInfo() != null) {
                mTypeMap.put(mItemCount++, TYPE_BROKER);
            }

            if (mRoleHonorInfo.getAssistantInfo() != null) {
                mTypeMap.put(mItemCount++, TYPE_ASSISTANT);
            }

            if (mRoleHonorInfo.getFansInfo() != null) {
                mTypeMap.put(mItemCount++, TYPE_FANS);
            }

            if (!StringUtils2.isBlank(mRoleHonorInfo.getTailDesc())) {
                mTypeMap.put(mItemCount++, TYPE_TAIL);
            }
        } else {
            mItemCount = 0;
        }
        // A single full refresh covers any change in the count or the order of rows.
        notifyDataSetChanged();
    }

    public void setItemClickListener(RoleHonorGridViewHolder.ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public RoleHonorInfo getRoleHonorInfo(int position) {
        // The position is not used, and every row gets the same info object.
        return mRoleHonorInfo;
    }
}
