package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.CountFormatter;

/**
 *
 * 把切换的点赞动画 逻辑抽出。
 * 至于各 子类的个性化需求自行复写相关方法
 *
 */
public class LottieToggleAnimateLayout extends LinearLayout  {

    protected LottieViewHelper likeIconHelper;
    private LottieAnimationView likeIconView;
    private TextView mLikeCountText;
    private int blueColor;
    private int defaultColor;

    public LottieToggleAnimateLayout(Context context,
                                     @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    protected int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    protected void initColors() {
        blueColor = getColor(R.color.zm);
        defaultColor = getColor(R.color.a2a);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain a LottieAnimationView with id ivLikeIcon, otherwise this cast
        // throws.
        likeIconView = (LottieAnimationView) findViewById(R.id.ivLikeIcon);
        likeIconHelper = new LottieViewHelper(likeIconView, false);
        mLikeCountText = findViewById(R.id.txtLikeCount);
    }

    /**
     * Shows a like state without animating: the icon at its last frame when liked and its first
     * otherwise, and the count (zeroText when there is none) in the liked or the plain colour.
     * Like setImageResource, it does nothing before onFinishInflate.
     */
    public void setLikeState(boolean liked, long likeCount, String zeroText) {
        if (likeIconView != null) {
            likeIconView.cancelAnimation();
            likeIconView.setProgress(liked ? 1.0f : 0.0f);
        }
        if (mLikeCountText != null) {
            mLikeCountText.setText(likeCount > 0 ? CountFormatter.format(likeCount) : zeroText);
            mLikeCountText.setTextColor(liked ? blueColor : defaultColor);
        }
    }

    /**
     * Calls made before onFinishInflate are dropped, because the helper does not exist until then.
     */
    public void setImageResource(int resId) {
        LottieViewHelper likeIconHelper = this.likeIconHelper;
        if (likeIconHelper != null) {
            likeIconHelper.setImage(resId);
        }
    }
}
