package com.jaltelio.QDReader.color.config;

import com.jaltelio.QDReader.core.util.DensityUtil;

/**
 * Sizes of the comic barrages (danmaku) drawn over a picture: text size, the height of one
 * barrage, the spacing of the lanes they run in, and how many lanes a picture gets at most.
 */
public class BarrageConfig {
    /** Barrage text size, in dp. */
    public static float textSizeDp = 14.0F;
    /** Height of one barrage view at scale 1, in px. */
    public static float barrageHeight = DensityUtil.dpToPx(18.0F);
    /** Distance between two lanes, in px. */
    public static float lineHeight = DensityUtil.dpToPx(20.0F);
    /** Most lanes on one picture. */
    public static int maxLineCount = 10;
}
