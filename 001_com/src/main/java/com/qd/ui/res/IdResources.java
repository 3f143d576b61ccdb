package com.qd.ui.res;

import com.jaltelio.QDReader.R;

/**
 * The app's id resources under the names these views read them by; each value is the one that R
 * holds for the same name.
 */
public final class IdResources {
    public static final int btnCenter = R.id.btnCenter;
    public static final int btnCenterLayout = R.id.btnCenterLayout;
    public static final int btnLeft = R.id.btnLeft;
    public static final int btnLeftLayout = R.id.btnLeftLayout;
    public static final int btnRight = R.id.btnRight;
    public static final int btnRightLayout = R.id.btnRightLayout;
    public static final int ivBookCover = R.id.ivBookCover;
    public static final int ivHeadImg = R.id.ivHeadImg;
    public static final int ivIcon = R.id.ivIcon;
    public static final int ivLeftIcon = R.id.ivLeftIcon;
    public static final int ivRightIcon = R.id.ivRightIcon;
    public static final int ivSubIcon = R.id.ivSubIcon;
    public static final int layoutTag = R.id.layoutTag;
    public static final int tagView = R.id.tagView;
    public static final int text = R.id.text;
    public static final int tvDesc = R.id.tvDesc;
    public static final int tvSubTitle = R.id.tvSubTitle;
    public static final int tvTitle = R.id.tvTitle;
}
