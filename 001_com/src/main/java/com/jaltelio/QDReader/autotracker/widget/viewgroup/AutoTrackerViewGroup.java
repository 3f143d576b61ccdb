/*
 * A ViewGroup that holds a ViewGroupAdapter through a plain getter and setter. It is built from
 * XML attributes through its two constructors, and its onLayout places no children.
 */
package com.jaltelio.QDReader.autotracker.widget.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AutoTrackerViewGroup extends ViewGroup {

    /**
     * Protected so subclasses can read it directly. It stays null until setAdapter runs.
     */
    protected ViewGroupAdapter adapter;

    public ViewGroupAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ViewGroupAdapter adapter) {
        this.adapter = adapter;
    }

    public AutoTrackerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTrackerViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
