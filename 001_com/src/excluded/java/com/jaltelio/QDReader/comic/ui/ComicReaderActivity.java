/*
 * Hosts a comic reader whose view fills the layout root. onCreate measures the display in pixels,
 * requests an orientation from isLandscape and builds a ComicReaderView with those dimensions.
 * onDestroy releases that view, and orientation changes only update the flag.
 */
package com.jaltelio.QDReader.comic.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.ui.view.ComicReaderBaseView;
import com.jaltelio.QDReader.comic.ui.view.ComicReaderView;

public class ComicReaderActivity extends Activity {
	private static final String TAG = ComicReaderActivity.class
			.getSimpleName();

	protected int screenWidth;
	protected int screenHeight;
	private LinearLayout rootLayout;
	private ComicReaderBaseView readerView;
	/**
	 * Starts false and only onConfigurationChanged changes it, so onCreate on a new instance
	 * always requests portrait and builds the view in portrait mode.
	 */
	private boolean isLandscape = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.comic_reader_activity);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		if (!isLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		rootLayout = (LinearLayout) findViewById(R.id.layoutRoot);
		// Width and height were measured before the orientation request above, so they are the
		// display size at creation time.
		readerView = new ComicReaderView(this, screenWidth, screenHeight, isLandscape);
		rootLayout.addView(readerView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}
	
	@Override
	protected void onDestroy() {
		// The reader view is released before the activity's own teardown runs.
		readerView.release();
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the flag changes here; the existing readerView is neither rebuilt nor told about
		// the new orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d(TAG, "onConfigurationChanged");
			isLandscape = true;
		} else {
			isLandscape = false;
		}
		super.onConfigurationChanged(newConfig);
	}
}
