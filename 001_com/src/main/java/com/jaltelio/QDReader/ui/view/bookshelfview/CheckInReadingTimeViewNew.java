/*
 * Shows the bookshelf check-in strip: today's day of month, a tip line, a check-in button, a
 * points icon and a countdown, all driven by CheckInData. updateViewState puts the strip in its
 * default pre-check-in look using config texts, and bindCheckInData later replaces that look with
 * a one-off member or lottery result or with a layout chosen by btnType and msgType. Per-day
 * effects such as the button pulse compare getTodayZeroTime() with timestamps kept in
 * SessionCache. The countdown reports its visibility to CheckInStateListener, and the points icon
 * replays a scale animation every minute through a main-thread handler until stopShakeAnimation
 * runs.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.skin.SkinManager2;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.PlainMessageEvent;
import com.jaltelio.QDReader.component.api.SessionCache;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInData;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingInfoItem;
import com.jaltelio.QDReader.ui.view.bookshelfview.base.BaseCheckInReadingTimeView;
import com.jaltelio.QDReader.ui.widget.QDCountDownView;
import com.jaltelio.QDReader.util.ThemeColorHelper;

import java.util.Calendar;

/**
 * 新版，书架签到计时的component
 */
class CheckInReadingTimeViewNew extends BaseCheckInReadingTimeView {

    private View calendarView;
    private TextView dayText;
    private TextView tipStartText;
    private TextView tipNumText;
    private TextView tipEndText;
    private TextView tipSeparatorText;
    private TextView tipWordPackText;
    private QDUIButton checkInButton;
    private LinearLayout tipLayout;
    private ImageView rightArrowView;
    private ImageView jifenIcon;
    private QDCountDownView countDownView;//倒计时
    private Context context;
    /**
     * Bound to the main looper so the delayed animation restart runs on the UI thread; only
     * startShakeAnimation posts to it and stopShakeAnimation clears it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ScaleAnimation scaleAnimation;
    /**
     * True from onAnimationStart to onAnimationEnd, so a second startShakeAnimation call during a
     * run is ignored instead of restarting the icon.
     */
    private boolean animating = false;
    private CheckInStateListener listener;

    /**
     * The listener is assigned after init(), so a countdown visibility callback fired during
     * inflation finds it null and notifyListener drops it; the attribute-set constructors never
     * set it at all.
     */
    public CheckInReadingTimeViewNew(@NonNull Context context, CheckInStateListener listener) {
        super(context);
        this.context = context;
        init();
        this.listener = listener;
    }

    public CheckInReadingTimeViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInReadingTimeViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setPadding(0, 0, 0, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.checkin_readingtime_view_layout_new, this, true);
        calendarView = findViewById(R.id.flCalendar);
        dayText = findViewById(R.id.tvDay);
        tipStartText = findViewById(R.id.tvTipStart);
        tipNumText = findViewById(R.id.tvTipNum);
        tipEndText = findViewById(R.id.tvTipEnd);
        tipSeparatorText = findViewById(R.id.tvTipSeparator);
        tipWordPackText = findViewById(R.id.tvTipWordPag);

        rightArrowView = findViewById(R.id.ivRightArrow);
        checkInButton = findViewById(R.id.btnCheckIn);
        jifenIcon = findViewById(R.id.ivJifen);
        tipLayout = findViewById(R.id.lTip);

        countDownView = findViewById(R.id.vCountDown);
        // Forwards every show/hide of the countdown to the listener, which uses it to know whether
        // a countdown is on screen.
        countDownView.setIVisibilityChange(visibility -> notifyListener(visibility));

