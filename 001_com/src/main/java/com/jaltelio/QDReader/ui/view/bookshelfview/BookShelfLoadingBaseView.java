/*
 * Draws the bookshelf's pull-to-refresh header and tracks MaterialRefreshLayout's callbacks with
 * an int state: 0 on attach, 2 at onBegin, 3 on each pull, 5 once refreshing starts, 4 at onFinish
 * and 1 at onComplete. The pull ratio picks the hint text and one of sixteen frames for the small
 * circle image, and marks the pull as ready once the ratio passes 1.4. onRefreshing acts only
 * straight after a pull. If the sibling headerView is hidden and the pull went far enough, it ends
 * the refresh at once; otherwise it loops the Lottie animation. CompleteListener hears the refresh
 * start and end, and PullListener gets every raw ratio.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dev.component.ui.materialrefreshlayout.MaterialHeaderView;
import com.dev.component.ui.materialrefreshlayout.MaterialRefreshLayout;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 书架刷新loading
 */

public class BookShelfLoadingBaseView extends MaterialHeaderView {

    /**
     * Shown only while loading; onBegin hides it again.
     */
    protected LottieAnimationView animationView;
    /**
     * Shows the frame that matches the pull ratio and is hidden once the loading animation starts
     * playing.
     */
    protected ImageView smallRedCircle;

    protected TextView loadingText;
    private CompleteListener completeListener;
    /**
     * False while a pull is in progress; it becomes true again after onRefreshing or onFinish.
     */
    private boolean isIdle = true;
    /**
     * Stays −1 until the view is attached; onComplete and onRefreshing act only on certain values
     * of it.
     */
    private int state = -1;
    /**
     * True once a pull ratio passed 1.4, until the next pull resets it; onRefreshEnd receives it.
     */
    private boolean readyToRefresh;
    private PullListener pullListener;
    /**
     * Kept so that the next startLoadingAnimation call can remove it.
     */
    private Animator.AnimatorListener loadingListener;

    public BookShelfLoadingBaseView(Context context) {
        super(context);
        AppMethodBeat.i(9881);
        initView(context);
        this.defaultStyleEnabled = false;
        AppMethodBeat.o(9881);
    }

