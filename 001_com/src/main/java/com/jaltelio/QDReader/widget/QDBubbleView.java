package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qd.ui.component.widget.textview.QDUIBubbleTextView;

/**
 * The count bubble of the old reward panels and last-page views (month and recommendation ticket
 * counts): the UI kit's bubble text view under the name their layouts and holders use.
 */
public class QDBubbleView extends QDUIBubbleTextView {

    public QDBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
