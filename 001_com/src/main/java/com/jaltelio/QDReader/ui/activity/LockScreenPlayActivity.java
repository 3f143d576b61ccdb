/*
 * Shows a page over the lock screen while audio plays, with the clock, the current book and
 * chapter, a blurred cover, and previous/play/next buttons that drive the player through the
 * static AudioServiceManager.service. One receiver, registered both globally and locally,
 * refreshes the clock, the play icon or the whole page as broadcasts arrive, and finishes the page
 * on the user-present action. The user leaves by dragging the content right past 40% of the screen
 * width or by a matching fingerprint. Back and Menu are swallowed so they cannot close the page.
 */
package com.jaltelio.QDReader.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nineoldandroids.animation.ValueAnimator;
import com.qd.ui.component.widget.textview.Shimmer.QDUIShimmerTextView;
import com.qd.ui.component.widget.textview.Shimmer.ShimmerController;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.IAudioPlayerService;
import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.action.AudioActions;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.component.stat.TrackEvent;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.AppConfig2;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.ixlefen.component.imageloader.transform.BlurTransformation;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.util.AnimUtils;
import com.jaltelio.QDReader.util.Throttle;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * 播放时锁屏页
 */
public class LockScreenPlayActivity extends Activity implements View.OnClickListener {

    /**
     * Message sent once the slide-out animation ends; the handler answers it by finishing the
     * activity.
     */
    private static final int MSG_CANCEL = 0;

    private ImageView ivCover;
    private TextView tvName;
    private TextView tvChapterName;
    private TextView tvAuthor;
    private TextView tvAnchor;
    private TextView tvDate;
    private TextView tvTime;
    private ImageView ivPre;
    private ImageView ivPlay;
    private ImageView ivNext;
    private long adid;
    /**
     * Latest song read by updateUi; onClick builds its tracking event from it and skips that while
     * it is still null.
     */
    private SongInfo current;
    /**
     * Created in isFingerprintAuthAvailable, handed to authenticate, and cancelled in onDestroy so
     * fingerprint listening stops with the page.
     */
    private CancellationSignal mCancellationSignal;
    private FingerprintManager mFingerprintManager;
    private KeyguardManager mKeyguardManager;

    /**
     * Bound to the main looper so finish() runs on the UI thread; onDestroy clears its pending
     * messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CANCEL:
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private QDUIShimmerTextView shimmerTextView;
    private ShimmerController mShimmer;
    /**
     * The same instance is registered both globally and with LocalBroadcastManager, so it must be
     * unregistered from both.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            String action = i.getAction();
            if ("NOTIFY_USER_PRESENT".equals(action)) {
                finish();
            } else if (AudioActions.ACTION_PLAY_STATE_CHANGED.equals(action)) {
                updatePlayButton();
            }else if (AudioActions.ACTION_SONG_CHANGED.equals(action)) {
                updateUi();
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                updateTimeDate();
            }
        }
    };
    /**
     * Time of the last accepted previous/next tap; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    /**
     * X of the ACTION_DOWN that started the drag; every later offset is measured from it.
     */
    private float mStartX = 0;
    private RelativeLayout mMoveView;
    /**
     * Screen width in pixels, used both for the fade ratio and for the 40% dismiss threshold.
     */
    private float mWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before content is added, so it comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Together with FLAG_SHOW_WHEN_LOCKED this lets the window appear above the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //个全屏显示，但状态栏不会被隐藏覆盖，状态栏依然可见，Activity顶端布局部分会被状态遮住
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // On Lollipop and later the KitKat translucent flag is swapped for a window-drawn,
            // fully transparent status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        mWidth = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        setContentView(R.layout.activity_lock_screen);

        // The layout that follows the finger and fades while being dragged.
        mMoveView = (RelativeLayout) findViewById(R.id.rl);

        findViews();
        registerReceiver();

        // A successful fingerprint match finishes the page through MyAuthenticationCallback.
        startFingerPrintListening();

