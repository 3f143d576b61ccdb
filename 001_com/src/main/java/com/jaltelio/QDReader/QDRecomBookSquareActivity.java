/*
 * Shows a pager with three book-list pages (new, hot, mine) kept in step with a three-item tab
 * bar. onCreate reads the "BookType" extra as the starting index, then initTabs sets up the tab
 * and top bars and calls initPager, which builds the pages and moves both pager and tab bar to
 * that index. Tab clicks, and page changes through a listener given this activity, lead to
 * onTabSelected, which stores currentTab and logs a tracking event. A bus event sets needRefresh
 * so that onResume reloads the current page, and an activity result with request 301 reloads page
 * 0 or 1.
 */
package com.jaltelio.QDReader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.RecomBookSquarePagerAdapter;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.QDTabView;
import com.jaltelio.QDReader.ui.widget.QDTabView.TabViewClickListener;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.view.RecomBookSquareHotView;
import com.jaltelio.QDReader.view.RecomBookSquareMineView;
import com.jaltelio.QDReader.view.RecomBookSquareNewView;

import java.util.ArrayList;

//推荐书单广场页面 
public class QDRecomBookSquareActivity extends BaseActivity implements View.OnClickListener, TabViewClickListener {

	QDTabView tabView; // 标签栏

	private Context context;
	/**
	 * Used as both a pager position and a tab index, so it must be 0, 1 or 2; it is 0 when the
	 * intent carries no "BookType" extra.
	 */
	private int bookType = 0; // 默认为最新发布

	QDViewPager viewPager;
	private ArrayList<View> pageViews = new ArrayList<View> ();
	private RecomBookSquarePagerAdapter pagerAdapter;

	private RecomBookSquareNewView newView;
	private RecomBookSquareHotView hotView;
	private RecomBookSquareMineView mineView;

	/**
	 * Written only by onTabSelected; refreshPage, isCurrentPageLoading and onActivityResult read
	 * it to pick the page view to act on.
	 */
	private int currentTab = 0; // 0=newBook, 1=hotbook, 2=myBook

	private View topBar;
	private TextView titleView, backButton;
	/**
	 * Set by handleEvent or setNeedRefresh; while true, every onResume reloads the current page.
	 */
	private boolean needRefresh = false;

	public QDRecomBookSquareActivity() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	public boolean getNeedRefresh() {
		return needRefresh;
	}

	public void setNeedRefresh(boolean flag) {
		needRefresh = flag;
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		this.context = this;
		setContentView(R.layout.recom_book_list_square_activity);

		bookType = getIntent().getIntExtra("BookType", 0);
		initTabs();

		// 统计
		com.jaltelio.QDReader.components.statistics.StatTracker.trackEvent("qd_P_Blist", false);

		// 注册总线
		BusProvider.getInstance().register(this);
	}

	/**
	 * Unregistering before super.onDestroy stops the bus from delivering handleEvent to a
	 * destroyed activity.
	 */
	protected void onDestroy() {
		// 取消注册总线
		BusProvider.getInstance().unregister(this);

		super.onDestroy();
	}

	/**
	 * 初始化 标签栏
	 */
	private void initTabs() {
		this.tabView = (QDTabView) findViewById(R.id.ViewqTab);
		tabView.setTabText(new String[] { getString(R.string.newbar), getString(R.string.hotbar), getString(R.string.minebar) });
		tabView.setOnTabViewClickListener(this);

		topBar = findViewById(R.id.top_include);
		this.titleView = (TextView) this.topBar.findViewById(R.id.title);
		backButton = (TextView) this.topBar.findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		titleView.setText(getString(R.string.main_shudan));

		// Must run after tabView is assigned, because restoreSelection inside initPager calls
		// tabView.setSelectedTab.
		initPager();
	}

