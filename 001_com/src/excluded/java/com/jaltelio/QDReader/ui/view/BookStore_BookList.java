/*
 * A RelativeLayout that inflates a book-list layout, wires a pull-to-refresh list to helper
 * listener objects, and fills the list from a JSON book list fetched from a URL. The helpers
 * receive this instance, so they share its package-visible fields, such as the book array, page
 * index and callbacks. The order of calls matters: setFooter stores the url that loadData
 * requests, loadData resets paging and starts the fetch, and refreshView later hands the loaded
 * data to a jsonCallback and to a lazily created adapter. loadMore advances the page and submits a
 * fetch task to the hosting activity.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BookListAdapter;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.comicdownload.ActivityHelper;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.update.UpdateManager;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStore_BookList extends RelativeLayout
{
	/**
	 * Passed to HttpRequest2.getJson as the loading indicator, except when the hosting activity
	 * reports that its own loading view is already visible.
	 */
	public LinearLayout loadingLayout;
	
	/** UI 组件 */
	LinearLayout rootLayout;
	LinearLayout footerLayout;
	TextView footerName;
	PullToRefreshListView listView;
	BookListAdapter bookListAdapter;
	
	public ActivityHelper activityHelper;
	
	/** 数据 */
	LayoutInflater inflater;
	
	SimpleDateFormat dateFormat;
	
	/**
	 * While this is non-null, loadData sends no request; the reference reaches the adapter only
	 * when refreshView first creates it.
	 */
	JSONArray bookArray;
	
	/**
	 * Handed to jsonCallback.onLoaded on every refreshView call.
	 */
	JSONObject extraData;
	
	/**
	 * Set only through setFooter. loadData calls url.indexOf, so setFooter must run before
	 * loadData or a NullPointerException follows.
	 */
	String url;
	
	/**
	 * Reset to 1 by loadData and incremented by loadMore, so the first loadMore after a load moves
	 * to page 2.
	 */
	int pageIndex;
	
	String footerText;
	
	UpdateManager updateManager;

	boolean noImageMode;
	
	public boolean isEmbedded;
	
	/**
	 * Read only when refreshView creates the adapter, so changing it after the first refresh does
	 * not affect this list.
	 */
	public boolean showHeaderAd = true;
	
	public boolean canRefresh = false;
	
	private SearchMarker marker;
	
	/**
	 * Key given to the AdView that refreshView adds as a header.
	 */
	String adKey;
	
	/**
	 * Static accessor through which code elsewhere in this package reads the private marker field.
	 */
	static SearchMarker getMarker(BookStore_BookList list)
	{
		return list.marker;
	}
	
	static public void reset()
	{
	}
	
	BaseActivity activity;
	
	String sourceId;
	String sourceName;
	
	/**
	 * sourceId reaches the adapter only when the adapter is created, so call this before the first
	 * refreshView.
	 */
	public void setSource(String id, String name)
	{
		this.sourceId = id;
		this.sourceName = name;
	}
	
	/** Handler */
	Handler handler = new BookListHandler(this);
	public JsonCallback jsonCallback;
	public RetryCallback retryCallback;
	
	/**
	 * All constructors cast the context to BaseActivity, so hosting this view in any other context
	 * throws ClassCastException.
	 */
	public BookStore_BookList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.activity = (BaseActivity) context;
		
		this.init();
	}
	
	public BookStore_BookList(Context context)
	{
		super(context);
		
		this.activity = (BaseActivity) context;
		
		this.init();
	}
	
	public BookStore_BookList(Context context, boolean isHeaderForHomePage)
	{
		super(context);
		
		this.activity = (BaseActivity) context;
		
		// Stored before init runs.
		this.isEmbedded = isHeaderForHomePage;
		
		this.init();
	}
	
	public void setRetryCallback(RetryCallback retry)
	{
		this.retryCallback = retry;
	}
	
	private void init()
	{
		
		this.firstLoad = true;
		
		this.activityHelper = new ActivityHelper(this.activity);
		
		this.inflater = LayoutInflater.from(this.activity);
		this.rootLayout = (LinearLayout) this.inflater.inflate(R.layout.bookstore_booklist, null);
		
		// The layout was inflated with no parent, so its root's own layout params are dropped and
		// fill-both params are supplied here.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		this.addView(this.rootLayout, layoutParams);
		
		this.listView = (PullToRefreshListView) this.rootLayout.findViewById(R.id.lstBooklist);
		
		this.loadingLayout = (LinearLayout) this.rootLayout.findViewById(R.id.bookstore_loading);
		
		// "HH" is the 0–23 hour field, so half past midnight formats as "00:30".
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		this.listView.setOnItemClickListener(new BookListItemClickListener(this));
		
		this.listView.setOnScrollListener(new BookListScrollListener(this));
		
		this.listView.setOnTouchListener(new BookListTouchListener(this));
		
		this.listView.setRefreshListener(new BookListRefreshListener(this));
		
	}
	
	/**
	 * Set true again by init; only finishFirstLoad clears it.
	 */
	boolean firstLoad = true;
	
	public void finishFirstLoad()
	{
		this.firstLoad = false;
	}
	
	public boolean isLoadingMore = false;
	
	public boolean showFooter = false;
	
	/**
	 * The url is stored whatever the text is, but the footer is built only for non-empty text.
	 * Each call with text inflates another footer, and its click listener is wired even when the
	 * footer is not attached.
	 */
	public void setFooter(String url, String text)
	{
		this.url = url;
		this.footerText = text;
		
		if (this.footerText != null && this.footerText.length() > 0)
		{
			RefreshClickListener refreshButtonListener = new RefreshClickListener(this);
			
			this.footerLayout = (LinearLayout) this.inflater.inflate(R.layout.bookstore_booklist_footer, null);
			
			this.footerLayout.setOnClickListener(refreshButtonListener);
			
			this.footerName = (TextView) this.footerLayout.findViewById(R.id.bookstore_booklist_footer_name);
			
			if (this.activity instanceof HotBookActivity)
			{
				// For a HotBookActivity the footer is skipped only when fromPage is "ShowBookMain"
				// or "LastPage". A null fromPage, or for example "Home", still gets the footer.
				if (((HotBookActivity) this.activity).fromPage == null || !(((HotBookActivity) this.activity).fromPage.equals("ShowBookMain") || ((HotBookActivity) this.activity).fromPage.equals("LastPage")))
					this.listView.addFooterView(this.footerLayout);
			}
			else
				this.listView.addFooterView(this.footerLayout);
		}
		
	}
	
	public void loadData()
	{
		if (this.updateManager == null)
			this.updateManager = new UpdateManager(this.activity);
		
		this.pageIndex = 1;
		
		// The setting is compared to "1" ignoring case, so the default "0", or any other value,
		// leaves images on.
		if (SettingsStore.getString("SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
			noImageMode = true;
		else
			noImageMode = false;
		
		if (bookArray == null)
		{
			// The loading-view argument is null for HotBookActivity, AllFinishedBookActivity,
			// FilterActivity or SubjectActivity when that activity's isLoadingVisible is true.
			// Every other case passes loadingLayout.
			HttpRequest2.getJson(url, new BookListResponseCallback(this), this.activity instanceof HotBookActivity ? (((HotBookActivity) this.activity).isLoadingVisible() ? null : this.loadingLayout) : (this.activity instanceof AllFinishedBookActivity ? (((AllFinishedBookActivity) this.activity).isLoadingVisible() ? null
					: this.loadingLayout) : (this.activity instanceof FilterActivity ? ((FilterActivity) this.activity).isLoadingVisible() ? null : this.loadingLayout : (this.activity instanceof SubjectActivity ? ((SubjectActivity) this.activity).isLoadingVisible() ? null : this.loadingLayout : this.loadingLayout))), true);
			int questionPos = this.url.indexOf("?");
			if (questionPos >= 0)
			{
				this.url.substring(this.url.lastIndexOf("/") + 1, this.url.indexOf("?"));
				this.url.substring(this.url.indexOf("?") + 1, this.url.length());
			}
			else
				this.url.substring(this.url.lastIndexOf("/") + 1, this.url.length());
		}
	}
	
	public void loadMore()
	{
		// The page is advanced before the task is queued on the activity.
		this.pageIndex++;
		
		this.activity.submitTask(new BookListFetchTask(this));
	}
	
	public void addHeader(View header)
	{
		this.listView.addHeaderView(header);
	}
	
	// 刷新View
	public void refreshView()
	{
		if (this.jsonCallback != null)
		{
			// The callback is notified before the header and adapter are set up.
			this.jsonCallback.onLoaded(this.extraData);
		}
		
		// The ad header is added only when the list has no headers yet. A header added earlier
		// through addHeader therefore suppresses the ad.
		if (this.listView.getHeaderViewsCount() == 0)
		{
			AdView adView = new AdView(this.activity, this.adKey);
			adView.load();
			this.listView.addHeaderView(adView);
		}
		
		// The adapter is built once. Later calls only notify it, so bookArray, sourceId and
		// showHeaderAd are taken from their values at the first refresh.
		if (this.bookListAdapter == null)
		{
			this.bookListAdapter = new BookListAdapter(this.activity,showHeaderAd);
			this.bookListAdapter.setSourceId(this.sourceId);
			this.bookListAdapter.setBookArray(this.bookArray);
			this.bookListAdapter.prepare();
			this.listView.setAdapter(this.bookListAdapter);
		}
		
		this.bookListAdapter.notifyDataSetChanged();
	}
	
	// 打开书籍详情
	public void openBook(int qdBookId)
	{
		final Intent i = new Intent();
		// The book id travels to ShowBookActivity under the "QDBookId" extra.
		i.putExtra("QDBookId", qdBookId);
		i.setClass(this.activity, ShowBookActivity.class);
		this.activity.startActivity(i);
	}
	
}
