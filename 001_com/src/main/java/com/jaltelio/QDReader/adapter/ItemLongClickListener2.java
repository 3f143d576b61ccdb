/*
 * Forwards a long press on one DirectoryAdapter row to the adapter's long-click callback, with the
 * position captured at bind time.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ItemLongClickListener2 implements View.OnLongClickListener {
    final int position;
    final DirectoryAdapter adapter;

    ItemLongClickListener2(DirectoryAdapter directoryAdapter, int position) {
        adapter = directoryAdapter;
        this.position = position;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        boolean handled;
        // Returns true, consuming the long press, only when a callback exists. With none it
        // returns false and leaves the event unconsumed for the view system.
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(view, position);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
