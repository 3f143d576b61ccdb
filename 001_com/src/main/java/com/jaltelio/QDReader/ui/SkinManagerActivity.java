/*
 * Stores and reads the user's chosen theme style id in the default SharedPreferences under the key
 * "theme", falling back to the day theme. The activity only shows the skin layout and hands its
 * button to SkinButtonClickListener.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

public class SkinManagerActivity extends BaseActivity{

	/**
	 * Cached statically from the first Context given and reused by every later call.
	 */
	private static SharedPreferences preferences = null;
	private static SharedPreferences.Editor editor = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_manager);
		findViewById(R.id.button).setOnClickListener(new SkinButtonClickListener(this));

	}
	
	public static int getSavedTheme(Context context) {
		if (preferences == null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		
		return preferences.getInt("theme", R.style.AppTheme_day);
	}
	
	public static void saveTheme(Context context, int resStyleId) {
		if (editor == null) {
			editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		}
		// commit writes synchronously; its boolean result is ignored.
		editor.putInt("theme", resStyleId).commit();
	}

}
