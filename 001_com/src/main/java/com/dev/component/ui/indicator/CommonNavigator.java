package com.dev.component.ui.indicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dev.component.ui.indicator.navigator.Navigator;
import com.dev.component.ui.indicator.navigator.NavigatorAdapter;
import com.dev.component.ui.indicator.navigator.PagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of the adapter's item views with the adapter's indicator drawn over it. The
 * views are built when the navigator is attached (or when an adapter is set while attached). As
 * the pager scrolls, the row scrolls so that the current item's centre stays at scrollPivotX of
 * the visible width.
 */
public class CommonNavigator extends FrameLayout implements Navigator {
    private NavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private LinearLayout itemContainer;
    private PagerIndicator indicator;
    private float scrollPivotX = 0.5f;
    private boolean attached;
    private int currentIndex;
    private final List<PositionData> positionDataList = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
    }

    public NavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(NavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        this.adapter = adapter;
        if (attached) {
            init();
        }
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public LinearLayout getItemContainer() {
        return itemContainer;
    }

    public PagerIndicator getPagerIndicator() {
        return indicator;
    }

    private void init() {
        removeAllViews();
        positionDataList.clear();
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        itemContainer.setGravity(android.view.Gravity.CENTER_VERTICAL);
        FrameLayout indicatorContainer = new FrameLayout(context);
        content.addView(itemContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = null;
        if (adapter == null) {
            return;
        }
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            View view = adapter.getView(context, i);
            if (view == null) {
                continue;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                itemContainer.addView(view, params);
            } else {
                itemContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (itemContainer == null) {
            return;
        }
        positionDataList.clear();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View v = itemContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            data.mContentLeft = data.mLeft;
            data.mContentTop = data.mTop;
            data.mContentRight = data.mRight;
            data.mContentBottom = data.mBottom;
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
            if (changed) {
                indicator.onPageSelected(currentIndex);
                indicator.onPageScrolled(currentIndex, 0f, 0);
            }
        }
    }

    @Override
    public void onAttached() {
        attached = true;
        init();
    }

    @Override
    public void onDetached() {
        attached = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (scrollView != null && position >= 0 && position < positionDataList.size()) {
            int next = Math.min(positionDataList.size() - 1, position + 1);
            float from = positionDataList.get(position).horizontalCenter() - scrollView.getWidth() * scrollPivotX;
            float to = positionDataList.get(next).horizontalCenter() - scrollView.getWidth() * scrollPivotX;
            scrollView.scrollTo((int) (from + (to - from) * positionOffset), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
