package com.jaltelio.QDReader.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;

/**
 * The colours of a book-list label by its colour type, the label's category
 * (RecomBookListFilterItem.ID_HONOR 1, ID_CATEGORY 2, ID_FACTION 3): red, blue and orange text on a
 * light ground of the same hue; any other type grey.
 */
public class LabelColorUtil {

    private static final int[][] COLORS = {
            {R.color.color_4a4a4a, R.color.color_f0f1f3},
            {R.color.color_d43c33, R.color.color_f4cfcd},
            {R.color.color_4a90e2, R.color.color_e6ebf2},
            {R.color.color_f5a623, R.color.color_fff4cc},
    };

    private static LabelColorUtil instance;

    public static synchronized LabelColorUtil getInstance() {
        if (instance == null) {
            instance = new LabelColorUtil();
        }
        return instance;
    }

    private static int[] colorsOf(int colorType) {
        return colorType > 0 && colorType < COLORS.length ? COLORS[colorType] : COLORS[0];
    }

    public int getTextColor(Context context, int colorType) {
        return ContextCompat.getColor(context, colorsOf(colorType)[0]);
    }

    public int getBackgroundColor(Context context, int colorType) {
        return ContextCompat.getColor(context, colorsOf(colorType)[1]);
    }
}
