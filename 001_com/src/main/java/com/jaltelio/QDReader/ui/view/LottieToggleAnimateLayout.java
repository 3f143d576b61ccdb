/*
 * A LinearLayout base for a toggled like animation: once its children are inflated it wraps the
 * Lottie view with id ivLikeIcon in a LottieViewHelper, and setImageResource forwards new images
 * to that helper.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltelio.QDReader.R;

/**
 *
 * 把切换的点赞动画 逻辑抽出。
 * 至于各 子类的个性化需求自行复写相关方法
 *
 */
public class LottieToggleAnimateLayout extends LinearLayout  {

    /**
     * Null until onFinishInflate runs, because the child views do not exist before inflation
     * finishes.
     */
    protected LottieViewHelper likeIconHelper;

    public LottieToggleAnimateLayout(Context context,
                                     @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    /**
     * Resolves a color resource through ContextCompat against this view's own context.
     */
    protected int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    protected void initColors() {
        int blueColor = getColor(R.color.zm);
        int defaultColor = getColor(R.color.a2a);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Built here rather than in the constructor because findViewById only finds the child once
        // inflation is complete.
        likeIconHelper = new LottieViewHelper((LottieAnimationView) findViewById(
                R.id.ivLikeIcon), false);
        TextView mLikeCountText = findViewById(R.id.txtLikeCount);
    }

    public void setImageResource(int resId) {
        // Read once into a local, so the null check and the call see the same reference; before
        // inflation this call does nothing.
        LottieViewHelper likeIconHelper = this.likeIconHelper;
        if (likeIconHelper != null) {
            likeIconHelper.setImage(resId);
        }
    }
}
