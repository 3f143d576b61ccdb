/*
 * Hosts a browser fragment in one container and forwards the web-page contract (WebView access,
 * back navigation, commands, network and update hooks, activity results) to whichever fragment is
 * currently there. The intent extras become the fragment's arguments, and the "Url" extra is kept
 * for tracking and for the teenager-mode check. With teenager mode on, a URL that contains any
 * entry of a fixed path list is replaced by the teenager error view. Page requests to charge, log
 * in, close or change the status bar come back through the host callbacks and are handled by the
 * base activity.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ReportParamProvider;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.webview.BrowserPluginHost;
import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.jaltelio.QDReader.receiver.NetworkStateChangeReceiver;
import com.jaltelio.QDReader.ui.fragment.QDBrowserFragment;
import com.jaltelio.QDReader.ui.view.browser.BrowserHostCallback;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Web
 */
@SuppressLint("NewApi")
public class QDBrowserActivity extends BaseActivity implements QDBrowser, BrowserHostCallback, BrowserPluginHost {
    /**
     * Set only when the intent carries extras; otherwise it stays null, and the teenager check and
     * tracking must cope with that.
     */
    private String url;

    /**
     * Attaches tracking data built from the page URL to the share and text buttons; it runs after
     * initFragment so that url is already filled in.
     */
    private void configLayouts() {
        AppMethodBeat.i(19933);
        configLayoutData(new int[]{R.id.btn_share, R.id.btn_text}, new SingleTrackerItem(url));
        AppMethodBeat.o(19933);
    }

