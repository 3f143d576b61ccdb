/*
 * Updates the footer of a RefreshListView as the user pulls up to load the next chapter, switching
 * its text, a rotating arrow and a frame-animated loading image. Each of the three callbacks
 * receives the footer view and finds the same child views in it by id. Each one first asks
 * ZoomListView.isNextLoading about the shared navigator. When that returns true, the footer shows
 * the end-of-chapters text and the arrow is stopped and hidden, so no loading visuals appear.
 */
package com.jaltelio.QDReader.comic.ui.view.viewpager;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.RefreshListView;

final class NextChapterRefreshCallbacks implements RefreshListView.NextChapterRefreshListener {

    /**
     * Used only to load the arrow's rotation animations in onPullStateChanged.
     */
    private final Context context;

    /**
     * The list whose chapter state decides which footer text is shown, read through the static
     * ZoomListView.isNextLoading helper.
     */
    final ZoomListView navigator;

    NextChapterRefreshCallbacks(ZoomListView navigator, Context context) {
        this.navigator = navigator;
        this.context = context;
    }

    @Override
    public final void showLoading(View v) {
        TextView textView = (TextView) v.findViewById(R.id.refresh_text);
        ImageView arrowImage = (ImageView) v.findViewById(R.id.refresh_icon);
        if (ZoomListView.isNextLoading(navigator)) {
            textView.setText("后面没有了，已经是最新一话");
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
        } else {
            ImageView loadingImage = (ImageView) v.findViewById(R.id.refresh_loading);
            // Setting the animation resource makes the image's drawable an AnimationDrawable,
            // which the cast below relies on; the frames start before the image is made visible.
            loadingImage.setImageResource(R.anim.list_loading_animation);
            AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
            animation.start();
            loadingImage.setVisibility(View.VISIBLE);
            textView.setText("正在加载...");
            // The arrow is cleared and hidden so only the spinning image and the loading text show
            // while loading.
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onRefreshFinished(View v) {
        TextView textView = (TextView) v.findViewById(R.id.refresh_text);
        ImageView arrowImage = (ImageView) v.findViewById(R.id.refresh_icon);
        ImageView loadingImage = (ImageView) v.findViewById(R.id.refresh_loading);
        if (ZoomListView.isNextLoading(navigator)) {
            textView.setText("后面没有了，已经是最新一话");
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            loadingImage.setVisibility(View.INVISIBLE);
        } else {
            textView.setText("上拉继续加载下一话");
            loadingImage.setVisibility(View.INVISIBLE);
            // The drawable is null if no image was ever set on the loading image, and may already
            // be stopped, hence both checks before stopping it.
            final AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
            // Both the text and the arrow are made visible again so the footer is ready for the
            // next pull.
            textView.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
        }
        Logger.debug("上拉刷新完成");
    }

    @Override
    public final void onPullStateChanged(View v, boolean isPullUp) {
        TextView textView = (TextView) v.findViewById(R.id.refresh_text);
        ImageView arrowImage = (ImageView) v.findViewById(R.id.refresh_icon);
        if (ZoomListView.isNextLoading(navigator)) {
            textView.setText("后面没有了，已经是最新一话");
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
        } else {
            Animation animation;
            // When isPullUp is true, the pull has gone far enough: the arrow turns with rotate_up
            // and the text asks the user to release. When it is false, the arrow turns back with
            // rotate_down and the text asks the user to keep pulling.
            if (isPullUp) {
                textView.setText("松开开始加载下一话");
                animation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
            } else {
                textView.setText("上拉继续加载下一话");
                animation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
            }
            arrowImage.startAnimation(animation);
        }
    }
}
