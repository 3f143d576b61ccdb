package com.jaltelio.QDReader.ui.widget.ratingbar;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes the star views of a QDRatingBar. The bar loads it by the class name given in its layout
 * attributes, or takes it through setRatingView.
 */
public interface RatingViewFactory {
    /**
     * Creates the star at position (0-based) of a bar with numStars stars.
     */
    ImageView createRatingView(Context context, int numStars, int position);

    /**
     * The state of the star at position for the rating, for example empty, half or full.
     */
    int getRatingStatus(float rating, int numStars, int position);

    /**
     * The image resource for the star at position in the given state, or -1 to keep the image the
     * star was created with.
     */
    int getRatingViewResource(int position, int status);
}
