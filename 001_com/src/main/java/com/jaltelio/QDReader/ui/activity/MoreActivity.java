/*
 * Backs a settings screen whose rows toggle reading and audio preferences, open other screens or
 * web pages, and run the switch-account and log-out flows. onCreate inflates the layout, registers
 * with the event bus and runs initWidget before initData, so listeners exist before the switches
 * get their saved state. Clicks on rows all go to the single onClick switch. Account actions first
 * ask to close teenager password mode when it is on, and proceed only once that reports status 0.
 * The teenager status label is set once in initData, then kept current by bus events in
 * handleTeenagerEvent.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.bus.TagParam;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDLoginManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.cache.QDRichPageCache;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.util.ActivityHelper;
import com.jaltelio.QDReader.util.ActivityNavigator;
import com.jaltelio.QDReader.util.PrivacyManager;
import com.jaltelio.QDReader.util.PushNotifyHelper;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.ywlogin.ui.teenager.TeenagerCallBack;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as its own click listener: initWidget passes this to every clickable row, and onClick
 * dispatches on the view id.
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Preference key that is false until the reading-guidance row is first opened; while false,
     * mRedDot is shown.
     */
    private static final String mFirst = "first";

    /**
     * Reused by several onClick branches for their navigation; the guidance branch declares a
     * local of the same name instead.
     */
    private Intent intent;
    /**
     * Shared settings instance, fetched in onCreate before initWidget and initData, both of which
     * read or write the no-image flag through it.
     */
    private QDReaderUserSetting readerUserSetting;
    private SwitchCompat noLoadingImageCB;
    private SwitchCompat cbxMobileAudio;
    private RelativeLayout clearImageCache, autoSubscribe, updateRemind, yinsiSheZhi, tucaoCenter,
            logout, sdkLayout, informationLayout, score, privacyLayout, layoutFontSetting, mReadGuidance;
    private TextView tvFontMore;
    private TextView tvPushStatus;
    private RelativeLayout readMoreSetting, quickPayLayout, helpCenter, about, exit;
    private TextView exit_txt;
    private TextView logoutTxt;
    private RelativeLayout eyeProtectionItem;
    private RelativeLayout layoutTeenager;
    private TextView eyeProtectionState, tvTeenager;
    /**
     * Red dot on the reading-guidance row, driven by the mFirst preference.
     */
    private SmallDotsView mRedDot;
    /**
     * Red dot on the quick-pay row; the preference QUICK_PAY_RED_POINT equal to 1 hides it.
     */
    private SmallDotsView quickPayRedView;
    private RelativeLayout safeCenter;//安全中心

    private SmallDotsView mPrivacyRedDot;//隐私协议红点
    private SmallDotsView mAboutRedDot;//关于页红点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Matrix method tracing: each i call is paired with an o call on every return path of the
        // same method, including early returns.
        AppMethodBeat.i(20281);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.more_setting_layout);
        setTitle(getString(R.string.c8j));
        // Registered here and unregistered in onDestroy, so handleTeenagerEvent receives events
        // only while the screen exists.
        BusHolder.getBus().register(this);
        readerUserSetting = QDReaderUserSetting.getInstance();
        // initWidget must run before initData, because initData calls setChecked on switches and
        // sets text on views that initWidget looks up.
        initWidget();
        initData();
        // The app name from ActivityHelper is inserted into a format string resource.
        TextView txvAppName = findViewById(R.id.tvAppName);
        txvAppName.setText(String.format(getString(R.string.k8), ActivityHelper.getAppName(this)));

        Map<String, Object> data = new HashMap<>();
        configActivityData(this, data);

        Map<String, Object> data2 = new HashMap<>();
        // Ids are passed as one comma-separated string of view id names.
        configLayoutData(getResIdArr("cbxReadTextNoImage,cbxMobileAudio"), data2);
        AppMethodBeat.o(20281);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20544);
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(20544);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(20298);
        super.onResume();
        // The eye-protection label is refreshed on every resume, so a change made in
        // EyeProtectionSettingActivity shows on return; mode 1 picks one string, any other value
        // the other.
        if (eyeProtectionState != null) {
            eyeProtectionState.setText(getString(QDThemeManager.getEyeProtection() == 1 ? R.string.bci : R.string.bch));
        }
        // The privacy dot follows PrivacyManager.hasPrivacyUpdate(); opening the privacy row saves
        // the current version, so the dot should stay hidden on later resumes.
        if (mPrivacyRedDot != null) {
            mPrivacyRedDot.setVisibility(PrivacyManager.hasPrivacyUpdate() ? View.VISIBLE : View.GONE);
        }
        // The about dot uses the broader hasAnyUpdate check, so it can stay visible after the
        // privacy dot is cleared.
        if (mAboutRedDot != null) {
            mAboutRedDot.setVisibility(PrivacyManager.hasAnyUpdate() ? View.VISIBLE : View.GONE);
        }
        AppMethodBeat.o(20298);
    }

    /**
     * Looks up every row, sets labels that depend on login, notification and font state, and wires
     * listeners. It must run after setContentView, or findViewById returns null.
     */
    private void initWidget() {
        AppMethodBeat.i(20418);
        autoSubscribe = findViewById(R.id.normal_autobuy);
        noLoadingImageCB = findViewById(R.id.cbxReadTextNoImage);
        yinsiSheZhi = findViewById(R.id.layoutYinSiSetting);
        cbxMobileAudio = findViewById(R.id.cbxMobileAudio);
        layoutFontSetting = findViewById(R.id.layoutFontSetting);
        tvFontMore = findViewById(R.id.tvFontMore);
        updateRemind = findViewById(R.id.layoutMessageSetting);
        tvPushStatus = findViewById(R.id.tvPushStatus);
        clearImageCache = findViewById(R.id.layoutReadImageClear);
        readMoreSetting = findViewById(R.id.layoutReadMoreSetting);
        quickPayLayout = findViewById(R.id.quickPayLayout);
        quickPayRedView = findViewById(R.id.quickPayRedView);
        helpCenter = findViewById(R.id.otherHelpcenter);
        tucaoCenter = findViewById(R.id.layoutTucao);
        safeCenter = findViewById(R.id.safeCenter);
        about = findViewById(R.id.otherAbout);
        privacyLayout = findViewById(R.id.privacyLayout);
        informationLayout = findViewById(R.id.informationLayout);
        sdkLayout = findViewById(R.id.sdkLayout);
        score = findViewById(R.id.other_score);
        mPrivacyRedDot = findViewById(R.id.privacyRedDot);
        mAboutRedDot = findViewById(R.id.aboutRedDot);
        exit = findViewById(R.id.exit);
        exit_txt = findViewById(R.id.exitTxt);
        logout = findViewById(R.id.logout);
        logoutTxt = findViewById(R.id.logoutTxt);

        // Default 0 means the quick-pay row has not been opened yet, so the dot shows; onClick
        // writes 1 on first tap.
        int quickPayRedPoint = PreferenceUtils.getInt(MoreActivity.this, "QUICK_PAY_RED_POINT", 0);
        quickPayRedView.setVisibility(quickPayRedPoint == 1 ? View.GONE : View.VISIBLE);

        // The exit row doubles as a login entry: its label depends only on whether a user is
        // logged in.
        if(QDUserManager.getInstance().isLoggedIn()) {
            exit_txt.setText(getString(R.string.bpf));

        } else {
            exit_txt.setText(getString(R.string.aci));
        }

        // The separate logout row appears only when both conditions hold; a logged-out user never
        // sees it.
        if(QDUserManager.getInstance().isLoggedIn() && ABTestSwitches.isLogoutSupported()) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }

        // Shows whether system notifications are enabled for the app; it is read once here, not
        // refreshed on resume.
        if (PushNotifyHelper.isNotificationEnabled(this)) {
            tvPushStatus.setText(getResources().getString(R.string.bci));
        } else {
            tvPushStatus.setText(getResources().getString(R.string.cq1));
        }
        eyeProtectionItem = findViewById(R.id.layoutEyeProtection);
        eyeProtectionState = findViewById(R.id.txvEyeProtection);
        // A missing SWITCH_SYSTEM_FONT preference reads as false, giving the non-system-font
        // label.
        boolean isSystemFont = PreferenceUtils.getBoolean(this, "SWITCH_SYSTEM_FONT");
        tvFontMore.setText(getString(isSystemFont ? R.string.cv5 : R.string.atv));

        // The no-image switch handler lives in onNoLoadingImageChanged; the audio switch handler
        // is inline below.
        noLoadingImageCB.setOnCheckedChangeListener((buttonView, isChecked) -> onNoLoadingImageChanged(buttonView, isChecked));

        // Stores the mobile-audio choice as the string "1" or "0" under SettingMobilePlayAudio,
        // the same key initData reads.
        cbxMobileAudio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppMethodBeat.i(20582);
            // isPressed is false for programmatic changes such as setChecked in initData, so
            // loading the saved state does not write it back; such changes are still tracked.
            if (!buttonView.isPressed()) {
                AppClickTracker.trackView(buttonView);
                AppMethodBeat.o(20582);
                return;
            }

            // For example, turning the switch on by hand stores "1", and the next initData call
            // finds 1 and checks the switch.
            if (isChecked) {
                QDConfig.getInstance().SetSetting("SettingMobilePlayAudio", String.valueOf(1));
            } else {
                QDConfig.getInstance().SetSetting("SettingMobilePlayAudio", String.valueOf(0));
            }
            AppClickTracker.trackView(buttonView);
            AppMethodBeat.o(20582);
        });

        // mRedDot must be assigned here because initData sets its visibility right after this
        // method.
        mRedDot = findViewById(R.id.redDot);
        autoSubscribe.setOnClickListener(this);
        updateRemind.setOnClickListener(this);
        yinsiSheZhi.setOnClickListener(this);
        layoutFontSetting.setOnClickListener(this);
        clearImageCache.setOnClickListener(this);
        readMoreSetting.setOnClickListener(this);
        helpCenter.setOnClickListener(this);
        tucaoCenter.setOnClickListener(this);
        about.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        informationLayout.setOnClickListener(this);
        sdkLayout.setOnClickListener(this);
        safeCenter.setOnClickListener(this);
        score.setOnClickListener(this);
        exit.setOnClickListener(this);
        logout.setOnClickListener(this);
        eyeProtectionItem.setOnClickListener(this);
        quickPayLayout.setOnClickListener(this);
        // These views are looked up after the listener block but before initData, which sets text
        // on tvTeenager.
        mReadGuidance = findViewById(R.id.readGuidance);
        mReadGuidance.setOnClickListener(this);
        layoutTeenager = findViewById(R.id.layoutTeenager);
        layoutTeenager.setOnClickListener(this);
        tvTeenager = findViewById(R.id.tvTeenager);
        AppMethodBeat.o(20418);
    }

    /**
     * Copies stored settings into the switches and starts an async teenager-status query. The
     * switches' listeners ignore these setChecked calls because nothing is pressed.
     */
    private void initData() {
        AppMethodBeat.i(20499);
        // The switch is checked for any stored value other than 1; onNoLoadingImageChanged writes
        // 0 when checked, so checked maps to 0.
        if (readerUserSetting.getReadTextNoImage() == 1) {
            noLoadingImageCB.setChecked(false);
        } else {
            noLoadingImageCB.setChecked(true);
        }
        // Integer.valueOf throws on non-numeric text, so the stored value must be a number string;
        // a missing key reads as "0", leaving the switch off.
        int mobilePlayAudio = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingMobilePlayAudio", "0"));
        if (mobilePlayAudio == 1) {
            cbxMobileAudio.setChecked(true);
        } else {
            cbxMobileAudio.setChecked(false);
        }
        // A missing mFirst key reads as false, so a fresh install shows the guidance dot.
        if (PreferenceUtils.getBoolean(this, mFirst, false)) {
            mRedDot.setVisibility(View.GONE);
        } else {
            mRedDot.setVisibility(View.VISIBLE);
        }
        // The callback writes straight to tvTeenager, so it relies on initWidget having assigned
        // that field.
        QDTeenagerHelper.queryTeenagerStatus(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                AppMethodBeat.i(20568);
                // 无网络时使用本地保存的青少年模式状态
                int status = !NetworkUtils2.isNetworkAvailable() ? Integer.valueOf(QDConfig.getInstance().GetSetting("SettingTeenagerModeOpen", "0")) : integer;
                // Default label for status 0 and for any status not matched below.
                int textRes = R.string.cq1;
                // Status 1 and 2 each pick their own label; for example, an offline device whose
                // stored setting is "1" shows the same label that event 90001 sets in
                // handleTeenagerEvent.
                switch (status) {
                    case 0:
                        textRes = R.string.cq1;
                        break;
                    case 1:
                        textRes = R.string.cze;
                        break;
                    case 2:
                        textRes = R.string.c84;
                        break;
                }
                tvTeenager.setText(textRes);
                AppMethodBeat.o(20568);
                return null;
            }
        });
        AppMethodBeat.o(20499);
    }

    /**
     * Handles the exit row. With teenager mode on, login starts only after the mode is closed;
     * otherwise login is called directly.
     */
    private void switchAccount() {
        AppMethodBeat.i(20506);
        if (isTeenagerModeOn()) {
            QDTeenagerHelper.closePasswordMode(this, new TeenagerCallBack() {

                @Override
                public void onTeenagerBack(int status) {

                }

                @Override
                public void onTeenagerToLogin() {

                }

                // Only status 0 turns teenager mode off here and continues to login; any other
                // status leaves the screen as it was.
                @Override
                public void onTeenagerStatusChanged(int status) {
                    AppMethodBeat.i(23274);
                    if (status == 0) {
                        QDTeenagerHelper.changeTeenagerMode(MoreActivity.this, status);
                        login();
                    }

                    AppMethodBeat.o(23274);
                }

                // Returns an empty builder, so no agreement text is supplied to the close-mode
                // flow.
                @Override
                public SpannableStringBuilder buildAgreement() {
                    AppMethodBeat.i(23281);
                    SpannableStringBuilder result = new SpannableStringBuilder();
                    AppMethodBeat.o(23281);
                    return result;
                }
            });
        } else {
            login();
        }
        AppMethodBeat.o(20506);
    }

    /**  退出账号  */
    private void logoutAccount() {
        // Same gate as switchAccount, but continues to the logout confirmation dialog instead of
        // login.
        AppMethodBeat.i(20515);
        if (isTeenagerModeOn()) {
            QDTeenagerHelper.closePasswordMode(this, new TeenagerCallBack() {
                @Override
                public void onTeenagerBack(int status) {

                }

                @Override
                public void onTeenagerToLogin() {

                }

                @Override
                public void onTeenagerStatusChanged(int status) {
                    AppMethodBeat.i(16994);
                    if (status == 0) {
                        QDTeenagerHelper.changeTeenagerMode(MoreActivity.this, status);
                        loginOut();
                    }
                    AppMethodBeat.o(16994);
                }

                @Override
                public SpannableStringBuilder buildAgreement() {
                    AppMethodBeat.i(17004);
                    SpannableStringBuilder result = new SpannableStringBuilder();
                    AppMethodBeat.o(17004);
                    return result;
                }
            });
        } else {
            loginOut();
        }
        AppMethodBeat.o(20515);
    }


    /** 退出登录 */
    private void loginOut() {
        // Only builds and shows the confirmation; the logout request itself runs from the
        // right-button listener.
        AppMethodBeat.i(20528);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.bad));
        builder.setSubtitle(getResources().getString(R.string.bac));
        builder.setLeftText(getResources().getString(R.string.btf));
        builder.setRightText(getResources().getString(R.string.cl6));
        // Only the right button leads to performLogout; the left button has no listener set here.
        builder.setRightListener((dialog, which) -> performLogout(dialog, which));
        QDUICommonTipDialog qdCommonTipDialog = builder.build();
        qdCommonTipDialog.show();
        AppMethodBeat.o(20528);
    }


    /**
     * 无图模式的CheckBox发生变化的时候
     */
    private void onNoLoadingImageChanged(CompoundButton buttonView, boolean isChecked) {
        // Handles the no-image switch. A checked switch stores 0 and sets the image loader to
        // cache-only; unchecked stores 1 and clears cache-only.
        AppMethodBeat.i(20596);
        if (!buttonView.isPressed()) {
            AppClickTracker.trackView(buttonView);
            AppMethodBeat.o(20596);
            return;
        }

        // The loader config is rebuilt from the current one with only onlyCache changed, then
        // installed globally, so other options are kept.
        if (isChecked) {
            readerUserSetting.setReadTextNoImage(0);
            RequestOptionsConfig.setRequestConfig(RequestOptionsConfig.getRequestConfig().newBuilder().onlyCache(true).build());
        } else {
            readerUserSetting.setReadTextNoImage(1);
            RequestOptionsConfig.setRequestConfig(RequestOptionsConfig.getRequestConfig().newBuilder().onlyCache(false).build());
        }
        AppClickTracker.trackView(buttonView);
        AppMethodBeat.o(20596);
    }

    /**
     * Sends the logout request for the stored account and, on success, returns to the main screen.
     */
    private void performLogout(DialogInterface dialog, int which) {
        AppMethodBeat.i(20555);
        try {
            // Long.parseLong throws if the stored guid is not numeric; the catch below then only
            // prints the trace, and no request is sent.
            QDLoginManager.logoutYwAccount(this, Long.parseLong(QDUserManager.getInstance().getYWGuid()), QDUserManager.getInstance().getYWKey(), new QDLoginManager.LogoutCallBack() {

                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onSuccess() {
                    AppMethodBeat.i(21091);
                    // Rebuilds the reader page cache before leaving, so pages built for the
                    // previous account are not reused.
                    QDRichPageCache.getInstance().createCache();
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(MoreActivity.this, MainGroupActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                    // MainGroupActivity, this screen included, when one is in the task; the extras
                    // select MainScreen 3 and ChildScreen 0.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainIntent.putExtra("MainScreen", 3);
                    mainIntent.putExtra("ChildScreen", 0);
                    MoreActivity.this.startActivity(mainIntent);
                    AppMethodBeat.o(21091);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(20555);
    }

    /**
     * Each branch handles one row. Every branch except two ends by tracking the view at the
     * bottom; the teenager-blocked branches track and return early themselves.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(20487);
        // Ids not matched here only fall through to the click tracking below.
        switch (v.getId()) {
            case R.id.normal_autobuy:
                intent = new Intent();
                if (isLogin()) {
                    intent.setClass(this, QDAutoBuyManagerActivity.class);
                    startActivity(intent);
                } else {
                    login();
                }
                break;
            // Writes the seen flag before starting QuickPayActivity, so the dot stays hidden even
            // if the user never comes back.
            case R.id.quickPayLayout:
                PreferenceUtils.setInt(MoreActivity.this, "QUICK_PAY_RED_POINT", 1);
                if (quickPayRedView.getVisibility() != View.GONE) {
                    quickPayRedView.setVisibility(View.GONE);
                }

                startActivity(new Intent(this, QuickPayActivity.class));
                break;
            // Logged-out users get login instead; the break skips the message-settings screen.
            case R.id.layoutMessageSetting:
                intent = new Intent();
                if (!isLogin()) {
                    login();
                    break;
                }
                intent.setClass(this, MsgSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.layoutYinSiSetting:
                QDPrivateStatSettingActivity.start(this);
                break;
            case R.id.layoutFontSetting:
                startActivity(new Intent(this, QDFontSettingActivity.class));
                break;
            // Started with request code 1019; onActivityResult acts only on code 100.
            case R.id.layoutReadMoreSetting:
                startActivityForResult(new Intent(this, QDReaderSettingActivity.class), 1019);
                break;
            case R.id.layoutReadImageClear:
                startActivity(new Intent(this, ClearCacheActivity.class));
                break;
            // Opens the help center page only when the returned URL is not blank.
            case R.id.otherHelpcenter:
                String strUrl = com.jaltelio.QDReader.component.api.Urls.getHelpCenterUrl();
                if (!StringUtils2.isBlank(strUrl)) {
                    openInternalUrl(strUrl, true, false);
                }
                break;
            // In teenager mode this row and the safe-center row show a toast and return; they call
            // trackView and AppMethodBeat.o first because the return skips the shared tail.
            case R.id.layoutTucao:
                if (isTeenagerModeOn()) {
                    showTeenagerErrorToast();
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(20487);
                    return;
                }
                ActivityNavigator.openSupport(this);
                break;
            case R.id.safeCenter:
                if (isTeenagerModeOn()) {
                    showTeenagerErrorToast();
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(20487);
                    return;
                }
                openInternalUrl(com.jaltelio.QDReader.component.api.Urls.getSafeCenterUrl());
                break;
            // The first visit sets mFirst to true and hides the dot; later visits only open the
            // guidance screen.
            case R.id.readGuidance:
                if (!PreferenceUtils.getBoolean(this, mFirst, false)) {
                    PreferenceUtils.setBoolean(this, mFirst, true);
                    mRedDot.setVisibility(View.GONE);
                }
                // Declares a local Intent that shadows the field of the same name inside this
                // branch.
                Intent intent = new Intent(this, GuidanceActivity.class);
                intent.putExtra("Type", 1);
                startActivity(intent);
                break;
            case R.id.otherAbout:
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            // Saving the current privacy version here is what makes hasPrivacyUpdate false on the
            // next onResume.
            case R.id.privacyLayout:
                mPrivacyRedDot.setVisibility(View.GONE);
                PrivacyManager.savePrivacyVersion(PrivacyManager.getPrivacyVersion());
                openInternalUrl("https://acts.novelapp.example/pact/pact20211029.html", true, false);
                break;
            case R.id.informationLayout:
                openInternalUrl("https://acts.novelapp.example/pact/info_table.html", true, false);
                break;
            case R.id.sdkLayout:
                openInternalUrl("https://acts.novelapp.example/pact/sdk_table.html", true, false);
                break;
            // Builds a market URI for this app's own package. If no app can handle it,
            // startActivity throws, the catch shows a toast and the trace is printed.
            case R.id.other_score:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent marketIntent = new Intent("android.intent.action.VIEW", uri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (Exception e) {
                    QDToast.show(this, "\u60a8\u7684\u624b\u673a\u6ca1\u6709\u5b89\u88c5Android\u5e94\u7528\u5e02\u573a", Toast.LENGTH_SHORT);
                    e.printStackTrace();
                }
                break;
            // The exit row goes through switchAccount, while the logout row goes through
            // logoutAccount with its confirmation dialog.
            case R.id.exit:
                switchAccount();
                break;
            case R.id.logout:
                logoutAccount();
                break;
            case R.id.layoutEyeProtection:
                startActivity(new Intent(this, EyeProtectionSettingActivity.class));
                break;
            case R.id.layoutTeenager:
                if (isLogin()) {
                    QDTeenagerHelper.enterCommonMode(this, Integer.valueOf(QDConfig.getInstance().GetSetting("SettingTeenagerModeOpen", "0")));
                } else {
                    login();
                }
                break;
            // Handles the back button too, if it reports clicks to this listener.
            case R.id.btnBack:
                finish();
                break;
        }
        // Runs for every branch that breaks, including unmatched ids.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20487);
    }

    /**
     * Finishes this screen when request code 100 returns RESULT_OK; other results only reach
     * super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(20305);
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled result keeps the screen
        // open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
        AppMethodBeat.o(20305);
    }

    /**
     * Otto subscriber, active between register in onCreate and unregister in onDestroy. Type 90001
     * sets the same label as status 1 in initData, 90002 the same as status 0; other types change
     * nothing.
     */
    @Subscribe
    public void handleTeenagerEvent(TagParam event) {
        AppMethodBeat.i(20538);
        switch (event.getType()) {
            case 90001:
                tvTeenager.setText(R.string.cze);
                break;
            case 90002:
                tvTeenager.setText(R.string.cq1);
                break;
        }
        AppMethodBeat.o(20538);
    }

    /**
     * Reports each focus change to Matrix tracing after the platform handles it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
