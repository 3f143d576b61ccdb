/*
 * Displays a weekly check-in dialog built from a CheckInWeekData. The host must supply that data
 * through setCardData before the view is created, or onViewCreated dismisses the dialog. initViews
 * sets the title, button text and the visibility of each view from today's check-in status (0, 1
 * or any other value) and from AbTestManager's switch and group. It then wires click handlers that
 * hand the work to the injected ActionSupport, CheckInSupport, RewardVideoAdSupport and
 * VideoCheckInSupport. Those helpers report back through the CheckInCardUpdater callbacks, which
 * refetch the week data through Retrofit and rebuild the views. After a completed check-in, the
 * reward panel is shown for three seconds before the calendar returns.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.dialog.QDUIBaseDialogFragment;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.ExposureTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.manager.AbTestManager;
import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInCardData;
import com.jaltelio.QDReader.repository.entity.checkin.CheckInWeekData;
import com.jaltelio.QDReader.repository.entity.checkin.RewardsBean;
import com.jaltelio.QDReader.repository.entity.checkin.RewardsListInfo;
import com.jaltelio.QDReader.ui.view.bookshelfview.WeekCheckInView;
import com.jaltelio.QDReader.ui.widget.CheckInDialogs.ActionSupport;
import com.jaltelio.QDReader.ui.widget.CheckInDialogs.CheckInCardUpdater;
import com.jaltelio.QDReader.ui.widget.CheckInDialogs.CheckInSupport;
import com.jaltelio.QDReader.ui.widget.CheckInDialogs.RewardVideoAdSupport;
import com.jaltelio.QDReader.ui.widget.CheckInDialogs.VideoCheckInSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CheckInCardUpdater so the check-in helpers can call back after a check-in or a reward
 * video. Each callback reloads the week data from the server.
 */
public class WeekCheckInDialog extends QDUIBaseDialogFragment implements CheckInCardUpdater {
    /**
     * Serves as the page name for every click event, and as the key for dialog exposure tracking.
     */
    private static final String TAG = "WeekCheckInDialogFragment";
    /**
     * doAction sets this before leaving for an action URL. onResume consumes it once, so the data
     * is reloaded only on the first return.
     */
    private boolean neeRefresh = false;

    private QDUIRoundLinearLayout mBtnDo;
    private ActionSupport mActionSupport;
    private RewardVideoAdSupport mRewardVideoAdSupport;
    private CheckInSupport mCheckInSupport;
    private VideoCheckInSupport mVideoCheckInSupport;
    /**
     * setCardData sets this before the dialog shows, and each successful fetch replaces it. Only
     * onViewCreated and initViews check it for null. Every click handler and showAwardView read it
     * directly.
     */
    private CheckInWeekData mWeekData;
    private QDUITagView mTvAwardExtra;
    private TextView mTxvAwardContent;
    private WeekCheckInView mWcDaily;
    private ImageView mImgAwardPlay;
    private QDUIRoundFrameLayout mFClose;
    private TextView mTxvAwardVideoText;
    private TextView mTxvVideoTag;
    private LinearLayout mRllVideoAward;
    private LinearLayout mInGiftView;
    private TextView mTxvTitle;
    private QDUIRoundLinearLayout mRllTagLottery;
    private TextView mTxvAwardDot;
    private TextView mTxvAwardExp;
    private TextView mTxvAwardLottery;
    private FrameLayout mFlAwardDot;
    private FrameLayout mFlAwardExp;
    private FrameLayout mFlAwardLottery;
    private ImageView mIvLeftAward;
    private QDUIRoundLinearLayout mRllAwardLeft;
    /**
     * Assigned in onCreate. A switch value of 1 selects the group A/B layouts; any other value
     * selects plan two. The group string is compared against "a" and "b".
     */
    private AbTestManager mUserCheckInManager;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Map<String, Object> map = new HashMap<String, Object>();
        // The A/B group is sent with the exposure event. An empty string is used if the manager
        // has not been assigned yet.
        map.put("abTest", mUserCheckInManager == null ? "" : mUserCheckInManager.getTestGroup());
        map.put("ex2", "7030551714218660");
        ExposureTracker.trackDialog(dialog, TAG, map, null, null);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here so that initViews and the click handlers can read the switch and group
        // without a null check.
        mUserCheckInManager = AbTestManager.getInstance();
        setStyle(STYLE_NORMAL, R.style.eu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view once. The remaining listeners are attached later in initViews, because
        // their behaviour depends on mWeekData.
        View view = inflater.inflate(R.layout.dialog_week_checkin, container, false);
        mRllVideoAward = view.findViewById(R.id.rllVideoAward);
        mTxvTitle = view.findViewById(R.id.txvTitle);
        mWcDaily = view.findViewById(R.id.wcDaily);
        mFClose = view.findViewById(R.id.fClose);
        mInGiftView = view.findViewById(R.id.inGiftView);
        mBtnDo = view.findViewById(R.id.btnDo);
        mImgAwardPlay = view.findViewById(R.id.imgAwardPlay);
        mTxvAwardContent = view.findViewById(R.id.txvAwardContent);
        mTvAwardExtra = view.findViewById(R.id.tvAwardExtra);
        mTxvAwardVideoText = view.findViewById(R.id.txvAwardVideoText);
        mTxvVideoTag = view.findViewById(R.id.txvVideoTag);
        mRllTagLottery = view.findViewById(R.id.rllTagLottery);
        mTxvAwardDot = view.findViewById(R.id.txvAwardDot);
        mTxvAwardExp = view.findViewById(R.id.txvAwardExp);
        mTxvAwardLottery = view.findViewById(R.id.txvAwardLottery);
        mFlAwardDot = view.findViewById(R.id.flAwardDot);
        mFlAwardExp = view.findViewById(R.id.flAwardExp);
        mFlAwardLottery = view.findViewById(R.id.flAwardLottery);
        mIvLeftAward = view.findViewById(R.id.ivLeftAward);
        mRllAwardLeft = view.findViewById(R.id.rllAwardLeft);
        mFClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
        return view;
    }

