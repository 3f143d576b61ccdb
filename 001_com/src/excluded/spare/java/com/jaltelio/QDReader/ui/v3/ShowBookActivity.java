/*
 * Runs a book detail screen whose swipeable pages sit in a DragableSpace under a sliding cursor: a
 * menu page, a directory page and, for book ids below 50000000, a forum page. onCreate reads the
 * book id, start page and source type from the intent, loads the Book, builds the pages, points
 * every clickable view at one shared listener and loads data only for the page it opens.
 * handleBuyClick writes purchase data when needed and opens BuyActivity with request code 1111,
 * and onActivityResult refreshes the menu page when that returns OK. The pause, restart and
 * destroy hooks pause or reload the panels and release the presenter.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.comicdownload.ActivityHelper;
import com.jaltelio.QDReader.ui.comicdownload.BookDataWriter;
import com.jaltelio.QDReader.ui.view.BookDirectoryView;
import com.jaltelio.QDReader.ui.view.BookForumView;
import com.jaltelio.QDReader.ui.view.BookMenuView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.widget.ActionDialog;
import com.jaltelio.QDReader.ui.widget.BuyTabIndicator;
import com.jaltelio.QDReader.update.ChapterAccess;

import org.json.JSONObject;

public class ShowBookActivity extends BaseActivity
{
	/**
	 * Taken from the "QDBookId" extra, defaulting to 0; the 50000000 threshold decides whether the
	 * forum tab and the more icon exist.
	 */
	public int bookId;
	BookDirectoryView infoPanel;
	BookForumView forumView;
	BookMenuView mainPanel;
	/**
	 * From the "ViewIndex" extra: 0 opens the menu page, 1 the directory and 2 the forum;
	 * onRestart reads it to choose what to reload.
	 */
	int viewIndex;
	View backButton;
	/**
	 * Loaded once in onCreate and may be null; the reminder text and the update icon read its
	 * updateNotifyFlag.
	 */
	public Book b;

	RelativeLayout mainLayout;
	LayoutInflater inflater;
	DragableSpace dragSpace;
	public TextView titleText;
	TextView descriptionText;
	TextView directoryText;
	TextView forumText;
	LinearLayout commentButton;
	LinearLayout voteButton;
	LinearLayout rewardButton;
	public RelativeLayout titleLayout;
	ImageView moreIcon;
	private ImageView cursorImage;
	BuyTabIndicator cursorIndicator;
	public LinearLayout menuLayout;
	public LinearLayout updateReminderLayout;
	public TextView updateReminderText;
	ImageView updateIcon;

	public ImageView firstLine;

	/**
	 * From the "type" extra; the value 999 makes handleBuyClick return at once.
	 */
	public int sourceType;

	/**
	 * Passed to BuyTabIndicator when the configuration changes, while onCreate always passes 0.
	 */
	public int layoutMode;
	public String shareTitle = null;
	public boolean needRefresh = false;

	/** 是否需要刷新ShowBook */
	public boolean shouldRefresh = true;

	public ActivityHelper presenter;

	public int currentTab = 0;

	/**
	 * Static accessor that lets the helper classes of this activity reach the private cursor view.
	 */
	static ImageView getCursorImage(ShowBookActivity activity)
	{
		return activity.cursorImage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		inflater = LayoutInflater.from(this);

		bookId = getIntent().getIntExtra("QDBookId", 0);
		b = BookQuery.queryBook(bookId, LoadCallback.getUserId());
		viewIndex = getIntent().getIntExtra("ViewIndex", 0);

		sourceType = getIntent().getIntExtra("type", 0);

		presenter = new ActivityHelper(this);

		setContentView(R.layout.v3_book_review_main);
		cursorImage = (ImageView) findViewById(R.id.showbook_main_cursor);
		// The tab count follows the id, so id 123 gives a three-slot cursor and id 60000000 gives
		// two.
		if (bookId < 50000000)
		{
			cursorIndicator = new BuyTabIndicator(this, cursorImage, 3, 0);
		}
		else
		{
			cursorIndicator = new BuyTabIndicator(this, cursorImage, 2, 0);
		}

		dragSpace = (DragableSpace) findViewById(R.id.dragableSpace);
		backButton = (View) findViewById(R.id.bookstore_back);
		titleText = (TextView) findViewById(R.id.v3_book_review_title_txt);
		descriptionText = (TextView) findViewById(R.id.showbook_description);
		directoryText = (TextView) findViewById(R.id.showbook_directory);
		forumText = (TextView) findViewById(R.id.showbook_forum);
		moreIcon = (ImageView) findViewById(R.id.v3_book_review_more);
		mainLayout = (RelativeLayout) findViewById(R.id.v3_book_review_main_layout);
		menuLayout = (LinearLayout) findViewById(R.id.v3_book_review_menu);
		updateReminderLayout = (LinearLayout) findViewById(R.id.v3_book_review_gengxintixing);
		updateReminderText = (TextView) findViewById(R.id.gengxingtixingtxt);

		firstLine = (ImageView) findViewById(R.id.first_line);

		commentButton = (LinearLayout) findViewById(R.id.v3_book_review_pinglun);
		rewardButton = (LinearLayout) findViewById(R.id.v3_book_review_dashang);
		voteButton = (LinearLayout) findViewById(R.id.v3_book_review_toupiao);
		titleLayout = (RelativeLayout) findViewById(R.id.v3_book_review_title);
		updateIcon = (ImageView) findViewById(R.id.icon_update);
		// clickListener is a field initializer, so it is already built when onCreate runs, and one
		// listener serves all nine views.
		backButton.setOnClickListener(clickListener);
		descriptionText.setOnClickListener(clickListener);
		directoryText.setOnClickListener(clickListener);
		forumText.setOnClickListener(clickListener);
		updateReminderLayout.setOnClickListener(clickListener);
		commentButton.setOnClickListener(clickListener);
		rewardButton.setOnClickListener(clickListener);
		voteButton.setOnClickListener(clickListener);
		moreIcon.setOnClickListener(clickListener);

		// Pages are added in a fixed order (menu 0, directory 1, forum 2), and setCurrentItem,
		// setSelectedTab and removeExtraView all depend on these positions.
		mainPanel = new BookMenuView(this, bookId, menuLayout);
		dragSpace.addView(mainPanel);

		infoPanel = new BookDirectoryView(this, bookId);
		dragSpace.addView(infoPanel);

		if (bookId < 50000000)
		{
			forumView = new BookForumView(this, bookId);
			dragSpace.addView(forumView);
		}
		else
		{
			forumText.setVisibility(View.GONE);
		}
		setSelectedTab(viewIndex);
		dragSpace.setOnPageChangeListener(new ShowBookPageChangeListener(this));

		// Only the page that opens first gets its data; pages 1 and 2 also hide the menu bar that
		// belongs to the menu page.
		if (viewIndex == 0)
		{
			dragSpace.setCurrentItem(0);
			mainPanel.setBookId(bookId);
		}
		else if (viewIndex == 1)
		{
			menuLayout.setVisibility(View.GONE);
			dragSpace.setCurrentItem(1);
			infoPanel.loadData();
		}
		else if (viewIndex == 2 && forumView != null)
		{
			menuLayout.setVisibility(View.GONE);
			dragSpace.setCurrentItem(2);
			forumView.loadForumData();
		}

		/**
		 * ************************** 更新提醒开关
		 * *****************************
		 */
		refreshReminderText();
		/**
		 * ************************** 更新提醒开关
		 * *****************************
		 */

		if (bookId > 50000000)
		{
			moreIcon.setVisibility(View.GONE);// 去掉更多
		}
	}

	@Override
	protected void onStop()
	{

		super.onStop();
	}

	// 高亮当前选中的标签文字
	public final void setSelectedTab(int index)
	{
		if (index == 0)
		{
			descriptionText.setTextColor(getResources().getColor(R.color.btn_black));
			directoryText.setTextColor(getResources().getColor(R.color.bst_top_text));
			forumText.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
		else if (index == 1)
		{
			directoryText.setTextColor(getResources().getColor(R.color.btn_black));
			descriptionText.setTextColor(getResources().getColor(R.color.bst_top_text));
			forumText.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
		else if (index == 2)
		{
			forumText.setTextColor(getResources().getColor(R.color.btn_black));
			directoryText.setTextColor(getResources().getColor(R.color.bst_top_text));
			descriptionText.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
	}

	View.OnClickListener clickListener = new ShowBookClickListener(this);

	/**
	 * Does nothing for source type 999 or a book id of 0 or less, and shows a toast instead while
	 * a download task exists for this book.
	 */
	public final void handleBuyClick(int type, JSONObject object)
	{
		if (sourceType == 999)
			return;

		if (DownloadManager.getInstance().getTask(bookId) == null)
		{
			if (bookId > 0)
			{
				Book book = BookQuery.queryBook(bookId, LoadCallback.getUserId());
				// A missing book or a non-zero status means the purchase JSON must be written
				// first; the writer is picked by ChapterAccess.hasChapterAccess.
				if (book == null || book.status != 0)
				{
					try
					{
						if (ChapterAccess.hasChapterAccess(bookId))
							BookDataWriter.saveBuyInfo(bookId, object, LoadCallback, false);
						else
							BookDataWriter.saveBuyInfoLegacy(bookId, object, LoadCallback, false);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						// On a write failure the user gets a toast and BuyActivity is not opened.
						toaster.show(this, R.string.dakaishujishibai_qingjianchasdkahou, Toast.LENGTH_SHORT);
						return;
					}
					// Queried again so that the check below sees the record just written.
					book = BookQuery.queryBook(bookId, LoadCallback.getUserId());
				}
				// BuyActivity opens only when the book now exists with status 0 and isSigned()
				// returns false.
				if (book != null && book.status == 0 && !book.isSigned())
				{
					Intent it = new Intent();
					it.setClass(ShowBookActivity.this, BuyActivity.class);
					it.putExtra("QDBookId", bookId);
					it.putExtra("Source", "ShowBook");
					it.putExtra("isRead", true);
					// The caller's type is sent one higher, so 0 becomes 1.
					it.putExtra("type", type + 1);
					// Request code 1111 is the one onActivityResult matches to refresh the menu
					// page.
					startActivityForResult(it, 1111);
				}
			}
		}
		else
		{
			toaster.show(this, getStringRes(R.string.xiazaizhong_shaohouzaishi), Toast.LENGTH_LONG);
		}
	}

	/**
	 * For any index except 1, removes the child at position 3 if there is one; with the usual two
	 * or three pages nothing is removed.
	 */
	public final void removeExtraView(int index)
	{
		if (index != 1)
		{
			int count = dragSpace.getChildCount();
			if (count >= 4)
				dragSpace.removeViewAt(3);
		}
	}

	@Override
	protected void onDestroy()
	{
		if (presenter != null)
			presenter.release();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1111 && resultCode == RESULT_OK)
		{
			if (mainPanel != null)
			{
				mainPanel.refresh();
			}
		}
	}

	public final void showSecondTab()
	{
		dragSpace.setCurrentItem(1);
	}

	public final void showShareMenu()
	{
		// A dialog can't be shown on a finishing activity, so the menu is skipped then.
		if (this.isFinishing())
			return;

		ActionDialog menu = new ActionDialog(this);
		menu.addItem(getString(R.string.fenxiang));
		menu.addItem(getString(R.string.wangzhan_yuedu));
		menu.addItem(getString(R.string.fanhuishujia));
		// The listener gets the item positions in the order they were added: share, web reading,
		// back to shelf.
		menu.setOnItemClickListener(new ShowBookMenuListener(this));
		menu.show(moreIcon);
	}

	public final void refreshReminderText()
	{
		// In the unflagged case only the text changes and the icon stays as it was;
		// refreshUpdateIcon sets the icon in both cases.
		if (b != null && b.updateNotifyFlag != 0)
		{
			updateReminderText.setText(getStringRes(R.string.quxiao_tixing));
			updateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.v5_showbook_update_icon_selected));
		}
		else
		{
			updateReminderText.setText(getStringRes(R.string.gengxintixing));
		}
	}

	public final void refreshUpdateIcon()
	{
		if (b != null && b.updateNotifyFlag != 0)
		{
			updateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.v5_showbook_update_icon_selected));
		}
		else
		{
			updateIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.v5_showbook_update_icon));
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The menu panel pauses along with the activity.
		if (mainPanel != null)
			mainPanel.pause();
	}

	/**
	 * Static accessor for the message used where this book lacks a feature.
	 */
	static String getUnsupportedText(ShowBookActivity activity)
	{
		return activity.getStringRes(R.string.benshu_zanbu_hici_cigongneng);
	}

	private String getStringRes(int id)
	{
		return getResources().getString(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bRet = true;

		// The forum page handles Back first, and the activity finishes only when there is no forum
		// or it returns false; Back is always reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (forumView == null || !forumView.onKeyDown(keyCode, event))
				finish();
		}
		else
		{
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	protected void onRestart()
	{
		// When shouldRefresh is set, reloads only the page named by viewIndex: the menu on 0, the
		// forum on 2, and nothing on 1.
		if (mainPanel != null && shouldRefresh)
		{
			if (mainPanel != null && viewIndex == 0)
			{
				mainPanel.reload();
			}
			if (forumView != null && viewIndex == 2)
			{
				forumView.loadForumData();
			}
		}
		super.onRestart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Builds the cursor indicator again with the same three-or-two tab rule, now using
		// layoutMode.
		if (bookId < 50000000)
		{
			cursorIndicator = new BuyTabIndicator(this, cursorImage, 3, layoutMode);
		}
		else
		{
			cursorIndicator = new BuyTabIndicator(this, cursorImage, 2, layoutMode);
		}
	}

	/**
	 * Created while the activity is being built on the main thread, so posted runnables run on
	 * that thread.
	 */
	Handler handler = new Handler();

	/**
	 * 指定View可见时，记录引导弹窗状态并延迟显示弹窗
	 * 
	 * @param view
	 */
	public void showNewTaskPop(View view)
	{
		if (view.getVisibility() == View.VISIBLE)
		{
			// 存储该弹窗tag
			SettingsStore.saveString("SettingDailyTaskGuidePopStatus",
					"showbookmainpop");

			// One second after the call, the runnable shows the popup anchored to the given view.
			handler.postDelayed(new ShowBookMorePopupRunnable(this,view), 1 * 1000);
		}
	}
}
