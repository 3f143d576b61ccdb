/*
 * Hosts a browser fragment in a transparent, full-screen, bottom-sheet style activity and forwards
 * browser calls to it. start passes the URL in the Intent and swaps the window animation. onCreate
 * reuses a fragment already attached to the container, or builds one through createBrowserFragment
 * and gives it the URL with the top bar hidden. Each QDBrowser method delegates to that fragment
 * when it implements QDBrowser, and otherwise returns false, null or nothing. A back press first
 * tries the fragment's goBack, and the activity closes only when that reports nothing to go back
 * to.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.framework.webview.WebPlugin;
import com.jaltelio.QDReader.framework.webview.BrowserPluginHost;
import com.jaltelio.QDReader.other.UpdateDialogController;
import com.jaltelio.QDReader.receiver.NetworkStateChangeReceiver;
import com.jaltelio.QDReader.ui.fragment.QDBrowserFragment;
import com.jaltelio.QDReader.ui.view.browser.QDBrowser;
import com.jaltelio.QDReader.ui.view.browser.BrowserHostCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QDBottomSheetBrowserActivity extends BaseActivity implements QDBrowser, BrowserHostCallback, BrowserPluginHost {
	private Fragment fragment;
	private String url;

	/**
	 * The slide transition is applied only when the caller is an Activity, since
	 * overridePendingTransition exists only there.
	 */
	public static void start(Context fromContext, String url, String color) {
		AppMethodBeat.i(18285);
		Intent intent = new Intent(fromContext, QDBottomSheetBrowserActivity.class);
		intent.putExtra("Url", url);
		intent.putExtra("Color", color);
		fromContext.startActivity(intent);
		if (fromContext instanceof Activity) {
			((Activity) fromContext).overridePendingTransition(R.anim.bx, R.anim.an);
		}
		AppMethodBeat.o(18285);
	}


	/**
	 * Returns false so the base activity's fling-back feature stays off for this screen.
	 */
	@Override
	protected boolean getFlingBackFeature() {
		return false;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		AppMethodBeat.i(18305);
		super.onCreate(icicle);
		setContentView(R.layout.activity_browser_bottom_sheet);
		setTransparent(true);
		SystemUiUtil.applyFullScreen(getWindow().getDecorView(), this, true,false );
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("Url");
		}
		// After a configuration change the FragmentManager restores the previous fragment into the
		// container. A new one is built only when none is found, and arguments are set only in
		// that case.
		fragment = getSupportFragmentManager().findFragmentById(R.id.container_layout);
		if (fragment == null) {
			fragment = createBrowserFragment();
			Bundle args = new Bundle();
			args.putString("Url", url);
			args.putBoolean("isShowTop", false);
			fragment.setArguments(args);
		}
		// The replace runs in both cases, so a restored fragment is simply committed again into
		// the same container.
		getSupportFragmentManager().beginTransaction().replace(R.id.container_layout, fragment).commit();
		checkTeenagerMode();
		configLayouts();
		Map<String, Object> dataMap = new HashMap<>();
		configActivityData(this, dataMap);
		AppMethodBeat.o(18305);
	}

	private void configLayouts() {
	}


	/**
	 * Overridable factory, used only when no fragment was restored. Its result gets the Url and
	 * isShowTop arguments in onCreate.
	 */
	@NonNull
	protected QDBrowserFragment createBrowserFragment() {
		AppMethodBeat.i(18313);
		QDBrowserFragment browserFragment = new QDBrowserFragment();
		browserFragment.setTransparentWebView(1);
		AppMethodBeat.o(18313);
		return browserFragment;
	}


	/**
	 * The fragment may not implement QDBrowser, so every caller checks its type before delegating.
	 */
	@Nullable
	protected final Fragment getBrowserFragment() {
		return this.fragment;
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * Returns the fragment's answer, or false when it cannot take browser commands.
	 * AppMethodBeat.o runs before each return so every entry trace is closed.
	 */
	@Override
	public boolean performCommand(@Nullable String protocol, @NonNull String command, @Nullable JSONObject params, @Nullable QDBrowser.Callback<String> callback) {
		AppMethodBeat.i(18325);
		Fragment browserFragment = getBrowserFragment();
		if (browserFragment instanceof QDBrowser) {
			boolean performCommand = ((QDBrowser) browserFragment).performCommand(protocol, command, params, callback);
			AppMethodBeat.o(18325);
			return performCommand;
		}
		AppMethodBeat.o(18325);
		return false;
	}

	@Override
	public void setAutoUpdateImpl(UpdateDialogController impl) {
		AppMethodBeat.i(18332);
		Fragment browserFragment = getBrowserFragment();
		if (browserFragment instanceof QDBrowser) {
			((QDBrowser) browserFragment).setAutoUpdateImpl(impl);
		}
		AppMethodBeat.o(18332);
	}

	/**
	 * True means the web content took the back step. onKeyDown closes the activity when this
	 * returns false.
	 */
	@Override
	public boolean goBack() {
		AppMethodBeat.i(18339);
		Fragment browserFragment = getBrowserFragment();
		if (browserFragment instanceof QDBrowser) {
			boolean goBack = ((QDBrowser) browserFragment).goBack();
			AppMethodBeat.o(18339);
			return goBack;
		}
		AppMethodBeat.o(18339);
		return false;
	}

	/**
	 * Returns null when the fragment is not a QDBrowser.
	 */
	@Override
	@Nullable
	public WebView getWebView() {
		AppMethodBeat.i(18348);
		Fragment browserFragment = getBrowserFragment();
		if (browserFragment instanceof QDBrowser) {
			WebView webView = ((QDBrowser) browserFragment).getWebView();
			AppMethodBeat.o(18348);
			return webView;
		}
		AppMethodBeat.o(18348);
		return null;
	}

	@Override
	public void onNetworkStateChangeToConnected() {
		AppMethodBeat.i(18356);
		Fragment browserFragment = getBrowserFragment();
		if (browserFragment instanceof QDBrowser) {
			((QDBrowser) browserFragment).onNetworkStateChangeToConnected();
		}
		AppMethodBeat.o(18356);
	}

	/**
	 * The method reference routes each reconnect to the fragment through
	 * onNetworkStateChangeToConnected.
	 */
	@Override
	protected NetworkStateChangeReceiver.OnNetworkConnectedListener registerNetworkChangeListener() {
		AppMethodBeat.i(18359);
		NetworkStateChangeReceiver.OnNetworkConnectedListener listener = this::onNetworkStateChangeToConnected;
		AppMethodBeat.o(18359);
		return listener;
	}

	/**
	 * Forwards every result to the fragment after the base class has seen it, whatever the request
	 * code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppMethodBeat.i(18367);
		super.onActivityResult(requestCode, resultCode, data);
		Fragment browserFragment = getBrowserFragment();
		if (browserFragment != null) {
			browserFragment.onActivityResult(requestCode, resultCode, data);
		}
		AppMethodBeat.o(18367);
	}

	/**
	 * The back key is always consumed by returning true. The activity finishes with
	 * RESULT_CANCELED only when goBack reports no history to step back through, and other keys go
	 * to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppMethodBeat.i(18375);
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			boolean onKeyDown = super.onKeyDown(keyCode, event);
			AppMethodBeat.o(18375);
			return onKeyDown;
		}
		if (!goBack()) {
			setResult(RESULT_CANCELED);
			finish();
		}
		AppMethodBeat.o(18375);
		return true;
	}

	@Override
	public void requestLogin() {
		AppMethodBeat.i(18377);
		this.login();
		AppMethodBeat.o(18377);
	}

	@Override
	public void requestCharge(String source, int type) {
		AppMethodBeat.i(18379);
		charge(source, type);
		AppMethodBeat.o(18379);
	}

	@Override
	public void requestClose() {
		AppMethodBeat.i(18383);
		finish();
		AppMethodBeat.o(18383);
	}


	/**
	 * Sets the result before finishing so the caller receives it in its onActivityResult.
	 */
	@Override
	public void requestClose(int result, Intent data) {
		AppMethodBeat.i(18388);
		setResult(result, data);
		finish();
		AppMethodBeat.o(18388);
	}

	@Override
	protected boolean applyRootBackground() {
		return false;
	}

	/**
	 * Overridden with an empty body, so the check that onCreate requests does nothing for this
	 * activity.
	 */
	@Override
	public void checkTeenagerMode() {
	}

	/**
	 * Teenager mode forces an opaque status bar whatever value is requested.
	 */
	@Override
	public void requestStatusBarTransparent(boolean isTransparent) {
		AppMethodBeat.i(18392);
		setTransparent(isTeenagerModeOn() ? false : isTransparent);
		AppMethodBeat.o(18392);
	}

	/**
	 * Applies the colour first, then switches the status bar to dark mode when isDark is true.
	 */
	@Override
	public void setStatusBarColor(int color, boolean isDark) {
		AppMethodBeat.i(18395);
		setStatusColorOrTranslucent(color);
		StatusBarUtil.setStatusBarDarkMode(this, isDark);
		AppMethodBeat.o(18395);
	}

	/**
	 * Delegates to WebPlugin's static helper with this activity as the launcher and returns its
	 * result unchanged.
	 */
	@Override
	public int pluginStartActivityForResult(WebPlugin plugin, Intent intent, byte requestType) {
		AppMethodBeat.i(18398);
		int result = WebPlugin.startPluginActivityForResult(this, plugin, intent, requestType);
		AppMethodBeat.o(18398);
		return result;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		AppMethodBeat.at(this, hasFocus);
	}
}
