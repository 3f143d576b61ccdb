package com.jaltelio.QDReader.ui.widget;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Puts a tab strip's cursor image under the selected tab: the screen width is split into
 * tabCount equal tabs and the cursor is centred under the one at currentIndex. The screens make a
 * new one whenever the selected tab or the screen width changes.
 */
public class BuyTabIndicator {

    public BuyTabIndicator(Activity activity, ImageView cursor, int tabCount, int currentIndex) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int tabWidth = metrics.widthPixels / Math.max(tabCount, 1);
        Drawable drawable = cursor.getDrawable();
        int cursorWidth = drawable != null ? drawable.getIntrinsicWidth() : 0;
        // A cursor with no size of its own, or wider than a tab, starts at the tab's left edge.
        if (cursorWidth <= 0 || cursorWidth > tabWidth) {
            cursorWidth = tabWidth;
        }
        float offset = (tabWidth - cursorWidth) / 2f + (float) tabWidth * currentIndex;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setScaleType(ImageView.ScaleType.MATRIX);
        cursor.setImageMatrix(matrix);
    }
}
