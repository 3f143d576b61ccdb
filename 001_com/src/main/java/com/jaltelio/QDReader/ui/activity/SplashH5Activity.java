/*
 * Splash screen that shows a local HTML page in a QDSplashBrowserFragment and then moves on to
 * MainGroupActivity. start builds the intent, and onCreate reads its extras and can lay a
 * skip-button overlay over the page. onResume starts a one-second Timer 300 ms later. The task
 * only sends message 1 through the handler; handleMessage, the activity's Handler.Callback, counts
 * down on the button and calls next when time runs out. onPause ends the countdown and marks the
 * page as left, so the following resume goes straight to next.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.event.VoteHolder;
import com.jaltelio.QDReader.ui.fragment.QDBrowserFragment;
import com.jaltelio.QDReader.ui.fragment.QDSplashBrowserFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashH5Activity extends QDBrowserActivity implements ActivityMarker, Handler.Callback {
    private Button btnSkip;
    private long splashId;
    private int splashImageTime = 3000;
    private ActivityHandler handler;
    /**
     * The Timer and its task are single use: once cancelled they are set to null and never
     * rebuilt. The null checks in onResume then skip scheduling instead of hitting
     * IllegalStateException.
     */
    private Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            AppMethodBeat.i(20616);
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
            AppMethodBeat.o(20616);
        }
    };
    private QDUIRoundRelativeLayout mGotoActivity;
    /**
     * Set by every onPause. onResume reads it to forward to the main screen when the user comes
     * back.
     */
    private boolean hasGo2OtherActivity = false;
    private boolean needSkipBtn;
    /**
     * Skip stops the Timer, zeroes the countdown and leaves at once. AppClickTracker.trackView
     * runs for every click.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(19934);
            if ((v.getId() == R.id.splash_skip_button)) {
                releaseTimer();
                splashImageTime = 0;
                next();
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(19934);
        }
    };

    public SplashH5Activity() {
        AppMethodBeat.i(21561);
        AppMethodBeat.o(21561);
    }

    /**
     * Acts only on a notched screen with a known notch rect. The skip button keeps 13dp from the
     * right and gets 13dp plus the notch top as its top margin, so a notch top of 90 px adds 90 px
     * to it. The layout params are changed in place.
     */
    private void fitWindowInsets() {
        AppMethodBeat.i(21652);
        if (NotchHelper.hasNotch(this)) {
            Rect rect = NotchHelper.getNotchInsets(SplashH5Activity.this);
            if (rect != null) {
                int statusHeight = rect.top;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSkip.getLayoutParams();
                //在刘海屏上展示
                params.setMargins(0, DensityUtil.dpToPx(13.0F) + statusHeight, DensityUtil.dpToPx(13.0F), 0);
            }
        }
        AppMethodBeat.o(21652);
    }

    @Override
    @NonNull
    protected QDBrowserFragment createBrowserFragment() {
        AppMethodBeat.i(21657);
        QDSplashBrowserFragment splashBrowserFragment = new QDSplashBrowserFragment();
        AppMethodBeat.o(21657);
        return splashBrowserFragment;
    }

    /**
     * 跳转模板样式Splash后，切换动画消失
     */
    @Override
    public void finish() {
        AppMethodBeat.i(21718);
        super.finish();
        overridePendingTransition(0, 0);
        AppMethodBeat.o(21718);
    }

    /**
     * A tick shows the seconds left, then subtracts. Starting from 3000, the button reads 3S, 2S
     * and 1S while the time falls to 2000, 1000 and 0. The fourth tick finds less than 1000, stops
     * the Timer and calls next. Returning false lets the Handler's own handleMessage run too.
     */
    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(21701);
        if (msg.what == 1) {
            String showTime = String.valueOf(splashImageTime / 1000);
            if (splashImageTime >= 1000) {
                if (btnSkip != null) {
                    btnSkip.setText(getString(R.string.cgi) + "\n" + showTime + "S");
                }
                splashImageTime -= 1000;
            } else {
                releaseTimer();
                next();
            }
        }
        AppMethodBeat.o(21701);
        return false;
    }

    /**
     * Extras default to a skip button and a splashId of 0. Without the skip button no handler,
     * overlay or countdown is set up, but splashId is still recorded as a string in the activity
     * data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21637);
        wrapWindowCallbackForAutoPoint();
        super.onCreate(savedInstanceState);

        setSwipeBackEnable(false);
        needSkipBtn = getIntent().getBooleanExtra("needSkipBtn", true);
        splashId = getIntent().getLongExtra("splashId", 0);
        if (needSkipBtn) {
            handler = new ActivityHandler(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.splash_image_layout, null);
            // The overlay sits above the browser content. Its splash image and gotoActivity views
            // are hidden, leaving only the skip button.
            addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView splashImage = view.findViewById(R.id.imgSplashScreen);
            mGotoActivity = (QDUIRoundRelativeLayout) view.findViewById(R.id.gotoActivity);
            splashImage.setVisibility(View.GONE);
            mGotoActivity.setVisibility(View.GONE);
            btnSkip = (Button) view.findViewById(R.id.splash_skip_button);
            btnSkip.setVisibility(View.VISIBLE);
            btnSkip.setOnClickListener(onClickListener);

            splashImage.setVisibility(View.GONE);
            splashImageTime = 3000;
            // When NotchHelper.isAndroidP holds, the decor view's inset callbacks refit the button
            // each time; otherwise it is fitted once, here.
            if (NotchHelper.isAndroidP()) {
                ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new SplashH5InsetsListener(this));
            } else {
                fitWindowInsets();
            }

        }
        Map<String, Object> data = new HashMap<>();
        data.put("splashId", String.valueOf(splashId));
        configActivityData(this, data);
        AppMethodBeat.o(21637);
    }

    /**
     * Clears the Timer, the task and every message and runnable queued on the handler, including
     * the delayed start posted by onResume.
     */
    @Override
    protected void onDestroy() {
        AppMethodBeat.i(21736);
        releaseTimer();
        releaseTimerTask();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        AppMethodBeat.o(21736);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(21675);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            next();
            AppMethodBeat.o(21675);
            return true;
        }
        AppMethodBeat.o(21675);
        return false;
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(21728);
        super.onPause();
        if (needSkipBtn) {
            releaseTimer();
            releaseTimerTask();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        hasGo2OtherActivity = true;
        AppMethodBeat.o(21728);
    }

    /**
     * On the first resume the button shows, and 300 ms later the task runs at once and then every
     * second. After any pause, resuming calls next instead, and a delayed runnable that still runs
     * finds timer and task null.
     */
    @Override
    protected void onResume() {
        AppMethodBeat.i(21671);
        super.onResume();
        SystemUiUtil.setFullScreen(getWindow().getDecorView(), true);
        if (needSkipBtn) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(20171);
                    btnSkip.setVisibility(View.VISIBLE);
                    if (timer != null && task != null) {
                        try {
                            timer.schedule(task, 0, 1000);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            Logger.exception(e);
                        }
                    }
                    AppMethodBeat.o(20171);
                }
            }, 300);
        }
        if (hasGo2OtherActivity) {
            next();
        }
        AppMethodBeat.o(21671);
    }

    /**
     * Starts MainGroupActivity and posts VoteHolder(1) on the bus for subscribers such as
     * SplashActivity.handelEvent. It then finishes through the finish override, which drops the
     * exit animation.
     */
    private void next() {
        AppMethodBeat.i(21684);
        Intent intent = new Intent();
        intent.setClass(SplashH5Activity.this, MainGroupActivity.class);
        overridePendingTransition(R.anim.bk, R.anim.bl);
        startActivity(intent);
        BusHolder.getBus().post(new VoteHolder(1));
        finish();
        AppMethodBeat.o(21684);
    }

    private void releaseTimer() {
        AppMethodBeat.i(21704);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        AppMethodBeat.o(21704);
    }

    private void releaseTimerTask() {
        AppMethodBeat.i(21712);
        if (task != null) {
            task.cancel();
            task = null;
        }
        AppMethodBeat.o(21712);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    protected boolean retainSystemUiFlag() {
        return true;
    }

    @Override
    protected boolean needFitsSystemWindows() {
        return false;
    }

    /**
     * Refits the skip button on each insets pass and returns the insets unchanged, so none are
     * consumed.
     */
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        handleWindowInsets(v, insets);
        return insets;
    }

    private WindowInsetsCompat handleWindowInsets(View v, WindowInsetsCompat insets) {
        AppMethodBeat.i(21749);
        fitWindowInsets();
        AppMethodBeat.o(21749);
        return insets;
    }


    public static void start(Activity context, String url, long splashId) {
        AppMethodBeat.i(21588);
        Intent intent = new Intent();
        intent.setClass(context, SplashH5Activity.class);
        intent.putExtra("isShowTop", false);
        intent.putExtra("Url", "file:///" + url);
        intent.putExtra("splashId", splashId);
        intent.putExtra("isShowProgress", false);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.exception(e);
            intent.setClass(context, MainGroupActivity.class);
            context.startActivity(intent);
        }
        AppMethodBeat.o(21588);
    }
}