    public BookShelfLoadingBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9893);
        initView(context);
        this.defaultStyleEnabled = false;
        AppMethodBeat.o(9893);
    }

    public BookShelfLoadingBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9906);
        initView(context);
        this.defaultStyleEnabled = false;
        AppMethodBeat.o(9906);
    }

    private boolean isHeaderHidden() {
        AppMethodBeat.i(10007);
        ViewParent parent = getParent();
        // A missing header counts as shown, and so does having no View parent.
        if (parent instanceof View) {
            View headerView = ((View) parent).findViewById(R.id.headerView);
            boolean hidden = headerView != null && headerView.getVisibility() != View.VISIBLE;
            AppMethodBeat.o(10007);
            return hidden;
        }
        AppMethodBeat.o(10007);
        return false;
    }

    @Override
    public void onBegin(MaterialRefreshLayout layout) {
        AppMethodBeat.i(9944);
        // Resets the look left by an earlier refresh: the static circle is visible and the Lottie
        // view is hidden.
        state = 2;
        smallRedCircle.setVisibility(VISIBLE);
        animationView.setVisibility(GONE);
        AppMethodBeat.o(9944);
    }

    @Override
    public void onComplete(MaterialRefreshLayout layout) {
        AppMethodBeat.i(9936);
        // The end is reported only if a pull (3) or a refresh (5) happened since the last
        // completion; the state then returns to 1.
        switch (state) {
            case 3:
            case 5:
                if (completeListener != null) {
                    completeListener.onRefreshEnd(readyToRefresh);
                }
                break;
        }
        state = 1;
        AppMethodBeat.o(9936);
    }

    @Override
    public void onRelease(MaterialRefreshLayout layout, float radio) {
        AppMethodBeat.i(9954);
        // Only forwards the ratio; the state and readyToRefresh stay as the last pull left them.
        if (pullListener != null) {
            pullListener.onPullProgress(radio);
        }
        AppMethodBeat.o(9954);
    }

    @Override
    public void onPull(MaterialRefreshLayout layout, float radio) {
        AppMethodBeat.i(9948);
        if (pullListener != null) {
            pullListener.onPullProgress(radio);
        }
        // Each pull judges readiness afresh; readyToRefresh is set again below from this ratio.
        state = 3;
        readyToRefresh = false;
        isIdle = false;

        // A ratio of 0 or below skips the first branch and takes the second, because it is also ≤
        // 1.4.
        if (0 < radio && radio <= 1.0f) {
            loadingText.setText(getStringSafe(R.string.cso));
        } else if (radio <= 1.4f) {
            loadingText.setText(getStringSafe(R.string.cc9));
        } else {
            if (isHeaderHidden()) {
                loadingText.setText(getStringSafe(R.string.a05));
            }
            readyToRefresh = true;
        }
        // The bands step by about 0.1151 up to about 1.727, each with its own frame; for example,
        // radio 0.5 lies between 0.4605 and 0.5757 and shows ac9. The multiplied checks hold for
        // any positive radio, and at radio ≤ 0 no branch matches, so the frame stays as it was.
        if (radio > 0.0f && radio < 0.11513158f) {
            smallRedCircle.setImageResource(R.drawable.aby);
        } else if (radio > 0.11513158f && radio < 0.23026316f) {
            smallRedCircle.setImageResource(R.drawable.ac6);
        } else if (2f * radio > 0.0f && radio < 0.34539473f) {
            smallRedCircle.setImageResource(R.drawable.ac7);
        } else if (3f * radio > 0.0f && radio < 0.46052632f) {
            smallRedCircle.setImageResource(R.drawable.ac8);
        } else if (4f * radio > 0.0f && radio < 0.5756579f) {
            smallRedCircle.setImageResource(R.drawable.ac9);
        } else if (5f * radio > 0.0f && radio < 0.69078946f) {
            smallRedCircle.setImageResource(R.drawable.ac_);
        } else if (6f * radio > 0.0f && radio < 0.8059211f) {
            smallRedCircle.setImageResource(R.drawable.aca);
        } else if (7f * radio > 0.0f && radio < 0.92105263f) {
            smallRedCircle.setImageResource(R.drawable.acb);
        } else if (8f * radio > 0.0f && radio < 1.0361842f) {
            smallRedCircle.setImageResource(R.drawable.acc);
        } else if (9f * radio > 0.0f && radio < 1.1513158f) {
            smallRedCircle.setImageResource(R.drawable.abz);
        } else if (10f * radio > 0.0f && radio < 1.2664474f) {
            smallRedCircle.setImageResource(R.drawable.ac0);
        } else if (11f * radio > 0.0f && radio < 1.3815789f) {
            smallRedCircle.setImageResource(R.drawable.ac1);
        } else if (12f * radio > 0.0f && radio < 1.4967105f) {
            smallRedCircle.setImageResource(R.drawable.ac2);
        } else if (13f * radio > 0.0f && radio < 1.6118422f) {
            smallRedCircle.setImageResource(R.drawable.ac3);
        } else if (14f * radio > 0.0f && radio < 1.7269737f) {
            smallRedCircle.setImageResource(R.drawable.ac4);
        } else if (radio > 0.0f) {
            readyToRefresh = true;
            smallRedCircle.setImageResource(R.drawable.ac5);
        }
        AppMethodBeat.o(9948);
    }

    @Override
    public void onRefreshing(MaterialRefreshLayout layout) {
        AppMethodBeat.i(9980);
        // Skipped unless the last callback was a pull, so a refresh started without one shows no
        // loading.
        if (state != 3) {
            AppMethodBeat.o(9980);
            return;
        }
        if (completeListener != null) {
            completeListener.onRefreshStart();
        }
        loadingText.setText(getStringSafe(R.string.b1m));
        boolean headerHidden = isHeaderHidden();
        if (readyToRefresh && headerHidden) {
            // Requires the direct parent to be a MaterialRefreshLayout; the refresh is finished at
            // once, without the animation.
            MaterialRefreshLayout refreshLayout = (MaterialRefreshLayout) getParent();
            refreshLayout.finishRefresh();
        }else{
            startLoadingAnimation();
        }
        // State 5 lets onComplete report the end.
        state = 5;
        isIdle = true;
        AppMethodBeat.o(9980);
    }

    @Override
    public void onFinish(MaterialRefreshLayout layout, float radio) {
        // With the state left at 4, a following onComplete reports no end.
        state = 4;
        isIdle = true;
    }

    protected String getStringSafe( int resId ) {
        AppMethodBeat.i(10013);
        // Returns an empty string when no resources are available.
        String string = getResources() == null ? "" : getResources().getString( resId );
        AppMethodBeat.o(10013);
        return string;
    }

    protected void initView(Context context) {
        AppMethodBeat.i(9919);
        // The layout is attached to this view, so the returned view is this and the lookups search
        // its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bookshelf_loading, this, true);
        animationView = view.findViewById(R.id.animation_view);
        smallRedCircle = view.findViewById(R.id.small_red_circle);
        loadingText = view.findViewById(R.id.mTvLoadingTxt);
        AppMethodBeat.o(9919);
    }

    public boolean isReadyToRefresh() {
        return readyToRefresh;
    }

    @Override
    protected void onAttachedToWindow() {
        AppMethodBeat.i(9924);
        super.onAttachedToWindow();
        // Each attach sets the state back to 0.
        state = 0;
        AppMethodBeat.o(9924);
    }

    public boolean isIdle() {
        return isIdle;
    }

    /**
     * Shows the Lottie view and loops the animation from the start; the static circle is hidden
     * once playback starts. Each call replaces the listener added by the previous call.
     */
    public void startLoadingAnimation() {
        AppMethodBeat.i(9996);
        animationView.setVisibility(VISIBLE);
        animationView.setAnimation(R.raw.m);
        animationView.loop(true);
        animationView.setProgress(0);
        animationView.playAnimation();
        if (loadingListener != null) {
            animationView.removeAnimatorListener(loadingListener);
        }
        loadingListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AppMethodBeat.i(9857);
                smallRedCircle.setVisibility(GONE);
                AppMethodBeat.o(9857);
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
        };
        animationView.addAnimatorListener(loadingListener);
        AppMethodBeat.o(9996);
    }

    public void setCompleteCallBack(CompleteListener listener) {
        this.completeListener = listener;
    }

    public void setIPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    interface CompleteListener {
        /**
         * onRefreshEnd receives readyToRefresh as it stands at completion.
         */
        void onRefreshStart();
        void onRefreshEnd(boolean isRefresh);
    }

    public interface PullListener {
        /**
         * Receives the raw ratio from both onPull and onRelease.
         */
        void onPullProgress(float progress);
    }
}
