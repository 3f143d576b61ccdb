package com.jaltelio.QDReader.ui.widget;

import android.view.ViewGroup;

/**
 * The name the ticket, reward and fans screens use for {@link LoadingEmptyController}: it shows
 * their page request's state in the page's loading layout.
 */
public class ChargeAlertPopup extends LoadingEmptyController {

    public ChargeAlertPopup(String url, Object callback, ViewGroup container) {
        super(url, callback, container);
    }
}
