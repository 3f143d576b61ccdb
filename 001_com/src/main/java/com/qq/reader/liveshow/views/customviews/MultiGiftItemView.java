/*
 * Shows one gift combo as a row: setData binds a GiftMessageEntity's sender name, avatar, gift
 * text and icon, and show() then plays the entry and counting sequence. Control runs show →
 * startEnterAni → (animation end) startNumAni → timer ticks posted to the UI thread → a 2-second
 * pause → startExitAni → hide and callback.onHasPositionFree with the bound data. isIdle tells
 * callers whether the row is free. mAniCount and mTimer are shared between the timer ticks and
 * detach cleanup.
 */
package com.qq.reader.liveshow.views.customviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.liveshow.R;
import com.qq.reader.liveshow.inject.ICtrlPositionCallback;
import com.qq.reader.liveshow.model.im.message.impl.GiftMessageEntity;
import com.qq.reader.liveshow.utils.UIUtils;
import com.qq.reader.liveshow.utils.UserCardHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 礼物的多连击itemview
 *
 */
public class MultiGiftItemView extends LinearLayout {


    /**
     * Durations are in milliseconds; NUM_SPEED is the period between count ticks.
     */
    private final int ENTER_SPEED = 500;
    private final int EXIT_SPEED = 500;
    private final int NUM_SPEED = 200;

    private Context mContext;
    private GiftMessageEntity mData;
    /**
     * Set to false in show and back to true in hide, so a caller can look for a free row.
     */
    private boolean isIdle = true;

    private ImageView mAvatar;
    private TextView mUserName;
    private TextView mContent;
    private ImageView mGift;
    private MultiClickNumberWidget mNumWidget;

    private Timer mTimer = null;

    /**
     * mGiftCount is the target read by the counting timer, so setData must run before show.
     */
    private int mGiftCount = 0;
    /**
     * Number currently displayed; it is reset to 0 when counting finishes so a later run starts
     * again from 1.
     */
    private int mAniCount = 0;


    public MultiGiftItemView(Context context) {
        super(context);
        initUI(context);
    }

    public MultiGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        mContext = context;
        // Inflates into this layout itself, so the findViewById calls below find the children
        // inside this row.
        LayoutInflater.from(context).inflate(R.layout.multigift_item_layout, this);

        mAvatar = (ImageView) findViewById(R.id.avatar_icon);
        mUserName = (TextView) findViewById(R.id.user_name);
        mContent = (TextView) findViewById(R.id.content_text);
        mGift = (ImageView) findViewById(R.id.gift_img);
        mNumWidget = (MultiClickNumberWidget) findViewById(R.id.num_widget);
    }

    public void setData(final GiftMessageEntity data) {
        if (data != null) {
            mData = data;

            mUserName.setText(data.obtainSenderProfile().getNickName());
            mContent.setText(mContext.getResources().getString(R.string.send_text, data.getGiftName()));
            mGiftCount = data.getGiftNum();

            UIUtils.showHeadIcon(mContext, mAvatar, data.obtainSenderProfile().getAvatar(), data
                    .obtainSenderProfile().getAuthorId() > 0);
            UIUtils.showGiftIcon(mContext, mGift, data.getGiftIcon());
            mAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast works only when the clicked view's context is an Activity.
                    UserCardHelper.showInfoDialog((Activity) v.getContext(), data.obtainSenderProfile().getAuthorId(),
                            data.obtainSenderProfile().getId(), data.obtainSenderProfile().getNickName(),
                            data.obtainSenderProfile().getAvatar(), null, false);
                }
            });
        }
    }

    public GiftMessageEntity getData() {
        return mData;
    }

    public boolean isIdle() {
        return isIdle;
    }

    /**
     * 显示item
     */
    public void show(final ICtrlPositionCallback callback) {
        // Calls made while the row is already visible are ignored, so there is never a second
        // entry animation or a second timer.
        if (getVisibility() != View.VISIBLE) {
            isIdle = false;
            setVisibility(View.VISIBLE);
            // The number stays hidden until the first count tick makes it visible.
            mNumWidget.setVisibility(View.INVISIBLE);
            startEnterAni(callback);
        }
    }

    /**
     * 隐藏item
     */
    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            isIdle = true;
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 开始进入动画
     */
    public void startEnterAni(final ICtrlPositionCallback callback) {
        // The horizontal start value is the negative of the width minus the left padding; for
        // example, left 0, right 300 and left padding 10 give -290.
        Animation enterAnim = UIUtils.generateTranslateAnim(ENTER_SPEED, -(MultiGiftItemView.this.getRight() -
                MultiGiftItemView.this.getLeft() - getPaddingLeft()), UIUtils.dip2px(12f, mContext), 0, 0, new LinearInterpolator());

        enterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The counting starts only after the slide-in has ended.
                clearAnimation();
                startNumAni(callback);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(enterAnim);
    }

    /**
     * 开始数量的变化动画
     */
    public void startNumAni(final ICtrlPositionCallback callback) {
        // A new Timer is made on each call and stored, so onDetachedFromWindow can cancel the
        // latest one.
        mTimer = new Timer();

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MultiGiftItemView.this.mAniCount++;
                        // With a gift count of 3, ticks show 1, 2 and 3, and the fourth tick
                        // exceeds 3 and stops the timer. The first tick comes after 100 ms and
                        // later ones every 200 ms, so this happens at about 700 ms.
                        if (MultiGiftItemView.this.mAniCount > MultiGiftItemView.this.mGiftCount) {
                            MultiGiftItemView.this.mAniCount = 0;
                            if (MultiGiftItemView.this.mTimer != null) {
                                MultiGiftItemView.this.mTimer.cancel();
                                MultiGiftItemView.this.mTimer = null;
                            }

                            // Keeps the final number on screen for 2 seconds before the exit
                            // animation.
                            MultiGiftItemView.this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startExitAni(callback);
                                }
                            }, 2000);
                        } else {
                            if (MultiGiftItemView.this.mNumWidget.getVisibility() != View.VISIBLE) {
                                MultiGiftItemView.this.mNumWidget.setVisibility(View.VISIBLE);
                            }
                            MultiGiftItemView.this.mNumWidget.setCount(mAniCount);
                        }
                    }
                });
            }
        }, 100, NUM_SPEED);
    }

    /**
     * 开始离开动画
     */
    public void startExitAni(final ICtrlPositionCallback callback) {
        // The vertical value is getTop - getBottom - paddingTop, which is -(height + top padding);
        // for example, height 60 and padding 5 give -65.
        Animation exitAni = UIUtils.generateTranslateAnim(EXIT_SPEED, 0, 0, 0, getTop() - MultiGiftItemView
                .this.getBottom() - getPaddingTop(), new LinearInterpolator());

        // Passing true makes the translation and the fade share one interpolator.
        AnimationSet as = new AnimationSet(true);
        exitAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                // hide marks the row idle before the callback runs, so the callback can reuse this
                // row at once.
                hide();
                callback.onHasPositionFree(getData());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        as.addAnimation(exitAni);
        // Fades from opaque to transparent over the same 500 ms as the translation.
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(500);
        as.addAnimation(aa);
        startAnimation(as);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer so its ticks no longer post updates after the view leaves the window.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
