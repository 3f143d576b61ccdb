/*
 * Base activity that screens here can extend. onCreate locks portrait and applies the theme from
 * getThemeRes. On KitKat and later it tints the status bar, it registers a connectivity receiver
 * when a subclass supplies a ConnectedListener, and it adds a global message view to the decor
 * view for every screen except SplashActivity. On each resume it reloads night and eye-protection
 * modes from QDThemeManager, adds or removes full-window overlay views on the decor view to match,
 * and broadcasts the screen's position. The remaining helpers build explicit or VIEW intents for
 * login, reader, browser, charge and book-detail screens, all started through the overridden start
 * methods that add a slide transition.
 */
package com.jaltelio.QDReader;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.components.entity.BookDetailItem;
import com.jaltelio.QDReader.components.entity.charge.ChargeChannel;
import com.jaltelio.QDReader.components.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StatusBarTint;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.other.ActivityTracker;
import com.jaltelio.QDReader.other.UrlRouter;
import com.jaltelio.QDReader.service.ConnectedListener;
import com.jaltelio.QDReader.receiver.NetworkStateChangeReceiver;
import com.jaltelio.QDReader.ui.view.MsgGlobalClientView;
import com.jaltelio.QDReader.webview.QDBrowserActivity;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.swipeback.SwipeBackActivity;

import java.util.ArrayList;

public class BaseActivity extends SwipeBackActivity
{
    /**
     * Static, so setting it from any activity stops the onResume position broadcast in every
     * activity of the process until it is reset.
     */
    protected static boolean sendPositionDisabled = false;
    protected StatusBarTint statusBarTint;
    private MsgGlobalClientView msgGlobalView;
    private FrameLayout eyeProtectionView;
    private View nightMaskView;

    private View alphaLayer;
    private View blueLayer;

    /**
     * Keys already tracked through openPageWithListeners with isUnique true; the list belongs to
     * this activity instance, so a unique key is tracked at most once per instance.
     */
    private ArrayList<String> openedKeys = new ArrayList<String>();

    /**
     * 1 means on and any other value means off. Both modes are reloaded from QDThemeManager on
     * every resume.
     */
    public int nightMode;
    public int eyeProtectionMode;
    public int defaultIndex = -1;

    /**
     * Non-null only when createNetworkListener returned a listener; onDestroy uses that to decide
     * whether there is a receiver to unregister.
     */
    private NetworkStateChangeReceiver networkReceiver;
    /**
     * Starts as BaseActivity's own name and is replaced in onCreate by the concrete subclass's
     * name.
     */
    String className = BaseActivity.class.getName();

