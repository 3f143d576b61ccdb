/*
 * Shows a book's chapter directory and a bookmark page as the two pages of a ViewPager, and
 * returns what the user picks to the screen that started it. onCreate wires the views, reads the
 * book, user, category and current chapter from the intent, restores the saved sort order, starts
 * two background runnables and registers a receiver for chapter-download and bookmark-update
 * broadcasts. refreshDirectoryView rebuilds the list state from chapters, applying the descending
 * order and scrolling near the current chapter. A plain tap finishes with RESULT_OK and the
 * chapter index. Edit mode collects selectedChapters, which the redownload button returns with
 * result code 1002.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.DirectoryPanelListener;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.model.BookUnit;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.VolumeInfo;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.GroupListView;
import com.jaltelio.QDReader.ui.v3.view.BookmarkFragment;
import com.jaltelio.QDReader.ui.widget.ActionDialog;
import com.jaltelio.QDReader.ui.widget.BuyTabIndicator;
import com.jaltelio.QDReader.util.BuyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class QDDirectoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DirectoryPanelListener {
	/**
	 * Read from the "QDBookId" extra (default 0); used for the buy-info query and to build the
	 * bookmark page.
	 */
	private int bookId;
	private ViewPager viewPager;
	private TextView bookstoreBtn1;
	private TextView bookstoreBtn2;
	/**
	 * Pages are added in onCreate in this order: index 0 is the chapter directory, index 1 is the
	 * bookmark view, matching bookstore_btn1/2 and onPageSelected.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Chapter being read, from the "ChatperIndex" extra; the list scrolls to a few rows above it,
	 * and it is mirrored when descending.
	 */
	private int currentIndex;
	private ChapterDirectoryAdapter chapterAdapter;
	private GroupListView directoryList;
	private BuyTabIndicator cursorIndicator;
	private ImageView cursorImage;
	/**
	 * Last selected page, kept so onConfigurationChanged can rebuild the tab indicator at the same
	 * tab.
	 */
	private int currentTab;
	/**
	 * descending is persisted as "1"/"0" under "IsDirectoryDesc"; allSelected drives the
	 * select-all toggle label.
	 */
	private boolean descending, allSelected;
	private Button refreshButton, sortButton, editButton;
	private LinearLayout bottomEditLayout, bottomToolBar, footerView;
	private ImageView moreImage;
	/**
	 * Makes directoryLoader.load() run only the first time page 1 is selected.
	 */
	private boolean directoryLoaded;
	private BookmarkFragment directoryLoader = new BookmarkFragment();
	private ArrayList<ChapterItem> selectedChapters;
	private ArrayList<VolumeInfo> contentItems;
	private ArrayList<BookUnit> displayItems;
	/**
	 * Filled by parseGotoPositions and kept sorted ascending.
	 */
	private int[] gotoPositions;
	private TextView redownloadText;
	private TextView selectAllText;
	private long userId;
	private int categoryId;
	/** 列表为空时候的文字说明 */
	private TextView emptyText;
	/**
	 * While true, taps toggle selection instead of opening a chapter, and the back key leaves edit
	 * mode instead of finishing.
	 */
	private boolean editMode;
	private Thread workerThread;
	private LoadingDialog loadingDialog;
	private LoadingDialog refreshDialog;

	private Runnable loadDataTask = new DirectoryLoadRunnable(this);

	private Handler uiHandler = new DirectoryHandler(this);
	private Runnable refreshTask = new LoadingPollRunnable(this);

	private Animation enterAnim;
	private Animation exitAnim;
	private LinearLayout bottomPanelLayout;
	private boolean bottomPanelHidden;

	private BroadcastReceiver chapterReceiver = new DirectoryBroadcastReceiver(this);
	private ArrayList<ChapterItem> chapters;
	private ArrayList<ChapterItem> sortedChapters;
	/**
	 * Cleared in onDestroy before the superclass call.
	 */
	private boolean alive = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_bookdirectory_qd);

		loadingDialog = new LoadingDialog(this, (byte) 0);
		loadingDialog.showMessage("正在加载中...");

		refreshDialog = new LoadingDialog(this, (byte) 0);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);

		View backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);

		moreImage=(ImageView)findViewById(R.id.imgMore);

		cursorImage = (ImageView) findViewById(R.id.cursor);

		cursorIndicator = new BuyTabIndicator(this, cursorImage, 2, 0);
		bookstoreBtn1 = (TextView) findViewById(R.id.bookstore_btn1);
		bookstoreBtn1.setOnClickListener(this);
		bookstoreBtn2 = (TextView) findViewById(R.id.bookstore_btn2);
		bookstoreBtn2.setOnClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View directoryLayout1 = inflater.inflate(R.layout.v3_bookdirectory_qd_directory, null);
		directoryList = (GroupListView) directoryLayout1.findViewById(R.id.bookdirectorylist);
		emptyText = (TextView) directoryLayout1.findViewById(R.id.txtEmpty);
		footerView = (LinearLayout) inflater.inflate(R.layout.v3_bookdirectory_qd_footer, null);
		directoryList.addFooterView(footerView);
		View headerLayout = inflater.inflate(R.layout.v3_bookdirectory_qd_group, directoryList, false);
		directoryList.setHeaderView(headerLayout);

		// 底部操作按钮
		redownloadText = (TextView) directoryLayout1.findViewById(R.id.v3_directory_qd_redownload);
		refreshButton = (Button) directoryLayout1.findViewById(R.id.btnRefreshList);
		sortButton = (Button) directoryLayout1.findViewById(R.id.btnReserve);
		editButton = (Button) directoryLayout1.findViewById(R.id.btnEdit);
		bottomPanelLayout = (LinearLayout) directoryLayout1.findViewById(R.id.layoutBottomPanel);

		// 底部操作编辑面板
		bottomEditLayout = (LinearLayout) directoryLayout1.findViewById(R.id.layoutBottomEdit);
		// 242 of 255 leaves the panel background about 95% opaque.
		bottomEditLayout.getBackground().setAlpha(242);
		bottomToolBar = (LinearLayout) directoryLayout1.findViewById(R.id.layoutBottomToolBar);
		bottomToolBar.getBackground().setAlpha(242);
		selectAllText = (TextView) directoryLayout1.findViewById(R.id.txvSelectAll);

		pageViews.add(directoryLayout1);

		// listener
		directoryList.setOnItemClickListener(this);
		directoryList.setOnItemLongClickListener(this);

		footerView.setOnClickListener(this);
		redownloadText.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		selectAllText.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		
		selectedChapters = new ArrayList<ChapterItem>();

		// Animation
		enterAnim = AnimationUtils.loadAnimation(this, R.anim.reader_menu_enter_alpha);
		exitAnim = AnimationUtils.loadAnimation(this, R.anim.reader_menu_exit_alpha);

		Intent intent = getIntent();
		// The key is spelled "ChatperIndex" and must match what the caller puts in the intent.
		currentIndex = intent.getIntExtra("ChatperIndex", 0);
		bookId = intent.getIntExtra("QDBookId", 0);
		userId = intent.getLongExtra("QDUserId", 0L);
		categoryId = intent.getIntExtra("CategoryId", 0);

		// With nothing stored the default "" keeps descending false and the button keeps its
		// layout text; a stored "1" makes descending true and shows the zhengxu label.
		String isDesc = SettingsStore.getString("IsDirectoryDesc", "");
		if (!isDesc.equals("")) {
			descending = isDesc.equalsIgnoreCase("1");
			sortButton.setText(getString(descending ? R.string.zhengxu : R.string.daoxu));
		}

		// Both runnables get their own thread, so onCreate keeps going while they run.
		Thread loadThread = new Thread(loadDataTask);
		loadThread.start();
		Thread refreshThread = new Thread(refreshTask);
		refreshThread.start();

		// Register broadcast listener
		IntentFilter filter = new IntentFilter("DOWNLOAD_CHAPTER_FINISH_ACTION");
		filter.addAction("com.jaltelio.QDReader.model.QDBookMarkItem.ACTION_BOOKMARK_UPDATE_SUCESS");
		registerReceiver(chapterReceiver, filter);

		// The bookmark page is added after the directory page so it lands at index 1, before the
		// adapter is set.
		pageViews.add(directoryLoader.createView(this, bookId));

		// goto bookmark
		if (intent.getBooleanExtra("goBookmark", false)) {
			// Posting through uiHandler makes the page switch run only after onCreate returns, by
			// which time the adapter below is attached.
			Runnable r = new DirectoryPagerRunnable(this);
			uiHandler.post(r);
		}

		viewPager.setAdapter(pageChangeListener);
	}

	/**
	 * Created by its field initializer when the activity is constructed, so it exists before
	 * onCreate sets it on the pager.
	 */
	private PagerAdapter pageChangeListener = new DirectoryDirectoryPagerAdapter(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 切换横竖屏时重新初始化
		cursorIndicator = new BuyTabIndicator(this, cursorImage, 2, currentTab);
	}

	/**
	 * 带位置数组的返回
	 * 
	 * @param positions
	 */
	public final void onActivityResult(int[] positions) {
		Intent intent = getIntent();
		intent.putExtra("GoToToPosition", positions);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		if (chapterReceiver != null) {
			unregisterReceiver(chapterReceiver);
		}
		if (selectedChapters != null) {
			selectedChapters.clear();
		}
		alive = false;
		super.onDestroy();
	}

	/**
	 * Static and given the activity so other classes in the package can run it. It splits the
	 * buy-info string on commas, parses each part and sorts, e.g. "12,3,7" becomes [3, 7, 12]. A
	 * null or empty string leaves gotoPositions unchanged, and any exception is only printed.
	 */
	static void parseGotoPositions(QDDirectoryActivity directoryActivity) {
		try {
			BuyInfo buyInfo = BookQuery.queryBuyInfo(directoryActivity.bookId, directoryActivity.userId);
			if (buyInfo != null) {
				String position = (String) buyInfo.positions;
				if (position != null && position.length() > 0) {
					String[] positionArray = position.split(",");
					directoryActivity.gotoPositions = new int[positionArray.length];
					for (int i = 0; i < positionArray.length; i++) {
						String pos = positionArray[i];
						directoryActivity.gotoPositions[i] = Integer.valueOf(pos);
					}
					Arrays.sort(directoryActivity.gotoPositions);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
			exitEditMode();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bookstore_btn1:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.bookstore_btn2:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.btnRefreshList:
			loadChapters();
			break;
		case R.id.back:
			if (editMode) {
				exitEditMode();
			} else {
				finish();
			}
			break;
		case R.id.imgMore:
			if(!isFinishing()){
				ActionDialog _actionDialog = new ActionDialog(QDDirectoryActivity.this);
				_actionDialog.setTitle(this.getString(R.string.mu_more));
				_actionDialog.setOnItemSelectedListener(new DirectoryMenuListener(this));
				_actionDialog.showAt(moreImage);
			}
			break;
		case R.id.btnReserve:
			// Sorting is ignored until the adapter exists and is not read-only.
			if (chapterAdapter == null || chapterAdapter.readOnly) {
				return;
			}
			descending = !descending;

			if (descending) {
				sortButton.setText(getString(R.string.zhengxu));
			} else {
				sortButton.setText(getString(R.string.daoxu));
			}

			SettingsStore.putString("IsDirectoryDesc", descending ? "1" : "0");
			// 刷新目录
			refreshDirectoryView();
			break;
		case R.id.btnEdit:
			enterEditMode();
			break;
		case R.id.v3_directory_qd_redownload:
			// Category -100 only shows a toast and keeps the screen open.
			if (categoryId == -100) {
				showToast(getString(R.string.jiarushujia_chongshi));
				return;
			}

			// Result code 1002 hands the selected chapters back to the caller.
			Intent intent1 = new Intent();
			intent1.putParcelableArrayListExtra("SelectedChapters", selectedChapters);
			setResult(1002, intent1);
			finish();
			break;
		case R.id.txvSelectAll:
			// Clearing first means select-all rebuilds from scratch without duplicates, and the
			// deselect branch leaves the selection empty.
			selectedChapters.clear();

			if (allSelected) {
				allSelected = false;
				selectAllText.setText("全选");
			} else {
				selectAllChapters();
				allSelected = true;
				selectAllText.setText("反选");
			}

			chapterAdapter.notifyDataSetChanged();
			break;
		case R.id.layoutBookDirectoryFooter:
			// Shows the footer's loading state, then runs ChapterOperationRunnable on
			// workerThread.
			if (footerView != null) {
				footerView.findViewById(R.id.current_loading).setVisibility(View.VISIBLE);
				TextView nextText = (TextView) footerView.findViewById(R.id.current_action);
				nextText.setText(getString(R.string.jia_zai_zhong));
				workerThread = new Thread(new ChapterOperationRunnable(this));
				workerThread.start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds every adapter row in order; callers must clear selectedChapters first or items are
	 * added twice.
	 */
	private void selectAllChapters() {
		int count = chapterAdapter.getCount();
		for (int i = 0; i < count; i++) {
			ChapterItem item = chapterAdapter.getChapterItem(i);
			selectedChapters.add(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (editMode) {
			ChapterItem item = chapterAdapter.getChapterItem(position);
			// Selection is matched by chapterId, not object identity, so a second tap on the same
			// chapter removes it.
			int index = findSelectedIndex(item.chapterId);
			if (index >= 0) {
				selectedChapters.remove(index);
			} else {
				selectedChapters.add(item);
			}

			if (chapterAdapter != null) {
				chapterAdapter.notifyDataSetChanged();
			}
			return;
		}

		// Maps the visible row back to the unreversed order, e.g. with 10 chapters row 2 becomes
		// index 7; the size check below skips out-of-range rows.
		if (descending) {
			// 反序时position之下标反序
			position = toReversedIndex(position);
		}
		if (chapters != null && chapters.size() > position) {
			Intent intent = new Intent();
			intent.putExtra("index", position);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ChapterItem item = chapterAdapter.getChapterItem(position);
		// Adds the pressed chapter only if it is not already selected, then switches to edit mode.
		if (findSelectedIndex(item.chapterId) < 0) {
			selectedChapters.add(item);
		}
		enterEditMode();
		return true;
	}

	@Override
	public final void hideBottomPanel() {
		bottomPanelHidden = true;

		if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
			bottomPanelLayout.setVisibility(View.GONE);
			bottomPanelLayout.startAnimation(exitAnim);
		}
	}

	@Override
	public final void showBottomPanel() {
		// Only clears the flag.
		bottomPanelHidden = false;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int pageIndex) {
		// Highlights the chosen tab; selecting page 1 also triggers the one-time bookmark load.
		if (pageIndex == 0) {
			bookstoreBtn1.setTextColor(getResources().getColor(R.color.btn_black));
			bookstoreBtn2.setTextColor(getResources().getColor(R.color.bst_top_text));
		} else if (pageIndex == 1) {
			bookstoreBtn2.setTextColor(getResources().getColor(R.color.btn_black));
			bookstoreBtn1.setTextColor(getResources().getColor(R.color.bst_top_text));
			if (!directoryLoaded) {
				directoryLoaded = true;
				directoryLoader.load();
			}
		}

		currentTab = pageIndex;
		cursorIndicator = new BuyTabIndicator(this, cursorImage, 2, pageIndex);
	}

	/**
	 * Builds sortedChapters as a reversed copy when descending, adds a default volume and a
	 * free-section unit when missing, creates the adapter once and refreshes it, then scrolls
	 * three rows above the current chapter, clamped at 0.
	 */
	private void refreshDirectoryView() {
		if (descending) {
			// ArrayList.clone is shallow: the copy shares ChapterItem objects with chapters, and
			// only the order differs; chapters must be non-null here.
			sortedChapters = (ArrayList<ChapterItem>) chapters.clone();
			Collections.reverse(sortedChapters);
		}
		if (contentItems == null || contentItems.size() == 0) {
			// Placeholder volume with an empty code and the zhengwen label, used when no volumes
			// were loaded.
			VolumeInfo volumeInfo = new VolumeInfo();
			volumeInfo.volumeCode = "";
			volumeInfo.volumeName = getString(R.string.zhengwen);
			contentItems = new ArrayList<VolumeInfo>();
			contentItems.add(volumeInfo);
		}
		if (displayItems==null) {
			displayItems = new ArrayList<BookUnit>();
			// The free-section unit is added once, when displayItems is created.
			BookUnit unit = new BookUnit();
			unit.unitId = 0L;
			unit.unitName = getString(R.string.mianfei_fence);
			displayItems.add(unit);
		}
		if (chapterAdapter == null) {
			chapterAdapter = new ChapterDirectoryAdapter(this, this);
			chapterAdapter.sectionsEnabled = true;
			chapterAdapter.setActivity(this);
			directoryList.setAdapter(chapterAdapter);
		}
		if (chapters != null && chapters.size() > 0) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(getString(R.string.zanwu_mulu));
		}
		if (chapterAdapter != null) {
			chapterAdapter.notifyDataSetChanged();
		}
		if(descending) {
			// Example: 100 chapters and currentIndex 10 gives reversed row 89, so selection 86;
			// ascending gives 7, and currentIndex 1 clamps to 0.
			int selection = toReversedIndex(currentIndex) - 3;
			directoryList.setSelection(selection < 0 ? 0 : selection); // 跳转到接近当前阅读章节
		} else {
			int selection = currentIndex - 3;
			directoryList.setSelection(selection >= 0 ? selection : 0); // 跳转到接近当前阅读章节
		}
	}

	/**
	 * Shows refreshDialog with an empty message and runs DownloadChapterRunnable on workerThread.
	 */
	private void loadChapters() {
		if (refreshDialog != null) {
			refreshDialog.showMessage("");
		}
		workerThread = new Thread(new DownloadChapterRunnable(this));
		workerThread.start();
	}
	
	/**
	 * True when displayItems holds more than the single free-section unit added by
	 * refreshDirectoryView.
	 */
	static boolean hasMultipleDisplayItems(QDDirectoryActivity activity) {
		return activity.displayItems != null && activity.displayItems.size() > 1;
	}

	/**
	 * Linear search by chapterId; returns -1 when the chapter is not selected.
	 */
	private int findSelectedIndex(int chapterId) {
		for (int i = 0; i < selectedChapters.size(); i++) {
			if (selectedChapters.get(i).chapterId == chapterId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Mirrors an index within chapters; applying it twice gives back the original index.
	 */
	private int toReversedIndex(int index) {
		return chapters.size() - 1 - index;
	}

	/**
	 * Does nothing for a missing or read-only adapter; otherwise swaps the bottom edit layout for
	 * the toolbar and redraws so rows show selection state.
	 */
	private void enterEditMode() {
		if (chapterAdapter == null || chapterAdapter.readOnly) {
			return;
		}
		if (!editMode) {
			editMode = true;
			bottomEditLayout.setVisibility(View.GONE);
			bottomToolBar.setVisibility(View.VISIBLE);
		}

		if (chapterAdapter != null) {
			chapterAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Restores the normal bottom panel, resets the select-all toggle and empties the selection, so
	 * the next edit session starts clean.
	 */
	private void exitEditMode() {
		if (chapterAdapter == null || chapterAdapter.readOnly) {
			return;
		}

		if (editMode) {
			editMode = false;
			bottomEditLayout.setVisibility(View.VISIBLE);
			bottomToolBar.setVisibility(View.GONE);
			allSelected = false;
			selectAllText.setText("全选");
		}

		selectedChapters.clear();
		if (chapterAdapter != null) {
			chapterAdapter.notifyDataSetChanged();
		}
	}
}
