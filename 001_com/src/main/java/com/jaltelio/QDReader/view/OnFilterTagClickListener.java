package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.entity.FilterItem;

/**
 * A tap on the label at tagIndex of one filter category (adapter.RecomBookListFilterAdapter).
 */
public interface OnFilterTagClickListener {

    void onTagClick(FilterItem filter, int tagIndex);
}
