// Stand-in for the smart-refresh layout library: an OnMultiPurposeListener whose callers override
// only the callbacks they need.
package com.layout.smartrefresh.listener;

import com.layout.smartrefresh.api.RefreshLayout;

public class SimpleMultiPurposeListener implements OnMultiPurposeListener {

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }
}
