/*
 * Base activity for the app's screens: it builds the window (optional toolbar, status bar
 * colouring, black-and-white filter, theme overlay) and ties shared services to the lifecycle.
 * onCreate sets window flags before super.onCreate, then registers broadcast receivers and sets up
 * the overlay, and onDestroy undoes all of it in one place. setContentView routes every layout
 * through one path that can wrap it in a toolbar and add the global message bar. New-user
 * recommendations run through getDialogData, whose callback picks a centred dialog, a surprise box
 * or a sliding card by showType. Navigation helpers send app-scheme URLs to the in-app action
 * handler and other URLs to the browser screen or the system.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.QDAppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalreto.Qt;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.QDUIStatusBarView;
import com.jaltelio.QDReader.QDApplication;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.activityoptions.ActivityStack;
import com.jaltelio.QDReader.audiobook.core.AudioServiceManager;
import com.jaltelio.QDReader.audiobook.constant.PlaybackActions;
import com.jaltelio.QDReader.autotracker.AutoTrackConfigurable;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.TrackingWindowCallback;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.utils.ViewNameUtil;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.bll.helper.QDTeenagerHelper;
import com.jaltelio.QDReader.bll.manager.AudioCacheManager;
import com.jaltelio.QDReader.bll.manager.QDTeenagerManager;
import com.jaltelio.QDReader.component.app.theme.FadeOverlayAnimator;
import com.jaltelio.QDReader.component.app.theme.OverlayThemeHelper;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.app.theme.ThemeSwitchOverlay;
import com.jaltelio.QDReader.component.bll.manager.DeeplinkManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.manager.CheckInManager;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.ClipboardUtils;
import com.jaltelio.QDReader.component.util.IntentExtrasUtils;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.CommonExtensionsKt;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.InputMethodUtils;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ResourceReleaseUtil;
import com.jaltelio.QDReader.core.util.RomUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.widget.abslistview.QDGridView;
import com.jaltelio.QDReader.framework.widget.abslistview.QDListView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.receiver.NetworkStateChangeReceiver;
import com.jaltelio.QDReader.repository.entity.BookInfoItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.checkin.AutoCheckInResponse;
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem;
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader;
import com.jaltelio.QDReader.swipeback.core.SwipeBackLayout;
import com.jaltelio.QDReader.ui.activity.newuser.ReadingPreferSheetActivity;
import com.jaltelio.QDReader.ui.activity.newuser.UserGiftActivity;
import com.jaltelio.QDReader.ui.dialog.newuser.BaseRecommandBookDialog;
import com.jaltelio.QDReader.ui.dialog.newuser.NewUserRecommendDialog;
import com.jaltelio.QDReader.ui.dialog.newuser.NewUserRecommendDialog2;
import com.jaltelio.QDReader.ui.dialog.newuser.QDNewUserLandingManager;
import com.jaltelio.QDReader.ui.dialog.newuser.QDNewUserRecommendDispatcher;
import com.jaltelio.QDReader.ui.modules.recharge.QDRechargeActivity;
import com.jaltelio.QDReader.ui.view.AudioFloatView;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.view.MsgGlobalClientView;
import com.jaltelio.QDReader.util.ActivityHelper;
import com.jaltelio.QDReader.util.ChatCoversCache;
import com.jaltelio.QDReader.util.LocaleHelper;
import com.jaltelio.QDReader.util.ScreenshotMonitor;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.DeviceUtil2;

import app.ui.dialog.TipDialogBuilder;
import app.skin.SkinManager;
import app.skin.SkinManager2;
import app.skin.SkinManager3;
import app.resources.ResourceHub;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Subclasses choose features by calling showToolbar, setStatusAlpha or
 * setIsAutoSetRequestedOrientation before the calls that read them, and by overriding hooks such
 * as registerNetworkChangeListener, needFitsSystemWindows or getStatusBarColor. It implements
 * AutoTrackConfigurable by forwarding to the tracker in mPointConfig.
 */
public class BaseActivity extends BaseSkinActivity implements AutoTrackConfigurable {

