package com.jaltelio.QDReader.comic.screenshot.utils;

import android.graphics.PointF;

/**
 * Value comparisons for doodle data (ShapeInfo.equals): floats and points count as equal when
 * they differ by less than EPSILON.
 */
public class QDDoodleUtil {
    private static final float EPSILON = 1e-6f;

    /**
     * Whether two floats are equal within EPSILON.
     */
    public static boolean b(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    /**
     * Whether two points are equal within EPSILON on both axes; two nulls are equal.
     */
    public static boolean c(PointF a, PointF b) {
        if (a == null || b == null) {
            return a == b;
        }
        return b(a.x, b.x) && b(a.y, b.y);
    }
}
