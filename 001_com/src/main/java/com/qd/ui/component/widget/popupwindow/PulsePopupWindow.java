/*
 * A popup variant that adds a pulsing dot marker beside its content. initContentView wraps the
 * inherited contentLayout in a LinearLayout with an empty 36dp slot. When the builder asks to
 * adjust to the anchor, showAtDirection computes the anchor offset and swaps that slot for a
 * container holding a dot and a ring. It then places the container before or after the content
 * according to showAbove and starts an endless ring animation, which dismiss cancels. setHeight
 * adds 25dp to every requested height.
 */
package com.qd.ui.component.widget.popupwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.qd.ui.component.util.CommonUtils;

import app.resources.DrawableResources;

public class PulsePopupWindow extends QDUIPopupWindow {
    private LinearLayout root;
    private ImageView innerDot;
    private FrameLayout container;
    private ImageView outerRing;
    private ValueAnimator pulseAnimator;

    public PulsePopupWindow(@NonNull Builder builder) {
        super(builder);
    }

    private void startPulseAnimation() {
        AppMethodBeat.i(92742);
        // Any running animator is cancelled before a new one is made, so repeated shows never
        // leave two animators driving the same ring.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        // The value thresholds split each cycle into two phases. Up to 600 the ring fades out
        // while growing from scale 1 to 1.2. From 600 to 1500 it fades back in while shrinking to
        // 1. Example: at 300 the factor is 0.5, giving alpha 0.5 and scale 1.1. At 1050 the factor
        // is 450/900 = 0.5, giving alpha 0.5 and scale 1.1.
        ValueAnimator animator = ValueAnimator.ofInt(0, 1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                AppMethodBeat.i(114248);
                int value = (int) valueAnimator.getAnimatedValue();
                // 扩散过程
                if (value <= 600) {
                    float factor = 1 - value / 600f;
                    outerRing.setAlpha(factor);
                    outerRing.setScaleX((float) (1 + (1 - factor) * 0.2));
                    outerRing.setScaleY((float) (1 + (1 - factor) * 0.2));
                } else if (value > 600 && value <= 1500) {
                    float factor = (value - 600) / 900f;
                    outerRing.setAlpha(factor);
                    outerRing.setScaleX((float) (1.2f - factor * 0.2));
                    outerRing.setScaleY((float) (1.2f - factor * 0.2));
                }
                AppMethodBeat.o(114248);
            }
        });
        animator.setDuration(1500);
        // Repeats until dismiss or the next startPulseAnimation call cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator = animator;
        animator.start();
        AppMethodBeat.o(92742);
    }

    @Override
    protected void initContentView(Context context) {
        AppMethodBeat.i(92683);
        root = new LinearLayout(context);
        // 箭头在左侧或右侧时横向排列
        if ((builder.arrowGravity & 0xf) == 1 || (builder.arrowGravity & 0xf) == 3) {
            root.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            root.setOrientation(LinearLayout.VERTICAL);
        }
        innerDot = new ImageView(context);
        innerDot.setBackground(context.getResources().getDrawable(DrawableResources.bg_circle_ffffff));
        outerRing = new ImageView(context);
        outerRing.setBackground(context.getResources().getDrawable(DrawableResources.bg_circle_20ffffff));
        container = new FrameLayout(context);
        FrameLayout.LayoutParams innerDotP = new FrameLayout.LayoutParams(CommonUtils.dpToPxInt(6), CommonUtils.dpToPxInt(6), Gravity.CENTER);
        FrameLayout.LayoutParams outerRingP = new FrameLayout.LayoutParams(CommonUtils.dpToPxInt(20), CommonUtils.dpToPxInt(20), Gravity.CENTER);
        // The ring is added first so that the dot draws on top of it. Both are centred in the
        // container, the ring at 20dp and the dot at 6dp.
        container.addView(outerRing, 0, outerRingP);
        container.addView(innerDot, 1, innerDotP);
        root.addView(contentLayout);
        // Placeholder at index 1. On the first adjusted show the container has no parent yet, so
        // showAtDirection removes this frame by index.
        root.addView(new FrameLayout(context), new FrameLayout.LayoutParams(CommonUtils.dpToPxInt(36), CommonUtils.dpToPxInt(36)));
        setContentView(root);
        AppMethodBeat.o(92683);
    }

    @Override
    public void setHeight(int height) {
        AppMethodBeat.i(92687);
        // The extra 25dp is added to every requested height to leave room for the marker slot.
        super.setHeight((int) (height + CommonUtils.dpToPxFloat(25)));
        AppMethodBeat.o(92687);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    @Override
    protected void showAtDirection(View anchor, int showAbove, int autoDismissDuration) {
        AppMethodBeat.i(92737);
        setAnchor(anchor, null, showAbove);
        boolean focusable = isFocusable();
        // The popup is shown non-focusable. Focus is restored after the show, and only a
        // successful show also copies the anchor window's system UI visibility flags.
        if (focusable) {
            setFocusable(false);
        }
        boolean success;
        if (builder.adjustToAnchor) {
            computeAnchorPosition(anchor, offsetLocation, showAbove);
            // innerDot is non-null once initContentView has run. The container is shifted right by
            // the magnitude of the computed X offset.
            if (innerDot != null) {
                Log.e("QDUIPopupWindow", "p " + " setTranslationX: " + offsetLocation[0] + ", setTranslationY:" + offsetLocation[1]);
                container.setTranslationX(Math.abs(offsetLocation[0]));
                startPulseAnimation();
            }

            int offY = offsetLocation[1];
            // On later shows the container itself is removed, so it can be re-inserted on
            // whichever side this show needs.
            if (container.getParent() != null) {
                root.removeView(container);
            } else {
                root.removeViewAt(1);
            }
            // showAbove 0 puts the marker before the content and moves the popup up by 38dp. 1
            // puts it after the content and moves it down by 38dp. Example: at density 2 with an
            // offset Y of 100, 38dp is 76px, so offY becomes 24 or 176. Any other value leaves the
            // container detached and offY unchanged.
            if (showAbove == 0) {
                root.addView(container, 0, new FrameLayout.LayoutParams(CommonUtils.dpToPxInt(36), CommonUtils.dpToPxInt(36)));
                offY = (int) (offsetLocation[1] - CommonUtils.dpToPxFloat(38));
            } else if (showAbove == 1) {
                root.addView(container, new FrameLayout.LayoutParams(CommonUtils.dpToPxInt(36), CommonUtils.dpToPxInt(36)));
                offY = (int) (offsetLocation[1] + CommonUtils.dpToPxFloat(38));
            }

            success = tryShowAsDropDown(anchor, offsetLocation[0], offY);
        } else {
            // Without adjustToAnchor the popup drops down at the anchor with no offset, the
            // placeholder stays in place and no pulse starts.
            success = tryShowAsDropDown(anchor, 0, 0);
        }
        if (success) {
            if (focusable) {
                setFocusable(true);
                getContentView().getRootView().setSystemUiVisibility(anchor.getRootView().getSystemUiVisibility());
                update();
            }
            // Dimming and the auto-dismiss timer apply only after a successful show. A duration of
            // zero or less schedules no dismissal.
            applyDimBehind();
            if (autoDismissDuration > 0) {
                scheduleAutoDismiss(autoDismissDuration);
            }
        } else if (focusable) {
            setFocusable(true);
        }
        AppMethodBeat.o(92737);
    }
}
