/*
 * Shows the signed-in user's account summary in a pull-to-refresh view: name, avatar, balances,
 * tickets, levels, badges, check-in state and a new-message dot. The content is an inflated layout
 * wrapped in a scroll view. loadData starts the config, user-info, check-in and user-data loads
 * together. Their listeners feed bindView and updateCheckInStatus, which fill the widgets, or call
 * showLoggedOutState when the user id is 0. onClick puts most taps through a login check before
 * opening a page, URL or dialog, and handleActivityResult chains the avatar camera and picker
 * results through request codes 106 and 105.
 */
package com.jaltelio.QDReader.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.BrowserActivity;
import com.jaltelio.QDReader.ChargeActivity;
import com.jaltelio.QDReader.CheckInStatusCallBack;
import com.jaltelio.QDReader.ImageScanActivity;
import com.jaltelio.QDReader.MsgListActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.UserTaskActivity;
import com.jaltelio.QDReader.WallOfferGameMainActivity;
import com.jaltelio.QDReader.components.api.AvatarImageHelper;
import com.jaltelio.QDReader.components.api.CheckInListener;
import com.jaltelio.QDReader.components.api.CheckInManager;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.components.api.UserInfoLoadListener;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.file.ImageFileUtil;
import com.jaltelio.QDReader.core.file.SdCardUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.DisplayUtil;
import com.jaltelio.QDReader.view.dialog.ActionDialog;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so bindClicks can pass this to every tappable widget and
 * onClick dispatches on the view id.
 */
public class UserCenterView extends QDRefreshRecyclerView implements View.OnClickListener {
    /**
     * Stored for the host; assigned only through setmRefreshListener.
     */
    RefreshListener2 refreshListener;

    private TextView mUserNameTextView;
    private TextView mChargeTextView;
    private TextView mMoneyCountTagTextView;
    private TextView mMoneyCountGiveTagTextView;
    private TextView mMonthTicketTextView;
    private TextView mTuijianTicketTextView;
    private TextView levelProgressTextView;//用户vip，会员等级进度
    private TextView scoreLevelProgressTextView;//用户会员等级进度
    QDImageView mUserIcon;
    TextView mMessageCountTextView;
    QDImageView faultMessageImg;
    View messageNotifyIcon;
    private View qiandaoNotifyIcon;
    private TextView badgeCountTextView;
    private QDImageView faultBadgeImg;
    private CircleProgressBar loadingBar;
    private TextView checkInfoTxt;
    private TextView wallofferInfoTxt;
    private TextView yueliLevelProgress;
    /**
     * Target of the yueli row tap; replaced only when the user info carries ExpActionUrl, so a
     * missing key keeps the earlier value, which is null before any bind.
     */
    private String expActionUrl;
    private View jifenLayout;
    private TextView jifenText;
    /**
     * Optional hook told whether the check-in dot is showing; it stays null unless
     * setmUpdateCheckInStatusCallBack is called, and updateCheckInStatus checks for null before
     * each use.
     */
    private CheckInStatusCallBack checkInStatusCallBack;

    private LinearLayout moneyLayout;
    private LinearLayout moneyCountLayout;
    private TextView firstPaySign;

    private View divideAboveAdView;

    private QDScrollView scrollView;

    private Handler handler = new Handler();

    /**
     * Every constructor casts the Context to BaseActivity, so this view must be created with a
     * BaseActivity context or the cast throws ClassCastException.
     */
    BaseActivity activity;
    /**
     * Built on the first avatar or name tap by a logged-in user and reused after that.
     */
    private ActionDialog actionDialog;

    /**
     * Wall-clock milliseconds taken at the start of the latest loadData call.
     */
    long lastLoadTime;
    /**
     * Last UserInfo object from a successful load; showNickNameDialog reads its
     * IsFirstModifyNickName key and treats null as not yet loaded.
     */
    JSONObject userInfo;

