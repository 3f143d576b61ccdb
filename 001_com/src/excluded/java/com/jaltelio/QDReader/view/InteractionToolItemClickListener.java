/*
 * Applies a grid tap to the content view when view.canSelect allows that position: it stores the
 * position as selectedIndex, updates the action text for it, then notifies the grid adapter so
 * every cell repaints with the new highlight. A refused position leaves everything unchanged.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionToolItemClickListener implements AdapterView.OnItemClickListener {
    final InteractionToolContentView view;

    InteractionToolItemClickListener(InteractionToolContentView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        if (view.canSelect(position)) {
            view.selectedIndex = position;
            view.setActionViewText(position);
            view.gridAdapter.notifyDataSetChanged();
        }
    }
}