    protected static final int ANIMATION_TIME = 3000;
    /**
     * Action of the local broadcast that makes every live BaseActivity reapply the grayscale
     * filter; onCreate registers blackWhiteModeReceiver for it and onDestroy unregisters it.
     */
    public static final String BlackWhiteMode = "Black_White_Mode";
    protected static final String DEFAULT_EYE_PRO_ALPHA_VALUE = "5";
    protected static final String DEFAULT_EYE_PRO_BLUE_VALUE = "30";
    public static final int PERMISSION_REQUEST_CODE = 4;
    /**
     * Boolean intent extra; when it is true, checkLandingBox returns before it touches the landing
     * flags or tries any dialog.
     */
    public static final String SKIP_LANDING_JUDGE = "skip_landing_judge";
    private static final int THEME_TRANSFORM_ANIMATION_DURATION = 1150;
    protected static boolean mIsInDiscuss = false;
    protected String mClassName = getClass().getName();
    private Animation alphaIn;
    private Animation alphaOut;
    private ActivityHandler baseHandler;
    /**
     * The surprise-box dialog, created on first use by showSurpriseBoxDialog and reused for later
     * data. landingFirstReader holds the reader it currently shows, which the switch action reads.
     */
    private BaseRecommandBookDialog landingFirstDialog;
    private NewUserDialogReader landingFirstReader;
    /**
     * Package-visible. showBottomSlideBoard inflates it once and adds it to the decor view, and it
     * is never removed, so once it is non-null no second continue-reading pop appears in this
     * activity.
     */
    View layoutLandingPop;
    /**
     * Inflated and attached to the decor view on the first showSlideBoard call, then reused. Views
     * are bound again and listeners set again on each call.
     */
    private View layoutSlidePop;
    private Animation leftInAnimation;
    public ErrorLoadingView loadingView;
    protected AudioFloatView mAudioFloatView;
    protected AppCompatTextView mCenterSubTitleTv;
    protected LinearLayout mCenterTitleLayout;
    protected AppCompatTextView mCenterTitleTV;
    private AppCompatDelegate mDelegate;
    /**
     * Created on demand by getDialogManager; onDestroy clears it only if it exists.
     */
    private QDDialogManager mDialogManager;
    private boolean mIsRejectPermission;
    private MsgGlobalClientView mMsgGlobalClientView;
    protected OverlayThemeHelper mOverlayThemeHelper;
    /**
     * Set only by wrapWindowCallbackForAutoPoint when tracking is enabled, otherwise it stays
     * null. onStart, onStop and onDestroy cast it to TrackingWindowCallback, so the tracker
     * created there must be of that type.
     */
    private AutoTrackConfigurable mPointConfig;
    protected AppCompatImageView mRightImageView;
    protected AppCompatTextView mRightTextView;
    protected Toolbar mToolbar;
    private NetworkStateChangeReceiver networkChangeReceiver;
    /**
     * The centred recommendation dialog (show types 0, 1 and 5), created once by
     * showRecommandDialog. quitBookReader holds the reader it currently shows, which its switch
     * action reads.
     */
    BaseRecommandBookDialog quitBookRecommendDialog;
    private NewUserDialogReader quitBookReader;
    private Animation rightOutAnimation;
    public String tag = getClass().getSimpleName();
    /**
     * Read by setContentView(View) and onSkinChange. It must be set through showToolbar(true)
     * before setContentView, or the toolbar frame is never inflated.
     */
    private boolean isShowToolbar = false;
    /**
     * Together with isTransparent it picks one of four status-bar treatments in drawStatusBar and
     * setStatusColorOrTranslucent. Changing it alone redraws nothing until the next drawStatusBar
     * call.
     */
    private boolean isStatusAlpha = false;
    protected boolean isTransparent = false;
    /**
     * Read once in onCreate, before super.onCreate, to lock the screen to portrait. A subclass
     * must clear it before that point for the change to take effect.
     */
    private boolean isAutoSetRequestedOrientation = true;
    /**
     * autoStatusDarkMode uses isInstance against these classes, so subclasses of a listed class
     * are also left out of the automatic icon colour.
     */
    private Class[] mIgnoreStatusControlActivities = new Class[]{QDReaderActivity.class, QDReaderLiteActivity.class,
            QDRoleImageGalleryActivity.class, QDUIGalleryActivity.class, CircleHomePageActivity.class};
    private boolean isFirstResume = true;
    /**
     * Completion runnable that the dialog manager handed to the prefer-sheet entry in
     * startPreferSheet. onActivityResult runs it once when the sheet returns and then clears it,
     * which lets the queue move on.
     */
    private Runnable preferDismissRunnable = null;
    private ThemeSwitchOverlay mNightDaySwitchHelper = null;
    /**
     * Held in a final field so that initToolbar can remove this same instance before adding it
     * again. A new lambda on each call would not match the removal, and the layout listeners would
     * pile up.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener titleLayoutListener = () -> onTitleLayoutChanged();
    /**
     * Local broadcast receiver. A play-state change refreshes or creates the floating audio
     * widget, but only while the audio service exists; errors are printed and swallowed so a
     * failing widget cannot break the broadcast.
     */
    private final BroadcastReceiver audioPlayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(18715);
            try {
                String action = intent.getAction();
                if (PlaybackActions.ACTION_PLAYSTATE_CHANGED.equals(action) && AudioServiceManager.service != null) {
                    BaseActivity baseActivity = BaseActivity.this;
                    baseActivity.showAudioFloatView(baseActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(18715);
        }
    };
    /**
     * Receiver for the system locale broadcast. On API 24 and above it stores the new default
     * LocaleList and reapplies the locale to this activity; on older versions it does nothing.
     */
    private BroadcastReceiver localeChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(21537);
            if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleHelper.saveSystemLocale(LocaleList.getDefault());
                LocaleHelper.applyLocale(BaseActivity.this);
            }
            AppMethodBeat.o(21537);
        }
    };
    /**
     * On the teenager-mode-closed broadcast it calls the checkTeenagerMode hook (empty here, for
     * subclasses to override) and then hides the teenager error state on loadingView. Any
     * exception is printed and swallowed.
     */
    private BroadcastReceiver teenagerModeCloseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(20687);
            try {
                if ("ACTION_TEENAGER_MODE_CLOSE".equalsIgnoreCase(intent.getAction())) {
                    BaseActivity.this.checkTeenagerMode();
                    BaseActivity.this.loadingView.hideTeenagerError();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(20687);
        }
    };
    /**
     * Applies the grayscale filter with an immediate invalidate when the local black-and-white
     * broadcast arrives; blackMode itself still checks the config flag and supportWhiteBlack.
     */
    private BroadcastReceiver blackWhiteModeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(19739);
            try {
                if (BaseActivity.BlackWhiteMode.equalsIgnoreCase(intent.getAction())) {
                    BaseActivity.this.blackMode(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(19739);
        }
    };
    /**
     * Guard for openUserGiftActivity. It is set before any other check, so each activity instance
     * tries at most once even when a later check blocks the gift screen.
     */
    private boolean hasShowGift = false;
    /**
     * Turns true only when the slide card's fade-in ends, and false in dismissPop.
     * dispatchTouchEvent counts drag distance only while it is true.
     */
    private boolean layoutSlidePopShowing = false;
    /**
     * Vertical drag in raw pixels summed by dispatchTouchEvent; past 500 the card fades out. lastY
     * is the Y of the first event counted after the card appeared, and 0 means not yet captured.
     */
    private int touchDelta = 0;
    private float lastY = 0.0f;

    public BaseActivity() {
        AppMethodBeat.i(20916);
        AppMethodBeat.o(20916);
    }

    /**
     * Runs on every onResume. Night mode 0 asks for dark status-bar icons and any other mode for
     * light ones. Transparent activities and the ignored classes keep whatever their own code set.
     */
    private void autoStatusDarkMode() {
        AppMethodBeat.i(22031);
        if (this.isTransparent) {
            AppMethodBeat.o(22031);
            return;
        }
        for (Class cls : this.mIgnoreStatusControlActivities) {
            if (cls.isInstance(this)) {
                AppMethodBeat.o(22031);
                return;
            }
        }
        if (QDThemeManager.getNightMode() == 0) {
            StatusBarUtil.setStatusBarDarkMode(this, true);
        } else {
            StatusBarUtil.setStatusBarDarkMode(this, false);
        }
        AppMethodBeat.o(22031);
    }

    /**
     * Registered as QDTeenagerManager's config callback by checkLandingBox, so it runs once the
     * teenager config is available and queues the enter dialog only while the landing group is
     * still enabled.
     */
    private void checkTeenagerEnterDialog() {
        AppMethodBeat.i(22755);
        if (ABTestSwitches.isLandingGroupEnabled) {
            showTeenEnterDialog();
        }
        AppMethodBeat.o(22755);
    }

    /**
     * Main and prefer-sheet screens only switch the landing group on. Matching is by simple class
     * name, so their subclasses do not match. On any later activity, the first to arrive sets
     * readOnly before it tries landing dialog type 2 with pdId 0, so only that one makes the
     * attempt. When the attempt is not started, and on every later activity, the teenager
     * enter-dialog callback is registered instead.
     */
    private void checkLandingBox() {
        AppMethodBeat.i(21033);
        if (IntentExtrasUtils.getBooleanExtra(getIntent(), SKIP_LANDING_JUDGE, false)) {
            AppMethodBeat.o(21033);
            return;
        }
        boolean showLanding = false;
        if (getClass().getSimpleName().equals(MainGroupActivity.class.getSimpleName()) || getClass().getSimpleName().equals(ReadingPreferSheetActivity.class.getSimpleName())) {
            ABTestSwitches.isLandingGroupEnabled = true;
        } else if (ABTestSwitches.isLandingGroupEnabled) {
            if (!ABTestSwitches.readOnly) {
                ABTestSwitches.readOnly = true;
                showLanding = showLandingFirstDialog(dialog -> {
                }, 2, 0, 0);
            }
            if (!showLanding && ABTestSwitches.readOnly) {
                QDTeenagerManager.INSTANCE.setConfigCallback(() -> checkTeenagerEnterDialog());
            }
        }
        AppMethodBeat.o(21033);
    }

    /**
     * Queues the reading-preference sheet on any activity other than the main group when the
     * new-user process is enabled and ReadingPreferSheetActivity.shouldShowPrefer is set. Every
     * path pairs AppMethodBeat.o with the entry call.
     */
    private void checkLandingPrefer() {
        AppMethodBeat.i(21040);
        if (getClass().getSimpleName().equals(MainGroupActivity.class.getSimpleName())) {
            AppMethodBeat.o(21040);
        } else if (QDAppConfigHelper.enableNewUserProcess() && ReadingPreferSheetActivity.shouldShowPrefer) {
            startPreferSheet();
            AppMethodBeat.o(21040);
        } else {
            AppMethodBeat.o(21040);
        }
    }

    /**
     * Called on each onResume. throttleFirst keeps only the first auth event in any one-second
     * window, so a burst of failed requests raises one expiry prompt, and bindToLifecycle ends the
     * subscription with the activity lifecycle.
     */
    @SuppressLint({"CheckResult"})
    private void checkLoginBy401() {
        AppMethodBeat.i(21592);
        QDApplication.getAuthEvents().throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(code -> handleLoginExpired(code));
        AppMethodBeat.o(21592);
    }

    /**
     * Stores the LoginFailed flag first, so that isLogin(true) can show the failure toast later.
     * It stops when the user logged out on purpose, or when the top activity's name contains the
     * login screen's name. A still-logged-in user is put back into common mode with the stored
     * teenager flag, parsed from the "0" default when unset; otherwise the login screen opens.
     */
    private void handleLoginExpired(Integer code) throws Exception {
        AppMethodBeat.i(22739);
        QDConfig.getInstance().SetSetting("SettingLoginFailed", "LoginFailed");
        if (!"LogoutByUser".equals(QDConfig.getInstance().GetSetting("SettingLogoutByUser", ""))) {
            String topActivityName = ActivityHelper.getTopActivityName(getApplicationContext());
            if (topActivityName != null && !topActivityName.contains(QDLoginActivity.class.getSimpleName())) {
                QDToast.show(this, R.string.c0b, 0);
                if (isLogin()) {
                    QDTeenagerHelper.enterCommonMode(this, Integer.parseInt(QDConfig.getInstance().GetSetting("SettingTeenagerModeOpen", "0")));
                } else {
                    login();
                }
            }
        }
        AppMethodBeat.o(22739);
    }

    /**
     * Hides the slide pop and clears the showing flag. It does nothing if the pop was never
     * inflated. initAnimations guarantees that alphaOut exists. The touch counters are reset from
     * the fade-out's end callback and by the close button.
     */
    private void dismissPop(boolean withAnimation) {
        AppMethodBeat.i(22621);
        if (this.layoutSlidePop == null) {
            AppMethodBeat.o(22621);
            return;
        }
        initAnimations();
        if (this.layoutSlidePopShowing && withAnimation) {
            this.layoutSlidePop.startAnimation(this.alphaOut);
            this.alphaOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AppMethodBeat.i(17934);
                    BaseActivity.this.lastY = 0.0f;
                    BaseActivity.this.touchDelta = 0;
                    AppMethodBeat.o(17934);
                }
            });
        }
        this.layoutSlidePop.setVisibility(View.GONE);
        this.layoutSlidePopShowing = false;
        AppMethodBeat.o(22621);
    }

    /**
     * Does nothing when setStatusBarPrimaryColor returns false. Otherwise: opaque with alpha uses
     * getStatusBarColor directly, opaque without alpha goes through setStatusColor, transparent
     * with alpha clears the bar fully, and transparent without alpha uses setStatusTranslucent.
     */
    private void drawStatusBar() {
        AppMethodBeat.i(21396);
        if (!setStatusBarPrimaryColor()) {
            AppMethodBeat.o(21396);
        } else if (!this.isTransparent) {
            if (this.isStatusAlpha) {
                StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
            } else {
                setStatusColor();
            }
            AppMethodBeat.o(21396);
        } else {
            if (this.isStatusAlpha) {
                StatusBarUtil.setTransparentStatusBar(this);
            } else {
                setStatusTranslucent();
            }
            AppMethodBeat.o(21396);
        }
    }

    /**
     * Reads the primary clip once. Share-code parsing is skipped for ActivityMarker and
     * GuidanceActivity screens, and its exceptions are reported to MonitorUtil instead of thrown.
     * The deeplink check runs on every screen with the same clip, which may be null.
     */
    private void checkClipboardCommand() {
        AppMethodBeat.i(22700);
        ClipData clipData = ClipboardUtils.getPrimaryClip(this);
        if (!(this instanceof ActivityMarker) && !(this instanceof GuidanceActivity)) {
            try {
                handleClipCommand(clipData);
            } catch (Exception e) {
                e.printStackTrace();
                MonitorUtil.upload("handle_clip_command_exception", e);
            }
        }
        DeeplinkManager.INSTANCE.checkShareData(this, clipData);
        AppMethodBeat.o(22700);
    }

    private String getActivityStartSceneName() {
        AppMethodBeat.i(22629);
        String sceneName = this.tag + "_activityStart";
        AppMethodBeat.o(22629);
        return sceneName;
    }

    /**
     * The handler is made on first use and bound to the main looper, so delayed landing-pop
     * actions run on the UI thread. onDestroy drops its pending messages only if it was ever
     * created.
     */
    private ActivityHandler getHandler() {
        AppMethodBeat.i(22570);
        if (this.baseHandler == null) {
            this.baseHandler = new ActivityHandler(Looper.getMainLooper(), null);
        }
        ActivityHandler activityHandler = this.baseHandler;
        AppMethodBeat.o(22570);
        return activityHandler;
    }

    private void onTitleLayoutChanged() {
        AppMethodBeat.i(22753);
        centerTheTitleLayout();
        AppMethodBeat.o(22753);
    }

    /**
     * Returns early for an empty clip, missing text or description, empty text, or a clip labelled
     * "myclip"; only clips without that label are looked up as share codes.
     */
    private void handleClipCommand(ClipData clipData) {
        AppMethodBeat.i(22168);
        Logger.e("packll", "handleClipCommand ");
        if (clipData == null || clipData.getItemCount() <= 0 || clipData.getItemAt(0).getText() == null || clipData.getDescription() == null) {
            AppMethodBeat.o(22168);
            return;
        }
        String clipText = clipData.getItemAt(0).getText().toString();
        CharSequence label = clipData.getDescription().getLabel();
        if (TextUtils.isEmpty(clipText)) {
            AppMethodBeat.o(22168);
            return;
        }
        Logger.e("packll", "label = " + label);
        if (label != null && "myclip".equals(label.toString())) {
            AppMethodBeat.o(22168);
        } else {
            // the share code sits between the "!@<" and ">@!" markers
            String shareCode = "";
            // Example: for "xx!@<AB12>@!yy", start is 2, length becomes 5 and end is 9, so
            // shareCode is "AB12". If the closing marker does not come after the opening one, end
            // is not greater than length and shareCode stays empty, which ends the method.
            int start = clipText.indexOf("!@<");
            int end = clipText.indexOf(">@!");
            if (!(start == -1 || end == -1)) {
                int length = start + "!@<".length();
                shareCode = end > length ? clipText.substring(length, end) : shareCode;
            }
            if (TextUtils.isEmpty(shareCode) || clipText.equals(shareCode)) {
                AppMethodBeat.o(22168);
            } else {
                // The lookup is bound to the activity lifecycle and scheduled by RxTransformers.
                // Both success and error clear the clipboard, so the same code is not looked up
                // again on the next resume.
                RetrofitManager.getArgusApi2().getShareCodeInfo(shareCode).compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new QDBaseObserver() {

                    @Override
                    protected void onHandleSuccess(Object obj) {
                        AppMethodBeat.i(16924);
                        // The API delivers an Object that is cast to JSONObject here; a response
                        // of any other type would fail at this cast.
                        onHandleSuccess((JSONObject) obj);
                        AppMethodBeat.o(16924);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppMethodBeat.i(16917);
                        // Shows the error message through the application context, so the toast
                        // does not depend on this activity still being shown.
                        QDToast.show(ApplicationContext.getInstance().getApplicationContext(), throwable.getMessage(), 0);
                        DeviceUtil2.clearClipboard(BaseActivity.this);
                        AppMethodBeat.o(16917);
                    }

                    // Builds a tip dialog from the response: avatar URL, nickname plus a resource
                    // suffix as title, and ShareTitle as content. Missing fields become empty
                    // strings through optString, and its button opens ShareActivityUrl.
                    protected void onHandleSuccess(JSONObject jsonObject) {
                        AppMethodBeat.i(16910);
                        String shareActivityUrl = jsonObject.optString("ShareActivityUrl");
                        TipDialogBuilder tipDialogBuilder = new TipDialogBuilder(BaseActivity.this);
                        tipDialogBuilder.setIconUrl(jsonObject.optString("UserHeadImg", ""));
                        tipDialogBuilder.setTitle(jsonObject.optString("UserNickName", "") + BaseActivity.this.getString(R.string.c7e));
                        tipDialogBuilder.setContent(jsonObject.optString("ShareTitle", ""));
                        tipDialogBuilder.setButtonText(BaseActivity.this.getString(R.string.a0d));
                        tipDialogBuilder.setButtonListener(view -> onShareConfirmClicked(shareActivityUrl, view));
                        tipDialogBuilder.create().show();
                        // Records an exposure under column "kouling" with the target URL as the
                        // item id; the button handler below records the matching click.
                        AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn(BaseActivity.this.getTag()).setDt("5").setDid(shareActivityUrl).setCol("kouling").buildCol());
                        DeviceUtil2.clearClipboard(BaseActivity.this);
                        AppMethodBeat.o(16910);
                    }

                    private void onShareConfirmClicked(String url, View view) {
                        AppMethodBeat.i(16936);
                        // ActionUrlProcess receives the raw ShareActivityUrl. An empty value from
                        // optString still gets parsed into an empty Uri.
                        ActionUrlProcess.process(BaseActivity.this, Uri.parse(url));
                        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(BaseActivity.this.getTag()).setDt("5").setDid(url).setBtn("btnOk").setCol("kouling").buildClick());
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(16936);
                    }
                });
                AppMethodBeat.o(22168);
            }
        }
    }

    /**
     * Idempotent lazy set-up: each animation is built only once, so listeners attached later stay
     * on the same objects. alphaIn fades in over 1000 ms and alphaOut fades out over 2000 ms, both
     * linear. Every method that touches these fields calls this first.
     */
    private void initAnimations() {
        AppMethodBeat.i(22553);
        if (this.leftInAnimation == null) {
            this.leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.b1);
        }
        if (this.rightOutAnimation == null) {
            this.rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.ba);
        }
        if (this.alphaIn == null) {
            this.alphaIn = new AlphaAnimation(0.0f, 1.0f);
            this.alphaIn.setDuration(1000);
            this.alphaIn.setInterpolator(new LinearInterpolator());
        }
        if (this.alphaOut == null) {
            this.alphaOut = new AlphaAnimation(1.0f, 0.0f);
            this.alphaOut.setDuration(2000);
            this.alphaOut.setInterpolator(new LinearInterpolator());
        }
        AppMethodBeat.o(22553);
    }

    /**
     * Toolbar back arrow: finish runs the overridden close transition before the click is tracked.
     */
    private void onBackButtonClicked(View view) {
        AppMethodBeat.i(22748);
        finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(22748);
    }

    /**
     * Closing without animation never reaches alphaOut's end callback, so the drag counters are
     * reset here instead, ready for the next card.
     */
    private void onSlidePopCloseClicked(View view) {
        AppMethodBeat.i(22686);
        dismissPop(false);
        this.lastY = 0.0f;
        this.touchDelta = 0;
        AppClickTracker.trackView(view);
        AppMethodBeat.o(22686);
    }

    /**
     * Opens the card's book detail page. Extra field ex1 "4" matches showType 4, the show type
     * that getDialogData routes to showSlideBoard.
     */
    private void onSlidePopItemClicked(MustBookItem mustBookItem, long pdid, View view) {
        AppMethodBeat.i(22681);
        QDBookDetailActivity.start(this, mustBookItem.getBookId());
        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(getTag()).setBtn("cardView").setCol("new_user_recommend_dialog").setDt("1").setDid("" + mustBookItem.getBookId()).setPdid("" + pdid).setPdt("1").setEx1("4").setSpdid("1").setSpdt("15").buildClick());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(22681);
    }

    private void onTeenagerModeClicked() {
        AppMethodBeat.i(22690);
        QDTeenagerHelper.enterCommonMode(this, 1);
        AppMethodBeat.o(22690);
    }

    /**
     * Falls back to a resource string when the server sends no check-in message, and passes an
     * empty reward line when there is no reward text.
     */
    private void showCheckInResult(AutoCheckInResponse autoCheckInResponse) throws Exception {
        AppMethodBeat.i(22717);
        QDToast.showAtCenter(this, TextUtils.isEmpty(autoCheckInResponse.getCheckInMsg()) ? getString(R.string.axb) : autoCheckInResponse.getCheckInMsg(), !TextUtils.isEmpty(autoCheckInResponse.getRewardMsg()) ? autoCheckInResponse.getRewardMsg() : "", true);
        AppMethodBeat.o(22717);
    }

    /**
     * While the user swipes the page back, every QDUIStatusBarView and the system status-bar
     * background child of the decor view is shifted by the same horizontal offset, so the coloured
     * status bar moves with the page.
     */
    private void registerSwipeListener() {
        AppMethodBeat.i(22102);
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {

            @Override
            public void onScrollStateChanged(int state) {
            }

            @Override
            public void onEdgeTouched() {
            }

            @Override
            public void onScrollOverThreshold(float draggedBoundary, int position) {
            }

            @Override
            public void onScrolled(int offset, float percent) {
                AppMethodBeat.i(22246);
                ViewGroup viewGroup = (ViewGroup) BaseActivity.this.getWindow().getDecorView();
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    if (viewGroup.getChildAt(i) instanceof QDUIStatusBarView) {
                        viewGroup.getChildAt(i).setTranslationX(offset);
                    }
                    if (viewGroup.getChildAt(i).getId() == android.R.id.statusBarBackground) {
                        viewGroup.getChildAt(i).setTranslationX(offset);
                    }
                }
                AppMethodBeat.o(22246);
            }
        });
        AppMethodBeat.o(22102);
    }

    /**
     * Cancels the four shared animations; called from onDestroy so no end callback runs against a
     * destroyed activity.
     */
    private void releaseAnimation() {
        AppMethodBeat.i(22562);
        Animation animation = this.leftInAnimation;
        if (animation != null) {
            animation.cancel();
        }
        Animation animation2 = this.rightOutAnimation;
        if (animation2 != null) {
            animation2.cancel();
        }
        Animation animation3 = this.alphaOut;
        if (animation3 != null) {
            animation3.cancel();
        }
        Animation animation4 = this.alphaIn;
        if (animation4 != null) {
            animation4.cancel();
        }
        AppMethodBeat.o(22562);
    }

    /**
     * Shows, or refreshes, the surprise-box dialog. When reader or its list is null, it calls
     * onDismissListener at once, so that listener must not be null on this path. The dialog is
     * created once per activity and then reused. Its event listener is attached only at creation,
     * so the captured dialogType, pdId, pdSubId, showType and listener in the callbacks below
     * always come from the first call; the switch action reads the latest reader.
     */
    private void showSurpriseBoxDialog(NewUserDialogReader reader, int showType, int dialogType, long pdId, long pdSubId, DialogInterface.OnDismissListener onDismissListener, boolean firstRequest) {
        AppMethodBeat.i(22426);
        if (reader == null || reader.getBookList() == null) {
            onDismissListener.onDismiss(null);
            AppMethodBeat.o(22426);
            return;
        }
        if (this.landingFirstDialog == null) {
            this.landingFirstDialog = new NewUserRecommendDialog2(this, dialogType, pdId, showType);
            this.landingFirstDialog.setEventListener(new BaseRecommandBookDialog.EventListener2() {

                @Override
                public void onReaderDataUpdated(@Nullable NewUserDialogReader newReader) {
                    AppMethodBeat.i(17134);
                    if (newReader != null && newReader.getBookList() != null) {
                        for (int i = 0; i < newReader.getBookList().size(); i++) {
                            BookInfoItem bookInfoItem = (MustBookItem) newReader.getBookList().get(i);
                            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn(BaseActivity.this.getTag()).setCol("new_user_recommend_dialog").setBtn("btnAdd").setDt("1").setDid("" + bookInfoItem.bookId).setSpdt("15").setSpdid("" + dialogType).setEx1("" + showType).buildClick());
                        }
                    }
                    AppMethodBeat.o(17134);
                }

                @Override
                public void onViewClicked(@Nullable View view) {
                    AppMethodBeat.i(17164);
                    StringBuilder sb = new StringBuilder();
                    NewUserDialogReader shown = BaseActivity.this.landingFirstReader;
                    // Joins the ids of the books now shown with commas, for example 11, 12 and 13
                    // become "11,12,13". The server receives them as the batch to replace, and
                    // firstRequest false keeps the swap out of the daily show count.
                    if (shown.getBookList() != null && shown.getBookList().size() > 0) {
                        for (int i = 0; i < shown.getBookList().size(); i++) {
                            sb.append(shown.getBookList().get(i).bookId);
                            if (i < shown.getBookList().size() - 1) {
                                sb.append(",");
                            }
                        }
                    }
                    BaseActivity.this.getDialogData(false, dialogType, pdId, pdSubId, sb.toString(), onDismissListener);
                    AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(BaseActivity.this.getTag()).setBtn("llSwitch").setCol("new_user_recommend_dialog").setPdid("" + pdId).setPdt("1").setSpdt("15").setSpdid("" + dialogType).setEx1("" + showType).buildClick());
                    AppMethodBeat.o(17164);
                }

                @Override
                public void onBookSelected(@NotNull MustBookItem mustBookItem) {
                }
            });
        }
        // The dismiss listener and reader are replaced on every call, even when the dialog already
        // exists. landingFirstReader must be set before setData so the switch action reads the
        // batch on screen.
        this.landingFirstDialog.setOnDismissListener(onDismissListener);
        this.landingFirstReader = reader;
        this.landingFirstDialog.setData(reader, firstRequest);
        // Shows the dialog only if it is not already visible, so a switch refresh updates its
        // content in place; showRecommandDialog instead calls showAtCenter every time.
        if (!this.landingFirstDialog.isShowing()) {
            this.landingFirstDialog.showAtCenter();
        }
        // One column exposure is logged per book in the batch, tagged with pdId, dialogType and
        // showType, on every call including refreshes.
        for (int i = 0; i < reader.getBookList().size(); i++) {
            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn(getTag()).setCol("new_user_recommend_dialog").setDt("1").setDid("" + reader.getBookList().get(i).getBookId()).setSpdt("15").setSpdid("" + dialogType).setEx1("" + showType).setPdt("1").setPdid("" + pdId).buildCol());
        }
        AppMethodBeat.o(22426);
    }

    /**
     * No-animation form used by onAttachedToWindow, onResume and the eye-protection setters.
     */
    private void updateOverlayColor() {
        AppMethodBeat.i(22035);
        updateOverlayColor(false);
        AppMethodBeat.o(22035);
    }

    /**
     * Requests automatic check-in on each resume. Results come back on the main thread, the stream
     * ends at DESTROY, and errors go to Logger.exception rather than to the user.
     */
    private void vipAutoCheckInIntelligence() {
        AppMethodBeat.i(21607);
        CheckInManager.getInstance().startAutoCheckIn().observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(response -> showCheckInResult(response), Logger::exception);
        AppMethodBeat.o(21607);
    }

    /**
     * Super is skipped only on API 21 and 22 when RomUtil reports a special device. For example
     * API 22 on such a device drops the override, while API 23, or any other device, always
     * applies it.
     */
    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        AppMethodBeat.i(22656);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || !RomUtil.isSpecialDevice()) {
            super.applyOverrideConfiguration(configuration);
            AppMethodBeat.o(22656);
            return;
        }
        AppMethodBeat.o(22656);
    }

    /**
     * Zero saturation turns the colour matrix into grayscale, and the decor view gets a hardware
     * layer (layer type 2) painted through that filter, so the whole window turns gray. onCreate
     * calls it before any view exists and passes false; the broadcast path passes true to redraw
     * at once.
     */
    protected void blackMode(boolean invalidate) {
        AppMethodBeat.i(21008);
        if (QDAppConfigHelper.getBlackWhiteMode() && supportWhiteBlack()) {
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            getWindow().getDecorView().setLayerType(2, paint);
            if (invalidate) {
                getWindow().getDecorView().invalidate();
            }
        }
        AppMethodBeat.o(21008);
    }

    /**
     * Keeps the title visually centred by padding the title layout on both sides by the wider of
     * two widths: the left inset plus 3 dp, and the right text button's width (0 when it is GONE).
     * Example: left 60 and right 100 give padding 40 on the left and 100 on the right, so 100 sits
     * on each side. It runs from the global layout listener that only initToolbar adds, so the
     * toolbar fields are set.
     */
    protected void centerTheTitleLayout() {
        int rightWidth;
        AppMethodBeat.i(21203);
        int currentContentInsetLeft = this.mToolbar.getCurrentContentInsetLeft() + DensityUtil.dpToPx(3.0f);
        if (this.mRightTextView.getVisibility() == View.GONE) {
            rightWidth = 0;
        } else {
            rightWidth = this.mRightTextView.getMeasuredWidth();
        }
        if (currentContentInsetLeft > rightWidth) {
            int paddingRight = currentContentInsetLeft - this.mCenterTitleLayout.getPaddingRight();
            if (!(paddingRight == 0 || this.mCenterTitleLayout.getPaddingLeft() == paddingRight)) {
                this.mCenterTitleLayout.setPadding(0, 0, currentContentInsetLeft, 0);
            }
        } else if (currentContentInsetLeft < rightWidth) {
            int abs = Math.abs((rightWidth - currentContentInsetLeft) - this.mCenterTitleLayout.getPaddingLeft());
            int abs2 = Math.abs(rightWidth - this.mCenterTitleLayout.getPaddingRight());
            if (abs != 0 || abs2 != 0) {
                this.mCenterTitleLayout.setPadding(rightWidth - currentContentInsetLeft, 0, rightWidth, 0);
            }
        } else {
            this.mCenterTitleLayout.setPadding(0, 0, rightWidth, 0);
        }
        AppMethodBeat.o(21203);
    }

    /**
     * -999 is the sentinel that charge(String, int) reads as "no result wanted", so this starts
     * the recharge screen without a request code.
     */
    public void charge(String source) {
        AppMethodBeat.i(21958);
        charge(source, -999);
        AppMethodBeat.o(21958);
    }

    /**
     * Forwards to the tracker and returns it for chaining. When tracking is disabled the tracker
     * is null, the call is only logged, and callers get null back.
     */
    @Override
    public AutoTrackConfigurable configActivityData(@NonNull Object obj, Map<String, ?> map) {
        AppMethodBeat.i(22201);
        if (this.mPointConfig != null) {
            this.mPointConfig.configActivityData(obj, map);
        } else {
            Logger.e("AutoTracker", "mPointConfig is null");
        }
        AutoTrackConfigurable autoTrackConfigurable = this.mPointConfig;
        AppMethodBeat.o(22201);
        return autoTrackConfigurable;
    }

    /**
     * Same forwarding as configActivityData, without the log line; it returns null when tracking
     * is off.
     */
    @Override
    public AutoTrackConfigurable configColumnData(@NonNull String column, @NonNull ArrayList<Object> arrayList) {
        AppMethodBeat.i(22231);
        if (this.mPointConfig != null) {
            this.mPointConfig.configColumnData(column, arrayList);
        }
        AutoTrackConfigurable autoTrackConfigurable = this.mPointConfig;
        AppMethodBeat.o(22231);
        return autoTrackConfigurable;
    }

    @Override
    public AutoTrackConfigurable configLayoutData(@IdRes int[] ids, @NonNull Object obj) {
        AppMethodBeat.i(22207);
        if (this.mPointConfig != null) {
            this.mPointConfig.configLayoutData(ids, obj);
        }
        AutoTrackConfigurable autoTrackConfigurable = this.mPointConfig;
        AppMethodBeat.o(22207);
        return autoTrackConfigurable;
    }

    /**
     * Binds tracking data to the toolbar's right text button by its view id.
     */
    protected void configRightButton(Object obj) {
        AppMethodBeat.i(22241);
        configLayoutData(new int[]{R.id.mMoreTextView}, obj);
        AppMethodBeat.o(22241);
    }

    protected int dip2px(float dp) {
        AppMethodBeat.i(22309);
        int dpToPx = DensityUtil.dpToPx(dp);
        AppMethodBeat.o(22309);
        return dpToPx;
    }

    /**
     * Dismisses both reusable recommendation dialogs. Each one is kept and reused by the next show
     * call.
     */
    protected void dismissRecommandBookDialog() {
        AppMethodBeat.i(22364);
        BaseRecommandBookDialog baseRecommandBookDialog = this.quitBookRecommendDialog;
        if (baseRecommandBookDialog != null) {
            baseRecommandBookDialog.dismiss();
        }
        BaseRecommandBookDialog baseRecommandBookDialog2 = this.landingFirstDialog;
        if (baseRecommandBookDialog2 != null) {
            baseRecommandBookDialog2.dismiss();
        }
        AppMethodBeat.o(22364);
    }

    /**
     * Super runs first and its result is returned unchanged, so the counting never blocks normal
     * touch handling. Example: the first event after the card appeared is at y 800 and MOVE events
     * follow at 700 and 600, giving 100 + 200 = 300. One more at 500 adds 300, which makes 600 >
     * 500 and fades the card out. dismissPop then clears the showing flag, so counting stops.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        AppMethodBeat.i(22614);
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        if (this.layoutSlidePopShowing && this.layoutSlidePop != null) {
            if (this.lastY == 0.0f) {
                this.lastY = motionEvent.getY();
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                this.touchDelta = (int) (this.touchDelta + Math.abs(motionEvent.getY() - this.lastY));
            }
            if (this.touchDelta > 500) {
                dismissPop(true);
            }
        }
        AppMethodBeat.o(22614);
        return dispatchTouchEvent;
    }

    /**
     * Every finish here plays the custom close transition; finishDisAnim calls super.finish
     * directly to close without one.
     */
    @Override
    public void finish() {
        AppMethodBeat.i(21665);
        super.finish();
        overridePendingTransition(R.anim.b0, R.anim.ba);
        AppMethodBeat.o(21665);
    }

    public void finishDisAnim() {
        AppMethodBeat.i(21670);
        super.finish();
        overridePendingTransition(0, 0);
        AppMethodBeat.o(21670);
    }

    /**
     * The site name the stat events carry: 0 (the male site) is "boy", every other value "girl".
     */
    public String getGenderName(int gender) {
        return gender == 0 ? "boy" : "girl";
    }

    /**
     * Resolves a theme attribute to a colour, 0 when the theme does not define it. The TypedArray
     * is recycled in finally, even if the read throws.
     */
    public int getAttrColor(int attr) {
        AppMethodBeat.i(21633);
        TypedArray obtainStyledAttributes = obtainStyledAttributes(new int[]{attr});
        try {
            return obtainStyledAttributes.getColor(0, 0);
        } finally {
            obtainStyledAttributes.recycle();
            AppMethodBeat.o(21633);
        }
    }

    /**
     * Same pattern as getAttrColor but returns the attribute's drawable, which is null when the
     * theme does not set it.
     */
    public Drawable getAttrDrawable(int attr) {
        AppMethodBeat.i(21620);
        TypedArray obtainStyledAttributes = obtainStyledAttributes(new int[]{attr});
        try {
            return obtainStyledAttributes.getDrawable(0);
        } finally {
            obtainStyledAttributes.recycle();
            AppMethodBeat.o(21620);
        }
    }

    /**
     * Created on demand because AppCompat asks for the delegate from inside super.onCreate; every
     * later call returns the same QDAppCompatDelegate.
     */
    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        AppMethodBeat.i(20927);
        if (this.mDelegate == null) {
            this.mDelegate = new QDAppCompatDelegate(this, getWindow(), this);
        }
        AppCompatDelegate appCompatDelegate = this.mDelegate;
        AppMethodBeat.o(20927);
        return appCompatDelegate;
    }

    /**
     * Returns false only for a logged-out user with an invalid dialog type; otherwise it starts
     * the async request and returns true at once. The value reports only that the request started,
     * not whether a dialog appears. Each failure or empty result calls the dismiss listener with
     * null when one was given, so callers can move their queue on.
     */
    public boolean getDialogData(boolean firstRequest, int dialogType, long pdId, long pdSubId, String bookIds, DialogInterface.OnDismissListener onDismissListener) {
        AppMethodBeat.i(22377);
        if (!isLogin() && !ABTestSwitches.isNuDialogTypeValid(dialogType)) {
            AppMethodBeat.o(22377);
            return false;
        }
        QDNewUserRecommendDispatcher.INSTANCE.getReaderBookList(this, pdId, pdSubId, dialogType, firstRequest, bookIds, new QDNewUserRecommendDispatcher.BookListCallback() {

            @Override
            public void error(@Nullable Throwable throwable) {
                AppMethodBeat.i(19757);
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(null);
                }
                AppMethodBeat.o(19757);
            }

            @Override
            public void onBookListLoaded(@NotNull NewUserDialogReader newUserDialogReader, int showType) {
                AppMethodBeat.i(19810);
                if (newUserDialogReader.getBookList() == null || newUserDialogReader.getBookList().size() <= 0) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(null);
                    }
                    AppMethodBeat.o(19810);
                    return;
                }
                if (firstRequest) {
                    // Only a first request counts toward the daily limit: it stores the time and
                    // increments the per-type counter, for example "SettingNewUserDialogCount2"
                    // goes from 1 to 2. Switch refreshes leave both untouched.
                    QDConfig.getInstance().SetSetting("SettingNewUserDialogTime" + dialogType, String.valueOf(System.currentTimeMillis()));
                    QDConfig.getInstance().SetSetting("SettingNewUserDialogCount" + dialogType, String.valueOf(QDConfig.getInstance().getLong("SettingNewUserDialogCount" + dialogType, 0L) + 1L));
                }
                // showType picks the presenter: 0, 1 and 5 give the centred dialog, 2, 3 and 6 the
                // surprise box, 4 the sliding card with the first book, and any other value ends
                // at the dismiss listener.
                if (showType == 0 || showType == 1 || showType == 5) {
                    BaseActivity baseActivity = BaseActivity.this;
                    baseActivity.showRecommandDialog(newUserDialogReader, showType, dialogType, pdId, pdSubId, onDismissListener, firstRequest);
                } else if (showType == 2 || showType == 3 || showType == 6) {
                    BaseActivity.this.showSurpriseBoxDialog(newUserDialogReader, showType, dialogType, pdId, pdSubId, onDismissListener, firstRequest);
                } else if (showType == 4) {
                    BaseActivity.this.showSlideBoard(newUserDialogReader.getBookList().get(0), pdId);
                } else {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(null);
                    }
                }
                AppMethodBeat.o(19810);
            }
        });
        AppMethodBeat.o(22377);
        return true;
    }

    /**
     * Created on first use and shared by the teenager dialog, the prefer sheet and the landing pop
     * in this activity; onDestroy clears it.
     */
    public QDDialogManager getDialogManager() {
        AppMethodBeat.i(22320);
        if (this.mDialogManager == null) {
            this.mDialogManager = new QDDialogManager();
        }
        QDDialogManager qDDialogManager = this.mDialogManager;
        AppMethodBeat.o(22320);
        return qDDialogManager;
    }

    /**
     * With tracking on, every inflater handed out is wrapped by TrackingLayoutInflater so inflated
     * views can be tracked; otherwise the stock inflater is returned.
     */
    @Override
    @NonNull
    public LayoutInflater getLayoutInflater() {
        AppMethodBeat.i(21139);
        if (AutoTracker.isEnabled()) {
            LayoutInflater wrap = TrackingLayoutInflater.wrap(super.getLayoutInflater());
            AppMethodBeat.o(21139);
            return wrap;
        }
        LayoutInflater layoutInflater = super.getLayoutInflater();
        AppMethodBeat.o(21139);
        return layoutInflater;
    }

    public AutoTrackConfigurable getPointConfig() {
        return this.mPointConfig;
    }

    /**
     * Default -1 for the book and chapter that sendPosition broadcasts; screens tied to a book
     * override these two methods.
     */
    public long getPositionBookid() {
        return -1L;
    }

    public long getPositionChapterid() {
        return -1L;
    }

    /**
     * With skinning active the colour comes from the skin manager, so skin colours win over app
     * resources; otherwise it comes from ContextCompat.
     */
    public int getResColor(int colorRes) {
        AppMethodBeat.i(21641);
        int color;
        if (!applySkin()) {
            color = ContextCompat.getColor(this, colorRes);
        } else {
            color = SkinManager2.getColorWithContext(this, colorRes);
        }
        AppMethodBeat.o(21641);
        return color;
    }

    /**
     * Turns comma-separated view names into resource ids in the same order, for example "a,b"
     * gives two ids. Blank input returns null, and names are not trimmed, so "a, b" looks up " b".
     */
    protected int[] getResIdArr(String names) {
        AppMethodBeat.i(22253);
        if (TextUtils.isEmpty(names)) {
            AppMethodBeat.o(22253);
            return null;
        }
        String[] split = names.split(",");
        int[] ids = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            ids[i] = ViewNameUtil.getResourceId(this, split[i], "id");
        }
        AppMethodBeat.o(22253);
        return ids;
    }

    /**
     * Hook for subclasses; drawStatusBar and setStatusColor take the opaque bar colour from here.
     */
    protected int getStatusBarColor() {
        AppMethodBeat.i(22115);
        int color = SkinManager2.getColor(R.color.xq);
        AppMethodBeat.o(22115);
        return color;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * The intent is built against this activity but started through the given context.
     * GoToParagraph carries the chapter id and paragraph id as a two-element long array.
     */
    public void goToParagraph(Context context, long bookId, long chapterId, long paragraphId, boolean savePosition) {
        AppMethodBeat.i(21765);
        Intent intent = new Intent(this, QDReaderActivity.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("GoToParagraph", new long[]{chapterId, paragraphId});
        intent.putExtra("FromSource", "bookinfo");
        intent.putExtra("SavePosition", savePosition);
        context.startActivity(intent);
        AppMethodBeat.o(21765);
    }

    /**
     * Keeps resumeReadSync false; see the six-argument overload for the extras it sets.
     */
    public void goToPosition(Context context, long bookId, long chapterId, long position, boolean savePosition) {
        AppMethodBeat.i(21722);
        goToPosition(context, bookId, chapterId, position, savePosition, false);
        AppMethodBeat.o(21722);
    }

    /**
     * Only when the clipboard feature is enabled. The check is posted to the decor view's queue,
     * so it runs in a later main-thread message rather than inside the caller.
     */
    public void handleClipInfo() {
        AppMethodBeat.i(22146);
        if (QDAppConfigHelper.isClipboardEnable() && getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().post(() -> checkClipboardCommand());
        }
        AppMethodBeat.o(22146);
    }

    /**
     * Only acts while the audio service exists: it broadcasts a stop, evicts all cached audio
     * books and hides the floating widget. onActivityResult calls it after a successful login. Any
     * failure is logged.
     */
    protected void hideAndStopAudio() {
        AppMethodBeat.i(21568);
        if (AudioServiceManager.service != null) {
            try {
                AudioServiceManager.sendStopBroadcast(this);
                AudioCacheManager.INSTANCE.getCachedBooks().evictAll();
                if (this.mAudioFloatView != null) {
                    this.mAudioFloatView.hideView();
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(21568);
    }

    /**
     * INVISIBLE rather than GONE, so the widget keeps its layout slot.
     */
    protected void hideAutoFlatView() {
        AppMethodBeat.i(22132);
        AudioFloatView audioFloatView = this.mAudioFloatView;
        if (audioFloatView != null) {
            audioFloatView.setVisibility(View.INVISIBLE);
        }
        AppMethodBeat.o(22132);
    }

    /**
     * Each of these three hide helpers does nothing when the view is missing or already GONE.
     */
    protected void hideRightButton() {
        AppMethodBeat.i(21350);
        AppCompatTextView appCompatTextView = this.mRightTextView;
        if (!(appCompatTextView == null || appCompatTextView.getVisibility() == View.GONE)) {
            this.mRightTextView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(21350);
    }

    protected void hideRightImageButton() {
        AppMethodBeat.i(21359);
        AppCompatImageView appCompatImageView = this.mRightImageView;
        if (!(appCompatImageView == null || appCompatImageView.getVisibility() == View.GONE)) {
            this.mRightImageView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(21359);
    }

    protected void hideSubTitle() {
        AppMethodBeat.i(21341);
        AppCompatTextView appCompatTextView = this.mCenterSubTitleTv;
        if (!(appCompatTextView == null || appCompatTextView.getVisibility() == View.GONE)) {
            this.mCenterSubTitleTv.setVisibility(View.GONE);
        }
        AppMethodBeat.o(21341);
    }

    /**
     * Forwards to the tracker; with tracking off nothing is excluded.
     */
    @Override
    public void ignoreAutoPoint(@NonNull View view) {
        AppMethodBeat.i(22235);
        if (this.mPointConfig != null) {
            this.mPointConfig.ignoreAutoPoint(view);
        }
        AppMethodBeat.o(22235);
    }

    /**
     * Needs a view with id toolbar in the content; without one nothing is bound. It binds the
     * centre title, subtitle and right button views, installs the toolbar as the action bar with
     * the built-in title off, and makes the tinted back arrow finish the activity. onSkinChange
     * calls it again, so the listener is removed before it is added.
     */
    protected void initToolbar() {
        AppMethodBeat.i(21165);
        this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (this.mToolbar != null) {
            this.mToolbar.setNavigationIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, R.color.a2a));
            this.mCenterTitleLayout = (LinearLayout) this.mToolbar.findViewById(R.id.layoutTitle);
            this.mCenterTitleTV = (AppCompatTextView) this.mToolbar.findViewById(R.id.mTitleTextView);
            this.mCenterSubTitleTv = (AppCompatTextView) this.mToolbar.findViewById(R.id.mSubTitleTextView);
            this.mRightTextView = (AppCompatTextView) this.mToolbar.findViewById(R.id.mMoreTextView);
            this.mRightImageView = (AppCompatImageView) this.mToolbar.findViewById(R.id.mMoreImageView);
            this.mRightTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this.titleLayoutListener);
            this.mRightTextView.getViewTreeObserver().addOnGlobalLayoutListener(this.titleLayoutListener);
            setSupportActionBar(this.mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            this.mToolbar.setNavigationOnClickListener(view -> onBackButtonClicked(view));
        }
        AppMethodBeat.o(21165);
    }

    /**
     * Reports whether this activity is already finishing or destroyed, as judged by
     * CommonExtensionsKt.isActivityClosing.
     */
    protected boolean isClosing() {
        AppMethodBeat.i(21464);
        boolean isActivityClosing = CommonExtensionsKt.isActivityClosing(this);
        AppMethodBeat.o(21464);
        return isActivityClosing;
    }

    /**
     * Checks login state without showing the failure toast.
     */
    public boolean isLogin() {
        AppMethodBeat.i(21769);
        boolean isLogin = isLogin(false);
        AppMethodBeat.o(21769);
        return isLogin;
    }

    /**
     * The image button is hidden on both branches, so the text button alone shows or hides.
     */
    public void isShowRightTextButton(boolean show) {
        AppMethodBeat.i(21272);
        if (show) {
            this.mRightTextView.setVisibility(View.VISIBLE);
            this.mRightImageView.setVisibility(View.GONE);
        } else {
            this.mRightTextView.setVisibility(View.GONE);
            this.mRightImageView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(21272);
    }

    public boolean isTeenagerModeOn() {
        AppMethodBeat.i(22428);
        boolean isTeenagerModeOn2 = QDAppConfigHelper.isTeenagerModeOn();
        AppMethodBeat.o(22428);
        return isTeenagerModeOn2;
    }

    /**
     * Request code 100 is what onActivityResult treats as the login result.
     */
    public void login() {
        AppMethodBeat.i(21676);
        Intent intent = new Intent();
        intent.setClass(this, QDLoginActivity.class);
        startActivityForResult(intent, 100);
        AppMethodBeat.o(21676);
    }

    /**
     * The main screen learns whether this is a new or returning user before the login dialog
     * opens; it shares request code 100 and skips the open transition.
     */
    public void loginByDialog() {
        AppMethodBeat.i(21660);
        if (this instanceof MainGroupActivity) {
            ((MainGroupActivity) this).setNewUserState(QDAppConfigHelper.getFreshMan() || QDAppConfigHelper.isBackUser());
        }
        Intent intent = new Intent();
        intent.setClass(this, QDLoginDialogActivity.class);
        startActivityForResult(intent, 100);
        overridePendingTransition(0, 0);
        AppMethodBeat.o(21660);
    }

    /**
     * Request 100 is login: RESULT_OK (-1) stops any audio and calls onLoginComplete, and any
     * other result calls onLoginCancel. A prefer-sheet result runs the stored queue runnable once,
     * clears it, and then opens the gift screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppMethodBeat.i(21550);
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            if (resultCode == -1) {
                hideAndStopAudio();
                onLoginComplete();
            } else {
                onLoginCancel();
            }
        }
        if (requestCode == ReadingPreferSheetActivity.PreferDialogResult) {
            if (this.preferDismissRunnable != null) {
                this.preferDismissRunnable.run();
                this.preferDismissRunnable = null;
            }
            UserGiftActivity.start(this, false, "", false);
        }
        AppMethodBeat.o(21550);
    }

    /**
     * updateOverlayColor needs a window token, which exists once the window is attached; earlier
     * calls return without effect.
     */
    @Override
    public void onAttachedToWindow() {
        AppMethodBeat.i(21499);
        super.onAttachedToWindow();
        updateOverlayColor();
        AppMethodBeat.o(21499);
    }

    /**
     * Black-and-white mode, the cutout layout (API 28+ except the splash and fans-list screens),
     * the tracking window callback and the portrait lock (orientation 1) are set before
     * super.onCreate, while the window has no content yet. The rest runs after it.
     */
    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    protected void onCreate(Bundle bundle) {
        AppMethodBeat.i(20990);
        blackMode(false);
        if (!(this instanceof SplashActivity) && !(this instanceof FansListActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NotchHelper.enableCutoutLayout(getWindow());
        }
        wrapWindowCallbackForAutoPoint();
        if (this.isAutoSetRequestedOrientation) {
            setRequestedOrientation(1);
        }
        super.onCreate(bundle);
        // The activity is pushed on ActivityStack here and popped in onDestroy.
        ActivityStack.getInstance().push(this);
        if (!retainSystemUiFlag()) {
            drawStatusBar();
        }
        // The connectivity receiver is registered only when a subclass returns a listener from the
        // hook; onDestroy clears the listener and unregisters it.
        NetworkStateChangeReceiver.OnNetworkConnectedListener registerNetworkChangeListener = registerNetworkChangeListener();
        if (registerNetworkChangeListener != null && (registerNetworkChangeListener instanceof NetworkStateChangeReceiver.OnNetworkConnectedListener)) {
            this.networkChangeReceiver = new NetworkStateChangeReceiver();
            this.networkChangeReceiver.setNetworkConnectedListener(registerNetworkChangeListener);
            regReceiver(this.networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        // Each create overwrites the shared RANKING_SHOW preference: false when the reader opens,
        // true for every other screen.
        if (this instanceof QDReaderActivity) {
            PreferenceUtils.setBoolean(this, "RANKING_SHOW", false);
        } else {
            PreferenceUtils.setBoolean(this, "RANKING_SHOW", true);
        }
        // Marker activities get neither the swipe listener nor the message bar. The bar is also
        // skipped on the guidance screen, while SettingFirstOpenApp still reads "0", and in
        // teenager mode.
        if (!(this instanceof ActivityMarker)) {
            registerSwipeListener();
            if (!(this instanceof GuidanceActivity) && !"0".equals(QDConfig.getInstance().GetSetting("SettingFirstOpenApp", "0")) && !isTeenagerModeOn()) {
                this.mMsgGlobalClientView = new MsgGlobalClientView(this);
            }
        }
        // The four receivers registered here are unregistered in onDestroy by the same instances.
        regLocalReceiver(this.audioPlayReceiver, new IntentFilter(PlaybackActions.ACTION_PLAYSTATE_CHANGED));
        regReceiver(this.localeChangedReceiver, new IntentFilter("android.intent.action.LOCALE_CHANGED"));
        regReceiver(this.teenagerModeCloseReceiver, new IntentFilter("ACTION_TEENAGER_MODE_CLOSE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.blackWhiteModeReceiver, new IntentFilter(BlackWhiteMode));
        // The overlay helper is created on every create; onDestroy and updateOverlayColor use it
        // without a null check and rely on this.
        this.mOverlayThemeHelper = new OverlayThemeHelper(this, new FadeOverlayAnimator());
        this.mOverlayThemeHelper.setWindowType(QDThemeManager.getDefaultType());
        // Landing checks run last, after the receivers and the dialog manager's owner are ready,
        // and the landing-box check comes before the prefer sheet.
        checkLandingBox();
        checkLandingPrefer();
        AppMethodBeat.o(20990);
    }

    /**
     * With tracking on, XML tags that are exactly "ListView" or "GridView" are built as QDListView
     * or QDGridView; every other tag, and every tag with tracking off, goes to the default
     * factory.
     */
    @Override
    public View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
        AppMethodBeat.i(21090);
        if (!AutoTracker.isEnabled()) {
            View onCreateView = super.onCreateView(view, name, context, attributeSet);
            AppMethodBeat.o(21090);
            return onCreateView;
        } else if ("ListView".equals(name)) {
            QDListView qDListView = new QDListView(context, attributeSet);
            AppMethodBeat.o(21090);
            return qDListView;
        } else if ("GridView".equals(name)) {
            QDGridView qDGridView = new QDGridView(context, attributeSet);
            AppMethodBeat.o(21090);
            return qDGridView;
        } else {
            View onCreateView2 = super.onCreateView(view, name, context, attributeSet);
            AppMethodBeat.o(21090);
            return onCreateView2;
        }
    }

    /**
     * Super runs first, then teardown: animations, handler messages, tracker data, message bar,
     * dialog queue, overlay, stack entry, shared toasts, receivers, pending HTTP callbacks and
     * resource caches. Last, LeakCanary's RefWatcher watches this instance when one is available.
     */
    @Override
    protected void onDestroy() {
        AppMethodBeat.i(21458);
        super.onDestroy();
        releaseAnimation();
        if (this.baseHandler != null) {
            this.baseHandler.removeCallbacksAndMessages(null);
        }
        if (this.mPointConfig != null) {
            ((TrackingWindowCallback) this.mPointConfig).clearData();
        }
        if (!(this instanceof ActivityMarker) && this.mMsgGlobalClientView != null) {
            this.mMsgGlobalClientView.release();
        }
        if (this.mDialogManager != null) {
            this.mDialogManager.clear();
        }
        this.mOverlayThemeHelper.dismiss(false);
        ActivityStack.getInstance().pop(this);
        // The toast map is static and shared, so destroying any one activity clears toasts
        // recorded by all of them.
        if (!QDToast.toastMap.isEmpty()) {
            QDToast.toastMap.clear();
        }
        unRegLocalReceiver(this.audioPlayReceiver);
        unRegReceiver(this.localeChangedReceiver);
        unRegReceiver(this.teenagerModeCloseReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.blackWhiteModeReceiver);
        if (this.networkChangeReceiver != null) {
            this.networkChangeReceiver.clearNetworkConnectedListener();
            unRegReceiver(this.networkChangeReceiver);
        }
        QDHttpClient.releaseCallback(this);
        ResourceReleaseUtil.releaseActivity(this);
        ResourceReleaseUtil.releaseAll();
        ResourceReleaseUtil.releaseApplication(getApplication());
        InputMethodUtils.clearLastServedView(this);
        RefWatcher refWatcher = QDApplication.getRefWatcher(this);
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
        AppMethodBeat.o(21458);
    }

    /**
     * The home item finishes the activity, then still goes to super and to click tracking, and
     * super's result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        AppMethodBeat.i(22108);
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        AppClickTracker.trackMenuItemClick(this, menuItem);
        AppMethodBeat.o(22108);
        return onOptionsItemSelected;
    }

    /**
     * The message bar stops listening while paused; onResume registers it again.
     */
    @Override
    protected void onPause() {
        AppMethodBeat.i(21506);
        super.onPause();
        if (!(this instanceof ActivityMarker) && this.mMsgGlobalClientView != null) {
            this.mMsgGlobalClientView.unregisterAndHide();
        }
        AppMethodBeat.o(21506);
    }

    /**
     * For request 11002 the screenshot monitor starts only if READ_EXTERNAL_STORAGE is granted
     * (checkSelfPermission returns 0).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppMethodBeat.i(21580);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11002) {
            boolean granted = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0;
            if (granted) {
                new ScreenshotMonitor().startObserving();
            }
        }
        AppMethodBeat.o(21580);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        AppMethodBeat.i(21471);
        super.onRestoreInstanceState(bundle);
        AppMethodBeat.o(21471);
    }

    /**
     * Every resume reinitialises Qt, reattaches the message bar (register(false) in the reader),
     * refreshes status icons and the overlay, and subscribes to auth errors. It also tries auto
     * check-in, shows the audio widget when needed, and lets the new-user dispatcher and landing
     * manager show their prompts.
     */
    @Override
    protected void onResume() {
        AppMethodBeat.i(21495);
        super.onResume();
        boolean isMarker = this instanceof ActivityMarker;
        if (!isMarker) {
            setQM();
            if (this.mMsgGlobalClientView != null) {
                if (this instanceof QDReaderActivity) {
                    this.mMsgGlobalClientView.register(false);
                } else {
                    this.mMsgGlobalClientView.register(true);
                }
            }
        }
        autoStatusDarkMode();
        updateOverlayColor();
        checkLoginBy401();
        if (!isMarker && !(this instanceof GuidanceActivity)) {
            vipAutoCheckInIntelligence();
        }
        showAudioFloatView(this);
        QDNewUserRecommendDispatcher.INSTANCE.try2showQuiteReadingDialog(this);
        QDNewUserLandingManager.INSTANCE.tryShowLanding(this);
        this.isFirstResume = false;
        AppMethodBeat.o(21495);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        AppMethodBeat.i(21473);
        super.onSaveInstanceState(bundle);
        AppMethodBeat.o(21473);
    }

    /**
     * After a skin change the toolbar is built again so its icon picks up the new tint, the status
     * bar is redrawn unless the subclass keeps its system UI flags, and the audio widget is reset.
     */
    @Override
    public void onSkinChange() {
        AppMethodBeat.i(22643);
        super.onSkinChange();
        if (this.isShowToolbar) {
            initToolbar();
        }
        if (!retainSystemUiFlag()) {
            drawStatusBar();
        }
        if (this.mAudioFloatView != null) {
            this.mAudioFloatView.resetPlayWidget();
        }
        AppMethodBeat.o(22643);
    }

    /**
     * Paired with onStop: the tracker records the screen show and the audio service is started and
     * bound; onStop records column impressions, stops the widget's progress updates and unbinds.
     */
    @Override
    protected void onStart() {
        AppMethodBeat.i(22174);
        super.onStart();
        if (this.mPointConfig != null) {
            ((TrackingWindowCallback) this.mPointConfig).trackActivityShow();
        }
        AudioServiceManager.startAndBind(this, false, null);
        AppMethodBeat.o(22174);
    }

    @Override
    protected void onStop() {
        AppMethodBeat.i(22183);
        super.onStop();
        if (this.mPointConfig != null) {
            ((TrackingWindowCallback) this.mPointConfig).trackColumnImpression(this.tag);
        }
        stopAudioRefreshTime();
        AudioServiceManager.unbindConnection(this);
        AppMethodBeat.o(22183);
    }

    /**
     * Request code 0 means openInternalUrl uses startActivity without a result.
     */
    public void openInternalUrl(String url) {
        AppMethodBeat.i(21857);
        openInternalUrl(url, 0);
        AppMethodBeat.o(21857);
    }

    /**
     * REORDER_TO_FRONT brings an existing reader instance to the front of the task instead of
     * stacking a new one.
     */
    public void openReadingActivity(Intent intent) {
        AppMethodBeat.i(21686);
        intent.setClass(this, QDReaderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        AppMethodBeat.o(21686);
    }

    /**
     * A case-insensitive "qdreader" or "qdgame" prefix goes to the in-app action handler with the
     * source; anything else goes out as an ACTION_VIEW intent, and a failure such as no handler is
     * only logged.
     */
    public void openUrl(String url, String source) {
        AppMethodBeat.i(21803);
        if (url == null) {
            AppMethodBeat.o(21803);
        } else if (url.toLowerCase().startsWith("qdreader") || url.toLowerCase().startsWith("qdgame")) {
            ActionUrlProcess.process(this, Uri.parse(url), source);
            AppMethodBeat.o(21803);
        } else {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(21803);
        }
    }

    /**
     * Blocked by teenager mode, by an untrained new user, or by the static MainGroupActivity flag.
     * Once past those checks the static flag is set on any screen, but only the book detail and
     * reader screens open the gift screen, so a pass on another screen uses up the chance for the
     * whole process.
     */
    protected void openUserGiftActivity() {
        AppMethodBeat.i(22323);
        if (this.hasShowGift) {
            AppMethodBeat.o(22323);
            return;
        }
        this.hasShowGift = true;
        if (isTeenagerModeOn()) {
            AppMethodBeat.o(22323);
        } else if (!QDAppConfigHelper.getIsNewUserTrained()) {
            AppMethodBeat.o(22323);
        } else if (MainGroupActivity.isShowUserGiftActivity) {
            AppMethodBeat.o(22323);
        } else {
            MainGroupActivity.isShowUserGiftActivity = true;
            if (getClass().getSimpleName().equals(QDBookDetailActivity.class.getSimpleName()) || getClass().getSimpleName().equals(QDReaderActivity.class.getSimpleName())) {
                UserGiftActivity.start(this, false, "", false);
            }
            AppMethodBeat.o(22323);
        }
    }

    /**
     * No-animation form of refreshThemeAndNightMode(boolean).
     */
    public void refreshThemeAndNightMode() {
        AppMethodBeat.i(22013);
        refreshThemeAndNightMode(false);
        AppMethodBeat.o(22013);
    }

    /**
     * Null receivers are ignored and registration errors are logged rather than thrown;
     * regReceiver below does the same for system broadcasts.
     */
    public void regLocalReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        AppMethodBeat.i(21075);
        if (broadcastReceiver == null) {
            AppMethodBeat.o(21075);
            return;
        }
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(21075);
    }

    public void regReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        AppMethodBeat.i(21048);
        if (broadcastReceiver == null) {
            AppMethodBeat.o(21048);
            return;
        }
        try {
            registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(21048);
    }

    /**
     * Refreshes the overlay only in night mode 1; any other mode leaves it alone.
     */
    protected void resetNight() {
        AppMethodBeat.i(22077);
        if (QDThemeManager.getNightMode() == 1) {
            updateOverlayColor();
            AppMethodBeat.o(22077);
            return;
        }
        AppMethodBeat.o(22077);
    }

    /**
     * System broadcast with the position string plus book and chapter ids from the position hooks,
     * which stay -1 unless a subclass overrides them.
     */
    public void sendPosition(String position) {
        AppMethodBeat.i(21529);
        Intent intent = new Intent("com.jaltelio.QDReader.service.ACTION_SEND_POSITION");
        intent.putExtra("position", position);
        intent.putExtra("bookid", getPositionBookid());
        intent.putExtra("chapterid", getPositionChapterid());
        sendBroadcast(intent);
        AppMethodBeat.o(21529);
    }

    /**
     * Hook; returning false makes drawStatusBar leave the status bar untouched.
     */
    protected boolean setStatusBarPrimaryColor() {
        return true;
    }

    /**
     * Inflates the layout, through the tracking inflater when tracking is on, then goes through
     * setContentView(View) so toolbar wrapping and the message bar apply here too.
     */
    @Override
    public void setContentView(int layoutRes) {
        AppMethodBeat.i(21096);
        setContentView(AutoTracker.isEnabled() ? TrackingLayoutInflater.inflateLayout(this, layoutRes, null) : View.inflate(this, layoutRes, null));
        AppMethodBeat.o(21096);
    }

    /**
     * Each eye-protection setter stores the value in QDThemeManager and then redraws the overlay
     * without animation.
     */
    protected void setEyeProAlphaValue(int value) {
        AppMethodBeat.i(22093);
        QDThemeManager.setEyeProAlphaValue(value);
        updateOverlayColor();
        AppMethodBeat.o(22093);
    }

    protected void setEyeProBlueValue(int value) {
        AppMethodBeat.i(22089);
        QDThemeManager.setEyeProBlueValue(value);
        updateOverlayColor();
        AppMethodBeat.o(22089);
    }

    protected void setEyeProtectionTheme() {
        AppMethodBeat.i(22082);
        QDThemeManager.toggleEyeProtection();
        updateOverlayColor();
        AppMethodBeat.o(22082);
    }

    public void setIsAutoSetRequestedOrientation(boolean isAutoSetRequestedOrientation) {
        this.isAutoSetRequestedOrientation = isAutoSetRequestedOrientation;
    }

    protected void setLeftButtonIcon(int iconRes) {
        AppMethodBeat.i(21245);
        if (this.mToolbar != null) {
            this.mToolbar.setNavigationIcon(iconRes);
        }
        AppMethodBeat.o(21245);
    }

    protected void setLeftButtonIcon(Drawable icon) {
        if (this.mToolbar != null) {
            this.mToolbar.setNavigationIcon(icon);
        }
    }

    /**
     * Toggles night mode with the transition animation.
     */
    @SuppressLint({"WrongConstant"})
    public void setNightDayTheme() {
        AppMethodBeat.i(21990);
        setNightDayTheme(true);
        AppMethodBeat.o(21990);
    }

    /**
     * Runs on every non-marker resume and passes only when the application context exists.
     */
    protected void setQM() {
        AppMethodBeat.i(21410);
        if (ApplicationContext.getInstance() != null) {
            Qt.init(ApplicationContext.getInstance(), DeviceProfile.getInstance().getAppId(), DeviceProfile.getInstance().getQimei());
        }
        AppMethodBeat.o(21410);
    }

    /**
     * Zeros leave the text colour unchanged and the icon hidden.
     */
    public void setRightButton(String text, View.OnClickListener onClickListener) {
        AppMethodBeat.i(21256);
        setRightButton(text, 0, 0, 0, onClickListener);
        AppMethodBeat.o(21256);
    }

    protected void setRightButtonColor(int colorRes) {
        AppMethodBeat.i(21313);
        AppCompatTextView appCompatTextView = this.mRightTextView;
        if (appCompatTextView != null) {
            appCompatTextView.setTextColor(SkinManager2.getColorWithContext(this, colorRes));
        }
        AppMethodBeat.o(21313);
    }

    /**
     * Shows or hides the dot (VISIBLE is 0, GONE is 8) if the toolbar layout has one.
     */
    protected void setRightButtonDot(boolean show) {
        AppMethodBeat.i(21335);
        if (this.mToolbar != null) {
            View findViewById = this.mToolbar.findViewById(R.id.mMoreDotImageView);
            if (findViewById != null) {
                findViewById.setVisibility(show ? 0 : 8);
            }
        }
        AppMethodBeat.o(21335);
    }

    protected void setRightButtonEnable(boolean enable) {
        AppMethodBeat.i(21320);
        AppCompatTextView appCompatTextView = this.mRightTextView;
        if (appCompatTextView != null) {
            appCompatTextView.setEnabled(enable);
        }
        AppMethodBeat.o(21320);
    }

    protected void setStatusAlpha(boolean isStatusAlpha) {
        this.isStatusAlpha = isStatusAlpha;
    }

    /**
     * API 23 and above sets the colour with alpha 0; older versions use plain setStatusBarColor.
     */
    protected void setStatusColor() {
        AppMethodBeat.i(22266);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColorWithAlpha(this, getStatusBarColor(), 0);
            AppMethodBeat.o(22266);
            return;
        }
        StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
        AppMethodBeat.o(22266);
    }

    /**
     * Same four-way choice as drawStatusBar but with the caller's colour. Note that the alpha
     * variant here is used when isStatusAlpha is false.
     */
    public void setStatusColorOrTranslucent(@ColorInt int color) {
        AppMethodBeat.i(22302);
        if (!this.isTransparent) {
            if (this.isStatusAlpha) {
                StatusBarUtil.setStatusBarColor(this, color);
            } else {
                StatusBarUtil.setStatusBarColorWithAlpha(this, color, 0);
            }
        } else if (this.isStatusAlpha) {
            StatusBarUtil.setTransparentStatusBar(this);
        } else {
            setStatusTranslucent();
        }
        AppMethodBeat.o(22302);
    }

    /**
     * API 23 and above makes the bar transparent with flags 0; older versions fall back to
     * setStatusBarMode with the given flag value.
     */
    protected void setStatusTranslucent() {
        AppMethodBeat.i(22286);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setTransparentStatusBarWithFlags(this, 0);
            AppMethodBeat.o(22286);
            return;
        }
        StatusBarUtil.setStatusBarMode(this, false, 112);
        AppMethodBeat.o(22286);
    }

    /**
     * The subtitle view appears only when initToolbar found it; the text is also passed to
     * super.setTitle.
     */
    public void setSubTitle(CharSequence charSequence) {
        AppMethodBeat.i(21228);
        super.setTitle(charSequence);
        if (this.mCenterSubTitleTv != null) {
            this.mCenterSubTitleTv.setText(charSequence);
            this.mCenterSubTitleTv.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(21228);
    }

    /**
     * Looks the title view up in the whole window each time, so it works whether or not
     * initToolbar has run.
     */
    @Override
    public void setTitle(CharSequence charSequence) {
        AppMethodBeat.i(21213);
        super.setTitle(charSequence);
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.mTitleTextView);
        if (appCompatTextView != null) {
            appCompatTextView.setText(charSequence);
        }
        AppMethodBeat.o(21213);
    }

    protected void setToolbarBg(int color) {
        AppMethodBeat.i(21370);
        if (this.mToolbar != null) {
            this.mToolbar.setBackgroundColor(color);
        }
        AppMethodBeat.o(21370);
    }

    /**
     * Stores the flag and redraws the status bar at once; the two-argument overload applies flags
     * instead of redrawing.
     */
    protected void setTransparent(boolean isTransparent) {
        AppMethodBeat.i(21377);
        this.isTransparent = isTransparent;
        drawStatusBar();
        AppMethodBeat.o(21377);
    }

    /**
     * Hidden (INVISIBLE) on excluded activities or when no auto-stop is pending. Otherwise the
     * widget is made once, added to the given activity's content as wrap-width, match-height and
     * bottom-left, then shown and refreshed.
     */
    protected void showAudioFloatView(Activity activity) {
        AppMethodBeat.i(22126);
        if (ActivityHelper.isExcludedActivity(activity) || !AudioServiceManager.isAutoStopPending()) {
            AudioFloatView audioFloatView = this.mAudioFloatView;
            if (audioFloatView != null) {
                audioFloatView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (this.mAudioFloatView == null) {
                this.mAudioFloatView = new AudioFloatView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                activity.addContentView(this.mAudioFloatView, layoutParams);
            }
            this.mAudioFloatView.setVisibility(View.VISIBLE);
            this.mAudioFloatView.refreshState();
        }
        AppMethodBeat.o(22126);
    }

    public void showBookDetail(ShowBookDetailItem showBookDetailItem) {
        AppMethodBeat.i(21968);
        QDBookDetailActivity.start(this, showBookDetailItem);
        AppMethodBeat.o(21968);
    }

    /**
     * Nothing appears until the dialog manager reports an empty queue, so the pop never covers a
     * queued dialog. A null book is ignored.
     */
    public void showBottomSlideBoard(BookItem bookItem, QDNewUserLandingManager.LandingCallback landingCallback) {
        AppMethodBeat.i(22527);
        if (bookItem == null) {
            AppMethodBeat.o(22527);
            return;
        }
        getDialogManager().setOnEmptyListener(new QDDialogManager.OnEmptyListener() {

            @Override
            public void onEmpty() {
                AppMethodBeat.i(18112);
                if (BaseActivity.this.layoutLandingPop != null) {
                    AppMethodBeat.o(18112);
                    return;
                }
                // Runs at most once per activity, because layoutLandingPop is checked above. The
                // pop fills the decor view, keeping clear of a visible navigation bar through a
                // bottom margin.
                BaseActivity.this.initAnimations();
                BaseActivity baseActivity = BaseActivity.this;
                baseActivity.layoutLandingPop = LayoutInflater.from(baseActivity).inflate(R.layout.pop_landing_recomend, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                if (ScreenUtil.isSupportNavBar() && ScreenUtil.hasNavBarOnDevice(BaseActivity.this) && ScreenUtil.isNavBarVisible(BaseActivity.this)) {
                    layoutParams.bottomMargin = ScreenUtil.getNavBarHeight();
                }
                ((ViewGroup) BaseActivity.this.getWindow().getDecorView()).addView(BaseActivity.this.layoutLandingPop, layoutParams);
                BaseActivity.this.layoutLandingPop.findViewById(R.id.rrl).setAlpha(0.9f);
                ImageView imageView = (ImageView) BaseActivity.this.layoutLandingPop.findViewById(R.id.ivCover);
                TextView textView = (TextView) BaseActivity.this.layoutLandingPop.findViewById(R.id.tvTitle);
                TextView textView2 = (TextView) BaseActivity.this.layoutLandingPop.findViewById(R.id.tvMsg);
                String message;
                // Type, compared ignoring case, picks the cover source: small cover for audio,
                // medium for comic, the chat cover cache for newDialog, and the screen cover
                // otherwise. Audio uses its own message format; the others share one.
                if (bookItem.Type.equalsIgnoreCase("audio")) {
                    YWImageLoader.loadImage(imageView, BookCoverUrls.getSmallCoverUrl(bookItem.QDBookId), R.drawable.a8e, R.drawable.a8e);
                    message = BaseActivity.this.getResources().getString(R.string.b6_, Integer.valueOf(bookItem.readIndex));
                    textView.setText(bookItem.BookName);
                } else if (bookItem.Type.equalsIgnoreCase("comic")) {
                    YWImageLoader.loadImage(imageView, BookCoverUrls.getMediumCoverUrl(bookItem.QDBookId), R.drawable.a8e, R.drawable.a8e);
                    message = BaseActivity.this.getResources().getString(R.string.b6a, Integer.valueOf(bookItem.readIndex));
                    textView.setText(bookItem.BookName);
                } else if (bookItem.Type.equalsIgnoreCase("newDialog")) {
                    ChatCoversCache.INSTANCE.loadCover(bookItem.QDBookId, imageView);
                    message = BaseActivity.this.getResources().getString(R.string.b6a, Integer.valueOf(bookItem.readIndex));
                    textView.setText(bookItem.BookName);
                } else {
                    YWImageLoader.loadImage(imageView, BookCoverUrls.getScreenCoverUrl(bookItem.QDBookId), R.drawable.a8e, R.drawable.a8e);
                    message = BaseActivity.this.getResources().getString(R.string.b6a, Integer.valueOf(bookItem.readIndex));
                    textView.setText(bookItem.BookName);
                }
                textView2.setText(message);
                BaseActivity.this.layoutLandingPop.findViewById(R.id.content).setOnClickListener(view -> onLandingPopClicked(bookItem, view));
                BaseActivity.this.layoutLandingPop.setVisibility(View.VISIBLE);
                AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn(BaseActivity.this.getTag()).setCol("continue_read").setDt("1").setDid("" + bookItem.QDBookId).buildCol());
                // Timeline: the slide-in plays; when it ends the pop slides out 3000 ms later.
                // Separately, landingCallback fires 4000 ms after the slide-in starts. Both go
                // through getHandler, so onDestroy cancels them.
                BaseActivity.this.leftInAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AppMethodBeat.i(21072);
                        BaseActivity.this.getHandler().postDelayed(() -> hideLandingPop(), 3000L);
                        AppMethodBeat.o(21072);
                    }

                    private void hideLandingPop() {
                        AppMethodBeat.i(21083);
                        BaseActivity baseActivity = BaseActivity.this;
                        baseActivity.layoutLandingPop.startAnimation(baseActivity.rightOutAnimation);
                        BaseActivity.this.layoutLandingPop.setVisibility(View.GONE);
                        AppMethodBeat.o(21083);
                    }
                });
                BaseActivity baseActivity2 = BaseActivity.this;
                baseActivity2.layoutLandingPop.startAnimation(baseActivity2.leftInAnimation);
                if (landingCallback != null) {
                    BaseActivity.this.getHandler().postDelayed(() -> {
                        AppMethodBeat.i(18116);
                        landingCallback.onComplete();
                        AppMethodBeat.o(18116);
                    }, 4000L);
                }
                AppMethodBeat.o(18112);
            }

            // Unlike the cover choice above, this switch is exact and case-sensitive. "qd" reopens
            // the reader, "audio" opens the player at the saved position and "comic" opens the
            // comic; any other type only records the click.
            private void onLandingPopClicked(BookItem item, View view) {
                AppMethodBeat.i(18144);
                switch (item.Type) {
                    case "qd": {
                        Intent intent = new Intent();
                        intent.putExtra("QDBookId", item.QDBookId);
                        BaseActivity.this.openReadingActivity(intent);
                        break;
                    }
                    case "audio":
                        AudioPlayActivity.start(BaseActivity.this, item.QDBookId, item.Position);
                        break;
                    case "comic":
                        ComicHelper.getInstance().openComic(BaseActivity.this, String.valueOf(item.QDBookId));
                        break;
                    default:
                        break;
                }
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(BaseActivity.this.getTag()).setBtn("layoutLandingPop").setCol("continue_read").setDt("1").setDid("" + item.QDBookId).buildClick());
                AppClickTracker.trackView(view);
                AppMethodBeat.o(18144);
            }
        });
        AppMethodBeat.o(22527);
    }

    /**
     * Stops early when the type is disabled. When the last stored time is not today the count
     * resets to "0", and the time is set to now before the limit check, even if the dialog is then
     * refused. Example: limit 2 with count 2 today returns false. The reading-time check comes
     * next, then a counted first request.
     */
    protected boolean showLandingFirstDialog(DialogInterface.OnDismissListener onDismissListener, int dialogType, long pdId, long pdSubId) {
        AppMethodBeat.i(22358);
        if (!ABTestSwitches.isNuDialogEnabled(dialogType)) {
            AppMethodBeat.o(22358);
            return false;
        }
        if (!DateUtil.isSameDay(QDConfig.getInstance().getLong("SettingNewUserDialogTime" + dialogType, 0L), System.currentTimeMillis())) {
            QDConfig.getInstance().SetSetting("SettingNewUserDialogCount" + dialogType, "0");
        }
        long shownCount = QDConfig.getInstance().getLong("SettingNewUserDialogCount" + dialogType, 0L);
        QDConfig.getInstance().SetSetting("SettingNewUserDialogTime" + dialogType, "" + System.currentTimeMillis());
        if (shownCount >= ABTestSwitches.getNuLandingDialogCount(dialogType)) {
            AppMethodBeat.o(22358);
            return false;
        } else if (!QDNewUserRecommendDispatcher.INSTANCE.judgeReaderTime(pdId, ABTestSwitches.getNuQuitDialogReadTime(dialogType))) {
            AppMethodBeat.o(22358);
            return false;
        } else {
            boolean dialogData = getDialogData(true, dialogType, pdId, pdSubId, "", onDismissListener);
            AppMethodBeat.o(22358);
            return dialogData;
        }
    }

    /**
     * The name is joined with "", so a null name is passed on as the text "null".
     */
    public void showLostBook(long bookId, String bookName) {
        AppMethodBeat.i(21983);
        Intent intent = new Intent();
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("QDBookName", "" + bookName);
        intent.setClass(this, ShowLostBookActivity.class);
        startActivity(intent);
        AppMethodBeat.o(21983);
    }

    /**
     * Icon-only right button with the more icon and its tint colour.
     */
    public void showMoreButton(View.OnClickListener onClickListener) {
        AppMethodBeat.i(21281);
        setRightButton(null, R.color.a2a, R.drawable.vector_gengduo, R.color.a2a, onClickListener);
        AppMethodBeat.o(21281);
    }

    /**
     * As with the surprise box, a null reader or list calls the dismiss listener at once, so the
     * listener must not be null on that path. The dialog and its event listener are created once,
     * so the values captured in the callbacks come from the first call.
     */
    public void showRecommandDialog(NewUserDialogReader reader, int showType, int dialogType, long pdId, long pdSubId, DialogInterface.OnDismissListener onDismissListener, boolean firstRequest) {
        AppMethodBeat.i(22598);
        if (reader == null || reader.getBookList() == null) {
            onDismissListener.onDismiss(null);
            AppMethodBeat.o(22598);
            return;
        }
        if (this.quitBookRecommendDialog == null) {
            this.quitBookRecommendDialog = new NewUserRecommendDialog(this, dialogType, pdId, showType);
            this.quitBookRecommendDialog.setEventListener(new BaseRecommandBookDialog.EventListener2() {

                @Override
                public void onBookSelected(@NotNull MustBookItem mustBookItem) {
                    AppMethodBeat.i(17218);
                    // Show types 5 and 6 do not open the detail page on selection. In the reader
                    // the dialog is closed after any selection.
                    if (showType != 5 && showType != 6) {
                        QDBookDetailActivity.start(BaseActivity.this, mustBookItem.getBookId());
                    }
                    if (BaseActivity.this instanceof QDReaderActivity) {
                        BaseActivity.this.quitBookRecommendDialog.dismiss();
                    }
                    AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(BaseActivity.this.getTag()).setBtn("itemView").setCol("new_user_recommend_dialog").setDid("" + mustBookItem.getBookId()).setDt("1").setPdt("1").setPdid("" + pdId).setSpdt("15").setSpdid("" + dialogType).setEx1("" + showType).buildClick());
                    AppMethodBeat.o(17218);
                }

                @Override
                public void onViewClicked(View view) {
                    AppMethodBeat.i(17285);
                    StringBuilder sb = new StringBuilder();
                    NewUserDialogReader shown = BaseActivity.this.quitBookReader;
                    if (shown.getBookList() != null && shown.getBookList().size() > 0) {
                        for (int i = 0; i < shown.getBookList().size(); i++) {
                            sb.append(shown.getBookList().get(i).bookId);
                            if (i < shown.getBookList().size() - 1) {
                                sb.append(",");
                            }
                        }
                    }
                    BaseActivity.this.getDialogData(false, dialogType, pdId, pdSubId, sb.toString(), onDismissListener);
                    AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(BaseActivity.this.getTag()).setBtn("llSwitch").setCol("new_user_recommend_dialog").setPdid("" + pdId).setPdt("1").setSpdt("15").setSpdid("" + dialogType).setEx1("" + showType).buildClick());
                    AppMethodBeat.o(17285);
                }

                @Override
                public void onReaderDataUpdated(NewUserDialogReader newReader) {
                    AppMethodBeat.i(17243);
                    if (newReader != null && newReader.getBookList() != null) {
                        for (int i = 0; i < newReader.getBookList().size(); i++) {
                            BookInfoItem bookInfoItem = (MustBookItem) newReader.getBookList().get(i);
                            AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn(BaseActivity.this.getTag()).setCol("new_user_recommend_dialog").setBtn("btnAdd").setDt("1").setDid("" + bookInfoItem.bookId).setSpdt("15").setSpdid("" + dialogType).setEx1("" + showType).buildClick());
                        }
                    }
                    AppMethodBeat.o(17243);
                }
            });
        }
        this.quitBookRecommendDialog.setOnDismissListener(onDismissListener);
        this.quitBookReader = reader;
        this.quitBookRecommendDialog.setData(reader, firstRequest);
        // Called on every refresh, whether or not the dialog is already visible.
        this.quitBookRecommendDialog.showAtCenter();
        if (reader.getBookList() != null) {
            for (int i = 0; i < reader.getBookList().size(); i++) {
                AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn(getTag()).setCol("new_user_recommend_dialog").setPdt("1").setDid("" + reader.getBookList().get(i).getBookId()).setDt("1").setPdid("" + pdId).setSpdt("15").setSpdid("" + dialogType).setEx1("" + showType).buildCol());
            }
        }
        AppMethodBeat.o(22598);
    }

    /**
     * The card layout is reused, but views, listeners and cover are bound again each call. The
     * showing flag turns true only when the 1000 ms fade-in ends, so drags during the fade do not
     * count toward dismissal.
     */
    public void showSlideBoard(MustBookItem mustBookItem, long pdid) {
        AppMethodBeat.i(22517);
        if (mustBookItem == null) {
            AppMethodBeat.o(22517);
            return;
        }
        initAnimations();
        if (this.layoutSlidePop == null) {
            this.layoutSlidePop = LayoutInflater.from(this).inflate(R.layout.layout_slide_pop, null);
            ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            if (ScreenUtil.isSupportNavBar() && ScreenUtil.hasNavBarOnDevice(this) && ScreenUtil.isNavBarVisible(this)) {
                layoutParams.bottomMargin = ScreenUtil.getNavBarHeight();
            }
            viewGroup.addView(this.layoutSlidePop, layoutParams);
        }
        QDUIRoundImageView qDUIRoundImageView = (QDUIRoundImageView) this.layoutSlidePop.findViewById(R.id.ivCover);
        qDUIRoundImageView.setHasBorder(true);
        qDUIRoundImageView.setBorderColor(getResources().getColor(R.color.z2));
        qDUIRoundImageView.setBorderHeight(1);
        qDUIRoundImageView.refreshBorder();
        TextView textView = (TextView) this.layoutSlidePop.findViewById(R.id.tvTitle);
        TextView textView2 = (TextView) this.layoutSlidePop.findViewById(R.id.tvMsg);
        CardView cardView = (CardView) this.layoutSlidePop.findViewById(R.id.content);
        ((ImageView) this.layoutSlidePop.findViewById(R.id.ivRight)).setOnClickListener(view -> onSlidePopCloseClicked(view));
        cardView.setAlpha(0.95f);
        cardView.setOnClickListener(view -> onSlidePopItemClicked(mustBookItem, pdid, view));
        YWImageLoader.loadImage(qDUIRoundImageView, BookCoverUrls.getScreenCoverUrl(mustBookItem.getBookId()), R.drawable.a8e, R.drawable.a8e);
        textView.setText(mustBookItem.getBookName());
        textView2.setText(mustBookItem.getReason());
        this.layoutSlidePop.setVisibility(View.VISIBLE);
        this.alphaIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppMethodBeat.i(23871);
                BaseActivity.this.layoutSlidePopShowing = true;
                AppMethodBeat.o(23871);
            }
        });
        this.layoutSlidePop.startAnimation(this.alphaIn);
        AutoTracker.trackCol(new AutoTrackerItem.Builder().setPn(getTag()).setCol("new_user_recommend_dialog").setPdt("1").setDid("" + mustBookItem.getBookId()).setDt("1").setPdid("" + pdid).setEx1("4").setSpdid("1").setSpdt("15").buildCol());
        AppMethodBeat.o(22517);
    }

    /**
     * Queued into the dialog manager only when the teenager config's tab is "bookshelf". The entry
     * marks the enter dialog as shown whether or not showEnterDialog reports success, and reports
     * that result to the manager.
     */
    protected void showTeenEnterDialog() {
        AppMethodBeat.i(21037);
        if (QDTeenagerManager.INSTANCE.getTab().equals("bookshelf")) {
            getDialogManager().add(3000, new QDDialogManager.ShowAble() {

                @Override
                public boolean show(String key, @NonNull Runnable runnable) {
                    AppMethodBeat.i(19791);
                    boolean showEnterDialog = QDTeenagerHelper.showEnterDialog(BaseActivity.this);
                    QDTeenagerManager.INSTANCE.setEnterDialogShowed(true);
                    AppMethodBeat.o(19791);
                    return showEnterDialog;
                }

                @Override
                public boolean dismiss() {
                    return false;
                }
            }, 2);
        }
        AppMethodBeat.o(21037);
    }

    public void showTeenagerErrorToast() {
        AppMethodBeat.i(22447);
        QDToast.show(this, getString(R.string.cf7), false);
        AppMethodBeat.o(22447);
    }

    /**
     * loadingView is made on the first call with that call's message and transparency; later calls
     * reuse it and only pass the new message. Its teenager button enters common mode with 1.
     */
    protected void showTeenagerErrorView(String message) {
        AppMethodBeat.i(22437);
        if (this.loadingView == null) {
            this.loadingView = new ErrorLoadingView(this, message, this.isTransparent);
            this.loadingView.setTeenagerClickListener(() -> onTeenagerModeClicked());
        }
        this.loadingView.showTeenagerError(message);
        AppMethodBeat.o(22437);
    }

    /**
     * Records a statistics event ("qd_..." key); with isTrackCurActivity the screen in front goes
     * with it.
     */
    public void CmfuTracker(String eventId, boolean isTrackCurActivity, EventParam... params) {
        StatTracker.trackEvent(eventId, isTrackCurActivity, params);
    }

    /**
     * Null or blank messages are ignored.
     */
    public void showToast(String message) {
        AppMethodBeat.i(22112);
        if (!StringUtils2.isBlank(message)) {
            QDToast.showAtCenterText(this, message);
        }
        AppMethodBeat.o(22112);
    }

    /**
     * The overlay shows the current theme colour, and the night/day transition is built once then
     * played toward night when the mode is 1.
     */
    public void showToggleQDThemeAnim(boolean animate) {
        AppMethodBeat.i(22010);
        int themeColor = QDThemeManager.getThemeColor();
        OverlayThemeHelper overlayThemeHelper = this.mOverlayThemeHelper;
        if (overlayThemeHelper != null) {
            overlayThemeHelper.show(themeColor, animate);
        }
        if (this.mNightDaySwitchHelper == null) {
            this.mNightDaySwitchHelper = new ThemeSwitchOverlay(this);
        }
        this.mNightDaySwitchHelper.playThemeTransition(QDThemeManager.getNightMode() == 1);
        AppMethodBeat.o(22010);
    }

    /**
     * Only stores the flag; it must come before setContentView, which reads it.
     */
    protected void showToolbar(boolean isShowToolbar) {
        this.isShowToolbar = isShowToolbar;
    }

    /**
     * The entry keeps the manager's runnable, opens the prefer sheet and reports it as shown. The
     * queue stays held until onActivityResult runs that runnable.
     */
    public void startPreferSheet() {
        AppMethodBeat.i(21041);
        getDialogManager().add(100, new QDDialogManager.ShowAble() {

            @Override
            public boolean dismiss() {
                return false;
            }

            @Override
            public boolean show(String key, @NonNull Runnable runnable) {
                AppMethodBeat.i(20290);
                BaseActivity.this.preferDismissRunnable = runnable;
                ReadingPreferSheetActivity.start(BaseActivity.this);
                AppMethodBeat.o(20290);
                return true;
            }
        }, 2, 2);
        AppMethodBeat.o(21041);
    }

    protected void stopAudioRefreshTime() {
        AppMethodBeat.i(22137);
        AudioFloatView audioFloatView = this.mAudioFloatView;
        if (audioFloatView != null) {
            audioFloatView.stopProgressUpdates();
        }
        AppMethodBeat.o(22137);
    }

    /**
     * Every screen except the reader may turn gray in black-and-white mode.
     */
    protected boolean supportWhiteBlack() {
        return !(this instanceof QDReaderActivity);
    }

    protected void teenagerReadLimit() {
        AppMethodBeat.i(22661);
        QDTeenagerManager.INSTANCE.judgeReadTime(this);
        AppMethodBeat.o(22661);
    }

    /**
     * Null is ignored. Unregistering a receiver that was never registered throws
     * IllegalArgumentException, which is logged here, and unRegReceiver does the same for system
     * receivers.
     */
    public void unRegLocalReceiver(BroadcastReceiver broadcastReceiver) {
        AppMethodBeat.i(21081);
        if (broadcastReceiver == null) {
            AppMethodBeat.o(21081);
            return;
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(21081);
    }

    public void unRegReceiver(BroadcastReceiver broadcastReceiver) {
        AppMethodBeat.i(21061);
        if (broadcastReceiver == null) {
            AppMethodBeat.o(21061);
            return;
        }
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(21061);
    }

    /**
     * Called from onCreate before super.onCreate; without tracking enabled mPointConfig stays null
     * and all forwarding methods become no-ops.
     */
    public void wrapWindowCallbackForAutoPoint() {
        AppMethodBeat.i(22190);
        if (AutoTracker.isEnabled()) {
            this.mPointConfig = AutoTracker.createTracker(this);
        }
        AppMethodBeat.o(22190);
    }

    /**
     * The toast appears only when asked for and after handleLoginExpired stored LoginFailed; the
     * return value comes from the user manager either way.
     */
    public boolean isLogin(boolean showFailedToast) {
        AppMethodBeat.i(21781);
        if (showFailedToast && "LoginFailed".equals(QDConfig.getInstance().GetSetting("SettingLoginFailed", "0"))) {
            QDToast.show(this, ErrorCode.getResultMessage(-20030), false, TextMeasureUtil.getToastOffset(this));
        }
        boolean isLoggedIn = QDUserManager.getInstance().isLoggedIn();
        AppMethodBeat.o(21781);
        return isLoggedIn;
    }

    /**
     * Icon-only variant: no text, and the text colour is left unchanged.
     */
    public void setRightButton(int iconRes, int iconColorRes, View.OnClickListener onClickListener) {
        AppMethodBeat.i(21261);
        setRightButton(null, 0, iconRes, iconColorRes, onClickListener);
        AppMethodBeat.o(21261);
    }

    /**
     * Skips windows that are not attached. A theme colour of 0 with animation shows a clear
     * overlay in night mode 1 and fades it out otherwise; a non-zero colour is shown; 0 without
     * animation dismisses at once, even in night mode.
     */
    private void updateOverlayColor(boolean animate) {
        AppMethodBeat.i(22069);
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (viewGroup == null || viewGroup.getWindowToken() == null) {
            AppMethodBeat.o(22069);
            return;
        }
        int themeColor = QDThemeManager.getThemeColor();
        if (themeColor == 0 && animate) {
            if (QDThemeManager.getNightMode() == 1) {
                this.mOverlayThemeHelper.show(0, true);
            } else {
                this.mOverlayThemeHelper.dismiss(true);
            }
        } else if (themeColor != 0) {
            this.mOverlayThemeHelper.show(themeColor, animate);
        } else {
            this.mOverlayThemeHelper.dismiss(animate);
        }
        AppMethodBeat.o(22069);
    }

    /**
     * -999 means no result: it starts the recharge screen plainly, and any other code starts it
     * for a result with that code.
     */
    public void charge(String source, int requestCode) {
        AppMethodBeat.i(21965);
        if (requestCode == -999) {
            QDRechargeActivity.start(this, "");
        } else {
            QDRechargeActivity.startActivityForResult(this, "", requestCode);
        }
        AppMethodBeat.o(21965);
    }

    /**
     * GoToPosition carries the chapter id and position as a two-element long array; FromSource is
     * fixed to "bookinfo".
     */
    public void goToPosition(Context context, long bookId, long chapterId, long position, boolean savePosition, boolean resumeReadSync) {
        AppMethodBeat.i(21741);
        Intent intent = new Intent(this, QDReaderActivity.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("GoToPosition", new long[]{chapterId, position});
        intent.putExtra("FromSource", "bookinfo");
        intent.putExtra("SavePosition", savePosition);
        intent.putExtra("ResumeReadSync", resumeReadSync);
        context.startActivity(intent);
        AppMethodBeat.o(21741);
    }

    public void openInternalUrl(String url, int requestCode) {
        AppMethodBeat.i(21866);
        if (url != null) {
            url = url.trim();
        }
        if (StringUtils2.isBlank(url)) {
            AppMethodBeat.o(21866);
        } else if (url.toLowerCase().startsWith("qdreader") || url.toLowerCase().startsWith("qdgame")) {
            ActionUrlProcess.process(this, Uri.parse(url));
            AppMethodBeat.o(21866);
        } else {
            if (url.toLowerCase().startsWith("http://")) {
                url = url.replace("http://", "https://").replace("Http://", "https://").replace("HTTP://", "https://");
            }
            Intent intent = new Intent();
            intent.setClass(this, QDBrowserActivity.class);
            intent.putExtra("Url", url);
            if (requestCode > 0) {
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }
            AppMethodBeat.o(21866);
        }
    }

    public void refreshThemeAndNightMode(boolean animate) {
        AppMethodBeat.i(22016);
        updateOverlayColor(animate);
        AppMethodBeat.o(22016);
    }

    /**
     * Toggles night mode and plays the switch animation. Skin id -1 goes with night mode 0 and -2
     * with any other mode; the skin is saved and reloaded only when the id differs from the
     * previous one.
     */
    public void setNightDayTheme(boolean animate) {
        AppMethodBeat.i(21997);
        QDThemeManager.toggleNightMode();
        showToggleQDThemeAnim(animate);
        int skinId = -2;
        if (QDThemeManager.getNightMode() == 0) {
            skinId = -1;
        }
        if (skinId != SkinManager3.INSTANCE.getPrevSkinId()) {
            SkinManager3.savePrevSkinId(skinId);
            SkinManager.getInstance().reload();
        }
        AppMethodBeat.o(21997);
    }

    /**
     * Needs both right views, or nothing happens. Non-blank text shows the text button, but an
     * icon above 0 then hides it again, so text and icon together show only the icon. Both views
     * get the same listener.
     */
    public void setRightButton(String text, int textColorRes, int iconRes, int iconColorRes, View.OnClickListener onClickListener) {
        AppMethodBeat.i(21300);
        if (!(this.mRightTextView == null || this.mRightImageView == null)) {
            if (!StringUtils2.isBlank(text)) {
                this.mRightTextView.setVisibility(View.VISIBLE);
                this.mRightImageView.setVisibility(View.GONE);
                this.mRightTextView.setText(text);
            }
            if (iconRes > 0) {
                this.mRightTextView.setVisibility(View.GONE);
                this.mRightImageView.setVisibility(View.VISIBLE);
                Drawable drawable = AppCompatResources.getDrawable(this, iconRes);
                DrawableTintHelper.applyTintedDrawable(this, this.mRightImageView, drawable, ResourceHub.getColorValue(iconColorRes));
            } else {
                this.mRightImageView.setVisibility(View.GONE);
            }
            if (textColorRes > 0) {
                this.mRightTextView.setTextColor(SkinManager2.getColorWithContext(this, textColorRes));
            }
            this.mRightTextView.setOnClickListener(onClickListener);
            this.mRightImageView.setOnClickListener(onClickListener);
        }
        AppMethodBeat.o(21300);
    }

    /**
     * Same version split as setStatusColor(), with the caller's colour.
     */
    protected void setStatusColor(@ColorInt int color) {
        AppMethodBeat.i(22275);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColorWithAlpha(this, color, 0);
            AppMethodBeat.o(22275);
            return;
        }
        StatusBarUtil.setStatusBarColor(this, color);
        AppMethodBeat.o(22275);
    }

    /**
     * Resolves the text and passes it through setTitle(CharSequence) so the toolbar title view is
     * updated as well.
     */
    @Override
    public void setTitle(int titleRes) {
        AppMethodBeat.i(21219);
        super.setTitle(titleRes);
        setTitle(getText(titleRes));
        AppMethodBeat.o(21219);
    }

    /**
     * With a toolbar, the view goes into the toolbar layout's content container, the root
     * background goes on view_container, and initToolbar runs after the content is set. Without
     * one, a view that has a background is wrapped in a full-size FrameLayout before the root
     * background and fitsSystemWindows are applied.
     */
    @Override
    public void setContentView(View view) {
        AppMethodBeat.i(21134);
        if (this.isShowToolbar) {
            LinearLayout linearLayout = (LinearLayout) View.inflate(this, R.layout.toolbar, null);
            FrameLayout frameLayout = (FrameLayout) linearLayout.findViewById(R.id.content_container);
            LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.view_container);
            frameLayout.addView(view);
            linearLayout.setClipToPadding(false);
            linearLayout.setFitsSystemWindows(true);
            setRootViewBackground(linearLayout2);
            super.setContentView(linearLayout);
            initToolbar();
        } else {
            if (view.getBackground() != null) {
                FrameLayout frameLayout2 = new FrameLayout(this);
                frameLayout2.addView(view, new FrameLayout.LayoutParams(-1, -1));
                view = frameLayout2;
            }
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setClipToPadding(false);
            }
            view.setFitsSystemWindows(needFitsSystemWindows());
            setRootViewBackground(view);
            super.setContentView(view);
        }
        // The message bar goes on top of the content, full width and wrap height; errors are
        // logged so a failure does not abort setContentView.
        if (this.mMsgGlobalClientView != null && !isTeenagerModeOn()) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    addContentView(this.mMsgGlobalClientView, new ViewGroup.LayoutParams(-1, -2));
                } else {
                    ((ViewGroup) getWindow().getDecorView()).addView(this.mMsgGlobalClientView, new ViewGroup.LayoutParams(-1, -2));
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(21134);
            return;
        }
        AppMethodBeat.o(21134);
    }

    public void setSubTitle(int titleRes) {
        AppMethodBeat.i(21234);
        setSubTitle(getText(titleRes));
        AppMethodBeat.o(21234);
    }

    /**
     * Applies the given status-bar mode flags directly, without going through drawStatusBar.
     */
    protected void setTransparent(boolean isTransparent, int flags) {
        AppMethodBeat.i(22279);
        this.isTransparent = isTransparent;
        StatusBarUtil.setStatusBarMode(this, false, flags);
        AppMethodBeat.o(22279);
    }

    /**
     * Optionally forces dark status-bar icons before showing the teenager error view.
     */
    protected void showTeenagerErrorView(String message, boolean darkStatusBar) {
        AppMethodBeat.i(22443);
        if (darkStatusBar) {
            StatusBarUtil.setStatusBarDarkMode(this, true);
        }
        showTeenagerErrorView(message);
        AppMethodBeat.o(22443);
    }

    /**
     * Both overloads start the reader through the given context with the chapter id and FromSource
     * "bookinfo"; the second also passes SavePosition.
     */
    public void openReadingActivity(Context context, long bookId, long chapterId) {
        AppMethodBeat.i(21696);
        Intent intent = new Intent(context, QDReaderActivity.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("ChapterId", chapterId);
        intent.putExtra("FromSource", "bookinfo");
        context.startActivity(intent);
        AppMethodBeat.o(21696);
    }

    /**
     * Same routing as openUrl(String, String) but without a source for the action handler.
     */
    public void openUrl(String url) {
        AppMethodBeat.i(21828);
        if (url == null) {
            AppMethodBeat.o(21828);
        } else if (url.toLowerCase().startsWith("qdreader") || url.toLowerCase().startsWith("qdgame")) {
            ActionUrlProcess.process(this, Uri.parse(url));
            AppMethodBeat.o(21828);
        } else {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(21828);
        }
    }

    public void openReadingActivity(Context context, long bookId, long chapterId, boolean savePosition) {
        AppMethodBeat.i(21710);
        Intent intent = new Intent(context, QDReaderActivity.class);
        intent.putExtra("QDBookId", bookId);
        intent.putExtra("ChapterId", chapterId);
        intent.putExtra("FromSource", "bookinfo");
        intent.putExtra("SavePosition", savePosition);
        context.startActivity(intent);
        AppMethodBeat.o(21710);
    }

    /**
     * No trimming or app-scheme check here: any non-null URL, after the https upgrade, goes to the
     * browser screen together with viewMode.
     */
    public void openInternalUrl(String url, String viewMode) {
        AppMethodBeat.i(21880);
        if (url == null) {
            AppMethodBeat.o(21880);
            return;
        }
        if (url.toLowerCase().startsWith("http://")) {
            url = url.replace("http://", "https://").replace("Http://", "https://").replace("HTTP://", "https://");
        }
        Intent intent = new Intent();
        intent.setClass(this, QDBrowserActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("viewMode", viewMode);
        startActivity(intent);
        AppMethodBeat.o(21880);
    }

    /**
     * For web URLs, openInternal picks the in-app browser through openInternalUrl; otherwise it
     * uses the system ACTION_VIEW intent, and a failure is only logged.
     */
    public void openUrl(String url, boolean openInternal) {
        AppMethodBeat.i(21851);
        if (url == null) {
            AppMethodBeat.o(21851);
        } else if (url.toLowerCase().startsWith("qdreader") || url.toLowerCase().startsWith("qdgame")) {
            ActionUrlProcess.process(this, Uri.parse(url));
            AppMethodBeat.o(21851);
        } else {
            if (openInternal) {
                openInternalUrl(url);
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
            AppMethodBeat.o(21851);
        }
    }

    protected void onLoadData() {
    }

    /**
     * Hooks called from onActivityResult for request 100: cancel for any non-OK result, complete
     * after audio is stopped.
     */
    protected void onLoginCancel() {
    }

    protected void onLoginComplete() {
    }

    /**
     * Used only on the no-toolbar path of setContentView; the toolbar path always fits system
     * windows.
     */
    protected boolean needFitsSystemWindows() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports each focus change to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Hook; a non-null listener makes onCreate register the connectivity receiver for this
     * activity.
     */
    protected NetworkStateChangeReceiver.OnNetworkConnectedListener registerNetworkChangeListener() {
        return null;
    }

    /**
     * Keeps isShowShare false.
     */
    public void openInternalUrl(String url, boolean isShowBottom) {
        AppMethodBeat.i(21884);
        openInternalUrl(url, isShowBottom, false);
        AppMethodBeat.o(21884);
    }

    public void openInternalUrl(String url, boolean isShowBottom, boolean isShowShare) {
        AppMethodBeat.i(21903);
        if (url == null) {
            AppMethodBeat.o(21903);
            return;
        }
        if (url.toLowerCase().startsWith("http://")) {
            url = url.replace("http://", "https://").replace("Http://", "https://").replace("HTTP://", "https://");
        }
        Intent intent = new Intent();
        intent.setClass(this, QDBrowserActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("isShowBottom", isShowBottom);
        intent.putExtra("isShowShare", isShowShare);
        startActivity(intent);
        AppMethodBeat.o(21903);
    }

    /**
     * Every browser overload that takes flags performs the same null check and https upgrade, then
     * passes its flags as boolean extras of the same names.
     */
    public void openInternalUrl(String url, boolean isShowTop, boolean isShowBottom, boolean isShowShare, boolean isShowRefresh) {
        AppMethodBeat.i(21925);
        if (url == null) {
            AppMethodBeat.o(21925);
            return;
        }
        if (url.toLowerCase().startsWith("http://")) {
            url = url.replace("http://", "https://").replace("Http://", "https://").replace("HTTP://", "https://");
        }
        Intent intent = new Intent();
        intent.setClass(this, QDBrowserActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("isShowTop", isShowTop);
        intent.putExtra("isShowBottom", isShowBottom);
        intent.putExtra("isShowShare", isShowShare);
        intent.putExtra("isShowRefresh", isShowRefresh);
        startActivity(intent);
        AppMethodBeat.o(21925);
    }

    public void openInternalUrl(String url, boolean isShowBottom, boolean isShowShare, boolean isShowRefresh) {
        AppMethodBeat.i(21937);
        if (url == null) {
            AppMethodBeat.o(21937);
            return;
        }
        if (url.toLowerCase().startsWith("http://")) {
            url = url.replace("http://", "https://").replace("Http://", "https://").replace("HTTP://", "https://");
        }
        Intent intent = new Intent();
        intent.setClass(this, QDBrowserActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("isShowBottom", isShowBottom);
        intent.putExtra("isShowShare", isShowShare);
        intent.putExtra("isShowRefresh", isShowRefresh);
        startActivity(intent);
        AppMethodBeat.o(21937);
    }

    /**
     * Hook run by the teenager-mode-closed receiver.
     */
    public void checkTeenagerMode() {
    }

    public void disallowSlidrInterceptTouchEvent(boolean disallow) {
    }

    /**
     * Like the four-flag form, with isCheckIn added as one more extra.
     */
    public void openInternalUrl(boolean isCheckIn, String url, boolean isShowBottom, boolean isShowShare, boolean isShowRefresh) {
        AppMethodBeat.i(21953);
        if (url == null) {
            AppMethodBeat.o(21953);
            return;
        }
        if (url.toLowerCase().startsWith("http://")) {
            url = url.replace("http://", "https://").replace("Http://", "https://").replace("HTTP://", "https://");
        }
        Intent intent = new Intent();
        intent.setClass(this, QDBrowserActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("isShowBottom", isShowBottom);
        intent.putExtra("isShowShare", isShowShare);
        intent.putExtra("isShowRefresh", isShowRefresh);
        intent.putExtra("isCheckIn", isCheckIn);
        startActivity(intent);
        AppMethodBeat.o(21953);
    }
}
