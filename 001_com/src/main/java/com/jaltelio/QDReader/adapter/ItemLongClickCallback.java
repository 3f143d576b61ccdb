/*
 * Receives long presses on DirectoryAdapter rows, with the view and its displayed position.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

public abstract interface ItemLongClickCallback {
    public abstract void onItemLongClick(View view, int position);
}
