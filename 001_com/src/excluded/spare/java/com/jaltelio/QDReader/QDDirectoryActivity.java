/*
 * Shows a book's directory as swipeable pages that stay in step with a tab strip: an optional
 * notes list, a bookmark list and a chapter list. onCreate fixes the orientation from the intent,
 * and initViews builds the pages in tab order. refreshTabs then labels the tabs and picks the
 * opening one through selectTab, which loads that page's data and moves both the tab strip and the
 * pager. Picking a chapter or bookmark opens the reader directly when FromSource is "bookinfo",
 * and otherwise returns the choice as an activity result. Once changed or bought is set, the
 * result code becomes 1002 instead of RESULT_OK.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.BookMarkItemClickListener;
import com.jaltelio.QDReader.view.BookMarkListView;
import com.jaltelio.QDReader.view.BuyButtonClickListener;
import com.jaltelio.QDReader.view.ChapterItemClickListener;
import com.jaltelio.QDReader.view.ChapterListView;
import com.jaltelio.QDReader.ui.widget.QDTabView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.view.ShelfBookMarkListView;
import com.jaltelio.QDReader.ui.widget.QDTabView.TabViewClickListener;
import com.jaltelio.QDReader.widget.slidr.SlidrPosition;

import java.util.ArrayList;

public class QDDirectoryActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, BookMarkItemClickListener,
		ChapterItemClickListener, BuyButtonClickListener,
		TabViewClickListener {
	private TextView backButton;
	private QDTabView tabView;
	private ProgressBar loadingBar;
	private QDViewPager viewPager;
	private ChapterListView chapterView;
	private BookMarkListView bookMarkView;
	private ShelfBookMarkListView shelfBookMarkView;
	/**
	 * Both are read from the intent in initViews and default to 0 when the extras are absent.
	 */
	private int bookId, categoryId;
	private String fromSource;
	/**
	 * Set from outside through setChanged; together with bought it switches the result code to
	 * 1002 on a chapter pick or a back press.
	 */
	private boolean changed;
	private boolean bought;
	/**
	 * Index last passed to selectTab; onActivityResult uses it to reload only the list on that
	 * tab.
	 */
	private int currentTab;
	/**
	 * Makes the bookmark list load only on its first selection, while the notes list reloads every
	 * time its tab is selected.
	 */
	private boolean bookMarkLoaded;
	/**
	 * Set by a tab click or any page-scroll callback; onPageSelected ignores selections until it
	 * is true.
	 */
	private boolean userScrolled;
	ArrayList<View> pageViews;
	private PagerAdapter pagerAdapter;

	public QDDirectoryActivity() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		pageViews = new ArrayList<View>();
		pagerAdapter = new DirectoryPagerAdapter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isLandscape=getIntent().getBooleanExtra("IsLandScape", false);
		if(isLandscape){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.reader_qddirectory_activity_layout);
		initViews();
		refreshTabs();
	}

	@Override
	protected void onDestroy() {
		// The notes view exists only for books with notes enabled, so each release is guarded.
		if (chapterView != null)
			chapterView.release();
		if (shelfBookMarkView != null)
			shelfBookMarkView.release();
		if (bookMarkView != null)
			bookMarkView.release();
		super.onDestroy();
	}

	@Override
	protected SlidrPosition getSlidrPosition() {
		return SlidrPosition.RIGHT;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Because refreshTabs reselects the opening tab from the intent, a configuration change
		// moves the pager back to that tab.
		refreshTabs();
	}

	private void initViews() {
		bookId = getIntent().getIntExtra("QDBookId", 0);
		categoryId = getIntent().getIntExtra("CategoryId", 0);
		fromSource = getIntent().getStringExtra("FromSource");
		backButton = (TextView) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		viewPager = (QDViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.pbLoading);
		tabView = (QDTabView) findViewById(R.id.qdTabView);
		tabView.setOnTabViewClickListener(this);

		// The notes page comes first only when the book supports notes
		if (BookManager.getInstance().isNoteEnabled(bookId)) {
			shelfBookMarkView = new ShelfBookMarkListView(this, bookId);
			shelfBookMarkView.setBookMarkItemClickListener(this);
			pageViews.add(shelfBookMarkView);
		}

		bookMarkView = new BookMarkListView(this, bookId);
		bookMarkView.setBookMarkItemClickListener(this);
		pageViews.add(bookMarkView);

		chapterView = new ChapterListView(this, bookId, loadingBar);
		chapterView.setChapterItemClickListener(this);
		chapterView.setBuyButtonClickListener(this);
		pageViews.add(chapterView);

		viewPager.setAdapter(pagerAdapter);
		// Passes the index of the last page, the chapter list: 2 when the notes page exists, 1
		// when it does not.
		viewPager.setNotInterceptIndex(pagerAdapter.getCount() - 1);
	}

	/**
	 * Tab indexes follow the page order built in initViews: with notes, 0 is notes, 1 is bookmarks
	 * and 2 is chapters; without notes, 0 is bookmarks and 1 is chapters.
	 */
	private void refreshTabs() {
		if (tabView != null) {
			if (BookManager.getInstance().isNoteEnabled(bookId))
				tabView.setTabText(new String[] { getString(R.string.biji),
						getString(R.string.shuqian), getString(R.string.mulu) });
			else
				tabView.setTabText(new String[] { getString(R.string.shuqian),
						getString(R.string.mulu) });

			// With GoToBookmark set, the bookmark tab is selected instead of the chapter tab.
			if (!getIntent().getBooleanExtra("GoToBookmark", false))
				selectTab(BookManager.getInstance().isNoteEnabled(bookId) ? 2 : 1);
			else
				selectTab(BookManager.getInstance().isNoteEnabled(bookId) ? 1 : 0);
		}
	}

	private void selectTab(int position) {
		currentTab = position;
		// Example with notes enabled: selecting 1 loads bookmarks the first time only, selecting 0
		// reloads notes every time, and 2 loads nothing here. Without notes, only index 0 triggers
		// the one-time bookmark load.
		if (BookManager.getInstance().isNoteEnabled(bookId)) {
			if (position == 1) {
				if (!bookMarkLoaded) {
					bookMarkLoaded = true;
					if (bookMarkView != null)
						bookMarkView.loadData();
				}
			} else if (position == 0) {
				if (shelfBookMarkView != null)
					shelfBookMarkView.loadData();
			}
		} else {
			if(position==0 && !bookMarkLoaded){
				bookMarkLoaded=true;
				if (bookMarkView != null)
					bookMarkView.loadData();
			}
		}
		tabView.setSelectedTab(position);
		viewPager.setCurrentItem(position, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	@Override
	public void onTabViewClick(View view, int clickTabIndex) {
		userScrolled=true;
		selectTab(clickTabIndex);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		userScrolled=true;
	}

	@Override
	public void onPageSelected(int selectedIndex) {
		// This keeps pager selections from calling selectTab until a tab click or a page scroll
		// has set userScrolled.
		if(userScrolled)
			selectTab(selectedIndex);
	}

	@Override
	public void onChapterItemClick(int chapterId) {
		// From the book-info screen the reader opens with this chapter and the AlgInfo extra is
		// passed on. Otherwise the chapter id goes back to the caller as the result.
		if ("bookinfo".equals(fromSource)) {
			Intent intent = new Intent(this, QDReaderActivity.class);
			intent.putExtra("QDBookId", bookId);
			intent.putExtra("ChapterId", chapterId);
			intent.putExtra("FromSource", "bookinfo");
			intent.putExtra("AlgInfo", getIntent().getStringExtra("AlgInfo"));
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("ChapterId", chapterId);
			// Example: after a purchase, bought is true, so the caller receives code 1002 with
			// ChapterId instead of RESULT_OK.
			setResult((changed || bought) ? 1002 : Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onBookMarkItemClick(long chapterId, long chapterPosition) {
		// Both longs are narrowed to int, keeping only their low 32 bits.
		int[] position = new int[] { (int) chapterId, (int) chapterPosition };
		if ("bookinfo".equals(fromSource)) {
			Intent intent = new Intent(this, QDReaderActivity.class);
			intent.putExtra("QDBookId", bookId);
			intent.putExtra("GoToPosition", position);
			intent.putExtra("FromSource", "bookinfo");
			startActivity(intent);
		} else {
			// The launching intent is reused as the result, so the caller gets back its own extras
			// plus GoToPosition and RefreshBookMark.
			Intent intent = getIntent();
			intent.putExtra("GoToPosition", position);
			intent.putExtra("RefreshBookMark", true);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onBuyButtonClick() {
		Intent intent = new Intent(this, BuyActivity.class);
		intent.putExtra("QDBookId", bookId);
		// Request code 1008 is matched in onActivityResult to record the purchase.
		startActivityForResult(intent, 1008);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 100 with RESULT_OK, only the list on the current tab is reloaded, using the
		// same index mapping as selectTab.
		switch (requestCode) {
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				if (!BookManager.getInstance().isNoteEnabled(bookId)) {
					if(currentTab==0)
						bookMarkView.loadData();
				} else {
					if (currentTab == 1)
						bookMarkView.loadData();
					else {
						if (currentTab == 0)
							shelfBookMarkView.loadData();
					}
				}
			}
			break;
		case 1008:
			if (resultCode == Activity.RESULT_OK) {
				bought = true;
				// Setting bought makes later results report 1002, and the chapter list refreshes
				// its VIP chapters.
				chapterView.getVipChapterList();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The 1002 result is set before the default back handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && (changed || bought)) {
			setResult(1002);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