    /**
     * Matched by substring anywhere in the URL, so any address containing
     * "statics/member/index.html", with any host or query, counts as a match.
     */
    private static final String TEENAGER_EXCLUDE_URLS[] = new String[]{"statics/reviewadmin/assistant.html",
            "statics/checkin/index.html", "statics/member/index.html", "statics/profile/balance.html", "statics/coo/bookIndex.html",
            "statics/shop/index.html", "page.authors.example/intro", "apps.reader.example/citicauthor", "i-game.novels.example/",
            "m-game.reader.example/", "statics/coo/circleIndex.html", "oaapps.reader.example/roleVest", "oaapps.reader.example/largeReward"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19887);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qdbrowser);

        // After the activity is recreated, the fragment manager may already hold the previous
        // fragment; it is reused instead of building a second one.
        Fragment browserFragment = getSupportFragmentManager().findFragmentById(R.id.browser_container);
        initFragment(browserFragment);

        // Only needed with teenager mode on, so the fragment committed above is kept otherwise.
        if (isTeenagerModeOn()) {
            checkTeenagerMode();
        }
        configLayouts();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(19887);
    }

    private void initFragment(Fragment browserFragment) {
        AppMethodBeat.i(19902);
        // A null argument always gives a fresh fragment, which is how checkTeenagerMode reloads
        // the page.
        if (browserFragment == null) {
            browserFragment = createBrowserFragment();
        }

        // The whole extras bundle becomes the fragment's arguments, so the fragment reads the same
        // keys ("Url" and the rest) that the activity received.
        if (getIntent() != null && getIntent().getExtras() != null) {
            url = getIntent().getStringExtra("Url");
            Bundle arguments = getIntent().getExtras();
            browserFragment.setArguments(arguments);
            String shortCuts = getIntent().getStringExtra("ShortCuts");
            // Only the exact value "UserCheck" sets the start type to 3; any other or missing
            // value leaves it unchanged.
            if (!TextUtils.isEmpty(shortCuts) && shortCuts.equals("UserCheck")) {
                ReportParamProvider.setStartType(3);
            }
        }

        FragmentManager manager = getSupportFragmentManager();
        // replace() swaps out whatever is in the container, so calling initFragment again drops
        // the old fragment and its page state.
        manager.beginTransaction()
                .replace(R.id.browser_container, browserFragment)
                .commit();
        AppMethodBeat.o(19902);
    }

    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(19922);
        Logger.d(getTag(), "url -> " + url);
        boolean isTeenagerModeOn = isTeenagerModeOn();
        if (isTeenagerModeOn) {
            boolean flag = false;
            // Stops at the first listed path the URL contains; a null URL never matches, so no
            // error view is shown for it.
            for (String TEENAGER_EXCLUDE_URL : TEENAGER_EXCLUDE_URLS) {
                if (url != null && url.contains(TEENAGER_EXCLUDE_URL)) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                // The page is blocked by showing the teenager error view over it, with an empty
                // message.
                showTeenagerErrorView("");
            }
        } else {
            // With the mode off, a new fragment built from the current intent replaces the one on
            // screen, reloading the page.
            initFragment(null);
        }
        AppMethodBeat.o(19922);
    }

    @NonNull
    protected QDBrowserFragment createBrowserFragment() {
        AppMethodBeat.i(19940);
        QDBrowserFragment fragment = new QDBrowserFragment();
        AppMethodBeat.o(19940);
        return fragment;
    }

    @Nullable
    protected final Fragment getBrowserFragment() {
        AppMethodBeat.i(20022);
        // Looked up on each call rather than cached, so every forwarding method reaches the
        // fragment that is current after a replace.
        Fragment browserFragment = getSupportFragmentManager().findFragmentById(R.id.browser_container);
        AppMethodBeat.o(20022);
        return browserFragment;
    }

    public String getUrl() {
        return url;
    }

    @Override
    @Nullable
    public WebView getWebView() {
        AppMethodBeat.i(19980);
        Fragment browserFragment = getBrowserFragment();
        // Returns null when the container is empty or holds a fragment that does not implement
        // QDBrowser.
        if (browserFragment instanceof QDBrowser) {
            WebView webView = ((QDBrowser) browserFragment).getWebView();
            AppMethodBeat.o(19980);
            return webView;
        }

        AppMethodBeat.o(19980);
        return null;
    }

    @Override
    public boolean goBack() {
        AppMethodBeat.i(19969);
        Fragment browserFragment = getBrowserFragment();
        // True means the fragment handled the back step, for example by going back in its page
        // history.
        if (browserFragment instanceof QDBrowser) {
            boolean goBack = ((QDBrowser) browserFragment).goBack();
            AppMethodBeat.o(19969);
            return goBack;
        }

        AppMethodBeat.o(19969);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(20002);
        super.onActivityResult(requestCode, resultCode, data);
        Fragment browserFragment = getBrowserFragment();
        if (browserFragment != null) {
            browserFragment.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(20002);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(20009);
        // The back key is always consumed here. An intercepting fragment keeps the activity open.
        // Otherwise the page history is tried first, and only when goBack returns false does the
        // activity finish with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isIntercept()) {
                if (!goBack()) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
            AppMethodBeat.o(20009);
            return true;
        }
        // Every key other than back keeps the base activity's handling.
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(20009);
        return onKeyDown;
    }

    private boolean isIntercept() {
        //是否需要拦截KEYCODE_BACK
        AppMethodBeat.i(20018);
        Fragment fragment = getBrowserFragment();
        // Only QDBrowserFragment can intercept; other fragment types never block the back key.
        if (fragment instanceof QDBrowserFragment) {
            boolean isIntercept = ((QDBrowserFragment) fragment).isIntercept();
            AppMethodBeat.o(20018);
            return isIntercept;
        }
        AppMethodBeat.o(20018);
        return false;
    }

    @Override
    protected boolean getFlingBackFeature() {
        // Opts this screen out of the base activity's fling-back feature.
        return false;
    }

    @Override
    protected NetworkStateChangeReceiver.OnNetworkConnectedListener registerNetworkChangeListener() {
        AppMethodBeat.i(19992);
        // The listener only forwards to onNetworkStateChangeToConnected, which in turn reaches the
        // current fragment.
        NetworkStateChangeReceiver.OnNetworkConnectedListener receiver = () -> onNetworkStateChangeToConnected();
        AppMethodBeat.o(19992);
        return receiver;
    }

    @Override
    public void onNetworkStateChangeToConnected() {
        AppMethodBeat.i(19987);
        Fragment browserFragment = getBrowserFragment();
        if (browserFragment instanceof QDBrowser) {
            ((QDBrowser) browserFragment).onNetworkStateChangeToConnected();
        }
        AppMethodBeat.o(19987);
    }

    @Override
    public void setAutoUpdateImpl(UpdateDialogController updateDialogController) {
        AppMethodBeat.i(19959);
        Fragment browserFragment = getBrowserFragment();
        if (browserFragment instanceof QDBrowser) {
            ((QDBrowser) browserFragment).setAutoUpdateImpl(updateDialogController);
        }
        AppMethodBeat.o(19959);
    }

    @Override
    public boolean performCommand(@Nullable String command, @NonNull String action,
                                  @Nullable JSONObject param, @Nullable Callback<String> callback) {
        AppMethodBeat.i(19951);
        Fragment browserFragment = getBrowserFragment();
        if (browserFragment instanceof QDBrowser) {
            // Returns false when no QDBrowser fragment is present, so the caller learns that the
            // command was not handled.
            boolean performCommand = ((QDBrowser) browserFragment).performCommand(command, action, param, callback);
            AppMethodBeat.o(19951);
            return performCommand;
        }
        AppMethodBeat.o(19951);
        return false;
    }

    @Override
    public void requestCharge(String url, int retryCount) {
        AppMethodBeat.i(20029);
        charge(url, retryCount);
        AppMethodBeat.o(20029);
    }

    @Override
    public void requestLogin() {
        AppMethodBeat.i(20024);
        login();
        AppMethodBeat.o(20024);
    }

    @Override
    public void requestClose() {
        AppMethodBeat.i(20033);
        finish();
        AppMethodBeat.o(20033);
    }

    @Override
    public void requestClose(int result, Intent data) {
        AppMethodBeat.i(20036);
        // The result is set before finishing so the calling activity receives this code and data.
        setResult(result, data);
        finish();
        AppMethodBeat.o(20036);
    }

    @Override
    public void requestStatusBarTransparent(boolean transparent) {
        AppMethodBeat.i(20040);
        // Teenager mode overrides the page's request and keeps the status bar opaque.
        if (isTeenagerModeOn()) {
            transparent = false;
        }
        setTransparent(transparent);
        AppMethodBeat.o(20040);
    }

    @Override
    public void setStatusBarColor(int colorResId, boolean lightIconColor) {
        AppMethodBeat.i(20047);
        setStatusColorOrTranslucent(colorResId);
        // The page's lightIconColor flag is passed straight on as the status bar dark-mode
        // setting.
        StatusBarUtil.setStatusBarDarkMode(this, lightIconColor);
        AppMethodBeat.o(20047);
    }

    @Override
    public int pluginStartActivityForResult(WebPlugin plugin, Intent intent, byte requestCode) {
        AppMethodBeat.i(20051);
        // Passes the byte request code and the plugin to WebPlugin's helper, which starts the
        // activity on this host; its int result is returned unchanged.
        int result = WebPlugin.startActivityForResult(this, plugin, intent, requestCode);
        AppMethodBeat.o(20051);
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
