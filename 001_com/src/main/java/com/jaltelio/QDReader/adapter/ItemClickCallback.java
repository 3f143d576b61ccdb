/*
 * Receives taps on DirectoryAdapter rows, with the tapped view and its displayed position.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

public abstract interface ItemClickCallback {
    public abstract void onItemClick(View view, int position);
}
