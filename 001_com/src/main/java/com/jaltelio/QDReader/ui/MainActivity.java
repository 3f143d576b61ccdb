package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.util.HashUtil;

import java.security.NoSuchAlgorithmException;

public class MainActivity extends BaseActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs on every launch; the prompt flags below get their defaults only when no value is
		// stored yet, so earlier choices are kept.
		super.onCreate(savedInstanceState);
		// 点赞界面设置
		SettingsStore.putString("like", SettingsStore.getString("like", "0"));
		SettingsStore.putString("unlike", SettingsStore.getString("unlike", "0"));
		SettingsStore.putString("nextsay", SettingsStore.getString("nextsay", "1"));
		SettingsStore.putString("noshow", SettingsStore.getString("noshow", "0"));
		System.out.println("喜欢"+SettingsStore.getString("like", "0"));
		System.out.println("不喜欢"+SettingsStore.getString("unlike", "0"));
		System.out.println("下次再说"+SettingsStore.getString("nextsay", "1"));
		System.out.println("不再提示"+SettingsStore.getString("noshow", "0"));
		

		// Reuses the launching intent so its extras reach MainGroupActivity. finish() keeps this
		// activity off the back stack.
		Intent i = this.getIntent();
		i.setClass(this, MainGroupActivity.class);
		startActivity(i);
		finish();

	}

	/**
	 * Returns null when the algorithm is unavailable, so callers must check for null.
	 */
	public static String m(String message, String algorithm) {

		try {
			return HashUtil.hash(message, algorithm);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

}
