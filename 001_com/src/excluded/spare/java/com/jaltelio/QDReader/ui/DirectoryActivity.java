/*
 * Shows one book's chapter directory or its bookmarks in a single ListView, set up from the
 * launching intent's extras (book ids, name, chapter titles, current chapter index, file path,
 * text flag). onCreate reads those extras, restores the saved sort order for online books
 * (qdBookId > 0), wires the buttons and builds the directory adapter. For a text book whose
 * chapters are not generated yet, it shows a loading dialog and starts DirectoryUpdateRunnable on
 * a thread; otherwise it loads chapter marks from the database. chapterList, chapterIndex and
 * sortDescending are shared state, and every reversal of the list also mirrors the index. The
 * static call* helpers let the listener and runnable classes reach private methods.
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.chapterdownload.callback.ChapterListener;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.model.BookStatistics;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.ChapterMark;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.util.CipherHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DirectoryActivity extends BaseActivity 
{	
	/**
	 * Displayed chapter order; chapterIndex is a position in this list as currently ordered, so
	 * the two are always reversed together.
	 */
	ArrayList chapterList;
	/**
	 * Above zero selects the online-book layout: header shown, tabs hidden, sort option enabled.
	 */
	int qdBookId;	
	int bookId;
	public int chapterIndex;
	public String filePath;
	public boolean isTxtBook;
	public String bookName;
	/**
	 * Read from the "IsDirectoryDesc" setting only for online books; otherwise it stays false.
	 */
	public boolean sortDescending;
	
	Book book;	
	public ListView directoryList;
	List directoryNames;
	public  TextView bookHeaderText;
	public  TextView chapterPositionText;	
	public  Button btnDirectoryTab;
	public  Button btnBookmarkTab;
	public  View backButton;
	
	public  TextView emptyView;
	DirectoryAdapter directoryAdapter;	
	/**
	 * 0 means the directory tab is active; any other value means the bookmark tab, as read by
	 * updateTabState.
	 */
	int tabIndex = 0;
	ImageView sortImage;

	private LoadingDialog loadingDialog;
	Thread dataThread;
	Thread loadThread;
	
	String sourceKey = null;	
	/**
	 * ChapterMark rows from the database; directoryNames holds their titles at the same positions.
	 */
	ArrayList directoryItems;
	
	/**
	 * Helper classes read the dialog through this accessor, because onCreate may replace or null
	 * the field.
	 */
	static LoadingDialog getLoadingDialog(DirectoryActivity activity) {
		return activity.loadingDialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(1);
		getWindow().setFlags(0x800, 0x800);
		Intent intent = getIntent();		
		loadingDialog = new LoadingDialog(this, (byte) 0);
		
		// -1 when the extra is absent.
		bookId = intent.getIntExtra("BookId", -1);
		bookName = intent.getStringExtra("bookName");
		
		// Arrays.asList gives a fixed-size list, so loadDirectoryNames replaces the list instead
		// of adding to it.
		if (intent.getStringArrayExtra("directory").length > 0)
			directoryNames = Arrays.asList(intent.getStringArrayExtra("directory"));
		else
		{
			directoryNames = new ArrayList<String>();
		}
		chapterIndex = intent.getIntExtra("chapterIndex", 0);
		qdBookId = intent.getIntExtra("QDBookId", 0);
		this.filePath = intent.getStringExtra("FilePath");
		this.isTxtBook = intent.getIntExtra("IsTxt", 0) == 1;
		
		sourceKey = getDailyQuote();
		
		if (qdBookId > 0)
		{
			// "1" (any case) turns on descending order; any other non-empty value turns it off; an
			// empty value keeps the default false.
			String sortSetting = SettingsStore.getString("IsDirectoryDesc", "");
			
			if (!sortSetting.equals(""))
			{
				sortDescending = sortSetting.equalsIgnoreCase("1") ? true : false;
			}
		}
		
		backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new CloseClickListener(this));
		
		btnDirectoryTab.setOnClickListener(new  DirectoryResetClickListener(this));
		btnBookmarkTab.setOnClickListener(new DirectoryModeClickListener(this));
		
		if (qdBookId > 0)
		{
			book = BookQuery.getBook(bookId);
			
			// Mirrors the index with the list, e.g. 10 chapters with index 2 becomes 10 - 2 - 1 =
			// 7.
			if (book != null && chapterList != null && sortDescending)
			{			
		    	Collections.reverse(chapterList);	    	
		    	chapterIndex = chapterList.size() - chapterIndex - 1;
		    }
			bookHeaderText.setVisibility(View.VISIBLE);
			btnBookmarkTab.setVisibility(View.GONE);
			btnDirectoryTab.setVisibility(View.GONE);
		}
		else
		{
			bookHeaderText.setVisibility(View.GONE);
			btnBookmarkTab.setVisibility(View.VISIBLE);
			btnDirectoryTab.setVisibility(View.VISIBLE);
		}
		
		emptyView = (TextView)findViewById(R.id.txtEmpty);
		
		directoryList = (ListView)findViewById(R.id.bookdirectorylist);
		sortImage.setOnClickListener(new  DirectoryRefreshClickListener(this));
		updateTabState();
		setupDirectoryList();
		if (isTxtBook) 
		{	
			// The book is read again here; isGeneratedChapter 0 means chapter splitting has not
			// been done.
			Book book = BookQuery.getBook(bookId);
			
			// Chapters of a text book are split in the background the first time
			if (book.isGeneratedChapter == 0) 
			{		
				// Any dialog still showing is dismissed first so only one is on screen.
				if(loadingDialog != null && loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
					loadingDialog = null;
				}
				loadingDialog = new LoadingDialog(this, (byte) 0);
		        if (loadingDialog != null) 
		        {
		            loadingDialog.showMessage(getString(R.string.zhengzai_zhineng_duanzhang_shaohou));
		        }
					dataThread = new Thread (new DirectoryUpdateRunnable(this, book));
								
					dataThread.start();
			} 
			else
			{
				loadDirectoryNames();
			}
		}
				
		// Shown one-based, e.g. index 0 of 12 chapters gives "(1/12)".
		if (qdBookId > 0 && chapterList != null)
				chapterPositionText.setText("(" + (chapterIndex  + 1) +  "/" 
						+ chapterList.size() + ")");
	}
	
	static void callReloadChapters(DirectoryActivity activity)
	{
		activity.reloadChapters();
	}
	
	/**
	 * Re-reads the book; when it exists, reverses the list and mirrors the index if descending,
	 * then refreshes the adapter.
	 */
	private void reloadChapters()
	{
		book = BookQuery.getBook(bookId);
		
		if (book != null) 
		{
			if (sortDescending && chapterList != null)
			{			
		    	Collections.reverse(chapterList);
		    	chapterIndex = chapterList.size() - chapterIndex - 1;
		    }
			
		   directoryAdapter.notifyDataSetChanged();
		}
	}
	
	static void callLoadDirectoryNames(DirectoryActivity activity)
	{
		activity.loadDirectoryNames();
	}
	
	private void loadDirectoryNames() 
	{
		// Titles are gathered in database order, so title i matches directoryItems entry i.
		directoryItems = BookQuery.getChapterMarks(bookId);
		directoryNames = new ArrayList<String>();
		
		for (int i = 0; i < directoryItems.size() ; i++ )
		{
			directoryNames.add(((ChapterMark)directoryItems.get(i)).title);
		}
		if (directoryNames != null && directoryNames.size() > 0) 
		{
			emptyView.setVisibility(View.GONE);
		} 
		else 
		{
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(getString(R.string.zanwu_mulu));
		}
		directoryAdapter.notifyDataSetChanged();
	}
	
	static void callUpdateTabState(DirectoryActivity activity)
	{
		activity.updateTabState();
	}
	
	/**
	 * Disables the button of the active tab. The sort icon is shown only on the directory tab of
	 * an online book.
	 */
	private void updateTabState() {
		if (tabIndex == 0) {
			btnDirectoryTab.setEnabled(false);
			btnBookmarkTab.setEnabled(true);
			if (qdBookId > 0) {
				sortImage.setVisibility(View.VISIBLE);
			}
			else
				{
				sortImage.setVisibility(View.GONE);
				}
		} else {
			btnDirectoryTab.setEnabled(true);
			btnBookmarkTab.setEnabled(false);
			sortImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the bookmarks into an array and swaps the shared ListView's adapter, click and
	 * context-menu listeners over to bookmark handling.
	 */
	public final void setupBookmarkList() {
		ArrayList bookmarks = BookQuery.getBookmarks(bookId);
		BookStatistics[] items = new BookStatistics[bookmarks.size()];
		for (int i = 0; i < bookmarks.size(); i++) {
			items[i] = (BookStatistics)bookmarks.get(i);
		}
		BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(this, this, items);
		directoryList.setAdapter(bookmarkAdapter);
		directoryList.setOnItemClickListener(new BookmarkItemClickListener(this));
		directoryList.setOnCreateContextMenuListener(new BookmarkContextMenuListener(this));
		
		if (items.length <= 0)  { //没有书签
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(getString(R.string.zanwu_shuqian));
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds a fresh adapter on each call, which is how a sort toggle redraws the list.
	 */
	public final void setupDirectoryList() {
		directoryAdapter = new  DirectoryAdapter(this, this);
		directoryList.setAdapter(directoryAdapter);
		
		directoryList.setOnItemClickListener(new DirectoryItemClickListener(this));
		
		directoryList.setOnCreateContextMenuListener(new DirectoryContextMenuListener(this));
		// Scrolls so the current chapter sits three rows below the top, e.g. index 10 selects row
		// 7.
		directoryList.setSelection(chapterIndex - 3);
		if (directoryNames != null && directoryNames.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(getString(R.string.zanwu_mulu));
		}
	}

    private void showConfirmDialog(String title, String message, 
    		DialogInterface.OnClickListener okListener) 
    {
    	// Skipped while finishing, so no dialog is attached to a closing activity; the cancel
    	// button only dismisses.
    	if (!isFinishing()) 
    	{
				new ConfirmDialog(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(getString(R.string.queren), okListener)
				.setNegativeButton(getString(R.string.quxiao), null)
				.show();
    	}
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem menuItem)
    {
    	// Group 3 deletes the chosen bookmark and group 4 deletes all bookmarks, each only after
    	// the user confirms.
    	if (menuItem.getGroupId() == 3) { //当前书签
    		showConfirmDialog(getString(R.string.shanchu_dangqian_shuqian), 
    			getString(R.string.zhende_shanchu_dangqianshuqian), 
    			new BookmarkDeleteClickListener(this, menuItem));
    	}
    	if (menuItem.getGroupId() == 4) 
    	{ //所有书签
    		showConfirmDialog(getString(R.string.shanchu_suoyou_shuqian), 
    			getString(R.string.zhende_shanchu_suoyoushuqian), 
    			new BookmarkDeleteListener(this, menuItem));
    	}
    	if (menuItem.getGroupId() == 5) {
			if (chapterList == null || chapterList.size() == 0)
				return super.onContextItemSelected(menuItem);
			// The item id is the displayed position; when descending it is mapped back, e.g. 10
			// chapters with id 0 gives 9, then checked against the list bounds.
			int chapterIndex = menuItem.getItemId();
			if (sortDescending) {
				chapterIndex = chapterList.size() - chapterIndex - 1;			
			}
			if (chapterIndex >= chapterList.size() || chapterIndex < 0)
				return super.onContextItemSelected(menuItem);
			
			int chapterId = ((ChapterItem)chapterList.get(chapterIndex)).chapterId;
			
    	    this.reloadChapters();
		}
    	
    	return super.onContextItemSelected(menuItem);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	// Only online books get items. The first call adds sort and update entries; later calls
    	// only retitle item 0 to the opposite order's label.
    	if (qdBookId > 0)
    	{
    		if (sortDescending)
    		{
    			if (menu.size() > 0)
    			{
    				menu.getItem(0).setTitle(getString(R.string.zhengxu));
    			}
    			else
    			{    		
		    		menu.add(0, 1, 0, getString(R.string.zhengxu));
		    		menu.add(0, 2, 0, getString(R.string.gengxinbenshu));
    			}    
		    }
		    else
		    {
			    	if (menu.size() > 0)
			    	{
			    		menu.getItem(0).setTitle(getString(R.string.daoxu));
			    	}
			    	else
			    	{
			    		menu.add(0, 1, 0, getString(R.string.daoxu));
			    		menu.add(0, 2, 0, getString(R.string.gengxinbenshu));
			    	}
		    }	    
    	}
    		
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId,  MenuItem item) 
    {
    	if (item.getGroupId() == 0) 
        {		
    		switch (item.getItemId())
    		{
    		case 1:
				// Flips the order, saves it as "1" or "0", reverses the list, mirrors the index
				// and rebuilds the adapter.
				sortDescending = !sortDescending;
				SettingsStore.putString("IsDirectoryDesc",
						sortDescending ? "1" : "0");				
				Collections.reverse(chapterList);	    	
		    	chapterIndex = chapterList.size() - chapterIndex -  1;
				setupDirectoryList();    
				break;
				
    		case 2:
                // Sends the launching intent back with IsDownloadAll "1" so the caller can act on
                // it, then closes.
                final Intent intent = getIntent();
                intent.putExtra("IsDownloadAll", "1");
                setResult(RESULT_OK, intent);
                finish();			
    			break;
    		}
        }
    	return super.onMenuItemSelected(featureId, item);
    }
    
    /**
     * Returns null when CipherHelper.decrypt throws, after printing the stack trace, so callers
     * must handle null.
     */
    public static byte[] decryptBytes(final byte[] source, String encoding) {
        byte[] bb = null;
        try {
            bb = CipherHelper.decrypt(source, encoding);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return bb;
    }
	
	/**
	 * Built while the activity is constructed and holds a reference to it.
	 */
	ChapterListener downloadListener = new DirectoryResultHandler(this);

	Handler uiHandler = new DirectoryHandler(this);	
	
	/**
	 * Creates a DirectoryCallback without keeping it, then runs DirectoryRefreshRunnable on a new
	 * thread kept in loadThread.
	 */
	static void startLoadThread(DirectoryActivity activity)
	{
		new DirectoryCallback(activity);
		
		activity.loadThread = new Thread(new DirectoryRefreshRunnable(activity));
		activity.loadThread.start();
	}
}
