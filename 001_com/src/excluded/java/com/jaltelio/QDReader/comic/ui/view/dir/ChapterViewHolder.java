/*
 * Holds a grid cell's child views, found once when the cell is inflated and stored as its tag so
 * recycled cells skip the lookups.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class ChapterViewHolder {
	final ChapterAdapter adapter;
    ImageView cover, vipLock;
    TextView checkMark;
    TextView titleView;
    FrameLayout checkedLayout;

    ChapterViewHolder(ChapterAdapter chapteradapter) {
        adapter = chapteradapter;
    }
}