	/**
	 * 还原标签栏和页面选择 <li>viewPager.setCurrentItem(bookType);</li>
	 * <li>tabView.setSelectedTab(bookType);</li>
	 * <li>onTabSelected(bookType);</li>
	 */
	private void restoreSelection() {
		// restore pager
		viewPager.setCurrentItem(bookType); // 从上个界面传递而来的 需要的类型值

		// restore tab bar
		tabView.setSelectedTab(bookType);

		onTabSelected(bookType);
	}

	/**
	 * 初始化页
	 */
	private void initPager() {
		// The adapter is reused if one exists; the order in which pages are added to pageViews
		// fixes indexes 0 new, 1 hot, 2 mine.
		if (pagerAdapter == null)
			pagerAdapter = new RecomBookSquarePagerAdapter(); // 适配

		viewPager = (QDViewPager) findViewById(R.id.viewBookPager); // 获取到viewpager

		newView = new RecomBookSquareNewView(context); // 分别加载view
		hotView = new RecomBookSquareHotView(context);
		mineView = new RecomBookSquareMineView(context);

		pageViews.add(newView);
		pageViews.add(hotView);
		pageViews.add(mineView);

		pagerAdapter.setViewList(pageViews);
		viewPager.setAdapter(pagerAdapter);

		// The page-change listener is attached afterwards, so the initial setCurrentItem is
		// recorded only by the direct onTabSelected call in restoreSelection.
		restoreSelection();

		viewPager.setOnPageChangeListener(new RecomBookSquarePageChangeListener(this));
	}

	/**
	 * 刷新页面
	 * 
	 * @param currisDownWard
	 */
	private void refreshPage(int currTab, boolean currisDownWard) {
		// The mine page always loads with true, false whatever currisDownWard is; any other tab
		// value loads nothing.
		switch (currTab) {
		case 0:
			newView.loadData(false, currisDownWard);
			break;
		case 1:
			hotView.loadData(false, currisDownWard);
			break;
		case 2:
			mineView.loadData(true, false);
			break;
		}
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTabViewClick(View paramView, int paramInt) {
		viewPager.setCurrentItem(paramInt);
		onTabSelected(paramInt);
	}

	protected void onResume() {
		super.onResume();

		// For example, after handleEvent sees type 201 while another screen is on top, returning
		// here with tab 1 current calls hotView.loadData(false, true).
		if (getNeedRefresh()) {
			refreshPage(getCurrentTab(), true);
		}
	}

	private void onTabSelected(int tab) {
		currentTab = tab;
		switch (tab) {
		case 0:
			com.jaltelio.QDReader.components.statistics.StatTracker.trackEvent("qd_Q01", false);
			break;
		case 1:
			com.jaltelio.QDReader.components.statistics.StatTracker.trackEvent("qd_Q02", false);
			break;
		case 2:
			com.jaltelio.QDReader.components.statistics.StatTracker.trackEvent("qd_Q03", false);
			break;
		}
	}

	private int getCurrentTab() {
		return currentTab;
	}

	@com.squareup.otto.Subscribe
	public void handleEvent(com.jaltelio.QDReader.event.TimedCounter evt) {
		try {
			QDLog.message("recomBookList : Square handle event");
			// Only event type 201 marks a refresh; any exception is logged and not rethrown to the
			// bus.
			if (evt.getEventType() == 201)
				needRefresh = true;
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}

	public boolean isCurrentPageLoading() {
		boolean ret = false;
		// Only pages 0 and 1 are checked, so this returns false whenever the mine tab is current.
		switch (getCurrentTab()) {
		case 0:
			ret = newView.getIsLoading();
			break;
		case 1:
			ret = hotView.getIsLoading();
			break;
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of -1 is Activity.RESULT_OK; only the new and hot pages reload, with the
		// same flags refreshPage uses for a downward refresh.
		if (requestCode == 301 && resultCode == -1) {
			switch (getCurrentTab()) {
			case 0:
				if (newView != null)
					newView.loadData(false, true);
				break;
			case 1:
				if (hotView != null)
					hotView.loadData(false, true);
				break;
			}
		}
	}
}
