/*
 * Shows a book's chapter directory and its bookmarks as two pages of a ViewPager, with two tabs
 * that switch between the pages and follow the selected one. The chapter page starts from the
 * DirectoryList titles passed in the Intent. For a txt book whose chapters are not generated yet,
 * a background SmartSplitTask thread runs while a loading layout is shown; for a book that is
 * already split, the titles come from BookQuery. onDestroy interrupts the split thread if it is
 * still alive.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.chapterdownload.callback.ResultCallback;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.ChapterMark;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.ui.widget.LoadingView;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.BuyTabIndicator;
import com.jaltelio.QDReader.ui.v3.view.BookmarkPanel;

import java.util.ArrayList;

public class DirectoryActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener
{

	private Book bookItem;
	private boolean isTxt;
	private BookmarkPanel bookmarkPanel;
	private ViewPager viewPager;
	private LinearLayout loadingLayout;
	private LoadingView loadingView;

	private int chapterIndex;
	private ListView chapterListView;
	/**
	 * Chapter titles for the list. setupChapterList (for an unsplit txt book) and
	 * loadDirectoryItems replace this list rather than clearing it.
	 */
	private ArrayList directoryList;
	private ChapterDirectoryAdapter chapterAdapter;
	private TextView emptyText;
	private String cacheKey;

	private ImageView cursorImage;
	private BuyTabIndicator directoryPopup;
	private TextView dirTab;
	private TextView bookmarkTab;
	/**
	 * Page views in pager order: the chapter list at index 0 and the bookmark panel view at index
	 * 1. onClick and onPageSelected depend on these positions.
	 */
	private ArrayList pagerViews = new ArrayList();
	/**
	 * Runs SmartSplitTask and is kept so onDestroy can interrupt it.
	 */
	private Thread loadThread;

	private int bookId;

	/**
	 * ChapterMark rows most recently loaded from BookQuery for bookId.
	 */
	private ArrayList volumeItems;

	// Accessors used by the helper classes of this screen.
	static ListView getChapterListView(DirectoryActivity activity)
	{
		return activity.chapterListView;
	}

	static TextView getEmptyText(DirectoryActivity activity)
	{
		return activity.emptyText;
	}

	static ChapterDirectoryAdapter getChapterAdapter(DirectoryActivity activity)
	{
		return activity.chapterAdapter;
	}

	static ArrayList getDirectoryList(DirectoryActivity activity)
	{
		return activity.directoryList;
	}

	static Book getBookItem(DirectoryActivity activity)
	{
		return activity.bookItem;
	}

	static int getBookId(DirectoryActivity activity)
	{
		return activity.bookId;
	}

	static int getChapterIndex(DirectoryActivity activity)
	{
		return activity.chapterIndex;
	}

	static ViewPager getViewPager(DirectoryActivity activity)
	{
		return activity.viewPager;
	}

	static ArrayList getPagerViews(DirectoryActivity activity)
	{
		return activity.pagerViews;
	}

	static LinearLayout getLoadingLayout(DirectoryActivity activity)
	{
		return activity.loadingLayout;
	}

	static LoadingView getLoadingView(DirectoryActivity activity)
	{
		return activity.loadingView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_bookdirectory);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		chapterListView = new ListView(this);
		chapterListView.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		chapterListView.setCacheColorHint(0);
		chapterListView.setDividerHeight(0);
		emptyText = (TextView) findViewById(R.id.txtEmpty);
		dirTab = (TextView) findViewById(R.id.v3_bookdirectory_title_dir);
		bookmarkTab = (TextView) findViewById(R.id.v3_bookdirectory_title_bookmark);
		cursorImage = (ImageView) findViewById(R.id.imgBookDirCursor);

		// Added first so that the chapter list becomes page 0.
		pagerViews.add(chapterListView);

		dirTab.setOnClickListener(this);
		bookmarkTab.setOnClickListener(this);

		Intent intent = getIntent();
		bookItem = (Book) intent.getSerializableExtra("BookItem");
		if (bookItem != null)
		{
			// The type check ignores case, so both TXT and txt set isTxt.
			if (bookItem.type.equalsIgnoreCase("txt"))
			{
				isTxt = true;
			}
			bookId = bookItem.bookId;
			// Defaults to 0; setupChapterList scrolls relative to this index.
			chapterIndex = intent.getIntExtra("ChapterIndex", 0);
			directoryList = intent.getStringArrayListExtra("DirectoryList");
			// Without a DirectoryList extra, the chapter list gets no adapter here, but its page
			// is still added to the pager.
			if(directoryList!=null){
				setupChapterList();
			}
		}

		bookmarkPanel = new BookmarkPanel();
		// bookId is still 0 at this point if no BookItem extra was passed.
		pagerViews.add(bookmarkPanel.createView(this, bookId));
        viewPager.setAdapter(pagerAdapter);
        // The refresh task is queued on the handler instead of running inline.
        if (getIntent().getBooleanExtra("goBookmark", false))
        {
            handler.post(new DirectoryRefreshTask(this));
        }
        directoryPopup = new BuyTabIndicator(this, cursorImage, 2,0);
	}

	@Override
	protected void onDestroy()
	{
		// interrupt only sets the thread's interrupt flag; the field is cleared afterwards.
		if(loadThread!=null && loadThread.isAlive()){
			loadThread.interrupt();
			loadThread = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.v3_bookdirectory_title_dir:
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.v3_bookdirectory_title_bookmark:
			viewPager.setCurrentItem(1, true);
			break;
		}
	}

	/**
	 * Created during construction, so it exists before onCreate posts to it.
	 */
	private Handler handler = new DirectoryHandler(this);

    private ResultCallback chapterListener = new DirectoryResultCallback(this);

	static Handler getHandler(DirectoryActivity activity)
	{
		return activity.handler;
	}

	static ResultCallback getChapterListener(DirectoryActivity activity)
	{
		return activity.chapterListener;
	}

	/**
	 * Reads the stored ChapterMark list for bookId, rebuilds directoryList from their titles in
	 * the same order, then refreshes the adapter. It needs chapterAdapter to exist already, which
	 * setupChapterList ensures before calling it.
	 */
	private void loadDirectoryItems()
	{
		volumeItems = BookQuery.getChapterList(bookId);
		directoryList = new ArrayList();
		for (int i = 0; i < volumeItems.size(); ++i)
		{
			directoryList.add(((ChapterMark) volumeItems.get(i)).title);
		}
		chapterAdapter.notifyDataSetChanged();
	}

	static void rebuildChapterList(DirectoryActivity activity)
	{
		activity.setupChapterList();
	}

	/**
	 * Reuses any existing ChapterDirectoryAdapter, so repeated calls through rebuildChapterList
	 * keep one adapter but attach a new item click listener each time.
	 */
	private void setupChapterList()
	{
		cacheKey = getDailyQuote();
		if (chapterAdapter == null)
		{
			chapterAdapter = new ChapterDirectoryAdapter(this, this);
		}
		chapterListView.setAdapter(chapterAdapter);
		chapterListView.setOnItemClickListener(new DirectoryItemClickListener(this));
		// An unsplit txt book (isGeneratedChapter 0) empties directoryList and starts the split
		// thread behind the loading layout. An already split txt book loads its titles from the
		// database. Other book types keep the titles from the Intent.
		if (isTxt){
			if(bookItem.isGeneratedChapter==0){
				loadingLayout.setVisibility(View.VISIBLE);
				directoryList = new ArrayList();
				loadThread = new Thread(new SmartSplitTask(this));
				loadThread.start();
			}else{
                loadDirectoryItems();
			}
		}
		if (chapterAdapter != null)
		{
			chapterAdapter.notifyDataSetChanged();
		}
		// Shows the empty text instead of the list whenever the adapter reports no rows.
		if (chapterAdapter.getCount() > 0)
		{
			emptyText.setVisibility(View.GONE);
			chapterListView.setVisibility(View.VISIBLE);
		}
		else
		{
			emptyText.setVisibility(View.VISIBLE);
			chapterListView.setVisibility(View.GONE);
		}
		
		// Scrolls so the current chapter sits about three rows below the top. chapterIndex 10
		// selects row 7, while chapterIndex 2 gives -1, which is clamped to row 0.
		int index = chapterIndex - 3;
		if(index < 0)
			index = 0;
		chapterListView.setSelection(index);
	}

	static String getSplittingText(DirectoryActivity activity)
	{
		return activity.getString(R.string.zhengzai_zhineng_duanzhang_shaohou);
	}

	private PagerAdapter pagerAdapter = new DirectoryPagerAdapter(this);

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/**
	 * Disables the tab of the page now shown and colours it btn_black, and enables the other tab
	 * with bst_top_text. The cursor indicator is then rebuilt for the new position.
	 */
	@Override
	public final void onPageSelected(int position)
	{
		if (position == 0)
		{
			dirTab.setEnabled(false);
			bookmarkTab.setEnabled(true);
			dirTab.setTextColor(getResources().getColor(R.color.btn_black));
			bookmarkTab.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
		else if (position == 1)
		{
			dirTab.setEnabled(true);
			bookmarkTab.setEnabled(false);
			bookmarkTab.setTextColor(getResources().getColor(R.color.btn_black));
			dirTab.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
		directoryPopup = new BuyTabIndicator(this, cursorImage, 2, position);
	}

}
