/*
 * Drives the pull-to-refresh header of FansHomeActivity through three states: showPullHint while
 * the list is dragged, showLoading once a refresh starts, and reset when it ends. The text, arrow
 * icon and loading image are looked up once in the constructor, so the activity's content view
 * must already be set when it is built, or these fields are null.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.RefreshView;

final class PullRefreshHeader implements RefreshView {
    /**
     * The Activity.
     */
    final FansHomeActivity activity;
    /**
     * The Refresh text.
     */
    TextView refreshText;
    /**
     * The Refresh icon.
     */
    ImageView refreshIcon;
    /**
     * The Refresh loading.
     */
    ImageView refreshLoading;
    /**
     * The Rotate animation.
     */
    Animation rotateAnimation;

    /**
     * Instantiates a new Pull refresh header.
     *
     * @param mActivity the fans home activity
     */
    PullRefreshHeader(FansHomeActivity mActivity) {
        super();
        this.activity = mActivity;

        this.refreshText = (TextView)this.activity.findViewById(R.id.refresh_text);
        this.refreshIcon = (ImageView)this.activity.findViewById(R.id.refresh_icon);
        this.refreshLoading = (ImageView)this.activity.findViewById(R.id.refresh_loading);
    }

    @Override
    public final void showPullHint(final boolean release) {
        // 0 is View.VISIBLE; the text and arrow are shown again here because reset hid them.
        this.refreshText.setVisibility(0);
        this.refreshIcon.setVisibility(0);
        // When release is true the arrow gets rotate_up and the songkairefresh text; otherwise it
        // gets rotate_down and xialarefresh, with a freshly loaded animation each call.
        if (release) {
            this.rotateAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_up);
            this.refreshText.setText(this.activity.getString(R.string.songkairefresh));
        } else {
            this.refreshText.setText(this.activity.getString(R.string.xialarefresh));
            this.rotateAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_down);
        }
        this.refreshIcon.startAnimation(this.rotateAnimation);
    }
    
    @Override
    public final void showLoading() {
        this.refreshIcon.clearAnimation();
        // 8 is View.GONE, so the arrow gives up its layout space while the loading image is shown.
        this.refreshIcon.setVisibility(8);
        this.refreshLoading.setImageResource(R.anim.list_loading_animation);
        // The frame animation runs only once start is called on the drawable that setImageResource
        // has just installed.
        AnimationDrawable loadingDrawable=(AnimationDrawable)this.refreshLoading.getDrawable();
        loadingDrawable.start();
        this.refreshLoading.setVisibility(0);
        this.refreshText.setText(this.activity.getString(R.string.zhegnzaigengxin));
    }
    
    @Override
    public final void reset() {
        this.refreshText.setText(this.activity.getString(R.string.xialarefresh));
        // Reset hides views with INVISIBLE, which keeps their layout space, whereas showLoading
        // removed the arrow with GONE.
        this.refreshLoading.setVisibility(View.INVISIBLE);
        AnimationDrawable loadingDrawable=(AnimationDrawable)this.refreshLoading.getDrawable();
        // The drawable is null when reset runs before any showLoading has set one.
        if(loadingDrawable!=null&&loadingDrawable.isRunning()){
            loadingDrawable.stop();
        }
        this.refreshText.setVisibility(View.INVISIBLE);
        this.refreshIcon.clearAnimation();
        this.refreshIcon.setVisibility(View.INVISIBLE);
    }
}
