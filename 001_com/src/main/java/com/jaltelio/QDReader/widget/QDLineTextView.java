package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that can be struck through: the book store's price of a book that is free for now shows
 * its former price with a line through it.
 */
public class QDLineTextView extends TextView {

    public QDLineTextView(Context context) {
        super(context);
    }

    public QDLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showLine() {
        setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        invalidate();
    }

    /**
     * Measures and draws the view again after its text changed.
     */
    public void relayout() {
        requestLayout();
        invalidate();
    }
}
