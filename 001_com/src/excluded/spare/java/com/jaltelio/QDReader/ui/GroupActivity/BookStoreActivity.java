/*
 * Hosts a five-tab book store screen made of five tab labels and a view pager. Its five pages are
 * built in onCreate in a fixed order, so pager position, list index and tab button line up. Tab
 * clicks and page swipes go through separate listener objects, which work on the public fields
 * such as viewPager, currentIndex and the tab buttons. selectScreen and onNewIntent both recolour
 * the tabs and then scroll the pager. The two preference switches write the site type to
 * SiteSettings and to SettingsStore, clear a cached field on every page, and reload all five
 * pages.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.base.BasePageView;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.comicdownload.ActivityHelper;
import com.jaltelio.QDReader.ui.v3.view.BookStoreTitleView;
import com.jaltelio.QDReader.ui.view.BookSortActions;
import com.jaltelio.QDReader.ui.view.BookStoreRecommendView;
import com.jaltelio.QDReader.ui.view.BookStorePaiHangView;
import com.jaltelio.QDReader.ui.view.ChannelView;
import com.jaltelio.QDReader.ui.view.FreeLimitView;
import com.jaltelio.QDReader.ui.widget.BuyTabIndicator;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;

import java.util.ArrayList;

public class BookStoreActivity extends BaseActivity
{

	/**
	 * Registered in onCreate for the "CHANGE_TO_GIRLPREFERENCE" action and handed to other classes
	 * through getPreferenceReceiver.
	 */
	private final BroadcastReceiver preferenceReceiver = new BookStorePreferenceReceiver(this);
	public TextView tabButton1;
	public TextView tabButton2;
	public TextView tabButton3;
	public TextView tabButton4;
	public TextView tabButton5;
	public ImageView firstDot;
	public ActivityHelper helper;
	private ImageView cursorImage;
	View.OnClickListener tabClickListener = new BookStoreTabClickListener(this);//标签监听器
	public BookStoreTitleView titleView;
	public QDViewPager viewPager;
	/**
	 * Index 0 to 4 matches tabButton1 to tabButton5 and the pager positions; onNewIntent relies on
	 * index 1 being the ChannelView.
	 */
	ArrayList pages;
	/**
	 * Read by onConfigurationChanged to rebuild the cursor indicator at this position.
	 */
	public int currentIndex;
	BuyTabIndicator cursorController;
	BookStoreRecommendView firstPage;
	ChannelView categoryPage;
	BookStorePaiHangView storePage;
	FreeLimitView thirdPage;
	BookSortActions fourthPage;
	BookStorePagerAdapter pageChangeListener;

	/**
	 * Static accessor that lets other classes in the package reach the private cursor image.
	 */
	static ImageView getCursorImage(BookStoreActivity activity)
	{
		return activity.cursorImage;
	}

	/**
	 * Sets site type 0 in both the static field and the stored setting, then nulls the cached
	 * field on all five pages before any of them reloads, so no loadData call runs while another
	 * page still holds its old cache.
	 */
	public final void switchToBoyPreference()
	{
		SiteSettings.siteTypeId = 0;
		SettingsStore.putString("SettingSiteTypeId", "0");
		this.firstPage.cachedItems = null;
		this.categoryPage.galleryBooks = null;
		this.storePage.dataArray = null;
		this.fourthPage.cachedBooks = null;
		this.thirdPage.books = null;
		this.firstPage.loadData();
		this.categoryPage.loadData();
		this.storePage.loadData();
		this.fourthPage.loadData();
		this.thirdPage.loadData();
		Toast.makeText(this, this.getLocalizedString(R.string.yiqiehuan_nansheng_pianhao), Toast.LENGTH_SHORT).show();
		this.trackEvent("ChangePreference", "", "", "BoyPreference", "", SiteSettings.statisticsInfo);
	}

	/**
	 * Same sequence as switchToBoyPreference, but with site type 1, the girl-preference toast and
	 * "GirlPreference" as the tracked label.
	 */
	public final void switchToGirlPreference() 
	{
		SiteSettings.siteTypeId = 1;
		SettingsStore.putString("SettingSiteTypeId", "1");
		this.firstPage.cachedItems = null;
		this.categoryPage.galleryBooks = null;
		this.storePage.dataArray = null;
		this.fourthPage.cachedBooks = null;
		this.thirdPage.books = null;
		this.firstPage.loadData();
		this.categoryPage.loadData();
		this.storePage.loadData();
		this.fourthPage.loadData();
		this.thirdPage.loadData();
		Toast.makeText(this, getLocalizedString(R.string.yiqiehuan_nvsheng_pianhao), Toast.LENGTH_SHORT).show();
		this.trackEvent("ChangePreference", "", "", "GirlPreference", "", SiteSettings.statisticsInfo);
	}
	
	/**
	 * Order matters here: views are looked up before listeners are attached, and all five pages
	 * are added to the list before the adapter is created and set on the pager.
	 */
	public void onCreate(Bundle paramBundle) 
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.bookstore_main);
		helper = new ActivityHelper(this);
		trackEvent("preference", "", "", String.valueOf(SiteSettings.siteTypeId), "", SiteSettings.statisticsInfo);
		Intent localIntent = getIntent();
		tabButton1 = ((TextView)findViewById(R.id.bookstore_btn1));
		tabButton2 = ((TextView)findViewById(R.id.bookstore_btn2));
		tabButton3 = ((TextView)findViewById(R.id.bookstore_btn3));
		tabButton4 = ((TextView)findViewById(R.id.bookstore_btn4));
		tabButton5 = ((TextView)findViewById(R.id.bookstore_btn5));
		firstDot = ((ImageView)findViewById(R.id.first_dot));
		// A stored value of "1" hides the dot (8 is GONE); any other number shows it (0 is
		// VISIBLE). A non-numeric value makes Integer.valueOf throw.
		if (Integer.valueOf(SettingsStore.getString("SettingFirstShowLimitFree", "0")).intValue() == 1)
			firstDot.setVisibility(8);
		else
			firstDot.setVisibility(0);
		this.titleView = ((BookStoreTitleView)findViewById(R.id.bookstore_title));
		this.viewPager = ((QDViewPager)findViewById(R.id.bookstore_viewpager));
		this.cursorImage = ((ImageView)findViewById(R.id.cursor));
		this.cursorController = new BuyTabIndicator(this, this.cursorImage, 5, 0);
		this.viewPager.setOnPageChangeListener(new BookStorePageListener(this));
		tabButton1.setOnClickListener(tabClickListener);
		tabButton2.setOnClickListener(tabClickListener);
		tabButton3.setOnClickListener(tabClickListener);
		tabButton4.setOnClickListener(tabClickListener);
		tabButton5.setOnClickListener(tabClickListener);
		pages = new ArrayList();
		firstPage = new BookStoreRecommendView(this, viewPager);
		pages.add(firstPage);//第1页
		categoryPage = new ChannelView(this, viewPager);
		pages.add(categoryPage);//第2页
		storePage = new BookStorePaiHangView(this);
		pages.add(storePage);//第3页
		thirdPage = new FreeLimitView(this);
		pages.add(thirdPage);//第4页
		fourthPage = new BookSortActions(this);
		pages.add(fourthPage);//第5页
		pageChangeListener = new BookStorePagerAdapter(this);
		viewPager.setAdapter(pageChangeListener);
		int screenIndex = 0;		
		// Without the "ScreenIndex" extra the screen opens on position 0.
		if (localIntent.hasExtra("ScreenIndex"))//需要跳到指定页面
			screenIndex = localIntent.getIntExtra("ScreenIndex", 0);//指定页面
		// Page 0 is loaded explicitly even when the intent selects another screen.
		selectScreen(screenIndex);
		((BasePageView)this.pages.get(0)).loadData();
		//注册广播接收器
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("CHANGE_TO_GIRLPREFERENCE");
		// Only the girl-preference action is registered here.
		registerReceiver(this.preferenceReceiver, localIntentFilter);
	}

	protected void onStop() 
	{
		super.onStop();
	}
	
	/**
	 * Recolours the tabs before the smooth scroll. An index outside 0 to 4 leaves the colours
	 * unchanged but is still passed to the pager.
	 */
	public void selectScreen(int position) 
	{
		updateTabColors(position);
		this.viewPager.setCurrentItem(position, true);
	}

	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) 
	{
		// Back is always consumed, even when there is no MainGroupActivity parent to switch to tab
		// 0; every other key returns false.
		if (paramInt == KeyEvent.KEYCODE_BACK) {
			if ((getParent() != null) && ((getParent() instanceof MainGroupActivity)))
				((MainGroupActivity)getParent()).setCurrentTab(0);
			return true;
		}
		return false;
	}
	
	protected void onNewIntent(Intent paramIntent)
	{
		super.onNewIntent(paramIntent);
		// Repeats the steps of selectScreen for an intent that arrives while the activity exists;
		// the "GoToCategory" check below is separate, so one intent can do both.
		if (paramIntent.hasExtra("ScreenIndex")) //需要打开指定页面
		{
			int screenIndex = paramIntent.getIntExtra("ScreenIndex", 0);
			updateTabColors(screenIndex);
			this.viewPager.setCurrentItem(screenIndex, true);
		}
		if (paramIntent.hasExtra("GoToCategory")) 
		{
			ChannelView cv = ((ChannelView)this.pages.get(1));
			if (cv != null) 
			{
				// Forwards the category and channel extras to the ChannelView at index 1.
				cv.onChannelChanged(paramIntent.getStringExtra("GoToCategory"), paramIntent.getStringExtra("ChannelId"));
			}
		}
	}
	
	/**
	 * The tab at index turns btn_black and the other four turn bst_top_text; for example, index 3
	 * darkens tabButton4 and also hides firstDot. Indexes outside 0 to 4 change nothing.
	 */
	public void updateTabColors(int index) 
	{
		if (index == 0)
		{
			tabButton1.setTextColor(getResources().getColor(R.color.btn_black));
			tabButton2.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton3.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton4.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton5.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
		else if (index == 1)
		{
			tabButton2.setTextColor(getResources().getColor(R.color.btn_black));
			tabButton1.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton3.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton4.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton5.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
		else if (index == 2)
		{
			tabButton3.setTextColor(getResources().getColor(R.color.btn_black));
			tabButton2.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton1.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton4.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton5.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
		else if (index == 3)
		{
			tabButton4.setTextColor(getResources().getColor(R.color.btn_black));
			tabButton2.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton3.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton1.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton5.setTextColor(getResources().getColor(R.color.bst_top_text));
			// Selecting index 3 hides the dot for the rest of this activity's life; it is only
			// shown again by onCreate.
			firstDot.setVisibility(8);
		}
		else if (index == 4)
		{
			tabButton5.setTextColor(getResources().getColor(R.color.btn_black));
			tabButton2.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton3.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton4.setTextColor(getResources().getColor(R.color.bst_top_text));
			tabButton1.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
	}
	
	private String getLocalizedString(int id)
	{
		return getResources().getString(id);
	}

	public void onConfigurationChanged(Configuration paramConfiguration) 
	{
		super.onConfigurationChanged(paramConfiguration);
		// The indicator is rebuilt from currentIndex rather than 0, so after a rotation it stays
		// on the current tab.
		this.cursorController = new BuyTabIndicator(this, this.cursorImage, 5, this.currentIndex);
	}

	protected void onRestart()
	{
		super.onRestart();
	}

	protected void onStart() 
	{
		super.onStart();
	}

	protected void onResume() 
	{
		super.onResume();
	}

	protected void onPause()
	{
		super.onPause();
	} 

	/**
	 * Static accessor for the private preference receiver.
	 */
	static BroadcastReceiver getPreferenceReceiver(BookStoreActivity activity)
	{
		return activity.preferenceReceiver;
	}
}
