/*
 * Pull-to-refresh header that shows a small image while the user drags and a looping Lottie
 * animation once the drag is released. The refresh layout drives it: onMoving picks one of sixteen
 * image frames from the drag percent, onReleased calls startAnimation, which hides the image and
 * plays the animation, and onStateChanged with RefreshState.None switches back to the image for
 * the next pull. refreshStyle is read at each of these points, so style 2 uses one set of
 * drawables and animation and any other value uses the second set.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.layout.smartrefresh.api.RefreshHeader;
import com.layout.smartrefresh.api.RefreshKernel;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.RefreshState;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDRefreshHeader extends FrameLayout implements RefreshHeader {
    /**
     * A value of 2 selects the alternative drawables and animation asset; every other value
     * selects the default set.
     */
    private int refreshStyle;
    protected LottieAnimationView animationView;
    /**
     * Reported through getSpinnerStyle; starts as SpinnerStyle.Scale and changes only through
     * setSpinnerStyle.
     */
    private SpinnerStyle spinnerStyle;
    private Drawable backgroundDrawable;
    /**
     * Drag-progress image; startAnimation hides it and onStateChanged shows it again when the
     * state returns to None.
     */
    private ImageView redCircle;

    public QDRefreshHeader(@NonNull Context context, int refreshStyle) {
        super(context);
        AppMethodBeat.i(12931);
        spinnerStyle = SpinnerStyle.Scale;
        this.refreshStyle = refreshStyle;
        initView(context);
        AppMethodBeat.o(12931);
    }

    private void initView(Context context) {
        AppMethodBeat.i(12942);
        // Inflating with a null parent drops the XML root's layout params, so addView gives the
        // child FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottie_loading, null);
        animationView = view.findViewById(R.id.animation_view);
        redCircle = view.findViewById(R.id.small_red_circle);
        addView(view);
        AppMethodBeat.o(12942);
    }

    /**
     * Plays from the start on every call, because the asset is set again and progress is reset to
     * 0 before playing. The loop keeps running, and onStateChanged only hides the view.
     */
    public void startAnimation() {
        AppMethodBeat.i(12967);
        animationView.setVisibility(VISIBLE);
        // Because refreshStyle is read here, setRefreshStyle takes effect at the next release and
        // does not change an animation that is already playing.
        animationView.setAnimation(refreshStyle == 2 ? R.raw.n : R.raw.m);
        animationView.loop(true);
        animationView.setProgress(0);
        animationView.playAnimation();
        redCircle.setVisibility(GONE);
        AppMethodBeat.o(12967);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * Only logs the call and returns a constant 0 to the refresh layout, whatever success is.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        AppMethodBeat.i(13103);
        Log.d("lin", "onFinish");
        AppMethodBeat.o(13103);
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     * Each band is 0.108125 of percent wide and maps to the next frame of the current style's set.
     * For example, percent 0.3 fails the first two bands and lands in the third (below 0.324375).
     * Anything from 1.621875 up falls to the final else. Tests such as 2 * percent > 0 only check
     * that percent is positive.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        AppMethodBeat.i(13087);
        if (percent >= 0 && percent < 0.108125F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.ads : R.drawable.aby);
        } else if (percent > 0.108125F && percent < 0.21625F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.ae0 : R.drawable.ac6);
        } else if (2 * percent > 0 && percent < 0.324375F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.ae1 : R.drawable.ac7);
        } else if (3 * percent > 0 && percent < 0.4325F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.ae2 : R.drawable.ac8);
        } else if (4 * percent > 0 && percent < 0.540625F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.ae3 : R.drawable.ac9);
        } else if (5 * percent > 0 && percent < 0.64875F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.ae4 : R.drawable.ac_);
        } else if (6 * percent > 0 && percent < 0.75687504F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.ae5 : R.drawable.aca);
        } else if (7 * percent > 0 && percent < 0.865F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.ae6 : R.drawable.acb);
        } else if (8 * percent > 0 && percent < 0.973125F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.ae7 : R.drawable.acc);
        } else if (9 * percent > 0 && percent < 1.08125F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.adt : R.drawable.abz);
        } else if (10 * percent > 0 && percent < 1.189375F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.adu : R.drawable.ac0);
        } else if (11 * percent > 0 && percent < 1.2975F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.adv : R.drawable.ac1);
        } else if (12 * percent > 0 && percent < 1.405625F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.adw : R.drawable.ac2);
        } else if (13 * percent > 0 && percent < 1.5137501F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.adx : R.drawable.ac3);
        } else if (14 * percent > 0 && percent < 1.621875F) {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.ady : R.drawable.ac4);
        } else {
            redCircle.setImageResource(refreshStyle == 2 ? R.drawable.adz : R.drawable.ac5);
        }
        AppMethodBeat.o(13087);
    }

    /**
     * Called when the user lets go. Starting the animation here is what shows the loading state,
     * since onStartAnimator only logs.
     */
    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        AppMethodBeat.i(13091);
        startAnimation();
        AppMethodBeat.o(13091);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        AppMethodBeat.i(13098);
        Log.d("lin", "onStartAnimator");
        AppMethodBeat.o(13098);
    }

    /**
     * States other than None leave both views as they are. None reverses what startAnimation
     * changed, so the next pull again starts with the drag image.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        AppMethodBeat.i(13119);
        if (newState == RefreshState.None) { //刷新完成恢复初态
            redCircle.setVisibility(VISIBLE);
            animationView.setVisibility(GONE);
        }
        AppMethodBeat.o(13119);
    }

    /**
     * Applies the drawable as this view's own background, behind the inflated child, and also
     * keeps it in backgroundDrawable.
     */
    public void setBackgroudDrawable(Drawable drawable) {
        AppMethodBeat.i(12953);
        backgroundDrawable = drawable;
        setBackgroundDrawable(drawable);
        AppMethodBeat.o(12953);
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    /**
     * Does not redraw anything; the new style is used from the next onMoving frame and the next
     * startAnimation.
     */
    public void setRefreshStyle(int refreshStyle) {
        this.refreshStyle = refreshStyle;
    }

    public void setSpinnerStyle(SpinnerStyle spinnerStyle) {
        this.spinnerStyle = spinnerStyle;
    }
}
