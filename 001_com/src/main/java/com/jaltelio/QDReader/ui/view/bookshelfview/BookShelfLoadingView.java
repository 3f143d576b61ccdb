/*
 * Bookshelf loading view that adds no behaviour of its own; each constructor passes its arguments
 * unchanged to BookShelfLoadingBaseView.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.util.AttributeSet;

public class BookShelfLoadingView extends BookShelfLoadingBaseView {
    public BookShelfLoadingView(Context context) {
        super(context);
    }

    /**
     * Android's layout inflater calls this form when the view is declared in XML.
     */
    public BookShelfLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookShelfLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
