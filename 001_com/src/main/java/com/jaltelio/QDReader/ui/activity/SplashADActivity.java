/*
 * Shows a full-screen splash ad and then hands off to the main screen exactly once. onCreate lays
 * out the screen and starts a TGSplashAD request into adContainer; if that request reports no ad,
 * loadTTSplashAd asks TTAdNative for a second splash and drives it with a local five-second
 * CountDownTimer2. Every end path (dismissal, skip, countdown finish, load error or timeout) calls
 * SplashJumper.requestJump. SplashJumper also receives onResume and onPause, so the jump waits
 * until both the ad is done and the activity is in the foreground. The landing-page listener can
 * jump straight to the main screen through the same SplashJumper.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.bll.helper.LoginFlowHelper;
import com.jaltelio.QDReader.component.bll.manager.DeeplinkManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.cache.ImageCache;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.CountDownTimer2;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.extras.AdSdkInitializer;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.util.ScreenImageUtil;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.pi.CustomLandingPageListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.tg.splash.TGSplashAD;
import com.qq.e.tg.splash.TGSplashAdListener;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.App;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SplashADActivity extends BaseActivity implements ActivityMarker, TGSplashAdListener {
    private static final int AD_LOGO_HEIGHT = 14;
    private static final int AD_LOGO_WIDTH = 46;
    private ViewGroup adContainer;
    /**
     * Set only when the fallback ad is shown with the custom skip countdown; onDestroy cancels it
     * so a late onFinish cannot request a jump.
     */
    CountDownTimer2 timer;

    private Button mSkipButton;
    private View mLayoutLogo;
    private View mLayoutRoot;

    public static final String SPLASH_IMAGE_URL = "SPLASH_IMAGE_URL";
    public static final String IS_SPLASH_LOGO_DARK = "IS_SPLASH_LOGO_DARK";

    /**
     * Shared by the lifecycle callbacks, both ad listeners and LandingPageListener, so its
     * ready/jumped flags are the single gate on leaving this screen.
     */
    private final SplashJumper mWhereToGo;

    public SplashADActivity() {
        AppMethodBeat.i(23523);
        mWhereToGo = new SplashJumper();
        AppMethodBeat.o(23523);
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean retainSystemUiFlag() {
        return true;
    }

    /**
     * Public entry that forwards to the private onWindowInsets, so code outside this class can
     * trigger the skip-button margin fix.
     */
    public WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        return onWindowInsets(v, insets);
    }

    @Override
    protected boolean needFitsSystemWindows() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23608);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_ad_layout);
        adContainer = findViewById(R.id.adContainer);
        mLayoutRoot = findViewById(R.id.layoutRoot);
        mLayoutLogo = findViewById(R.id.layoutLogo);
        mSkipButton = findViewById(R.id.splash_skip_button);
        Intent intent = getIntent();
        // A non-empty SPLASH_IMAGE_URL extra makes a static splash image show under the ad. The
        // logo drawable follows IS_SPLASH_LOGO_DARK, which defaults to true when the extra is
        // absent.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(SPLASH_IMAGE_URL))) {
            String url = intent.getStringExtra(SPLASH_IMAGE_URL);
            boolean isSplashLogoDark = intent.getBooleanExtra(IS_SPLASH_LOGO_DARK, true);

            ImageView ivSplashLogo = findViewById(R.id.ivSplashLogo);
            ivSplashLogo.setImageResource(isSplashLogoDark ? R.drawable.aji : R.drawable.ajh);

            ImageView ivSplash = findViewById(R.id.ivSplash);
            ivSplash.setVisibility(View.VISIBLE);
            // A bitmap already in ImageCache is used once and then evicted; without a cached copy
            // the loader fetches the URL into the view.
            Bitmap bitmap = ImageCache.getBitmap(url);
            if (bitmap != null) {
                ivSplash.setImageBitmap(bitmap);
                ImageCache.remove(url);
            } else {
                YWImageLoader.loadImage(ivSplash, url);
            }
        }

        // On Android P and later the margin fix runs each time the decor view receives insets,
        // when the notch size is known; older versions apply it once right away.
        if (NotchHelper.isAndroidP()) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new SplashADInsetsListener(this));
        } else {
            fitWindowInsets();
        }

        GlobalSetting.setCustomLandingPageListener(new LandingPageListener(this));
        String splashPosId;
        // The splash position id is blanked only in a test environment with the
        // DISABLE_GDT_SPLASH_AD preference set.
        if (DeviceProfile.isTestEnv() && PreferenceUtils.getBoolean(this, "DISABLE_GDT_SPLASH_AD", false)) {
            splashPosId = "";
        } else {
            splashPosId = "4030488376820018";
        }

        TGSplashAD splashAD = new TGSplashAD(this, mSkipButton, "YOUR_GDT_APP_ID", splashPosId, this, 0);

        if (ScreenImageUtil.getRealScreenSize(this) == null) {
            new Point(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
        }
        View logoView = LayoutInflater.from(this).inflate(R.layout.view_splash_logo, null);
        splashAD.setFloatView(logoView);

        String wxAppId = QDAppConfigHelper.getExternalAppConfig("WX").getAppId();
        String qqAppId = QDAppConfigHelper.getExternalAppConfig("QQ").getAppId();
        String openId = PreferenceUtils.getString(this, "THIRD_PARTY_LOGIN_OPEN_ID", "");
        LoadAdParams loadAdParams = new LoadAdParams();
        Map<String, Object> extraParams = new HashMap<>();
        // "nord" is 0 when the SettingAllowAdv preference is true (its default) and 1 when the
        // user turned it off.
        extraParams.put("nord", PreferenceUtils.getBoolean(getBaseContext(), "SettingAllowAdv", true) ? 0 : 1);
        loadAdParams.setPassThroughInfo(extraParams);
        // 最近一次登录方式：2 为 QQ，3 为微信
        switch (LoginFlowHelper.getLatestLoginType()) {
            case 2:
                loadAdParams.setLoginType(LoginType.QQ);
                loadAdParams.setLoginOpenid(openId);
                loadAdParams.setLoginAppId(qqAppId);
                break;
            case 3:
                loadAdParams.setLoginType(LoginType.WeiXin);
                loadAdParams.setLoginOpenid(openId);
                loadAdParams.setLoginAppId(wxAppId);
                break;
        }
        splashAD.setLoadAdParams(loadAdParams);
        // Loading and showing happen in one call; the outcome returns through this activity's
        // TGSplashAdListener methods (onADPresent, onNoAD, onADDismissed and the rest).
        splashAD.fetchAndShowIn(adContainer);

        AutoTracker.report(new AutoTrackerItem.Builder()
                .setPn("OKR_SplashAd")
                .setCol("showSplashAd")
                .setEx2("gdt")
                .buildCol());

        configLayoutData(new int[]{R.id.splash_skip_button}, new SingleTrackerItem());
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23608);
    }

    /**
     * Pushes the skip button below a notch: top margin becomes 13dp plus the notch's top inset and
     * right margin 13dp. For example, at density 3 with an 80px notch the top margin is 39 + 80 =
     * 119px. Devices without a notch, or with null insets, keep the layout's margins.
     */
    private void fitWindowInsets() {
        AppMethodBeat.i(23651);
        if (NotchHelper.hasNotch(this)) {
            Rect notchInsets = NotchHelper.getNotchInsets(this);
            if (notchInsets != null) {
                int top = notchInsets.top;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSkipButton.getLayoutParams();
                params.setMargins(0, DensityUtil.dpToPx(13.0f) + top, DensityUtil.dpToPx(13.0f), 0);
            }
        }
        AppMethodBeat.o(23651);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(23617);
        super.onResume();
        // Full-screen mode is set again on every resume, because returning from another screen can
        // bring the system bars back.
        SystemUiUtil.setFullScreen(getWindow().getDecorView(), true);
        // Counts as one of the two requestJump calls SplashJumper needs, so the jump can happen
        // only while this screen is in the foreground.
        this.mWhereToGo.resume();
        AppMethodBeat.o(23617);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(23624);
        super.onPause();
        // Clears SplashJumper's ready flag, so an ad ending while the screen is hidden defers the
        // jump until the next resume.
        this.mWhereToGo.pause();
        AppMethodBeat.o(23624);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23633);
        super.onDestroy();
        // Clearing the container detaches whichever ad view is still attached when the activity is
        // destroyed.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }

        if (null != timer) {
            timer.cancel();
        }
        AppMethodBeat.o(23633);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(23661);
        // Back and Home are consumed before reaching super, so the user cannot leave the splash by
        // key; only the ad flow or the skip button moves on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            AppMethodBeat.o(23661);
            return true;
        }
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(23661);
        return onKeyDown;
    }

    /**
     * 广告关闭后的回调
     */
    @Override
    public void onADDismissed() {
        AppMethodBeat.i(23665);
        Logger.d(tag, "on AD dismissed");
        // In a normal run onResume has already set ready, so this second call performs the jump.
        mWhereToGo.requestJump();
        AppMethodBeat.o(23665);
    }

    /**
     * 广告加载失败后的回调
     */
    @Override
    public void onNoAD(AdError error) {
        AppMethodBeat.i(23675);
        Logger.d(tag, "code:" + error.getErrorCode() + " message:" + error.getErrorMsg());
        // With no first ad, control moves to the fallback request, whose callbacks take over the
        // job of calling requestJump.
        loadTTSplashAd();
        GDTHelper.showAdPage(this, "4030488376820018");
        AppMethodBeat.o(23675);
    }

    /**
     * 广告出现后的回调
     */
    @Override
    public void onADPresent() {
        AppMethodBeat.i(23681);
        Logger.d(tag, "on ad present");
        GDTHelper.showAdPage(this, "4030488376820018");
        mSkipButton.setVisibility(View.VISIBLE);
        mLayoutRoot.setBackground(null);
        // Records when this ad was last shown as a millisecond timestamp string in QDConfig.
        QDConfig.getInstance().SetSetting("SettingSplashLastGDTShowedTime", String.valueOf(System.currentTimeMillis()));
        // Counts the display as a success; submitErrorTracker reports the same event with the
        // failure flag.
        reportTracker(true);

        AutoTracker.report(new AutoTrackerItem.Builder()
                .setPn("OKR_SplashAd")
                .setCol("onAdShow")
                .setEx2("gdt")
                .buildCol());
        AppMethodBeat.o(23681);
    }

    /**
     * 广告点击后的回调
     */

    @Override
    public void onADClicked() {

    }

    /**
     * 倒计时回调，用剩余时间刷新跳过按钮上的秒数。
     *
     * @param millisUntilFinished 剩余的时间（毫秒）
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        AppMethodBeat.i(23693);
        if (mSkipButton != null) {
            // Rounds the remaining time up to whole seconds, so 4300 ms shows 5 and 1000 ms shows
            // 1; the button text is the R.string.cgi label, a newline, then for example "5S".
            long seconds = Math.round(Math.ceil(millisUntilFinished / 1000f));
            String skipStr = mSkipButton.getContext().getString(R.string.cgi) + "\n" + seconds + "S";
            mSkipButton.setText(skipStr);
        }
        AppMethodBeat.o(23693);
    }

    /**
     * 广告曝光
     */
    @Override
    public void onADExposure() {
        AppMethodBeat.i(23707);
        Logger.d(tag, "on ad exposure");

        AutoTracker.reportExpose(new AutoTrackerItem.Builder()
                .setPn(getTag())
                .setEx1(String.valueOf(41))
                .setEx2("4030488376820018")
                .buildCol());
        AutoTracker.report(new AutoTrackerItem.Builder()
                .setPn("OKR_SplashAd")
                .setCol("onADExpose")
                .setEx2("gdt")
                .buildCol());
        AppMethodBeat.o(23707);
    }

    @Override
    public void onADSkip() {

    }

    @Override
    public void onADFetch() {

    }

    /**
     * Fallback when the first SDK has no ad. It requests a splash sized to the screen minus a 90dp
     * strip at the bottom. For example, if pxToDp gives 360 x 780 the accepted size is 360 x 690
     * dp, matching the 90dp bottom margin set on adContainer once the view arrives.
     */
    private void loadTTSplashAd() {
        AppMethodBeat.i(23713);
        final AdSlot ttSplashAdSlot = new AdSlot.Builder()
                .setCodeId("887584421")
                .setDownloadType(1)
                .setExpressViewAcceptedSize(
                        DensityUtil.pxToDp(ScreenUtil.getScreenWidth()),
                        DensityUtil.pxToDp(ScreenUtil.getScreenHeight()) - 90
                ).build();

        // Uses the application object rather than this activity as the context for the ad loader.
        TTAdNative ttAdNative = AdSdkInitializer.getAdManager().createAdNative(App.getInstance());
        ttAdNative.loadSplashAd(ttSplashAdSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                AppMethodBeat.i(19965);
                // Load failures still request a jump, so a missing fallback ad never leaves the
                // user stuck on the splash.
                mWhereToGo.requestJump();
                submitErrorTracker(code, message);
                AppMethodBeat.o(19965);
            }

            @Override
            public void onTimeout() {
                AppMethodBeat.i(19975);
                mWhereToGo.requestJump();
                // -10000 is the code this class reports for a timeout, since the callback supplies
                // none.
                submitErrorTracker(-10000, "请求超时");
                AppMethodBeat.o(19975);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                AppMethodBeat.i(20003);
                if (ttSplashAd == null) {
                    mWhereToGo.requestJump();
                    AppMethodBeat.o(20003);
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                // The view is attached only if the activity is still alive; otherwise the flow
                // moves on without showing it.
                if (view != null && adContainer != null && !isFinishing()) {
                    adContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    adContainer.addView(view);
                    // The cast requires adContainer's parent layout to use MarginLayoutParams.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtil.dpToPx(90.0f);

                    //关闭SDK倒计时，改用自定义的跳过按钮和倒计时
                    useCustomCountdownButton(ttSplashAd);
                } else {
                    mWhereToGo.requestJump();
                }

                // The interaction listener is set even when the view was not attached; only
                // onAdShow does any work, reporting an exposure tagged "retry".
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AppMethodBeat.i(22180);
                        AutoTracker.report(new AutoTrackerItem.Builder()
                                .setPn("OKR_SplashAd")
                                .setCol("onADExpose")
                                .setEx2("gdt")
                                .setEx4("retry")
                                .buildCol());

                        AppMethodBeat.o(22180);
                    }

                    @Override
                    public void onAdSkip() {
                    }

                    @Override
                    public void onAdTimeOver() {
                    }
                });

                AppMethodBeat.o(20003);
            }
        });
        AppMethodBeat.o(23713);
    }

    /**
     * Replaces the SDK's own countdown. The logo strip and skip button become visible, and a 5000
     * ms timer ticking every 1000 ms feeds onADTick for the button text, then requests the jump
     * when it finishes.
     */
    private void useCustomCountdownButton(TTSplashAd ad) {
        AppMethodBeat.i(23744);
        ad.setNotAllowSdkCountdown();
        mLayoutLogo.setVisibility(View.VISIBLE);
        mSkipButton.setVisibility(View.VISIBLE);
        // Skipping calls requestJump like every other exit, so it takes effect only after
        // SplashJumper's ready flag is set.
        mSkipButton.setOnClickListener(v -> onSkipClicked(v));

        timer = new CountDownTimer2(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppMethodBeat.i(23000);
                onADTick(millisUntilFinished);
                AppMethodBeat.o(23000);
            }

            @Override
            public void onFinish() {
                AppMethodBeat.i(23007);
                mWhereToGo.requestJump();
                AppMethodBeat.o(23007);
            }
        };
        timer.start();
        AppMethodBeat.o(23744);
    }

    /**
     * Sends an exposure event whose pdid is "1" for a shown ad and "0" for a failed load.
     */
    private void reportTracker(boolean success) {
        AppMethodBeat.i(23759);
        // 展示量上报
        AutoTracker.reportExpose(new AutoTrackerItem.Builder()
                .setPn(getTag())
                .setPdt("15")
                .setPdid(success ? "1" : "0")
                .setCol("gdt")
                .setEx1(String.valueOf(41))
                .setEx2("4030488376820018")
                .buildCol());
        AppMethodBeat.o(23759);
    }

    private void onSkipClicked(View v) {
        AppMethodBeat.i(23763);
        mWhereToGo.requestJump();
        AppClickTracker.trackViewClick(v);
        AppMethodBeat.o(23763);
    }

    /**
     * Reports a fallback load failure three ways: a monitor upload with code and message, a failed
     * exposure, and an "onError" event carrying the code as did.
     */
    private void submitErrorTracker(int i, String message) {
        AppMethodBeat.i(23729);
        Map<String, String> param = new HashMap<>();
        param.put("code", String.valueOf(i));
        param.put("message", message);
        MonitorUtil.upload("GDT_START_SCREEN_EXCEPTION", param);

        reportTracker(false);

        AutoTracker.report(new AutoTrackerItem.Builder()
                .setPn("OKR_SplashAd")
                .setCol("onError")
                .setEx2("gdt")
                .setDt("1101")
                .setDid(String.valueOf(i))
                .setEx1(message)
                .setEx4("retry")
                .buildCol());
        AppMethodBeat.o(23729);
    }

    /**
     * Returns the insets unchanged; it only reapplies the skip button margins as a side effect.
     */
    private WindowInsetsCompat onWindowInsets(View v, WindowInsetsCompat insets) {
        AppMethodBeat.i(23769);
        fitWindowInsets();
        AppMethodBeat.o(23769);
        return insets;
    }

    /**
     * Static class holding the activity through a WeakReference, so the listener registered in
     * GlobalSetting does not keep a destroyed activity alive.
     */
    static class LandingPageListener implements CustomLandingPageListener {

        private final WeakReference<SplashADActivity> activityRef;

        public LandingPageListener(SplashADActivity activity) {
            AppMethodBeat.i(21613);
            activityRef = new WeakReference<>(activity);
            AppMethodBeat.o(21613);
        }

        @Override
        public boolean jumpToCustomLandingPage(Context context, String url, String reportParams) {
            AppMethodBeat.i(21629);
            SplashADActivity theActivity = activityRef.get();
            if (theActivity != null) {
                PreferenceUtils.setString(theActivity, "SettingDeeplinkActionUrl", "");
                theActivity.mWhereToGo.jumpToMain();
                AutoTracker.reportExpose(new AutoTrackerItem.Builder()
                        .setPn(theActivity.tag)
                        .setDt("5")
                        .setDid(url)
                        .setBtn("imgAD")
                        .setEx1(String.valueOf(41))
                        .setEx2("4030488376820018")
                        .buildClick());
            }
            AppMethodBeat.o(21629);
            return false;
        }
    }

    /**
     * Two-flag gate for leaving the splash. ready flips to true on the first requestJump and jumps
     * on the second, and pause resets it. Example: onResume sets ready, then onADDismissed jumps.
     * If the user is away when the ad ends, pause clears ready, dismissal sets it, and the next
     * onResume jumps.
     */
    class SplashJumper {
        private boolean ready;
        private boolean jumped;

        void pause() {
            ready = false;
        }

        void resume() {
            AppMethodBeat.i(17047);
            requestJump();
            AppMethodBeat.o(17047);
        }

        void requestJump() {
            AppMethodBeat.i(17055);
            if (ready) {
                jumpToMain();
            } else {
                ready = true;
            }
            AppMethodBeat.o(17055);
        }

        /**
         * jumped makes the hand-off to the main screen run at most once, even when the timer, skip
         * button and dismiss callback all fire.
         */
        void jumpToMain() {
            AppMethodBeat.i(17062);
            if (!jumped) {
                DeeplinkManager.INSTANCE.toMain(SplashADActivity.this);
                // Zero animation resources cancel the transition animation for this switch.
                overridePendingTransition(0, 0);
                jumped = true;
            }
            AppMethodBeat.o(17062);
        }
    }
}
