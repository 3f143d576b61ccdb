/*
 * Base adapter for lists of QDCommonItem entries. Each item's own type becomes its row's view
 * type, subclasses create the matching QDCommonListBaseViewHolder, and binding hands the item to
 * that holder.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.listener.IDataAdapter;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.QDCommonItem;
import com.jaltelio.QDReader.ui.viewholder.QDCommonListBaseViewHolder;

import java.util.ArrayList;

public abstract class QDCommonListAdapter<T extends QDCommonItem> extends QDRecyclerViewAdapter<T> implements IDataAdapter<T> {

    private ArrayList<T> data;

    public QDCommonListAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        // A list that was never set, or was set to null, counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The view type comes from the item itself; a position with no item gets type 0.
        T item = getItem(position);
        if (item != null) {
            return item.getType();
        }
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return createContentItemViewHolder(parent, viewType);
    }

    protected abstract QDCommonListBaseViewHolder createContentItemViewHolder(ViewGroup parent, int viewType);

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is logged and swallowed, so one bad item leaves its
        // row unbound instead of stopping the list.
        try {
            T item = getItem(position);
            if (item != null && holder instanceof QDCommonListBaseViewHolder) {
                ((QDCommonListBaseViewHolder) holder).bindData(position, item);
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void setData(ArrayList data) {
        // The list is stored as given, unchecked, so it must hold T items for getItem and binding
        // to work.
        this.data = data;
    }

    @Override
    public T getItem(int position) {
        // Positions outside 0 to count-1 return null rather than throwing.
        if (position > -1 && position < getContentItemCount()) {
            return data.get(position);
        }
        return null;
    }
}
