package com.jaltelio.QDReader.ui.widget;

import android.view.ViewGroup;

/**
 * The name the composite special screen uses for {@link LoadingEmptyController}: it shows the tab
 * list request's state in the page's loading layout.
 */
public class TabSwitcher extends LoadingEmptyController {

    public TabSwitcher(String url, Object callback, ViewGroup container) {
        super(url, callback, container);
    }
}
