package com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.ywpager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a {@link YWViewPagerLayoutManager} row smoothly until the page at a position stands
 * centred; the manager then selects it when the scroll settles.
 */
public final class YWPageScroller {

    private YWPageScroller() {
    }

    public static void scrollToItem(RecyclerView recyclerView, YWViewPagerLayoutManager layoutManager, int position) {
        if (recyclerView == null || layoutManager == null || position < 0 || position >= layoutManager.getItemCount()) {
            return;
        }
        int dx = layoutManager.getOffsetToPosition(position);
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }
}
