/*
 * Drives a reading-time dashboard screen that fetches one page entity from the server and spreads
 * it over a header, task list, today and week reward cards, a reading-package or analysis card,
 * and a PK card. loadData is the central refresh: it runs on create (unless teenager mode blocks
 * it), after a bus event, after an activity result and after a task reward is claimed, and each
 * run rebinds every section. Reward claims go through a risk check that may show a verification
 * step and resend the same request with the verification result. The header score shown on screen
 * is kept in mCurrentScore and bumped locally after each claim rather than refetched. Scrolling
 * fades the top bar in and can trigger a one-time PK message popup.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.qd.ui.component.alpha.QDUIAlphaImageView;
import com.qd.ui.component.alpha.QDUIAlphaTextView;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.LabelParam;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.component.universalverify.UniversalRiskHelper;
import com.jaltelio.QDReader.component.universalverify.VerifyResult;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.PermissionUtils;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DateUtil2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.notify.NotifyScheduler;
import com.jaltelio.QDReader.repository.entity.MessageStatusBean;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper;
import com.jaltelio.QDReader.repository.entity.readtime.ReadTimeMainPageEntity;
import com.jaltelio.QDReader.repository.entity.readtime.WordPackageBean;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog2;
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog;
import com.jaltelio.QDReader.ui.dialog.ReadingReportDialog;
import com.jaltelio.QDReader.ui.view.AppraiseDialogHelper;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.view.readtime.ReadTimeBubbleView;
import com.jaltelio.QDReader.ui.view.readtime.ReadTimePKCardView;
import com.jaltelio.QDReader.ui.view.readtime.ReadTimeReadingAnalyzeView;
import com.jaltelio.QDReader.ui.view.readtime.ReadTimeReadingPagView;
import com.jaltelio.QDReader.ui.view.readtime.ReadTimeTodayCardView;
import com.jaltelio.QDReader.ui.view.readtime.ReadTimeWeekCardView;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;
import app.skin.SkinManager3;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class ReadTimeMainPageActivity extends BaseActivity implements Handler.Callback {
    private QDUITopBar mTopBar;
    private QDUIAlphaTextView mReadmeView;
    private QDUIAlphaImageView mLeftImageView;
    private QDScrollView mScrollView;
    private TextView mTodayReadTime;
    private TextView mWeekReadTime;
    private TextView mPK;
    private TextView mReadScore;
    private View mShop;
    private SwitchCompat mDailyReadingSwitch;
    private ReadTimeTodayCardView mTodayCardView;
    private ReadTimeWeekCardView mWeekCardView;
    private ReadTimeReadingPagView mReadingPagView;
    private ReadTimeReadingAnalyzeView mReadingAnalyzeView;
    private LoadingDialog2 mReadingPagUpdatingDialog;
    private ReadTimePKCardView mPKCardView;
    /**
     * Last known reading score from the server; -1 means the score is unknown, which shows "--"
     * and makes the reward pickers refuse to claim.
     */
    private int mCurrentScore;

    /**
     * Tracks the status bar mode last applied so updateTopBarStyle only calls StatusBarUtil when
     * the mode really changes.
     */
    private boolean mIsStatusBarDark = false;

    /**
     * Message templates from the latest page entity; bindPKData attaches them to the PK bean
     * before binding the card.
     */
    private ArrayList<ReadTimeMainPageEntity.ReadMessageBean> mMessageListBean;
    private ReadTimeMainPageEntity.ReadPKBean mPkReadBean;

    /**
     * Runs the delayed UI steps after PK and reward responses; its pending callbacks are cleared
     * in onDestroy.
     */
    private ActivityHandler mHandler;
    /**
     * Mirrors the stored daily-reading setting, where 0 means the switch is on and 1 means it is
     * off.
     */
    private int isDailyReadingPushOn;
    /**
     * Last page entity that loaded successfully; a later null response keeps the old content on
     * screen instead of showing an error.
     */
    private ReadTimeMainPageEntity mMainReanBean;

    /**
     * Handles the daily-reading switch: it saves the new value at once, tells the server, then
     * rolls the switch and setting back on error or confirms them on success.
     */
    CompoundButton.OnCheckedChangeListener dailyReadingToggleChange = (buttonView,isChecked) -> {
        // Changes that are not from a press (such as setChecked from initMainTitle or from the
        // error rollback below) are only tracked and never reach the server.
        if (!buttonView.isPressed()){
            AppClickTracker.trackView(buttonView);
            return;
        }
        // Turning on without notification permission sends the user to system settings and leaves
        // the switch off, so no server call is made for that tap.
        if (isChecked){
            if (!PushNotifyHelper.isNotificationEnabled(this)) {
                // 跳转到系统设置页面
                PushNotifyHelper.openNotificationSettings(this);
                // 保持开关关闭状态
                buttonView.setChecked(false);
                AppClickTracker.trackView(buttonView);
                return;
            }
        }
        // The setting is written before the request so the UI state survives immediately; the
        // inverted mapping means checked stores "0" and unchecked stores "1".
        QDConfig.getInstance().SetSetting("SettingDailyReadingMsgSwitchKey", isChecked ? "0" : "1");
        // The server takes 1 for on and 2 for off, unlike the local setting's 0/1.
        RetrofitManager.getCommonApi()
                .updateMessageStatus(MessageStatusBean.MESSAGE_TYPE_BOOK_UPDATE, isChecked ? 1 : 2)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<JSONObject>() {
                    // On failure the switch is set back to its previous state and the setting is
                    // restored to match it.
                    @Override
                    protected boolean onHandleError(int errorCode, String errorMessage) {
                        mDailyReadingSwitch.setChecked(!isChecked);
                        QDConfig.getInstance().SetSetting("SettingDailyReadingMsgSwitchKey", !isChecked ? "0" : "1");
                        return super.onHandleError(errorCode, errorMessage);
                    }

                    // On success the confirmed value is stored again in the same 0/1 form, so a
                    // checked switch yields isDailyReadingPushOn 0.
                    @Override
                    protected void onHandleSuccess(JSONObject jsonObject) {
                        isDailyReadingPushOn = isChecked ? 0 : 1;
                        QDConfig.getInstance().SetSetting("SettingDailyReadingMsgSwitchKey", isDailyReadingPushOn + "");
                        // Only when the reminder was just turned on does it ask the notification
                        // scheduler to reload its task configuration; failures there are logged
                        // and do not affect the switch.
                        if (isDailyReadingPushOn == 0) {
                            try {
                                NotifyScheduler.getInstance().handleAction(getApplicationContext(), "com.jaltelio.QDReader.TaskSystem.LOAD_TASK_FORM_CLOUDCONFIG");
                            } catch (Exception e) {
                                Logger.exception(e);
                            }
                        }
                    }
                });
        AppClickTracker.trackView(buttonView);
    };
    /**
     * Storage-permission guide built once on first need and reused on later permission results.
     */
    private PermissionGuideDialog resPermissionDialog = null;
    /**
     * Set to false after the PK message popup has been started, so scrolling shows it at most once
     * per activity instance.
     */
    private Boolean mIsFirstShowPkCardView = true;

    /**
     * With teenager mode on, shows the blocking error view and loads nothing; otherwise creates
     * the loading view once (it is reused on repeat calls) and starts loadData.
     */
    @Override
    public void checkTeenagerMode() {
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.d3e));
        } else {
            if (loadingView == null) {
                loadingView = new ErrorLoadingView(this, getString(R.string.d3e), true);
                loadingView.setTeenagerClickListener(this::openTeenagerSettings);
                loadingView.showLoading();
            }
            loadData();
        }
    }

    /**
     * Posts a LabelParam with type 110 on the bus before closing; a failure while posting is
     * printed and the activity still finishes.
     */
    @Override
    public void finish() {
        try {
            BusHolder.getBus().post(new LabelParam(110));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Bus event of type 410 reloads the page; the updating dialog shown here is dismissed by
     * loadData on both success and error.
     */
    @Subscribe
    public void handleEvent(BaseParam baseParam) {
        if (baseParam.getType() == 410) {
            if (mReadingPagUpdatingDialog != null) {
                // The loading text box is given a fixed width of 180 dp converted to pixels.
                int width = DensityUtil.dpToPx(180.0F);
                mReadingPagUpdatingDialog.showLoadingTextWithWidth(getResources().getString(R.string.d39), 2, width);
            }
            loadData();
        }
    }

    /**
     * Returning from request code 115 refreshes the whole page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 115) {
            loadData();
        }
    }

    /**
     * Sets up views, bus and handler, then checks teenager mode, which may start loadData; the
     * init methods must run before that so the network callbacks find their views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readtime_main_page);
        // Transparent layout lets the content draw under the status bar; initTopBar and
        // initTodayReadTime add the status bar height back as padding and margin.
        setTransparent(true);
        StatusBarUtil.setStatusBarDarkMode(this, mIsStatusBarDark);

        // Registered here and unregistered in onDestroy so handleEvent receives events only while
        // the activity exists.
        BusHolder.getBus().register(this);
        mHandler = new ActivityHandler(this);
        initTopBar();
        initMainTitle();
        initTodayReadTime();
        initLastWeekReadAnalyzeView();
        initReadingPagView();
        initWeekReadTime();
        initReadTimePK();
        // Must come after initMainTitle so mReadmeView and the switch exist when the load result
        // arrives.
        checkTeenagerMode();
        configLayouts();

        // The tracking data records isDailyReadingPushOn as read from settings in initMainTitle,
        // in its 0-on/1-off form.
        Map<String, Object> map = new HashMap<>();
        map.put("isDailyReadingPushOn", String.valueOf(isDailyReadingPushOn));
        configActivityData(this, map);
    }

    /**
     * Clears the handler's pending callbacks before teardown, since several of them touch views
     * and the PK card after a delay.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mReadingPagView.cancelSomething();
        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Only for request code 11002 on tablets: when storage permission is still denied and a
     * reading report dialog is open, a guide dialog is shown over it; when granted, any guide
     * dialog is dismissed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11002 && ScreenUtil.isTablet()) {
            // The fragment list is scanned for the first ReadingReportDialog; without one, nothing
            // is shown.
            if (!PermissionUtils.checkPermissionsGranted(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ReadingReportDialog) {
                        // The guide dialog takes its context from the report fragment and is
                        // configured only on first creation; later calls just show it again.
                        if (resPermissionDialog == null) {
                            resPermissionDialog = new PermissionGuideDialog(fragment.getContext(), false);
                            resPermissionDialog.setStyle(2);
                            resPermissionDialog.setCanceledOnTouchOutside(false);
                            resPermissionDialog.setShowPrimaryItem(false);
                            resPermissionDialog.setShowQuaternaryItem(false);
                            resPermissionDialog.setShowSecondaryItem(true);
                            resPermissionDialog.setGranted(true);
                        }
                        resPermissionDialog.show();
                        break;
                    }
                }
            } else {
                // resPermissionDialog may still be null if the guide was never needed.
                if (resPermissionDialog != null) {
                    resPermissionDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Messages are not handled here; returning false leaves them to any other handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
       return false;
    }

    /**
     * The bar height is its base dimension plus the status bar height, and the same height is
     * added as top padding so the title sits below the status bar.
     */
    private void initTopBar() {
        mTopBar = findViewById(R.id.topBar);
        mTopBar.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.mf) + StatusBarUtil.getStatusBarHeight(this);
        mTopBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        mTopBar.setBackgroundColor(SkinManager2.getColor(R.color.a1t));
        // Starts fully transparent; updateTopBarStyle raises the alpha as the page scrolls.
        mTopBar.setBackgroundAlpha(0);
        mLeftImageView = mTopBar.addBackButton();
        mLeftImageView.setOnClickListener(this::onBackClick);
        DrawableTintHelper.tintViewDrawable(mLeftImageView, getResources().getColor(R.color.a22));
        mTopBar.setTitle(getString(R.string.d3e));
        mTopBar.getTitleView().setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        mTopBar.getTitleView().setTextColor(getResources().getColor(R.color.a22));
        // The right-hand help button starts empty; loadData fills in its text and click action
        // from the entity.
        mReadmeView = mTopBar.addRightTextButtonWithText(SkinManager2.getColor(R.color.a2a), "");
        mReadmeView.setTextColor(getResources().getColor(R.color.a22));
        mScrollView = findViewById(R.id.scrollView);
        // Default scroll handling only restyles the top bar; setScrollListener may replace it with
        // the PK-aware listener.
        mScrollView.setOnScrollListener(this::onMainScroll);

    }

    /**
     * Binds header views, applies the custom font to the numeric fields and restores the
     * daily-reading switch from settings.
     */
    private void initMainTitle() {
        mTodayReadTime = findViewById(R.id.todayReadTime);
        mWeekReadTime = findViewById(R.id.weektodayReadTime);
        mPK = findViewById(R.id.pk);
        mReadScore = findViewById(R.id.readScore);
        mShop = findViewById(R.id.gotoScoreShop);
        mDailyReadingSwitch = findViewById(R.id.switchReadAlert);
        FontHelper.applyFont(mTodayReadTime);
        FontHelper.applyFont(mWeekReadTime);
        FontHelper.applyFont(mReadScore);

        mDailyReadingSwitch.setOnCheckedChangeListener(dailyReadingToggleChange);
        // Missing setting defaults to "1", so the switch starts off; a stored non-numeric value
        // would make parseInt throw.
        isDailyReadingPushOn = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingDailyReadingMsgSwitchKey", String.valueOf(1)));
        mDailyReadingSwitch.setChecked(isDailyReadingPushOn == 0);
    }

    /**
     * Pushes the today card down by the top bar height plus status bar height so it starts below
     * the overlaid bar.
     */
    private void initTodayReadTime() {
        mTodayCardView = findViewById(R.id.vToday);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTodayCardView.getLayoutParams();
        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.mf) + StatusBarUtil.getStatusBarHeight(this), 0, 0);
    }

    private void initLastWeekReadAnalyzeView() {
        mReadingAnalyzeView = findViewById(R.id.reading_analyze_view);
    }

    /**
     * The updating dialog is created once here and reused by handleEvent and loadData.
     */
    private void initReadingPagView() {
        mReadingPagUpdatingDialog = new LoadingDialog2(this);
        mReadingPagView = findViewById(R.id.readingpag_view);
    }

    private void initWeekReadTime() {
        mWeekCardView = findViewById(R.id.viewWeek);
    }

    private void initReadTimePK() {
        mPKCardView = findViewById(R.id.viewPK);
    }

    /**
     * Fetches the page entity on a lifecycle-bound stream and binds every section in order; the
     * header is bound before the score-based reward handlers can run.
     */
    private void loadData() {
        RetrofitManager.getServiceN()
                .getReadTimePage()
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<ReadTimeMainPageEntity>() {
                    // Network failure dismisses the updating dialog and shows the error view with
                    // a retry that calls loadData again.
                    @Override
                    public void onError(Throwable e) {
                        if (mReadingPagUpdatingDialog != null) {
                            mReadingPagUpdatingDialog.dismiss();
                        }
                        loadingView.showError(e.getMessage());
                        loadingView.setOnClickReloadListener(() -> loadData());
                    }

                    // A successful response refreshes the cached entity, PK bean and message list,
                    // then rebinds all sections and may show the weekly report dialog.
                    @Override
                    protected void onHandleSuccess(ReadTimeMainPageEntity entity) {
                        // A null entity shows an error only when nothing has loaded before;
                        // otherwise the previous content stays visible.
                        if (entity == null) {
                            if (mMainReanBean == null) {
                                loadingView.showError("");
                                loadingView.setOnClickReloadListener(() -> loadData());
                            }
                            return;
                        }
                        // mMessageListBean must be set before bindPKData, which copies it into the
                        // PK bean.
                        mMainReanBean = entity;
                        mPkReadBean = mMainReanBean.getReadPK();
                        mMessageListBean = mMainReanBean.getMessageTemplateList();
                        if (mReadingPagUpdatingDialog != null) {
                            mReadingPagUpdatingDialog.dismiss();
                        }
                        // Cancels a delayed loading indicator so it does not appear over the
                        // freshly bound content.
                        loadingView.cancelPendingShow();
                        mReadmeView.setText(entity.getHelpTitle());
                        mReadmeView.setOnClickListener(view -> openHelpPage(entity, view));
                        bindTitleData(entity.getReadInfo());
                        bindMissionData(entity.getTaskModule());
                        bindTodayData(entity.getTodayRead());
                        bindReadingPagAnalyzeData(entity);
                        bindJiFenData(entity);
                        bindWeekData(entity.getWeekRead());
                        bindPKData(mPkReadBean);
                        showReadingReportDialog(entity);
                    }
                });
    }

    /**
     * A missing task module hides the whole mission section; an empty task list returns early and
     * leaves the section as it was.
     */
    private void bindMissionData(ReadTimeMainPageEntity.TaskModuleBean taskModule) {
        if (taskModule == null) {
            findViewById(R.id.viewMission).setVisibility(View.GONE);
            return;
        }
        List<ReadTimeMainPageEntity.TaskModuleBean.TaskListBean> taskList = taskModule.getTaskList();
        if (taskList == null || taskList.size() == 0) {
            return;
        }
        TextView tvTitle = findViewById(R.id.taskTitle);
        TextView tvDes = findViewById(R.id.taskDes);
        ImageView help = findViewById(R.id.help);
        tvTitle.setText(taskModule.getModuleTitle());
        tvDes.setText(taskModule.getModuleDesc());
        help.setOnClickListener(view -> onMissionHelpClick(taskModule, view));

        LinearLayout missionContainer = findViewById(R.id.missionContainer);
        // Removing old rows first keeps repeated loads from stacking duplicate task rows.
        missionContainer.removeAllViews();
        for (int i = 0; i < taskList.size(); i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.readtime_week_mission_item, null);
            TextView missionTitle = inflate.findViewById(R.id.missionTitle);
            TextView missionProgress = inflate.findViewById(R.id.missionProgress);
            TextView des = inflate.findViewById(R.id.des);
            TextView reward = inflate.findViewById(R.id.reward);
            ImageView missionIcon = inflate.findViewById(R.id.missionIcon);
            QDUIButton submit = inflate.findViewById(R.id.submit);

            ReadTimeMainPageEntity.TaskModuleBean.TaskListBean taskBean = taskList.get(i);
            missionTitle.setText(taskBean.getTitle());
            des.setText(taskBean.getDesc());
            YWImageLoader.loadImage(missionIcon, taskBean.getIcon());
            missionProgress.setText(taskBean.getProgress());
            // Reward text is a plus sign, the integer reward and a unit string, for example reward
            // 20 gives "+20" followed by that unit.
            reward.setText(String.format(Locale.getDefault(), "+%d" + getString(R.string.b21), taskBean.getReward()));
            changeSubmitStatus(submit, taskBean);
            submit.setOnClickListener(view -> {
                onMissionSubmitClick(taskBean, view);
            });
            // The last row hides its divider with INVISIBLE, so the row keeps its height; for
            // three tasks only index 2 hides it.
            if (i == taskList.size() - 1) {
                inflate.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            }
            missionContainer.addView(inflate);
        }
    }

    /**
     * Shows the score followed by a unit string, with "--" in place of a score of -1, and opens
     * the score URL on tap; does nothing if the read info is missing.
     */
    private void bindJiFenData(ReadTimeMainPageEntity entity) {
        if (entity != null && entity.getReadInfo() != null) {
            TextView tvJifen = findViewById(R.id.tvJiFen);
            tvJifen.setText(String.format("%1$s%2$s", entity.getReadInfo().getReadScore() != -1 ? String.valueOf(entity.getReadInfo().getReadScore()) : "--", getResources().getString(R.string.b21)));
            tvJifen.setOnClickListener(view -> {
                openJiFenScoreUrl(entity, view);
            });
        }
    }

    /**
     * The week card's box clicks route into pickUpWeekReward, which claims the reward through the
     * risk-checked request.
     */
    private void bindWeekData(ReadTimeMainPageEntity.WeekReadBean weekRead) {
        mWeekCardView.bindData(weekRead);
        mWeekCardView.setOnBoxViewClickListener((boxView, reward) -> pickUpWeekReward(boxView, reward));
    }

    /**
     * Rebinds the PK card and its button actions; statuses 4 through 7 also switch scrolling to
     * the listener that can start the message popup.
     */
    private void bindPKData(ReadTimeMainPageEntity.ReadPKBean pkBean) {
        if (pkBean != null) {
            // Attaches the page's message templates to the PK bean so the card can use them for
            // its popup.
            pkBean.setMessageTemplateList(mMessageListBean);
        }
        mPKCardView.bindData(pkBean);
        mPKCardView.setOnButtonClickListener((view,type)-> handlePkButtonClick(pkBean,view,type));
        // Example: status 5 installs the PK scroll listener; status 3 or 8 keeps the current one.
        if (pkBean != null&&pkBean.getPKStatus()>=4&&pkBean.getPKStatus()<=7){
            setScrollListener();
        }
    }

    /**
     * Button type 0 opens the bookshelf, 1 starts a match, 2 claims the PK reward and 3 starts the
     * next round; other types do nothing.
     */
    private void handlePkButtonClick(ReadTimeMainPageEntity.ReadPKBean pkBean,View view, int type) {
        switch (type) {
            case 0:
                goToBookShelf();
                break;
            case 1:
                mPKCardView.startRotationAnim();
                // Sets a deadline 1800 ms from now so the rotation animation runs at least that
                // long before a match result is shown.
                final long currentTimeMillis = System.currentTimeMillis() + 1800;
                startPK()
                        .subscribe(new QDBaseObserver<ReadTimeMainPageEntity.ReadPKBean>() {
                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                bindPKData(pkBean);
                            }

                            @Override
                            protected void onHandleSuccess(ReadTimeMainPageEntity.ReadPKBean readPKBean) {
                                if (mPKCardView == null || readPKBean == null) {
                                    return;
                                }
                                // The delay is whatever remains until the deadline: a response
                                // after 500 ms waits 1300 ms more, and one after 2 s runs at once
                                // because of the max with 0.
                                mHandler.postDelayed(() -> {
                                    if (mPKCardView == null) {
                                        return;
                                    }
                                    // Status 8 from the match response shows a toast and rebinds
                                    // the PK bean held before the tap, undoing the started
                                    // animation.
                                    if (readPKBean.getPKStatus() == 8) {
                                        showToast(getString(R.string.bm5));
                                        bindPKData(pkBean);
                                        return;
                                    }
                                    // The translation animation gets 300 ms before the new bean is
                                    // bound and the card is redrawn.
                                    mPKCardView.startTranslationAnim(readPKBean.getUserInfo(), readPKBean.getPKUserInfo());
                                    mHandler.postDelayed(() -> bindPKData(readPKBean), 300L);
                                }, Math.max(0, currentTimeMillis - System.currentTimeMillis()));
                            }
                        });
                break;
            case 2:
                // Starts with an empty verification result; checkRiskBeforePKPickup may resend the
                // request with a filled one.
                getPKPickup(new VerifyResult())
                        .subscribe(new QDBaseObserver<VerifyRiskWrapper>() {
                            @Override
                            protected boolean onHandleException(Throwable t) {
                                if (t instanceof QDRxNetException) {
                                    QDToast.show(ReadTimeMainPageActivity.this, t.getMessage(), 0);
                                }
                                return super.onHandleException(t);
                            }

                            @Override
                            protected void onHandleSuccess(VerifyRiskWrapper verifyRiskEntryEntry) {
                                // Reloads only the PK card; the header score is updated locally
                                // below instead of from the server.
                                loadPKData(false);
                                // With a known score, adds the PK win score, e.g. 120 plus a win
                                // score of 30 shows 150, then shows the rating prompt 500 ms
                                // later.
                                if (mCurrentScore != -1) {
                                    mCurrentScore += mPkReadBean.getWinScore();
                                    mReadScore.setText(String.valueOf(mCurrentScore));
                                    mHandler.postDelayed(this::showPkAppraise, 500);
                                }
                            }

                            private void showPkAppraise() {
                                AppraiseDialogHelper.showAppraiseDialog(ReadTimeMainPageActivity.this, AppraiseDialogHelper.pkTabKey);
                            }

                        });
                break;
            case 3:
                // After a new round starts, reloads the PK card and the header together.
                startNextPK()
                        .subscribe(new QDBaseObserver<JSONObject>() {
                            @Override
                            protected void onHandleSuccess(JSONObject jsonObject) {
                                loadPKData(true);
                            }
                        });
                break;
        }
    }

    /**
     * Status 0 shows a disabled button with custom fill, border and text colours; 1 and 2 set
     * button states 0 and 2; any other status leaves the text empty.
     */
    private void changeSubmitStatus(QDUIButton submit, ReadTimeMainPageEntity.TaskModuleBean.TaskListBean task) {
        String text = "";
        switch (task.getStatus()) {
            case 0:
                text = getString(R.string.cq8);
                submit.setChangeAlphaWhenDisable(false);
                submit.setEnabled(false);
                RoundDrawable roundedDrawable = submit.getRoundButtonDrawable();
                if (roundedDrawable != null) {
                    roundedDrawable.setGradientColors(new int[]{SkinManager2.getInstance().getColor(R.color.zl)});
                    roundedDrawable.setBorder(0, ColorStateList.valueOf(SkinManager2.getInstance().getColor(R.color.zk)));
                    submit.setNormalTextColor(SkinManager2.getInstance().getColor(R.color.zm));
                }
                break;
            case 1:
                text = getString(R.string.b8o);
                submit.setButtonState(0);
                break;
            case 2:
                text = getString(R.string.czj);
                submit.setButtonState(2);
                break;
            default:
                break;
        }
        submit.setText(text);
    }

    /**
     * Divides both read times by 60 with integer division, e.g. 150 gives "2"; -1 shows "--"
     * instead.
     */
    private void bindTitleData(ReadTimeMainPageEntity.ReadInfoBean readInfo) {
        if (readInfo == null) {
            return;
        }
        int todayReadTime = readInfo.getTodayReadTime();
        mTodayReadTime.setText(todayReadTime == -1 ? "--" : String.valueOf(todayReadTime / 60));
        int weekReadTime = readInfo.getWeekReadTime();
        mWeekReadTime.setText(weekReadTime == -1 ? "--" : String.valueOf(weekReadTime / 60));
        mPK.setText(readInfo.getReadPKLevelName());
        // The score is stored here as the base that the reward handlers add to after a claim.
        mCurrentScore = readInfo.getReadScore();
        mReadScore.setText(mCurrentScore != -1 ? String.valueOf(mCurrentScore) : "--");
        mShop.setOnClickListener(view -> {
            onScoreShopClick(readInfo, view);
        });
    }

    /**
     * Bubble clicks on the today card route into pickUpTodayReward with the bubble, package id and
     * reward.
     */
    private void bindTodayData(ReadTimeMainPageEntity.TodayReadBean todayRead) {
        mTodayCardView.bindData(todayRead);
        mTodayCardView.setOnBubbleViewClickListener((bubbleView, packageId, rewardsBean) -> pickUpTodayReward(bubbleView, packageId, rewardsBean));
    }

    /**
     * Shows either the reading-package view or the analysis view, never both.
     */
    private void bindReadingPagAnalyzeData(ReadTimeMainPageEntity entity) {
        WordPackageBean readingPag = entity.getWordPackage();
        // Visible when a package exists and its type is 1 with a non-empty recommend list, or type
        // 2 with a usage package, or any other type; for example type 2 with no usage package
        // falls back to the analysis view.
        boolean isPagViewVisible = readingPag != null &&
                ((readingPag.getType() == 1) ?
                        readingPag.getRecommendPagList() != null && !readingPag.getRecommendPagList().isEmpty() :
                        (readingPag.getType() != 2 || readingPag.getUsagePag() != null));
        if (isPagViewVisible) {
            mReadingPagView.setVisibility(View.VISIBLE);
            mReadingAnalyzeView.setVisibility(View.GONE);
            mReadingPagView.bindData(entity);
        } else {
            mReadingPagView.setVisibility(View.GONE);
            mReadingAnalyzeView.setVisibility(View.VISIBLE);
            mReadingAnalyzeView.bindData(entity);
        }
    }

    /**
     * Default scroll handler that only updates the top bar style.
     */
    private void onMainScroll(QDScrollView qdScrollView, int left, int top, int oldLeft, int oldTop) {
        updateTopBarStyle(top);
    }

    /**
     * Restyles the top bar on every scroll, and while the popup has not been shown, starts it once
     * the PK card is fully on screen during a downward scroll.
     */
    private void onScrollForPkCard(Rect globalVisibleRect, QDScrollView qdScrollView, int left, int top, int oldLeft, int oldTop) {
        updateTopBarStyle(top);
        if (!mIsFirstShowPkCardView) {
            return;
        }
        // Only scrolls where the vertical offset grows, meaning the content moves up, are checked.
        if (top > oldTop) {
            if (mPKCardView != null) {
                mPKCardView.getGlobalVisibleRect(globalVisibleRect);
                // The visible rect height must reach the card's full height; a card 400 px tall
                // with 380 px showing does not trigger.
                if (globalVisibleRect.bottom - globalVisibleRect.top >= mPKCardView.getHeight()) {
                    mPKCardView.start2showMessagePop();
                    mIsFirstShowPkCardView = false;
                }
            }
        }
    }

    /**
     * Returns to the main group screen with both screen extras set to 0, clearing activities above
     * it.
     */
    private void goToBookShelf() {
        Intent intent = new Intent();
        intent.setClass(this, MainGroupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("MainScreen", 0);
        intent.putExtra("ChildScreen", 0);
        startActivity(intent);
    }

    /**
     * Maps the scroll offset to a top bar alpha and, unless the skin follows the system, blends
     * icon, title and help colours and switches status bar mode.
     */
    private void updateTopBarStyle(int top) {
        // Uses the absolute offset, so overscroll in either direction fades the bar the same way.
        int alphaValue = ColorHelper.toAlphaFraction(Math.abs(top), 100, 220);
        mTopBar.setBackgroundAlpha(alphaValue);
        if (SkinManager3.isFollowSystemSkin()) {
            return;
        }
        // The alpha divided by 255 is the blend fraction between the two colours, so full alpha
        // gives the second colour.
        int mixColor = ColorHelper.blendColors(getResources().getColor(R.color.a22), getResources().getColor(R.color.a2a), alphaValue / 255f);
        DrawableTintHelper.tintViewDrawable(mLeftImageView, mixColor);
        mTopBar.getTitleView().setTextColor(mixColor);
        mReadmeView.setTextColor(mixColor);
        // Dark status bar mode starts above an alpha of 125, about halfway.
        boolean isChangeStatusTextColor = alphaValue > 125;
        if (mIsStatusBarDark != isChangeStatusTextColor) {
            StatusBarUtil.setStatusBarDarkMode(this, isChangeStatusTextColor);
            mIsStatusBarDark = isChangeStatusTextColor;
        }
    }

    /**
     * Fetches the page again but only rebinds the PK card, plus the header when updateTitleData is
     * true; null results and failures leave the screen unchanged.
     */
    private void loadPKData(boolean updateTitleData) {
        RetrofitManager.getServiceN().getReadTimePage()
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<ReadTimeMainPageEntity>() {
                    @Override
                    protected void onHandleSuccess(ReadTimeMainPageEntity readTimeMainPageEntity) {
                        // A missing PK part keeps the current card and bean.
                        if (readTimeMainPageEntity == null || readTimeMainPageEntity.getReadPK() == null) {
                            return;
                        }
                        mPkReadBean = readTimeMainPageEntity.getReadPK();
                        bindPKData(mPkReadBean);
                        if (updateTitleData) {
                            bindTitleData(readTimeMainPageEntity.getReadInfo());
                        }
                    }
                });
    }

    private Observable<ServerResponse<VerifyRiskWrapper>> getPickup(long taskId, long packageId, VerifyResult verifyResult) {
        // Requests the score reward claim with the given verification fields; observeOn places the
        // risk check, which can show verification UI, on the main thread.
        Observable observable = RetrofitManager.getServiceN()
                .verifyScoreRewardPickupRisk(taskId, packageId, verifyResult.getSessionKey(), verifyResult.getBanId(), verifyResult.getTicket(), verifyResult.getRandStr(), verifyResult.getChallenge(), verifyResult.getValidate(), verifyResult.getSecode())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(verifyRiskEntryServerResponse -> checkRiskBeforePickup(taskId, packageId, verifyRiskEntryServerResponse));
        return observable;
    }

    // banId 1 blocks the device; any other non-zero banId asks for verification and retries the request
    private ObservableSource checkRiskBeforePickup(long taskId, long packageId, ServerResponse<VerifyRiskWrapper> response) throws Exception {
        // A missing risk config or a banId of 0 passes the response through as it is.
        if (response.data == null || response.data.getRiskConf() == null || response.data.getRiskConf().getBanId() == 0) {
            return Observable.just(response);
        } else {
            VerifyRiskEntry entry = response.data.getRiskConf();
            if (entry.getBanId() == 1) {
                return Observable.error(new QDRxNetException(-64007, TextUtils.isEmpty(entry.getBanMessage()) ? "不支持的设备" : entry.getBanMessage()));
            }
            return UniversalRiskHelper.INSTANCE.showVerify(this, entry)
                    .flatMap(verifyResult -> getPickupAfterRisk(taskId, packageId, verifyResult));
        }
    }

    /**
     * Resends the claim for the same task and package with the filled verification result, which
     * runs the risk check again.
     */
    private ObservableSource getPickupAfterRisk(long taskId, long packageId, VerifyResult verifyResult) throws Exception {
        return getPickup(taskId, packageId, verifyResult);
    }

    /**
     * Requests the PK reward claim; like getPickup, the risk check runs on the main thread after
     * the response.
     */
    private Observable<ServerResponse<VerifyRiskWrapper>> getPKPickup(VerifyResult verifyResult) {
        Observable observable = RetrofitManager.getServiceN()
                .verifyPkRewardPickupRisk(verifyResult.getSessionKey(), verifyResult.getBanId(), verifyResult.getTicket(), verifyResult.getRandStr(), verifyResult.getChallenge(), verifyResult.getValidate(), verifyResult.getSecode())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::checkRiskBeforePKPickup);
        return observable;
    }

    private ObservableSource checkRiskBeforePKPickup(ServerResponse<VerifyRiskWrapper> response) throws Exception {
        // Same rules as checkRiskBeforePickup: banId 0 or no config passes through, 1 becomes
        // error -64007 with the server message or a fixed fallback, any other value verifies and
        // retries.
        if (response.data == null || response.data.getRiskConf() == null || response.data.getRiskConf().getBanId() == 0) {
            return Observable.just(response);
        } else {
            VerifyRiskEntry entry = response.data.getRiskConf();
            if (entry.getBanId() == 1) {
                return Observable.error(new QDRxNetException(-64007, TextUtils.isEmpty(entry.getBanMessage()) ? "不支持的设备" : entry.getBanMessage()));
            }
            // Each retry re-enters getPKPickup, so the server can ask for verification more than
            // once.
            return UniversalRiskHelper.INSTANCE.showVerify(this, entry)
                    .flatMap(verifyResult -> getPKPickup(verifyResult));
        }
    }

    /**
     * Requests the daily task reward claim for taskId; the follow-up risk check uses the same
     * banId rules as the other claims.
     */
    private Observable<ServerResponse<VerifyRiskWrapper>> getTaskReward(long taskId, VerifyResult verifyResult) {
        Observable observable = RetrofitManager.getServiceN()
                .verifyDayMissionPickupRisk(taskId, verifyResult.getSessionKey(), verifyResult.getBanId(), verifyResult.getTicket(), verifyResult.getRandStr(), verifyResult.getChallenge(), verifyResult.getValidate(), verifyResult.getSecode())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(verifyRiskEntryServerResponse -> checkRiskBeforeTaskReward(taskId, verifyRiskEntryServerResponse));
        return observable;
    }

    /**
     * banId 0 or no risk config passes the response; 1 ends with error -64007; other values verify
     * and resend through getTaskRewardAfterRisk.
     */
    private ObservableSource checkRiskBeforeTaskReward(long taskId, ServerResponse<VerifyRiskWrapper> response) throws Exception {
        if (response.data == null || response.data.getRiskConf() == null || response.data.getRiskConf().getBanId() == 0) {
            return Observable.just(response);
        } else {
            VerifyRiskEntry entry = response.data.getRiskConf();
            if (entry.getBanId() == 1) {
                return Observable.error(new QDRxNetException(-64007, TextUtils.isEmpty(entry.getBanMessage()) ? "不支持的设备" : entry.getBanMessage()));
            }
            return UniversalRiskHelper.INSTANCE.showVerify(this, entry)
                    .flatMap(verifyResult -> getTaskRewardAfterRisk(taskId, verifyResult));
        }
    }

    private ObservableSource getTaskRewardAfterRisk(long taskId, VerifyResult verifyResult) throws Exception {
        return getTaskReward(taskId, verifyResult);
    }

    /**
     * Marks the score shop, reminder switch and send-message views for click tracking with a
     * single tracker item.
     */
    private void configLayouts() {
        configLayoutData(new int[]{
                R.id.gotoScoreShop,
                R.id.switchReadAlert,
                R.id.ivSendMsg
        }, new SingleTrackerItem());
    }

    /**
     * Requests a PK match choice on a lifecycle-bound stream with the shared schedulers.
     */
    private Observable<ServerResponse<ReadTimeMainPageEntity.ReadPKBean>> startPK() {
        return RetrofitManager.getServiceN().getReadPkChoice()
                .compose(RxTransformers.applySchedulers(bindToLifecycle()));
    }

    /**
     * Asks the server to start the next PK round on a lifecycle-bound stream.
     */
    private Observable<ServerResponse<JSONObject>> startNextPK() {
        return RetrofitManager.getServiceN().startNextReadPk()
                .compose(RxTransformers.applySchedulers(bindToLifecycle()));
    }

    /**
     * Replaces the default scroll listener; the Rect is created once and reused on every scroll
     * event to measure the PK card.
     */
    private void setScrollListener() {
        if (mScrollView == null) {
            return;
        }
        final Rect globalVisibleRect = new Rect();
        mScrollView.setOnScrollListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
           onScrollForPkCard(globalVisibleRect, view, scrollX, scrollY, oldScrollX, oldScrollY);
        });
    }

    /**
     * Shows the weekly reading report at most once per calendar week per user, and only when last
     * week's statistics are complete.
     */
    private void showReadingReportDialog(ReadTimeMainPageEntity entity) {
        if (entity == null || entity.getLastWeekReadStat() == null) {
            return;
        }
        final long nowTime = System.currentTimeMillis();
        // The timestamp key includes the user id, so each account keeps its own weekly limit; 0
        // means never shown.
        long lastDialogShowTime = PreferenceUtils.getLong(this, "SettingReadingReportDialogShowTime" + QDUserManager.getInstance().getYWGuid(), 0L);
        // Example: last shown on an earlier week and complete is 1, so the dialog appears;
        // complete 0 or the same week skips it.
        if (!DateUtil2.isSameWeek(lastDialogShowTime, nowTime) && entity.getLastWeekReadStat().getComplete() == 1) {
            ReadingReportDialog reportDialog = new ReadingReportDialog();
            reportDialog.setEntity(entity);
            reportDialog.setAutoOut(true);
            reportDialog.show(getSupportFragmentManager(), "readingReportDialog");
            // The show time is stored right after showing, so later loads in the same week skip
            // the dialog.
            PreferenceUtils.setLong(this, "SettingReadingReportDialogShowTime" + QDUserManager.getInstance().getYWGuid(), nowTime);
        }
    }

    /**
     * Closes through finish so the bus event posted there is also sent on back click.
     */
    private void onBackClick(View v) {
        finish();
        AppClickTracker.trackView(v);
    }

    /**
     * Opens the help URL from the entity captured at bind time, not the latest one.
     */
    private void openHelpPage(ReadTimeMainPageEntity entity, View v) {
        openInternalUrl(entity.getHelpActionUrl());
        AppClickTracker.trackView(v);
    }

    private void onScoreShopClick(ReadTimeMainPageEntity.ReadInfoBean readInfo, View v) {
        openInternalUrl(readInfo.getReadScoreActionUrl());
        AppClickTracker.trackView(v);
    }

    private void openJiFenScoreUrl(ReadTimeMainPageEntity entity, View v) {
        openInternalUrl(entity.getReadInfo().getReadScoreActionUrl());
        AppClickTracker.trackView(v);
    }

    private void onMissionHelpClick(ReadTimeMainPageEntity.TaskModuleBean taskModule, View v) {
        openInternalUrl(taskModule.getHelpUrl());
        AppClickTracker.trackView(v);
    }

    /**
     * Claims the task reward through the risk-checked request; success shows a toast, reloads the
     * whole page and shows a rating prompt 500 ms later.
     */
    private void onMissionSubmitClick(ReadTimeMainPageEntity.TaskModuleBean.TaskListBean taskBean, View v) {
        getTaskReward(taskBean.getTaskId(), new VerifyResult())
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<VerifyRiskWrapper>() {
                    @Override
                    protected boolean onHandleException(Throwable t) {
                        if (t instanceof QDRxNetException) {
                            QDToast.show(ReadTimeMainPageActivity.this, t.getMessage(), 0);
                        }
                        return super.onHandleException(t);
                    }

                    @Override
                    protected void onHandleSuccess(VerifyRiskWrapper verifyRiskEntryEntry) {
                        // The toast text comes from a format string filled with the task's reward
                        // value.
                        QDToast.show(ReadTimeMainPageActivity.this, String.format(getString(R.string.a31), taskBean.getReward()), 1);
                        // A full reload refreshes task statuses and the header score instead of
                        // updating them locally.
                        loadData();
                        mHandler.postDelayed(this::showSignInAppraise, 500);
                    }
                    private void showSignInAppraise() {
                        AppraiseDialogHelper.showAppraiseDialog(ReadTimeMainPageActivity.this, AppraiseDialogHelper.signInTabKey);
                    }

                });
        AppClickTracker.trackView(v);
    }

    /**
     * Refuses to claim when the reward is missing or the score is unknown; a claim sends task id 0
     * with the box's package id.
     */
    private void pickUpWeekReward(View boxView, ReadTimeMainPageEntity.WeekReadBean.RewardListBeanX rewardListBeanX) {
        if (rewardListBeanX == null || mCurrentScore == -1) {
            QDToast.show(this, R.string.b8p, 0);
            return;
        }
        getPickup(0, rewardListBeanX.getPackageId(), new VerifyResult())
                .subscribe(new QDBaseObserver<VerifyRiskWrapper>() {
                    @Override
                    protected boolean onHandleException(Throwable t) {
                        if (t instanceof QDRxNetException) {
                            QDToast.show(ReadTimeMainPageActivity.this, t.getMessage(), 0);
                        }
                        return super.onHandleException(t);
                    }

                    @Override
                    protected void onHandleSuccess(VerifyRiskWrapper verifyRiskEntryEntry) {
                        if (mWeekCardView != null) {
                            mWeekCardView.stopOpenAnimation(boxView);
                        }
                        // Adds the box's score amount to the local score, e.g. 100 plus 50 shows
                        // 150.
                        mCurrentScore += rewardListBeanX.getScoreAmount();
                        mReadScore.setText(String.valueOf(mCurrentScore));
                        // Resets the stored last-gain count to "0" after each successful claim.
                        QDConfig.getInstance().SetSetting("CHECK_IN_LAST_CLICK_GAIN_POINT_COUNT", "0");
                        // After 500 ms, shows the rating dialog, and if it does not appear, tries
                        // a notification prompt.
                        mHandler.postDelayed(this::showRankAppraiseOrPush, 500);
                    }
                    private void showRankAppraiseOrPush() {
                        if (!AppraiseDialogHelper.showAppraiseDialog(ReadTimeMainPageActivity.this, AppraiseDialogHelper.rankTabKey)) {
                            PushNotifyHelper.tryShowSceneNotifyDialog(5, ReadTimeMainPageActivity.this, 0L);
                        }
                    }

                });
    }

    /**
     * Same guard as the week reward; the claim sends the reward's id as the task id with the given
     * package id.
     */
    private void pickUpTodayReward(ReadTimeBubbleView bubbleView, long packageId, ReadTimeMainPageEntity.TodayReadBean.RewardsBean rewardsBean) {
        if (rewardsBean == null || mCurrentScore == -1) {
            QDToast.show(ReadTimeMainPageActivity.this, R.string.b8p, 0);
            return;
        }
        getPickup(rewardsBean.getId(), packageId, new VerifyResult())
                .subscribe(new QDBaseObserver<VerifyRiskWrapper>() {
                    @Override
                    protected boolean onHandleException(Throwable t) {
                        if (t instanceof QDRxNetException) {
                            QDToast.show(ReadTimeMainPageActivity.this, t.getMessage(), 0);
                        }
                        return super.onHandleException(t);
                    }

                    @Override
                    protected void onHandleSuccess(VerifyRiskWrapper verifyRiskEntryEntry) {
                        if(bubbleView != null) {
                            bubbleView.startDismissAnim();
                        }
                        // Only type 2 rewards add to the header score; other types just play the
                        // bubble's dismiss animation.
                        if (rewardsBean.getType() == 2) {
                            mCurrentScore += rewardsBean.getAmount();
                            mReadScore.setText(String.valueOf(mCurrentScore));
                        }
                        QDConfig.getInstance().SetSetting("CHECK_IN_LAST_CLICK_GAIN_POINT_COUNT", "0");
                    }

                });
    }

    /**
     * Reload action from the teenager error view, which leaves teenager mode with argument 1.
     */
    private void openTeenagerSettings() {
        QDTeenagerHelper.enterCommonMode(this, 1);
    }
}
