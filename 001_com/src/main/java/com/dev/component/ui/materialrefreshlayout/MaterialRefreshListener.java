/*
 * Base callback for a refresh layout: subclasses must implement onRefresh, while the
 * pulling-start, pulling-end and load-more hooks do nothing unless overridden.
 */
package com.dev.component.ui.materialrefreshlayout;

public abstract class MaterialRefreshListener {
    public void onPullingStart(){
    }
    public void onPullingEnd(){
    }
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);
    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {

    }
}
