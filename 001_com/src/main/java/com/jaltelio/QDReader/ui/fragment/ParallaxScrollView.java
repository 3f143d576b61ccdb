/*
 * Turns a downward pull at the top of the scroll into a layered parallax shift of three views
 * supplied from outside, then springs them back on release. onInterceptTouchEvent records where
 * each gesture starts, and the move handling in onTouchEvent measures from that point. It damps
 * the offset as the pull nears the maximum and moves the top, middle and bottom views by one half,
 * one sixth and one tenth of it. Release animates all three back to zero, and a short wobble of
 * the middle view can follow; nothing moves until all three views are set.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ScrollView;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 视差往下滑动的ScrollView
 */
public class ParallaxScrollView extends ScrollView
{
    private float downY;
    private float dragOffset;
    private float lastDragOffset;
    private float maxPullDistance;//超过最大距离后，下拉无效
    private float bounceDistance;// 小于此距离也不弹起
    /**
     * True once a move has shifted the views in the current gesture; release runs the return
     * animation only when it is set.
     */
    private boolean parallaxActive;

    private View bottomView;
    private View middleView;
    private View topView;

    public ParallaxScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        AppMethodBeat.i(25674);
        maxPullDistance = DensityUtil.dpToPx(300.0F);
        bounceDistance = DensityUtil.dpToPx(6.0F);
        AppMethodBeat.o(25674);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        AppMethodBeat.i(25679);
        maxPullDistance = DensityUtil.dpToPx(300.0F);
        bounceDistance = DensityUtil.dpToPx(6.0F);
        AppMethodBeat.o(25679);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        AppMethodBeat.i(25720);
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            // Recorded during interception because a view group sees the down event here even when
            // a child goes on to consume it, so each gesture gets a start point and fresh offsets.
            downY = motionEvent.getY();
            dragOffset = 0;
            lastDragOffset = 0;
        }

        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        AppMethodBeat.o(25720);
        return onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        AppMethodBeat.i(25717);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                parallaxActive = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = motionEvent.getY();
                dragOffset = moveY - downY;
                float dragOffsetIncrease = dragOffset - lastDragOffset;

                // The views move only when all three are set, the content is scrolled to the very
                // top and the raw pull is past bounceDistance; otherwise the offset just follows
                // the finger.
                if (bottomView != null && middleView != null && topView != null && getScrollY() == 0 && dragOffset > bounceDistance) {
                    parallaxActive = true;
                    // The factor falls linearly from 1 to 0 as the raw pull nears maxPullDistance.
                    // Example: last offset 100dp and raw pull 150dp give a step of 50, a factor of
                    // 1 − 150/300 = 0.5 and a new offset of 125dp, so the top view sits at 62.5dp,
                    // the middle near 20.8dp and the bottom at 12.5dp.
                    double offSetGrade = (1f - dragOffset / maxPullDistance);
                    // The negated comparison clamps both a pull past the maximum and a NaN factor
                    // to zero, which freezes the offset at its last value.
                    if (!(offSetGrade > 0)){
                        offSetGrade = 0;
                    }
                    dragOffset = lastDragOffset + (float) (dragOffsetIncrease * offSetGrade);
                    topView.setTranslationY(dragOffset / 2f);
                    middleView.setTranslationY(dragOffset / 6f);
                    bottomView.setTranslationY(dragOffset / 10f);
                }

                lastDragOffset = dragOffset;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parallaxActive) {
                    ObjectAnimator translateAnim1 = ObjectAnimator.ofFloat(topView, "translationY", dragOffset / 2f, 0f).setDuration(200);
                    translateAnim1.setInterpolator(new AccelerateInterpolator());
                    ObjectAnimator translateAnim2 = ObjectAnimator.ofFloat(middleView, "translationY", dragOffset / 6f, 0f).setDuration(200);
                    translateAnim2.setInterpolator(new AccelerateInterpolator());
                    ObjectAnimator translateAnim3 = ObjectAnimator.ofFloat(bottomView, "translationY", dragOffset / 10f, 0f).setDuration(200);
                    translateAnim3.setInterpolator(new AccelerateInterpolator());
                    // Only the top view's animation carries the listener; all three have the same
                    // duration and start together, so its end marks the end of the return.
                    translateAnim1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppMethodBeat.i(26413);
                            super.onAnimationEnd(animation);
                            dragOffset = 0f;
                            lastDragOffset = 0f;
                            downY = 0f;
                            // The wobble swings the middle view to plus and minus bounceDistance
                            // twice over 600 ms, and runs only if the content is still at the very
                            // top when the return ends.
                            if (getScrollY() == 0){
                                ObjectAnimator.ofFloat(middleView, "translationY", 0,bounceDistance,0,-bounceDistance,0,bounceDistance,0,-bounceDistance,0).setDuration(600).start();
                            }
                            AppMethodBeat.o(26413);
                        }
                    });
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(translateAnim1, translateAnim2, translateAnim3);
                    set.start();
                    // The flag is true whenever this line runs, so this always leaves it false.
                    parallaxActive = !parallaxActive;
                }
                break;
            default:
                break;
        }
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        AppMethodBeat.o(25717);
        return onTouchEvent;
    }

    public void setView1(View topView) {
        this.topView = topView;
    }

    public void setView2(View middleView) {
        this.middleView = middleView;
    }

    public void setView3(View bottomView) {
        this.bottomView = bottomView;
    }
}
