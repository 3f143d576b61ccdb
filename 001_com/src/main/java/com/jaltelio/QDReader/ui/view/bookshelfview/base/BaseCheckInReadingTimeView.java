/*
 * Base for bookshelf views that show check-in and reading-time state and run the check-in flow for
 * the hosting BaseActivity. requestCheckIn fetches the default check-in card, then fetches the
 * day's check-in data and the week data together; it binds the first and shows a week dialog for
 * the second. getCheckInWeekData shows that dialog without checking in. Closing either dialog
 * calls refreshCheckInStatus, which reloads the check-in data into bindCheckInData, or sets status
 * to -1 and calls updateViewState when logged out. Every request delivers on the main thread and
 * is dropped when the activity is destroyed.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInData;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekData;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.dialog.WeekCheckInDialog;
import com.jaltelio.QDReader.ui.widget.CheckInDialogs;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;

public abstract class BaseCheckInReadingTimeView extends RelativeLayout {

    /**
     * Source-only marker for the status field; it lists no constants, and -1 is both the initial
     * value and the one set when logged out.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface Status {
    }

    protected int status = -1;
    protected TriangleInterpolator interpolator = new TriangleInterpolator();
    protected BaseActivity activity;
    /**
     * Reused by getTodayZeroTime, which overwrites its fields on every call.
     */
    protected Calendar calendar;

    /**
     * Each disposable guards one kind of request: non-null and not yet disposed means a request of
     * that kind is still running.
     */
    private Disposable checkInDisposable;
    private Disposable readingTimeDisposable;
    private Disposable subscription;
    private WeekCheckInDialog checkInDialog;

    public BaseCheckInReadingTimeView(Context context) {
        this(context, null);
    }

    public BaseCheckInReadingTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCheckInReadingTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The view must be created with a BaseActivity context; any other context throws
        // ClassCastException here.
        activity = (BaseActivity) getContext();
        calendar = Calendar.getInstance();
    }

    /**
     * Order matters: a logged-out user gets the login dialog before the network is checked, and a
     * call made while a check-in request is still running is ignored.
     */
    protected void requestCheckIn(){
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(getContext(),ErrorCode.getResultMessage(-10004), Toast.LENGTH_LONG);
            return;
        }

        if (checkInDisposable != null && !checkInDisposable.isDisposed()) {
            return;
        }
        // Only a response with code 0 and data continues. zip waits for both follow-up fetches and
        // emits one nested pair (card data, (check-in data, week data)). A failure in any of the
        // three goes to showNetError.
        checkInDisposable = CheckInManager.getInstance().fetchDefaultCheckInCard(activity).flatMap(response -> {
            if (response.code == 0 && response.data != null) {
                return Observable.zip(Observable.just(response),
                        CheckInManager.getInstance().fetchCheckInData().compose(RxTransformers.extractServerData()),
                        CheckInManager.getInstance().fetchCheckInWeekData().compose(RxTransformers.extractServerData()),
                        (cardResponse, checkInData, checkInWeekData) ->
                                new Pair<>(cardResponse.data, new Pair<>(checkInData, checkInWeekData)));
            } else {
                // A non-zero code or missing data becomes an error that carries the server's code
                // and message, so the toast shows that message.
                return Observable.error(new QDRxNetException(response.code, response.message));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(
                pair -> showCheckInResultDialog(pair), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showNetError(throwable);
                    }
                });
    }

    protected void showLoginDialog(){
        if (activity != null) {
            activity.loginByDialog();
        }
    }

    protected boolean isLoggedIn() {
        return activity != null && activity.isLogin();
    }

    /**
     * Binds the fresh check-in data as a successful sign before showing the week dialog in its
     * post-check-in mode.
     */
    private void showCheckInResultDialog(Pair<?, Pair<CheckInData, CheckInWeekData>> pair) throws Exception {
        if (pair.second != null) {
            bindCheckInData(pair.second.first, true);
        }
        checkInDialog = CheckInDialogs.showWeekCheckInDialog(activity, pair.second.second, true);
        checkInDialog.addOnDismissListener(dialog -> onCheckInDialogDismiss(dialog));
    }

    protected abstract void bindCheckInData(@NonNull CheckInData checkInData, boolean signSuccess);

    private void onCheckInDialogDismiss(DialogInterface dialog){
        refreshCheckInStatus();
    }

    /**
     * Shows the week dialog without checking in. A second call while the fetch runs is ignored,
     * and errors go to showWeekLoadError.
     */
    protected void getCheckInWeekData() {
        if (subscription != null && !subscription.isDisposed()) {
            return;
        }
        subscription = CheckInManager.getInstance().fetchCheckInWeekData().compose(RxTransformers.extractServerData()).observeOn(AndroidSchedulers.mainThread()).compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<CheckInWeekData>() {
            @Override
            public void accept(CheckInWeekData checkInWeekData) throws Exception {
                showWeekDialog(checkInWeekData);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showWeekLoadError(throwable);
            }
        });
    }

    private void showWeekDialog(CheckInWeekData checkInWeekData) throws Exception {
        checkInDialog = CheckInDialogs.showWeekCheckInDialog(activity, checkInWeekData, false);
        checkInDialog.addOnDismissListener(dialog -> onWeekDialogDismiss(dialog));
    }

    /**
     * A QDRxNetException shows its own message; any other error shows the message ErrorCode gives
     * for -10001.
     */
    private void showWeekLoadError(Throwable throwable) throws Exception {
        if (throwable instanceof QDRxNetException) {
            QDToast.show(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT);
        } else {
            QDToast.show(getContext(), ErrorCode.getResultMessage(-10001), Toast.LENGTH_SHORT);
        }
    }

    private void onWeekDialogDismiss(DialogInterface dialog){
        refreshCheckInStatus();
    }

    /**
     * Returns midnight at the start of today in the default time zone, in epoch milliseconds.
     * Example: at 14:35:20.500 the hour, minute, second and millisecond are zeroed, giving
     * 00:00:00.000 of the same date.
     */
    protected long getTodayZeroTime() {
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public void onDataReset() {

    }

    /**
     * Re-applies the theme colours after a skin change. The base draws nothing of its own;
     * subclasses that colour their views override it.
     */
    public void refreshSkin() {
    }

    /**
     * Unlike the other requests, a running status request is disposed and replaced, so the latest
     * call wins.
     */
    public void refreshCheckInStatus() {
        if (readingTimeDisposable != null && !readingTimeDisposable.isDisposed()) {
            readingTimeDisposable.dispose();
        }
        if (isLoggedIn()) {
            readingTimeDisposable = CheckInManager.getInstance().fetchCheckInData().compose(RxTransformers.extractServerData()).observeOn(AndroidSchedulers.mainThread()).compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<CheckInData>() {
                @Override
                public void accept(CheckInData checkInData) throws Exception {
                    handleCheckInData(checkInData);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleStatusError(throwable);
                }
            });
        } else {
            // When logged out, no request is made and the view is redrawn in its -1 state.
            status = -1;
            updateViewState();
        }
    }

    private void handleCheckInData(CheckInData checkInData) throws Exception {
        // A plain status load, so signSuccess is false; only the check-in flow passes true.
        bindCheckInData(checkInData, false);
    }

    protected abstract void updateViewState();

    private void handleStatusError(Throwable throwable) throws Exception {
        // With no status yet, the view is redrawn in its -1 state. Once a status is shown, a
        // failed refresh only logs, and the old state stays on screen.
        if (status == -1) {
            updateViewState();
        } else {
            Logger.exception(throwable);
        }
    }

    /**
     * Pulses the view count times. Each run scales X and Y from 1 up to 1.15 at 500 ms and back to
     * 1 at 1000 ms. Example: count 3 gives repeatCount 2, which is three pulses over 3 s; a count
     * of 0 or less still plays once.
     */
    protected void startPulseAnimation(@NonNull View view, int count) {
        // The running set is kept in the view's tag so that a new pulse cancels the old one first;
        // any other value in this view's tag is overwritten.
        if (view.getTag() instanceof Animator) {
            ((Animator) view.getTag()).cancel();
        }
        // Scales around the centre; width >> 1 halves the width, so a view not yet laid out gets
        // pivot 0,0.
        view.setPivotX(view.getWidth() >> 1);
        view.setPivotY(view.getHeight() >> 1);
        ObjectAnimator alphaX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.15f);
        alphaX.setInterpolator(interpolator);
        alphaX.setRepeatCount(Math.max(0, count - 1));
        alphaX.setDuration(1000);

        ObjectAnimator alphaY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.15f);
        alphaY.setInterpolator(interpolator);
        alphaY.setRepeatCount(Math.max(0, count - 1));
        alphaY.setDuration(1000);

        AnimatorSet alphaAnimators = new AnimatorSet();
        alphaAnimators.playTogether(alphaX, alphaY);

        alphaAnimators.start();
        view.setTag(alphaAnimators);
    }

    private void showNetError(Throwable throwable) throws Exception {
        if (throwable instanceof QDRxNetException) {
            QDToast.show(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT);
        } else {
            QDToast.show(getContext(), ErrorCode.getResultMessage(-10001), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Rises linearly from 0 to 1 at the midpoint, then falls back to 0.
     */
    static class TriangleInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            // Both ends and anything outside (0,1) give 0, so every repeat starts and ends at the
            // start value. Examples: 0.25 gives 0.5, 0.5 gives 1, 0.75 gives 0.5.
            if (input <= 0 || input >= 1) {
                return 0;
            }
            if (input < 0.5) {
                return input / 0.5f;
            } else {
                return (1 - input) / 0.5f;
            }
        }
    }
}
