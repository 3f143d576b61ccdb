/*
 * Lists fans through FansViewHolder, giving each row its 1-based rank and the current list type.
 * It reports zero header rows, so the header holder methods are present but have no rows to build.
 * setList and setListType only store values; the caller must trigger a redraw.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.repository.entity.FansItem;
import com.jaltelio.QDReader.ui.viewholder.FansViewHolder;

import java.util.List;

public class FansListAdapter extends QDRecyclerViewAdapter {
    private List<FansItem> mData;
    private Context mContext;
    /**
     * Copied into every holder at bind time, so a change applies to rows bound afterwards.
     */
    private int mListType;

    public FansListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getFansItem(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.divider_block_common, parent, false);
        return new SimpleViewHolder(root);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.fans_list_item, parent, false);
        return new FansViewHolder(root, mContext);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FansViewHolder fansViewHolder = (FansViewHolder)holder;
        FansItem item = getFansItem(position);
        fansViewHolder.setListType(mListType);
        // position + 1 makes the first row rank 1.
        fansViewHolder.bindData(position + 1, item);
    }

    /**
     * Stored by reference and without notifying the list.
     */
    public void setList(List<FansItem> data) {
        mData = data;
    }

    public void setListType(int type) {
        mListType = type;
    }

    public FansItem getFansItem(int position) {
        // Covers negative positions, positions past the end, and a null list, since
        // getContentItemCount is then 0. In those cases bindData receives null.
        if (position <= -1 || position >= getContentItemCount()) {
            return null;
        }
        return mData.get(position);
    }

}
