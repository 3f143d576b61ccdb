package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.FilterItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.util.LabelColorUtil;
import com.jaltelio.QDReader.view.OnFilterTagClickListener;
import com.jaltelio.QDReader.widget.BorderBackgroundDrawable;

import java.util.List;

/**
 * The label categories of the book-list filter (RecomBookListFilterActivity), one row each: the
 * category's title over its labels, the picked one in the category's colours. A tap on a label
 * goes to the tag listener, then the row is drawn again.
 */
public class RecomBookListFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<FilterItem> filterItems;
    private OnFilterTagClickListener tagClickListener;

    public RecomBookListFilterAdapter(Context context) {
        this.context = context;
    }

    public void setOnTagClickListener(OnFilterTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setFilterItems(List<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    @Override
    public int getItemCount() {
        return filterItems == null ? 0 : filterItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilterItem filter = filterItems.get(position);
        FilterHolder row = (FilterHolder) holder;
        row.titleView.setText(filter.getTitle());
        row.labelLayout.removeAllViews();
        int spacing = DensityUtil.dip2px(context, 9f);
        for (int i = 0; i < filter.getLength(); i++) {
            final int index = i;
            TextView label = new TextView(context);
            label.setText(filter.getLabelName(i));
            int padding = DensityUtil.dip2px(context, 8f);
            label.setPadding(padding, padding / 2, padding, padding / 2);
            if (i == filter.getSelectedIndex()) {
                label.setTextColor(LabelColorUtil.getInstance().getTextColor(context, filter.getId()));
                label.setBackgroundDrawable(new BorderBackgroundDrawable(LabelColorUtil.getInstance().getTextColor(context, filter.getId()), 1.0f));
            } else {
                label.setTextColor(ContextCompat.getColor(context, R.color.color_4a4a4a));
                label.setBackgroundDrawable(new BorderBackgroundDrawable(ContextCompat.getColor(context, R.color.color_dadada), 1.0f));
            }
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(filter, index);
                    }
                    notifyDataSetChanged();
                }
            });
            row.labelLayout.addView(label, new PredicateLayout.CellLayoutParams(spacing, spacing));
        }
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final PredicateLayout labelLayout;

        FilterHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            int padding = DensityUtil.dip2px(context, 16f);
            root.setPadding(padding, padding / 2, padding, padding / 2);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleView = new TextView(context);
            root.addView(titleView);
            labelLayout = new PredicateLayout(context);
            root.addView(labelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
