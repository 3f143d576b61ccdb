/*
 * Shows the bookshelf check-in card in one of several states and routes each button click to the
 * matching action. bindCheckInData takes fresh CheckInData, picks a numeric status and one show
 * method, and that method sets the title, content text, button style via setBtnStyle and click
 * listener, sometimes pulsing the button too. Once-per-day gates compare getTodayZeroTime() with
 * timestamps kept in SessionCache, so special states and pulses appear only on the first
 * qualifying bind. The chosen status is then attached to the button as a tracker item, and
 * updateViewState supplies a retry state with placeholder text.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.api.SessionCache;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInData;
import com.jaltelio.QDReader.ui.view.bookshelfview.base.BaseCheckInReadingTimeView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

public class CheckInReadingTimeView extends BaseCheckInReadingTimeView {

    private QDUIRoundLinearLayout buttonLayout;
    private TextView buttonText;
    private TextView titleView;
    private TextView contentView;

    public CheckInReadingTimeView(Context context) {
        this(context, null);
    }

    public CheckInReadingTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInReadingTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9821);
        // Clears any padding applied by the base constructor or attributes, so the inflated layout
        // fills the whole view.
        setPadding(0, 0, 0, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.checkin_readingtime_view_layout, this, true);
        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvContent);
        buttonLayout = findViewById(R.id.layoutBtn);
        buttonText = findViewById(R.id.tvBtnText);
        // Only the content line, which carries the streak count or reading time, gets the custom
        // font.
        FontHelper.applyFont(contentView);
        AppMethodBeat.o(9821);
    }

    @SuppressLint("DefaultLocale")
    private String formatReadingTime(long millis) {
        AppMethodBeat.i(10004);
        long hours = 0;
        long minutes = 0;
        // Zero or negative input leaves both parts at 0, so the result is "0" with the
        // minutes-only suffix.
        if (millis > 0) {
            hours = millis / (60 * 60 * 1000);
            minutes = millis % (60 * 60 * 1000) / (60 * 1000);
        }
        if (hours > 0) {
            String hoursStr = activity.getString(R.string.c8p);
            String minutesStr = activity.getString(R.string.akz);
            String format = String.format("%1$d%2$s%3$d%4$s"
                    , hours
                    , hoursStr
                    , minutes
                    , minutesStr);
            // The tracing pair is closed before each return because this method has two exits.
            AppMethodBeat.o(10004);
            return format;
        } else {
            String minutesStr = activity.getString(R.string.alw);
            String format = String.format("%1$d%2$s"
                    , minutes
                    , minutesStr);
            AppMethodBeat.o(10004);
            return format;
        }
    }

    @Override
    protected void updateViewState() {
        AppMethodBeat.i(9899);
        setBtnStyle(true);
        titleView.setText(R.string.czh);
        contentView.setText(getContext().getString(R.string.cww, "--"));
        buttonText.setText(R.string.bol);
        buttonLayout.setOnClickListener(v -> onRetryClick(v));
        // This pulses at most once per day, using the same getCheckInButtonAnimTime/
        // setCheckInButtonAnimTime pair as the unsigned branch of bindCheckInData.
        if (getTodayZeroTime() > SessionCache.getCheckInButtonAnimTime()) {
            SessionCache.setCheckInButtonAnimTime(System.currentTimeMillis());
            startPulseAnimation(buttonLayout, 1);
        }
        AppMethodBeat.o(9899);
    }

    private void onRetryClick(View v) {
        AppMethodBeat.i(10062);
        requestCheckIn();
        AppClickTracker.trackView(v);

        AppMethodBeat.o(10062);
    }

    private void showSignInState(@NonNull CheckInData checkInData, boolean needAnimate) {
        AppMethodBeat.i(9922);
        setBtnStyle(true);
        titleView.setText(R.string.czh);
        contentView.setText(getContext().getString(R.string.cww, String.valueOf(checkInData.getNoBrokenTime())));
        // TextUtils.isEmpty is true for both null and empty, so either case falls back to the bol
        // string.
        buttonText.setText(
                TextUtils.isEmpty(checkInData.getButtonTxt()) ?
                        getResources().getString(R.string.bol) :
                        checkInData.getButtonTxt());
        buttonLayout.setOnClickListener(v -> onSignInClick(v));
        if (needAnimate) {
            startPulseAnimation(buttonLayout, 1);
        }
        AppMethodBeat.o(9922);
    }

    private void onSignInClick(View v) {
        AppMethodBeat.i(10057);
        requestCheckIn();
        AppClickTracker.trackView(v);

        AppMethodBeat.o(10057);
    }

    private void showReadTimeState(@NonNull CheckInData checkInData, boolean needAnimate) {
        AppMethodBeat.i(9940);
        setBtnStyle(false);
        titleView.setText(R.string.b2r);
        // Multiplying by 1000L converts the seconds into the milliseconds formatReadingTime
        // expects, using long arithmetic.
        contentView.setText(formatReadingTime(checkInData.getCurrentReadingTimeSeconds() * 1000L));
        buttonText.setText(checkInData.getDoubleBtnTxt());
        buttonLayout.setOnClickListener(v -> onWeekDataClick(v));
        if (needAnimate) {
            startPulseAnimation(buttonLayout, 1);
        }
        AppMethodBeat.o(9940);
    }

    private void onWeekDataClick(View v) {
        AppMethodBeat.i(10052);
        getCheckInWeekData();
        AppClickTracker.trackView(v);

        AppMethodBeat.o(10052);
    }

    private void showLotteryState(@NonNull CheckInData checkInData, boolean needAnimate) {
        AppMethodBeat.i(9951);
        setBtnStyle(true);
        titleView.setText(R.string.czh);
        contentView.setText(getContext().getString(R.string.cww, String.valueOf(checkInData.getNoBrokenTime())));
        buttonText.setText(checkInData.getBtnTxt());
        // The lambda captures this checkInData, so a later click opens the lottery URL from the
        // data bound at that time.
        buttonLayout.setOnClickListener(v -> onLotteryClick(checkInData ,v));
        if (needAnimate) {
            startPulseAnimation(buttonLayout, 1);
        }
        AppMethodBeat.o(9951);
    }

    private void onLotteryClick(@NonNull CheckInData checkInData ,View v) {
        AppMethodBeat.i(10049);
        activity.openInternalUrl(checkInData.getLotteryActionUrl());
        AppClickTracker.trackView(v);

        AppMethodBeat.o(10049);
    }

    private void showRewardState(@NonNull CheckInData checkInData, boolean needAnimate) {
        AppMethodBeat.i(9963);
        setBtnStyle(true);
        // Sets no button text, so the getBtnTypeTxt text from bindCheckInData stays on the button.
        titleView.setText(R.string.a_5);
        contentView.setText(getContext().getString(R.string.cwn, String.valueOf(checkInData.getRewardCount())));
        buttonLayout.setOnClickListener(v -> onRewardClick(checkInData ,v));
        if (needAnimate) {
            startPulseAnimation(buttonLayout, 1);
        }
        AppMethodBeat.o(9963);
    }

    private void onRewardClick(@NonNull CheckInData checkInData ,View v) {
        AppMethodBeat.i(10044);
        activity.openInternalUrl(checkInData.getActionUrl());
        AppClickTracker.trackView(v);

        AppMethodBeat.o(10044);
    }

    private void showReadTimeActionState(@NonNull CheckInData checkInData, String actionUrl, boolean isGain) {
        AppMethodBeat.i(9976);
        // isGain picks the filled style (true, status 2) or the outlined style. There is no pulse
        // and no text change, so the button keeps the text set in bindCheckInData.
        setBtnStyle(isGain);
        titleView.setText(R.string.b2r);
        contentView.setText(formatReadingTime(checkInData.getCurrentReadingTimeSeconds() * 1000L));
        buttonLayout.setOnClickListener(v -> onReadTimeClick(actionUrl, v));
        AppMethodBeat.o(9976);
    }

    private void onReadTimeClick(String actionUrl, View v) {
        AppMethodBeat.i(10038);
        // Only status 2 counts taps per day. If the last stored tap is before getTodayZeroTime(),
        // the count restarts from 0. For example, 3 taps yesterday followed by the first tap today
        // stores 1. The time is stored on every tap.
        if (status == 2) {
            long lastClearTime = QDConfig.getInstance().getLongSetting("CHECK_IN_LAST_CLICK_GAIN_POINT_TIME", 0L);
            long count = 0;
            if (lastClearTime >= getTodayZeroTime()) {
                count = QDConfig.getInstance().getLongSetting("CHECK_IN_LAST_CLICK_GAIN_POINT_COUNT", 0L);
            }
            QDConfig.getInstance().SetSetting("CHECK_IN_LAST_CLICK_GAIN_POINT_TIME", String.valueOf(System.currentTimeMillis()));
            QDConfig.getInstance().SetSetting("CHECK_IN_LAST_CLICK_GAIN_POINT_COUNT", String.valueOf(count + 1));
        }
        activity.openInternalUrl(actionUrl);

        AppClickTracker.trackView(v);

        AppMethodBeat.o(10038);
    }

    private void setBtnStyle(boolean isColor) {
        AppMethodBeat.i(10025);
        GradientDrawable drawable = buttonLayout.getRoundDrawable();
        // Without a round drawable nothing changes, not even the text color.
        if (drawable != null) {
            //加一个Mutate表示只更新当前控件，否则会影响其他地方引入当前drawable的控件
            RoundDrawable mutate = (RoundDrawable) drawable.mutate();
            if (isColor) {
                // Each branch sets both the fill and the stroke, because the same drawable is
                // restyled on every bind; without the 0 stroke, a previous outlined state would
                // keep its border.
                mutate.setStroke(0, 0);
                mutate.setGradientColors(new int[]{
                        SkinManager2.getColor(R.color.zm),
                        SkinManager2.getColor(R.color.zm)
                });
                buttonText.setTextColor(SkinManager2.getColor(R.color.y0));
            } else {
                mutate.setGradientColors(new int[]{
                        SkinManager2.getColor(R.color.a3b),
                        SkinManager2.getColor(R.color.a3b)
                });
                mutate.setStroke(DensityUtil.dpToPx(1.0f), SkinManager2.getColor(R.color.zm));
                buttonText.setTextColor(SkinManager2.getColor(R.color.zm));
            }

        }
        AppMethodBeat.o(10025);
    }

    @Override
    protected void bindCheckInData(@NonNull CheckInData checkInData, boolean isAuto) {
        AppMethodBeat.i(9877);

        if (checkInData.getHasCheckIn() == 1) { //是否已经签到过 1：是 0：否
            // Special states only appear on a manual bind (isAuto false) while auto check-in is
            // disabled.
            boolean isScalingCheckIn = CheckInManager.getInstance().getAutoCheckInEnabled();
            boolean isSpecialShown = false; //是否展示特殊状态（阅读计时 & 抽抽乐）
            if (!isAuto && !isScalingCheckIn) {
                // Member read-time wins over lottery. Each is shown at most once per day, since
                // its SessionCache timestamp is set to now when it is shown.
                if (QDAppConfigHelper.isMember() && getTodayZeroTime() > SessionCache.getMemberCheckInShowTime()) {
                    status = 6;
                    SessionCache.setMemberCheckInShowTime(System.currentTimeMillis());
                    showReadTimeState(checkInData, true);
                    isSpecialShown = true;
                } else if (checkInData.getLotteryCount() > 0 && getTodayZeroTime() > SessionCache.getLotteryShowTime()) {
                    status = 4;
                    SessionCache.setLotteryShowTime(System.currentTimeMillis());
                    showLotteryState(checkInData, true);
                    isSpecialShown = true;
                }
            }
            if (!isSpecialShown) {
                //底部tab按钮类型
                int tabType = checkInData.getTabType();
                //按钮描述
                buttonText.setText(checkInData.getBtnTypeTxt());

                // Status codes: -1 retry, 1 reward, 2 read-time gain (filled style), 3 and any
                // other value read-time (outlined style). Together with 0 unsigned, 4 lottery and
                // 6 member, each bind sets exactly one of these.
                switch (tabType) {
                    case -1:
                        status = -1;
                        updateViewState();
                        break;
                    case 1:
                        status = 1;
                        boolean showAnimation = false;
                        // Here the daily gate reads getCachedValueC and writes the current time
                        // through clearCacheE.
                        if (getTodayZeroTime() > SessionCache.getCachedValueC()) { //今天从来没显示过动画
                            SessionCache.clearCacheE(System.currentTimeMillis());
                            showAnimation = true;
                        }
                        showRewardState(checkInData, showAnimation);
                        break;
                    case 2:
                        status = 2;
                        showReadTimeActionState(checkInData, checkInData.getReadTimeActionUrl(), true);
                        break;
                    case 3:
                        status = 3;
                        showReadTimeActionState(checkInData, checkInData.getActionUrl(), false);
                        break;
                    default:
                        status = 5;
                        showReadTimeActionState(checkInData, checkInData.getActionUrl(), false);
                        break;
                }
            }

        } else {//没有签到
            // Unsigned users get status 0. The sign-in pulse is limited to once per day through
            // the same timestamp that updateViewState uses.
            status = 0;
            boolean showAnimation = false;
            if (getTodayZeroTime() > SessionCache.getCheckInButtonAnimTime()) { //今天从来没显示过签到动画
                SessionCache.setCheckInButtonAnimTime(System.currentTimeMillis());
                showAnimation = true;
            }
            showSignInState(checkInData, showAnimation);

        }

        // Runs after every branch, so the button's tracker item always carries the status chosen
        // by this bind.
        activity.configLayoutData(new int[]{R.id.layoutBtn}, new SingleTrackerItem(String.valueOf(status)));

        AppMethodBeat.o(9877);
    }

}
