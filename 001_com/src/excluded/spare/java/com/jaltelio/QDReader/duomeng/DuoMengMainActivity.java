/*
 * Hosts the offer wall's two tabbed pages, a SplendidPage and a TaskPage, in a QDViewPager, along
 * with tab buttons, a tab cursor and a help dialog. onCreate initializes DMOfferWall with the
 * current user's id, builds both pages into the pages list, and attaches a pager adapter and a
 * page-change listener. The tab buttons move the pager, and selectTab recolors the tab labels for
 * a page index. Lifecycle hooks report launch and exit to the offer wall, and offer data is
 * reloaded on restart or on a result with request code 131.
 */
package com.jaltelio.QDReader.duomeng;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dm.android.DMOfferWall;

import com.jaltelio.QDReader.ConfigStore.OfferConfig;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.AlertDialogBuilder;
import com.jaltelio.QDReader.ui.widget.TabCursorAnimator;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;

import java.util.ArrayList;

public class DuoMengMainActivity extends BaseActivity implements View.OnClickListener {

	ImageView cursorImage;

	TextView backButton;

	TextView splendidTabButton;

	TextView deepTaskButton;

	TabCursorAnimator tabCursorAnimator;

	QDViewPager viewPager;

	ArrayList<View> pages;

	DuoMengPagerAdapter pagerAdapter;

	SplendidPage splendidPage;

	int lastOrientation;

	private DuoMengMainActivity activity;

	TaskPage taskPage;

	// Gives the other classes of this package access to the private activity field
	static DuoMengMainActivity getActivity(DuoMengMainActivity activity) {
		return activity.activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.v5_duomeng_main_activity);
		DMOfferWall mOfferWall = DMOfferWall.getInstance(this);

		// The offer wall is initialized with the account's numeric user id turned into a string.
		String userId = String.valueOf(activity.accountConfig.getUserId());

		DMOfferWall.init(activity, "YOUR_DUOMENG_APP_ID", userId);


		backButton = (TextView) findViewById(R.id.btnBack);
		splendidTabButton = (TextView) findViewById(R.id.splendid_app_btn);
		deepTaskButton = (TextView) findViewById(R.id.deep_task_btn);
		cursorImage = (ImageView) findViewById(R.id.imgCursor);
		tabCursorAnimator = new TabCursorAnimator(activity, cursorImage, 2, 0);

		viewPager = (QDViewPager) findViewById(R.id.duomeng_viewpager);
		pages = new ArrayList<View>();

		// Only the splendid page gets init() here. Both pages are added in tab order, so index 0
		// is the splendid tab and index 1 the task tab, which matches the indexes used by onClick
		// and updateTabColors.
		splendidPage = new SplendidPage(activity);
		splendidPage.init();
		pages.add(splendidPage);
		taskPage = new TaskPage(activity);
		pages.add(taskPage);

		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		pagerAdapter = new DuoMengPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		
		// The label colors and the current item are both set to tab 0, so the labels match the
		// first page before any page change happens.
		updateTabColors(0);
		viewPager.setCurrentItem(0, true);

		backButton.setOnClickListener(this);
		splendidTabButton.setOnClickListener(this);
		deepTaskButton.setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);
		
		
		
		this.trackEvent("UserCenterActivity", "", "", "DuoMengMainActivity", "", this.accountConfig.trackId);
	}

	/**
	 * Static entry that lets other classes in the package recolor the tabs for a page position.
	 */
	static void selectTab(DuoMengMainActivity activity, int position) {
		activity.updateTabColors(position);
	}

	/**
	 * The selected label gets btn_black and the other gets bst_top_text; any index other than 0 or
	 * 1 leaves both colors unchanged.
	 */
	private void updateTabColors(int selectedIndex) {
		if (selectedIndex == 0) {
			splendidTabButton.setTextColor(getResources().getColor(R.color.btn_black));
			deepTaskButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		} else if (selectedIndex == 1) {
			deepTaskButton.setTextColor(getResources().getColor(R.color.btn_black));
			splendidTabButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (v.getId() == R.id.splendid_app_btn) {
			viewPager.setCurrentItem(0, true);
		} else if (v.getId() == R.id.deep_task_btn) {
			viewPager.setCurrentItem(1, true);
		} else if (v.getId() == R.id.help) {
			
			View helpView = LayoutInflater.from(activity).inflate(R.layout.v5_taojing_help_view, null);
			helpView.findViewById(R.id.mHelpTextView);
			
			// The help dialog shows the inflated help layout with a title and a confirm button
			// that has no listener attached.
			AlertDialogBuilder m = new AlertDialogBuilder(activity);
			m.setView(helpView);
			m.setTitle(activity.getString(R.string.taobao_miji));
			
			m.setPositiveButton(activity.getString(R.string.queren),null);
			m.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 131 triggers a reload; every other result is ignored.
		if (requestCode == 131) {
			refreshOfferData();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new cursor animator is built after each configuration change, with the lastOrientation
		// field as its last argument.
		tabCursorAnimator = new TabCursorAnimator(activity, cursorImage, 2, lastOrientation);
	}

	/**
	 * Reloads the splendid page for a user name, and does nothing until onCreate has created the
	 * page.
	 */
	public final void refreshSplendid(String userName) {
		if (splendidPage != null) {
			splendidPage.loadData(userName);
		}
	}

	public final void refreshOfferData() {
		// Offers are reloaded by running an OfferDataTask on this activity with the URL from
		// OfferConfig.da.
		String offerUrl = OfferConfig.da;
		activity.runTask(new OfferDataTask(this, offerUrl));

	}

	@Override
	protected void onRestart() {
		// Both reloads are issued before super.onRestart runs.
		refreshOfferData();
		if (splendidPage != null) {
			splendidPage.refresh();
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Each start reports a launch to the offer wall singleton before super.onStart, and
		// onDestroy reports the matching exit.
		DMOfferWall mOfferWall = DMOfferWall.getInstance(this);
		mOfferWall.onAOWLaunch();
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		DMOfferWall mOfferWall = DMOfferWall.getInstance(this);
		mOfferWall.onAOWExit();
		super.onDestroy();
	}
}
