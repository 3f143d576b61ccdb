// The app's own tab layout under the material package, which the first commit lacks (the material
// library has no such class): a TabLayout whose tabs keep their custom views when a ViewPager
// fills it. With a CustomViewListener set, each tab the pager adapter adds is made by the
// listener instead (addTab(index)), so the titles-only tabs of setupWithViewPager do not replace
// the custom ones.
package com.google.android.material;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {

    public interface CustomViewListener {
        /** Adds the tab for the page at the index, with its custom view. */
        void addTab(int index);
    }

    /** Hears the tabs of this layout as its own Tab type. */
    public interface OnTabSelectedListener extends TabLayout.BaseOnTabSelectedListener<Tab> {
    }

    /** The tabs of this layout: every tab it makes is one of these. */
    public static class Tab extends TabLayout.Tab {
    }

    private CustomViewListener customViewListener;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        // The shared pool may hold plain tabs of other layouts, so each tab is made new.
        return new Tab();
    }

    public void setCustomViewDefault(CustomViewListener listener) {
        customViewListener = listener;
    }

    @Override
    public void addTab(@NonNull TabLayout.Tab tab, int position, boolean setSelected) {
        // A tab without a custom view comes from the pager adapter: the listener makes it with
        // its custom view at the same index instead.
        if (customViewListener != null && tab.getCustomView() == null && position == getTabCount()) {
            customViewListener.addTab(position);
            return;
        }
        super.addTab(tab, position, setSelected);
    }
}
