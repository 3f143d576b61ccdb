package com.qd.ui.component.widget.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one equal-width tab (icon over title) per {@link TabItemView}. Tapping tab i
 * shows page i of the bound ViewPager, and turning the pages selects the matching tab, which
 * switches to its selected icon and title colour.
 */
public class QDUIBottomTabView extends LinearLayout {

    private final List<TabItemView> tabItemViews = new ArrayList<>();
    private ViewPager viewPager;

    public QDUIBottomTabView(Context context) {
        this(context, null);
    }

    public QDUIBottomTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUIBottomTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Replaces the tabs with the given ones, in order.
     */
    public void setTabItemViews(List<TabItemView> items) {
        removeAllViews();
        tabItemViews.clear();
        tabItemViews.addAll(items);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TabItemView item = items.get(i);
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            item.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
                select(index);
            });
        }
        select(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /**
     * Binds the tabs to the pager: the current page's tab is selected now and on every page change.
     */
    public void setUpWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int index) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setChecked(i == index);
        }
    }

    /**
     * One tab: an icon over a title, each with a normal and a selected look.
     */
    public static class TabItemView extends LinearLayout {

        private final ImageView iconView;
        private final TextView titleView;
        private final int normalColor;
        private final int selectedColor;
        private final Drawable normalIcon;
        private final Drawable selectedIcon;

        public TabItemView(Context context, String title, @ColorRes int normalColorRes, @ColorRes int selectedColorRes,
                           Drawable normalIcon, Drawable selectedIcon) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int padding = dp(6);
            setPadding(0, padding, 0, padding);
            this.normalColor = ContextCompat.getColor(context, normalColorRes);
            this.selectedColor = ContextCompat.getColor(context, selectedColorRes);
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;

            iconView = new ImageView(context);
            addView(iconView, new LayoutParams(dp(24), dp(24)));
            titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            titleView.setText(title);
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = dp(2);
            addView(titleView, titleParams);
            setChecked(false);
        }

        void setChecked(boolean checked) {
            iconView.setImageDrawable(checked ? selectedIcon : normalIcon);
            titleView.setTextColor(checked ? selectedColor : normalColor);
        }

        private int dp(float value) {
            return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
