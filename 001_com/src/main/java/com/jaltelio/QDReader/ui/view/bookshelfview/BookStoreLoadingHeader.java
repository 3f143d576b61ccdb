/*
 * Acts as a pull-to-refresh header that the refresh layout drives through onMoving, onReleased and
 * onStateChanged. While the user drags, onMoving swaps the small circle's image among sixteen
 * frames keyed to the drag percent. On release, onReleased shows the loading tip and starts a
 * looping Lottie animation, whose start listener hides the circle. When the state returns to None,
 * the circle reappears and the animation view is hidden, ready for the next pull. showStaticImage
 * is a separate mode that replaces the text and loading layout with a fixed image.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.layout.smartrefresh.api.RefreshHeader;
import com.layout.smartrefresh.api.RefreshKernel;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.RefreshState;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BookStoreLoadingHeader extends FrameLayout implements RefreshHeader {
    protected LottieAnimationView animationView;
    protected TextView loadingText;
    private FrameLayout loadingLayout;
    protected ImageView loadingImage;
    protected ImageView smallRedCircle;
    /**
     * Set only by the String constructor. With the XML constructors it stays null, and onMoving
     * and onReleased then pass null to setText, which a TextView shows as empty text.
     */
    private String loadingTip;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Scale;//不能null

    public BookStoreLoadingHeader(Context context,AttributeSet attributeSet) {
        super(context, attributeSet);
        // Each method brackets its body with an AppMethodBeat.i/o pair sharing one number for
        // method tracing, and must close the pair on every exit path.
        AppMethodBeat.i(9916);
        initViews(context);
        AppMethodBeat.o(9916);
    }

    public BookStoreLoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9932);
        initViews(context);
        AppMethodBeat.o(9932);
    }

    public BookStoreLoadingHeader(Context context,String loadingTip){
        super(context);
        AppMethodBeat.i(9904);
        this.loadingTip = loadingTip;
        initViews(context);
        AppMethodBeat.o(9904);
    }

    protected void initViews(Context context) {
        AppMethodBeat.i(9946);
        // Inflating with attachToRoot true adds the layout's children to this header, so the
        // lookups below find them here; every later method dereferences these fields without a
        // null check.
        View layout = LayoutInflater.from(context).inflate(R.layout.view_bookstore_loading, this, true);
        animationView = layout.findViewById(R.id.animation_view);
        smallRedCircle = layout.findViewById(R.id.small_red_circle);
        loadingText = layout.findViewById(R.id.mTvLoadingTxt);
        loadingImage = layout.findViewById(R.id.image);
        loadingLayout = layout.findViewById(R.id.loading_layout);
        AppMethodBeat.o(9946);
    }

    /**
     * Hides the tip text and the loading layout and shows the fixed image; the animation view and
     * the small circle are left as they are.
     */
    public void showStaticImage(){
        AppMethodBeat.i(9956);
        loadingText.setVisibility(GONE);
        loadingImage.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        AppMethodBeat.o(9956);
    }

    public void setSpinnerStyle(SpinnerStyle spinnerStyle) {
        this.spinnerStyle = spinnerStyle;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        return this;  //View自身实例
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    /**
     * The animation loops with no end and restarts from frame 0. Each call replaces the earlier
     * listeners with one listener, which hides the small circle once playback starts.
     */
    public void startLoadingAnimation() {
        AppMethodBeat.i(10051);
        // Made visible again here because onStateChanged hides it whenever the state returns to
        // None.
        animationView.setVisibility(VISIBLE);
        animationView.setAnimation(R.raw.m);
        animationView.loop(true);
        animationView.setProgress(0.0f);
        animationView.playAnimation();
        animationView.removeAllAnimatorListeners();
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppMethodBeat.i(9949);
                smallRedCircle.setVisibility(GONE);
                AppMethodBeat.o(9949);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AppMethodBeat.o(10051);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshKernel, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(10034);
        super.onAttachedToWindow();
        AppMethodBeat.o(10034);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        AppMethodBeat.i(10028);
        // Only None does anything: after a refresh ends it restores the circle and hides the
        // animation, undoing what startLoadingAnimation and its listener did. All other states,
        // including ReleaseToRefresh, leave the views unchanged.
        switch (newState) {
            case None:
                smallRedCircle.setVisibility(VISIBLE);
                animationView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                break;
        }
        AppMethodBeat.o(10028);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        AppMethodBeat.i(9979);
        Log.d("refresh", "" + "onInitialized");
        AppMethodBeat.o(9979);
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        AppMethodBeat.i(9989);
        // Reapplied on every drag step, so the text always shows loadingTip during a pull.
        loadingText.setText(loadingTip);
        // Maps the drag percent to one circle frame. Each band is 0.108125 wide with upper bounds
        // at multiples of it, for example 0.15 falls in the second band and shows ac6, and 0.5
        // falls in the fifth and shows ac9.
        if (percent > 0 && percent < 0.108125f) {
            smallRedCircle.setImageResource(R.drawable.aby);
        } else if (percent > 0.108125f && percent < 0.21625f) {
            smallRedCircle.setImageResource(R.drawable.ac6);
        } else if (2 * percent > 0 && percent < 0.324375f) {
            smallRedCircle.setImageResource(R.drawable.ac7);
        } else if (3 * percent > 0 && percent < 0.4325f) {
            smallRedCircle.setImageResource(R.drawable.ac8);
        } else if (4 * percent > 0 && percent < 0.540625f) {
            smallRedCircle.setImageResource(R.drawable.ac9);
        } else if (5 * percent > 0 && percent < 0.64875f) {
            smallRedCircle.setImageResource(R.drawable.ac_);
        } else if (6 * percent > 0 && percent < 0.75687504f) {
            smallRedCircle.setImageResource(R.drawable.aca);
        } else if (7 * percent > 0 && percent < 0.865f) {
            smallRedCircle.setImageResource(R.drawable.acb);
        } else if (8 * percent > 0 && percent < 0.973125f) {
            smallRedCircle.setImageResource(R.drawable.acc);
        } else if (9 * percent > 0 && percent < 1.08125f) {
            smallRedCircle.setImageResource(R.drawable.abz);
        } else if (10 * percent > 0 && percent < 1.189375f) {
            smallRedCircle.setImageResource(R.drawable.ac0);
        } else if (11 * percent > 0 && percent < 1.2975f) {
            smallRedCircle.setImageResource(R.drawable.ac1);
        } else if (12 * percent > 0 && percent < 1.405625f) {
            smallRedCircle.setImageResource(R.drawable.ac2);
        } else if (13 * percent > 0 && percent < 1.5137501f) {
            smallRedCircle.setImageResource(R.drawable.ac3);
        } else if (14 * percent > 0 && percent < 1.621875f) {
            smallRedCircle.setImageResource(R.drawable.ac4);
        } else {
            smallRedCircle.setImageResource(R.drawable.ac5);
        }
        AppMethodBeat.o(9989);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        AppMethodBeat.i(10000);
        // Sets the tip before the animation starts, so the loading text is current even if no
        // onMoving call came before the release.
        loadingText.setText(loadingTip);
        // Once playback starts, the listener set up here hides the small circle, so only the
        // animation shows while the refresh runs.
        startLoadingAnimation();
        AppMethodBeat.o(10000);
    }

}
