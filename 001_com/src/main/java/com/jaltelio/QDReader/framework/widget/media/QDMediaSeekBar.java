/*
 * Media seek bar made of a SeekBar over a ProgressBar that share one max, 1000 by default. The
 * seek bar fades out and shrinks vertically 3 seconds after creation and 3 seconds after each
 * touch, leaving the progress bar as the visible indicator; touching it again animates it back in.
 * isShown decides which bar setProgress writes to, and the show animation copies the progress
 * bar's value back into the seek bar. Seek bar changes are passed to an optional listener together
 * with the max, and copied into the progress bar.
 */
package com.jaltelio.QDReader.framework.widget.media;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.LayoutResources;
import app.resources.ViewIds;

public class QDMediaSeekBar extends FrameLayout {

    /**
     * maxValue is passed along so a listener can turn progress into a fraction without asking the
     * view.
     */
    public interface OnSeekChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, int maxProgress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private ProgressBar progressBar;
    private SeekBar seekBar;

    /**
     * Kept equal on both bars by setMaxValue, so one progress value means the same position on
     * each.
     */
    private int maxValue = 1000;

    /**
     * Becomes true when the show animation starts and false only when the hide animation ends, so
     * it is still true during the 200 ms fade-out.
     */
    private boolean isShown = true;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private OnSeekChangeListener userListener;

