/*
 * Game detail screen with three pages in a view pager (detail, news, gift bag), each driven by a
 * view manager built with the same inflater, update helper and game id from the "gameId" intent
 * extra. Static accessors let helper classes in this package read or replace the activity's
 * private fields. Tab labels are recoloured by page index, and a tab cursor indicator is rebuilt
 * with the saved offset after a configuration change. Page and tab listeners are attached only by
 * bindListeners, which initView does not call. On restart the gift bag and detail pages reload
 * their data.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.BuyTabIndicator;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;

import java.util.ArrayList;
import java.util.List;

public class GameDetailActivity extends GameBaseActivity
{
	private GameDetailViewManage detailViewManager;
	private GameNewsViewManage newsViewManager;
	private GameGiftBagViewManage giftBagViewManager;

	public int unselectedColor;
	public int selectedColor;

	private QDViewPager gameViewPager;

	/**
	 * List order sets page index: 0 detail, 1 news, 2 gift bag, matching updateTabColors and the
	 * three-tab cursor.
	 */
	private List viewManagers = new ArrayList();
	private GameDetailPagerAdapter pagerAdapter;

	private String gameId;

	private ImageView cursorImage;// 滑动图标
	/**
	 * Set through setCursorOffset and reused when the indicator is rebuilt on a configuration
	 * change.
	 */
	private int cursorOffset;

	private BuyTabIndicator cursorHelper;

	private TextView detailTabText, newsTabText, giftBagTabText;// 顶部tab的text

	private LinearLayout loadingBar;// 正在加载控件
	private Button playButton;// 游戏进入按钮
	private ImageView lineImage;// 游戏详情开始 分割线

	private TextView backButton;
	private TextView titleText;

	private Context activityContext;
	
	/**
	 * Static accessors give other classes in the package, such as the listeners, access to private
	 * state.
	 */
	static Context getActivityContext(GameDetailActivity obj)
	{
		return obj.activityContext;
	}

	static QDViewPager getViewPager(GameDetailActivity obj)
	{
		return obj.gameViewPager;
	}

	static GameDetailViewManage getDetailViewManage(GameDetailActivity obj)
	{
		return obj.detailViewManager;
	}
	
	static GameNewsViewManage getNewsViewManage(GameDetailActivity obj)
	{
		return obj.newsViewManager;
	}
	
	static GameGiftBagViewManage getGiftBagViewManage(GameDetailActivity obj)
	{
		return obj.giftBagViewManager;
	}

	static ImageView getCursorImage(GameDetailActivity obj)
	{
		return obj.cursorImage;
	}

	static void setCursorHelper(GameDetailActivity obj, BuyTabIndicator view)
	{
		obj.cursorHelper = view;
	}

	static void setCursorOffset(GameDetailActivity obj, int cursorOffset)
	{
		obj.cursorOffset = cursorOffset;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.game_info_layout);

		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activityContext = this;
		

		// gameId stays null when the extra is missing, and that null goes to all three managers.
		if (getIntent().getExtras() != null)
			if(getIntent().getExtras().getString("gameId")!=null)
				gameId = getIntent().getExtras().getString("gameId");

		initView(null);
	}

	public void initView(View v)
	{
		loadingBar = (LinearLayout) findViewById(R.id.loadingBar);

		playButton = (Button) findViewById(R.id.playGameBtn);
		lineImage = (ImageView) findViewById(R.id.imgLine);
		backButton = (TextView) findViewById(R.id.btnBack);
		titleText = (TextView) findViewById(R.id.titleName);

		unselectedColor = getResources().getColor(R.color.v3_book_review_dragable_header_unselected);
		selectedColor = getResources().getColor(R.color.v3_book_review_dragable_header_selected);

		cursorImage = (ImageView) findViewById(R.id.imgCursor);
		// Indicator over three tabs, starting at tab 0.
		cursorHelper = new BuyTabIndicator(this, cursorImage, 3, 0);

		gameViewPager = (QDViewPager)findViewById(R.id.gameViewPager);

		// The detail manager gets the back button, loading bar, play button and divider so it can
		// drive them itself.
		detailViewManager = new GameDetailViewManage(activityContext, layoutInflater, gameViewPager, updateChecker, gameId, updateHelper, backButton,
				loadingBar, playButton, lineImage);
		newsViewManager = new GameNewsViewManage(activityContext, layoutInflater, updateHelper, gameViewPager, gameId);
		giftBagViewManager = new GameGiftBagViewManage(activityContext, layoutInflater, updateHelper, gameViewPager, gameId);

		viewManagers.add(detailViewManager);
		viewManagers.add(newsViewManager);
		viewManagers.add(giftBagViewManager);

		pagerAdapter = new GameDetailPagerAdapter(this, viewManagers);
		gameViewPager.setAdapter(pagerAdapter);

		detailTabText = (TextView) findViewById(R.id.gameDetailText);
		newsTabText = (TextView) findViewById(R.id.gameNewsText);
		giftBagTabText = (TextView) findViewById(R.id.gameGiftBagText);

		// Highlight tab 0 to match the pager's first page.
		updateTabColors(0);

		backButton.setOnClickListener(new GameDetailBackListener(this));
	}

	public final void bindListeners()
	{
		gameViewPager.setOnPageChangeListener(new GameDetailPageListener(this));
		detailTabText.setOnClickListener(new DetailTabClickListener(this));
		newsTabText.setOnClickListener(new ActivityTabClickListener(this));
		giftBagTabText.setOnClickListener(new GameDetailGiftBagListener(this));
	}

	/**
	 * Gives "" before initView has created the detail manager.
	 */
	public final String getDetailGameId()
	{
		if (detailViewManager != null)
			return detailViewManager.gameId;
		else
			return "";
	}

	/**
	 * The chosen tab gets the btn_black colour and the other two get bst_top_text. An index
	 * outside 0 to 2 changes nothing.
	 */
	public final void updateTabColors(int i)
	{
		if (i == 0)
		{
			detailTabText.setTextColor(this.getResources().getColor(R.color.btn_black));
			newsTabText.setTextColor(this.getResources().getColor(R.color.bst_top_text));
			giftBagTabText.setTextColor(this.getResources().getColor(R.color.bst_top_text));
		}
		else if (i == 1)
		{
			newsTabText.setTextColor(this.getResources().getColor(R.color.btn_black));
			detailTabText.setTextColor(this.getResources().getColor(R.color.bst_top_text));
			giftBagTabText.setTextColor(this.getResources().getColor(R.color.bst_top_text));
		}
		else if (i == 2)
		{
			giftBagTabText.setTextColor(this.getResources().getColor(R.color.btn_black));
			detailTabText.setTextColor(this.getResources().getColor(R.color.bst_top_text));
			newsTabText.setTextColor(this.getResources().getColor(R.color.bst_top_text));
		}
	} 

	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Drop the detail page's state, re-read screen size and clear its pager listener after a
		// rotation or similar change.
		if (detailViewManager != null)
		{
			detailViewManager.destroy();
			initScreenMetrics();
			detailViewManager.pagerListener = null;
		}

		// Rebuild the cursor at the last stored offset so it stays on the current tab.
		cursorHelper = new BuyTabIndicator(this, cursorImage, 3, cursorOffset);

	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Coming back to this screen reloads gift bag and detail data.
		if (giftBagViewManager != null)
			giftBagViewManager.viewManage.refresh();
		if (detailViewManager != null)
			detailViewManager.refreshData();
	}
}
