package com.jaltelio.QDReader.framework.widget.pagerindicator;

/**
 * The titles of a pager indicator's tabs, and what happens when one is tapped. Like
 * PagerAdapter.getPageTitle, a page has no title unless the adapter gives one.
 */
public abstract class PagerIndicatorAdapter {

    /** The title shown for the page (text or a spanned text); by default its page title. */
    public Object getTitle(int position) {
        return getPageTitle(position);
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** The item behind the tab, as tracking reports it: its title. */
    public Object getItem(int position) {
        return getTitle(position);
    }

    /** Called when the tab is tapped; the indicator itself switches the page. */
    public void onTitleClicked(int index) {
    }
}
