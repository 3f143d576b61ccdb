/*
 * Runs the bookshelf screen. A sliding pane shows shelf categories in a left drawer
 * (BookShelfLayout) over a pager of shelves (BookShelfPagerView). onCreate wires the views, reads
 * the list type, screen mode and sort settings, submits RefreshTask and posts ViewRefreshTask.
 * refreshView rebuilds the category lists (shelfItems for the new shelf style, navItems plus
 * localItems for the old one) and hands them to both the pager and the drawer. selectItem,
 * toggleListType, onNewIntent and onKeyDown read those lists afterwards. applyEditMode and
 * resetTopBar switch the top bar in and out of selection mode, and the static access* methods let
 * other classes in the package reach private members.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.common.AppConfig;
import com.jaltelio.QDReader.common.AppSession;
import com.jaltelio.QDReader.common.BitmapUtil;
import com.jaltelio.QDReader.common.Logger;
import com.jaltelio.QDReader.components.BookQuery;
import com.jaltelio.QDReader.components.SettingsStore;
import com.jaltelio.QDReader.components.api.HttpHelper;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.comicdownload.ActivityHelper;
import com.jaltelio.QDReader.ui.view.BookPageChangeCallback;
import com.jaltelio.QDReader.ui.view.BookShelfLayout;
import com.jaltelio.QDReader.ui.view.BookShelfPagerView;
import com.jaltelio.QDReader.ui.view.GuideReadingView;
import com.jaltelio.QDReader.ui.widget.ActionDialog;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.ui.widget.QDSlidingPaneLayout;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BooksViewActivity extends BaseActivity
{
	/**
	 * Its panel holds booksViewController. Slide is disabled while selecting books and enabled
	 * again by refreshView, showEditMode and resetTopBar.
	 */
	QDSlidingPaneLayout slidingPaneLayout;
	public BookShelfPagerView booksViewController;
	BookShelfLayout bookListView;

	GuideReadingView dayRecommendView;

	ImageView moreButton;
	ImageView searchButton;
	TextView topTextView;
	TextView nicknameText;
	public TextView syncValueText;
	public TextView stopText;
	ImageView loadingImage;
	Button cancelButton;

	Button editOkButton;
	Button editCancelButton;

	public RelativeLayout shareBookLayout;
	public TextView selectedCountText;
	public LinearLayout taskDownloadStatus;

	ImageView leftDrawerImg;
	TextView leftDrawerVipLevel;
	RelativeLayout leftDrawerContainer;
	RelativeLayout backDrawer;

	/**
	 * Built by refreshView in old-shelf mode and null until then. It holds fixed entries with ids
	 * -1, -2, 0, 1, 2, 3, then user groups from id 4, then browsing history (-100).
	 */
	public ArrayList navItems;
	/**
	 * Built by refreshView in new-shelf mode: "my shelf" (id -1), the stored categories, then
	 * browsing history (-100).
	 */
	public ArrayList shelfItems;
	/**
	 * Stored categories from BookQuery. In old-shelf mode refreshView also puts a local-books
	 * entry with id 0 at index 0.
	 */
	public ArrayList localItems;

	/**
	 * Toggled between 0 and 1 by toggleListType and saved as SettingListType. It is forced to 1
	 * the first time onCreate runs.
	 */
	public int listType;
	/**
	 * Saved as SettingBooksViewScreen. selectItem replaces it with the chosen category's
	 * screenType, and it is held at 0 for the new shelf.
	 */
	public int screenMode; // 0：导航， 1：本地
	/**
	 * Holds one of the sortFormats strings from showSortDialog. An empty string selects the second
	 * sort option.
	 */
	public String sortField;

	public ActivityHelper activityHelper;

	/**
	 * refreshView tests these three strings against "-1" or "0" to decide which delayed runnables
	 * to post.
	 */
	String syncFlag;
	String guideStatus;
	String readFlag;

	/**
	 * Starts at -1. refreshView posts BooksViewLoadRunnable only while this is 0.
	 */
	int popupShownState = -1;

	/**
	 * 0 or 1. applyEditMode shows the share layout only for 1, and a cancelled share result
	 * (request 118) sets it to 1.
	 */
	public int selectMode = 0;

	/**
	 * These two are reloaded from settings in onResume when logged in, and read elsewhere through
	 * the static accessors.
	 */
	private String showSynchroDialog = "YES";
	private String showSynchroPop = "YES";
	public boolean needsSyncRefresh = false;

	/**
	 * Every delayed runnable in this class is posted through this handler.
	 */
	Handler handler12 = new BooksViewHandler(this);

	/**
	 * onPause records whether maskView was visible before hiding it.
	 */
	boolean wasPopupVisible = true;
	InputMethodManager inputMethodManager;
	LayoutInflater layoutInflater;

	PopupWindow guidePopupWindow01;
	PopupWindow guidePopupWindow02;
	PopupWindow guidePopupWindow03;
	PopupWindow guidePopupWindow04;

	View maskView;

	/**
	 * onPause stores app.getUserId() here, and onResume compares the current user id against it. A
	 * difference means a different user, which triggers a full shelf sync. While it is still 0,
	 * the first onResume syncs unless the user id is 0.
	 */
	long lastSyncTime;
	int lastSyncCount;

	static String accessShowSynchroDialog(BooksViewActivity activity) {
		return activity.showSynchroDialog;
	}

	static String accessShowSynchroPop(BooksViewActivity activity) {
		return activity.showSynchroPop;
	}

	/**
	 * Build order matters: booksViewController must exist before setBookShelfView and
	 * setPagerView, and the list settings must be read before RefreshTask is submitted.
	 * clickListener, syncCallback and booksReceiver are field initializers, so they already exist
	 * when this method passes them on.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.booksview_activity);

		layoutInflater = LayoutInflater.from(this);
		slidingPaneLayout = (QDSlidingPaneLayout) findViewById(R.id.sliding_pane_layout);
		slidingPaneLayout.initSliding();
		slidingPaneLayout.initShadow();
		slidingPaneLayout.initOverhang();

		moreButton = (ImageView) findViewById(R.id.main_top_more);
		searchButton = (ImageView) findViewById(R.id.main_top_search);
		topTextView = (TextView) findViewById(R.id.main_top_textview);
		loadingImage = (ImageView) findViewById(R.id.main_top_loading);

		LinearLayout localLeftDrawerContainer = (LinearLayout) findViewById(R.id.left_drawer);
		ViewGroup.LayoutParams leftDrawerParams = localLeftDrawerContainer.getLayoutParams();
		// Widens the drawer to 87.5% of the display when its layout width is under half the
		// display. For example, on a 720 px wide display a 300 px drawer becomes 630 px. A
		// negative special width such as FILL_PARENT (-1) also counts as under half and is
		// replaced.
		if (leftDrawerParams.width < this.getWindowManager().getDefaultDisplay().getWidth() / 2) {
			leftDrawerParams.width = Double.valueOf(this.getWindowManager().getDefaultDisplay().getWidth() * 0.875).intValue();
		}

		localLeftDrawerContainer.setLayoutParams(leftDrawerParams);

		backDrawer = (RelativeLayout) findViewById(R.id.back_drawer);
		leftDrawerImg = (ImageView) findViewById(R.id.left_drawer_img);
		leftDrawerVipLevel = (TextView) findViewById(R.id.left_drawer_viplevel);
		nicknameText = (TextView) findViewById(R.id.left_drawer_nickname);
		leftDrawerContainer = (RelativeLayout) findViewById(R.id.left_drawer_container);
		dayRecommendView = (GuideReadingView) findViewById(R.id.booksview_activity_dayrecommend);

		shareBookLayout = (RelativeLayout) findViewById(R.id.share_book_layout);
		selectedCountText = (TextView) findViewById(R.id.selected_book_count_txt);

		editOkButton = (Button) findViewById(R.id.main_edit_ok);
		editCancelButton = (Button) findViewById(R.id.main_edit_cancel_sharebookstore);
		cancelButton = (Button) findViewById(R.id.main_top_cancel);

		bookListView = new BookShelfLayout(this);

		leftDrawerContainer.addView(bookListView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		syncValueText = (TextView) findViewById(R.id.yiTongBuValueText);
		stopText = (TextView) findViewById(R.id.stopText);
		taskDownloadStatus = (LinearLayout) findViewById(R.id.taskDownloadStatus);
		stopText.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		topTextView.setOnClickListener(clickListener);
		leftDrawerImg.setOnClickListener(clickListener);
		nicknameText.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		editOkButton.setOnClickListener(clickListener);
		editCancelButton.setOnClickListener(clickListener);

		slidingPaneLayout.setPanelSlideListener(new PaneSlideListener(this));

		booksViewController = new BookShelfPagerView(this, syncCallback, dayRecommendView);
		slidingPaneLayout.setBookShelfView(booksViewController);
		backDrawer.addView(booksViewController, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Linking the drawer list to the pager lets drawer selections drive the shown shelf.
		bookListView.setPagerView(booksViewController);

		// SettingListTypeInited records that the default list type 1 was written once, so a later
		// user choice of 0 is not overwritten on the next launch.
		int listTypeInited = Integer.parseInt(SettingsStore.getSetting("SettingListTypeInited", "0"));
		if (listTypeInited == 0) {
			SettingsStore.setSetting("SettingListType", "1");
			SettingsStore.setSetting("SettingListTypeInited", "1");
		}
		listType = Integer.parseInt(SettingsStore.getSetting("SettingListType", "1"));

		screenMode = Integer.parseInt(SettingsStore.getSetting("SettingBooksViewScreen", "0"));

		// The new shelf has no local screen, so any saved screen mode is ignored.
		if (app.isNewBookShelf()) {
			screenMode = 0;
		}

		sortField = SettingsStore.getSetting("SettingSortField", "");
		activityHelper = new ActivityHelper(this, null);
		submitTask(new RefreshTask(this));
		// The first view refresh is delayed 500 ms through handler12, after RefreshTask has been
		// submitted.
		handler12.postDelayed(new ViewRefreshTask(this), 500L);
	}

	/**
	 * Counts entries in the comma-separated SettingRecommend, minus every match found in
	 * SettingRecommendRemoved. For example, recommend "11,22,33" and removed "22,44" give 3 - 1 =
	 * 2. A value repeated in SettingRecommend is subtracted once per copy, so "22,22" with removed
	 * "22" gives 0.
	 */
	public static int getRecommendCount() {
		int recommendCount = 0;

		String SettingRecommend = SettingsStore.getSetting("SettingRecommend", "");
		String SettingRecommendRemoved = SettingsStore.getSetting("SettingRecommendRemoved", "");

		String[] recommendString = SettingRecommend.split(",");
		String[] recommendRemovedString = SettingRecommendRemoved.split(",");

		if (recommendString == null || recommendString.length <= 0) {
			recommendCount = 0;
		} else {
			if (recommendRemovedString == null || recommendRemovedString.length <= 0) {
				recommendCount = recommendString.length;
			} else {
				int removedCount = 0;
				for (String Removed : recommendRemovedString) {
					for (String Str : recommendString) {
						if (Removed.equals(Str)) {
							removedCount++;
						}
					}
				}
				recommendCount = recommendString.length - removedCount;
			}
		}
		return recommendCount;
	}

	/**
	 * Turns each entry of the local recommend JSON into a recommended Book with sourceType "qd".
	 * It skips any entry whose BookId, as a string, is listed in SettingRecommendRemoved; with
	 * removed "101,205", the book with id 205 is left out. Returns an empty list when the config
	 * has no local recommend.
	 */
	public final ArrayList loadLocalBooks() {
		ArrayList localBooks = new ArrayList();
		AppConfig appConfig = new AppConfig(this);
		JSONArray localRecommend = appConfig.getLocalRecommend();
		if (localRecommend != null) {
			String SettingRecommendRemoved = SettingsStore.getSetting("SettingRecommendRemoved", "");
			String[] recommendRemovedString = SettingRecommendRemoved.split(",");
			for (int i = 0, size = localRecommend.length(); i < size; i++) {
				Book bookRecommend = new Book();
				JSONObject object = localRecommend.optJSONObject(i);
				bookRecommend.bookId = object.optInt("BookId");
				bookRecommend.authorName = object.optString("AuthorName");
				bookRecommend.enableBookUnitLease = object.optInt("EnableBookUnitLease");
				bookRecommend.enableBookUnitBuy = object.optInt("EnableBookUnitBuy");
				bookRecommend.bookName = object.optString("BookName");
				bookRecommend.lastChapterUpdateTime = object.optLong("LastChapterUpdateTime");
				bookRecommend.isRecommend = true;
				bookRecommend.description = object.optString("Description");
				bookRecommend.sourceType = "qd";
				bookRecommend.categoryName = object.optString("CategoryName");
				bookRecommend.tag = object.optString("Tag");
				bookRecommend.voteAll = object.optInt("VoteAll");

				boolean needAdd = true;
				for (String SourceFileName : recommendRemovedString) {
					if (SourceFileName.equals(bookRecommend.bookId + "")) {
						needAdd = false;
						break;
					}
				}
				if (needAdd)
					localBooks.add(bookRecommend);
			}
			return localBooks;
		} else {
			return localBooks;
		}
	}

	/**
	 * Uses only the first entry of IntellRecommend. Returns null when the config or array is
	 * missing, or on any exception, including JSONException from an empty array at
	 * getJSONObject(0).
	 */
	public final Book loadRecommendBook() {
		Book bookRecommend = new Book();
		try {
			AppConfig appConfig = new AppConfig(this);
			JSONObject localRecommend = appConfig.getRecommendConfig();
			if (localRecommend == null || localRecommend.optJSONArray("IntellRecommend") == null) {
				return null;
			}
			JSONObject object = localRecommend.optJSONArray("IntellRecommend").getJSONObject(0);
			bookRecommend.bookId = object.optInt("BookId");
			bookRecommend.authorName = object.optString("AuthorName");
			bookRecommend.enableBookUnitLease = object.optInt("EnableBookUnitLease");
			bookRecommend.enableBookUnitBuy = object.optInt("EnableBookUnitBuy");
			bookRecommend.bookName = object.optString("BookName");
			bookRecommend.lastChapterUpdateTime = object.optLong("LastChapterUpdateTime");
			bookRecommend.isRecommend = true;
			bookRecommend.description = object.optString("Description");
			bookRecommend.sourceType = "qd";
		} catch (Exception e) {
			e.printStackTrace();
			bookRecommend = null;
		}
		return bookRecommend;
	}

	public final void refreshView() {
		// Puts the top bar back in its normal, non-selecting state before the lists are rebuilt.
		try {
			if (slidingPaneLayout != null)
				slidingPaneLayout.enableSlide();
			if (topTextView != null)
				topTextView.setVisibility(View.VISIBLE);
			if (searchButton != null)
				searchButton.setVisibility(View.VISIBLE);
			if (moreButton != null)
				moreButton.setVisibility(View.VISIBLE);
			if (cancelButton != null)
				cancelButton.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (app.isNewBookShelf()) {
			shelfItems = new ArrayList();

			BookCategory book01 = new BookCategory();
			book01.name = this.getStringById(R.string.wode_shujia);
			book01.id = -1;
			// "My shelf" must stay at index 0, because the book count check below reads
			// shelfItems.get(0).
			shelfItems.add(book01);

			localItems = BookQuery.getCategories();
			shelfItems.addAll(localItems);

			BookCategory book02 = new BookCategory();
			book02.name = this.getStringById(R.string.liulanjilu);
			// The id -100 marks browsing history. onKeyDown uses it to return to the first
			// category.
			book02.id = -100;
			shelfItems.add(book02);

			if (booksViewController != null) {
				booksViewController.setData(shelfItems, screenMode, listType, sortField);
			}

			bookListView.setItems(shelfItems);
		} else {
			navItems = new ArrayList();

			BookCategory book11 = new BookCategory();
			book11.id = -1;
			book11.name = this.getStringById(R.string.zuijinyuedu);
			book11.screenType = 0;
			navItems.add(book11);

			BookCategory book12 = new BookCategory();
			book12.id = -2;
			book12.name = this.getStringById(R.string.wanben_tehui);
			book12.screenType = 0;
			navItems.add(book12);

			BookCategory book13 = new BookCategory();
			book13.id = 0;
			book13.name = "VIP书架";
			book13.screenType = 0;
			navItems.add(book13);

			BookCategory book14 = new BookCategory();
			book14.id = 1;
			book14.name = this.getStringById(R.string.shujia_yi);
			book14.screenType = 0;
			navItems.add(book14);

			BookCategory book15 = new BookCategory();
			book15.id = 2;
			book15.name = this.getStringById(R.string.shujia_er);
			book15.screenType = 0;
			navItems.add(book15);

			BookCategory book16 = new BookCategory();
			book16.id = 3;
			book16.name = this.getStringById(R.string.shujia_san);
			book16.screenType = 0;
			navItems.add(book16);

			// User groups come from one comma-separated string, and their ids start at 4, after
			// the fixed ids 0 to 3. For example, "A,B" becomes A = 4 and B = 5.
			String selfBookGroups1 = BookQuery.getBookGroups(app.getUserId());
			if (selfBookGroups1 != null && !"".equals(selfBookGroups1)) {
				String[] selfBookGroups2 = selfBookGroups1.split(",");
				for (int i = 0; i < selfBookGroups2.length; i++) {
					BookCategory bookGroup = new BookCategory();
					bookGroup.id = i + 4;
					bookGroup.name = selfBookGroups2[i];
					bookGroup.screenType = 0;
					navItems.add(bookGroup);
				}
			}

			BookCategory book18 = new BookCategory();
			book18.id = -100;
			book18.name = this.getStringById(R.string.liulanjilu);
			book18.screenType = 0;
			navItems.add(book18);

			localItems = BookQuery.getCategories();
			BookCategory book20 = new BookCategory();
			book20.id = 0;
			book20.name = this.getStringById(R.string.bendishu);
			// Inserted at index 0, so the local-books entry leads the local list.
			localItems.add(0, book20);

			// The pager shows only the list that matches screenMode, while the drawer below gets
			// both lists concatenated, nav entries first.
			if (booksViewController != null) {
				if (screenMode == 0) {
					booksViewController.setData(navItems, screenMode, listType, sortField);
				} else {
					booksViewController.setData(localItems, screenMode, listType, sortField);
				}
			}

			ArrayList bl = new ArrayList();
			bl.addAll(navItems);
			bl.addAll(localItems);
			bookListView.setItems(bl);
		}

		// Pages are rebuilt after setData so they match the lists just passed in.
		booksViewController.refreshPages();

		if ("-1".equals(syncFlag)) {
			handler12.postDelayed(new BooksViewRefreshRunnable(this), 2000L);
		}

		if (app.launchCount >= 2 && "0".equals(syncFlag) && "-1".equals(guideStatus)) {
			handler12.postDelayed(new ClearButtonTask(this), 500L);
		}

		// The first entry's bookCount must be at least 5, with popupShownState 0 and readFlag
		// "-1", before BooksViewLoadRunnable is posted.
		int selfBookCount = 0;
		if (app.isNewBookShelf()) {
			selfBookCount = ((BookCategory) shelfItems.get(0)).bookCount;
		} else {
			selfBookCount = ((BookCategory) navItems.get(0)).bookCount;
		}
		if (selfBookCount >= 5 && popupShownState == 0 && "-1".equals(readFlag)) {
			handler12.postDelayed(new BooksViewLoadRunnable(this), 500L);
		}

		if (bookListView != null)
			bookListView.refresh();
	}

	/**
	 * Applies the same normal top-bar state as the start of refreshView, without rebuilding any
	 * lists.
	 */
	public final void showEditMode() {
		if (slidingPaneLayout != null) slidingPaneLayout.enableSlide();
		if (topTextView != null) topTextView.setVisibility(View.VISIBLE);
		if (searchButton != null) searchButton.setVisibility(View.VISIBLE);
		if (moreButton != null) moreButton.setVisibility(View.VISIBLE);
		if (cancelButton != null) cancelButton.setVisibility(View.GONE);
	}

	/**
	 * Does nothing once the activity is finishing. The six entries appear in this order in a
	 * drop-down anchored under moreButton.
	 */
	public final void showMoreMenu() {
		if (!isFinishing()) {
			ActionDialog  dialog = new ActionDialog(this);

			dialog.addItem(getString(R.string.shujia_shitu_qiehuan));
			dialog.addItem(getString(R.string.tongbu_shujia));
			dialog.addItem(getString(R.string.piliang_guanli));
			dialog.addItem(getString(R.string.pai_xu));
			dialog.addItem(getString(R.string.fenxiang_wode_shujia));
			dialog.addItem(getString(R.string.qiehuan_xinlao_shujia));

			dialog.setOnItemClickListener(new BooksViewMenuListener(this));

			dialog.showAsDropDown(moreButton);
		}
	}

	static void accessStartSync(BooksViewActivity activity) {
		activity.startSync();
	}

	// 开始同步
	private void startSync() {
		// The download queue listener is installed before either path runs.
		DownloadManager.getInstance().setQueueListener(new DownloadHideListener(this));

		BookQuery.setUserExtra(app.getUserId(), "UserExtraLastSyncTime", "0");
		if (!HttpHelper.isWifiConnected(BooksViewActivity.this)) {
			SettingsStore.setSetting("SettingShowSynchroDialog", "NO");
			ConfirmDialog dialog = new ConfirmDialog(BooksViewActivity.this);
			dialog.setMessage(getString(R.string.continue_tongbu_tishi));
			dialog.setTitle(getString(R.string.tongbu_shujia));
			dialog.setPositiveButton(getString(R.string.continue_tongbu), new ConfirmDismissListener(this));
			dialog.setNegativeButton(getString(R.string.quxiao), new DismissClickListener(this));
			dialog.show();
		} else {
			booksViewController.syncBookShelf();
			needsSyncRefresh = true;
		}
		this.logEvent("BooksView", "", "", "SyncBookShelf", "", app.statId);
	}

	/**
	 * Shows a full-screen guide popup. Its top padding equals the top of the parent window's
	 * visible frame, so the content starts below the status bar. The empty BitmapDrawable
	 * background lets PopupWindow handle outside touches. Errors from showing are swallowed, and
	 * the status setting is written "0" whether or not the popup appeared.
	 */
	public final 	void showBookStoreGuide01() {
		if (!isFinishing()) {
			View guidePopupView = layoutInflater.inflate(R.layout.bookstore_popupwindow_01, null);

			// 获取popWindow布局控件
			ImageView guideButton = (ImageView) guidePopupView.findViewById(R.id.bookstore_popupwindow_click_btn);
			guideButton.setOnClickListener(clickListener);

			Rect frame = new Rect();
			getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			guidePopupView.setPadding(dpToPx(2.0F), frame.top, 0, 0);

			guidePopupWindow01 = new PopupWindow(guidePopupView);
			guidePopupWindow01.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			guidePopupWindow01.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			guidePopupWindow01.setFocusable(true);

			guidePopupWindow01.setTouchable(true);
			guidePopupWindow01.setOutsideTouchable(true);
			guidePopupWindow01.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);

			guidePopupWindow01.setBackgroundDrawable(new BitmapDrawable());
			try {
				guidePopupWindow01.showAtLocation(slidingPaneLayout, Gravity.TOP, 0, 0);
				guidePopupWindow01.update();
			} catch (Exception e) {
			}

			SettingsStore.setSetting("SettingBookStoreGuidePopupWindowStatus_01", "0");
		}
	}

	/**
	 * Does nothing when the popup was never created, and swallows errors from dismiss. The same
	 * holds for dismissGuide03 and dismissGuide04.
	 */
	public final 	void dismissGuide01() {
		try {
			if (guidePopupWindow01 != null)
				guidePopupWindow01.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Same as guide 01, except it is centred 20 px down and the view gets BooksViewTouchListener
	 * for touches.
	 */
	public final 	void showBookStoreGuide04() {
		if (!isFinishing()) {
			View guidePopupView = layoutInflater.inflate(R.layout.bookstore_popupwindow_04, null);

			Rect frame = new Rect();
			getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			guidePopupView.setPadding(0, frame.top, 0, 0);
			guidePopupView.setOnTouchListener(new BooksViewTouchListener(this));

			guidePopupWindow04 = new PopupWindow(guidePopupView);
			guidePopupWindow04.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			guidePopupWindow04.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			guidePopupWindow04.setFocusable(true);

			guidePopupWindow04.setTouchable(true);
			guidePopupWindow04.setOutsideTouchable(true);
			guidePopupWindow04.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);

			guidePopupWindow04.setBackgroundDrawable(new BitmapDrawable());
			try {
				guidePopupWindow04.showAtLocation(slidingPaneLayout, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 20);
				guidePopupWindow04.update();
			} catch (Exception e) {
			}

			SettingsStore.setSetting("SettingBookStoreGuidePopupWindowStatus_04", "0");
		}
	}

	public final 	void dismissGuide04() {
		try {
			if (guidePopupWindow04 != null)
				guidePopupWindow04.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Same as guide 04, except it uses the 03 layout, Guide03TouchListener and status key 03.
	 */
	public final 	void showBookStoreGuide03()	{
		if (!isFinishing()) {
			View guidePopupView = layoutInflater.inflate(R.layout.bookstore_popupwindow_03, null);

			Rect frame = new Rect();
			getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			guidePopupView.setPadding(0, frame.top, 0, 0);

			guidePopupView.setOnTouchListener(new Guide03TouchListener(this));

			guidePopupWindow03 = new PopupWindow(guidePopupView);
			guidePopupWindow03.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			guidePopupWindow03.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			guidePopupWindow03.setFocusable(true);

			guidePopupWindow03.setTouchable(true);
			guidePopupWindow03.setOutsideTouchable(true);
			guidePopupWindow03.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);

			guidePopupWindow03.setBackgroundDrawable(new BitmapDrawable());
			try {
				guidePopupWindow03.showAtLocation(slidingPaneLayout, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 20);

				guidePopupWindow03.update();
			} catch (Exception e) {
			}

			SettingsStore.setSetting("SettingBookStoreGuidePopupWindowStatus_03", "0");
		}
	}

	public final 	void dismissGuide03() {
		try {
			if (guidePopupWindow03 != null)
				guidePopupWindow03.dismiss();
		} catch (Exception e) {
		}
	}

	// 加载书籍
	public final 	void onShelfItemSelected(BookCategory bookCategory) {
		// The load is stored in pendingAction, not run here, and closing the pane follows it.
		pendingAction = new BooksLoadListener(this, bookCategory);
		slidingPaneLayout.closePane();
	}

	static void accessSelectItem(BooksViewActivity activity, BookCategory bc) {
		activity.selectItem(bc);
	}

	/**
	 * Looks up bc's index in the list that matches the shelf style, or in old mode its screenType.
	 * If screenType differs from the current screenMode, the pager is reset and reloaded with the
	 * other list before the page is chosen. The screen mode is then saved. A category not found
	 * gives index -1, which is passed to setCurrentPage as it is.
	 */
	private void selectItem(BookCategory bc) {
		int select = 0;
		if (app.isNewBookShelf()) {
			select = shelfItems.indexOf(bc);
			if (bc.name.equals(getStringById(R.string.liulanjilu))) {
				this.logEvent("BooksView", "", "", "NewScanRecord", "", app.statId);
			}
		} else {
			if (bc.screenType == 0) {
				select = navItems.indexOf(bc);
				if (bc.name.equals(getStringById(R.string.liulanjilu))) {
					this.logEvent("BooksView", "", "", "ScanRecord", "", app.statId);
				}
			} else {
				select = localItems.indexOf(bc);
			}

			if (screenMode != bc.screenType) {
				screenMode = bc.screenType;

				booksViewController.reset();
				if (screenMode == 0) {
					booksViewController.setData(navItems, screenMode, listType, sortField);
				} else {
					booksViewController.setData(localItems, screenMode, listType, sortField);
				}
				booksViewController.refreshPages();
			}
		}

		SettingsStore.setSetting("SettingBooksViewScreen", String.valueOf(screenMode));

		booksViewController.setCurrentPage(select);
		booksViewController.updateViews();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.i("BooksViewActivity onRestart");
	}

	@Override
	public void onResume() {
		Logger.i("BooksViewActivity onResume");
		try {
			// A failure in the base class's onResume is logged, and the rest of this method still
			// runs.
			super.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (app.user != null) {
				nicknameText.setText(app.user.nickName);
				String avatarPath = app.user.getAvatarPath(app);
				if (avatarPath != null && avatarPath.length() > 0) {
					Bitmap rawbmp = BitmapUtil.decodeFile(avatarPath);
					leftDrawerImg.setVisibility(View.VISIBLE);
					Bitmap roundBmp = null;
					if (rawbmp != null) {
						// 绘制圆角头像
						roundBmp = BitmapUtil.createBitmap(rawbmp.getWidth(), rawbmp.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(roundBmp);
						Paint paint = new Paint();
						Rect rect = new Rect(0, 0, rawbmp.getWidth(), rawbmp.getHeight());
						RectF rectF = new RectF(rect);
						paint.setAntiAlias(true);
						canvas.drawARGB(0, 0, 0, 0);
						paint.setColor(0xFF000000);
						canvas.drawRoundRect(rectF, 15.0F, 15.0F, paint);
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
						canvas.drawBitmap(rawbmp, rect, rect, paint);
					}
					leftDrawerImg.setImageBitmap(roundBmp);
				}

				leftDrawerVipLevel.setVisibility(View.VISIBLE);

				// Maps vipLevel 0 to 4 to label strings. Any other value leaves the previous text
				// showing.
				if (app.user.vipLevel == 1)
					leftDrawerVipLevel.setText(R.string.bookstore_usercenter_sign_senior_vip);
				else if (app.user.vipLevel == 2)
					leftDrawerVipLevel.setText(R.string.bookstore_usercenter_sign_primary_vip);
				else if (app.user.vipLevel == 4)
					leftDrawerVipLevel.setText(R.string.bookstore_usercenter_sign_senior);
				else if (app.user.vipLevel == 3)
					leftDrawerVipLevel.setText(R.string.bookstore_usercenter_sign_vip);
				else if (app.user.vipLevel == 0)
					leftDrawerVipLevel.setText(R.string.bookstore_usercenter_sign_general);
			} else {
				leftDrawerVipLevel.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Skipped while a sync is running or books are being selected, so those views are not
			// rebuilt underneath the user.
			if (booksViewController != null && !booksViewController.isSyncing() && !booksViewController.isEditMode()) {
				refreshView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		IntentFilter filter = null;
		try {
			filter = new IntentFilter();
			filter.addAction("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
			filter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
			filter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
			// Registered on every resume and paired with the unregister in onPause.
			registerReceiver(booksReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The app-wide flag is consumed here after a reset and a refresh.
		if (app.needRefreshBookShelf) {
			booksViewController.reset();
			refreshView();
			app.needRefreshBookShelf = false;
		}

		if (isLoggedIn()) {

			showSynchroDialog = SettingsStore.getSetting("SettingShowSynchroDialog", "YES");
			showSynchroPop = SettingsStore.getSetting("SettingShowSynchroPop", "YES");
			// The sync popup runs 100 ms later, using the two flags just reloaded.
			handler12.postDelayed(new SyncPopupRunnable(this), 100);
		}
		// A user id different from the one saved in onPause means the account changed. The sync
		// guide popup 02 is dismissed and a full sync is forced by zeroing the last sync time.
		if(app.getUserId() != lastSyncTime){
			Logger.d("resume()"+"全量同步书架了！！！" +app.getUserId()+","+lastSyncTime);
			AppSession.dismissPopup(guidePopupWindow02);

			BookQuery.setUserExtra(app.getUserId(), "UserExtraLastSyncTime", "0");
			booksViewController.syncBookShelf();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the current user id for the account-change check in onResume.
		lastSyncTime = app.getUserId();
		unregisterReceiver(booksReceiver);


		// Hides a visible mask while paused and remembers whether it was showing.
		if (maskView != null) {
			if (maskView.getVisibility() == View.VISIBLE) {
				maskView.setVisibility(View.GONE);
				wasPopupVisible = true;
			} else {
				wasPopupVisible = false;
			}
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 100 resets the pager and then refreshes. 111 and 112 refresh the adapter, keeping the
		// pager state, then refresh. 118 handles the share screen's result. 129 resets only on
		// RESULT_OK.
		if (requestCode == 100) {
			booksViewController.reset();
			refreshView();
		} else if (requestCode == 111) {
			booksViewController.refreshAdapter();
			refreshView();
		} else if (requestCode == 112) {
			booksViewController.refreshAdapter();
			refreshView();
		} else if (requestCode == 118) {

			 // A cancelled share returns to selection with the share layout shown (selectMode 1).
			 // A successful share shows a toast and leaves selection.
			 if (resultCode == RESULT_CANCELED) {
				Logger.i("BooksViewActivity RESULT_CANCELED");

				this.selectMode = 1;
				applyEditMode();
			} else if (resultCode == RESULT_OK) {
				Toast.makeText(this, getStringById(R.string.yi_chenggong_fenxiangtushu), Toast.LENGTH_SHORT).show();

				resetTopBar();
			}

		} else if (requestCode == 129) {
			if (resultCode == RESULT_OK) {
				booksViewController.reset();
				refreshView();
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The lists and the top bar are rebuilt for the new configuration.
		refreshView();
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.i("BooksViewActivity onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.i("BooksViewActivity onStop");
	}

	@Override
	public void onDestroy() {
		Logger.i("BooksViewActivity onDestroy");
		super.onDestroy();

		try {
			// The helper created in onCreate is released here, and any error is logged.
			if (activityHelper != null)
				activityHelper.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 切换显示方式
	public final void toggleListType() {
		if (listType == 0)
			listType = 1;
		else
			listType = 0;

		SettingsStore.setSetting("SettingListType", String.valueOf(listType));

		if (app.isNewBookShelf()) {
			booksViewController.setData(shelfItems, screenMode, listType, sortField);
		} else {
			if (screenMode == 0)
				booksViewController.setData(navItems, screenMode, listType, sortField);
			else
				booksViewController.setData(localItems, screenMode, listType, sortField);
		}

		booksViewController.refreshAdapter();
		booksViewController.refreshPages();
		booksViewController.updateSelection();

		if (booksViewController.selectedBooks != null) {
			this.setSelectedCount(booksViewController.selectedBooks.size());
		} else {
			this.setSelectedCount(0);
		}
	}

	/**
	 * sortNames and sortFormats are parallel arrays, so index i of one matches index i of the
	 * other. The current sortField is matched ignoring case, and the last match wins. For example,
	 * "booknamepinyin desc" checks option 4, while an empty or null sortField checks option 1.
	 * With no match, option 0 is checked. The dialog opens on the parent activity and only while
	 * the parent is not finishing.
	 */
	public final void showSortDialog() {
		if (!getParent().isFinishing()) {
			String[] sortNames = { getStringById(R.string.an_zuihou_yuedushijian), getStringById(R.string.an_qidianwangzhan_shujia_shunxu),
					getStringById(R.string.an_zuihou_gengxin_shijian), getStringById(R.string.an_shuming_zhengxu), getStringById(R.string.an_shuming_daoxu),
					getStringById(R.string.an_zuozheming_zhengxu), getStringById(R.string.an_zuozheming_daoxu) };
			String[] sortFormats = { "LastReadTime desc", "", "LocalLastChapterTime desc", "BookNamePinyin", "BookNamePinyin desc", "AuthorPinyin",
					"AuthorPinyin desc" };
			if (sortField == null || sortField.length() == 0)
				sortField = "";
			int checkedItem = 0;
			for (int i = 0; i < sortFormats.length; ++i) {
				if (sortField.equalsIgnoreCase(sortFormats[i]))
					checkedItem = i;
			}
			SortOptionClickListener listener = new SortOptionClickListener(this, sortFormats);
			ConfirmDialog dialog = new ConfirmDialog(getParent());
			dialog.setTitle(getStringById(R.string.shujia_paixu)).setSingleChoiceItems(sortNames, checkedItem, listener)
					.setNegativeButton(getStringById(R.string.quxiao), null).show();
		}
	}

	/**
	 * Back is handled in this order: leave selection mode; close the open pane; when browsing
	 * history (id -100) is shown, select the first category; otherwise let the parent activity
	 * handle it. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (booksViewController.isEditMode()) {
				resetTopBar();
				clearSelection();
				result = true;
			} else if (slidingPaneLayout.isOpen()) {
				// 关闭侧边栏
				slidingPaneLayout.closePane();
				result = true;
			} else {
				// 当前为浏览记录时返回第一项
				if (booksViewController.currentCategory != null && booksViewController.currentCategory.id == -100) {
					if (app.isNewBookShelf()) {
						if (shelfItems != null && shelfItems.size() > 0) {
							selectItem((BookCategory) shelfItems.get(0));
							return true;
						}
					} else {
						if (navItems != null && navItems.size() > 0) {
							selectItem((BookCategory) navItems.get(0));
							return true;
						}
					}
				}
				((MainGroupActivity) getParent()).handleBack();
				result = true;
			}
		}
		return result;
	}

	public final void setEditButton(Button button) {
		this.booksViewController.setEditButton(button);
	}

	/**
	 * These edit actions forward to the pager, which owns the selected-books set.
	 */
	public final void onEditShare() {
		booksViewController.shareSelected();
	}

	public final void onEditDelete() {
		booksViewController.deleteSelected();
	}

	public final void onEditMove() {
		booksViewController.moveSelected();
	}

	public final void onEditGroup() {
		booksViewController.groupSelected();
	}

	public final void onEditSelectAll() {
		booksViewController.selectAll();
	}

	public final void setEditCancelButton(Button button) {
		booksViewController.setEditCancelButton(button);
	}

	/**
	 * Modes 0 and 1 differ only in whether the share layout is shown. Any other selectMode changes
	 * nothing.
	 */
	public final void applyEditMode() {
		if (selectMode == 0) {
			slidingPaneLayout.disableSlide();

			searchButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			shareBookLayout.setVisibility(View.GONE);
			booksViewController.enterEditMode(selectMode);
		} else if (selectMode == 1) {
			slidingPaneLayout.disableSlide();

			searchButton.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			shareBookLayout.setVisibility(View.VISIBLE);
			booksViewController.enterEditMode(selectMode);
		}
	}

	/**
	 * Undoes applyEditMode and passes the current selectMode to exitEditMode.
	 */
	public final void resetTopBar() {
		slidingPaneLayout.enableSlide();
		cancelButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		shareBookLayout.setVisibility(View.GONE);
		booksViewController.exitEditMode(selectMode);
	}

	public final void refreshBookList() {
		if (booksViewController != null)
			booksViewController.refreshPages();
	}

	/**
	 * Listens for the three actions registered in onResume, only between onResume and onPause.
	 */
	BroadcastReceiver booksReceiver = new BooksViewBroadcastReceiver(this);

	/**
	 * With a CategoryId extra, it selects the first category with that id in the list for the
	 * current shelf style; an id of -100 selects browsing history. A synchroBook extra then starts
	 * a sync.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		BookCategory bookCategory = null;
		if (intent.hasExtra("CategoryId")) {
			int catgoryId = intent.getIntExtra("CategoryId", 0);
			if (app.isNewBookShelf()) {
				Iterator iterator = shelfItems.iterator();

				while (iterator.hasNext()) {
					bookCategory = (BookCategory) iterator.next();
					if (bookCategory != null) {
						if (bookCategory.id == catgoryId) {
							selectItem(bookCategory);
							break;
						}
					}
				}
			} else {
				Iterator iterator = navItems.iterator();

				while (iterator.hasNext()) {
					bookCategory = (BookCategory) iterator.next();
					if (bookCategory != null) {
						if (bookCategory.id == catgoryId) {
							selectItem(bookCategory);
							break;
						}
					}
				}
			}
		}

		if (intent != null && intent.hasExtra("synchroBook")) {
			this.startSync();
		}
	}

	static String accessGetStringById(BooksViewActivity activity, int stringId) {
		return activity.getStringById(stringId);
	}

	private String getStringById(int stringId) {
		return this.getResources().getString(stringId);
	}

	/**
	 * Builds the label as prefix + count + suffix from two string resources.
	 */
	public final void setSelectedCount(int count) {
		this.selectedCountText.setText(getStringById(R.string.yixuanzhe_kongge) + count + getStringById(R.string.kongge_ben));
	}

	/**
	 * Empties the pager's selection set, then shows the resulting count and redraws the pager.
	 */
	public final void clearSelection() {
		if (booksViewController != null) {
			if (booksViewController.selectedBooks != null && booksViewController.selectedBooks.size() > 0) {
				booksViewController.selectedBooks.clear();
			}

			this.setSelectedCount(booksViewController.selectedBooks.size());
			booksViewController.updateViews();
		}
	}

	/**
	 * The rotate animation is attached before the loading image becomes visible.
	 * stopRotateAnimation clears the animation and hides the image again.
	 */
	public final void playRotateAnimation() {
		Animation operatingAnim = AnimationUtils.loadAnimation(BooksViewActivity.this, R.anim.rotate);
		loadingImage.setAnimation(operatingAnim);
		operatingAnim.start();
		loadingImage.setVisibility(View.VISIBLE);
	}

	public final void stopRotateAnimation() {
		loadingImage.clearAnimation();
		loadingImage.setVisibility(View.GONE);
	}

	/**
	 * Writes both sync prompt flags as "NO" before showing the dialog, so later reads of these
	 * settings see "NO" whichever button is pressed.
	 */
	static void showSyncDownloadDialog(BooksViewActivity activity) {
		SettingsStore.setSetting("SettingShowSynchroDialog", "NO");
		SettingsStore.setSetting("SettingShowSynchroPop", "NO");
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setMessage(activity.getString(R.string.liji_xiazai_book));
		dialog.setTitle(activity.getString(R.string.tongbu_xiazai_book));
		dialog.setPositiveButton(activity.getString(R.string.liji_xiazai), new DownloadNowClickListener(activity));
		dialog.setNegativeButton(activity.getString(R.string.shaohou_zaishuo), new DownloadLaterClickListener(activity));
		dialog.show();
	}

	/**
	 * Posts SyncGuideRunnable after 500 ms, and only on Wi-Fi.
	 */
	public final void checkSyncGuide() {
		if (HttpHelper.isWifiConnected(this)) {
			handler12.postDelayed(new SyncGuideRunnable(this), 500L);
		}
	}

	/**
	 * Set by onShelfItemSelected when a drawer item is chosen.
	 */
	ActionCallback pendingAction;

	public int currentIndex = 0;

	/**
	 * Passed to the pager in onCreate. This initializer runs before onCreate, so it is non-null
	 * there, as is clickListener below.
	 */
	BookPageChangeCallback syncCallback = new TabSelectedListener(this);

	View.OnClickListener clickListener = new BooksViewClickListener(this);

}
