/*
 * Covers a day/night theme switch with a still screenshot and a loading dialog. The dialog title
 * follows the stored night setting, and the screenshot comes from the intent as encoded image
 * bytes. While the activity is started, it listens for the theme-change broadcast through a
 * receiver built with this activity. startFadeOut fades the screenshot away. onDestroy releases
 * the bitmap and unregisters the receiver.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;

public class ThemeChangeActivity extends Activity {
	private ImageView screenShotView;
	private Bitmap screenShot;
	private Animation fadeOutAnimation;
	private LoadingDialog dialog;
	private BroadcastReceiver themeChangeReceiver = new ThemeChangeReceiver(this);

	/**
	 * Lets classes outside the activity, such as its receiver and listeners, reach the loading
	 * dialog.
	 */
	static LoadingDialog getDialog(ThemeChangeActivity activity) {
		return activity.dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature and fullscreen flag are set before super.onCreate and setContentView,
		// because features must be requested before any content is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if(getIntent().getBooleanExtra("fullscreen", false))
		{
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		String dialogTitle = "";
		// The setting is stored as a string. "1" selects the night title and "0", the default,
		// selects the day title. A non-numeric value would make parseInt throw.
		if(Integer.parseInt(SettingsStore.getSetting("SettingIsNight", "0")) == 1)
		{
			dialogTitle = getString(R.string.qiehuan_yejian);
		}
		else
		{
			dialogTitle = getString(R.string.qiehuan_rijian);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_change_activity_layout);
		
		screenShotView = (ImageView) findViewById(R.id.imgScreenShot);
		screenShotView.setVisibility(View.VISIBLE);
		dialog = new LoadingDialog(this);
		dialog.showMessage(dialogTitle);
		fadeOutAnimation = AnimationUtils.loadAnimation(ThemeChangeActivity.this, R.anim.fade_out);
		fadeOutAnimation.setAnimationListener(new ScreenShotFadeOutListener(this));
		
		byte[] bmp = getIntent().getByteArrayExtra("screenshot");
		if (bmp != null) {
		    // An empty array is not decoded. If the data cannot be decoded, decodeByteArray
		    // returns null and the view keeps its layout image.
		    screenShot = bmp.length == 0 ? null : BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
		    if(screenShot != null)
		    	screenShotView.setImageBitmap(screenShot);
			Logger.d("bmp");
		}
		else
			Logger.d("no bmp");
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		registerReceiver(themeChangeReceiver, new IntentFilter("com.jaltelio.ui.ThemeChangeActivity.ThemeChange"));
	}

	@Override
	protected void onDestroy() {
		if(screenShot != null){
			// The view's image is cleared before the bitmap is recycled, so the view never draws a
			// recycled bitmap.
			screenShotView.setImageBitmap(null);
			screenShot.recycle();
			screenShot = null;
		}
		
		try {
			// unregisterReceiver throws if the receiver is not registered. That exception is
			// printed so destruction can still finish.
			unregisterReceiver(themeChangeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	static void startFadeOut(ThemeChangeActivity activity) {
		activity.screenShotView.startAnimation(activity.fadeOutAnimation);
		// A view animation does not change the view's real visibility. Setting INVISIBLE keeps the
		// screenshot hidden after the fade ends.
		activity.screenShotView.setVisibility(View.INVISIBLE);
	}
}
