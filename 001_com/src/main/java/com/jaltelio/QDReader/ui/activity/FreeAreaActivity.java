/*
 * Shows two FreeBookView pages in a view pager, with maleView at position 0 and femaleView at
 * position 1. The shared "SettingSiteTypeId" setting picks the current page, the tab label, the
 * view that loads data and the tracking event. An "sId" extra can overwrite that setting before
 * the views are built. The tab menu appears only when the boolean "SiteType" extra is true.
 * Lifecycle calls are passed on to both pages.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.ui.view.FreeBookView;
import com.jaltelio.QDReader.ui.widget.PopupMenu;
import com.jaltelio.QDReader.ui.widget.PopupMenu.OnMenuItemSelectListener;

import java.util.ArrayList;

public class FreeAreaActivity extends BaseActivity implements OnClickListener
{
	private View topInclude;
	private TextView title2;
	private TextView titleView;
	Button tabButton;
	QDViewPager viewPager;
	private PopupMenu popupMenu;
	Intent intent;
	// 男生版
	FreeBookView maleView;
	// 女生版
	FreeBookView femaleView;
	private ArrayList<View> views;
	ViewPagerAdapter pagerAdapter;
	public String title;

	private View backButton;

	public FreeAreaActivity()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Predicate.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_book);
		intent = getIntent();
		// The extra is stored before initViews reads the setting, so the caller chooses the
		// starting page. A non-numeric value would make the later Integer.valueOf calls throw.
		if (intent.hasExtra("sId"))
		{
			QDConfig.getInstance().SetSetting("SettingSiteTypeId",
					intent.getStringExtra("sId"));
		}
		initViews();
		CmfuTracker("qd_P_mianfeizhuanqu", false);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reads the setting again on every resume and moves the pager when its position differs.
		int currentItem = viewPager.getCurrentItem();
		int sid = Integer.valueOf(QDConfig.getInstance().GetSetting(
				"SettingSiteTypeId", "0"));
		if (currentItem != sid)
		{
			viewPager.setCurrentItem(sid);
		}

		if (maleView != null)
			maleView.resume();
		if (femaleView != null)
			femaleView.resume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (maleView != null)
			maleView.pause();
		if (femaleView != null)
			femaleView.pause();
	}

	private void initViews()
	{
		topInclude = findViewById(R.id.top_include);
		backButton = findViewById(R.id.btnBack);
		title2 = (TextView) findViewById(R.id.title);
		backButton.setOnClickListener(this);
		titleView = (TextView) topInclude.findViewById(R.id.title);
		tabButton = (Button) topInclude.findViewById(R.id.qdTabView);
		viewPager = (QDViewPager) findViewById(R.id.container_viewpager);
		viewPager.setup();
		maleView = new FreeBookView(this);
		femaleView = new FreeBookView(this);

		// Runs before the pager has an adapter, so its setCurrentItem may not take effect. The
		// call after setAdapter selects the page again. It needs tabButton and both views assigned
		// above.
		refreshSiteView();

		views = new ArrayList<View>();
		views.add(maleView);
		views.add(femaleView);
		pagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(Integer.valueOf(QDConfig.getInstance()
				.GetSetting("SettingSiteTypeId", "0")));
		// Logs the first page once. The listener is added afterwards, so the setCurrentItem above
		// does not log it again.
		reportPage();
		viewPager.addOnPageChangeListener(pageChangeListener);

		title2.setText(R.string.free_area_title);

		if (intent.hasExtra("SiteType") && intent.getBooleanExtra("SiteType",false))
		{
			tabButton.setVisibility(View.VISIBLE);
			tabButton.setOnClickListener(this);
			updateTabText();
		}
		else
		{
			titleView.setVisibility(View.VISIBLE);
			tabButton.setVisibility(View.GONE);
		}

		if (title != null)
		{
			titleView.setText(title);
		}
	}

	/**
	 * Only the view for the current setting gets its sId and loads data: 0 selects page 0 and
	 * maleView, and any other value selects page 1 and femaleView.
	 */
	final void refreshSiteView()
	{
		if (Integer.valueOf(QDConfig.getInstance().GetSetting(
				"SettingSiteTypeId", "0")) == 0)
		{
			tabButton.setText(getString(R.string.nansheng));
			viewPager.setCurrentItem(0);
			maleView.setSId(0);
			maleView.loadData();
		}
		else
		{
			tabButton.setText(getString(R.string.nvsheng));
			viewPager.setCurrentItem(1);
			femaleView.setSId(1);
			femaleView.loadData();
		}
	}

	private void updateTabText()
	{
		if (Integer.valueOf(QDConfig.getInstance().GetSetting(
				"SettingSiteTypeId", "0")) == 0)
		{
			tabButton.setText(getString(R.string.nansheng));
		}
		else
		{
			tabButton.setText(getString(R.string.nvsheng));
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnBack:
				finish();
				break;
			case R.id.qdTabView:
				showTabMenu();
				// Skips showing the popup once the activity is finishing.
				if (!isFinishing())
				{
					popupMenu.show(v, false, true, Gravity.TOP,
							0, DensityUtil.dp2px(-33f));
				}
				break;
		}
	}

	private void showTabMenu()
	{
		if (popupMenu == null)
		{
			popupMenu = new PopupMenu(FreeAreaActivity.this);
		}
		else
		{
			popupMenu.clearItems();
		}

		popupMenu.addItem(getString(R.string.nansheng));
		popupMenu.addItem(getString(R.string.nvsheng));
		// Each choice writes the setting and then lets refreshSiteView switch the page and reload,
		// even if the same entry is picked again.
		popupMenu.setItemSelectListener(new OnMenuItemSelectListener(){
			@Override
			public void onSelect(int index)
			{
				switch (index)
				{
					case 0:
						tabButton.setText(getString(R.string.nansheng));
						QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(0));
						refreshSiteView();
						break;
					case 1:
						tabButton.setText(getString(R.string.nvsheng));
						QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(1));
						refreshSiteView();
						break;
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (viewPager != null)
		{
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}
		if (maleView != null)
			maleView.destroy();
		if (femaleView != null)
			femaleView.destroy();
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageSelected(int position)
		{
			reportPage();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 100 reloads the current site view; other results are
		// ignored.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode)
		{
			case 100:
				refreshSiteView();
				break;
			default:
				break;
		}
	}

	/**
	 * A setting of 0 logs the boy event; any other value logs the girl event.
	 */
	final void reportPage()
	{
		if (Integer.valueOf(QDConfig.getInstance().GetSetting(
				"SettingSiteTypeId", "0")) == 0)
			EventTracker.track("qd_P_mianfeizhuanqu_boy", false);
		else
			EventTracker.track("qd_P_mianfeizhuanqu_girl", false);
	}
}
