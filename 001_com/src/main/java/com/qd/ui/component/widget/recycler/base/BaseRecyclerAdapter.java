/*
 * Binds a list of T to a RecyclerView using one item layout. Subclasses implement convert to fill
 * each row. The adapter inflates the layout, wraps it in a BaseViewHolder and calls convert, then
 * attaches a click listener that passes the row's item and position to an optional
 * OnItemClickListener. mValues is shared state: setValues replaces or clears it and refreshes
 * everything, addValues appends and reports an inserted range, and the count and getItem read it
 * directly.
 */
package com.qd.ui.component.widget.recycler.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;

import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends QDRecyclerViewAdapter<T> {
    /**
     * Backing list. It is never null after the constructor, since a null argument yields a new
     * empty ArrayList and setValues keeps a list in place.
     */
    protected List<T> mValues;
    private OnItemClickListener mListener;
    protected int mItemLayoutId;
    protected int mCurrentPosition;

    public BaseRecyclerAdapter(Context context, int itemLayoutId, List<T> values) {
        super(context);
        this.mItemLayoutId = itemLayoutId;
        if (values == null) {
            mValues = new ArrayList<>();
        } else {
            mValues = values instanceof List ? values : new ArrayList<T>(values);
        }
    }

    /**
     * 分发Item的点击事件
     *
     * @param position 位置
     * @param v        点击的view
     */
    private void dispatchItemClick(int position, View v) {
        // Without a listener the click is still recorded by the tracker below.
        if (mListener != null) {
            mListener.onItemClick(v, mValues.get(position), position);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * 获取OnClickListener;
     *
     * @param position 位置
     * @return onClickListener
     */
    private View.OnClickListener getOnClickListener(final int position) {
        // The lambda captures the position given at bind time, so the reported item is whatever
        // sits at that index when the click happens.
        return v -> dispatchItemClick(position, v);
    }

    /**
     * 添加数据
     *
     * @param data 要添加的数据
     */
    public void addValues(List<T> data) {
        if (data != null && !data.isEmpty()) {
            // On an empty list the new data replaces it and a full refresh follows instead of a
            // range insert.
            if (mValues == null || mValues.isEmpty()) {
                setValues(data);
            } else {
                // The old size is the first new index: with 5 items and 3 added, the insert is
                // reported at 5 with count 3.
                int lastSize = mValues.size();
                mValues.addAll(data);
                notifyContentItemRangeInserted(lastSize, data.size());
            }
        }
    }

    public abstract void convert(BaseViewHolder baseViewHolder, int position, T model);

    /**
     * 返回 item 的数量
     */
    @Override
    protected int getContentItemCount() {
        return mValues == null ? 0 : mValues.size();
    }

    /**
     * 获取当前的选中项
     * @return 位置
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public T getItem(int position) {
        // There is no bounds check, so an index outside 0 to size minus one throws from List.get.
        return mValues.get(position);
    }

    public List<T> getValues() {
        return mValues;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder cHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) cHolder;
        T model = mValues.get(position);
        convert(holder, position, model);
        if (isItemClickEnable(position)) {
            cHolder.itemView.setId(ViewIds.layoutItem);
            cHolder.itemView.setOnClickListener(getOnClickListener(position));
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent only
        // supplies layout params.
        View mView = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        return new BaseViewHolder(mView);
    }

    /**
     * 是否启用Item的点击事件
     *
     * @param position 位置
     * @return 是否具有点击事件
     */
    protected boolean isItemClickEnable(int position) {
        return true;
    }

    /**
     * 继承中需要设置值
     *
     * @param currentPosition 设置的值
     */
    public void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setValues(List<T> values) {
        if (values == null) {
            // A null argument empties the current list in place instead of dropping the reference.
            mValues.clear();
        } else {
            // The given list itself becomes the backing list, so a later addValues appends into
            // the caller's list.
            mValues = values;
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        /**
         * 点击Item是的事件通知
         *
         * @param view     view
         * @param data     数据
         * @param position 位置
         */
        void onItemClick(View view, Object data, int position);
    }
}
