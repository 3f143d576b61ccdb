/*
 * Runs property animations that move a view from where it sits on screen to a target rectangle,
 * with shared settings for duration, delay, interpolator and listener. startScaleAnimation moves
 * the view and scales it, with alpha running at the same time. animateToTarget moves it and
 * resizes its layout width and height frame by frame. When the animation ends, the moving view is
 * hidden and removed from its parent, the target and fallback views are shown, and the listener is
 * told. animateToBounds stores a rectangle that later animateToTarget calls also use.
 */
package com.jaltelio.QDReader.activityoptions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ViewAnim {
    private TransitionCompat.TransitionListener listener;
    private View fallbackView;
    /**
     * Milliseconds; the same duration, delay and interpolator apply to every animation this object
     * starts.
     */
    private long duration = 300;
    private long startDelay = 0L;
    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Once animateToBounds sets this, every later animateToTarget call uses it and ignores the
     * target view's own bounds.
     */
    private Rect targetBounds = null;

    public ViewAnim()
    {
        AppMethodBeat.i(8503);
        AppMethodBeat.o(8503);
    }

    public void setListener(TransitionCompat.TransitionListener listener) {
        this.listener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @TargetApi(14)
    public void startScaleAnimation(View mFromView, Rect targetBounds, int myOffsetY,int targetOffsetY,float startScale,float finalScale)
    {
        AppMethodBeat.i(8566);
        Rect startBounds = new Rect();
        startBounds.set(ViewLocationUtil.getScreenBounds(mFromView));
        Rect mFinalBounds;
        mFinalBounds = targetBounds;
        // The caller's targetBounds is not copied, so the offset below moves the caller's Rect in
        // place. Example: a top of 500 with an offset of 60 becomes 440.
        startBounds.offset(0, -myOffsetY);
        mFinalBounds.offset(0, -targetOffsetY);
        // A pivot at (0,0) anchors scaling to the top-left corner, which is the point the x and y
        // animations move.
        mFromView.setPivotX(0);
        mFromView.setPivotY(0);

        // Final size divided by start size, or 1 when the start size is zero, which avoids
        // dividing by zero. Example: a start width of 200 and a final width of 100 give xScale
        // 0.5.
        float xScale = ((startBounds.width()) > 0) ? ((float)mFinalBounds.width() / startBounds.width()) : 1.0f;
        float yScale = ((startBounds.height()) > 0) ?  ((float)mFinalBounds.height() / startBounds.height()) : 1.0f;

        AnimatorSet set = new AnimatorSet();
        // startScale and finalScale are used here as the start and end alpha values.
        final ObjectAnimator alphaanim = ObjectAnimator.ofFloat(mFromView,"alpha",startScale,finalScale);
        final ObjectAnimator xanim = ObjectAnimator.ofFloat(mFromView, "x", startBounds.left, mFinalBounds.left);
        final ObjectAnimator yanim = ObjectAnimator.ofFloat(mFromView, "y", startBounds.top, mFinalBounds.top);
        final ObjectAnimator scaleanimX = ObjectAnimator.ofFloat(mFromView,View.SCALE_X,1,xScale);
        final ObjectAnimator scaleanimY = ObjectAnimator.ofFloat(mFromView,View.SCALE_Y,1,yScale);
        set.play(alphaanim).with(xanim).with(yanim).with(scaleanimX).with(scaleanimY);

        set.setStartDelay(startDelay);
        set.setDuration(duration);
        set.setInterpolator(interpolator);
        // A null target means the end handler only hides and removes the view, apart from showing
        // the fallback view.
        set.addListener(new AnimListener(mFromView,null));
        set.start();
        AppMethodBeat.o(8566);
    }

    public void animateToBounds(final View mView,Rect targetBounds,int myOffsetY,int targetOffsetY)
    {
        AppMethodBeat.i(8508);
        // The new Rect is replaced at once, so the stored bounds are the caller's own object.
        this.targetBounds = new Rect();
        this.targetBounds = targetBounds;
        animateToTarget(mView, null, myOffsetY,targetOffsetY);
        AppMethodBeat.o(8508);
    }

    @TargetApi(11)
    public void animateToTarget(final View mView, final View mTarget, int myOffsetY,int targetOffsetY) {
        AppMethodBeat.i(8546);
        Rect startBounds = new Rect();
        startBounds.set(ViewLocationUtil.getScreenBounds(mView));
        Rect mFinalBounds = new Rect();
        // With stored bounds the target view is not needed, so mTarget may be null only on this
        // path.
        if(targetBounds != null)
        {
            mFinalBounds.set(targetBounds);
        }
        else
        {
            // The real target stays hidden during the flight, and AnimListener shows it again when
            // the animation ends.
            mTarget.setVisibility(View.INVISIBLE);
            mFinalBounds.set(ViewLocationUtil.getScreenBounds(mTarget));
        }

        startBounds.offset(0, -myOffsetY);
        mFinalBounds.offset(0, -targetOffsetY);
        mView.setPivotX(0);
        mView.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        final ObjectAnimator xanim = ObjectAnimator.ofFloat(mView, "x", startBounds.left, mFinalBounds.left);
        final ObjectAnimator yanim = ObjectAnimator.ofFloat(mView, "y", startBounds.top, mFinalBounds.top);
        // Only xanim gets the update listener; yanim runs in step with it, so one callback per
        // frame is enough to resize the view.
        xanim.addUpdateListener(new AnimUpdateListener(mView, startBounds, mFinalBounds));

        set.play(xanim).with(yanim);

        set.setStartDelay(startDelay);
        set.setDuration(duration);
        set.setInterpolator(interpolator);
        set.addListener(new AnimListener(mView, mTarget));
        set.start();
        AppMethodBeat.o(8546);
    }

    @TargetApi(11)
    private class AnimListener implements Animator.AnimatorListener
    {
        private  View mFromView;
        private  View mToView;
        public  AnimListener(View mFromView,View mToView)
        {
            this.mFromView = mFromView;
            this.mToView = mToView;
        }
        @Override
        public void onAnimationStart(Animator animation) {
            AppMethodBeat.i(8518);
            // The moving view is made visible when the animation starts, even after a start delay.
            mFromView.setVisibility(View.VISIBLE);
            if(listener != null)
                listener.onAnimationStart(mFromView,animation);
            AppMethodBeat.o(8518);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            AppMethodBeat.i(8535);
            mFromView.setVisibility(View.INVISIBLE);
            ((ViewGroup)mFromView.getParent()).removeView(mFromView);
            if(mToView != null)
                mToView.setVisibility(View.VISIBLE);
            if(fallbackView != null)
                fallbackView.setVisibility(View.VISIBLE);
            if(listener != null)
                listener.onAnimationEnd(mFromView,animation);
            AppMethodBeat.o(8535);
        }
        @Override
        public void onAnimationCancel(Animator animation) {
            AppMethodBeat.i(8543);
            if(listener != null)
                listener.onAnimationCancel(mFromView,animation);
            AppMethodBeat.o(8543);
        }
        @Override
        public void onAnimationRepeat(Animator animation) {}
    }

    @TargetApi(11)
    private class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener
    {
        View mView;
        Rect mStartBounds;
        Rect mFinalBounds;

        public AnimUpdateListener(View mView, Rect mStartBounds, Rect mFinalBounds)
        {
            this.mView = mView;
            this.mStartBounds = mStartBounds;
            this.mFinalBounds = mFinalBounds;
        }
        @TargetApi(12)
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            AppMethodBeat.i(8488);
            // Updates after the play time passes the duration are skipped, but requestLayout still
            // runs.
            if(animation.getCurrentPlayTime() <= animation.getDuration()) {
                float progress = animation.getAnimatedFraction();
                // The size moves in a straight line with progress. Example: start width 100, final
                // width 300, progress 0.25 gives 100 + 200 × 0.25 = 150.
                float xDiff = mFinalBounds.width() - mStartBounds.width();
                float yDiff = mFinalBounds.height() - mStartBounds.height();
                mView.getLayoutParams().width = (int) (mStartBounds.width() + xDiff * progress);
                mView.getLayoutParams().height = (int) (mStartBounds.height() + yDiff * progress);
                if (listener != null)
                    listener.onAnimationUpdate(mView,animation,progress);
            }
            mView.requestLayout();
            AppMethodBeat.o(8488);
        }
    }
}
