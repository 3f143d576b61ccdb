/*
 * Contract for tinting an overlay view and fading it out, with a callback run once the fade-out
 * has ended.
 */
package com.jaltelio.QDReader.component.app.theme;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public interface OverlayAnimator {

    void changeColor(@NonNull FrameLayout overlayView, int color, boolean animate);

    void fadeOut(@NonNull FrameLayout overlayView, boolean animate, @NonNull OnFinishCallback finishCallback);

    interface OnFinishCallback {
        void onFinish();
    }
}
