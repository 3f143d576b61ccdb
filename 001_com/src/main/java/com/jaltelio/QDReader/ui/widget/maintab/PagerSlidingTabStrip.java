package com.jaltelio.QDReader.ui.widget.maintab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jaltelio.QDReader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar of the main screen. The tabs come from the pager's adapter, which must
 * implement TabDataProvider; a tab with an OnTabClickListener (an ad or campaign tab) has no page,
 * so page positions skip it. Selecting a tab switches the pager; clicking the tab that is already
 * selected calls the OnDataForceChangeListener (reload / back to top).
 */
public class PagerSlidingTabStrip extends LinearLayout {

    /**
     * Supplies the tabs. The adapter set on the pager implements it.
     */
    public interface TabDataProvider {
        MainTabItem getTabItem(int position);

        int getTabCount();
    }

    /**
     * Called with the page position when the selected tab is clicked again.
     */
    public interface OnDataForceChangeListener {
        void onDataForceChange(int position);
    }

    private final List<View> tabViews = new ArrayList<>();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnDataForceChangeListener onDataForceChangeListener;
    private float textSize;
    private int textColor;
    private int tabUnSelectedTextColor;
    private int currentPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        this.textColor = ContextCompat.getColor(context, R.color.jw);
        this.tabUnSelectedTextColor = ContextCompat.getColor(context, R.color.zm);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        this.currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnDataForceChangeListener(OnDataForceChangeListener listener) {
        this.onDataForceChangeListener = listener;
    }

    public void setTextSize(float textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(ContextCompat.getColor(getContext(), resId));
    }

    public void setTabUnSelectedTextColor(int color) {
        this.tabUnSelectedTextColor = color;
        updateTabStyles();
    }

    /**
     * Rebuilds the tabs from the provider, e.g. after a tab was inserted or removed, or a red point
     * or icon state changed.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        this.tabViews.clear();
        TabDataProvider provider = getProvider();
        if (provider == null) {
            return;
        }
        int count = provider.getTabCount();
        for (int i = 0; i < count; i++) {
            View tab = createTab(i, provider.getTabItem(i));
            this.tabViews.add(tab);
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabStyles();
    }

    /**
     * Selects the page at position (a page position, as the pager counts them).
     *
     * @param oldPosition the page shown until now
     * @param smoothScroll whether the pager animates to the page
     */
    public void selectTab(int position, int oldPosition, boolean smoothScroll) {
        if (this.pager == null || position < 0) {
            return;
        }
        PagerAdapter adapter = this.pager.getAdapter();
        if (adapter == null || position >= adapter.getCount()) {
            return;
        }
        if (position != oldPosition || this.pager.getCurrentItem() != position) {
            this.pager.setCurrentItem(position, smoothScroll);
        }
        this.currentPosition = position;
        updateTabStyles();
    }

    private TabDataProvider getProvider() {
        if (this.pager != null && this.pager.getAdapter() instanceof TabDataProvider) {
            return (TabDataProvider) this.pager.getAdapter();
        }
        return null;
    }

    // Tabs with a click listener have no page: page positions count only the other tabs.
    private int getPagePosition(int tabIndex) {
        TabDataProvider provider = getProvider();
        int page = -1;
        for (int i = 0; i <= tabIndex && provider != null; i++) {
            if (provider.getTabItem(i).getOnTabClickListener() == null) {
                page++;
            }
        }
        return page;
    }

    private int getTabIndex(int pagePosition) {
        TabDataProvider provider = getProvider();
        int page = -1;
        int count = provider == null ? 0 : provider.getTabCount();
        for (int i = 0; i < count; i++) {
            if (provider.getTabItem(i).getOnTabClickListener() == null) {
                page++;
                if (page == pagePosition) {
                    return i;
                }
            }
        }
        return -1;
    }

