/*
 * Handles the header the user pulls down at the top to load the previous chapter, using the same
 * scheme as the next-chapter footer. Each callback receives the header view and finds the text,
 * arrow icon and loading image in it by id. ZoomListView.isPreviousLoading on the shared navigator
 * picks the branch. When it returns true, the header stays on the first-chapter text with the
 * arrow stopped and hidden; when it returns false, the normal pull, load and finish visuals run.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.RefreshListView;

final class PreviousChapterRefreshCallbacks implements RefreshListView.PreviousChapterRefreshListener {

    /**
     * Read only through ZoomListView.isPreviousLoading, to choose between the first-chapter text
     * and the normal pull visuals.
     */
    final ZoomListView navigator;

    /**
     * Needed to load rotate_up and rotate_down for the arrow.
     */
    private final Context context;

    PreviousChapterRefreshCallbacks(ZoomListView navigator, Context context) {
        this.navigator = navigator;
        this.context = context;
    }

    @Override
    public final void showLoading(View v) {
        TextView textView = (TextView) v.findViewById(R.id.refresh_text);
        ImageView arrowImage = (ImageView) v.findViewById(R.id.refresh_icon);
        if (ZoomListView.isPreviousLoading(navigator)) {
            textView.setText("前面没有了，已经是第一话");
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
        } else {
            ImageView loadingImage = (ImageView) v.findViewById(R.id.refresh_loading);
            // The resource is an animation list, so after this call getDrawable returns an
            // AnimationDrawable that can be cast and started.
            loadingImage.setImageResource(R.anim.list_loading_animation);
            AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
            animation.start();
            loadingImage.setVisibility(View.VISIBLE);
            textView.setText("正在加载...");
            // The arrow is stopped and hidden so only the loading image and the text show during
            // the load.
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onRefreshFinished(View v) {
        TextView textView = (TextView) v.findViewById(R.id.refresh_text);
        ImageView arrowImage = (ImageView) v.findViewById(R.id.refresh_icon);
        ImageView loadingImage = (ImageView) v.findViewById(R.id.refresh_loading);
        if (ZoomListView.isPreviousLoading(navigator)) {
            // 表示没有数据了
            textView.setText("前面没有了，已经是第一话");
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            loadingImage.setVisibility(View.INVISIBLE);
        } else {
            textView.setText("下拉继续加载上一话");
            loadingImage.setVisibility(View.INVISIBLE);
            // This is null when no drawable was ever set on the loading image, and stopping is
            // skipped when the animation is not running.
            final AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
            // Only the arrow's visibility is restored here; the text view's visibility is left as
            // it was.
            arrowImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPullStateChanged(View v, boolean isPullDown) {
        TextView textView = (TextView) v.findViewById(R.id.refresh_text);
        ImageView arrowImage = (ImageView) v.findViewById(R.id.refresh_icon);
        if (ZoomListView.isPreviousLoading(navigator)) {
            textView.setText("前面没有了，已经是第一话");
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
        } else {
            Animation animation;
            // When isPullDown is true, the header is pulled far enough: the arrow flips with
            // rotate_up and the text asks the user to release. When it is false, the arrow flips
            // back with rotate_down.
            if (isPullDown) {
                animation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
                textView.setText("松开开始加载上一话");
            } else {
                textView.setText("下拉继续加载上一话");
                animation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
            }
            arrowImage.startAnimation(animation);
        }
    }
}
