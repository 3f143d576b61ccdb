/*
 * Supplies up to pageSize items from the view's books JSON array to a RecyclerView, inflating one
 * item layout per holder. Each bind copies one JSON object into the holder and lets the holder
 * fill its widgets; the last visible item also gets extra padding.
 */
package com.jaltelio.QDReader.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;

class ShowBookHorizontalAdapter extends RecyclerView.Adapter<ShowBookHorizontalViewHolder> {

    final ShowBookHorizontalView view;

    ShowBookHorizontalAdapter(ShowBookHorizontalView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Caps the strip at 6 items: a books array of 10 shows 6, one of 4 shows 4, and a null or
        // empty array shows none.
        pageSize = 6;
    }

    @Override
    public ShowBookHorizontalViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ShowBookHorizontalViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (view.books != null && view.books.length() > 0) {
            if (view.books.length() > pageSize) {
                count = pageSize;
            } else {
                count = view.books.length();
            }
        }
        return count;
    }

    private int pageSize;

    public void bindItem(ShowBookHorizontalViewHolder holder, int position) {
        if (view.books != null && view.books.length() > 0) {
            holder.setData(view.books.optJSONObject(position));
            holder.bind();

            // With 6 items this is position 5, which gets 12dp of padding left and right and 10dp
            // at the bottom, converted to pixels with the activity's density.
            if (position == getItemCount() - 1) {
                holder.layout.setPadding(DensityUtil.dip2px(view.activity, 12.0F), 0, DensityUtil.dip2px(view.activity, 12.0F), DensityUtil.dip2px(view.activity, 10.0F));
            }
        }
    }

    public ShowBookHorizontalViewHolder createHolder(ViewGroup parent, int viewType) {
        // The item is inflated with a null parent and handed to a new holder bound to the strip
        // view.
        View convertView = view.inflater.inflate(R.layout.showbook_horizontal_view_item, null);
        return new ShowBookHorizontalViewHolder(view, convertView);
    }
}
