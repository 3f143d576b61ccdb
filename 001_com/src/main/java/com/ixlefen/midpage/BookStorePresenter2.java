/*
 * Re-exports styleable attribute arrays and their index constants from the module's generated R,
 * so views can pass an array to obtainStyledAttributes and read each attribute back from the
 * returned TypedArray by its matching index. Each field is set once when the class is initialized,
 * and the class has no other state or behavior.
 */
package com.ixlefen.midpage;

/**
 * The mid-page module's styleable resources under the names its views read their attributes by
 * (YWUIRoundImageView, YWUIClipContentFrameLayout); each value is the one that the module's R
 * holds for the same name.
 */
public final class BookStorePresenter2 {
    /**
     * This field refers to the same array object as R's field, not a copy, so both names see the
     * same contents.
     */
    public static final int[] YWUIRoundImageView = R.styleable.YWUIRoundImageView;
    /**
     * Each index below is a position within the YWUIRoundImageView array, so it only reads the
     * intended attribute from a TypedArray obtained with that array, for example
     * getColor(YWUIRoundImageView_borderColor, fallback).
     */
    public static final int YWUIRoundImageView_borderColor = R.styleable.YWUIRoundImageView_borderColor;
    public static final int YWUIRoundImageView_borderRadius = R.styleable.YWUIRoundImageView_borderRadius;
    public static final int YWUIRoundImageView_yw_borderBottomLeftRadius = R.styleable.YWUIRoundImageView_yw_borderBottomLeftRadius;
    public static final int YWUIRoundImageView_yw_borderBottomRightRadius = R.styleable.YWUIRoundImageView_yw_borderBottomRightRadius;
    public static final int YWUIRoundImageView_yw_borderTopLeftRadius = R.styleable.YWUIRoundImageView_yw_borderTopLeftRadius;
    public static final int YWUIRoundImageView_yw_borderTopRightRadius = R.styleable.YWUIRoundImageView_yw_borderTopRightRadius;
    public static final int YWUIRoundImageView_yw_type = R.styleable.YWUIRoundImageView_yw_type;

    /**
     * The index constants below likewise apply only to a TypedArray obtained with this array.
     */
    public static final int[] YWUIClipContentFrameLayout = R.styleable.YWUIClipContentFrameLayout;
    public static final int YWUIClipContentFrameLayout_yw_clip_radius = R.styleable.YWUIClipContentFrameLayout_yw_clip_radius;
    public static final int YWUIClipContentFrameLayout_yw_clip_topLeftRadius = R.styleable.YWUIClipContentFrameLayout_yw_clip_topLeftRadius;
    public static final int YWUIClipContentFrameLayout_yw_clip_topRightRadius = R.styleable.YWUIClipContentFrameLayout_yw_clip_topRightRadius;
    public static final int YWUIClipContentFrameLayout_yw_clip_bottomLeftRadius = R.styleable.YWUIClipContentFrameLayout_yw_clip_bottomLeftRadius;
    public static final int YWUIClipContentFrameLayout_yw_clip_bottomRightRadius = R.styleable.YWUIClipContentFrameLayout_yw_clip_bottomRightRadius;
    public static final int YWUIClipContentFrameLayout_yw_clip_topReverseArcHeight = R.styleable.YWUIClipContentFrameLayout_yw_clip_topReverseArcHeight;
    public static final int YWUIClipContentFrameLayout_yw_clip_leftReverseArcHeight = R.styleable.YWUIClipContentFrameLayout_yw_clip_leftReverseArcHeight;
    public static final int YWUIClipContentFrameLayout_yw_clip_rightReverseArcHeight = R.styleable.YWUIClipContentFrameLayout_yw_clip_rightReverseArcHeight;
    public static final int YWUIClipContentFrameLayout_yw_clip_bottomReverseArcHeight = R.styleable.YWUIClipContentFrameLayout_yw_clip_bottomReverseArcHeight;

    /**
     * The private constructor keeps the holder from being instantiated, so callers use only the
     * static fields.
     */
    private BookStorePresenter2() {
    }
}