    private View createTab(int tabIndex, MainTabItem item) {
        Context context = getContext();
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        FrameLayout iconFrame = new FrameLayout(context);
        boolean iconOnly = item.getTabStyle() == MainTabItem.TAB_STYLE_ICON;
        int iconSize = (iconOnly ? 44 : 24) * dp;
        LottieAnimationView icon = new LottieAnimationView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize));

        View redPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFF5222D);
        redPoint.setBackground(dot);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(8 * dp, 8 * dp, Gravity.TOP | Gravity.END);
        iconFrame.addView(redPoint, dotParams);
        tab.addView(iconFrame, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        title.setText(item.getTitle());
        title.setVisibility(iconOnly || TextUtils.isEmpty(item.getTitle()) ? GONE : VISIBLE);
        tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setTag(new TabHolder(icon, title, redPoint));
        tab.setOnClickListener(view -> onTabClick(tabIndex, view));
        return tab;
    }

    private void onTabClick(int tabIndex, View view) {
        TabDataProvider provider = getProvider();
        if (provider == null || tabIndex >= provider.getTabCount()) {
            return;
        }
        MainTabItem item = provider.getTabItem(tabIndex);
        if (item.getOnTabClickListener() != null) {
            item.getOnTabClickListener().onClick(view);
            return;
        }
        int page = getPagePosition(tabIndex);
        if (page == this.pager.getCurrentItem()) {
            if (this.onDataForceChangeListener != null) {
                this.onDataForceChangeListener.onDataForceChange(page);
            }
        } else {
            selectTab(page, this.pager.getCurrentItem(), false);
        }
    }

    private void updateTabStyles() {
        TabDataProvider provider = getProvider();
        if (provider == null) {
            return;
        }
        int selectedTab = getTabIndex(this.currentPosition);
        for (int i = 0; i < this.tabViews.size() && i < provider.getTabCount(); i++) {
            MainTabItem item = provider.getTabItem(i);
            TabHolder holder = (TabHolder) this.tabViews.get(i).getTag();
            boolean selected = i == selectedTab;
            Boolean wasSelected = holder.selected;
            holder.selected = selected;
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            holder.title.setTextColor(selected ? this.textColor : this.tabUnSelectedTextColor);
            holder.redPoint.setVisibility(item.getRedPointState() == 1 ? VISIBLE : GONE);
            bindIcon(item, holder.icon, selected, selected && wasSelected != null && !wasSelected);
        }
    }

    private void bindIcon(MainTabItem item, LottieAnimationView icon, boolean selected, boolean justSelected) {
        if (item.getOnIconChangeListener() != null) {
            item.getOnIconChangeListener().onIconChange(icon, selected);
            return;
        }
        String url = selected ? item.getSelectedIcon() : item.getNormalIcon();
        if (TextUtils.isEmpty(url) && selected) {
            url = item.getNormalIcon();
        }
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(icon);
            return;
        }
        int animRes = selected ? item.getSelectedAnimRes() : 0;
        if (justSelected && animRes != 0) {
            icon.setAnimation(animRes);
            icon.playAnimation();
            return;
        }
        if (icon.isAnimating() && selected) {
            return;
        }
        icon.cancelAnimation();
        int res = selected ? item.getSelectedIconRes() : item.getNormalIconRes();
        if (res != 0) {
            icon.setImageResource(res);
        }
    }

    private static class TabHolder {
        final LottieAnimationView icon;
        final TextView title;
        final View redPoint;
        // null until the tab was first styled, so no animation plays for the first bind.
        Boolean selected;

        TabHolder(LottieAnimationView icon, TextView title, View redPoint) {
            this.icon = icon;
            this.title = title;
            this.redPoint = redPoint;
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (PagerSlidingTabStrip.this.delegatePageListener != null) {
                PagerSlidingTabStrip.this.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            PagerSlidingTabStrip.this.currentPosition = position;
            updateTabStyles();
            if (PagerSlidingTabStrip.this.delegatePageListener != null) {
                PagerSlidingTabStrip.this.delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (PagerSlidingTabStrip.this.delegatePageListener != null) {
                PagerSlidingTabStrip.this.delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
