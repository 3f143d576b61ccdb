/*
 * Interface that turns a rating and a width and height into a star count and star width, and
 * builds padded star ImageViews.
 */
package com.jaltelio.QDReader.ui.widget.ratingbar;

import android.content.Context;
import android.widget.ImageView;

public interface RatingStarProvider {
    int getStarCount(float rating, int width, int height);

    ImageView createStarImage(Context context, int paddingLeft, int paddingRight);

    int getStarWidth(int width, int height);
}
