// Stand-in for the smart-refresh layout library: a refresh listener that also hears the header
// move and the layout change state; only onRefresh must be written.
package com.layout.smartrefresh.listener;

import com.layout.smartrefresh.api.RefreshHeader;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.RefreshState;

public interface OnMultiPurposeListener extends OnRefreshListener {

    default void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
