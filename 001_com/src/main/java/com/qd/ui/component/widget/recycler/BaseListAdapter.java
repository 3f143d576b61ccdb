/*
 * Adapts a replaceable list to the BaseAdapter contract for list-style views. The count and items
 * come from mValues, and each row view is built by the subclass through getItemView, which getView
 * forwards to with the recycled view and the position. Calling notify swaps in a new list and
 * tells the attached views to redraw.
 */
package com.qd.ui.component.widget.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mValues;

    public BaseListAdapter(Context context, List<T> values) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mValues = values;
    }

    public Context getContext() {
        return this.mContext;
    }

    public int getCount() {
        List list = this.mValues;
        // A null list counts as empty, so the attached view shows no rows.
        return list != null ? list.size() : 0;
    }

    public T getItem(int i) {
        // An index equal to the count returns null without touching the list; other indexes go
        // straight to list.get.
        if (i != getCount()) {
            List<T> list = this.mValues;
            if (list != null) {
                return list.get(i);
            }
        }
        return null;
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        return getItemView(view, i);
    }

    protected abstract View getItemView(View view, int i);

    /**
     * Keeps the given list itself rather than a copy, so the caller's later changes show up after
     * the next notifyDataSetChanged.
     */
    public void notify(List<T> values) {
        this.mValues = values;
        notifyDataSetChanged();
    }
}
