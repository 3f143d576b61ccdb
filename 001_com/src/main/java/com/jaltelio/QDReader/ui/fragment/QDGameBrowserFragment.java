/*
 * Hosts a web page that acts as a game inside the app's browser and lets the page's script drive
 * native behaviour through `performCommand`. Commands on the "JSGame" platform can hide or show
 * the title bar, start login or charge flows, and register script function names for back-key and
 * close notifications. The login and charge flows finish in `onActivityResult`, which answers the
 * callbacks stored by `performCommand`. Back navigation first goes to any registered script
 * handler, then to web history, and only then to the host. Login cookies are written before pages
 * load so the page sees the signed-in account.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.component.game.IGameCommunicate;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.jaltelio.QDReader.webview.plugins.QDGameApiPlugin;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import org.json.JSONObject;

public class QDGameBrowserFragment extends QDBrowserFragment {
    /**
     * Callback stored by the "login" command and answered in `onActivityResult` with 0 on success
     * or -1 otherwise; it stays stored and is reused by later login results.
     */
    private QDBrowser.Callback<String> mLoginListener;
    /**
     * Callback stored by the "chargeBookMoney" command and answered when the result for request
     * code 119 arrives, the same code that command passes to `requestCharge`.
     */
    private QDBrowser.Callback<String> mChargeEventListener;
    /**
     * Set to false by the script-started "login" command so the page is not reloaded after that
     * login; `onActivityResult` sets it back to true once it has been skipped.
     */
    private boolean mReloadAfterLogin = true;
    /**
     * Script function name set by "setBackKeyCallback"; while it is non-empty, every back action
     * calls it instead of navigating.
     */
    private String mBackKeyCallback;
    /**
     * Script function name called when request code 4006 returns; an empty or null name makes that
     * call a no-op.
     */
    private String mNotifyCloseCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(25280);
        super.onCreate(savedInstanceState);
        // The 44dp height is stored before any command can hide the title bar, because
        // `hideTitleBar` restores this value when the bar is shown again.
        mTitleBarHeight = DensityUtil.dpToPx(44.0F);
        setISGameBrowser(true);
        AppMethodBeat.o(25280);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(25286);
        super.onResume();
        // JavaScript is enabled again on every resume, so the page's scripts and the `callJs`
        // calls keep working after the fragment comes back.
        webView.getSettings().setJavaScriptEnabled(true);
        AppMethodBeat.o(25286);
    }

    /**
     * Runs a global script function with no arguments by loading a "javascript:" URL, so "onBack"
     * becomes "javascript:onBack()"; an empty or null name does nothing.
     */
    private void callJs(String method) {
        AppMethodBeat.i(25435);
        if (!TextUtils.isEmpty(method)) {
            webView.loadUrl("javascript:" + method + "()");
        }
        AppMethodBeat.o(25435);
    }

    private void doBack() {
        AppMethodBeat.i(25423);
        callJs(mBackKeyCallback);
        AppMethodBeat.o(25423);
    }

    @Override
    public boolean goBack() {
        AppMethodBeat.i(25417);
        // With a registered script handler, the back key is consumed here and returns true, so the
        // parent's history navigation never runs.
        if (!TextUtils.isEmpty(mBackKeyCallback)) {
            doBack();
            AppMethodBeat.o(25417);
            return true;
        }

        boolean value = super.goBack();
        AppMethodBeat.o(25417);
        return value;
    }

    @Override
    public void syncCookies() {
        AppMethodBeat.i(25276);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (webView != null)
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        // The login cookie is set before the sync and before the parent's own sync runs.
        cookieManager.setCookie(".reader.example", getCookies());
        try {
            // The sync manager is created before it is asked to sync; an IllegalStateException
            // from either step is logged and swallowed so the parent sync still runs.
            CookieSyncManager.createInstance(ApplicationContext.getInstance());
            CookieSyncManager.getInstance().sync();
        } catch (IllegalStateException e) {
            Logger.exception(e);
        }
        super.syncCookies();
        AppMethodBeat.o(25276);
    }

    private String getCookies() {
        AppMethodBeat.i(25326);
        // Settings are initialised on demand because the token is read from them.
        if (!QDConfig.isInitialized()) {
            QDConfig.getInstance().init();
        }
        String cmfuToken= QDConfig.getInstance().GetSetting("SettingCmfuToken", "");
        StringBuffer stringBuffer = new StringBuffer();
        // The cookie string is built only when a token is stored; without one the result is the
        // empty string.
        if (cmfuToken != null && cmfuToken.length() > 0) {
            stringBuffer.append("cmfuToken=" + cmfuToken);
            stringBuffer.append("; domain=.reader.example");
            stringBuffer.append("; ywguid=" + QDConfig.getInstance().GetSetting("SettingYWGuid", ""));
            stringBuffer.append("; ywkey=" + QDConfig.getInstance().GetSetting("SettingYWKey", ""));
            stringBuffer.append("; appId=" + DeviceProfile.getInstance().getCacheSize());
            stringBuffer.append("; areaId=" + DeviceProfile.getInstance().getThreadCount());
        }
        String cookie = stringBuffer.toString();
        AppMethodBeat.o(25326);
        return cookie;
    }

    public void bindRpc(IGameCommunicate communicate) {
        AppMethodBeat.i(25469);
        // The page is told to bind first, then the registered game plugin gets the service; the
        // instanceof test also skips a null or different plugin.
        callJs("bindDownloadService");

        WebPlugin plugin = mPluginEngine.getPlugin(QDGameApiPlugin.class);
        if (plugin instanceof QDGameApiPlugin) {
            ((QDGameApiPlugin) plugin).bindService(communicate);
        }

        AppMethodBeat.o(25469);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(25356);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Login result. Cookies are refreshed before anything else so a reload or callback
            // sees the new session. For example, after a script-started "login",
            // `mReloadAfterLogin` is false, so the listener gets 0 and the flag is only reset to
            // true; a login started elsewhere reloads the current URL, or `Url` when the view has
            // none.
            case 100: {
                syncCookies();
                if (resultCode == Activity.RESULT_OK) {
                    if (mLoginListener != null) {
                        mLoginListener.call(0, null);
                    }

                    if (mReloadAfterLogin) {
                        String url = webView.getUrl();
                        if (url == null || TextUtils.isEmpty(url)) {
                            loadUrl(webView, Url);
                        } else {
                            loadUrl(webView, url);
                        }

                    } else {
                        mReloadAfterLogin = true;
                    }
                } else {
                    if (mLoginListener != null) {
                        mLoginListener.call(-1, null);
                    }
                }
            }
            break;

            case 119: {
                if (mChargeEventListener != null) {
                    // Maps the activity result to the script convention: RESULT_OK becomes 0 and
                    // anything else becomes -1.
                    mChargeEventListener.call(resultCode == Activity.RESULT_OK ? 0 : -1, null);
                }
            }
            break;

            case 4006: {
                callJs(mNotifyCloseCallback);
            }
            break;
        }
        AppMethodBeat.o(25356);
    }

    @Override
    public boolean performCommand(@Nullable String platform, @NonNull String action, @Nullable JSONObject parameters, @Nullable QDBrowser.Callback<String> callback) {
        AppMethodBeat.i(25410);
        boolean isHandled = false;

        // Only the "JSGame" platform is handled here; any other platform or unknown action falls
        // through to the parent.
        if ("JSGame".equals(platform)) {
            switch (action) {
                case "game_hide_title_bar":
                    hideTitleBar(true);
                    isHandled = true;
                    break;
                case "game_show_title_bar":

                    hideTitleBar(false);
                    isHandled = true;
                    break;
                case "login":
                    // Set before the login request so the page is not reloaded when the login
                    // result arrives.
                    mReloadAfterLogin = false;
                    mLoginListener = callback;
                    getBrowserHost().requestLogin();
                    isHandled = true;
                    break;
                case "chargeBookMoney":
                    getBrowserHost().requestCharge("game", 119);
                    mChargeEventListener = callback;
                    isHandled = true;
                    break;

                case "isShowCloseBtn":
                    if (parameters != null) {
                        showCloseBtn(parameters.optBoolean("enable"));
                    }
                    isHandled = true;
                    break;

                case "goBack": {
                    goBackForGame();
                    isHandled = true;
                }
                break;

                case "setBackKeyCallback": {
                    if (parameters != null) {
                        // `optString` gives an empty string when "method" is absent, which clears
                        // the handler because `goBack` and `goBackForGame` test for empty.
                        mBackKeyCallback = parameters.optString("method");
                    }
                    isHandled = true;
                }
                break;

                case "setNotifyCloseCallback": {
                    if (parameters != null) {
                        mNotifyCloseCallback = parameters.optString("method");
                    }
                    isHandled = true;
                }
            }
        }

        if (isHandled) {
            Log.d("Robin", "action:" + action);
        }

        // The parent is asked only when this class did not handle the command, and the result is
        // true if either one handled it.
        if (!isHandled && !super.performCommand(platform, action, parameters, callback)) {
            isHandled = false;
        } else {
            isHandled = true;
        }
        AppMethodBeat.o(25410);
        return isHandled;
    }

    /**
     * Script-driven back: registered handler first, then web history (updating the title),
     * otherwise the host is asked to close the page.
     */
    private void goBackForGame() {
        AppMethodBeat.i(25449);
        if (!TextUtils.isEmpty(mBackKeyCallback)) {
            doBack();
        } else if (webView != null && webView.canGoBack()) {
            goBackTitle();
            webView.goBack();
        } else {
            getBrowserHost().requestClose();
        }
        AppMethodBeat.o(25449);
    }

    @Override
    public void hideTitleBar(boolean isHide) {
        AppMethodBeat.i(25461);
        // `isShowTop` is updated before the height is reset, so the height is 0 when hidden and
        // `mTitleBarHeight` (44dp) when shown.
        isShowTop = !isHide;
        int height = isShowTop ? mTitleBarHeight : 0;
        resetTitleBarHeight(height);
        super.hideTitleBar(isHide);
        AppMethodBeat.o(25461);
    }
}
