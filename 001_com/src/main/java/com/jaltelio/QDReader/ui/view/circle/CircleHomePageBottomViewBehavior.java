/*
 * Slides a bottom view out of sight when nested content scrolls down far enough, and slides it
 * back when scrolling up far enough or when the content is near its top. CoordinatorLayout calls
 * onStartNestedScroll, then onNestedScroll. onNestedScroll measures the recycler's scroll offset
 * against the offset recorded at the last hide or show. The behavior is its own animator listener
 * and keeps an animating flag that stops a new slide from starting while one is running.
 */
package com.jaltelio.QDReader.ui.view.circle;

import android.animation.Animator;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;

public class CircleHomePageBottomViewBehavior extends CoordinatorLayout.Behavior implements Animator.AnimatorListener {

    /**
     * 100 dp converted to pixels once, at construction; on a screen with density 3 it is 300 px.
     */
    private int scrollThreshold = DensityUtil.dp2px(100.0f);
    private int lastScrollOffset;
    private boolean animating;

    public CircleHomePageBottomViewBehavior() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Only a purely vertical scroll is followed; an axes value with the horizontal bit also
        // set fails the equality check.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        int scrollOffset = 0;
        // Only a target with this id is read as a QDRecyclerView; any other target counts as
        // offset 0, which is under the threshold on upward scrolls.
        if (target.getId() == R.id.qd_recycler_view) {
            scrollOffset = ((QDRecyclerView) target).computeVerticalScrollOffset();
        }
        int absOffset = Math.abs(scrollOffset - lastScrollOffset);
        // Steps of 10 px or less in either direction are ignored. With a 300 px threshold,
        // scrolling down from offset 0 in 20 px steps hides the view once the offset reaches 300.
        // A later upward step at offset 280 shows it again, because 280 is below 300.
        if (dyConsumed > 10 && Math.max(dyConsumed, absOffset) >= scrollThreshold) {
            hide(child);
            // Recorded even when hide() skips its animation because another one is running.
            lastScrollOffset = scrollOffset;
        } else if (dyConsumed < -10 && (Math.max(-dyConsumed, absOffset) >= scrollThreshold || scrollOffset < scrollThreshold)) {
            if (!animating) {
                // Updated only when show() actually starts an animation.
                lastScrollOffset = scrollOffset;
                show(child);
            }
        }
    }

    private void hide(View view) {
        if (!animating) {
            int bottomMargin = ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).bottomMargin;
            // Moving down by bottom margin plus height puts the view fully past its laid-out
            // bottom edge.
            view.animate().translationY(bottomMargin + view.getHeight()).setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(this)
                    .start();
        }
    }

    private void show(View view) {
        if (!animating) {
            view.animate().translationY(0)
                    .setDuration(200)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(this)
                    .start();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
