/*
 * Shows a row or column of star ImageViews whose look comes from a RatingViewFactory, which is
 * loaded by class name from XML attributes or passed to setRatingView. Every change to the
 * factory, the star count or the rating goes through refreshViews, which removes all children and
 * builds them again. When a touch is released on a star, the rating becomes a whole or half value
 * and the images are repainted in place. The listener is then told the new rating. The rating and
 * numStars fields are shared by the public setters and those touch handlers.
 */
package com.jaltelio.QDReader.ui.widget.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jaltelio.QDReader.ViewStyleables;

/**
 * A RatingBar which fully customizable using the {@link RatingViewFactory}
 */
public class QDRatingBar extends LinearLayout {
    private OnRatingChangeListener ratingChangeListener;
    private int numStars;
    private float rating;
    private RatingViewFactory ratingView;

    public QDRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute index 0 is the star count (default 5), index 1 the starting rating (default 0)
        // and index 2 the factory class name.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.QDRatingBar);
        numStars = a.getInt(0, 5);
        rating = a.getFloat(1, 0);
        String ratingViewString = a.getString(2);
        a.recycle();
        // The factory is created through its no-argument constructor. Any failure, including an
        // absent class-name attribute, is only logged, so ratingView stays null and refreshViews
        // adds no stars until setRatingView is called.
        try {
            ratingView = (RatingViewFactory) Class.forName(ratingViewString).newInstance();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        refreshViews();
    }

    public void setRatingView(RatingViewFactory ratingView) {
        this.ratingView = ratingView;
        refreshViews();
    }


    public int getNumStars() {
        return numStars;
    }

    public void setNumStars(int numStars) {
        this.numStars = numStars;
        refreshViews();
    }


    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // A rating above numStars is dropped, with no clamping and no rebuild.
        if (rating > numStars) {
            return;
        }
        this.rating = rating;
        refreshViews();
    }

    private void refreshViews() {
        // Building from scratch keeps child index i equal to star index i, which
        // updateRatingImages relies on.
        removeAllViews();
        if (this.ratingView != null) {
            for (int i = 0; i < this.numStars; i++) {
                ImageView star = ratingView.createRatingView(getContext(), numStars, i);
                int image = ratingView.getRatingViewResource(i, ratingView.getRatingStatus(rating, numStars, i));
                // A resource of -1 keeps whatever image createRatingView already gave the star.
                if (image != -1) {
                    star.setImageResource(image);
                }
                addView(star);
                // Each star captures its own 1-based value for its touch handler.
                final int starValue = i+1;
                star.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!isEnabled()) {
                            return false;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (QDRatingBar.this.getOrientation()==LinearLayout.HORIZONTAL) {
                                // For example, releasing on the left half of the third star
                                // (starValue 3) in a horizontal bar gives 2.5, and the right half
                                // gives 3.
                                if (event.getX() < v.getWidth()/2f) {
                                    rating = starValue - .5f;
                                } else {
                                    rating = starValue;
                                }
                            } else {
                                if (event.getY() < v.getHeight()/2f) {
                                    rating = starValue - .5f;
                                } else {
                                    rating = starValue;
                                }
                            }
                            // Images are changed in place rather than rebuilt, so the touched
                            // views stay attached.
                            updateRatingImages();
                            if (ratingChangeListener != null)
                                ratingChangeListener.onRatingChanged(rating, numStars);
                            return true;
                        } else {
                            return true;
                        }


                    }
                });
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    private void updateRatingImages() {
        for (int i = 0; i < numStars; i++) {
            // The cast assumes the children are exactly the star views, in the order refreshViews
            // added them.
            ImageView star = (ImageView) getChildAt(i);
            int image = ratingView.getRatingViewResource(i, ratingView.getRatingStatus(rating, numStars, i));
            if (image != -1) {
                star.setImageResource(image);
            }
        }
    }

    public OnRatingChangeListener getOnRatingChangeListener() {
        return ratingChangeListener;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
        this.ratingChangeListener = ratingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(final float rating, final int maxRating);
    }
}
