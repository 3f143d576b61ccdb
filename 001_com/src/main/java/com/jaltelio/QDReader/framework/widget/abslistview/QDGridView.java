package com.jaltelio.QDReader.framework.widget.abslistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;

/**
 * A GridView whose item clicks are reported to the auto tracker before the listener that the
 * screen set gets them. BaseActivity puts it in place of every GridView that a layout inflates
 * while auto tracking is on.
 */
public class QDGridView extends GridView {

    public QDGridView(Context context) {
        super(context);
    }

    public QDGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener((parent, view, position, id) -> {
            AppClickTracker.trackItemClick(parent, view, position);
            listener.onItemClick(parent, view, position, id);
        });
    }
}
