package com.jaltelio.QDReader.ui.widget.ratingbar;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;

/**
 * The star factory of the role card level bars: one small star per level, filled up to the
 * current level. A part of a star (a tapped half) counts as filled.
 */
public class RatingViewImpl implements RatingViewFactory {

    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_FILLED = 1;

    @Override
    public ImageView createRatingView(Context context, int numStars, int position) {
        ImageView star = new ImageView(context);
        int size = DensityUtil.dpToPx(12);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // Stars after the first keep a 2dp gap to the one before.
        params.leftMargin = position > 0 ? DensityUtil.dpToPx(2) : 0;
        star.setLayoutParams(params);
        star.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return star;
    }

    @Override
    public int getRatingStatus(float rating, int numStars, int position) {
        return position < rating ? STATUS_FILLED : STATUS_EMPTY;
    }

    @Override
    public int getRatingViewResource(int position, int status) {
        return status == STATUS_FILLED ? R.drawable.star_selected : R.drawable.star_unselected;
    }
}
