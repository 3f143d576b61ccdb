/*
 * Shows one book channel as a header with the channel name, a horizontal strip of sub-tabs and a
 * pager of book lists beneath it. onCreate builds this layout in code, shows a loading dialog and
 * starts loading the first list, whose listener is a ChannelDataListener. Once tabArray holds the
 * channel's tabs, populateTabs adds one list for each further tab, builds the tab strip and
 * selects the first page. tabHolders, the tabContainer children and pages all follow tab order, so
 * a tab position doubles as a page index for highlightTab, getString2 and selectScreen.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.view.BookListLayout;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewChannelActivity extends BookStoreActivity {
	public int channelId;
	public String channelName;
	JSONArray tabArray;
	public LoadingDialog tabLoader;
	LayoutInflater inflater;
	private int selectedTextColor;
	LinearLayout rootLayout = null;
	LinearLayout tabContainer;
	HorizontalScrollView tabScrollView;
	String lastTabKey = null;
	public int currentChannelId = 0;
	String currentTabName = null;
	QDViewPager viewPager4;
	/**
	 * Book list views in page order; onCreate adds the one at index 0 and populateTabs adds the
	 * rest.
	 */
	ArrayList pages;
	ChannelPagerAdapter pagerAdapter;
	private int normalTextColor;
	/**
	 * One holder per tab, in strip order, keeping each tab's label and underline for highlightTab.
	 */
	private List tabHolders = new ArrayList();
	Handler handler = new ChannelHandler(this);

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		inflater = LayoutInflater.from(this);
		selectedTextColor = getResources().getColor(R.color.btn_black);
		normalTextColor = getResources().getColor(R.color.bst_top_text);
		channelId = getIntent().getIntExtra("channelId", 0);
		channelName = getIntent().getStringExtra("channelName");

		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
		setContentView(rootLayout, rootParams);
		LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout header = (RelativeLayout) inflater.inflate(
				R.layout.title_layout, null);
		TextView header_btns = (TextView) header.findViewById(R.id.btnBack);
		header_btns.setText(channelName);
		header_btns.setOnClickListener(new ChannelCloseListener(this));
		rootLayout.addView(header, buttonsParams);

		LinearLayout topGroup = (LinearLayout) inflater.inflate(
				R.layout.bookstore_paihang_topgroup_layout, null);
		tabScrollView = (HorizontalScrollView) topGroup
				.findViewById(R.id.scrollView);
		tabContainer = (LinearLayout) tabScrollView
				.findViewById(R.id.booksview_activity_top_category);
		tabScrollView.setId(999);

		rootLayout.addView(topGroup);
		viewPager4 = new QDViewPager(this);
		LinearLayout.LayoutParams parm3 = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the pager take the height left under the header and the tab strip.
		parm3.weight = 1;
		rootLayout.addView(viewPager4, parm3);
		if (tabLoader == null) {
			tabLoader = new LoadingDialog(this);
		}
		tabLoader.showMessage("");
		viewPager4.setOnPageChangeListener(new ChannelPageChangeListener(this));

		pages = new ArrayList();
		BookListLayout popularIcon = new BookListLayout(this);
		popularIcon.setFooterText("p");
		pages.add(popularIcon);
		// The listener is attached before loadData, so the first load reports to this activity.
		popularIcon.adLoader = new ChannelDataListener(this);
		pagerAdapter = new ChannelPagerAdapter(this);
		viewPager4.setAdapter(pagerAdapter);
		popularIcon.loadData();
	}

	/**
	 * Expects tabArray to be set. With one tab or none, the strip is hidden and only the first
	 * page exists. With three tabs, lists for positions 1 and 2 join the existing page 0, three
	 * titles are built and page 0 is selected.
	 */
	static void populateTabs(NewChannelActivity activity) {
		JSONObject tab;
		LinearLayout titleView = null;
		ImageView imgLine = null;
		TextView cateNameTextView = null;
		if ((activity.tabArray != null) && ((activity.tabArray.length() > 1))) {
			for (int j = 1; j < activity.tabArray.length(); j++) {
				BookListLayout bookList = new BookListLayout(activity);
				bookList.setFooterText("p");
				// The child category key is the tab's position as text, not its TabId.
				bookList.setCategory("channelChild", j + "");
				if (ApiUrls.hideRecommendHeader) {
					bookList.listView
							.removeHeaderView(bookList.recommendHeaderView);
				}
				activity.pages.add(bookList);
			}
		}
		// 只有一个频道时不显示 tab
		if ((activity.tabArray != null) && ((activity.tabArray.length() > 1))) {
			activity.tabScrollView.setVisibility(View.VISIBLE);
			// Old holders and title views are cleared first, so a rebuild does not leave stale
			// tabs behind.
			activity.tabHolders.clear();
			activity.tabContainer.removeAllViews();
			LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			parm.weight = 1;
			for (int i = 0; i < activity.tabArray.length(); i++) {
				tab = activity.tabArray.optJSONObject(i);
				titleView = (LinearLayout) activity.inflater.inflate(
						R.layout.bookstore_paihang_titleitem, null);
				cateNameTextView = (TextView) titleView
						.findViewById(R.id.group_title);
				imgLine = (ImageView) titleView.findViewById(R.id.imgLine);
				ChannelItemViewHolder holder = new ChannelItemViewHolder(
						activity);
				holder.label = cateNameTextView;
				holder.icon = imgLine;
				activity.tabHolders.add(holder);
				cateNameTextView.setText(tab.optString("Name"));
				ChannelItemInfo info = new ChannelItemInfo(activity);
				info.position = i;
				// TabId is stored as index and later copied into currentChannelId by getString2,
				// while position keeps the strip order.
				info.index = tab.optInt("TabId");
				info.title = tab.optString("Name");
				cateNameTextView.setTag(info);
				activity.tabContainer.addView(titleView, parm);
				// Only the first tab starts highlighted; the others keep the layout's own text
				// color until highlightTab runs.
				if (i == 0) {
					imgLine.setVisibility(View.VISIBLE);
					cateNameTextView
							.setTextColor(activity.selectedTextColor);
				} else {
					imgLine.setVisibility(View.INVISIBLE);
				}
				cateNameTextView
						.setOnClickListener(new ChannelTabClickListener(activity));
			}
		} else {
			activity.tabScrollView.setVisibility(View.GONE);
		}
		activity.pagerAdapter.notifyDataSetChanged();
		// Runs even when the strip is hidden, as long as at least one tab exists.
		if (activity.tabArray != null && activity.tabArray.length() > 0) {
			activity.selectScreen(0);
		}
	}

	/**
	 * position is a strip index. Every holder is reset, so exactly one tab is highlighted when
	 * position is in range and none otherwise.
	 */
	static void highlightTab(NewChannelActivity activity, int position) {
		for (int i = 0; i < activity.tabHolders.size(); i++) {
			if (i == position) {
				((ChannelItemViewHolder) activity.tabHolders.get(i)).icon
						.setVisibility(View.VISIBLE);
				((ChannelItemViewHolder) activity.tabHolders.get(i)).label
						.setTextColor(activity.selectedTextColor);
			} else {
				((ChannelItemViewHolder) activity.tabHolders.get(i)).icon
						.setVisibility(View.INVISIBLE);
				((ChannelItemViewHolder) activity.tabHolders.get(i)).label
						.setTextColor(activity.normalTextColor);
			}
		}
	}

	@Override
	public final void getString2(final int index) {
		// Returns quietly when the strip or the tab at index does not exist yet, such as before
		// populateTabs has run.
		if (tabContainer == null || tabContainer.getChildAt(index) == null
				|| ((LinearLayout) tabContainer.getChildAt(index)).getChildAt(0) == null) {
			return;
		}
		// Reads the tag from the tab's first child, so it depends on the label being that child in
		// the title-item layout.
		currentChannelId = ((ChannelItemInfo) ((LinearLayout) tabContainer
				.getChildAt(index)).getChildAt(0).getTag()).index;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			LinearLayout linear = (LinearLayout) tabContainer.getChildAt(i);
			linear.getChildAt(0);
			if (i == index) {
				// Scrolls so the chosen tab sits 100 px from the left edge, clamped at 0: a tab at
				// left 260 scrolls to 160, and one at 40 scrolls to 0.
				int left = linear.getLeft() - 100;
				if (left < 0)
					left = 0;
				tabScrollView.smoothScrollTo(left, 0);
			}
		}
	}

	@Override
	public final void selectScreen(final int index) {
		// Does nothing until onCreate has created the pager.
		if (viewPager4 != null) {
			getString2(index);
			viewPager4.setCurrentItem(index, true);
			// The screen code is 215 plus the page index, so page 2 gives 217.
			app.screenCode = 215 + index;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly; other keys return false without reaching the
		// superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return false;
	}
}
