package com.jaltelio.QDReader;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.view.SanJiangScrollListener;

/**
 * Moves the SanJiang list's floating time header: scrollY adds up the scroll; while the header is
 * hidden each scroll probes for a new time group in its direction (content moving up: dy > 0),
 * while it shows the header follows the scroll until it leaves.
 */
class SanJiangScrollHandler implements SanJiangScrollListener {
    final BookStoreSanJiangActivity activity;

    SanJiangScrollHandler(BookStoreSanJiangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.scrollY += dy;
        if (activity.headerVisible) {
            activity.updateHeaderOffset();
        } else if (dy > 0) {
            activity.onScrolledUp(recyclerView);
        } else if (dy < 0) {
            activity.onScrolledDown(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
