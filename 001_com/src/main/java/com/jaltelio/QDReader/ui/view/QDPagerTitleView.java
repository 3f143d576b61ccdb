package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A tab title of QDViewPagerIndicator: its colour moves between the normal and the selected colour
 * while the pager is dragged, and the selected tab is marked selected, so the indicator can recolour
 * tabs later from isSelected.
 */
public class QDPagerTitleView extends ColorTransitionPagerTitleView {

    public QDPagerTitleView(Context context) {
        super(context);
    }

    /**
     * @param size the text size in pixels
     */
    public void setTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setSelected(true);
        setTextColor(this.mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setSelected(false);
        setTextColor(this.mNormalColor);
    }
}