    void onCloseClick(View view) {
        // dismissAllowingStateLoss lets the close button work even after the fragment's state has
        // been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without week data there is nothing to render, so the dialog closes instead of showing
        // empty views.
        if (mWeekData == null) {
            dismiss();
        } else {
            initViews();
        }
    }

    /**
     * Runs after a fetched week has replaced mWeekData and initViews has rebuilt the layout. It
     * lets a caller add steps on top of the fresh layout.
     */
    interface OnDataLoadedListener {
        void onDataLoaded(CheckInWeekData weekData);
    }

    private void getData() {
        getData(null);
    }

    private void getData(final OnDataLoadedListener listener) {
        // applySchedulers with bindToLifecycle ties this subscription to the fragment's lifecycle.
        RetrofitManager.getCheckInApi().getWeekCheckInInfo().compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<CheckInWeekData>() {
                    @Override
                    protected void onHandleSuccess(CheckInWeekData checkInCardData) {
                        // The order matters. The data is stored first, then initViews redraws,
                        // then the listener runs. This lets showAwardView read the new rewards and
                        // override the visibility that initViews has just set.
                        mWeekData = checkInCardData;
                        initViews();
                        if (listener != null) {
                            listener.onDataLoaded(checkInCardData);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any failed fetch closes the dialog rather than leaving stale content on
                        // screen.
                        dismiss();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (neeRefresh) {
            // The flag is cleared before the fetch, so repeated resumes trigger only one reload
            // per action.
            neeRefresh = false;
            getData();
        }
    }
    /**
     * Layout for switch 1, group "a". Status 0 and status 1 look the same: the extra tag is shown
     * with image z3. Any other status hides the tag with INVISIBLE, which keeps its space, and
     * shows image xl.
     */
    private void initAViews(){
        mBtnDo.setVisibility(View.VISIBLE);
        mImgAwardPlay.setVisibility(View.VISIBLE);
        if (mWeekData.getTodayCheckInDetail().getCheckInStatus() == 0) {
            /*未签到 A方案*/
            mTvAwardExtra.setVisibility(View.VISIBLE);
            mImgAwardPlay.setImageResource(R.drawable.z3);
        } else if (mWeekData.getTodayCheckInDetail().getCheckInStatus() == 1) {
            /*已签到未领取  A方案*/
            mTvAwardExtra.setVisibility(View.VISIBLE);
            mImgAwardPlay.setImageResource(R.drawable.z3);
        } else {
            /*已签到已领取  A方案*/
            mTvAwardExtra.setVisibility(View.INVISIBLE);
            mImgAwardPlay.setImageResource(R.drawable.xl);
        }
    }

    /**
     * Layout for switch 1 in any group other than "a". It starts with the tag GONE and the video
     * row visible. Status 0 hides the play image. Status 1 and any other status show the play
     * image with drawable xl.
     */
    private void initBViews(){
        mTvAwardExtra.setVisibility(View.GONE);
        mRllVideoAward.setVisibility(View.VISIBLE);
        mBtnDo.setVisibility(View.VISIBLE);
        if (mWeekData.getTodayCheckInDetail().getCheckInStatus() == 0) {
            mTvAwardExtra.setVisibility(View.INVISIBLE);
            mImgAwardPlay.setVisibility(View.GONE);
        } else if (mWeekData.getTodayCheckInDetail().getCheckInStatus() == 1) {
            mTvAwardExtra.setVisibility(View.GONE);
            mTvAwardExtra.setText(mWeekData.getVideoButtonTag());

            mImgAwardPlay.setVisibility(View.VISIBLE);
            mImgAwardPlay.setImageResource(R.drawable.xl);
        } else {
            mTvAwardExtra.setVisibility(View.GONE);
            mImgAwardPlay.setVisibility(View.VISIBLE);
            mImgAwardPlay.setImageResource(R.drawable.xl);
        }
    }

    /**
     * Layout used whenever the switch is not 1. The lottery row is shown and the video row hidden.
     * Status 0 and status 1 share the same styling: text colour s, a gradient from jw to l_, and a
     * visible tag. Any other status inverts the colours, adds a jw stroke of width gx, and hides
     * the play image.
     */
    private void initPlanTwo(){
        mRllTagLottery.setVisibility(View.VISIBLE);
        mRllVideoAward.setVisibility(View.GONE);

        mImgAwardPlay.setVisibility(View.VISIBLE);
        mBtnDo.setVisibility(View.VISIBLE);
        if (mWeekData.getTodayCheckInDetail().getCheckInStatus() == 0) {
            /*未签到 plan2*/
            mTvAwardExtra.setVisibility(View.VISIBLE);
            mImgAwardPlay.setVisibility(View.VISIBLE);
            mTxvAwardContent.setTextColor(getResources().getColor(R.color.s));
            mBtnDo.setBackgroundGradientColor(getResources().getColor(R.color.jw), getResources().getColor(R.color.l_));
        } else if (mWeekData.getTodayCheckInDetail().getCheckInStatus() == 1) {
            /*已签到未领取 plan2*/
            mImgAwardPlay.setVisibility(View.VISIBLE);
            mTxvAwardContent.setTextColor(getResources().getColor(R.color.s));
            mBtnDo.setBackgroundGradientColor(getResources().getColor(R.color.jw), getResources().getColor(R.color.l_));
            mTvAwardExtra.setVisibility(View.VISIBLE);

        } else {
            /*已签到已领取 plan2*/
            mImgAwardPlay.setVisibility(View.GONE);
            mTxvAwardContent.setTextColor(getResources().getColor(R.color.jw));
            mBtnDo.setBackgroundGradientColor(getResources().getColor(R.color.s), getResources().getColor(R.color.s));
            mBtnDo.getRoundDrawable().setStroke(getResources().getDimensionPixelOffset(R.dimen.gx), getResources().getColor(R.color.jw));
            mTvAwardExtra.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The flag is set before handing over the URL. When the user comes back to this dialog,
     * onResume then reloads the data the action may have changed.
     */
    private void doAction(String url) {
        neeRefresh = true;
        mActionSupport.onAction(url);
    }

    /**
     * Rebuilds the whole dialog from mWeekData. It is called from onViewCreated and again after
     * every successful fetch.
     */
    private void initViews() {
        if (mWeekData == null) {
            dismiss();
        } else {
            mWcDaily.setVisibility(View.VISIBLE);
            mInGiftView.setVisibility(View.INVISIBLE);
            // The title string x3 is formatted with a colour and the week's unbroken-streak count,
            // then parsed as HTML. The colour can therefore style part of the text.
            Spanned title = Html.fromHtml(getResources().getString(R.string.x3, "#ED424B", mWeekData.getWeekNoBrokenTimes()));
            mTxvTitle.setText(title);
            // The video row's text and corner tag are filled only when both values are non-empty.
            // This line hides the row; initBViews may later show it again.
            if (!TextUtils.isEmpty(mWeekData.getVideoButtonTxt()) && !TextUtils.isEmpty(mWeekData.getVideoButtonTag())) {
                mRllVideoAward.setVisibility(View.GONE);
                /*视频激励按钮文案*/
                mTxvAwardVideoText.setText(mWeekData.getVideoButtonTxt());
                /*视频激励角标文本*/
                mTxvVideoTag.setText(mWeekData.getVideoButtonTag());
            }
            // The button text is picked by later checks overriding earlier ones. Group "a" takes
            // the A text and group "b" takes the B text, then a switch value of 2 replaces either
            // with ButtonTxt. For example, switch 2 with group "a" and all texts present ends with
            // ButtonTxt.
            if (!TextUtils.isEmpty(mWeekData.getWeekButtonTxtA()) && mUserCheckInManager.getTestGroup().equals("a")) {
                /*彩金、视频签到签到文案*/
                mTxvAwardContent.setText(mWeekData.getWeekButtonTxtA());
            }
            if (!TextUtils.isEmpty(mWeekData.getWeekButtonTxtB()) && mUserCheckInManager.getTestGroup().equals("b")) {
                /*彩金、视频签到签到文案*/
                mTxvAwardContent.setText(mWeekData.getWeekButtonTxtB());
            }
            if (!TextUtils.isEmpty(mWeekData.getButtonTxt()) && mUserCheckInManager.getTestSwitch() == 2) {
                /*彩金、视频签到签到文案*/
                mTxvAwardContent.setText(mWeekData.getButtonTxt());
            }
            /*根据文案长度 适配宽度以及间距*/
            ViewGroup.LayoutParams params = mBtnDo.getLayoutParams();
            ConstraintLayout.LayoutParams par = (ConstraintLayout.LayoutParams) mTvAwardExtra.getLayoutParams();
            // The width depends on the trimmed button text. For example, a four-character text
            // gives width jg with margin mi, while a three-character text gives width is with
            // margin le. The params objects are changed in place.
            if (mTxvAwardContent.getText().toString().trim().length() > 3) {
                params.width = getResources().getDimensionPixelSize(R.dimen.jg);
                par.leftMargin = getResources().getDimensionPixelSize(R.dimen.mi);
            } else {
                params.width = getResources().getDimensionPixelSize(R.dimen.is);
                par.leftMargin = getResources().getDimensionPixelSize(R.dimen.le);
            }
            /*视频激励角标文本*/
            if (!TextUtils.isEmpty(mWeekData.getVideoButtonTag())) {
                mTvAwardExtra.setText(mWeekData.getVideoButtonTag());
            }
            // Any group other than "a" falls through to the B layout. Any switch value other than
            // 1 uses plan two, which leaves the lottery row visible.
            if (mUserCheckInManager.getTestSwitch() == 1) {
                mRllTagLottery.setVisibility(View.GONE);
                if (mUserCheckInManager.getTestGroup().equals("a")) {
                    initAViews();
                } else {
                    initBViews();
                }
            } else {
                initPlanTwo();
            }
            // Listeners are set again on every initViews call. Each call replaces the previous
            // instance, so a refetch does not stack duplicate handlers.
            mBtnDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnDoClick(v);
                }
            });
            // The calendar is redrawn from the current week before its listener is attached.
            mWcDaily.setData(mWeekData);
            mWcDaily.setEventListener(new WeekCheckInView.OnCheckInClickListener() {
                @Override
                public void onDayClick(int index) {
                    // A day is treated as today when its check-in date equals today's check-in
                    // date. A tap checks in only for switch 1, group "a", today's cell, and status
                    // 0; every other tap is ignored.
                    boolean isToday = false;
                    int dateA = mWeekData.getCheckInDetailOfCurrentWeek().get(index).getCheckInDate();
                    int dateB = mWeekData.getTodayCheckInDetail().getCheckInDate();
                    if (dateA == dateB) {
                        isToday = true;
                    }
                    if (mUserCheckInManager.getTestSwitch() == 1) {
                        if (mUserCheckInManager.getTestGroup().equals("a") && isToday) {
                            //点击签到
                            if (mWeekData.getTodayCheckInDetail().getCheckInStatus() == 0) {
                                mCheckInSupport.checkIn(0, null);
                                AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG)
                                        .setBtn("btnDay")
                                        .setAbtest(mUserCheckInManager.getTestGroup())
                                        .buildClick());
                            }
                        }
                    }
                }

                @Override
                public void onAwardClick() {
                    // The weekly award opens its action URL if either the weekly reward or the
                    // weekly video reward is still at status 0. Because doAction is used, the data
                    // reloads on return.
                    if (mWeekData.getWeekRewardStatus() == 0
                            || mWeekData.getWeekVideoRewardStatus() == 0) {
                        doAction(mWeekData.getWeekRewardActionUrl());
                        AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG)
                                .setBtn("mWcDaily")
                                .setAbtest(mUserCheckInManager.getTestGroup())
                                .buildClick());
                    }
                }
            });
            mRllTagLottery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLotteryRowClick(v);
                }
            });
            mRllVideoAward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoAwardClick(v);
                }
            });
        }
    }

    /**
     * Branches on today's status first, then on the switch and group. Status 0 shows a reward
     * video ad for group "a" or does a plain check-in for other groups, but only when the switch
     * is 1. Status 1 starts a video check-in for group "a" and for any non-1 switch, and opens the
     * lottery URL for other groups. Any other status opens the lottery URL when the switch is 1,
     * and the check-in action URL otherwise.
     */
    void onBtnDoClick(View view) {
        int plan = mUserCheckInManager.getTestSwitch();
        String group = mUserCheckInManager.getTestGroup();
        // Holds the same group string; it is used only as the abtest field in the click events.
        String abTest = mUserCheckInManager.getTestGroup();
        if (mWeekData.getTodayCheckInDetail().getCheckInStatus() == 0) {
            //点击签到
            if (plan == 1) {
                if (group.equals("a")) {
                    mRewardVideoAdSupport.showRewardVideoAd(0, null);
                    AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG)//dt=15， did=1
                            .setDt("15")
                            .setDid("1")
                            .setBtn("mBtnDo_A")
                            .setEx1("41")
                            .setEx2("7030551714218660")
                            .setAbtest(abTest)
                            .buildClick());
                } else {
                    mCheckInSupport.checkIn(0, null);
                    AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG)//dt=15， did=1
                            .setDt("15")
                            .setDid("1")
                            .setBtn("mBtnDo_B")
                            .setAbtest(abTest)
                            .buildClick());
                }
            }
        } else if (mWeekData.getTodayCheckInDetail().getCheckInStatus() == 1) {
            //点击视频激励
            if (plan == 1) {
                if (group.equals("a")) {
                    // The video check-in is given today's check-in time together with the same
                    // zero and null arguments the other helpers receive.
                    mVideoCheckInSupport.videoCheckIn(0, null, mWeekData.getTodayCheckInDetail().getCheckInTime());
                    AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG)//did=2
                            .setDt("15")
                            .setDid("2")
                            .setBtn("mBtnDo_A")
                            .setEx1("41")
                            .setEx2("7030551714218660")
                            .setAbtest(abTest)
                            .buildClick());
                } else {
                    doAction(mWeekData.getLotteryActionUrl());
                    AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG)//did=2
                            .setDt("15")
                            .setDid("2")
                            .setBtn("mBtnDo_B")
                            .setAbtest(abTest)
                            .buildClick());
                }
            } else {
                mVideoCheckInSupport.videoCheckIn(0, null, mWeekData.getTodayCheckInDetail().getCheckInTime());
                AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG)
                        .setBtn("mBtnDo_C")
                        .setAbtest(abTest)
                        .setEx1("41")
                        .setEx2("7030551714218660")
                        .buildClick());
            }
        } else {
            //更多任务
            if (plan == 1) {
                // Both groups open the lottery URL in this state; they differ only in the tracking
                // fields sent afterwards.
                doAction(mWeekData.getLotteryActionUrl());
                if (group.equals("a")) {
                    AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG)
                            .setBtn("mBtnDo_A")
                            .setAbtest(abTest)
                            .buildClick());
                } else {
                    AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG)//did=2
                            .setDt("15")
                            .setDid("2")
                            .setBtn("mBtnDo_B")
                            .setEx1("41")
                            .setEx2("7030551714218660")
                            .setAbtest(abTest)
                            .buildClick());
                }

            } else {
                // When the switch is not 1 and today is already settled, the button leads to the
                // general check-in action URL.
                doAction(mWeekData.getCheckInActionUrl());
                AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG)
                        .setBtn("btnMore")
                        .setAbtest(abTest)
                        .buildClick());
            }
        }

    }

    /**
     * The lottery row always opens the lottery URL, whatever today's status. Because doAction is
     * used, the data is refetched on return.
     */
    void onLotteryRowClick(View view) {
        /**
         * action 彩金抽奖
         * */
        doAction(mWeekData.getLotteryActionUrl());
        AutoTracker.track(new AutoTrackerItem.Builder().setPn(TAG)
                .setBtn("mRllTagLottery")
                .setAbtest(mUserCheckInManager.getTestGroup())
                .buildClick());
    }

    /**
     * Unchecked days get a reward video ad; any other status gets a video check-in. The did field
     * below follows the same split: "1" for status 0 and "2" otherwise.
     */
    void onVideoAwardClick(View view) {
        /*观看视频-视频签到*/
        if (mWeekData.getTodayCheckInDetail().getCheckInStatus() == 0) {
            mRewardVideoAdSupport.showRewardVideoAd(0, null);
        } else {
            mVideoCheckInSupport.videoCheckIn(0, null, mWeekData.getTodayCheckInDetail().getCheckInTime());
        }

        AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder().setPn(TAG)
                .setDt("15")
                .setDid(mWeekData.getTodayCheckInDetail().getCheckInStatus() == 0 ? "1" : "2")
                .setBtn("mRllVideoAward")
                .setAbtest(mUserCheckInManager.getTestGroup())
                .setEx1("41")
                .setEx2("7030551714218660")
                .buildClick();
        AutoTracker.track(autoTrackerItem);
    }

    /**
     * Does nothing when rewards is null. Otherwise it hides all three reward frames, swaps the
     * calendar for the gift view, and reveals one frame per reward type. Types 1, 2 and 3 each
     * have their own frame. Every other type reuses the dot frame, and types 7, 8 and 9 also set
     * its icon and gradient. For example, rewards of type 2 then type 7 show the exp frame and the
     * dot frame with icon ad9. Later dot-frame rewards overwrite earlier text.
     */
    private void showAwardView() {
        List<RewardsBean> rewards = mWeekData.getTodayCheckInDetail().getRewards();
        if (rewards != null) {
            mFlAwardDot.setVisibility(View.GONE);
            mFlAwardExp.setVisibility(View.GONE);
            mFlAwardLottery.setVisibility(View.GONE);
            mWcDaily.setVisibility(View.INVISIBLE);
            mInGiftView.setVisibility(View.VISIBLE);
            for (int i = 0; i < rewards.size(); i++) {
                // The label is the count followed directly by the reward name, joined with no
                // separator.
                String award = rewards.get(i).getCount() + rewards.get(i).getRewardName();
                if (rewards.get(i).getType() == 1) {
                    mFlAwardDot.setVisibility(View.VISIBLE);
                    /*QD积分*/
                    mTxvAwardDot.setText(award);
                    mIvLeftAward.setImageResource(R.drawable.ad5);
                    mRllAwardLeft.setBackgroundGradientColor(ContextCompat.getColor(getContext(), R.color.m0), ContextCompat.getColor(getContext(), R.color.m2));
                } else if (rewards.get(i).getType() == 2) {
                    mFlAwardExp.setVisibility(View.VISIBLE);
                    /*签到经验值*/
                    mTxvAwardExp.setText(award);
                } else if (rewards.get(i).getType() == 3) {
                    mFlAwardLottery.setVisibility(View.VISIBLE);
                    /*彩金*/
                    mTxvAwardLottery.setText(award);
                } else {
                    mFlAwardDot.setVisibility(View.VISIBLE);
                    mTxvAwardDot.setText(award);
                    if (rewards.get(i).getType() == 7) {
                        mIvLeftAward.setImageResource(R.drawable.ad9);
                        mRllAwardLeft.setBackgroundGradientColor(ContextCompat.getColor(getContext(), R.color.lw), ContextCompat.getColor(getContext(), R.color.lx));
                    } else if (rewards.get(i).getType() == 8) {
                        mIvLeftAward.setImageResource(R.drawable.ad7);
                        mRllAwardLeft.setBackgroundGradientColor(ContextCompat.getColor(getContext(), R.color.k3), ContextCompat.getColor(getContext(), R.color.ka));
                    } else if (rewards.get(i).getType() == 9) {
                        mIvLeftAward.setImageResource(R.drawable.ad4);
                        mRllAwardLeft.setBackgroundGradientColor(ContextCompat.getColor(getContext(), R.color.m0), ContextCompat.getColor(getContext(), R.color.m2));
                    }
                }
            }
            // The handler is created lazily on the main looper, so the delayed runnable runs on
            // the UI thread.
            if (mHandler == null) {
                mHandler = new ActivityHandler(Looper.getMainLooper(), null);
            }
            // After 3000 ms the gift view is swapped back to the calendar and the data is
            // reloaded.
            mHandler.postDelayed(dismissRunnable, 3000);
        }

    }

    /**
     * Restores the calendar over the gift view, then reloads the week. initViews runs again when
     * the fetch succeeds.
     */
    void refreshCheckInView() {
        mWcDaily.setVisibility(View.VISIBLE);
        mInGiftView.setVisibility(View.INVISIBLE);
        getData();
    }

    private ActivityHandler mHandler;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every callback cancels a pending dismissRunnable, so refreshCheckInView cannot
        // run after the fragment is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only calls refreshCheckInView; it does not close the dialog.
     */
    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCheckInView();
        }
    };

    /**
     * Both parameters are ignored. The week is refetched, and once initViews has redrawn it, the
     * reward panel is shown from the fresh data.
     */
    @Override
    public void updateCheckInCard(int yes, CheckInCardData checkInCardData) {
        getData(new OnDataLoadedListener() {
            @Override
            public void onDataLoaded(CheckInWeekData weekData) {
                showAwardView();
            }
        });
    }

    /**
     * 视频激励回调
     */
    @Override
    public void updateRewardInfoByAD(int yes, RewardsListInfo rewardsListInfo) {
        // Reloads the week so the video reward state is shown. Unlike updateCheckInCard, it does
        // not open the reward panel.
        getData();
    }

    /**
     * The four helper setters must be called before the user taps anything, because the click
     * handlers use these fields without null checks.
     */
    public void setActionSupport(ActionSupport actionSupport) {
        mActionSupport = actionSupport;
    }

    public void setRewardVideoAdSupport(RewardVideoAdSupport rewardVideoAdSupport) {
        mRewardVideoAdSupport = rewardVideoAdSupport;
    }

    public void setCheckInSupport(CheckInSupport checkInSupport) {
        mCheckInSupport = checkInSupport;
    }

    public void setVideoCheckInSupport(VideoCheckInSupport videoCheckInSupport) {
        mVideoCheckInSupport = videoCheckInSupport;
    }

    /**
     * Must be called before the view is created. Otherwise onViewCreated finds no data and
     * dismisses the dialog.
     */
    public void setCardData(CheckInWeekData mCardData) {
        this.mWeekData = mCardData;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Auto check-in is turned off while the dialog closes. This pairs with show, which turns
        // it on.
        CheckInManager.getInstance().setAutoCheckInEnabled(false);
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Auto check-in is enabled before the fragment transaction, so it is on while the dialog
        // is shown.
        CheckInManager.getInstance().setAutoCheckInEnabled(true);
        super.show(manager, tag);
    }
}