        // First fill of the screen; after this, broadcasts keep it current.
        updateTimeDate();
        updateUi();
    }

    /**
     * Reads everything from the player service and does nothing while it is null. Any exception,
     * including a null current song, is printed and leaves the views as they were.
     */
    private void updateUi() {
        IAudioPlayerService service = AudioServiceManager.service;
        try {
            if (service != null) {
                int status = AudioServiceManager.service.getPlayState();
                current = AudioServiceManager.service.getCurrentSong();
                adid = current.getBookId();
                final int currentSongPosition = AudioServiceManager.service.getCurrentIndex();
                // Previous is disabled on the first track and Next on the last; with 5 tracks and
                // index 4 only Next is disabled, with a single track both are.
                if (currentSongPosition == 0) {
                    ivPre.setClickable(false);
                    ivPre.setImageResource(R.drawable.ans);
                } else {
                    ivPre.setClickable(true);
                    ivPre.setImageResource(R.drawable.rb);
                }
                if (currentSongPosition == AudioServiceManager.service.size() - 1) {
                    ivNext.setClickable(false);
                    ivNext.setImageResource(R.drawable.anr);
                } else {
                    ivNext.setClickable(true);
                    ivNext.setImageResource(R.drawable.r9);
                }

                tvName.setText(TextUtils.isEmpty(current.getBookItem().AudioName) ? "" : current.getBookItem().AudioName);
                // Chapter line is built from a format resource holding the song index and song
                // name.
                String volumeName = String.format(getString(R.string.e5), String.valueOf(current.getIndex()), current.getSongName());
                tvChapterName.setText(TextUtils.isEmpty(volumeName) ? "" : volumeName);
                // The " 著" suffix is added only when an author name exists; otherwise the field is
                // blank.
                tvAuthor.setText(TextUtils.isEmpty(current.getBookItem().AuthorName) ? "" : current.getBookItem().AuthorName + " 著");
                String anchor = String.format(getString(R.string.anp), current.getBookItem().AnchorName);
                tvAnchor.setText(TextUtils.isEmpty(anchor) ? "" : anchor);
                // The cover is loaded at size 150 and blurred by BlurTransformation; the target
                // sets it only once a drawable arrives.
                Glide.with(LockScreenPlayActivity.this)
                        .load(com.jaltelio.QDReader.component.api.Urls.getAudioCoverImageUrlWithSize(current.getBookId(), 150))
                        .apply(new RequestOptions().transform(new BlurTransformation(LockScreenPlayActivity.this, 25)))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (resource != null) {
                                    ivCover.setImageDrawable(resource);
                                }
                            }
                        });
                // Same set of play states that updatePlayButton checks, picking between the two
                // play-button icons.
                if (status == 1 || status == 6 || status == 3 || status == 2) {
                    ivPlay.setImageResource(R.drawable.ra);
                } else {
                    ivPlay.setImageResource(R.drawable.r_);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and click listeners, then builds the swipe hint. Three dots and an arrow
     * brighten in turn, timed off the shimmer running across the slide text.
     */
    private void findViews() {
        shimmerTextView = (QDUIShimmerTextView) findViewById(R.id.txt_slide_view);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvChapterName = (TextView) findViewById(R.id.tvChapterName);
        tvAuthor = (TextView) findViewById(R.id.tv_author);
        tvAnchor = (TextView) findViewById(R.id.tvAnchor);
        ivPlay = (ImageView) findViewById(R.id.iv_play);
        ivPre = (ImageView) findViewById(R.id.ivPre);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivCover = (ImageView) findViewById(R.id.iv_cover);

        ivPlay.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPre.setOnClickListener(this);

        final View[] dots = {
                findViewById(R.id.img_slide_dot_0),
                findViewById(R.id.img_slide_dot_1),
                findViewById(R.id.img_slide_dot_2),
                findViewById(R.id.img_slide_arrow),
        };

        // With four views step is 0.25, so the views peak at t = 0, 0.25, 0.5 and 0.75.
        final float step = 1.0f / dots.length;
        final ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);

        anim.setInterpolator(AnimUtils.getDefaultInterpolator());
        anim.setDuration(800L);

        // (1 - 0.25)^2 = 0.5625; despite its name it is used as the resting alpha, while scale
        // rests at 1.
        final float minScale = (float) Math.pow(1 - step, 2);
        for (int i = 0; i < dots.length; i++) {
            View v = dots[i];
            AnimUtils.setAlpha(v, minScale);
            AnimUtils.setScaleX(v, 1.0f);
            AnimUtils.setScaleY(v, 1.0f);
        }

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Updates are applied only when this throttle allows, so not every animation frame
            // restyles the views.
            Throttle throttle = new Throttle(100);

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (!throttle.shouldRun()) {
                    return;
                }

                float t = (float) animation.getAnimatedValue();
                for (int i = 0; i < dots.length; i++) {
                    // Once t passes 0.75 the first dot is left alone, so it does not light up
                    // again as the wrapped distance shrinks near t = 1.
                    if (t > (dots.length - 1) * step && i == 0)
                        continue;

                    View v = dots[i];
                    float f = step * i;
                    // Circular distance between t and this view's peak. For t = 0.9 and the view
                    // at 0.25 it is min(0.65, 0.35) = 0.35, giving alpha 0.65^2 = 0.4225 and scale
                    // 0.5 - 0.35 + 0.8 = 0.95; at its peak a view gets alpha 1 and scale 1.3.
                    float distance = Math.min(Math.abs(t - f), 1 - Math.abs(t - f));
                    AnimUtils.setAlpha(v, (float) Math.pow(1 - distance, 2));
                    AnimUtils.setScaleX(v, 0.5f - distance + 0.8f);
                    AnimUtils.setScaleY(v, 0.5f - distance + 0.8f);
                }
            }
        });

        // When a pass ends, every view goes back to the resting alpha and scale 1.
        anim.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                super.onAnimationEnd(animation);
                for (int i = 0; i < dots.length; i++) {
                    View v = dots[i];
                    AnimUtils.setAlpha(v, minScale);
                    AnimUtils.setScaleX(v, 1.0f);
                    AnimUtils.setScaleY(v, 1.0f);
                }
            }
        });

        // Shimmer cycle of 3200 ms. On start and on each repeat the dot pass is restarted after
        // 3200 * 3 / 4 = 2400 ms, so its 800 ms run fills the last quarter of the cycle.
        mShimmer = new ShimmerController();
        mShimmer.setDuration(3200);
        mShimmer.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Cancels any running pass first so the new start delay applies from this repeat.
                anim.cancel();
                anim.setStartDelay(mShimmer.getDuration() * 3 / 4);
                anim.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                anim.cancel();
                anim.setStartDelay(mShimmer.getDuration() * 3 / 4);
                anim.start();
            }
        });
        // Starts the shimmer on the slide text, which in turn triggers the first dot pass through
        // the listener.
        mShimmer.start(shimmerTextView);

    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFY_USER_PRESENT");
        filter.addAction(AudioActions.ACTION_PLAY_STATE_CHANGED);
        filter.addAction(AudioActions.ACTION_SONG_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_TIME_TICK is only delivered to receivers registered at runtime, which is why the
        // clock is driven from here. The player service sends its actions through
        // LocalBroadcastManager, the clock and unlock broadcasts come globally.
        registerReceiver(mBroadcastReceiver, new IntentFilter(filter));
        // Play-state and song-change actions arrive locally, while the clock tick and user-present
        // actions arrive globally. The global registration is given its own copy of the filter.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Writes a 24-hour zero-padded time, so 9:05 becomes "09:05", and a date made of month, day
     * and weekday.
     */
    public void updateTimeDate() {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        // Calendar.MONTH counts from 0, hence the +1.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DATE);
        String mTime = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", (calendar.get(Calendar.MINUTE)));
        tvTime.setText(mTime);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(currentMonth + getString(R.string.c1e) + currentDay + getString(R.string.b_6)).
                append(" " + weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        tvDate.setText(stringBuffer.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Menu are marked consumed so neither can close the page; every other key goes to
        // the default handling.
        boolean consumed = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                consumed = true;
                break;
        }
        if (consumed) {
            //拦截这些事件，什么也不做
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * 移动 view 位置，动画效果
     */
    private void handleMoveView(float eventX) {
        // Only rightward drags move the view, because negative offsets are clamped to 0.
        float offsetX = (eventX - mStartX);
        offsetX = offsetX < 0 ? 0 : offsetX;
        mMoveView.setTranslationX(offsetX);
        if (mMoveView.getBackground() != null) {
            // Alpha falls linearly with translation; with a width of 1080 and an offset of 540 it
            // becomes 0.5.
            mMoveView.setAlpha((mWidth - mMoveView.getTranslationX()) / mWidth);
        }
    }

    /**
     * isFingerprintAuthAvailable must run first, because it creates mFingerprintManager and
     * mCancellationSignal. Listening starts only on API 23+ with the permission granted.
     */
    private void startFingerPrintListening() {
        if (isFingerprintAuthAvailable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                    mFingerprintManager.authenticate(null, mCancellationSignal, 0, new MyAuthenticationCallback(this), null);
                }
            }
        }
    }

    /**
     * 判断设备是否支持指纹识别
     */
    public boolean isFingerprintAuthAvailable() {
        // Returns true only on API 23+ with a secure keyguard, the fingerprint permission,
        // detected hardware and at least one enrolled fingerprint. As a side effect it assigns the
        // managers and a new cancellation signal.
        boolean result = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (mKeyguardManager.isKeyguardSecure() && checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                mFingerprintManager = (FingerprintManager) getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
                mCancellationSignal = new CancellationSignal();
                result = null != mFingerprintManager && mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints();
            }
        }
        return result;
    }

    // 滑动结束时，超过屏幕宽度的 40% 则滑出并关闭页面，否则回弹
    private void doTriggerEvent(float eventX) {

        // With a width of 1080 the threshold is 432 px: a 500 px drag slides the view out and
        // closes the page, while a 300 px drag springs it back.
        if ((eventX - mStartX) > (mWidth * 0.4)) {
            moveView(mWidth - mMoveView.getLeft(), true);
        } else {
            moveView(-mMoveView.getLeft(), false);
        }
    }

    // 向左或者是向右滑动的动画
    private void moveView(float xvalue, boolean triggerEvent) {
        // Animates translationX to the target over 250 ms and applies the same fade formula as a
        // manual drag on every frame.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mMoveView, "translationX", xvalue);
        anim.addUpdateListener(animation -> {
            if (mMoveView.getBackground() != null) {
                mMoveView.setAlpha((mWidth - mMoveView.getTranslationX()) / mWidth);
            }
        });
        anim.setDuration(250).start();
        // The listener is added after start(), but the end callback comes later on the main
        // thread. It posts MSG_CANCEL, so finishing happens only after a slide-out.
        if (triggerEvent) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    handler.obtainMessage(MSG_CANCEL).sendToTarget();
                    super.onAnimationEnd(animation);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // ACTION_DOWN deliberately falls through to ACTION_MOVE, so the view is positioned at
        // offset 0 at once.
        int action = event.getAction();
        float eventX = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartX = eventX;
            case MotionEvent.ACTION_MOVE:
                handleMoveView(eventX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                doTriggerEvent(eventX);
                break;
        }
        // Always returns true so this activity keeps receiving the rest of the gesture.
        return true;
    }


    /**
     * Refreshes only the play icon, with the same state set as updateUi; errors, including
     * OutOfMemoryError, are logged.
     */
    private void updatePlayButton() {
        if (AudioServiceManager.service != null) {
            try {
                int status = AudioServiceManager.service.getPlayState();
                if (status == 1 || status == 6 ||
                        status == 3 || status == 2) {
                    ivPlay.setImageResource(R.drawable.ra);
                } else {
                    ivPlay.setImageResource(R.drawable.r_);
                }

            } catch (Exception | OutOfMemoryError e) {
                Logger.exception(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending MSG_CANCEL, stops the shimmer and fingerprint listening, then
        // unregisters from both broadcast paths. Any failure there is logged rather than thrown.
        handler.removeCallbacksAndMessages(null);
        mShimmer.cancel();
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
        try {
            unregisterReceiver(mBroadcastReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            Logger.exception(e);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Stays null when no song has been read yet and is passed to the tracker as it is.
        TrackEvent trackEvent = null;
        if (current != null) {
            trackEvent = new TrackEvent(20161017, String.valueOf(current.getBookId()));
        }
        switch (v.getId()) {
            case R.id.iv_play:
                if (AudioServiceManager.service != null) {
                    try {
                        // Pauses when the service reports playing or when the play state is 4 or
                        // 5; otherwise it tries to start playback.
                        if (AudioServiceManager.service.isPlaying() || AudioServiceManager.service.getPlayState() == 4 || AudioServiceManager.service.getPlayState() == 5) {
                            EventTracker.track("qd_Z03", false, trackEvent);
                            AudioServiceManager.service.pause();
                        } else {
                            SongInfo mSong = AudioServiceManager.service.getCurrentSong();
                            // Playback goes ahead if the device is not on a mobile network, if
                            // SettingMobilePlayAudio is non-zero, or if the chapter file is
                            // already downloaded. Otherwise the tap does nothing.
                            if (!NetworkUtil.isMobileNetwork() || Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0")) != 0 || isDownload(mSong != null ? mSong.getBookId() : 0, mSong != null ? mSong.getId() : 0)) {
                                EventTracker.track("qd_Z05", false, trackEvent);
                                // States 1 and 6 resume where playback stopped. Any other state
                                // stops playback if it is running and then calls play().
                                if (AudioServiceManager.service.getPlayState() == 1 || AudioServiceManager.service.getPlayState() == 6) {
                                    AudioServiceManager.service.resume();
                                } else {
                                    if (AudioServiceManager.service.isPlaying()) {
                                        AudioServiceManager.service.stop();
                                    }
                                    AudioServiceManager.service.play();
                                }
                            }
                        }
                        // Re-reads the service so the icon and labels match the new state straight
                        // away.
                        updateUi();
                    } catch (RemoteException ignored) {
                    }
                }
                break;
            case R.id.ivPre://上一首
                // Tracked before the fast-click check, so even ignored taps are recorded.
                EventTracker.track("qd_Z02", false, trackEvent);
                if (!isFastClick() && AudioServiceManager.service != null) {
                    try {
                        // The network rule is checked against the song that would be played, not
                        // the current one.
                        SongInfo song = AudioServiceManager.service.getPreviousSong();
                        if (!NetworkUtil.isMobileNetwork() || Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0")) != 0 || isDownload(song != null ? song.getBookId() : 0, song != null ? song.getId() : 0)) {
                            try {
                                if (AudioServiceManager.service.isPlaying()) {
                                    AudioServiceManager.service.stop();
                                }
                                AudioServiceManager.service.playPrevious();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ivNext://下一首
                EventTracker.track("qd_Z04", false, trackEvent);
                if (!isFastClick() && AudioServiceManager.service != null) {
                    try {
                        // Same flow as Previous, applied to the next song.
                        SongInfo song = AudioServiceManager.service.getNextSong();
                        if (!NetworkUtil.isMobileNetwork() || Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0")) != 0 || isDownload(song != null ? song.getBookId() : 0, song != null ? song.getId() : 0)) {
                            try {
                                if (AudioServiceManager.service.isPlaying()) {
                                    AudioServiceManager.service.stop();
                                }
                                AudioServiceManager.service.playNext();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 避免快速点击
     */
    public synchronized boolean isFastClick() {
        // Within 1500 ms of the last accepted tap this returns true and keeps the old timestamp.
        // Taps at 1000, 2000 and 2600 give accepted, rejected, accepted.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * A chapter counts as downloaded if the file download root + user id + "/" + audioId + "/" +
     * chapterId exists; callers pass 0 when the song is null.
     */
    private boolean isDownload(long audioId, long chapterId) {
        String folder = AppConfig2.getAudioDownloadPath() + QDUserManager.getInstance().getUserId() + "/" + audioId;
        String fileName = folder + "/" + chapterId;
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * Holds the activity weakly so the fingerprint service does not keep it alive. Only success is
     * handled, by finishing the page; failures and errors keep the default behaviour.
     */
    @TargetApi(Build.VERSION_CODES.M)
    static class MyAuthenticationCallback extends FingerprintManager.AuthenticationCallback {
        private WeakReference<Activity> reference = null;

        public MyAuthenticationCallback(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            if (reference.get() != null) {
                reference.get().finish();
            }
        }
    }
}