    public void setmRefreshListener(RefreshListener2 refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected View createContentView(Context context) {
        // Inflates and wraps only once; later calls return the cached scroll view, so the layout
        // is never inflated again or added to a second parent.
        if (scrollView == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.usercenter_view, null);
            scrollView = new QDScrollView(context);
            // Build.VERSION.SDK holds the API level as a string; setOverScrollMode exists only
            // from API 9, so the call sits behind this check and inside a @TargetApi(9) helper.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9)
                setOverScrollNever();
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(v);
        }
        return scrollView;
    }

    /**
     * Stops the scroll view from over-scrolling; it must only be reached on API 9 or later.
     */
    @TargetApi(9)
    private void setOverScrollNever() {
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public UserCenterView(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        activity = (BaseActivity) context;
        // Instance field initializers such as refreshCallback and checkInListener run after super
        // returns and before this body, so initView sees them already set.
        initView();
        QDLog.d("UserCenterView  构造方法1  ");
    }

    public UserCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
        initView();
        QDLog.d("UserCenterView  构造方法2  ");
    }

    public UserCenterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (BaseActivity) context;
        initView();
        QDLog.d("UserCenterView  构造方法3  ");

    }

    /**
     * Caches the widgets that later updates touch and gives the avatar a circular default image.
     * It hides the loading bar, then wires refresh, clicks and the ad. bindClicks depends on the
     * fields looked up here, so it must run afterwards.
     */
    private void initView() {
        faultMessageImg = (QDImageView) findViewById(R.id.fault_message_img);
        mUserIcon = (QDImageView) findViewById(R.id.mUserIcon);
        mUserIcon.setDefaultImage(R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
        mUserIcon.setCircular();
        mUserNameTextView = (TextView) findViewById(R.id.mUserNameTextView);
        moneyLayout = (LinearLayout) findViewById(R.id.money_layout);
        moneyCountLayout = (LinearLayout) findViewById(R.id.money_count_layout);
        firstPaySign = (TextView) findViewById(R.id.firstpay_sign);

        mMoneyCountTagTextView = (TextView) findViewById(R.id.money_count_tag);
        mMoneyCountGiveTagTextView = (TextView) findViewById(R.id.money_count_give_tag);
        mChargeTextView = (TextView) findViewById(R.id.mChargeTextView);
        mMonthTicketTextView = (TextView) findViewById(R.id.usercenter_month_ticket);

        mTuijianTicketTextView = (TextView) findViewById(R.id.usercenter_tuijian_ticket);
        levelProgressTextView = (TextView) findViewById(R.id.level_progress);
        scoreLevelProgressTextView = (TextView) findViewById(R.id.score_level_progress);
        badgeCountTextView = (TextView) findViewById(R.id.badge_count);
        faultBadgeImg = (QDImageView) findViewById(R.id.fault_badge_img);
        mMessageCountTextView = (TextView) findViewById(R.id.message_count);
        messageNotifyIcon = findViewById(R.id.message_notify_icon);
        qiandaoNotifyIcon = findViewById(R.id.qiandao_notify_icon);
        loadingBar = (CircleProgressBar) findViewById(R.id.loading_bar);
        checkInfoTxt = (TextView) findViewById(R.id.check_info_txt);
        wallofferInfoTxt = (TextView) findViewById(R.id.walloffer_info_txt);
        yueliLevelProgress = (TextView) findViewById(R.id.yueli_level_progress);
        jifenLayout = findViewById(R.id.jifen_layout);
        jifenText = (TextView) findViewById(R.id.jifen_text);
        loadingBar.setShowArrow(true);
        loadingBar.setVisibility(GONE);

        divideAboveAdView = findViewById(R.id.divide_above_ad_view);

        // A pull gesture reaches loadData(true) through refreshCallback.
        setOnRefreshListener(refreshCallback);

        bindClicks();
        initAdView();
    }

    /**
     * Loads the "newusercenter" ad slot and shows the divider above it only if the ad view is
     * visible right after loadAd. The divider is never hidden here, so it reflects the state at
     * setup time.
     */
    private void initAdView() {
        AdView adView = (AdView) findViewById(R.id.adview);
        adView.setPos("newusercenter");
        adView.loadAd();
        if (adView.getVisibility() == View.VISIBLE) {
            divideAboveAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each tappable row is routed to onClick; rows without a field are looked up by id here.
     */
    private void bindClicks() {
        mUserIcon.setOnClickListener(this);
        mUserNameTextView.setOnClickListener(this);
        mChargeTextView.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        jifenLayout.setOnClickListener(this);
        findViewById(R.id.usercenter_month_ticket).setOnClickListener(this);
        findViewById(R.id.usercenter_tuijian_ticket).setOnClickListener(this);
        findViewById(R.id.user_level_layout).setOnClickListener(this);
        findViewById(R.id.score_level_layout).setOnClickListener(this);
        findViewById(R.id.badge_layout).setOnClickListener(this);
        findViewById(R.id.check_layout).setOnClickListener(this);
        findViewById(R.id.walloffer_layout).setOnClickListener(this);
        findViewById(R.id.task_layout).setOnClickListener(this);
        findViewById(R.id.yueli_layout).setOnClickListener(this);
        findViewById(R.id.lipin_layout).setOnClickListener(this);
        findViewById(R.id.message_layout).setOnClickListener(this);
    }

    /**
     * Fills the widgets from a UserInfo object. A null input changes nothing. A UserId that is 0
     * or absent (optInt defaults to 0) switches to the logged-out state instead.
     */
    private void bindView(JSONObject result) {
        QDLog.d("----UserCenterView---------bindView");
        if (result != null) {
            int userId = result.optInt("UserId", 0);
            if (userId == 0) {
                // 未登录的情况
                showLoggedOutState();
            } else {
                // Logged-in users get the charge label, replacing the label set by
                // showLoggedOutState.
                mChargeTextView.setText(R.string.chongzhi);
                String url = result.optString("HeadImage");
                QDLog.d("头像地址：" + url);

                bindHeadImage(result);

                mUserNameTextView.setText(result.optString("NickName"));

                updateMoneyLayout();

                // Example: a Balance of "120" renders as "120" in #cc3642, followed by the
                // R.string.qidianbi label in #333333. A missing key leaves an empty number before
                // the label.
                String goldTag = result.optString("Balance");
                mMoneyCountTagTextView.setText(Html.fromHtml("<font color='#cc3642'>" + goldTag + "</font>"
                        + "<font color='#333333'> " + getResources().getString(R.string.qidianbi) + " </font>"));

                // The bonus line appears only when FreeBalance exists and parses to more than 0;
                // "0" or a missing key hides it. For example, "35" shows user_center_han, then
                // "35" in red, then user_center_zengbi.
                if (result.has("FreeBalance")) {
                    String bonusTag = result.optString("FreeBalance");
                    if (Integer.valueOf(bonusTag) > 0) {
                        mMoneyCountGiveTagTextView.setVisibility(View.VISIBLE);
                        mMoneyCountGiveTagTextView.setText(Html.fromHtml("<font color='#333333'>"
                                + getResources().getString(R.string.user_center_han) + " </font>"
                                + "<font color='#cc3642'>" + bonusTag + "</font>"
                                + "<font color='#333333'> " + getResources().getString(R.string.user_center_zengbi)
                                + "</font>"));
                    } else {
                        mMoneyCountGiveTagTextView.setVisibility(View.GONE);
                    }
                } else {
                    mMoneyCountGiveTagTextView.setVisibility(View.GONE);
                }

                // Ticket counts are shown exactly as the strings received, a darker number
                // followed by a lighter label; optString turns a missing key into an empty string.
                String monthTicketStr = result.optString("MonthTicket");
                mMonthTicketTextView.setText(Html.fromHtml("<font color='#666666'>" + monthTicketStr + "</font>"
                        + "<font color='#999999'>  " + getResources().getString(R.string.user_center_yuepiao)
                        + "</font>"));

                String tuijianTicketRemain = result.optString("TicketAvailableMain");
                mTuijianTicketTextView.setText(Html.fromHtml("<font color='#666666'>" + tuijianTicketRemain + "</font>"
                        + "<font color='#999999'> " + " " + getResources().getString(R.string.user_center_tuijianpiao)
                        + "</font>"));

                // VIP progress text is shown only when its key is present.
                if (result.has("VipProgressText")) {
                    levelProgressTextView.setVisibility(View.VISIBLE);
                    levelProgressTextView.setText(result.optString("VipProgressText"));
                } else {
                    levelProgressTextView.setVisibility(View.GONE);
                }

                // When NewScoreInfo is absent, the score progress row keeps whatever visibility
                // the previous bind left.
                JSONObject newScoreInfoObj = result.optJSONObject("NewScoreInfo");
                if (newScoreInfoObj != null) {
                    if (newScoreInfoObj.has("ProgressText")) {
                        scoreLevelProgressTextView.setVisibility(View.VISIBLE);
                        scoreLevelProgressTextView.setText(newScoreInfoObj.optString("ProgressText"));
                    } else {
                        scoreLevelProgressTextView.setVisibility(View.GONE);
                    }
                }

                // Visibility of the wall-offer row comes from cloud config, not from this JSON.
                updateWallOfferVisibility();

                bindBadges(result);

                if (result.has("GetCurrencyRemark")) {
                    wallofferInfoTxt.setVisibility(VISIBLE);
                    wallofferInfoTxt.setText(result.optString("GetCurrencyRemark"));
                } else {
                    wallofferInfoTxt.setVisibility(GONE);
                }

                // Stored only when present, so the yueli branch of onClick may use a URL from an
                // earlier load.
                if (result.has("ExpActionUrl")) {
                    this.expActionUrl = result.optString("ExpActionUrl");
                }

                // Without ExpLevel the previous text stays.
                if (result.has("ExpLevel")) {
                    yueliLevelProgress.setText(result.optString("ExpLevel"));
                }
                // The points row shows only for a ScoreActivity object; a non-object value makes
                // optJSONObject return null and hides it. The ActionUrl travels in the view tag
                // and is read back by the jifen_layout branch of onClick.
                if (result.has("ScoreActivity")) {
                    JSONObject scoreObj = result.optJSONObject("ScoreActivity");
                    if (scoreObj == null) {
                        jifenLayout.setVisibility(GONE);
                    } else {
                        jifenLayout.setVisibility(VISIBLE);
                        String text = scoreObj.optString("Text");
                        String actionUrl = scoreObj.optString("ActionUrl");
                        jifenLayout.setTag(actionUrl);
                        jifenText.setText(text);
                    }
                } else {
                    jifenLayout.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Shows the badge count and the first badge image when BadgeBar is a non-empty array;
     * otherwise it hides both. BadgeBarCount is inserted as a string into
     * usercenter_badge_count_txt.
     */
    private void bindBadges(JSONObject result) {
        if (result != null) {
            badgeCountTextView.setVisibility(View.VISIBLE);
            faultBadgeImg.setVisibility(View.VISIBLE);
            JSONArray badgeBar = result.optJSONArray("BadgeBar");
            if (badgeBar != null && badgeBar.length() > 0) {
                badgeCountTextView.setVisibility(View.VISIBLE);
                faultBadgeImg.setVisibility(View.VISIBLE);
                String badgeCount = result.optString("BadgeBarCount");
                badgeCountTextView.setText(String.format(activity
                        .getString(R.string.usercenter_badge_count_txt), badgeCount));
                // Only the first array entry supplies the image; opt(0) is cast to JSONObject, so
                // the array is expected to hold objects.
                JSONObject badge = (JSONObject) badgeBar.opt(0);
                String url = badge.optString("BadgeImg");
                if (url != null) {
                    faultBadgeImg.setImageUrl(url);
                }
            } else {
                badgeCountTextView.setVisibility(View.GONE);
                faultBadgeImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the text fields to "--" placeholders and hides the level, badge, wall-offer text and
     * points rows. It also turns the charge button into a login button. The avatar, check-in and
     * message widgets are left as they are.
     */
    final void showLoggedOutState() {
        mUserNameTextView.setText("--");
        mMoneyCountTagTextView.setText(getResources().getString(R.string.qidianbi));
        mMoneyCountGiveTagTextView.setText("");
        mMonthTicketTextView.setText("--");
        mTuijianTicketTextView.setText("--");
        levelProgressTextView.setVisibility(View.GONE);
        scoreLevelProgressTextView.setVisibility(View.GONE);
        badgeCountTextView.setVisibility(GONE);
        faultBadgeImg.setVisibility(GONE);
        wallofferInfoTxt.setVisibility(GONE);
        mChargeTextView.setText(R.string.denglu);
        jifenLayout.setVisibility(GONE);

        // The first-pay sign depends on cloud and user settings rather than on login, so it is
        // refreshed here just as in bindView.
        updateMoneyLayout();
    }

    /**
     * Starts four independent loads without waiting. Results arrive through ConfigLoadRunnable,
     * userInfoLoadListener, checkInListener and UserDataLoadTask, so the order in which they
     * complete is not fixed.
     */
    public void loadData(boolean pulltoRefresh) {
        lastLoadTime = System.currentTimeMillis();
        loadConfig();
        String siteTypeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
        // Site type defaults to "0" when unset. The third argument is the inverse of
        // pulltoRefresh: a pull passes false and an ordinary load passes true.
        UserApi.loadUserInfo(getContext(), siteTypeId, !pulltoRefresh, userInfoLoadListener);
        CheckInManager.getInstance().loadCheckInInfo(getContext(), checkInListener);
        loadUserData();
    }

    /**
     * The config fetch runs on the thread pool obtained with index 0, off the calling thread.
     */
    private void loadConfig() {
        String url = Urls.getConfigUrl();
        QDThreadPool.getInstance(0).submit(new ConfigLoadRunnable(this, url));
    }


    /**
     * When the user has not checked in, shows the check-in dot and reports true; otherwise it
     * hides the dot and reports false. The hint text is replaced only when non-empty, so an empty
     * text keeps the previous one.
     */
    final void updateCheckInStatus() {
        if (!CheckInManager.getInstance().isCheckedIn()) {
            qiandaoNotifyIcon.setVisibility(View.VISIBLE);
            if (checkInStatusCallBack != null) {
                checkInStatusCallBack.onCheckInStatusChanged(true);
            }
        } else {
            qiandaoNotifyIcon.setVisibility(View.GONE);
            if (checkInStatusCallBack != null) {
                checkInStatusCallBack.onCheckInStatusChanged(false);
            }
        }
        String checkTxt = CheckInManager.getInstance().getCheckInText();
        if (!TextUtils.isEmpty(checkTxt)) {
            checkInfoTxt.setText(checkTxt);
        }
    }

    /**
     * Ignores taps for which DisplayUtil.isFastClick returns true, then dispatches on the id.
     * Every branch except message_layout and check_layout starts login instead of acting when the
     * user is not logged in.
     */
    @Override
    public void onClick(View v) {
        if (!DisplayUtil.isFastClick()) {
            if (v.getId() == R.id.mUserIcon || v.getId() == R.id.mUserNameTextView) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    if (actionDialog == null)
                        actionDialog = new ActionDialog(activity, this);
                    actionDialog.showDialog();
                }
            } else if (v.getId() == R.id.mChargeTextView) {
                // Tracks qd_D02 whenever the button still shows the user_center_login label,
                // whether or not the user is logged in.
                if (getResources().getString(R.string.user_center_login).equals(mChargeTextView.getText().toString())) {
                    activity.trackEvent("qd_D02", "", false);
                }
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    // A logged-in user whose button still shows the login label is sent to login
                    // again rather than to charging.
                    if (getResources().getString(R.string.user_center_login).equals(mChargeTextView.getText().toString())) {
                        activity.login();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, ChargeActivity.class);
                        // Request code 115 lets handleActivityResult return early when charging is
                        // cancelled, so the avatar file is not deleted.
                        activity.startActivityForResult(intent, 115);
                        activity.trackEvent("qd_D03", "", false);
                    }
                }
            } else if (v.getId() == R.id.usercenter_month_ticket) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    activity.openUrl(Urls.getUserMonthTicketUrl());
                    activity.trackEvent("qd_D04", "", false);
                }
            } else if (v.getId() == R.id.usercenter_tuijian_ticket) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    activity.openUrl(Urls.getUserRecommendTicketUrl());
                    activity.trackEvent("qd_D05", "", false);
                }
            } else if (v.getId() == R.id.user_level_layout) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    activity.openUrl(Urls.getUserLevelUrl());
                    activity.trackEvent("qd_D06", "", false);
                }
            } else if (v.getId() == R.id.message_layout) {
                // Opening messages needs no login and clears the message flag, so messageReceiver
                // stops updating the dot until the flag is set again.
                Intent intent = new Intent();
                intent.setClass(activity, MsgListActivity.class);
                activity.startActivity(intent);
                AppConfig.getInstance().setMessageFlag(false);
                activity.trackEvent("qd_D08", "", false);
            } else if (v.getId() == R.id.score_level_layout) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    activity.openUrl(Urls.getUserScoreLevelUrl());
                    activity.trackEvent("qd_D07", "", false);
                }
            } else if (v.getId() == R.id.badge_layout) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    openBadge();
                    activity.trackEvent("qd_D13", "", false);
                }
            } else if (v.getId() == R.id.check_layout) {
                // The check-in page opens without a login check.
                activity.openWebView(true, Urls.getUserCheckInUrl(), false, false, false);
                activity.trackEvent("qd_D16", "", false);

            } else if (v.getId() == R.id.walloffer_layout) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    openOfferWall();
                }
            } else if (v.getId() == R.id.task_layout) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    openTaskList();
                    activity.trackEvent("qd_D21", "", false);
                }
            } else if (v.getId() == R.id.lipin_layout) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    activity.openBrowser(Urls.getLipinUrl(), false, false);
                    activity.trackEvent("qd_D22", "", false);
                }
            } else if (v.getId() == R.id.money_layout) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    activity.openActionUrl(Urls.getMoneyUrl(), false);
                    activity.trackEvent("qd_D45", "", false);
                }
            } else if (v.getId() == R.id.yueli_layout) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    // Uses the last stored ExpActionUrl, which is null until a user info carrying
                    // that key has been bound.
                    activity.openActionUrl(expActionUrl, false);
                    activity.trackEvent("qd_D14", "", false);
                }
            } else if (v.getId() == R.id.jifen_layout) {
                if (!activity.isLogin()) {
                    activity.login();
                } else {
                    // Reads the ActionUrl that bindView stored in the tag.
                    String actionUrl = (String) v.getTag();
                    activity.openActionUrl(actionUrl, false);
                }
            }
        }
    }

    /**
     * Asks the camera app to write the photo to the avatar path; the result comes back to
     * handleActivityResult with request code 106. Without an SD card it only shows a long toast.
     */
    public void takePhoto() {
        if (SdCardUtil.isSdCardAvailable()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageFileUtil.getFile(
                    QDUserManager.getInstance().getAvatarPath(), true)));
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 106);
        } else {
            QDToast.Show(activity, getResources().getString(R.string.user_center_no_sdcar), Toast.LENGTH_LONG,
                    DisplayUtil.getTag(activity));
        }
    }

    /**
     * Starts the image picker screen; an OK result under code 105 triggers the upload.
     */
    public void openImageScan() {
        Intent intent = new Intent();
        intent.setClass(activity, ImageScanActivity.class);
        activity.startActivityForResult(intent, 105);
    }

    /**
     * Drives the avatar flow. A 105 OK result uploads the file at the avatar path. A 106 OK result
     * shrinks the camera photo to 200 by 200 and opens the preview, which reports under 105 again.
     * Cancelled results carry resultCode 0, the value of Activity.RESULT_CANCELED.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        QDLog.d("UserCenterView---onActivityResult---requestCode:" + requestCode + "  ;resultCode:" + resultCode);
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            uploadAvatar();
        } else if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            AvatarImageHelper.resizeImage(getResources(), QDUserManager.getInstance().getAvatarPath(), 200,
                    200);
            showImage(QDUserManager.getInstance().getAvatarPath());
        } else if (requestCode == 115 && resultCode == 0) {
            // A cancelled charge returns here, before the delete below.
            return;
        } else if (resultCode == 0) {
            // Any other cancelled request deletes the avatar file; for example, backing out of the
            // 105 preview after taking a photo discards that photo.
            ImageFileUtil.deleteFile(QDUserManager.getInstance().getAvatarPath());
        }
    }

    /**
     * Opens ImageScanActivity as a preview of the given file, with PageIndex 2 and Type 1. It uses
     * request code 105, so a confirmed preview leads to uploadAvatar.
     */
    private void showImage(String filepath) {
        Intent intent = new Intent();
        intent.setClass(activity, ImageScanActivity.class);
        intent.putExtra("PageIndex", 2);//定义弹出window页面
        intent.putExtra("FilePath", filepath);
        intent.putExtra("Type", 1);
        activity.startActivityForResult(intent, 105);
    }

    /**
     * Uploads whatever file is at the avatar path; the outcome goes to UploadAvatarResultCallback,
     * which is bound to this view.
     */
    private void uploadAvatar() {
        UserApi.uploadAvatar(QDUserManager.getInstance().getAvatarPath(), new UploadAvatarResultCallback(this));
    }

    private void openTaskList() {
        Intent intent = new Intent();
        intent.setClass(activity, UserTaskActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The row is shown only when EnableCPA2 equals "1"; an OfferWallTypeSetting of "-1" hides it
     * even then.
     */
    private void updateWallOfferVisibility() {
        String enableCpa = CloudConfig.getInstance().getSetting("EnableCPA2");
        if (enableCpa != null && "1".equals(enableCpa)) {
            findViewById(R.id.walloffer_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.walloffer_layout).setVisibility(View.GONE);
        }
        String offerWall = CloudConfig.getInstance().getSetting("OfferWallTypeSetting");
        if ("-1".equals(offerWall)) {
            findViewById(R.id.walloffer_layout).setVisibility(GONE);
        }
    }

    /**
     * Passes the current OfferWallTypeSetting on to the wall screen and tracks qd_D17 on each
     * opening.
     */
    private void openOfferWall() {
        String offerWallType = CloudConfig.getInstance().getSetting("OfferWallTypeSetting");
        Intent intent = new Intent(activity, WallOfferGameMainActivity.class);
        intent.putExtra("OfferWallTypeSetting", offerWallType);
        activity.startActivity(intent);
        activity.trackEvent("qd_D17", "", false);
    }

    /**
     * Opens the badge URL in BrowserActivity with isShowBottom set to true.
     */
    private void openBadge() {
        Intent badgeIntent = new Intent(activity, BrowserActivity.class);
        String url = Urls.getBadgeUrl();
        badgeIntent.putExtra("Url", url);
        badgeIntent.putExtra("isShowBottom", true);
        activity.startActivity(badgeIntent);
    }

    /**
     * Offers the nickname change only when user info is loaded and has IsFirstModifyNickName. A
     * missing object or key shows the message for error code -10001, and a value of -1 shows
     * R.string.nicheng_zhineng_xiugaiyici. Any other value opens ConfirmDialog.
     */
    public void showNickNameDialog() {
        if (userInfo == null || !userInfo.has("IsFirstModifyNickName")) {
            QDToast.Show(activity, ErrorCode.getResultMessage(-10001), false, DisplayUtil.getTag(activity));
        } else {
            if (userInfo.optInt("IsFirstModifyNickName") == -1) {
                QDToast.Show(activity, activity.getString(R.string.nicheng_zhineng_xiugaiyici),
                        Toast.LENGTH_LONG,
                        DisplayUtil.getTag(activity));
            } else {
                ConfirmDialog.show(activity, this);
            }
        }
    }

    /**
     * Sets the default image again before the URL, so the placeholder shows while the new picture
     * loads; a missing HeadImage passes an empty string to getHeadImageUrl.
     */
    final void bindHeadImage(JSONObject result) {
        if (result != null) {
            String photoUrl = result.optString("HeadImage", "");
            mUserIcon.setDefaultImage(R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
            mUserIcon.setImageUrl(QDUserManager.getInstance().getHeadImageUrl(photoUrl));
        }
    }


    /**
     * Creates a new UserDataLoadTask for this view on every call and executes it with the argument
     * 0.
     */
    public void loadUserData() {
        new UserDataLoadTask(this).execute(0);
    }

    public void setmUpdateCheckInStatusCallBack(CheckInStatusCallBack callBack) {
        this.checkInStatusCallBack = callBack;
    }

    /**
     * Must follow registerMessageReceiver on the same activity; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public void unregisterMessageReceiver() {
        activity.unregisterReceiver(messageReceiver);
    }

    /**
     * Listens for the new-message action on the host activity. A failed registration is only
     * logged, and then the dot simply never updates.
     */
    public void registerMessageReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.jaltelio.QDReader.message.NEW");
            activity.registerReceiver(messageReceiver, intentFilter);
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    /**
     * When the cloud flag and the user's first-pay setting are both true, stacks the money row
     * vertically with the first-pay sign. Otherwise it lays the row out horizontally and hides the
     * sign. An empty sign text then hides the sign in either case. Exceptions are only logged and
     * can leave the layout partly updated.
     */
    public void updateMoneyLayout() {
        try {
            if (CloudConfig.getInstance().isFirstPaySignEnabled() && QDReaderUserSetting.getInstance().isFirstPay()) {
                moneyCountLayout.setOrientation(LinearLayout.VERTICAL);
                firstPaySign.setVisibility(View.VISIBLE);
            } else {
                moneyCountLayout.setOrientation(LinearLayout.HORIZONTAL);
                firstPaySign.setVisibility(View.GONE);
            }

            String firstPaySignStr = CloudConfig.getInstance().getFirstPaySignText();
            if (TextUtils.isEmpty(firstPaySignStr)) {
                firstPaySign.setVisibility(View.GONE);
            } else {
                firstPaySign.setText(firstPaySignStr);
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    /**
     * Every pull-to-refresh reloads with pulltoRefresh set to true.
     */
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshCallback = new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            loadData(true);

        }
    };

    Handler userInfoCallback = new UserCenterHandler(this);

    /**
     * A failed check-in load leaves the dot and the hint text unchanged.
     */
    CheckInListener checkInListener = new CheckInListener() {

        @Override
        public void onResult(boolean success) {
            if (success) {
                updateCheckInStatus();
            }
        }
    };

    /**
     * Stores and binds only when the response carries a UserInfo object; otherwise the previous
     * userInfo and widgets stay.
     */
    UserInfoLoadListener userInfoLoadListener = new UserInfoLoadListener() {

        @Override
        public void onLoaded(JSONObject data) {
            JSONObject info = data.optJSONObject("UserInfo");
            if (info != null) {
                userInfo = info;
                bindView(info);
            }
        }
    };

    /**
     * When the host activity is MsgListActivity, sets the message flag first. The dot then follows
     * NewMsgCount only while that flag is true.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (activity != null && MsgListActivity.class.getName().equals(activity.getClass().getName())) {
                    AppConfig.getInstance().setMessageFlag(true);
                }
                String action = intent.getAction();
                if ("com.jaltelio.QDReader.message.NEW".equals(action)) {
                    // Expects the payload as a JSONObject stored under the extra key "JSONObject".
                    JSONObject data = (JSONObject) intent.getExtras().get("JSONObject");
                    boolean isNew = AppConfig.getInstance().getMessageFlag();
                    if (data.has("NewMsgCount") && isNew) {
                        // NewMsgCount is read as a string and parsed, so "3" shows the dot and "0"
                        // hides it.
                        int count = Integer.parseInt(data.optString("NewMsgCount"));
                        if (count > 0) {
                            messageNotifyIcon.setVisibility(View.VISIBLE);
                        } else {
                            messageNotifyIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    };
}
