/*
 * Shows a screen of tabbed pages whose tab list comes from a network request. onCreate runs
 * initData, initView, setListener and requestData in that order, and the load listener keeps the
 * first JSON result in tabsData and passes it to handleTabsData. handleTabsData fills tabs, builds
 * a title strip when there is more than one tab, then calls buildTabViews to make one TabPageView
 * per tab for the pager. Title clicks and pager swipes both go through highlightTab, which keeps
 * titleHolders in step with the shown page. The "nvSheng" source value changes the request URL,
 * the back-button text and the extra data given to the first page.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.config.Urls;
import com.jaltelio.QDReader.core.DataLoadListener;
import com.jaltelio.QDReader.core.DataRequest;
import com.jaltelio.QDReader.ui.view.TabPageView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.widget.TabSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompositeSpecialActivity extends BaseActivity {

	private Context context;
	private JSONObject tabsData;
	private LayoutInflater inflater;
	private QDViewPager viewPager;
	private LinearLayout loadingBar;
	private HorizontalScrollView scrollView;
	private LinearLayout categoryLayout;
	private List<TabItem> tabs = new ArrayList<TabItem>();
	private List<View> tabViews = new ArrayList<View>();
	private List<TabTitleHolder> titleHolders = new ArrayList<TabTitleHolder>();
	private int selectedTextColor;
	private int topTextColor;
	private DataLoadListener dataListener;
	private TabSwitcher tabSwitcher;
	private TextView backButton;
	public String fromSource = ""; // 表明外部调用来源，用于显示不同数据
	/**
	 * Passed as the first format argument of the "nvSheng" request URL.
	 */
	private String defaultPageIndex = "1";
	public String tabsGroupName;

	/**
	 * 初始化数据，设置view和监听，请求数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.composite_special_layout);

		initData();
		initView(null);
		setListener();
		requestData();
	}

	/**
	 * 设置一些基本数据，包括布局引入，引入颜色资料等
	 */
	private void initData() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		context = this;
		selectedTextColor = getResources().getColor(R.color.btn_black);
		topTextColor = getResources().getColor(R.color.bst_top_text);
		try {
			// The extra key is spelled "fromSouce" as it stands; when the extra is absent
			// fromSource keeps its initial value, so the equals calls elsewhere never run on null.
			String source = getIntent().getStringExtra("fromSouce");
			if (source != null) {
				fromSource = source;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 组装请求网址
	 */
	private String buildTabsUrl() {
		String requestUrl;
		
		if (fromSource.equals("nvSheng")) {
			// For "nvSheng" the page index, 0 and 2 are filled into Urls.tabsUrlFormat; every
			// other source uses a fixed query string appended to Urls.tabsUrl.
			requestUrl = String.format(Urls.tabsUrlFormat, defaultPageIndex, 0, 2);
		} else {
			requestUrl = Urls.tabsUrl + "?tId=0&pageSize=20&PageIndex=1&sid=1";
		}
		return requestUrl;
	}
	
	/**
	 * 组装数据成功后的处理函数
	 */
	private void handleTabsData(JSONObject result){
		try {
			// tabsGroupName is set only for the "nvSheng" source and only when the response
			// carries that key.
			if (fromSource.equals("nvSheng") && result.has("TabsGroupName")) {
				tabsGroupName = result.optString("TabsGroupName");
			}
			// If "Tabs" is missing or not an array, optJSONArray gives null and the length call
			// throws; the catch below prints it, and buildTabViews is never reached, so no pages
			// appear.
			JSONArray tabsList = result.optJSONArray("Tabs");
			for (int index = 0; index < tabsList.length(); index++) {
				JSONObject json = tabsList.optJSONObject(index);
				TabItem tab = new TabItem(this);
				tab.current = json.optString("Current");
				tab.tabId = json.optInt("TabId");
				tab.name = json.optString("Name");

				tabs.add(tab);
			}

			// 如果tabs存在且tabs的个数大于1，则显示子tabs容器
			if (tabs != null && tabs.size() > 1) {
				scrollView.setVisibility(View.VISIBLE);

				categoryLayout.removeAllViews();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				params.weight = 1;
				for (int index = 0; index < tabs.size(); index++) {
					TabItem tab = tabs.get(index);
					LinearLayout layout = (LinearLayout) inflater.inflate(
							R.layout.bookstore_paihang_titleitem, null);
					// Width 0 with weight 1 gives every title an equal share, e.g. three tabs each
					// take a third of the strip.
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.FILL_PARENT);
					lParams.weight = 1;

					TextView groupTitle = (TextView) layout.findViewById(R.id.group_title);
					ImageView imgLine = (ImageView) layout.findViewById(R.id.imgLine);

					TabTitleHolder tabTitle = new TabTitleHolder(this);
					tabTitle.titleView = groupTitle;
					tabTitle.lineView = imgLine;
					// The holder index equals the tab's position in tabs, which is also its pager
					// position, so showPage can use it directly.
					tabTitle.index = index;
					titleHolders.add(tabTitle);

					groupTitle.setText(tab.name);
					// The holder rides on the view's tag so one click handler can read the tab
					// index from whichever title was clicked.
					groupTitle.setTag(tabTitle);
					groupTitle.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							TabTitleHolder avTitle = (TabTitleHolder) v.getTag();
							showPage(avTitle.index);
						}
					});

					categoryLayout.addView(layout, lParams);
					// Only the first title starts highlighted, matching pager page 0; the others
					// keep the layout's default text color until highlightTab first runs.
					if (index == 0) {
						imgLine.setVisibility(View.VISIBLE);
						groupTitle.setTextColor(selectedTextColor);
					} else {
						imgLine.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				scrollView.setVisibility(View.GONE);
			}
			
			buildTabViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置数据监听并请求tab数据
	 */
	private void requestData() {
		dataListener = new DataLoadListener() {
			
			@Override
			public void loadComplete(JSONObject result) {
				// Only the first result is kept; a later loadComplete is ignored, so tabs are
				// never appended twice.
				if (tabsData == null) {
					tabsData = result;
					handleTabsData(tabsData);
				}
			}

			@Override
			public void loadFailed() {
				
			}
		};
		
		String getUrl = buildTabsUrl();
		
		if (tabSwitcher == null) {
			tabSwitcher = new TabSwitcher(buildTabsUrl(), dataListener, loadingBar);
		}
		DataRequest.load(getUrl, dataListener, false);
	}

	/**
	 * 初始化view
	 */
	public void initView(View parent) {
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		categoryLayout = (LinearLayout) scrollView.findViewById(
				R.id.booksview_activity_top_category);

		viewPager = (QDViewPager) findViewById(R.id.viewPager);
		loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
		backButton = (TextView) findViewById(R.id.btnBack);
		// fromSource is already set here because onCreate calls initData before initView.
		if (fromSource.equals("nvSheng")) {
			backButton.setText(getString(R.string.nvsheng));
		}
	}
	
	/**
	 * 构建各个tab页面并设置给viewPager
	 */
	private void buildTabViews() {
		// Pages are created in tabs order and tagged with their TabItem, so pager position i
		// always matches title index i.
		for (int index = 0; index < tabs.size(); index++) {
			TabPageView tabView = new TabPageView(context, viewPager);
			tabView.setTag((TabItem) tabs.get(index));
			tabViews.add(tabView);
		}
		TabPagerAdapter adapter = new TabPagerAdapter();
		// Only the first page receives tabsData and, for "nvSheng", the ExtendTabs array; with an
		// empty tab list get(0) throws, the catch in handleTabsData absorbs it and the adapter is
		// never set.
		if (fromSource.equals("nvSheng") && tabsData.has("ExtendTabs")) {
			((TabPageView) (tabViews.get(0)))
					.setExtendTabs(tabsData.optJSONArray("ExtendTabs"));
		}
		((TabPageView) (tabViews.get(0))).setTabs(tabsData);
		viewPager.setAdapter(adapter);
	}

	/**
	 * Serves the prebuilt views in tabViews rather than creating pages; each page object is the
	 * view itself, which is what isViewFromObject compares.
	 */
	private class TabPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (position < tabViews.size()) {
				container.removeView(tabViews.get(position));
			}
			// Page 0 is also set to GONE on removal; instantiateItem sets it VISIBLE again when
			// the pager adds it back.
			if (position == 0) {
				tabViews.get(position).setVisibility(View.GONE);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (position < tabViews.size()) {
				tabViews.get(position).setVisibility(View.VISIBLE);
				container.addView(tabViews.get(position));
			}
			return tabViews.get(position);
		}

		@Override
		public int getCount() {
			return tabViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 显示某个指定的页面
	 */
	private void showPage(int index) {
		// Moves the pager with a smooth scroll and updates the title strip at once instead of
		// waiting for a page-change callback.
		if (viewPager != null) {
			viewPager.setCurrentItem(index, true);
			highlightTab(index);
		}
	}
	
	/**
	 * Gives the selected title a visible underline and selectedTextColor, and every other title an
	 * invisible underline and topTextColor; an index past the list highlights nothing.
	 */
	private void highlightTab(int index) {
		// 切换高亮显示
		for (int i = 0; i < titleHolders.size(); i++) {
			if (i == index) {
				titleHolders.get(i).lineView.setVisibility(View.VISIBLE);
				titleHolders.get(i).titleView.setTextColor(selectedTextColor);
			} else {
				titleHolders.get(i).lineView.setVisibility(View.INVISIBLE);
				titleHolders.get(i).titleView.setTextColor(topTextColor);
			}
		}
	}
	
	/**
	 * 设置监听
	 */
	private void setListener() {
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Swipes reach the title strip through this path, while clicks go through showPage.
			public void onPageSelected(int index) {
				highlightTab(index);
			}
		});
	}

}