    public BaseActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        className = this.getClass().getName();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        // The theme must be set before the status-bar colour below is read, because getAttrColor
        // resolves top_nav_background against the current theme.
        setTheme(getThemeRes());
        // FLAG_TRANSLUCENT_STATUS needs API 19; subclasses can opt out of tinting by overriding
        // isStatusBarTintEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isStatusBarTintEnabled()) {
            setTranslucentStatus(true);
            statusBarTint = new StatusBarTint(this);
            statusBarTint.setTintColor(getAttrColor(R.attr.top_nav_background));
            statusBarTint.setStatusBarTintEnabled(true);
            // For full-screen content, the content frame's padding is set to zero so its children
            // start at the top of the window.
            if (isFullScreenContent()) {
                View content = ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
                content.setPadding(0, 0, 0, 0);
            }
        }

        getSwipeBackLayout().addSwipeListener(new SwipeListener(this));

        // createNetworkListener returns null by default, so only subclasses that override it get a
        // CONNECTIVITY_ACTION receiver; any non-null result passes the instanceof test.
        ConnectedListener connectedListener = createNetworkListener();
        if (connectedListener != null && connectedListener instanceof ConnectedListener) {
            ConnectedListener listener = connectedListener;
            networkReceiver = new NetworkStateChangeReceiver();
            networkReceiver.setConnectedListener(listener);
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        // SplashActivity gets no message view, so msgGlobalView stays null there; onResume and
        // onPause repeat the same type check before touching it.
        if (!(this instanceof SplashActivity)) {
            msgGlobalView = new MsgGlobalClientView(this);
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ViewGroup rootView = ((ViewGroup) getWindow().getDecorView());
            // Added straight to the decor view at full width and wrap-content height, after the
            // content frame, so it draws above the activity's own views.
            rootView.addView(msgGlobalView, layoutParam);
        }
    }

    /**
     * Hook for subclasses: a returned listener is wired to a connectivity receiver in onCreate;
     * null means no receiver.
     */
    protected ConnectedListener createNetworkListener() {
        return null;
    }

    protected boolean isStatusBarTintEnabled() {
        return true;
    }

    protected int getThemeRes() {
        return R.style.QDTransparentTheme;
    };

    /**
     * When true and tinting is active, onCreate zeroes the content frame's padding.
     */
    protected boolean isFullScreenContent() {
        return false;
    }

    /**
     * Pending QDHttp requests tied to this activity are cancelled, the receiver is cleared and
     * unregistered only if onCreate registered one, then ActivityTracker releases this activity
     * and then all tracked ones.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // QDToast.toastMap is static, so destroying any activity empties it for the whole app.
        if (!com.jaltelio.QDReader.framework.widget.toast.QDToast.toastMap.isEmpty()) {
            com.jaltelio.QDReader.framework.widget.toast.QDToast.toastMap.clear();
        }
        QDHttp.cancelRequests(this);

        if (networkReceiver != null) {
            networkReceiver.clearConnectedListener();
            unregisterReceiver(networkReceiver);
        }

        ActivityTracker.release(this);
        ActivityTracker.releaseAll();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadModes must run first: the overlay checks below read the nightMode and
        // eyeProtectionMode fields it refreshes, so a mode changed in another activity shows up
        // here on return.
        loadModes();
        if (!(this instanceof SplashActivity)) {
            msgGlobalView.resume();
        }
        // QDReaderActivity never gets the night mask from here; setNightMaskVisible also refuses
        // to add it for that class.
        if (!(this instanceof QDReaderActivity)) {
            setNightMaskVisible(nightMode == 1);
        }
        if (isEyeProtectionSupported()) {
            setEyeProtectionVisible((eyeProtectionMode == 1));
        }
        // DiscussAreaActivity never broadcasts from here. getLocalClassName gives the class name
        // relative to the application package, e.g. 'ShowBookActivity' for a class directly in
        // that package.
        if (!(this instanceof DiscussAreaActivity)) {
            if (!sendPositionDisabled) {
                sendPosition(getLocalClassName());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!(this instanceof SplashActivity))
            msgGlobalView.pause();
    }

    /**
     * -1 stands for no book; subclasses can override these so sendPosition carries real ids.
     */
    public long getBookId() {
        return -1;
    }

    public long getChapterId() {
        return -1;
    }

    /**
     * The broadcast carries the screen name plus getBookId and getChapterId, both -1 unless
     * overridden.
     */
    public void sendPosition(String pos) {
        Intent intent = new Intent("com.jaltelio.QDReader.service.ACTION_SEND_POSITION");
        intent.putExtra("position", pos);
        intent.putExtra("bookid", getBookId());
        intent.putExtra("chapterid", getChapterId());
        sendBroadcast(intent);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

        if (statusBarTint != null) {
            if (on) {
                statusBarTint.setStatusBarTintEnabled(true);
            } else {
                statusBarTint.setStatusBarTintEnabled(false);
            }
        }
    }

    public void onThemeChanged(boolean first) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Every start made through this class, including the open helpers below, slides the new screen
     * in from the right and the old one out to the left.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same slide transition for starts that expect a result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tracks without the current-activity flag and with no event params.
     */
    public void openPage(String activityKey, boolean isUnique) {
        openPageWithListeners(activityKey, isUnique, false);
    }

    /**
     * With isUnique true, the first call for a key records it and tracks the event, and later
     * unique calls for that key return early. With isUnique false the event is tracked every time
     * and the key is not stored, so a later unique call still tracks once.
     */
    public void openPageWithListeners(String activityKey, boolean isUnique, boolean isTrackCurActivity, EventParam... params) {
        if (isUnique && openedKeys.contains(activityKey)) {
            return;
        }

        if (isUnique) {
            openedKeys.add(activityKey);
        }

        StatTracker.trackEvent(activityKey, isTrackCurActivity, params);
    }

    /**
     * Any value other than 0 maps to 'girl', e.g. 1 or -1.
     */
    public String getGenderName(int gender) {
        return gender == 0 ? "boy" : "girl";
    }

    /**
     * Resolves a single attribute against the current theme through a one-element array read at
     * index 0. The TypedArray is recycled in finally, even if the read throws.
     */
    public Drawable getAttrDrawable(int resId) {
        TypedArray ta = obtainStyledAttributes(new int[]{
                resId
        });
        try {
            return ta.getDrawable(0);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Same lookup for a colour; 0, which is fully transparent, is returned when the attribute
     * holds no colour.
     */
    public int getAttrColor(int resId) {
        TypedArray ta = obtainStyledAttributes(new int[]{
                resId
        });
        try {
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Request code 100 marks the login result in onActivityResult; openReader uses 4002 the same
     * way.
     */
    public void openLogin() {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, QDLoginActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * The caller's intent keeps its extras; only the target class is replaced.
     */
    public void openReader(Intent intent) {
        intent.setClass(BaseActivity.this, QDReaderActivity.class);
        startActivityForResult(intent, 4002);
    }

    public boolean isLoggedIn() {
        return checkLoggedIn(true);
    }

    /**
     * The notice depends only on a stored setting: when SettingLoginOut equals 'LoginFailed', a
     * toast with the message for code -20030 is shown. The return value always comes from
     * QDUserManager.
     */
    public boolean checkLoggedIn(boolean showNotice) {
        if (showNotice) {
            if ("LoginFailed".equals(QDConfig.getInstance().GetSetting("SettingLoginOut", "0"))) {
                QDToast.Show(this, ErrorCode.getResultMessage(-20030), false, DensityUtil.getToastOffset(this));
            }
        }

        return QDUserManager.getInstance().isLoggedIn();
    }

    /**
     * A URL starting with 'qdreader' in any case goes to UrlRouter with the caller's source tag.
     * Anything else is offered to the system as ACTION_VIEW through the overridden startActivity,
     * and a missing handler is logged rather than thrown.
     */
    public void openUrl(String url, String from) {
        if (url == null) return;
        if (url.toLowerCase().startsWith("qdreader")) {
            UrlRouter.open(BaseActivity.this, Uri.parse(url), from);
        } else {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                this.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                QDLog.exception(ex);
            }
        }

    }

    /**
     * Same dispatch as openUrl, but through UrlRouter.openUri with no source tag.
     */
    public void openUri(String uri) {
        if (uri == null) return;
        if (uri.toLowerCase().startsWith("qdreader")) {
            UrlRouter.openUri(BaseActivity.this, Uri.parse(uri));
        } else {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(uri));
                this.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                QDLog.exception(ex);
            }
        }

    }

    /**
     * Every browser helper returns silently on a null URL and passes the URL to QDBrowserActivity
     * under the 'Url' extra; the variants below only add display flags.
     */
    public void openBrowser(String URL) {
        if (URL == null) return;
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, QDBrowserActivity.class);
        intent.putExtra("Url", URL);
        startActivity(intent);
    }

    public void openBrowserForResult(String URL, int requestCode) {
        if (URL == null) return;
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, QDBrowserActivity.class);
        intent.putExtra("Url", URL);
        startActivityForResult(intent, requestCode);
    }

    public void openBrowserWithMode(String URL, String viewMode) {
        if (URL == null) return;
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, QDBrowserActivity.class);
        intent.putExtra("Url", URL);
        intent.putExtra("viewMode", viewMode);
        startActivity(intent);
    }

    public void openBrowserWithBottom(String URL, boolean isShowBottom) {
        // Share is always off through this entry point.
        openBrowserOptions(URL, isShowBottom, false);
    }

    public void openBrowserOptions(String URL, boolean isShowBottom, boolean isShowShare) {
        if (URL == null) return;
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, QDBrowserActivity.class);
        intent.putExtra("Url", URL);
        intent.putExtra("isShowBottom", isShowBottom);
        intent.putExtra("isShowShare", isShowShare);
        startActivity(intent);
    }

    public void openBrowserWithRefresh(String URL, boolean isShowBottom, boolean isShowShare, boolean isShowRefresh) {
        if (URL == null) return;
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, QDBrowserActivity.class);
        intent.putExtra("Url", URL);
        intent.putExtra("isShowBottom", isShowBottom);
        intent.putExtra("isShowShare", isShowShare);
        intent.putExtra("isShowRefresh", isShowRefresh);
        startActivity(intent);
    }

    public void openBrowserCheckIn(boolean isCheckInModel, String URL, boolean isShowBottom, boolean isShowShare, boolean isShowRefresh) {
        if (URL == null) return;
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, QDBrowserActivity.class);
        intent.putExtra("Url", URL);
        intent.putExtra("isShowBottom", isShowBottom);
        intent.putExtra("isShowShare", isShowShare);
        intent.putExtra("isShowRefresh", isShowRefresh);
        intent.putExtra("isCheckIn", isCheckInModel);

        startActivity(intent);
    }

    /**
     * The charge screen's bundle comes from the current channel when its key is non-empty.
     * Otherwise key and name come from string resources and url is empty. The source tag is added
     * in both cases.
     */
    public void openCharge(String from) {
        ChargeChannel channel = ChargeInfoSetManager.getIntence().getCurrentChannel();
        Intent it = new Intent();
        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(channel.key)) {
            b.putString("url", channel.url);
            b.putString("key", channel.key);
            b.putString("name", channel.name);
        } else {
            // no channel chosen yet: fall back to WeChat
            b.putString("url", "");
            b.putString("key", getString(R.string.charge_channel_weixin));
            b.putString("name", getString(R.string.charge_weixin));
        }
        b.putString("source", from);
        it.putExtras(b);
        it.setClass(BaseActivity.this, ChargeDetailActivity.class);
        startActivity(it);
    }

    public void openBookDetail(final BookDetailItem item) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, ShowBookActivity.class);
        intent.putExtra("ShowBookDetailItem", item);
        startActivity(intent);
    }

    public void openBookDetailFrom(final BookDetailItem item, String from) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, ShowBookActivity.class);
        intent.putExtra("ShowBookDetailItem", item);
        // ClickFrom is left out for a null or empty source, so the receiver sees no extra instead
        // of an empty one.
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("ClickFrom", from);
        }
        startActivity(intent);
    }

    public void openBookDetailWithCover(QDImageView coverImage, View background, final BookDetailItem item) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, ShowBookActivity.class);
        intent.putExtra("ShowBookDetailItem", item);
        startActivity(intent);
    }


    public void openLostBookOrLogin() {
        Intent intent = new Intent();
        // isLoggedIn may show the login-failed toast just before the login screen opens.
        if (!isLoggedIn()) {
            intent.setClass(BaseActivity.this, QDLoginActivity.class);
        } else {
            intent.setClass(BaseActivity.this, ShowLostBookActivity.class);
        }
        startActivity(intent);
    }

    public void toggleNightMode() {
        // Any non-zero value, not only 1, becomes 0. The new mode is stored in QDThemeManager so
        // other activities load it on resume, and the mask is updated at once.
        nightMode = (nightMode != 0 ? 0 : 1);
        QDThemeManager.setNightMode(nightMode);
        setNightMaskVisible(nightMode == 1);
    }

    // Covers the whole window with a translucent black layer in night mode
    private void setNightMaskVisible(boolean visible) {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();

        if (visible) {
            if (!(this instanceof QDReaderActivity)) {
                // The mask is created once and reused; the getParent check stops a second add when
                // onResume and toggleNightMode both ask to show it.
                if (nightMaskView == null) {
                    nightMaskView = new View(this);
                    // ARGB black with alpha 0xb6 (182 of 255, about 71% opaque).
                    nightMaskView.setBackgroundColor(0xb6000000);
                }
                if (nightMaskView.getParent() == null) {
                    rootView.addView(nightMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        } else {
            if (nightMaskView != null && nightMaskView.getParent() != null) {
                rootView.removeView(nightMaskView);
            }
        }
    }

    // Moves the night mask back on top of views added later
    protected void refreshNightMask() {
        if (QDThemeManager.getNightMode() == 1) {

            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
            // Removing and re-adding makes the mask the decor view's last child, so it draws above
            // views added since. This reads the stored mode, not the nightMode field.
            if (nightMaskView != null) {
                rootView.removeView(nightMaskView);
                rootView.addView(nightMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

    }

    protected void toggleEyeProtection() {
        // Flips 0 and 1 the same way as toggleNightMode and stores the mode before showing or
        // hiding the overlay.
        eyeProtectionMode = (eyeProtectionMode != 0 ? 0 : 1);
        QDThemeManager.setEyeProtection(eyeProtectionMode);
        setEyeProtectionVisible(eyeProtectionMode == 1);
    }

    private void setEyeProtectionVisible(boolean visible) {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();

        if (visible) {
            // A show request is ignored in activities that do not support eye protection.
            if (isEyeProtectionSupported()) {
                if (eyeProtectionView == null) {
                    eyeProtectionView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.eye_protection_view_layout, null);
                    alphaLayer = eyeProtectionView.findViewById(R.id.alphaView);
                    blueLayer = eyeProtectionView.findViewById(R.id.blueView);
                }
                // Stored levels default to 5 for alpha and 30 for blue; each setter applies its
                // level and writes it back under the same key.
                int alphaValue = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingEyeProAlphaValue", "5"));

                setEyeProtectionAlpha(alphaValue);

                int blueValue = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingEyeProBlueValue", "30"));

                setEyeProtectionBlue(blueValue);

                // The getParent check keeps repeated resumes from adding the overlay twice.
                if (eyeProtectionView.getParent() == null) {
                    rootView.addView(eyeProtectionView);
                }
            }
        } else {
            if (eyeProtectionView != null && eyeProtectionView.getParent() != null) {
                rootView.removeView(eyeProtectionView);
            }
        }
    }

    /**
     * Maps a 0-100 level to at most 0.2 alpha; 0.2 * value is a double before the division, so
     * nothing truncates: 30 gives 0.06. The value is saved even before the layer is inflated.
     */
    protected void setEyeProtectionBlue(int value) {
        if (blueLayer != null) {
            blueLayer.setAlpha((float) (0.2 * value / 100));
        }

        QDConfig.getInstance().SetSetting("SettingEyeProBlueValue", String.valueOf(value));
    }

    protected void setEyeProtectionAlpha(int value) {
        if (alphaLayer != null) {
            // Maps 0-100 to at most 0.5 alpha; the default 5 gives 0.5 * 0.05 = 0.025.
            alphaLayer.setAlpha((float) (0.5 * ((double) value / 100)));
        }

        QDConfig.getInstance().SetSetting("SettingEyeProAlphaValue", String.valueOf(value));
    }

    protected boolean isEyeProtectionSupported() {
        // These three activities and their subclasses are the only ones that load, show or resume
        // the eye-protection overlay.
        return (this instanceof QDReaderActivity || this instanceof QDReaderSettingActivity || this instanceof EyeProtectionSettingActivity);
    }

    private void loadModes() {
        if (isEyeProtectionSupported()) {
            // Elsewhere eyeProtectionMode keeps its old value; nightMode is reloaded in every
            // activity.
            eyeProtectionMode = QDThemeManager.getEyeProtection();
        }
        nightMode = QDThemeManager.getNightMode();
    }

    /**
     * Applies the same padding reset onCreate uses for full-screen content, for subclasses to call
     * later. Any exception is logged, not rethrown.
     */
    protected void fixStatusBarPadding() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isStatusBarTintEnabled()) {
                View content = ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
                content.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

}
