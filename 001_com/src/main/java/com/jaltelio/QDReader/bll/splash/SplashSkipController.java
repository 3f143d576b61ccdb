/*
 * Drives the skip button on the splash screen: a CountdownTimer rewrites the button label with the
 * seconds left and, in startCountdown, leaves for the main screen through DeeplinkManager when
 * time runs out or the button is tapped. The activity is held weakly, so every jump becomes a
 * no-op once it is collected. Pauses are counted, and a resume after any pause goes straight to
 * the main screen. startCountdownSilently shows the same label but sets no click listener and does
 * not navigate at the end.
 */
package com.jaltelio.QDReader.bll.splash;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.DeeplinkManager;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

public class SplashSkipController {
    private WeakReference<Activity> activityRef;
    private TextView skipView;

    private CountdownTimer timer;
    private int skipCount;
    /**
     * Defaults are a 3000 ms countdown ticking every 1000 ms; setCountdownMillis only affects
     * timers created after it is called.
     */
    private long countdownMillis = 3000;
    private long intervalMillis = 1000;


    public SplashSkipController(Activity activity, TextView skipView) {
        AppMethodBeat.i(8057);
        activityRef = new WeakReference<>(activity);
        this.skipView = skipView;
        AppMethodBeat.o(8057);
    }

    private void onViewClicked(View view) {
        AppMethodBeat.i(8131);
        // Cancelling first keeps the timer's onFinish from jumping to main a second time.
        if (timer != null) {
            timer.cancel();
        }

        jumpToMain();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(8131);
    }

    private void jumpToMain() {
        AppMethodBeat.i(8124);
        Activity activity = activityRef.get();
        if (activity != null) {
            DeeplinkManager.INSTANCE.toMain(activity);
            // Zero resource ids turn off the transition animation.
            activity.overridePendingTransition(0, 0);
        }
        AppMethodBeat.o(8124);
    }

    public void stopTimer() {
        AppMethodBeat.i(8117);
        if (timer != null) {
            timer.cancel();
        }
        AppMethodBeat.o(8117);
    }

    public void onActivityDestroyed() {
        AppMethodBeat.i(8121);
        jumpToMain();
        AppMethodBeat.o(8121);
    }

    public void cancelCountdown() {
        AppMethodBeat.i(8088);
        if (timer != null) {
            timer.cancel();
        }
        AppMethodBeat.o(8088);
    }

    public void onActivityPaused() {
        AppMethodBeat.i(8085);
        // Counted here so onActivityResumed can tell a return after a pause from the first resume.
        skipCount++;
        if (timer != null) {
            timer.cancel();
        }
        AppMethodBeat.o(8085);
    }

    public void onActivityResumed() {
        AppMethodBeat.i(8077);
        Activity activity = activityRef.get();
        if (activity != null) {
            SystemUiUtil.setFullScreen(activity.getWindow().getDecorView(), true);
            if (skipCount > 0) {
                jumpToMain();
            }
        }
        AppMethodBeat.o(8077);
    }

    public void setCountdownMillis(long countdownMillis) {
        this.countdownMillis = countdownMillis;
    }

    public void startCountdown() {
        AppMethodBeat.i(8100);
        // The previous timer is cancelled so two timers never update the label or navigate at
        // once.
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountdownTimer(countdownMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppMethodBeat.i(8079);
                // Rounds up to whole seconds: 2400 ms gives ceil(2.4) = 3, shown as the cgi
                // string, a line break and "3S"; the first tick, just under 3000 ms, also shows
                // "3S".
                long sec = Math.round(Math.ceil(millisUntilFinished / 1000F));
                String content = skipView.getContext().getString(R.string.cgi) + "\n" + sec + "S";
                skipView.setText(content);
                AppMethodBeat.o(8079);
            }

            @Override
            public void onFinish() {
                AppMethodBeat.i(8082);
                SplashSkipController.this.jumpToMain();
                AppMethodBeat.o(8082);
            }
        };
        skipView.setOnClickListener(this::onViewClicked);
        timer.start();
        skipView.setVisibility(View.VISIBLE);
        AppMethodBeat.o(8100);
    }

    public void startCountdownSilently() {
        AppMethodBeat.i(8111);
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountdownTimer(countdownMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppMethodBeat.i(8081);
                long sec = Math.round(Math.ceil(millisUntilFinished / 1000F));
                String content = skipView.getContext().getString(R.string.cgi) + "\n" + sec + "S";
                skipView.setText(content);
                AppMethodBeat.o(8081);
            }

            @Override
            public void onFinish() {
            }
        };

        timer.start();
        skipView.setVisibility(View.VISIBLE);
        AppMethodBeat.o(8111);
    }
}
