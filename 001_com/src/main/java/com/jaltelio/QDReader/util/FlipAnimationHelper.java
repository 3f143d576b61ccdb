/*
 * Plays a two-stage flip on a view. During the first duration the view turns edge-on around the Y
 * axis while its height shrinks to 94%. During the second it turns back to face-on from the
 * opposite side while its height is restored. All four animators run in one AnimatorSet that is
 * started here and returned to the caller.
 */
package com.jaltelio.QDReader.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 画面翻转动画
 */
public class FlipAnimationHelper {

    /**
     * 播放 翻转动效
     *
     * @param contentView       要动画的画面
     * @param animationDuration 动画时长
     * @param which             翻转方向，1 或 -1，其它值按 1 处理
     * @return 已开始播放的动画集合
     */
    public static AnimatorSet playFlipAnimation(View contentView, int animationDuration, int which) {
        AppMethodBeat.i(8039);
        // Any value other than 1 or -1 becomes 1, e.g. 0 or 2 turn the same way as 1, while -1
        // mirrors both rotations.
        which = (which == 1 || which == -1) ? which : 1;
        // Camera distance is scaled by screen density, e.g. 16000 × 3.0 = 48000 on a density-3
        // screen, so the perspective depth stays proportional across screens.
        contentView.setCameraDistance(16000 * contentView.getResources().getDisplayMetrics().density);

        // 设置动画
        AnimatorSet animation = new AnimatorSet();
        ObjectAnimator mRotateOut;
        ObjectAnimator mRotateIn;
        ObjectAnimator mScaleK1;
        ObjectAnimator mScaleK2;

        mRotateOut = new ObjectAnimator();
        mRotateOut.setDuration(animationDuration)
                .setPropertyName("rotationY");
        mRotateOut.setFloatValues(0f, -90f * which);

        mRotateIn = new ObjectAnimator();
        mRotateIn.setDuration(animationDuration)
                .setPropertyName("rotationY");
        mRotateIn.setFloatValues(90f * which, 0f);
        // The start delays turn playTogether into two back-to-back stages: with 300 ms, the view
        // turns 0 to -90 degrees during 0–300 ms and then 90 to 0 degrees during 300–600 ms, twice
        // the given duration in total.
        mRotateIn.setStartDelay(animationDuration);

        mScaleK1 = new ObjectAnimator();
        mScaleK1.setDuration(animationDuration)
                .setPropertyName("scaleY");
        mScaleK1.setFloatValues(1.0f, 0.94f);

        mScaleK2 = new ObjectAnimator();
        mScaleK2.setDuration(animationDuration)
                .setPropertyName("scaleY");
        mScaleK2.setFloatValues(0.94f, 1.0f);
        mScaleK2.setStartDelay(animationDuration);

        animation.setTarget(contentView);
        mRotateOut.setTarget(contentView);
        mRotateIn.setTarget(contentView);
        mScaleK1.setTarget(contentView);
        mScaleK2.setTarget(contentView);
        animation.playTogether(mRotateOut, mRotateIn, mScaleK1, mScaleK2);
        animation.start();
        AppMethodBeat.o(8039);
        return animation;
    }

}
