/*
 * Shows two BookStoreSmartView pages in a QDViewPager and keeps the stored setting
 * "SettingSiteTypeId" in step with the current page, where 0 selects the first page and any other
 * value the second. onCreate reads the "page" extra and the other intent extras, then builds the
 * views, which loads only the selected page. Later page changes write their position back into
 * that setting. setupPagers, updateTabText, buildPageUrl and onPageSelected all read this one
 * setting, so a page change must store it before the URL is rebuilt. Both pages are paused and
 * resumed with the activity.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.TitledPagerAdapter;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.ActionPopupMenu;
import com.jaltelio.QDReader.view.BookStoreSmartView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;

import java.util.ArrayList;

public class BookStoreSmartActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private View topView;
	private View backButton;

	BookStoreSmartView maleView;
	BookStoreSmartView femaleView;
	QDViewPager viewPager;
	TitledPagerAdapter pagerAdapter;
	Button tabView;

	public String url;
	public String groupName;
	Intent intent;

	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (passDoubleClick()) {
				return;
			}
		}
	};

	ActionPopupMenu sexSelectPopup;

	String page;
	private String pageParam;

	public BookStoreSmartActivity() {
		// reference AntiLazyLoad so the class is not pre-verified
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_smart_activity);
		// pageParam stays null when there is no "page" extra. Otherwise its "_P_" markers are
		// rewritten by screen, e.g. "qd_P_todayfree" becomes "qd_B_todayfree" when currentScreen
		// is 1 and "qd_C_todayfree" otherwise.
		page = getIntent().getStringExtra("page");
		if (page != null) {
			if (MainGroupActivity.currentScreen == 1) {
				pageParam = page.replace("qd_P_todayfree", "qd_B_todayfree").replace("qd_P_Boutiques", "qd_B_Boutiques");
			} else {
				pageParam = page.replace("qd_P_todayfree", "qd_C_todayfree").replace("qd_P_Boutiques", "qd_C_Boutiques");
			}
		}
		// This must run before initViews, which reads the intent field, groupName and, through
		// setupPagers, url.
		readIntentExtras();
		initViews();
		trackPageView(page, "", false);
		// setupPagers sets the tab text even when the tab is hidden, so this second "_boy" event
		// is logged whenever the stored setting is 0.
		if (tabView.getText() != null && tabView.getText().equals(getString(R.string.nansheng))) {
			QDLog.e("mTabView.getText()", "" + tabView.getText());
			trackPageView(page + "_boy", "", false);
		}
	}

	/**
	 * A reused popup is cleared first so the two entries are not added again. Choosing an entry
	 * whose text differs from the tab stores its index (0 or 1) as the setting and reloads that
	 * page.
	 */
	final void showSexSelectPopup() {
		if (sexSelectPopup == null) {
			sexSelectPopup = new ActionPopupMenu(this);
		} else {
			sexSelectPopup.clearItems();
		}
		sexSelectPopup.addItem(getString(R.string.nansheng));
		sexSelectPopup.addItem(getString(R.string.nvsheng));
		sexSelectPopup.setOnItemClickListener(new ListPopupMenu.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(String name, int index) {
				if (!(name.equals(tabView.getText()))) {
					QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(index));
					updateTabText();
					setupPagers();
				}
			}
		});
	}

	private void updateTabText() {
		// Integer.valueOf throws on a non-numeric stored value. A missing setting defaults to "0".
		if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0) {
			tabView.setText(getString(R.string.nansheng));
		} else {
			tabView.setText(getString(R.string.nvsheng));
		}
	}

	private void readIntentExtras() {
		intent = getIntent();
		if (intent.hasExtra("GroupName")) {
			groupName = intent.getStringExtra("GroupName");
		}
		if (intent.hasExtra("Url")) {
			url = intent.getStringExtra("Url");
		}
	}

	private void initViews() {
		topView = findViewById(R.id.top_include);
		backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		titleView = (TextView) topView.findViewById(R.id.title);
		tabView = (Button) topView.findViewById(R.id.qdTabView);

		viewPager = (QDViewPager) findViewById(R.id.container_viewpager);
		viewPager.setup();

		// setupPagers runs here before the adapter is attached, so it has already set the URL and
		// started the load of the selected page.
		maleView = new BookStoreSmartView(this);
		femaleView = new BookStoreSmartView(this);
		setupPagers();
		// add pages
		pageViews = new ArrayList<View>();
		pageViews.add(maleView);
		pageViews.add(femaleView);

		pagerAdapter = new TitledPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// The listener is attached before setCurrentItem, so a page change made by the next line
		// also goes through onPageSelected.
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setCurrentItem(Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")));

		// The tab button is shown only when the "SiteType" extra is true. Otherwise the plain
		// title is shown instead.
		if (intent.hasExtra("SiteType") && intent.getBooleanExtra("SiteType", false)) {
			tabView.setVisibility(View.VISIBLE);
			tabView.setOnClickListener(tabClickListener);
			updateTabText();
		} else {
			titleView.setVisibility(View.VISIBLE);
			tabView.setVisibility(View.GONE);
		}
		if (groupName != null) {
			titleView.setText(groupName);
		}
	}

	/**
	 * Only the page chosen by the setting gets a URL and a load. The other page stays unloaded
	 * until it is selected.
	 */
	final void setupPagers() {
		if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0) {
			tabView.setText(getString(R.string.nansheng));
			viewPager.setCurrentItem(0);
			maleView.setUrl(buildPageUrl(), pageParam);
			setLoadListener(maleView);
			maleView.loadData(false);
		} else {
			tabView.setText(getString(R.string.nvsheng));
			viewPager.setCurrentItem(1);
			femaleView.setUrl(buildPageUrl(), pageParam);
			setLoadListener(femaleView);
			femaleView.loadData(false);
		}
	}

	/**
	 * The sid parameter is rewritten case-insensitively to the stored id. For example, with
	 * setting "1", "list?sid=0" becomes "list?sId=1". An empty url gives "", not null.
	 */
	private String buildPageUrl() {
		String siteTypeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return url.replaceAll("(?i)sid=1", "sId=" + siteTypeId).replaceAll("(?i)sid=0", "sId=" + siteTypeId);
	}

	private void setLoadListener(final BookStoreSmartView mView) {
		mView.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoadError() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseViews();
	}

	@Override
	protected void onDestroy() {
		pauseViews();
		super.onDestroy();
	}

	private ArrayList<View> pageViews;

	/**
	 * The views are null until initViews runs, so the checks cover a pause or destroy before then.
	 */
	private void pauseViews() {
		if (femaleView != null) {
			femaleView.pause();
		}
		if (maleView != null) {
			maleView.pause();
		}
	}

	private void resumeViews() {
		if (femaleView != null) {
			femaleView.resume();
		}
		if (maleView != null) {
			maleView.resume();
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The position is stored first because buildPageUrl below reads it, so the loaded URL
			// carries the new page's id.
			QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(position));
			updateTabText();
			if (position == 0) {
				// The extra event is chosen by comparing the current title with two fixed titles.
				// Other titles log nothing here.
				if (titleView.getText().equals("今日力荐"))
					trackPageView("qd_P_todayfree", "", false);
				else if (titleView.getText().equals("本周强推"))
					trackPageView("qd_P_Boutiques", "", false);
				maleView.setUrl(buildPageUrl(), pageParam);
				setLoadListener(maleView);
				maleView.loadData(false);
			} else {
				if (titleView.getText().equals("今日力荐"))
					trackPageView("qd_P_todayfree_girl", "", false);
				else if (titleView.getText().equals("本周强推"))
					trackPageView("qd_P_Boutiques_girl", "", false);
				femaleView.setUrl(buildPageUrl(), pageParam);
				setLoadListener(femaleView);
				femaleView.loadData(false);
			}
			// Both views go through pause and then resume after the new page's load starts.
			pauseViews();
			resumeViews();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
