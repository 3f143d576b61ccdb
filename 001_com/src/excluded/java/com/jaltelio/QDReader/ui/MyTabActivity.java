/*
 * Base tab-host activity that applies the saved skin theme, starts login and handles its activity
 * results, routes analytics events and runs background work. onResume compares themeId with the
 * saved theme and relaunches the same intent when they differ. startLogin picks fastLogin,
 * pwdLogin or generic login from a stored setting, and only does so when the network is up.
 * trackEvent sends each event to UedasTracker or StatsTracker, depending on a config flag read
 * once. submitTask feeds a four-thread pool that is created lazily and shut down in onDestroy.
 */
package com.jaltelio.QDReader.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.common.SettingsStore;
import com.jaltelio.QDReader.common.net.HttpHelper;
import com.jaltelio.QDReader.components.StatsTracker;
import com.jaltelio.QDReader.components.UedasTracker;
import com.jaltelio.QDReader.ui.GroupActivity.FindActivity;
import com.jaltelio.QDReader.ui.widget.Toaster;
import com.jaltelio.QDReader.util.AppConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.quararex.login.LoginConfig;
import com.quararex.login.api.LoginHelper;
import com.quararex.login.api.callback.LoginCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyTabActivity extends TabActivity {
	/**
	 * Defaults to the day style; onResume compares it with the saved theme on every resume.
	 */
	public int themeId=R.style.AppTheme_day;
    StatsTracker tracker;
    public Toaster toaster;
    Handler handler = new MyTabHandler(this);
    LoginCallback loginCallback = new MyTabAuthCallback(this);
    long loginTime = 0;
    private ExecutorService executor;
    public FeedBackViewListener pendingTask;
    public BaseApplication app;
    /**
     * Null means the config flag has not been read yet; trackEvent fills it on first use and
     * reuses it afterwards.
     */
    private String uedasEnabled = null;
    private FeedBackDataListener loginHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setTheme runs before super.onCreate so the base theme is in place before any view is
		// built.
		setTheme(R.style.BaseTheme);
		super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplication();
		toaster = new Toaster();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restart so that a changed skin theme takes effect
		if(themeId!=SkinManagerActivity.getSavedTheme(this)){
			// Reusing the current intent keeps its extras, and NO_ANIMATION hides the finish/start
			// transition.
			Intent intent=getIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		// tracker is only created by trackEvent's StatsTracker branch, so it may still be null
		// here.
		if (tracker != null)
			tracker.close();
		try {
			// shutdown lets queued tasks finish but rejects new ones; submitTask will build a
			// fresh pool if called later.
			if (executor != null)
				executor.shutdown();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	protected void onStop() {
		super.onStop();
	}



	static FeedBackDataListener getLoginHelper(MyTabActivity paramMyTabActivity)
  {
    return paramMyTabActivity.loginHelper;
  }
	
	public final void startLogin() {
		loginHelper = null;
		// app.channel must be non-null; the default channel gets the bare "am_" tag, and any other
		// is appended, e.g. "abc" gives "am_abc".
		LoginConfig
				.setAppTag(app.channel.equalsIgnoreCase("qidian") ? "am_"
						: ("am_" + app.channel));
		LoginHelper.init(this);
		// "fastlogin" and "pwdlogin" pick specific flows; the default "-1" and any other value
		// fall through to LoginHelper.login.
		String str = SettingsStore.getString("SettingLoginType", "-1");

		if (HttpHelper.isNetworkAvailable(this)) {
			// Records when the login attempt started.
			loginTime = System.currentTimeMillis();

			if ("fastlogin".equals(str)) {
				LoginHelper.fastLogin(this.loginCallback, this);
			} else if ("pwdlogin".equals(str)) {
				LoginHelper.pwdLogin(this.loginCallback, this);
			} else {
				LoginHelper.login(this.loginCallback, this);
			}
		}
		else
		{
			if (loginHelper != null) {
				FeedBackDataListener localDataListener = loginHelper;
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Logger.d("Go into the method of onActivityResult of MyTabActivity");
		switch (requestCode) {
		case 100:
			// Only RESULT_OK (-1) shows the success toast and clears pendingTask; cancelled
			// results change nothing.
			if (resultCode != 0 && resultCode == -1) {
				toaster.show(this, getResources().getString(
						R.string.dengluchenggong),
						Toast.LENGTH_LONG);
				if (pendingTask != null) {
					FeedBackViewListener task = pendingTask;
					pendingTask = null;
				}
			}
			break;
		// Both codes pass resultCode to the current embedded tab, which must be a FindActivity for
		// the cast to succeed.
		case 124:
		case 128:
			FindActivity currActivity = (FindActivity) getLocalActivityManager().getCurrentActivity();
			if (currActivity != null)
				currActivity.getString2(resultCode);
			break;
		}
	}

	public final void trackEvent(String event, String action, String label,
			String value, String category, String module) {
		Log.w("CmfuTracker,", event + "," + action + "," + label + "," + value
				+ "," + category + "," + module);
		// The config is read only while the cache is null.
		if (uedasEnabled == null) {
			AppConfig config = new AppConfig(this);
			uedasEnabled = config.getString("UedasGZip");
		}
		// The match ignores case; a null or any other value routes to a StatsTracker built on
		// first use.
		if ("1".equalsIgnoreCase(uedasEnabled)) {
			UedasTracker.trackEvent(event, action, label, value, category,
					module);
		} else {
			if (tracker == null)
				tracker = new StatsTracker(this);
			tracker.trackEvent(event, action, label, value, category, module);
		}
	}

	public final void submitTask(Runnable runable) {
		// A null or shut-down pool is replaced, so tasks still run after onDestroy.
		if (executor == null || executor.isShutdown())
			executor = Executors.newFixedThreadPool(4);
		executor.submit(runable);
	}
	/**
	 * Loads the shake animation and plays it on the given view.
	 */
	public void startAnimation(View redPoint) {
		Animation shakeX = AnimationUtils.loadAnimation(this, R.anim.shake);
		redPoint.startAnimation(shakeX);
	}
	
}