        // Must run after every findViewById above because it tints and colours those views.
        applyTheme();
    }

    private void notifyListener(boolean visible) {
        if (listener != null) {
            listener.onStateChanged(visible);
        }
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // Theme colours are set once in init, so a skin change has to reapply them here.
        applyTheme();
    }

    @Override
    protected void updateViewState() {
        // Resets the strip to its pre-check-in state: secondary tip views and icons hidden,
        // highlighted button colours, and texts taken from whichever config variant is active.
        updateDayText();
        tipNumText.setVisibility(GONE);
        tipEndText.setVisibility(GONE);
        tipSeparatorText.setVisibility(GONE);
        tipWordPackText.setVisibility(GONE);

        rightArrowView.setVisibility(GONE);
        jifenIcon.setVisibility(GONE);
        checkInButton.setBackgroundColor(SkinManager2.getColor(R.color.zm));
        checkInButton.setNormalTextColor(SkinManager2.getColor(R.color.y0));

        if (QDAppConfigHelper.usePrimaryCheckInText()) {
            tipStartText.setText(QDAppConfigHelper.getPrimaryCheckInTip());
            checkInButton.setText(QDAppConfigHelper.getPrimaryCheckInButtonText());
        } else {
            tipStartText.setText(QDAppConfigHelper.getSecondaryCheckInTip());
            checkInButton.setText(QDAppConfigHelper.getSecondaryCheckInButtonText());
        }


        checkInButton.setOnClickListener(this::onRequestCheckInClick);
        countDownView.setVisibility(GONE);

        // The pulse plays only when getTodayZeroTime() is later than the stored time; storing the
        // current time right away makes repeat calls fail the test while getTodayZeroTime() stays
        // at or below it. bindCheckInData shares this same key, so the two paths share a single
        // pulse.
        if (getTodayZeroTime() > SessionCache.getCheckInButtonAnimTime()) {
            SessionCache.setCheckInButtonAnimTime(System.currentTimeMillis());
            startPulseAnimation(checkInButton, 1);
        }
    }

    @Override
    protected void bindCheckInData(@NonNull CheckInData data, boolean isDeskTop) {
        // Restarts the countdown over the limited-free window on every bind; when it finishes, the
        // callback posts a PlainMessageEvent on the app bus.
        countDownView.startCountDown(NewUserTrainingInfoItem.getInstance().getLimitedFreeStartTime(), NewUserTrainingInfoItem.getInstance().getLimitedFreeEndTime(), () -> {
            BusHolder.getBus().post(new PlainMessageEvent(11111));
            return null;
        });

        updateDayText();
        // With auto check-in enabled, the member and lottery result views below are never shown.
        boolean isAutoTakeZero = CheckInManager.getInstance().getAutoCheckInEnabled();
        boolean isClicked = false;
        ImageView iconView = checkInButton.getIconView();

        // Only for an already checked-in user, off the desktop variant and without auto check-in.
        // The member result wins over the lottery result, and each has its own SessionCache
        // timestamp, so each follows the same once-per-day rule as the pulse.
        if (data.getHasCheckIn() == 1 && !isDeskTop && !isAutoTakeZero) {
            if (QDAppConfigHelper.isMember() && getTodayZeroTime() > SessionCache.getMemberCheckInShowTime()) {
                SessionCache.setMemberCheckInShowTime(System.currentTimeMillis());
                // Marks that a result view now owns the strip, so the generic btnType/msgType
                // binding below is skipped and does not overwrite it.
                isClicked = true;
                showMemberCheckIn(data, true);
                //签到完成隐藏icon
                iconView.setVisibility(GONE);
            } else if (data.getLotteryCount() > 0 && getTodayZeroTime() > SessionCache.getLotteryShowTime()) {
                SessionCache.setLotteryShowTime(System.currentTimeMillis());
                isClicked = true;
                showLotteryCheckIn(data, true);
                //签到完成隐藏icon
                iconView.setVisibility(GONE);
            }
        }

        int status = data.getBtnType();
        if (!isClicked) {
            // btnType 4 gets muted colours and no icon; onButtonClick opens the action URL for it
            // instead of requesting a check-in.
            if (status == 4) {
                checkInButton.setBackgroundColor(SkinManager2.getColor(R.color.zl));
                checkInButton.setNormalTextColor(SkinManager2.getColor(R.color.zm));
                iconView.setVisibility(GONE);

            } else {
                checkInButton.setBackgroundColor(SkinManager2.getColor(R.color.zm));
                checkInButton.setNormalTextColor(SkinManager2.getColor(R.color.y0));
                //设置icon
                iconView.setVisibility(VISIBLE);
                boolean shakeAnimation = false;
                // Uses the same timestamp key as updateViewState, so whichever path runs first in
                // a day takes the single pulse.
                if (getTodayZeroTime() > SessionCache.getCheckInButtonAnimTime()) {
                    SessionCache.setCheckInButtonAnimTime(System.currentTimeMillis());
                    shakeAnimation = true;
                }

                if (shakeAnimation) {
                    startPulseAnimation(checkInButton, 1);
                }
            }

            checkInButton.setText(data.getBtnTypeTxt());
            checkInButton.setOnClickListener((v) -> onButtonClick(status, data, v));

            int msgType = data.getMsgType();
            // msgType values outside 1 to 5 match no case, so the tip views keep whatever text and
            // visibility an earlier binding left.
            switch (msgType) {
                case 1:
                case 2:
                    tipStartText.setText(data.getMsgTypeTxt());
                    tipNumText.setVisibility(GONE);
                    tipEndText.setVisibility(GONE);
                    tipSeparatorText.setVisibility(GONE);
                    tipWordPackText.setVisibility(GONE);
                    updateWordsPackageTip(data);
                    break;
                case 3:
                    // Integer division truncates: 119 seconds gives 1 minute, while 59 seconds
                    // gives 0 and selects the zero-reading text.
                    long currentReadingTimeMinutes = data.getCurrentReadingTimeSeconds() / 60;
                    if (currentReadingTimeMinutes == 0) {
                        tipStartText.setText(data.getMsgReadTimeIsZeroTxt());
                        tipNumText.setVisibility(GONE);
                        tipEndText.setVisibility(GONE);
                    } else {
                        tipNumText.setVisibility(VISIBLE);
                        tipEndText.setVisibility(VISIBLE);
                        tipStartText.setText(getResources().getString(R.string.b2t));
                        tipNumText.setText(String.valueOf(currentReadingTimeMinutes));
                        tipEndText.setText(getResources().getString(R.string.alw));
                    }

                    tipSeparatorText.setVisibility(GONE);
                    tipWordPackText.setVisibility(GONE);

                    updateWordsPackageTip(data);

                    break;
                // The streak case sets no word-pack tip, so separator and tip stay hidden even if
                // the package matches.
                case 5:
                    tipNumText.setVisibility(VISIBLE);
                    tipEndText.setVisibility(VISIBLE);
                    tipSeparatorText.setVisibility(GONE);
                    tipWordPackText.setVisibility(GONE);

                    tipStartText.setText(getResources().getString(R.string.czh));
                    tipNumText.setText(String.valueOf(data.getNoBrokenTime()));
                    tipEndText.setText(getResources().getString(R.string.cfn));
                    break;
                case 4:
                    tipStartText.setText(data.getMsgTypeTxt());
                    tipNumText.setVisibility(GONE);
                    tipEndText.setVisibility(GONE);
                    tipSeparatorText.setVisibility(GONE);
                    tipWordPackText.setVisibility(GONE);

                    updateWordsPackageTip(data);

                    break;
            }

            if (data.getShowArrowIcon() == 1) {
                rightArrowView.setVisibility(VISIBLE);
            } else {
                rightArrowView.setVisibility(GONE);
            }

            // The coin icon and its repeating animation go together; hiding the icon also cancels
            // any pending restart.
            if (data.getShowCoinIcon() == 1) {
                jifenIcon.setVisibility(VISIBLE);
                startShakeAnimation();
            } else {
                jifenIcon.setVisibility(GONE);
                stopShakeAnimation();
            }

            // Set on every generic bind, but onTipClick only navigates when the coin or arrow icon
            // is shown.
            tipLayout.setOnClickListener(v -> onTipClick(data, v));
        }
    }

    private void updateDayText() {
        // Uses the device's default time zone and locale calendar, so the 7th of the month shows
        // "7".
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        dayText.setText(String.valueOf(day));
    }

    /**
     * 更新字数包提示的显示
     */
    private void updateWordsPackageTip(@NonNull CheckInData checkInData) {
        // If the preference was never written it reads false, and the word-pack tip stays hidden.
        boolean isWordPack = PreferenceUtils.getBoolean(context, "SettingAllowRecommend", false);
        // All three conditions are required; a matched package with an empty tip text still hides
        // both views.
        boolean showWordPack = isWordPack && checkInData.getIsMatchWordsPackage() == 1 && !TextUtils.isEmpty(checkInData.getWordsPackageTip());
        if (showWordPack) {
            tipSeparatorText.setVisibility(VISIBLE);
            tipWordPackText.setVisibility(VISIBLE);
            tipWordPackText.setText(checkInData.getWordsPackageTip());
        } else {
            tipSeparatorText.setVisibility(GONE);
            tipWordPackText.setVisibility(GONE);
        }
    }

    private void applyTheme() {

        DrawableTintHelper.tintViewDrawable(calendarView, ThemeColorHelper.getAccentColor());
        dayText.setTextColor(ThemeColorHelper.getBackgroundColor());
        tipStartText.setTextColor(ThemeColorHelper.getSecondaryTextColor());
        tipEndText.setTextColor(ThemeColorHelper.getSecondaryTextColor());
        tipNumText.setTextColor(ThemeColorHelper.getTextColorFromConfig());
        DrawableTintHelper.tintViewDrawable(rightArrowView, ThemeColorHelper.getTextColorFromConfig());
    }

    /**
     * Same restart as in bindCheckInData, for callers that need the countdown redrawn without
     * rebinding data.
     */
    public void refreshCountDown() {
        if (countDownView != null) {
            countDownView.startCountDown(NewUserTrainingInfoItem.getInstance().getLimitedFreeStartTime(), NewUserTrainingInfoItem.getInstance().getLimitedFreeEndTime(), () -> {
                BusHolder.getBus().post(new PlainMessageEvent(11111));
                return null;
            });
        }
    }


    @Override
    protected void onDetachedFromWindow() {//停止动画并移除延迟任务
        super.onDetachedFromWindow();
        stopShakeAnimation();
    }

    private void stopShakeAnimation() {
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
            scaleAnimation = null;
        }
        // Animation.cancel() notifies onAnimationEnd, which posts a new delayed restart; clearing
        // the handler after the cancel removes that restart too, and the null token drops every
        // pending task.
        handler.removeCallbacksAndMessages(null);
        animating = false;
    }

    private void startShakeAnimation() {
        if (animating) return;
        // Built lazily and reused between runs; stopShakeAnimation nulls it, so the next start
        // builds a fresh one.
        if (scaleAnimation == null) {
            // Scales from 1.0 to 1.2 about the icon's centre. Three repeats in REVERSE mode give
            // four 400 ms passes (grow, shrink, grow, shrink), so one burst lasts 1600 ms and ends
            // at normal size.
            scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            scaleAnimation.setRepeatCount(3);
            scaleAnimation.setFillBefore(true);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
        }

        // The listener is reattached on each start; its end callback keeps the loop going until
        // stopShakeAnimation clears the handler.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //闲置一分钟后继续播放惊叹缩放
                animating = false;
                // 60 * 1000 = 60000 ms between bursts.
                handler.postDelayed(() -> startShakeAnimation(), 60 * 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        jifenIcon.startAnimation(scaleAnimation);
    }

    /**
     * click
     */
    private void onCheckInClick(View v) {
        // Button action after a member auto check-in: it loads the week's check-in data instead of
        // checking in again.
        getCheckInWeekData();
        AppClickTracker.trackView(v);
    }

    private void onCheckInOverClick(CheckInData data, View v) {
        activity.openInternalUrl(data.getLotteryActionUrl());
        AppClickTracker.trackView(v);
    }

    /**
     * Default-state click; it tracks as status 0, which trackCheckInClick maps to did 0.
     */
    private void onRequestCheckInClick(View v) {
        requestCheckIn();
        trackCheckInClick(0);
        AppClickTracker.trackView(v);
    }

    private void onButtonClick(int status, @NonNull CheckInData checkInData, View v) {
        if (status == 4) {
            activity.openInternalUrl(checkInData.getActionUrl());
        } else {
            requestCheckIn();
        }

        trackCheckInClick(status);

        AppClickTracker.trackView(v);
    }

    private void onTipClick(@NonNull CheckInData checkInData, View v) {
        // Navigation needs a visible coin or arrow, but the click is tracked either way.
        if (checkInData.getShowCoinIcon() == 1 || checkInData.getShowArrowIcon() == 1) {
            activity.openInternalUrl(checkInData.getReadTimeActionUrl());
        }

        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("QDBookShelfPagerFragment")
                .setBtn("lTip")
                .setEx3(QDAppConfigHelper.getBookShelfNewStyle() ? "1" : "0")
                .buildClick());

        AppClickTracker.trackView(v);
    }

    /**
     * Shows the streak count in the tip and turns the button into a link to the lottery URL. Arrow
     * and coin icons are hidden.
     */
    private void showLotteryCheckIn(CheckInData checkInData, boolean needAnimation) {
        tipNumText.setText(String.valueOf(checkInData.getNoBrokenTime()));
        tipNumText.setVisibility(VISIBLE);
        tipEndText.setVisibility(VISIBLE);
        tipStartText.setText(getResources().getString(R.string.czh));
        tipEndText.setText(getResources().getString(R.string.cfn));
        checkInButton.setBackgroundColor(SkinManager2.getColor(R.color.zm));
        checkInButton.setNormalTextColor(SkinManager2.getColor(R.color.y0));
        checkInButton.setText(checkInData.getBtnCheckInOverTxt());

        rightArrowView.setVisibility(GONE);
        jifenIcon.setVisibility(GONE);


        checkInButton.setOnClickListener((v) -> onCheckInOverClick(checkInData, v));

        if (needAnimation) {
            startPulseAnimation(checkInButton, 1);
        }

        //抽奖不能点击，所以直接去除点击监听
        tipLayout.setOnClickListener(null);
    }

    /**
     * 会员自动签到成功后展示的结果
     */
    private void showMemberCheckIn(CheckInData checkInData, boolean needAnimation) {
        // Same streak tip as the lottery result, but the button text comes from the member auto
        // check-in field and clicking it loads week data.
        tipNumText.setText(String.valueOf(checkInData.getNoBrokenTime()));
        tipNumText.setVisibility(VISIBLE);
        tipEndText.setVisibility(VISIBLE);
        tipStartText.setText(getResources().getString(R.string.czh));
        tipEndText.setText(getResources().getString(R.string.cfn));

        checkInButton.setBackgroundColor(SkinManager2.getColor(R.color.zm));
        checkInButton.setNormalTextColor(SkinManager2.getColor(R.color.y0));
        checkInButton.setText(checkInData.getBtnMemberAutoCheckInTxt());

        rightArrowView.setVisibility(GONE);
        jifenIcon.setVisibility(GONE);
        checkInButton.setOnClickListener((v) -> onCheckInClick(v));

        if (needAnimation) {
            startPulseAnimation(checkInButton, 1);
        }
        //自动签到成功则不做跳转
        tipLayout.setOnClickListener(null);
    }

    /**
     * Maps btnType to the tracked did value: 0 to 2 give 0, 3 gives 1, 4 gives 2, and any other
     * value keeps 0. For example, btnType 4 is sent as "2".
     */
    private void trackCheckInClick(int status) {
        int did = 0;
        switch (status) {
            case 0:
            case 1:
            case 2:
                did = 0;
                break;
            case 3:
                did = 1;
                break;
            case 4:
                did = 2;
                break;
        }

        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("QDBookShelfPagerFragment")
                .setBtn("btnCheckIn")
                .setDt("15")
                .setDid(did + "")
                .setEx3(QDAppConfigHelper.getBookShelfNewStyle() ? "1" : "0")
                .buildClick());
    }

    public interface CheckInStateListener {
        //重点监听倒计时是否出现
        void onStateChanged(boolean hasCountDown);
    }
}
