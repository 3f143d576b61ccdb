/*
 * Builds the bookshelf's header card as a horizontal LinearLayout inside this RelativeLayout,
 * choosing at construction, by a config flag, between two styles: a daily-recommendation view
 * beside a check-in and reading-time view, or the reading-time view alone. Refresh calls go in a
 * fixed order to the recommendation view, the RefreshListener and the reading-time view. In the
 * new style recommendView stays null, so recommendation refreshes there reach only the listener.
 * showWithAnimation slides the container in from 104dp above and keeps it invisible for the first
 * part of the slide. The constructor's first refresh runs before setOnRefreshDailyData can be
 * called, so the listener never receives it.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.bookshelfview.base.BaseCheckInReadingTimeView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class BookShelfCardView extends RelativeLayout {
    private LinearLayout container;
    /**
     * Null in the new style; every use checks for null first.
     */
    private DailyRecommendView recommendView;
    /**
     * Holds either a CheckInReadingTimeView or a CheckInReadingTimeViewNew; only the second has
     * the countdown that resumeReadingTime restarts.
     */
    private BaseCheckInReadingTimeView readingTimeView;
    /**
     * Created on the first showWithAnimation call and reused by later calls and by hide().
     */
    private ValueAnimator animator;
    /**
     * Null until setOnRefreshDailyData is called; it receives refresh requests and the new view's
     * visibility changes.
     */
    private RefreshListener refreshListener;

    public BookShelfCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9950);
        initViews();
        AppMethodBeat.o(9950);
    }

    private void initViews() {
        AppMethodBeat.i(10005);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The style is read only here, so changing the config later does not rebuild the card.
        if (QDAppConfigHelper.getBookShelfNewStyle()) {
            initNewLayout();
        } else {
            initLegacyLayout();
        }
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshState(false, true);
        AppMethodBeat.o(10005);
    }

    /**
     * 原来得样式: 日更推荐 1:2.75 签到+阅读时长
     */
    private void initLegacyLayout() {
        AppMethodBeat.i(9990);
        recommendView = new DailyRecommendView(getContext());
        recommendView.setCanChangeData(true);
        readingTimeView = new CheckInReadingTimeView(getContext());
        // Both children are MATCH_PARENT wide, so when the container has an exact width
        // LinearLayout shares out the negative leftover space by weight. At 375px the
        // recommendation view gets 375 − 375×1/3.75 = 275px and the reading-time view gets the
        // remaining 100px.
        LinearLayout.LayoutParams recommendParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recommendParams.weight = 1;
        container.addView(recommendView, recommendParams);
        LinearLayout.LayoutParams checkInParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        checkInParams.weight = 2.75f;
        container.addView(readingTimeView, checkInParams);
        // The container and its color resource are handed to the activity only when the context is
        // a BaseActivity; the line below sets the color directly in every case.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dynamicAddView(container, "background", R.color.an);
        }
        container.setBackgroundColor(SkinManager2.getColor(R.color.an));
        AppMethodBeat.o(9990);
    }

    /**
     * 新的样式: 签到+阅读时长
     */
    private void initNewLayout() {
        AppMethodBeat.i(9967);
        // The lambda sends the view's visibility changes through onTimeVisibleChanged to the
        // listener.
        readingTimeView = new CheckInReadingTimeViewNew(getContext(), visible -> onTimeVisibleChanged(visible));
        LinearLayout.LayoutParams readingParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(readingTimeView, readingParams);
        // The new style takes its color straight from resources instead of SkinManager2 and
        // registers nothing with the activity.
        container.setBackgroundColor(getResources().getColor(R.color.a39));
        AppMethodBeat.o(9967);
    }

    private void onTimeVisibleChanged(boolean visible) {
        AppMethodBeat.i(10067);
        if (refreshListener != null) {
            refreshListener.onTimeVisible(visible);
        }
        AppMethodBeat.o(10067);
    }

    public void resumeReadingTime(){
        AppMethodBeat.i(10048);
        // Only the new view has a countdown; the legacy view is left untouched.
        if (readingTimeView != null && readingTimeView instanceof CheckInReadingTimeViewNew) {
            ((CheckInReadingTimeViewNew) readingTimeView).refreshCountDown();
        }
        AppMethodBeat.o(10048);
    }

    public void pauseReadingTime(){
        AppMethodBeat.i(10053);
        if(readingTimeView != null) {
            // Makes the same call as reset(); refreshState loads the status again afterwards.
            readingTimeView.onDataReset();
        }
        AppMethodBeat.o(10053);
    }

    public void refreshAll() {
        AppMethodBeat.i(10023);
        refreshState(false, true);
        AppMethodBeat.o(10023);
    }

    public void refreshRecommend(){
        AppMethodBeat.i(10020);
        if(recommendView != null) {
            // Unlike refreshState, this passes true as the second flag; in the new style it does
            // nothing.
            recommendView.requestData(false, true, true);
        }
        AppMethodBeat.o(10020);
    }

    /**
     * The order is recommendation data first, then the listener with the same flags, then the
     * check-in status.
     */
    public void refreshState(boolean withAnimation, boolean fromUser) {
        AppMethodBeat.i(10016);
        if(recommendView != null){
            recommendView.requestData(withAnimation, false, fromUser);
        }
        if(refreshListener != null) {
            refreshListener.refreshDailyData(withAnimation, false, fromUser);
        }
        if(readingTimeView != null) {
            readingTimeView.refreshCheckInStatus();
        }
        AppMethodBeat.o(10016);
    }

    public void showWithAnimation() {
        AppMethodBeat.i(10042);
        // The container is hidden before this card becomes visible, so it is not drawn at its
        // resting place before the slide begins.
        container.setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);
        refreshState(true, true);
        if (container != null) {
            // Both listeners are attached once, together with the animator, and later calls reuse
            // them.
            if (animator == null) {
                int startY = -DensityUtil.dpToPx(104.0F);
                animator = ObjectAnimator.ofFloat(container, "translationY", startY, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        AppMethodBeat.i(9876);
                        float value = 0;
                        if(animator != null) {
                            value = animator.getAnimatedFraction();
                        }
                        // The translation follows the animated fraction, so at 0.2 the container
                        // sits at −104dp × 0.8 = −83.2dp, which is where it first appears.
                        if (value > 0.2f){
                            if (container != null && container.getVisibility() != View.VISIBLE){
                                container.setVisibility(View.VISIBLE);
                            }

                        }
                        AppMethodBeat.o(9876);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppMethodBeat.i(9930);
                        // End and cancel both force the container visible, so a slide stopped by
                        // hide() does not leave an invisible container for the next show.
                        if (container != null && container.getVisibility() != View.VISIBLE){
                            container.setVisibility(View.VISIBLE);
                        }
                        AppMethodBeat.o(9930);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        AppMethodBeat.i(9938);
                        if (container != null && container.getVisibility() != View.VISIBLE){
                            container.setVisibility(View.VISIBLE);
                        }
                        AppMethodBeat.o(9938);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
            // A call made while the slide is running refreshes the data again but does not restart
            // the animation.
            if (!animator.isRunning()) {
                animator.setDuration(300);
                animator.start();
            }
        }
        AppMethodBeat.o(10042);
    }

    /**
     * Hides the card (GONE, as BookShelfMaterialView checks); a running slide-in is stopped first.
     * showCard makes it visible again and reloads it.
     */
    public void hide() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        setVisibility(View.GONE);
    }

    /**
     * Drops the data the reading-time view shows; the next refreshState loads it again.
     */
    public void reset() {
        if (readingTimeView != null) {
            readingTimeView.onDataReset();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnRefreshDailyData(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        /**
         * refreshState calls this with the same three arguments it passes to the recommendation
         * view's requestData.
         */
        void refreshDailyData(boolean withAnimation, boolean fromUser, boolean refreshRecommend);
        void onTimeVisible(boolean visible);
    }

    public BookShelfCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9955);
        // Both constructors build the same views and run the same initial refresh.
        initViews();
        AppMethodBeat.o(9955);
    }
}
