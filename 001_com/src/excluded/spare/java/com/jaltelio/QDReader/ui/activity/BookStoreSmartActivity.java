package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.adapter.ViewPagerAdapter;
import com.jaltelio.QDReader.ui.view.BookStoreSmartView;
import com.jaltelio.QDReader.ui.view.IOnLoadListener;
import com.jaltelio.QDReader.ui.widget.PopupMenu;
import com.jaltelio.QDReader.ui.widget.PopupMenu.OnMenuItemSelectListener;

import java.util.ArrayList;

/**
 * Book store page with one pager view per site: position 0 is the male site and 1 the female site.
 * The stored SettingSiteTypeId picks which view is shown and loaded.
 */
public class BookStoreSmartActivity extends BaseActivity implements OnClickListener
{
	private View topInclude;
	private TextView titleView;
	Button tabButton;
	BookStoreSmartView maleView, femaleView;
	QDViewPager viewPager;
	ViewPagerAdapter pagerAdapter;
	private ArrayList<View> views;
	Intent intent;
	PopupMenu popupMenu;
	private View backButton;
	public String groupName;
	public String url;
	String page;
	private String trackPage;

	public BookStoreSmartActivity()
	{
		// Boolean.FALSE unboxes to false, so this print never runs; the line only keeps a
		// reference to Predicate.
		if (Boolean.FALSE)
		{
			System.out.println(Predicate.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_smart_activity);
		page = getIntent().getStringExtra("page");

		// trackPage stays null without a page extra. Only the two qd_P_ names are rewritten: with
		// storeType 1, qd_P_todayfree becomes qd_B_todayfree, otherwise it becomes qd_C_todayfree.
		if(page!=null){//需要统计页面
			if(MainGroupActivity.storeType==1){
				trackPage = page.replace("qd_P_todayfree","qd_B_todayfree").replace("qd_P_Boutiques","qd_B_Boutiques");
			}else{
				trackPage = page.replace("qd_P_todayfree", "qd_C_todayfree").replace("qd_P_Boutiques", "qd_C_Boutiques");
			}
		}

		// Order matters: parseIntent sets intent and url, and trackPage is set above. initViews
		// loads the first view with both.
		parseIntent();
		initViews();

		CmfuTracker(page, false);
		// The tab text is set from the setting even when the tab is hidden, so this extra event
		// follows the stored site.
		if(tabButton.getText()!=null && tabButton.getText().equals(getString(R.string.nansheng))){//如果是男生(显示男生)
			Logger.e("mTabView.getText()",String.valueOf(tabButton.getText()));
			CmfuTracker(page+"_boy", false);
		}
	}

	private void initViews()
	{
		topInclude = findViewById(R.id.top_include);
		backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		titleView = (TextView) topInclude.findViewById(R.id.title);
		tabButton = (Button) topInclude.findViewById(R.id.qdTabView);
		viewPager = (QDViewPager) findViewById(R.id.container_viewpager);
		viewPager.setup();
		maleView = new BookStoreSmartView(this);
		femaleView = new BookStoreSmartView(this);

		// Only the stored site's view gets data and loads here; the other loads when the pager
		// moves to it. The adapter is not set yet, so the page is set again below.
		selectSiteView();

		views = new ArrayList<View>();
		views.add(maleView);
		views.add(femaleView);
		pagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		// The listener is attached before the pager moves to the stored site. onPageSelected then
		// sees the index equal to the setting and does not reload.
		viewPager.setOnPageChangeListener(pageChangeListener);

		viewPager.setCurrentItem(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")));

		if (intent.hasExtra("SiteType") && intent.getBooleanExtra("SiteType",false)){
			tabButton.setVisibility(View.VISIBLE);
			tabButton.setOnClickListener(tabClickListener);
			updateTabText();
		}else{
			titleView.setVisibility(View.VISIBLE);
			tabButton.setVisibility(View.GONE);
		}

		if (groupName != null)
		{
			titleView.setText(groupName);
		}
	}

	OnClickListener tabClickListener = new OnClickListener(){
		@Override
		public void onClick(View v)
		{
			switch (v.getId()){
				case R.id.qdTabView:{
					showTabMenu();
					popupMenu.show(v, false, true, Gravity.TOP, 0, DensityUtil.dp2px(-33f));
					break;
				}
			}
		}
	};

	final void showTabMenu()
	{
		if (popupMenu == null)
		{
			// Built once and cleared on reuse so items do not pile up. Item order must match pager
			// positions 0 and 1.
			popupMenu = new PopupMenu(BookStoreSmartActivity.this);
		}
		else
		{
			popupMenu.clearItems();
		}

		popupMenu.addItem(getString(R.string.nansheng));
		popupMenu.addItem(getString(R.string.nvsheng));
		popupMenu.setItemSelectListener(new OnMenuItemSelectListener(){
			@Override
			public void onSelect(int index)
			{
				switch (index)
				{
					case 0:
						tabButton.setText(getString(R.string.nansheng));
						// The setting is written before the pager moves, so onPageSelected finds
						// them equal and skips tracking and selectSiteView.
						QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(0));
						viewPager.setCurrentItem(0);
						break;
					case 1:
						tabButton.setText(getString(R.string.nvsheng));
						QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(1));
						viewPager.setCurrentItem(1);
						break;
				}
			}
		});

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

	private void parseIntent()
	{
		intent = getIntent();
		if (intent.hasExtra("GroupName"))
		{
			groupName = intent.getStringExtra("GroupName");
		}
		if (intent.hasExtra("Url"))
		{
			url = intent.getStringExtra("Url");
		}
	}

	final void selectSiteView()
	{
		if (Integer.valueOf(QDConfig.getInstance().GetSetting(
				"SettingSiteTypeId", "0")) == 0)
		{
			tabButton.setText(getString(R.string.nansheng));
			viewPager.setCurrentItem(0);
			maleView.setData(buildUrl(), trackPage);
			bindLoadListener(maleView);
			maleView.loadData(false);
		}
		else
		{
			tabButton.setText(getString(R.string.nvsheng));
			viewPager.setCurrentItem(1);
			femaleView.setData(buildUrl(), trackPage);
			bindLoadListener(femaleView);
			femaleView.loadData(false);
		}
	}

	/**
	 * Case-insensitive rewrite of sid=1 or sid=0 to the stored site id. With site 0,
	 * list?sid=1&p=2 becomes list?sId=0&p=2. An empty or null url gives an empty string.
	 */
	private String buildUrl()
	{
		String sid = QDConfig.getInstance().GetSetting(
				"SettingSiteTypeId", "0");
		String u = "";

		if (!TextUtils.isEmpty(url))
		{
			u = url.replaceAll("(?i)sid=1", "sId=" + sid).replaceAll("(?i)sid=0", "sId=" + sid);
		}
		return u;
	}

	private void bindLoadListener(BookStoreSmartView view)
	{
		view.setOnLoadListener(new IOnLoadListener(){
			@Override
			public void onLoadFinish()
			{
			}

			@Override
			public void onLoadError()
			{
			}

			@Override
			public void onLoadStarted()
			{
			}
		});
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){
		@Override
		public void onPageScrollStateChanged(int state)
		{

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{

		}

		@Override
		public void onPageSelected(int index)
		{
			int sid = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
			// Only a change from the stored site counts: it is saved, tracked with _boy or _girl,
			// and that site's view is reloaded.
			if (index != sid)
			{
				QDConfig.getInstance().SetSetting("SettingSiteTypeId",String.valueOf(index));

				if (index == 0){
					CmfuTracker(page + "_boy", false);
				}
				else{
					CmfuTracker(page + "_girl", false);
				}
				selectSiteView();

			}
		}
	};

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnBack)
		{
			finish();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		resumeViews();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		pauseViews();
	}

	@Override
	protected void onDestroy()
	{
		pauseViews();
		super.onDestroy();
	}

	private void pauseViews()
	{
		if (femaleView != null)
			femaleView.pause();
		if (maleView != null)
			maleView.pause();
	}

	private void resumeViews()
	{
		if (femaleView != null)
			femaleView.resume();
		if (maleView != null)
			maleView.resume();
	}
}
