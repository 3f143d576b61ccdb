/*
 * Maps the search list's filter-visibility signal onto the container's filter bar: true shows it,
 * and false hides it with GONE so it takes no layout space.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ContainerFilterListener implements FilterVisibilityListener {
    final SearchContainerView container;

    ContainerFilterListener(SearchContainerView container) {
        this.container = container;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visble) {
        if (visble) {
            container.filterBar.setVisibility(View.VISIBLE);
        } else {
            container.filterBar.setVisibility(View.GONE);
        }
    }
}
