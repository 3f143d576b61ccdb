package com.jaltelio.QDReader.ui.widget.maintab;

import android.view.View;
import android.widget.ImageView;

/**
 * One tab of the main bottom bar, as PagerSlidingTabStrip draws it.
 * A tab shows either local icons (normalIconRes / selectedIconRes, with an optional animation
 * played when it is selected) or remote icons (normalIcon / selectedIcon, image urls).
 * Tab style 2 is the large icon-only tab in the middle of the bar; a tab with an
 * OnTabClickListener has no page of its own: a click runs the listener instead of selecting.
 */
public class MainTabItem {

    public static final int TAB_STYLE_NORMAL = 1;
    public static final int TAB_STYLE_ICON = 2;

    private String title;
    private int normalIconRes;
    private int selectedIconRes;
    private int normalAnimRes;
    private int selectedAnimRes;
    private String normalIcon;
    private String selectedIcon;
    private int tabStyle = TAB_STYLE_NORMAL;
    // 1: a red point is shown on the tab, 0: none.
    private int redPointState;
    // 1: the selected tab offers "back to top", 0: normal.
    private int scrollTopState;
    private OnIconChangeListener onIconChangeListener;
    private View.OnClickListener onTabClickListener;

    /**
     * Called each time the tab strip binds the icon of this tab, so the owner can put its own
     * image into it.
     */
    public interface OnIconChangeListener {
        void onIconChange(ImageView imageView, boolean selected);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public void setNormalIconRes(int normalIconRes) {
        this.normalIconRes = normalIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public int getNormalAnimRes() {
        return normalAnimRes;
    }

    public void setNormalAnimRes(int normalAnimRes) {
        this.normalAnimRes = normalAnimRes;
    }

    public int getSelectedAnimRes() {
        return selectedAnimRes;
    }

    public void setSelectedAnimRes(int selectedAnimRes) {
        this.selectedAnimRes = selectedAnimRes;
    }

    public String getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(String normalIcon) {
        this.normalIcon = normalIcon;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public int getTabStyle() {
        return tabStyle;
    }

    public void setTabStyle(int tabStyle) {
        this.tabStyle = tabStyle;
    }

    public int getRedPointState() {
        return redPointState;
    }

    public void setRedPointState(int redPointState) {
        this.redPointState = redPointState;
    }

    public int getScrollTopState() {
        return scrollTopState;
    }

    public void setScrollTopState(int scrollTopState) {
        this.scrollTopState = scrollTopState;
    }

    public OnIconChangeListener getOnIconChangeListener() {
        return onIconChangeListener;
    }

    public void setOnIconChangeListener(OnIconChangeListener onIconChangeListener) {
        this.onIconChangeListener = onIconChangeListener;
    }

    public View.OnClickListener getOnTabClickListener() {
        return onTabClickListener;
    }

    public void setOnTabClickListener(View.OnClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }
}
