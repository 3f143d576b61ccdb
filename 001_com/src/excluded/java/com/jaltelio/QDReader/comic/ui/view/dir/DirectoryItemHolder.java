/*
 * Holds the views of one chapter grid cell (check and lock icons, layout, title and subtitle),
 * together with the adapter it was built with.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class DirectoryItemHolder {

    final ChapterGridAdapter adapter;
    ImageView checkIcon;
    FrameLayout itemLayout;
    ImageView lockIcon;
    TextView subtitleView;
    TextView titleView;

    DirectoryItemHolder(ChapterGridAdapter adapter) {
        this.adapter = adapter;
    }
}
