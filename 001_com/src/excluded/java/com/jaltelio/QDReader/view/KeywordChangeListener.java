/*
 * Reacts to a change in the filter bar by storing the filter string on the activity, appending the
 * current keyword as an encoded "&key=" parameter, and running a new search through the container.
 */
package com.jaltelio.QDReader.view;

import android.text.TextUtils;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.net.URLEncoder;

class KeywordChangeListener implements KeywordListener {
    final SearchContainerView container;

    KeywordChangeListener(SearchContainerView container) {
        this.container = container;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onChanged(String addition) {
        container.activity.filterParams = addition;
        String keyword = "";
        if (!TextUtils.isEmpty(container.activity.keyword)) {
            // An empty or null keyword adds no key parameter, so the query is the filter string
            // alone. For keyword "a b" the suffix is "&key=a+b".
            keyword = "&key="+URLEncoder.encode(container.activity.keyword);
        }
        // Set to 1 before searching; SearchResultCallback sets it back to 0 once results are
        // shown.
        container.activity.searchStatus = 1;
        container.search(addition+keyword);
    }
}
