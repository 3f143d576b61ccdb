package com.jaltelio.QDReader.repository.entity.photo;

import android.view.View;

/**
 * Told when a photo or an album at a position of a list is clicked.
 */
public interface OnPhotoClickListener {

    void onPhotoClick(View view, int position);
}
