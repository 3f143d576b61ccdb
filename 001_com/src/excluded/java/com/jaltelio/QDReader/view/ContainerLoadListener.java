/*
 * Passes each loaded search reply to the container's filter bar, and opens the filter panel only
 * when the search was started from "BookStoreFilter". When there is nothing to show, the bar is
 * hidden instead.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

class ContainerLoadListener implements SearchLoadListener {
    final SearchContainerView container;

    ContainerLoadListener(SearchContainerView container) {
        this.container = container;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onLoaded(JSONObject json) {
        container.filterBar.setJsonObject(json);
        if (container.filterType.equals("BookStoreFilter")) {
            container.filterBar.showFilter();
        }
    }

    @Override
    public void onEmpty() {
        // SearchResultCallback.onError calls this when no earlier result JSON is cached on the
        // activity.
        container.filterBar.setVisibility(View.GONE);
    }
}
