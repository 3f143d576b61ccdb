// Stand-in for the smart-refresh layout library (no served artifact matches this package):
// the states a SmartRefreshLayout passes through.
package com.layout.smartrefresh.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullDownCanceled,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish,
    Loading,
    LoadFinish
}
