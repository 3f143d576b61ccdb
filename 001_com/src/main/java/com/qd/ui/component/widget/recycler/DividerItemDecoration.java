package com.qd.ui.component.widget.recycler;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.CommonUtils;

/**
 * DividerDecoration under the name some lists use: the margins are the divider's start and end
 * offsets.
 */
public class DividerItemDecoration extends DividerDecoration {

    public DividerItemDecoration(Context context, int orientation, int size, @ColorInt int color) {
        super(context, orientation, size, color);
    }

    /**
     * A 1px divider of a vertical list in the colour resource, inset by startDp and endDp.
     */
    public static DividerItemDecoration build(Context context, @ColorRes int colorRes, int startDp, int endDp) {
        DividerItemDecoration decoration = new DividerItemDecoration(context, RecyclerView.VERTICAL, 1,
                ContextCompat.getColor(context, colorRes));
        decoration.setStartOffset(CommonUtils.dpToPxIntWithContext(context, startDp));
        decoration.setEndOffset(CommonUtils.dpToPxIntWithContext(context, endDp));
        return decoration;
    }

    public void setMarginLeft(int margin) {
        setStartOffset(margin);
    }

    public void setMarginRight(int margin) {
        setEndOffset(margin);
    }
}
