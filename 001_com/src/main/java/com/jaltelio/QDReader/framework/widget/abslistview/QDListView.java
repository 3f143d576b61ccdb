package com.jaltelio.QDReader.framework.widget.abslistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;

/**
 * A ListView whose item clicks are reported to the auto tracker before the listener that the
 * screen set gets them. BaseActivity puts it in place of every ListView that a layout inflates
 * while auto tracking is on.
 */
public class QDListView extends ListView {

    public QDListView(Context context) {
        super(context);
    }

    public QDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDListView(Context context, AttributeSet attrs, int defStyleAttr) {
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
