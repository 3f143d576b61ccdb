/*
 * Serves as the base for search option rows. bindOption and bindView do nothing here; the order
 * and filter holders override them and report changes through listener2, which is set with
 * setListener.
 */
package com.jaltelio.QDReader.ui.viewholder.search.option;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.filter.callback.SearchItemListener;
import com.jaltelio.QDReader.repository.entity.search.SearchOptionItem;
import com.jaltelio.QDReader.ui.viewholder.base.BaseSearchViewHolder;

/**
 * 搜索条件item ，作为基类使用
 */
public class SearchOptionViewHolder extends BaseSearchViewHolder {

    /**
     * Null until setListener is called.
     */
    protected SearchItemListener listener2;

    public SearchOptionViewHolder(Context context, View itemView) {
        super(itemView);
    }

    /**
     * The meaning of the string depends on the subclass: a selected order id for orders, or
     * pipe-joined child ids for filters.
     */
    public void bindOption(SearchOptionItem searchOptionItem, String key) {

    }


    @Override
    public void bindView() {

    }

    public void setListener(SearchItemListener listener2) {
        this.listener2 = listener2;
    }

}
