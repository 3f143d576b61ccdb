/*
 * Directory screen for a local book, with two pages: bookmarks at index 0 and chapter titles at
 * index 1, paired with a two-label tab strip. The BookItem, starting chapter index, title list and
 * orientation all come from the launching intent. initViews builds the pages, bindListeners wires
 * the pager, back button and tabs, and refreshTabs picks the opening tab. A choice is returned as
 * RESULT_OK with a "type" extra of GoToChapter or GoToPosition plus a "position" extra, and then
 * the screen closes.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.LocalBookMarkItemClickListener;
import com.jaltelio.QDReader.view.LocalChapterItemClickListener;
import com.jaltelio.QDReader.view.LocalBookMarkListView;
import com.jaltelio.QDReader.view.LocalChapterListView;
import com.jaltelio.QDReader.ui.widget.QDTabView;
import com.jaltelio.QDReader.ui.widget.QDTabView.TabViewClickListener;

import java.util.ArrayList;

public class QDLocalDirectoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, LocalChapterItemClickListener,
		LocalBookMarkItemClickListener, TabViewClickListener {
	private BookItem bookItem;
	private TextView backButton;
	private QDTabView tabView;
	private ViewPager viewPager;
	private LocalChapterListView chapterListView;
	private LocalBookMarkListView bookMarkListView;
	/**
	 * True when the BookItem's Type equals "txt" ignoring case; it is passed on to the chapter
	 * list.
	 */
	private boolean isTxt;
	private int chapterIndex;
	ArrayList<View> pageViews;
	/**
	 * Starts empty but is replaced in initViews by the DirectoryList extra, which is null when
	 * that extra is absent.
	 */
	private ArrayList<String> chapterTitles;
	private boolean userScrolled;
	private PagerAdapter pagerAdapter;

	public QDLocalDirectoryActivity() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		pageViews = new ArrayList<View>();
		chapterTitles = new ArrayList<String>();
		pagerAdapter = new LocalDirectoryPagerAdapter(this);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		boolean isLandscape = getIntent().getBooleanExtra("IsLandScape", false);
		if (isLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.v3_bookdirectory);
		initViews();
		bindListeners();
		refreshTabs();
	}

	@Override
	protected boolean isSlidrEnabled() {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		refreshTabs();
	}

	private void initViews() {
		bookItem = (BookItem) getIntent().getSerializableExtra("BookItem");
		// Without a BookItem extra no views are looked up or built, which is why bindListeners,
		// refreshTabs and onDestroy all check for null.
		if (bookItem != null) {
			if (bookItem.Type.equalsIgnoreCase("txt")) {
				isTxt = true;
			}
			// The starting chapter index defaults to 0 when the extra is absent.
			chapterIndex = getIntent().getIntExtra("ChapterIndex", 0);
			chapterTitles = getIntent().getStringArrayListExtra("DirectoryList");
			backButton = (TextView) findViewById(R.id.btnBack);
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			tabView = (QDTabView) findViewById(R.id.qdTabView);

			bookMarkListView = new LocalBookMarkListView(this, bookItem.BookId);
			bookMarkListView.setBookMarkItemClickListener(this);
			pageViews.add(bookMarkListView);

			chapterListView = new LocalChapterListView(this, chapterTitles);
			chapterListView.setBookItem(bookItem);
			chapterListView.setChapterIndex(chapterIndex);
			chapterListView.setChapterItemClickListener(this);
			chapterListView.setIsTxt(isTxt);
			pageViews.add(chapterListView);

			viewPager.setAdapter(pagerAdapter);
		}
	}

	private void refreshTabs() {
		if (tabView == null) {
			// Covers the case where initViews skipped its lookups because there was no BookItem.
			tabView = (QDTabView) findViewById(R.id.qdTabView);
		}
		tabView.setTabText(new String[] { getString(R.string.shuqian),
				getString(R.string.mulu) });
		// With GoToBookmark set, or with no chapter list, selectTab is not called here, so no list
		// is loaded and the pager keeps its current item.
		if (chapterListView != null && !getIntent().getBooleanExtra("GoToBookmark", false)) {
			selectTab(1);
		}
	}

	@Override
	protected void onDestroy() {
		// Only the chapter list is released here.
		if (chapterListView != null)
			chapterListView.release();
		super.onDestroy();
	}

	private void bindListeners() {
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(this);
		}

		if (backButton != null) {
			backButton.setOnClickListener(this);
		}

		if (tabView != null) {
			tabView.setOnTabViewClickListener(this);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@Override
	public void onTabViewClick(View paramView, int paramInt) {
		userScrolled = true;
		selectTab(paramInt);
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
		userScrolled = true;
	}

	@Override
	public void onPageSelected(int paramInt) {
		// As in the online directory, a selection counts only after a tab click or page scroll has
		// set userScrolled.
		if (userScrolled) {
			selectTab(paramInt);
		}
	}

	/**
	 * Unlike the online directory, there is no loaded flag, so each call reloads that page's data;
	 * for example, switching between the tabs twice loads the bookmarks twice.
	 */
	private void selectTab(int position) {
		if (position == 0) {
			bookMarkListView.loadData();
		} else if (position == 1) {
			chapterListView.loadData();
		}
		tabView.setSelectedTab(position);
		viewPager.setCurrentItem(position, true);
	}

	@Override
	public void onChapterItemClick(int position) {
		Intent intent = new Intent();
		intent.putExtra("type", "GoToChapter");
		intent.putExtra("position", position);
		// The position extra holds the chapter index clicked in the list.
		QDLocalDirectoryActivity.this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBookMarkItemClick(long chapterId, long chapterPosition) {
		// The two ids are narrowed to int, and a third element of 0 is appended before the array
		// is returned.
		int[] position = new int[] { (int) chapterId, (int) chapterPosition, 0 };
		Intent intent = new Intent();
		intent.putExtra("type", "GoToPosition");
		intent.putExtra("position", position);
		QDLocalDirectoryActivity.this.setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
