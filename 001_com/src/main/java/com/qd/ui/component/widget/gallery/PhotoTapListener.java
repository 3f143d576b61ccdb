package com.qd.ui.component.widget.gallery;

import android.widget.ImageView;

/**
 * Told of a single tap on an ImageAttacher's image; x and y are the tap's place in the shown
 * drawable as fractions of its width and height (0..1), or -1 when the tap was outside it.
 */
public interface PhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
