package com.jaltelio.QDReader;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dm.android.DMOfferWall;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.components.AdTrackType;
import com.jaltelio.QDReader.components.offerwall.LoginListener;
import com.jaltelio.QDReader.components.offerwall.OfferWallHelper;
import com.jaltelio.QDReader.components.user.UserManager;
import com.jaltelio.QDReader.view.DeepTaskView;
import com.jaltelio.QDReader.view.SplendidAppView;
import com.jaltelio.QDReader.view.dialog.HelpDialog;
import com.jaltelio.QDReader.widget.CursorHelper;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.widget.QDViewPager;

import java.util.ArrayList;

public class WallOfferDMMainActivity extends BaseActivity implements View.OnClickListener {

	SplendidAppView splendidAppView;
	private DeepTaskView deepTaskView;

	private QDViewPager viewPager;
	ArrayList<View> pages;
	private ViewPagerAdapter pagerAdapter;
	private TextView splendidAppButton;
	private TextView deepTaskButton;
	CursorHelper cursor;
	QDImageView cursorImage;
	int cursorOffset;
	LoginListener offerWallListener = new OfferWallListenerImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianle_walloffer_main_activity);
		DMOfferWall.getInstance(this);
		DMOfferWall.init(WallOfferDMMainActivity.this, "",
				String.valueOf(UserManager.getInstance().getUserId()));

		splendidAppButton = ((TextView) findViewById(R.id.splendid_app_btn));
		deepTaskButton = ((TextView) findViewById(R.id.deep_task_btn));

		cursorImage = (QDImageView) findViewById(R.id.imgCursor);
		cursor = new CursorHelper(this, cursorImage, 0);

		viewPager = (QDViewPager) findViewById(R.id.dianle_viewpager);

		pages = new ArrayList<View>();

		splendidAppView = new SplendidAppView(this);
		splendidAppView.loadData();
		pages.add(splendidAppView);


		deepTaskView = new DeepTaskView(this);
		pages.add(deepTaskView);


		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new WallOfferPageListener(this));

		selectTab(0);


		findViewById(R.id.help).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);

		deepTaskButton.setOnClickListener(this);
		splendidAppButton.setOnClickListener(this);


		trackEvent(AdTrackType.DMMain, AdTrackType.DMMain, "", "");

	}

	private void updateTabColors(int currentTab) {
		if (currentTab == 0) {
			splendidAppButton.setTextColor(getResources().getColor(R.color.TextColorBlack));
			deepTaskButton.setTextColor(getResources().getColor(R.color.bst_top_text));

		} else if (currentTab == 1) {
			deepTaskButton.setTextColor(getResources().getColor(R.color.TextColorBlack));
			splendidAppButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
	}

	private void selectTab(int position) {
		updateTabColors(position);
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		cursor = new CursorHelper(this, cursorImage, cursorOffset);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 103:
			if (resultCode == RESULT_OK) {
				OfferWallHelper.refresh(offerWallListener);
			}
			break;
		}
	}

	public final void refreshOfferWall() {
		OfferWallHelper.refresh(offerWallListener);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}

		if (v.getId() == R.id.splendid_app_btn) {
			selectTab(0);
			return;
		}

		if (v.getId() == R.id.deep_task_btn) {
			selectTab(1);
			return;
		}
		if (v.getId() == R.id.help) {
			HelpDialog.show(this);
		}

	}
}
