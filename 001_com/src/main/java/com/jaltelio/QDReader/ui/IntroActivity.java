/*
 * Runs the introduction screens. onCreate records several SettingsStore flags, including one that
 * marks the intro as shown. It then builds a swipeable DragableSpace pager of five inflated pages,
 * with a DragableCircle indicator, inside a RelativeLayout that becomes the content view. The
 * first two pages get two-colour titles from string resources, and an IntroTextUpdater on page
 * one's prompt receives the prompt views of pages four and five. Tapping page five or its button
 * goes through IntroEnterClickListener, while the back key goes straight to MainGroupActivity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.widget.DragableCircle;

public class IntroActivity extends BaseActivity {

	DragableSpace pager;
	View introPage1;

	View introPage2;
	View introPage3;
	View introPage4;
	View introPage5;

	int introMode = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingsStore.putString("SettingForAddRecommend", "1");
		String tab = SettingsStore.getString("SettingOperationCheck",
				"");
		// Appends the marker only once; for example "" becomes "new", and "abcnew" is left
		// unchanged on a later launch.
		if (!tab.contains("new")) {
			SettingsStore.putString("SettingOperationCheck", tab
					+ "new");
		}
		// requestFeature must come before setContentView, which is called only at the end of
		// onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		pager = new DragableSpace(this);
		IntroPageChangeListener listener = new IntroPageChangeListener(this);
		pager.setOnPageChangeListener(listener);
		LayoutInflater mInflater = LayoutInflater.from(this);

		introPage1 = mInflater.inflate(R.layout.v5_intro1, null);
		introPage2 = mInflater.inflate(R.layout.v5_intro2, null);
		introPage3 = mInflater.inflate(R.layout.v5_intro3, null);
		introPage4 = mInflater.inflate(R.layout.v5_intro4, null);
		introPage5 = mInflater.inflate(R.layout.v5_intro5, null);

		pager.addView(introPage1);
		pager.addView(introPage2);
		pager.addView(introPage3);
		pager.addView(introPage4);
		pager.addView(introPage5);

		rootLayout = new RelativeLayout(this);
		rootLayout.addView(pager);

		pageIndicator = new DragableCircle(this);
		LayoutParams layoutparams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// The 10-pixel bottom margin keeps the full-size indicator layer slightly off the bottom
		// edge.
		layoutparams.setMargins(0, 0, 0, 10);

		rootLayout.addView(pageIndicator, layoutparams);
		// Runs after all five addView calls, so the indicator gets a count of 5.
		pageIndicator.setPageCount(pager.getChildCount());

		setContentView(rootLayout);

		introPage5.setOnClickListener(new IntroEnterClickListener(this));
		// Written as soon as the pages are built, before the user taps anything.
		SettingsStore.putString("SettingSkipIntro5_0_0", "1");
		TextView intro5_btn = (TextView) introPage5.findViewById(R.id.intro_btn);

		TextView starting_title1 = (TextView) introPage1
				.findViewById(R.id.starting_title1);

		IntroTextView intro_one_promt = (IntroTextView) introPage1
				.findViewById(R.id.intro_one_promt);
		TextView starting_title2 = (TextView) introPage2
				.findViewById(R.id.starting_title2);
		TextView intro_four_promt = (TextView) introPage4
				.findViewById(R.id.intro_four_promt);
		TextView intro_five_promt = (TextView) introPage5
				.findViewById(R.id.intro_five_promt);

		String wuyi = getActivityString(this, R.string.starting_wuyi);
		String kanxiaoshuo = getActivityString(this, R.string.starting_kanxiaoshuo);
		String yiyi = getActivityString(this, R.string.starting_yiyi);
		String zhuigeng = getActivityString(this, R.string.starting_zhuigeng);
		String team_renwu = getString2(R.string.starting_meitian);
		// Each title is two HTML font spans: the first string in the red colour, the second in the
		// dark grey.
		starting_title1.setText(Html.fromHtml("<font color='" + "#cb0b3e"
				+ "'>" + wuyi + "</font>" + "<font color='" + "#2a2a2a" + "'>"
				+ kanxiaoshuo + "</font>"));
		starting_title2.setText(Html.fromHtml("<font color='" + "#cb0b3e"
				+ "'>" + yiyi + "</font>" + "<font color='" + "#2a2a2a" + "'>"
				+ zhuigeng + "</font>"));

		// The updater is handed views from pages four and five, so changes to page one's prompt
		// can drive text on the later pages.
		intro_one_promt.setLineCountListener(new IntroTextUpdater(this,
				intro_four_promt, intro_five_promt));
		intro5_btn.setOnClickListener(new IntroEnterClickListener(this));
	}

	RelativeLayout rootLayout;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not return to a previous screen; it opens MainGroupActivity and finishes this
		// one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			i.setClass(this, MainGroupActivity.class);
			startActivity(i);
			finish();

			return true;
		}
		// Other keys return false without calling super, so this method does not handle them.
		return false;
	}

	DragableCircle pageIndicator;

	/**
	 * Static wrapper so code outside the class can use the private getString2 lookup.
	 */
	static String getActivityString(IntroActivity activity, int id) {
		return activity.getString2(id);
	}

	private String getString2(int id) {
		return getResources().getString(id);
	}

}