    /**
     * Every seek bar change, from the user or from code, is also written into the progress bar,
     * keeping the hidden indicator current.
     */
    private SeekBar.OnSeekBarChangeListener internalListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            AppMethodBeat.i(78503);
            if (userListener != null) {
                userListener.onProgressChanged(seekBar, progress, maxValue, fromUser);
            }
            progressBar.setProgress(progress);
            AppMethodBeat.o(78503);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            AppMethodBeat.i(78505);
            if (userListener != null) {
                userListener.onStartTrackingTouch(seekBar);
            }
            AppMethodBeat.o(78505);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            AppMethodBeat.i(78510);
            if (userListener != null) {
                userListener.onStopTrackingTouch(seekBar);
            }
            AppClickTracker.trackView(seekBar);
            AppMethodBeat.o(78510);
        }
    };
    /**
     * The no-argument Handler uses the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();
    private int animationDuration = 200;
    private int hideDelay = 3000;
    private Context context;

    public QDMediaSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDMediaSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(107006);
        this.context = context;
        initViews();
        AppMethodBeat.o(107006);
    }

    private void initViews() {
        AppMethodBeat.i(107091);
        LayoutInflater.from(context).inflate(LayoutResources.layout_seek_bar, this, true);
        progressBar = (ProgressBar) findViewById(ViewIds.pb);
        seekBar = (SeekBar) findViewById(ViewIds.sb);
        seekBar.setPadding(0, 0, 0, 0);
        progressBar.setPadding(0, 0, 0, 0);
        seekBar.setMax(maxValue);
        progressBar.setMax(maxValue);
        seekBar.setOnSeekBarChangeListener(internalListener);

        // With false, each child animation keeps its own interpolator; fill-after holds the last
        // frame once the animation ends.
        showAnimation = new AnimationSet(false);
        hideAnimation = new AnimationSet(false);
        showAnimation.setFillEnabled(true);
        showAnimation.setFillAfter(true);
        hideAnimation.setFillEnabled(true);
        hideAnimation.setFillAfter(true);
        AlphaAnimation alphaPlus = new AlphaAnimation(0, 1);
        alphaPlus.setDuration(animationDuration);
        // Width stays at full scale while height grows from half to full, pivoting on the view's
        // center.
        ScaleAnimation scaleYPlus = new ScaleAnimation(1, 1,
                0.5f, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleYPlus.setDuration(animationDuration);
        showAnimation.addAnimation(alphaPlus);
        showAnimation.addAnimation(scaleYPlus);
        showAnimation.setDuration(animationDuration);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AppMethodBeat.i(119144);
                // Restores the value that setProgress wrote only to the progress bar while hidden.
                // This fires onProgressChanged with fromUser false.
                seekBar.setProgress(progressBar.getProgress());
                isShown = true;
                AppMethodBeat.o(119144);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        AlphaAnimation alphaMinus = new AlphaAnimation(1, 0);
        alphaMinus.setDuration(animationDuration);
        alphaMinus.setFillEnabled(true);
        alphaMinus.setFillAfter(true);
        ScaleAnimation scaleYMinus = new ScaleAnimation(1, 1,
                1, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleYMinus.setDuration(animationDuration);
        scaleYMinus.setFillEnabled(true);
        scaleYMinus.setFillAfter(true);
        hideAnimation.addAnimation(alphaMinus);
        hideAnimation.addAnimation(scaleYMinus);
        hideAnimation.setDuration(animationDuration);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppMethodBeat.i(80065);
                isShown = false;
                // Setting alpha to 0 keeps the seek bar invisible even after the animation's fill
                // is cleared; it still receives touches, which is how it comes back.
                seekBar.setAlpha(0);
                AppMethodBeat.o(80065);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Hides the seek bar 3 seconds after creation unless a touch clears this post first.
        handler.postDelayed(()-> fadeOutAfterDelay(), hideDelay);

        seekBar.setOnTouchListener((v, event) ->
                onSeekBarTouch(v, event));

        AppMethodBeat.o(107091);
    }

    private void fadeOutAfterDelay() {
        AppMethodBeat.i(107134);
        fadeOut();
        AppMethodBeat.o(107134);
    }

    /**
     * Every touch event, including each move, restarts the 3-second hide. Returning false lets the
     * SeekBar still handle the touch itself.
     */
    private boolean onSeekBarTouch(View v, MotionEvent event) {
        AppMethodBeat.i(107131);
        showAndScheduleHide();
        AppMethodBeat.o(107131);
        return false;
    }

    private void fadeOutAfterTouch() {
        AppMethodBeat.i(107128);
        fadeOut();
        AppMethodBeat.o(107128);
    }

    /**
     * Alpha goes back to 1 before animating, undoing the hide's setAlpha(0). Clearing all
     * callbacks also drops the initial hide, so only one hide is ever pending.
     */
    private void showAndScheduleHide() {
        AppMethodBeat.i(107105);
        seekBar.setAlpha(1);
        if (!isShown) {
            this.seekBar.startAnimation(showAnimation);
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(()-> fadeOutAfterTouch(), hideDelay);
        AppMethodBeat.o(107105);
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Drops any pending hide so it cannot run once the view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(107114);
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        AppMethodBeat.o(107114);
    }

    public void setEnable(boolean enabled) {
        AppMethodBeat.i(107124);
        progressBar.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        AppMethodBeat.o(107124);
    }

    /**
     * Both bars change together, and a listener receives the new max with each later change.
     */
    public void setMaxValue(int maxValue) {
        AppMethodBeat.i(107016);
        this.maxValue = maxValue;
        progressBar.setMax(maxValue);
        seekBar.setMax(maxValue);
        AppMethodBeat.o(107016);
    }

    public void setOnSeekBarChangeListener(OnSeekChangeListener listener) {
        userListener = listener;
    }

    /**
     * While shown, the seek bar's listener copies the value into the progress bar and notifies the
     * user listener. While hidden, only the progress bar changes, and the show animation copies
     * the value over later.
     */
    public void setProgress(int progress) {
        AppMethodBeat.i(107117);
        if (isShown) {
            seekBar.setProgress(progress);
        } else {
            progressBar.setProgress(progress);
        }
        AppMethodBeat.o(107117);
    }

    /**
     * Only the seek bar gets secondary progress, so it is not visible while the seek bar sits at
     * alpha 0.
     */
    public void setSecondProgress(int progress) {
        AppMethodBeat.i(107121);
        seekBar.setSecondaryProgress(progress);
        AppMethodBeat.o(107121);
    }

    /**
     * Does nothing when already hidden. Because isShown stays true until the hide ends, a second
     * call during the fade restarts it.
     */
    private void fadeOut() {
        AppMethodBeat.i(107110);
        if (isShown) {
            seekBar.startAnimation(hideAnimation);
        }
        AppMethodBeat.o(107110);
    }
}
