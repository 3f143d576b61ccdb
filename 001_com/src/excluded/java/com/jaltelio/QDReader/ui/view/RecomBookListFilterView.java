/*
 * Lays out one tappable text label per FilterData entry, with at most one label selected at a
 * time. setData stores the data and rebuilds the labels. Existing label views are reused, added or
 * removed to match the count, then each is restyled with theme-based colours and backgrounds for
 * the selected and normal states. A click reads the label's index from its tag, clears the old
 * selection in both the views and the data, selects the clicked label unless it was already
 * selected, and notifies the listener.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.FilterData;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.customerview.LabelLayoutParams;
import com.dev.component.ui.other.PredicateLayout;
import com.jaltelio.QDReader.framework.widget.drawable.RoundRectDrawable;
import com.jaltelio.QDReader.util.ThemeManager;

public class RecomBookListFilterView extends PredicateLayout implements View.OnClickListener {
    private OnCheckChangedListener checkChangedListener;
    private FilterData filterData;

    public RecomBookListFilterView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public RecomBookListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public RecomBookListFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public void setData(FilterData filterData) {
        this.filterData = filterData;
        this.refreshLabels();
    }

    private void refreshLabels() {
        // The child count is made equal to the label count by appending views or removing the
        // surplus from the end, then every label is restyled. Null data or zero labels removes all
        // children.
        if (this.filterData != null && this.filterData.getCount() != 0) {
            int childCount = this.getChildCount();
            int count = this.filterData.getCount();
            if (childCount < count) {
                this.addLabelViews(count - childCount);
            } else if (childCount > count) {
                this.removeViews(count, childCount - count);
            }

            for (int i = 0; i < this.filterData.getCount(); ++i) {
                TextView label = (TextView) this.getChildAt(i);
                label.setTextColor(this.getCustomTextColor());
                label.setBackgroundDrawable(this.getCustomTextBackground());
                label.setText(this.filterData.getLabel(i));
                label.setSelected(this.filterData.isSelected(i));
                // The tag holds the label's index, which onClick reads back.
                label.setTag(i);
            }
        } else {
            this.removeAllViews();
        }

    }

    /**
     * Computes one spacing value from the screen width and gives it to every label appended here.
     */
    private void addLabelViews(int count) {
        int spacing;

        try {
            int screenWidth = ScreenUtil.getScreenWidth();
            int labelsPerRow = 5;
            int remaining = 0;
            // drop labels per row until they fit on the screen, keeping the space left over
            for (; remaining <= 0 && labelsPerRow > 2; labelsPerRow--, remaining = screenWidth - DensityUtil.dip2px(labelsPerRow * 74 + 40)) {
            }

            // The loop decrements before measuring, so the first width tried is for 4 labels,
            // dip2px(336), and the last is for 2. The count is then cut by one more, never below
            // 1. Example: if dip2px(336) is 1008 on a 1080-wide screen, remaining is 72,
            // labelsPerRow ends at 3, and spacing is 24.
            labelsPerRow--;
            spacing = Math.max(0, remaining / labelsPerRow);
        } catch (Exception e) {
            Logger.exception(e);
            // If measuring throws, a spacing of 18 is used instead.
            spacing = 18;
        }

        for (int i = 0; i < count; ++i) {
            this.addView((TextView) this.createLabelView(), new LabelLayoutParams(spacing, 0));
        }

    }

    protected View createLabelView() {
        TextView label = (TextView) LayoutInflater.from(this.getContext()).inflate(R.layout.recom_book_list_label_textview, this, false);
        // Minimum and maximum height are both dip2px(39), so every label has that height.
        label.setMinHeight(DensityUtil.dip2px(39.0F));
        label.setMaxHeight(DensityUtil.dip2px(39.0F));
        label.setOnClickListener(this);
        return label;
    }

    private ColorStateList getCustomTextColor() {
        // Called only from refreshLabels after filterData is checked non-null. The selected state
        // comes first because a ColorStateList uses the first matching entry, and the empty set
        // matches every state.
        int selectedColor = ThemeManager.getInstance().getThemeTextColor(this.getContext(), this.filterData.getThemeColorIndex());
        int normalColor = this.getResources().getColor(R.color.color_4a4a4a);
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, new int[0]}, new int[]{selectedColor, normalColor});
    }

    private StateListDrawable getCustomTextBackground() {
        StateListDrawable drawable = new StateListDrawable();
        int borderColor = this.getResources().getColor(R.color.color_dadada);
        RoundRectDrawable rectDrawable = new RoundRectDrawable(borderColor, DensityUtil.dip2px(1.0F));
        rectDrawable.setCornerRadius(DensityUtil.dip2px(7.0F));
        // Falls back to theme colour index 0 when there is no data.
        int themeColor = ThemeManager.getInstance().getThemeColor(this.getContext(), this.filterData == null ? 0 : this.filterData.getThemeColorIndex());
        RoundRectDrawable rectDrawable1 = new RoundRectDrawable(themeColor);
        rectDrawable1.setCornerRadius(DensityUtil.dip2px(7.0F));
        drawable.addState(new int[]{android.R.attr.state_selected}, rectDrawable1);
        // The empty state set matches every state, so it is added after the selected state.
        drawable.addState(new int[0], rectDrawable);
        return drawable;
    }

    public void setOnCheckChangedListener(OnCheckChangedListener checkChangedListener) {
        this.checkChangedListener = checkChangedListener;
    }

    @Override
    public void onClick(View view) {
        try {
            int index = (Integer) view.getTag();
            // Selection is read before clearSelection, which may deselect this same view.
            boolean selected = view.isSelected();
            this.clearSelection();
            // clicking a selected label deselects it
            if (!selected) {
                view.setSelected(true);
                if (this.filterData != null) {
                    this.filterData.select(index);
                }
            }

            // The listener gets the clicked index whether the label was just selected or
            // deselected.
            this.notifyCheckChanged(index);
        } catch (Exception e) {
            Logger.exception(e);
        }

    }

    private void clearSelection() {
        int selectedIndex;
        if (this.filterData == null) {
            selectedIndex = -1;
        } else {
            selectedIndex = this.filterData.getSelectedIndex();
        }

        // Only the previously selected child is deselected, and only when its index is within the
        // current children.
        if (selectedIndex > -1 && selectedIndex < this.getChildCount()) {
            this.getChildAt(selectedIndex).setSelected(false);
        }

        if (this.filterData != null) {
            this.filterData.clearSelection();
        }

    }

    private void notifyCheckChanged(int index) {
        if (this.checkChangedListener != null && this.filterData != null) {
            this.checkChangedListener.onCheckChanged(this.filterData, index);
        }

    }

}
