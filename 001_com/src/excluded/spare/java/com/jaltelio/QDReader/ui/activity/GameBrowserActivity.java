/*
 * Hosts a game page in a browser activity, adding full-screen control that the page drives through
 * a JSGame command. onCreate prepares cookies, the user agent, reporting identity and config
 * before the superclass setup, then binds the game service. onDestroy unbinds that service, and
 * setPointVersion and getHasPoint reach it through its static handle. The isFullScreen flag is set
 * from the page's title-bar command and reapplied on resume and on regaining focus.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.game.GameServiceHelper;
import com.jaltelio.QDReader.component.stat.ApiReporter;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.ActivityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.ui.fragment.QDBrowserFragment;
import com.jaltelio.QDReader.ui.fragment.QDGameBrowserFragment;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.qd.ui.component.helper.StatusBarHelper2;
import com.tencent.beacon.event.UserAction;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBrowserActivity extends QDBrowserActivity {

    private static final String TAG = "GameBrowserActivity";
    /**
     * Full-screen state requested by the page, false until a setTitleBarShowState command arrives;
     * onResume and onWindowFocusChanged read it to reapply the mode.
     */
    protected boolean isFullScreen = false;

    public GameBrowserActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // These steps run before super.onCreate, so cookie syncing, the user agent, reporting
        // identity, config and a cleared theme cache are in place before the superclass setup
        // runs.
        CookieSyncManager.createInstance(this);
        AppConfig.getInstance().setUserAgent("Mozilla/mobile");
        initUserAction();
        QDConfig.getInstance().init();
        QDThemeManager.clearCache();
        super.onCreate(bundle);

        // The connection callbacks only log; the service is used through
        // GameServiceHelper.service, and the binding is released in onDestroy.
        GameServiceHelper.bind(this, new ServiceConnection() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Logger.d(TAG, "onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.d(TAG, "onServiceDisconnected");
            }
        });

        Map<String, Object> map = new HashMap<>();
        configActivityData(this, map);
    }

    private void initUserAction() {
        UserAction.initUserAction(this);
        UserAction.setUserID("" + QDUserManager.getInstance().getUserId());
        UserAction.setChannelID(ApiReporter.formatChannel(AppConfig.getInstance().getChannelId()));
    }

    @Override
    @NonNull
    protected QDBrowserFragment createBrowserFragment() {
        return new QDGameBrowserFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored mode on every resume, so the full screen chosen by the page
        // persists across pauses.
        setFullScreen(isFullScreen);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus only re-enters full screen; leaving it happens only through
        // setFullScreen.
        if (hasFocus && isFullScreen) {
            ActivityUtil.setFullScreenMode(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameServiceHelper.unbind(this);
    }


    @Override
    public boolean performCommand(@Nullable String module, @NonNull String name, @Nullable JSONObject param,
                               @Nullable QDBrowser.ResultCallback<String> resultCallback) {
        boolean isHandled = true;

        // Only JSGame setTitleBarShowState is handled here; any other command goes to the
        // superclass, and its result is returned unchanged.
        if ("JSGame".equals(module) && "setTitleBarShowState".equals(name)) {
            if (param != null) {
                // isShowBar true means the bar is shown, so full screen is its negation;
                // optBoolean yields false for a missing key, which turns full screen on.
                boolean isFullScreen = param.optBoolean("isShowBar");
                setIsFullScreen(!isFullScreen);
                setFullScreen(!isFullScreen);

                // The page is told to match, for example isShowBar false sends
                // game_hide_title_bar.
                if (getBrowserFragment() instanceof QDBrowser) {
                    ((QDBrowser) getBrowserFragment()).performCommand("JSGame", isFullScreen ? "game_show_title_bar" : "game_hide_title_bar", null, null);
                }
            }
        } else {
            isHandled = super.performCommand(module, name, param, resultCallback);
        }

        return isHandled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the page is told to enable its close button, but the key still goes to the
        // superclass, so normal back handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && getBrowserFragment() instanceof QDBrowser) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("enable", true);
                ((QDBrowser) getBrowserFragment()).performCommand("JSGame", "isShowCloseBtn", jo, null);
            } catch (JSONException e) {
                Logger.exception(e);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setFullScreen(boolean isFullScreen) {
        // API 19 and below are handled separately
        if (Build.VERSION.SDK_INT <= 19) {
            // Entering full screen applies the status bar helper first; leaving it turns status
            // bar mode off and recolors it with R.color.s.
            if (isFullScreen) {
                StatusBarHelper2.apply(this);
                ActivityUtil.setFullScreenMode(this, true);
            } else {
                ActivityUtil.setStatusBarMode(this, false);
                setStatusColor(ContextCompat.getColor(this, R.color.s));
            }
        } else {
            // Above API 19 the flag goes straight to full-screen mode.
            ActivityUtil.setFullScreenMode(this, isFullScreen);
        }
    }

    public void setPointVersion() {
        try {
            // Does nothing while the service is unbound; any exception from the call is logged,
            // not thrown.
            if (GameServiceHelper.service != null) {
                GameServiceHelper.service.reportPoint();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /*
     * 调用游戏中的方法
     */
    public boolean getHasPoint() {
        // Stays false when the service is unbound or the call throws.
        boolean hasPoint = false;
        try {
            if (GameServiceHelper.service != null) {
                hasPoint = GameServiceHelper.service.hasPoint();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        return hasPoint;
    }

    /**
     * Only records the flag; setFullScreen applies it to the window.
     */
    private void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }
}
