package com.jaltelio.QDReader.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * A titled pager over prebuilt page views (TitledPagerAdapter) that also hands back the view of a
 * page, as RecomBookListWholeActivity asks for its current page.
 */
public class ChapterCommentPagerAdapter extends TitledPagerAdapter {

    private final ArrayList<View> views;

    public ChapterCommentPagerAdapter(ArrayList<View> views) {
        super(views);
        this.views = views;
    }

    /** The view of the page at position, or null when there is none. */
    public View getPageView(int position) {
        return views != null && position >= 0 && position < views.size() ? views.get(position) : null;
    }
}
