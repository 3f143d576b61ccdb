/*
 * Runs a full-screen text reading screen. onCreate checks that external storage is mounted,
 * registers a receiver for a chapter-complete broadcast and resolves the book from intent extras.
 * If the book and its chapters are ready, it builds the reader and purchase views and picks a
 * starting chapter. Otherwise it shows a loading dialog and hands a BookInfoLoadTask to loadBook.
 * Lifecycle, key, menu and configuration callbacks are forwarded to readerView. Book and chapter
 * state is held in public fields, so other objects can read and replace it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.chapterdownload.ChapterPage;
import com.jaltelio.QDReader.core.BookQuery;
import com.jaltelio.QDReader.core.BookStore;
import com.jaltelio.QDReader.core.network.HttpHelper;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.comicdownload.ComicDownloadPresenter;
import com.jaltelio.QDReader.ui.comicdownload.ReaderListener;
import com.jaltelio.QDReader.ui.v3.view.BookmarkPopup;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView2;
import com.jaltelio.QDReader.ui.v3.view.TextReadView;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.update.UpdateChecker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.util.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TextReadActivity extends BaseActivity implements ReaderListener
{

    /**
     * Runnables from this screen (chapter load, refresh and dialog tasks) are posted here, some
     * with a 2000 ms delay.
     */
    public Handler handler = new TextReadHandler(this);
	private boolean navigationShown;
	public int[] offsets;
	public BookmarkPopup tipView;
	public TextReadView readerView;
	/**
	 * Set to this at the start of onCreate; getStringRes, the loading dialog and the shelf call
	 * all go through it, so they need onCreate to have run.
	 */
	private TextReadActivity activityInstance;
	private LoadingDialog loadingDialog;
	/**
	 * Raw list of ChapterItem filled by loadChapters. It stays null until then, and
	 * updateChapterSelection treats null as no chapter to open.
	 */
	public ArrayList chapterList;
	/**
	 * Rebuilt on every loadChapters and keyed by chapterId; if two items share an id, the later
	 * one in the list is kept.
	 */
	public HashMap chapterMap;
	public BookStore chapterManager;
	/**
	 * While this is true, startBackgroundLoad starts no further CategoryUpdateTask thread.
	 */
	public boolean backgroundLoading;
	private BroadcastReceiver chapterCompleteReceiver = new ChapterCompleteReceiver(this);
	/**
	 * Lets onDestroy unregister only when onCreate got past the storage check and actually
	 * registered the receiver.
	 */
	private boolean receiverRegistered;
	public int bookId;
	public Book bookInfo;
	private RelativeLayout rootLayout;
	public BuyChapterView2 buyView;
	public ComicDownloadPresenter presenter;
	private UpdateChecker updateChecker;
	public long pendingChapterId = 0L;

	// Accessors used by the helper classes of this screen
	static TextReadActivity getActivityInstance(TextReadActivity activity)
	{
		return activity.activityInstance;
	}

	static UpdateChecker getUpdateChecker(TextReadActivity activity)
	{
		return activity.updateChecker;
	}

	static LoadingDialog getLoadingDialog(TextReadActivity activity)
	{
		return activity.loadingDialog;
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		activityInstance = this;
		// requestFeature has to run before any content is set, so it comes ahead of setContentView
		// below.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			showToast(getStringRes(R.string.sd_error));
			finish();
		} else
		{
			IntentFilter intentfilter = new IntentFilter("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
			registerReceiver(chapterCompleteReceiver, intentfilter);
			receiverRegistered = true;
			presenter = new ComicDownloadPresenter(this, this);
			rootLayout = new RelativeLayout(this);
			// -1 as a colour is opaque white; -1 in LayoutParams is MATCH_PARENT for both width
			// and height.
			rootLayout.setBackgroundColor(-1);
			rootLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
			setContentView(rootLayout);
			// True means the book can be shown now: either it is not a "qd" book with a positive
			// category, or its chapter list loaded non-empty.
			if (prepareBook())
			{
				initReaderView();
				updateChapterSelection();
			} else
			{
				int i;
				// With no book row, the id comes from the QDBookId extra; otherwise the found
				// book's categoryId is used. Example: no row and QDBookId 42 gives 42, while a
				// missing extra gives -1 and the screen closes.
				if (bookInfo == null)
					i = getIntent().getIntExtra("QDBookId", -1);
				else
					i = bookInfo.categoryId;
				if (i == -1)
				{
					showToast(getStringRes(R.string.dakai_shibai));
					finish();
				} else
				{
					if (loadingDialog == null)
						loadingDialog = new LoadingDialog(activityInstance);
					loadingDialog.showMessage(getStringRes(R.string.zhengzai_dakai_shuji_shaohou));
					loadingDialog.setOnKeyListener(new TextReadKeyListener(this));
					if (updateChecker == null)
						updateChecker = new UpdateChecker(activityInstance);
					// bookInfo gets a minimal Book with only the category id, an empty type and
					// bookId -100 before the load task is handed to loadBook.
					bookInfo = new Book();
					bookInfo.categoryId = i;
					bookInfo.type = "";
					bookInfo.bookId = -100;
					activityInstance.loadBook(new BookInfoLoadTask(this, i));
				}
			}
		}
	}

	static boolean accessPrepareBook(TextReadActivity activity)
	{
		return activity.prepareBook();
	}

	/**
	 * A BookId extra is looked up by id. Without one, the book is looked up by QDBookId and the
	 * current user. If a BookId has no row, finish() is requested but the method still returns
	 * false, so onCreate goes on to its fallback. Example: BookId 7 found, type "qd", category 42
	 * and three chapters gives true; the same book with no chapters gives false.
	 */
	private boolean prepareBook()
	{
		boolean flag = false;
		Intent intent = getIntent();
		bookId = intent.getIntExtra("BookId", -1);
		int i = intent.getIntExtra("QDBookId", -1);
		if (bookId == -1)
		{
			bookInfo = BookQuery.queryBook(i, app.getUserId());
			if (bookInfo != null)
				bookId = bookInfo.bookId;
		} else
		{
			bookInfo = BookQuery.queryById(bookId);
			if (bookInfo == null)
			{
				showToast(getStringRes(R.string.shuji_bucunzai));
				finish();
			}
		}
		if (bookInfo != null)
		{
			if (bookInfo == null || bookInfo.categoryId <= 0 || !bookInfo.type.equalsIgnoreCase("qd"))
				flag = true;
			else
			{
				loadChapters();
				if (chapterList != null && chapterList.size() != 0)
					flag = true;
			}
		}
		return flag;
	}

	protected void onDestroy()
	{
		// Teardown runs in this order: unregister the receiver, release the presenter, destroy the
		// reader, and only then call super.
		if (receiverRegistered)
		{
			unregisterReceiver(chapterCompleteReceiver);
			receiverRegistered = false;
		}
		if (presenter != null)
			presenter.release();
		if (readerView != null)
			readerView.destroy();
		super.onDestroy();
	}

	public final void refreshReader()
	{
		if (readerView != null)
			readerView.refresh();
	}

	static void accessInitReaderView(TextReadActivity activity)
	{
		activity.initReaderView();
	}

	/**
	 * Needs rootLayout from onCreate. init runs before the view is added, and bindView runs after
	 * it is attached. buyView is created last, so it is null until this runs.
	 */
	private void initReaderView()
	{
		readerView = new TextReadView(this);
		readerView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
		readerView.init();
		rootLayout.addView(readerView);
		readerView.bindView();
		buyView = new BuyChapterView2(this);
		buyView.createView();
	}

	static void accessUpdateChapterSelection(TextReadActivity activity)
	{
		activity.updateChapterSelection();
	}

	/**
	 * ChapterId is tried first, matched against each chapterId, and the last match wins. If
	 * ChapterId is given but not found, ChapterIndex and ChapterName are not tried. Without
	 * ChapterId, an in-range ChapterIndex is used; if it is -1 or past the end, ChapterName is
	 * matched instead. Example: 5 chapters, ChapterIndex 7, name matching item 2 gives index 2.
	 */
	private void updateChapterSelection()
	{
		Intent intent = getIntent();
		int i = -1;
		int j = intent.getIntExtra("ChapterId", -1);
		String s = intent.getStringExtra("ChapterName");
		int k = intent.getIntExtra("ChapterIndex", -1);
		if (chapterList != null)
		{
			int l = chapterList.size();
			if (j != -1)
			{
				for (int j1 = 0; j1 < l; j1++)
					if (j == ((ChapterItem)chapterList.get(j1)).chapterId)
						i = j1;

			} else
			if (k == -1 || k >= l)
			{
				if (s != null)
				{
					for (int i1 = 0; i1 < l; i1++)
						if (s.equals(((ChapterItem)chapterList.get(i1)).chapterName))
							i = i1;

				}
			} else
			{
				i = k;
			}
		} else
		{
			i = -1;
		}
		if (i != -1)
			handler.postDelayed(new ChapterLoadTask(this, i), 2000L);
		// Only "qd" books with a positive category go further. An update extra tells the reader
		// about the update; otherwise the background load starts unless updateNotify is -100.
		if (bookInfo != null && bookInfo.categoryId > 0 && bookInfo.type.equalsIgnoreCase("qd"))
		{
			if (intent.hasExtra("BookUpdateChapterId"))
				readerView.onBookUpdated();
			else
			if (bookInfo.updateNotify != -100)
				startBackgroundLoad();
		}
		// Posted whether or not a chapter was found.
		handler.postDelayed(new ChapterRefreshTask(this), 2000L);
	}

	public final void startBackgroundLoad()
	{
		// A category of 0 or below never starts the thread.
		if (!backgroundLoading && bookInfo.categoryId > 0)
		{
			backgroundLoading = true;
			(new Thread(new CategoryUpdateTask(this))).start();
		}
	}

	public void onResume()
	{
		// super.onResume is called in both branches because Android requires it even when the
		// activity is finishing.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			showToast(getStringRes(R.string.sd_error));
			finish();
			super.onResume();
		} else
		{
			if (readerView != null)
				readerView.resume();
			super.onResume();
		}
	}

	public void onPause()
	{
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			showToast(getStringRes(R.string.sd_error));
			finish();
			super.onPause();
		} else
		{
			if (readerView != null)
				readerView.pause();
			super.onPause();
		}
	}

	public void onStart()
	{
		if (readerView != null)
			readerView.start();
		super.onStart();
	}

	public void onStop()
	{
		if (readerView != null)
			readerView.stop();
		super.onStop();
	}

	protected void onRestart()
	{
		// The call is static on TextReadView and is skipped until a reader view exists.
		if (readerView != null)
			TextReadView.restoreState();
		super.onRestart();
	}

	public void onConfigurationChanged(Configuration configuration)
	{
		if (readerView != null)
			readerView.onConfigChanged();
		super.onConfigurationChanged(configuration);
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (readerView != null)
			readerView.onCreateMenu();
		// Returning false shows no options menu; the call is only forwarded so the reader can
		// react to it.
		return false;
	}

	public boolean onContextItemSelected(MenuItem menuitem)
	{
		return super.onContextItemSelected(menuitem);
	}

	public boolean onKeyDown(int i, KeyEvent keyevent)
	{
		// The reader gets the first chance at the key; a true result consumes it and skips the
		// default handling.
		if (readerView != null && readerView.onKeyDown(i, keyevent))
			return true;
		else
			return super.onKeyDown(i, keyevent);
	}

	public boolean dispatchKeyEvent(KeyEvent keyevent)
	{
		if (readerView == null)
			return super.dispatchKeyEvent(keyevent);
		if (readerView.dispatchKeyEvent(keyevent))
			return true;
		else
			return super.dispatchKeyEvent(keyevent);
	}

	protected void onActivityResult(int i, int j, Intent intent)
	{
		super.onActivityResult(i, j, intent);
		// For a book whose updateNotify is -100, the row is read again by category and user. If
		// found, it replaces bookInfo, and chapters and reader data are reloaded before the result
		// goes on to readerView and buyView.
		if (bookInfo != null && bookInfo.updateNotify == -100)
		{
			Book book = BookQuery.queryBook(bookInfo.categoryId, app.getUserId());
			if (book != null)
			{
				bookInfo = book;
				bookId = book.bookId;
				loadChapters();
				readerView.reloadData();
			}
		}
		readerView.handleActivityResult(i, j, intent);
		buyView.onActivityResult(i);
	}

	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if (readerView != null)
			readerView.handleNewIntent(intent);
	}

	@SuppressLint("NewApi")
	public final void openDirectory(int i)
	{
		openDirectoryAt(i, false);
	}

	@SuppressLint("NewApi")
	public final void openDirectoryAt(int i, boolean flag)
	{
		// Books with a positive category open QDDirectoryActivity with request code 1000. Other
		// books open DirectoryActivity with code 1001 and the reader's directory names. If the
		// reader returns no names, nothing opens.
		if (bookInfo.categoryId > 0)
		{
			Intent intent = new Intent(this, QDDirectoryActivity.class);
			intent.putExtra("ChatperIndex", i);
			intent.putExtra("QDBookId", bookInfo.categoryId);
			intent.putExtra("QDUserId", bookInfo.qdUserId);
			intent.putExtra("CategoryId", bookInfo.updateNotify);
			intent.putExtra("goBookmark", flag);
			startActivityForResult(intent, 1000);
			overridePendingTransition(com.jaltelio.QDReader.R.anim.slide_in_left, com.jaltelio.QDReader.R.anim.slide_out_left);
		} else
		{
			String as[] = readerView.getDirectoryNames();
			if (as != null)
			{
				ArrayList<String> arraylist = new ArrayList<String>();
				String as1[] = as;
                for (String anAs1 : as1) arraylist.add(anAs1);

				Intent intent1 = new Intent(this, DirectoryActivity.class);
				intent1.putExtra("ChapterIndex", i);
				intent1.putExtra("BookItem", BookQuery.queryById(bookId));
				intent1.putStringArrayListExtra("DirectoryList", arraylist);
				intent1.putExtra("goBookmark", flag);
				startActivityForResult(intent1, 1001);
				overridePendingTransition(com.jaltelio.QDReader.R.anim.slide_in_left, com.jaltelio.QDReader.R.anim.slide_out_left);
			}
		}
	}

	public final void loadChapters()
	{
		try
		{
			// If the store cannot be opened, the error is logged and a toast is shown. chapterList
			// and chapterMap keep whatever they held before.
			chapterManager = BookStore.open(bookInfo.categoryId);
		}
		catch (Exception exception)
		{
			Logger.error(exception.getMessage());
			ToastHelper.show(this, com.jaltelio.QDReader.R.string.dakaishujishibai_qingjianchasdkahou, 0);
			return;
		}
		chapterList = chapterManager.getChapters();
		chapterMap = new HashMap();
		ChapterItem chapteritem;
		// The update clause of the for header runs after the body, so each item is cast first and
		// then put into the map under its chapterId.
		for (Iterator iterator = chapterList.iterator(); iterator.hasNext(); chapterMap.put(chapteritem.chapterId, chapteritem))
			chapteritem = (ChapterItem)iterator.next();

		long l = chapterManager.getUpdateTime();
		// The book is saved only when the store reports a non-zero time that differs from the
		// stored one. Example: stored 3 and store 5 sets and saves 5; a store time of 0 leaves it
		// as it is.
		if (bookInfo.lastRentExpired != l && l != 0L)
		{
			bookInfo.lastRentExpired = l;
			BookQuery.save(bookInfo);
		}
	}

	protected Dialog onCreateDialog(int i)
	{
		ConfirmDialog confirmdialog = null;
		// Id 100 builds the confirm dialog with both button listeners bound to this activity.
		if (i == 100)
		{
			confirmdialog = new ConfirmDialog(this);
			confirmdialog.setTitle(getStringRes(R.string.txt_three));
			confirmdialog.setMessage(getStringRes(R.string.shifou_jiaru_shujia));
			confirmdialog.setPositiveButton(getStringRes(R.string.jiaru_shujia), new DialogCancelListener2(this))
					.setNegativeButton(getStringRes(R.string.buyongle), new DialogDismissListener2(this));
		}
		return confirmdialog.dialog;
	}

	/**
	 * Returns true only when the book row exists and its updateNotify is -100; in that case
	 * TextReadShowDialogTask is also posted to the handler. A missing row or any other value gives
	 * false.
	 */
	public final boolean checkPendingChapter()
	{
		boolean flag2 = false;
		Book book = BookQuery.queryById(bookId);
		boolean flag;
		if (book == null)
		{
			flag = false;
		} else
		{
			flag = flag2;
			if (book.updateNotify == -100)
			{
				handler.post(new TextReadShowDialogTask(this));
				flag = true;
			}
		}
		return flag;
	}

	// Adds the book that is only being previewed to the bookshelf
	static void addToBookshelf(TextReadActivity activity, DialogInterface dialog)
	{
		// Only books whose updateNotify is -100 are added. The listener is set and source 508 is
		// stored on app before addBookToShelf is called, and the same 508 is passed in.
		if (activity.bookInfo.updateNotify == -100)
		{
			activity.activityInstance.addBookListener = new AddBookshelfCallback(activity, dialog);
			activity.app.addBookSource = 508;
			activity.activityInstance.addBookToShelf(activity.bookInfo.categoryId,
					activity.bookInfo.bookName, activity.bookInfo.author, false, "",
					activity.bookInfo.cover, activity.app.addBookSource);
		}
	}

	public final void downloadChapter(int i)
	{
		// Needs both a network and a reader. Only a current chapter with vip 0 is fetched, on a
		// new thread that receives i and that chapter.
		if (HttpHelper.isNetworkAvailable(this) && readerView != null)
		{
			ChapterItem chapteritem = readerView.getCurrentChapter();
			if (chapteritem != null && chapteritem.vip == 0)
				(new Thread(new ChapterFetchTask(this, i, chapteritem))).start();
		}
	}

	public final void onSettingsChanged(int i)
	{
		readerView.setPage(i);
	}

	public final void onProgressChanged(int i)
	{
		readerView.reloadData();
		// Data is reloaded first; the page is then set only for positive values, so 0 or below
		// just reloads.
		if (i > 0)
			readerView.setPage(i);
	}

	public final void onFontSizeChanged(int i)
	{
		readerView.setFontSize(i);
	}

    private String getStringRes(int res) {
        return activityInstance.getString(res);
    }

    public final void showTipIfNeeded()
	{
		// Shows at most once per activity, because navigationShown is set before the popup opens.
		// It is skipped when the intent named a chapter, when the reader's page is not a
		// ChapterPage, or when Settings.showTip is off.
		if (Settings.showTip && !getIntent().hasExtra("ChapterId") && !getIntent().hasExtra("ChapterName") && !getIntent().hasExtra("ChapterIndex") && !navigationShown && (readerView.page instanceof ChapterPage))
		{
			navigationShown = true;
			tipView = new BookmarkPopup();
			tipView.show(bookInfo.categoryId, this);
		}
	}

	public final void refreshBuyView()
	{
		// buyView exists only after initReaderView, so the null check covers calls made while the
		// book is still loading.
		if (buyView != null)
			buyView.refresh();
	}



}
