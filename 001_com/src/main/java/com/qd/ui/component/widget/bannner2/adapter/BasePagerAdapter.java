/*
 * Turns a list of values into RecyclerView rows that all use one inflated layout, and subclasses
 * fill each row through convert. Values are held in mValues, which setValues and addValues replace
 * or extend, and which every count, lookup and bind reads. A click on a row goes to an optional
 * OnItemClickListener and then to the click tracker. The current page index is only stored and
 * handed back to callers.
 */
package com.qd.ui.component.widget.bannner2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;

import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends QDRecyclerViewAdapter<T> {

    /**
     * Layout resource inflated for every row by onCreateContentItemViewHolder, since there is a
     * single view type.
     */
    protected int mItemLayoutId;

    /**
     * 所有item类型的数据
     */
    protected List<T> mValues;

    private OnItemClickListener mListener;
    protected int mCurrentPosition;

    public BasePagerAdapter(Context context, int itemLayoutId, List<T> values) {
        super(context);
        mItemLayoutId = itemLayoutId;
        // A null list becomes an empty ArrayList so later size, get and addAll calls have a list
        // to work on. Otherwise the caller's list object itself becomes the backing store.
        if (values == null) {
            mValues = new ArrayList<>();
        } else {
            if (values instanceof List) {
                mValues = values;
            } else {
                mValues = new ArrayList<>(values);
            }
        }
    }

    /**
     * Passes the item at the bound position to the listener, if one is set, then records the click
     * with the tracker even when there is no listener.
     */
    private void onItemClick2(int position, View v) {
        if (mListener != null) {
            mListener.onItemClick(v, mValues.get(position), position);
        }

        AppClickTracker.trackView(v);
    }

    private View.OnClickListener getOnClickListener(final int position) {
        return v -> onItemClick2(position, v);
    }

    public void addValues(List<T> values){
        if (values == null || values.isEmpty()){
            return;
        }

        // When nothing is shown yet, a full refresh through setValues is used instead of a range
        // insert.
        if (mValues == null || mValues.isEmpty()){
            setValues(values);
            return;
        }

        int size = mValues.size();
        mValues.addAll(values);

        // Inserts are reported from the old end: with 3 values held and 2 added, the range starts
        // at 3 with a count of 2.
        notifyContentItemRangeInserted(size, values.size());
    }

    @Override
    protected int getContentItemCount() {
        return mValues == null ? 0 : mValues.size();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public T getItem(int position) {
        return mValues.get(position);
    }

    public List<T> getValues() {
        return mValues;
    }

    @Override
    public void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateContentItemViewHolder only creates BaseViewHolder
        // instances.
        convert((BaseViewHolder) holder, position, mValues.get(position));
        if (isItemClickEnable(position)) {
            holder.itemView.setId(ViewIds.layoutItem);
            // The listener captures the position at bind time, so a click reports the index the
            // row was last bound with.
            holder.itemView.setOnClickListener(getOnClickListener(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(v);
        return holder;
    }

    public abstract void convert(BaseViewHolder holder, int position, T item);

    public void setCurrentPosition(int page) {
        mCurrentPosition = page;
    }

    /**
     * 是否可以点击
     */
    protected boolean isItemClickEnable(int position) {
        // Subclasses return false to leave a row without the id and click listener set in
        // onBindContentItemViewHolder.
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    public void setValues(List<T> values) {
        if (values == null) {
            // Null empties the current list in place rather than dropping it, so getValues still
            // returns a non-null list.
            mValues.clear();
        } else {
            mValues = values;
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object itemObject, int position);
    }

}
