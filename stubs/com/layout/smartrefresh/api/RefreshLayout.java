// Stand-in for the smart-refresh layout library: the layout as its headers and listeners see it.
package com.layout.smartrefresh.api;

import android.view.ViewGroup;

import com.layout.smartrefresh.constant.RefreshState;

public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshState getState();

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);
}
