/*
 * Base holder for filter-panel rows. It keeps the context, the bound FilterItem and the
 * FilterItemListener that subclasses notify. Here bind only stores the item and bindView draws
 * nothing; subclasses override both, and callers run bind before bindView.
 */
package com.jaltelio.QDReader.ui.viewholder.filter;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.filter.callback.FilterItemListener;
import com.jaltelio.QDReader.repository.entity.filter.FilterItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public class FilterViewHolder extends BaseViewHolder {
    protected Context context;
    protected FilterItem filterItem;
    protected FilterItemListener listener;

    public FilterViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public void setListener(FilterItemListener listener) {
        this.listener = listener;
    }

    public void bind(FilterItem item, FilterItem selectItem) {
        filterItem = item;
    }

    public void bindView() {

    }
}
