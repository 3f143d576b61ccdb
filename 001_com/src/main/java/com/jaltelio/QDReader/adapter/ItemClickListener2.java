/*
 * Forwards a click on one DirectoryAdapter row to the adapter's click callback, with the displayed
 * position captured when the row was bound.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ItemClickListener2 implements View.OnClickListener {
    final int position;
    final DirectoryAdapter adapter;

    ItemClickListener2(DirectoryAdapter directoryAdapter, int position) {
        adapter = directoryAdapter;
        this.position = position;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        // The callback is read at click time, so one set after binding still receives clicks. When
        // no callback is set, the click is ignored.
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(view, position);
        }
    }
}
