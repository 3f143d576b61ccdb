// Stand-in for the smart-refresh layout library: the handle a SmartRefreshLayout gives its header
// in onInitialized.
package com.layout.smartrefresh.api;

public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}
