// Stand-in for the smart-refresh layout library: called when a refresh starts.
package com.layout.smartrefresh.listener;

import com.layout.smartrefresh.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
