/*
 * Linear layout that carries a GroupLayoutAdapter for callers to set and read back; its measuring
 * and drawing are inherited unchanged from LinearLayout.
 */
package com.jaltelio.QDReader.framework.widget.grouplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class GroupLayout extends LinearLayout {

    public GroupLayoutAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(GroupLayoutAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Null until setAdapter is called.
     */
    private GroupLayoutAdapter adapter;

    public GroupLayout(Context context) {
        super(context);
    }

    public GroupLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
