package com.jaltelio.QDReader.widget;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A number of 5 to 16 digits in the text of a TextViewForMessage: a click hands the number to the
 * view's span listener, as the link span of the built message.TextViewForMessage does for numbers.
 */
final class NumberSpan extends ClickableSpan {
    final TextViewForMessage view;
    private final String number;

    NumberSpan(TextViewForMessage view, String number) {
        this.view = view;
        this.number = number;
    }

    @Override
    public void onClick(View widget) {
        if (view.spanClickListener != null) {
            view.spanClickListener.onLinkClick(number);
        }
    }
}
