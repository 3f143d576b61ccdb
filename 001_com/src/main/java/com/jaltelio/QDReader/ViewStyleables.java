package com.jaltelio.QDReader;

/**
 * The attribute sets that the app's own views pass to obtainStyledAttributes and then read by
 * index (for example QDTimeLineView reads timeline_style index 4 as its marker drawable). Each is
 * the R.styleable array of the same name, so the attribute order is the one its declare-styleable
 * gives in res/values.
 */
public final class ViewStyleables {
    public static final int[] ActionBar = R.styleable.ActionBar;
    public static final int[] AutoScaleTextView = R.styleable.AutoScaleTextView;
    public static final int[] CollapsingHeadbarLayout = R.styleable.CollapsingHeadbarLayout;
    public static final int[] LabelView = R.styleable.LabelView;
    public static final int[] OperationWaitingView = R.styleable.OperationWaitingView;
    public static final int[] QDAppCompatImageView = R.styleable.QDAppCompatImageView;
    public static final int[] QDCheckedView = R.styleable.QDCheckedView;
    public static final int[] QDLabelView = R.styleable.QDLabelView;
    public static final int[] QDRatingBar = R.styleable.QDRatingBar;
    public static final int[] QDTripleOverlappedImageView = R.styleable.QDTripleOverlappedImageView;
    public static final int[] QuickChargeStyle = R.styleable.QuickChargeStyle;
    public static final int[] RechargeBarView = R.styleable.RechargeBarView;
    public static final int[] RingProgressBar = R.styleable.RingProgressBar;
    public static final int[] RoleGiftDanmakuView = R.styleable.RoleGiftDanmakuView;
    public static final int[] RoleTagDanmakuView = R.styleable.RoleTagDanmakuView;
    public static final int[] VoicePlayerView = R.styleable.VoicePlayerView;
    public static final int[] timeline_style = R.styleable.timeline_style;

    private ViewStyleables() {
    }
}
