package com.jaltelio.QDReader.ids;

import com.jaltelio.QDReader.R;

/**
 * The app's resources under the names that callers read them by; each value is the one that R
 * holds for the same name.
 */
public final class ViewIds {
    public static final int appbarLayout = R.id.appbarLayout;
    public static final int bottomEditBar = R.id.bottomEditBar;
    public static final int collapsingToolbarLayout = R.id.collapsingToolbarLayout;
    public static final int imageView = R.id.imageView;
    public static final int ivCover = R.id.ivCover;
    public static final int ivExpanded = R.id.ivExpanded;
    public static final int leftCombination = R.id.leftCombination;
    public static final int maskLayout = R.id.maskLayout;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rightCombination = R.id.rightCombination;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    public static final int toolbar = R.id.toolbar;
    public static final int topBar = R.id.topBar;
}
