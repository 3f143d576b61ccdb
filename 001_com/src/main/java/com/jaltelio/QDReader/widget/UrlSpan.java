package com.jaltelio.QDReader.widget;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link (http://...) in the text of a TextViewForMessage: a click hands the url to the view's span
 * listener, as the message span of the built message.TextViewForMessage does for its links.
 */
final class UrlSpan extends ClickableSpan {
    final TextViewForMessage view;
    private final String url;

    UrlSpan(TextViewForMessage view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        if (view.spanClickListener != null) {
            view.spanClickListener.onMessageClick(url);
        }
    }
}
