/*
 * Submit button handler that chooses between the two send paths on InteractionEditActivity.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class InteractionEditSubmitClickListener implements View.OnClickListener {

    final InteractionEditActivity activity;

    InteractionEditSubmitClickListener(InteractionEditActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        // Only a positive reviewId submits a review. With reviewId 0 or below, for example 0,
        // submitComment runs instead.
        if (activity.reviewId > 0) {
            activity.submitReview();
        }
        else {
            activity.submitComment();
        }
    }
}
