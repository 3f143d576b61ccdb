package com.jaltelio.QDReader.ui.activity.component;

import android.view.View;

import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter;

/**
 * Row clicks of the widget catalog list: hands the view, item and position to the fragment's
 * onItemClick, which opens the screen of that row.
 */
final class WidgetItemClickListener implements ComponentItemAdapter.OnItemClickListener {
    private final QDUIComponentWidgetFragment fragment;

    WidgetItemClickListener(QDUIComponentWidgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        fragment.onItemClick(view, item, position);
    }
}
