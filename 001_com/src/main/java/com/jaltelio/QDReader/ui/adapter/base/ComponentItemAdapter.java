package com.jaltelio.QDReader.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter of the UI component catalog: every row is inflated from one layout, filled by
 * {@link #convert}, and a row click hands its item and position to the click listener.
 */
public abstract class ComponentItemAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {

    protected final Context context;
    protected final List<T> items;
    @LayoutRes
    private final int itemLayout;
    private OnItemClickListener onItemClickListener;

    public ComponentItemAdapter(Context context, @LayoutRes int itemLayout, List<T> items) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.items = items;
    }

    /**
     * Fills one row with its item.
     */
    public abstract void convert(ItemViewHolder holder, int position, T item);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final T item = items.get(position);
        convert(holder, position, item);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object item, int position);
    }
}
