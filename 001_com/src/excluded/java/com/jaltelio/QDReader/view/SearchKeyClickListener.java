/*
 * Runs a search when a label is tapped. The label's trimmed text becomes the search box text, the
 * soft keyboard is hidden and the result screen is shown, and then a statistics event is logged.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.util.KeyboardUtil;

class SearchKeyClickListener implements View.OnClickListener {
    final SearchKeyView view;

    SearchKeyClickListener(SearchKeyView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a TextView, and its tag must be an Integer (see below), or
        // these casts throw.
        String key = ((TextView) v).getText().toString().trim();
        KeyboardUtil.hideSoftInput(view.activity, view.activity.searchEditText);
        view.activity.searchStatus = 1;
        view.activity.searchEditText.setText(key);
        view.activity.showSearchResult();
        // A tag of 0 records "qd_G03" and any other value records "qd_G02"; a null tag throws
        // NullPointerException on unboxing.
        int hotOrCret = (Integer) v.getTag();

        // The event carries activity.keyword, which this method does not set.
        StatTracker.trackEvent(hotOrCret == 0 ? "qd_G03" : "qd_G02", false, new EventParam(20161025, view.activity.keyword));
    }
}
