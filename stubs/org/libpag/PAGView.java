// Stand-in for libpag (org.libpag): the real PAGView draws a PAGFile with a native engine that
// does not load here. This view keeps the file, the progress and the play state and tells its
// listeners when a play starts, repeats, ends or is cancelled; it draws nothing, and as it decodes
// no composition, a play has no length.
package org.libpag;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class PAGView extends View {

    public interface PAGViewListener {

        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);
    }

    // The play runs on an animator of no length, so its listeners hear start, repeats and end.
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(0);
    private final Map<PAGViewListener, Animator.AnimatorListener> mViewListeners = new HashMap<>();
    private PAGFile mFile;
    private double mProgress;
    private int mScaleMode = 1;
    private boolean mCacheEnabled;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFile(PAGFile file) {
        mFile = file;
        mProgress = 0;
    }

    public PAGFile getFile() {
        return mFile;
    }

    public void addListener(Animator.AnimatorListener listener) {
        mAnimator.addListener(listener);
    }

    public void removeListener(Animator.AnimatorListener listener) {
        mAnimator.removeListener(listener);
    }

    public void addListener(final PAGViewListener listener) {
        if (listener == null || mViewListeners.containsKey(listener)) {
            return;
        }
        Animator.AnimatorListener adapter = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(PAGView.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(PAGView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(PAGView.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(PAGView.this);
            }
        };
        mViewListeners.put(listener, adapter);
        mAnimator.addListener(adapter);
    }

    public void removeListener(PAGViewListener listener) {
        Animator.AnimatorListener adapter = mViewListeners.remove(listener);
        if (adapter != null) {
            mAnimator.removeListener(adapter);
        }
    }

    public void play() {
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    public void stop() {
        mAnimator.cancel();
    }

    public boolean isPlaying() {
        return mAnimator.isRunning();
    }

    /** Draws the current frame: there is none to draw. Returns whether anything changed. */
    public boolean flush() {
        invalidate();
        return false;
    }

    public void freeCache() {
    }

    public void setCacheEnabled(boolean enabled) {
        mCacheEnabled = enabled;
    }

    public void setProgress(double progress) {
        mProgress = Math.max(0, Math.min(1, progress));
    }

    public double getProgress() {
        return mProgress;
    }

    /** Plays repeatCount times; 0 would repeat forever, which a play of no length does only once. */
    public void setRepeatCount(int repeatCount) {
        mAnimator.setRepeatCount(Math.max(0, repeatCount - 1));
    }

    public void setScaleMode(int scaleMode) {
        mScaleMode = scaleMode;
    }
}
