/*
 * Hosts three swipeable pages for one book in a DragableSpace: a last-page view, a forum view and
 * a recommendation view, with three header labels and a cursor indicator above them. onCreate and
 * onNewIntent both read the "QDBookId" and "BookId" extras and look the book up by "BookId". If no
 * book is found, they toast and finish; otherwise initContent builds the pages. getString2 records
 * the current page index and recolours the labels, and onConfigurationChanged rebuilds the cursor
 * indicator at that index. initContent also reads stored counters and the first-open time, and
 * from them may construct a like/dislike prompt.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.BookQuery;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.dialog.BookLastPageActivity;
import com.jaltelio.QDReader.ui.view.DragableSpace;

public class ShowBookLastPageActivity extends BaseActivity {

	/**
	 * Set from the "BookId" extra; a null result makes the activity finish before any page is
	 * built.
	 */
	public com.jaltelio.QDReader.model.Book book;
	TextView backButton;
	TextView lastPageButton;
	TextView forumButton;
	TextView recommendButton;
	DragableSpace dragableSpace;
	com.jaltelio.QDReader.ui.view.LastPageView bookManager;
	com.jaltelio.QDReader.ui.view.LastPageRecommendView recommendView;
	com.jaltelio.QDReader.ui.view.BookForumView pageHelper;
	private ImageView cursorImage;
	private com.jaltelio.QDReader.ui.widget.BuyTabIndicator cursorWidget;
	/**
	 * Written only by getString2 and read on configuration change, so the rebuilt cursor indicator
	 * stays on the page the user is viewing.
	 */
	private int currentPageIndex;
	public int bookId;
	/**
	 * Both ids stay 0 until an intent is read; a missing extra gives -1 instead.
	 */
	public int bookIdValue =0;
	public int qdBookId =0;
	View.OnClickListener clickListener = new ShowBookLastPageClickListener(this);

	/**
	 * Package-level static accessors that let other classes in this package reach the private
	 * cursor fields.
	 */
	static ImageView getCursorImage(ShowBookLastPageActivity activity) {
		return activity.cursorImage;
	}

	static void setCursorWidget(ShowBookLastPageActivity activity,
			com.jaltelio.QDReader.ui.widget.BuyTabIndicator indicator) {
		activity.cursorWidget = indicator;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused activity rebuilds its pages for the new book; removeAllViews must come first,
		// or initContent would append three more pages after the old ones.
		if (intent!=null) {
			qdBookId = intent.getIntExtra("QDBookId", -1);
			bookIdValue = intent.getIntExtra("BookId", -1);
			book = BookQuery.queryBook(bookIdValue);
			if(book ==null){
				String msg = getResources().getString(R.string.shuji_bucunzai);
				toaster.show(ShowBookLastPageActivity.this, msg, 0);
				finish();
				return;
			}
			dragableSpace.removeAllViews();
			initContent();
		
		}
		
	}
	/**
	 * Pages are added in the order 0, 1, 2, which are the indices getString2 uses for the header
	 * labels; the label views must already be bound, which onCreate does before calling this.
	 */
	private void initContent(){
		cursorImage = (ImageView) this.findViewById(R.id.imgCursor);
		cursorWidget = new com.jaltelio.QDReader.ui.widget.BuyTabIndicator(this,
				cursorImage, 3, 0);
		bookManager  = new com.jaltelio.QDReader.ui.view.LastPageView(this,qdBookId);
		bookManager.loadBook(qdBookId);
		dragableSpace.addView(bookManager);
		
		// 第二页是论坛发贴的界面
		pageHelper = new com.jaltelio.QDReader.ui.view.BookForumView(this,qdBookId);
		dragableSpace.addView(pageHelper);
		
		//书友推荐（第三页）
		recommendView = new com.jaltelio.QDReader.ui.view.LastPageRecommendView(this, qdBookId);
		dragableSpace.addView(recommendView);
		getString2(0);
			
		/**
		 * 是否添加过安装包信息
		 */
		SettingsStore.getString("IsAddPackageInfo","0");
		
		// Settings are stored as strings and parsed with Integer.parseInt, so a non-numeric stored
		// value would throw NumberFormatException here.
		String like = SettingsStore.getString("like","0");
		String unlike = SettingsStore.getString("unlike","0");
		String nextSay = SettingsStore.getString("nextsay","1");
		String noShow = SettingsStore.getString("noshow","0");
		
		
		int like_count = Integer.parseInt(like);
		int unlike_count = Integer.parseInt(unlike);
		int nextSay_count = Integer.parseInt(nextSay);
		int noShow_count = Integer.parseInt(noShow);
		
		long soreTime = System.currentTimeMillis();
		long oldSoreTime = Long.parseLong(SettingsStore.getString("openAppTime","0"));
		// 距首次打开应用的天数
		int day = (int) ((soreTime-oldSoreTime)/1000/60/60/24);
		
		System.out.println("首次打开应用的时间："+oldSoreTime);
		System.out.println("当前打开应用的时间："+soreTime);
		System.out.println("时间差："+day);
		if (day==5) {
			//弹出是否喜欢窗口
			 new BookLastPageActivity(ShowBookLastPageActivity.this);
		}
		// With the defaults (noshow 0, like 0, unlike 0, nextsay 1) this branch constructs the
		// prompt; a nextsay of 0 or 4 and above skips it.
		if (noShow_count<=0)	{
			if (like_count==0&&unlike_count==0) {
				if (nextSay_count>0&&nextSay_count<4) {
					//弹出是否喜欢窗口
					 new BookLastPageActivity(ShowBookLastPageActivity.this);
				}
							
			}
		}
	 	
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制非全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.show_book_lastpage_main);
		qdBookId = getIntent().getIntExtra("QDBookId", -1);
		bookIdValue = getIntent().getIntExtra("BookId", -1);
		book = BookQuery.queryBook(bookIdValue);
		// The lookup happens before any view is bound, so on this early return dragableSpace and
		// the buttons stay null.
		if(book ==null){
			String msg = getResources().getString(R.string.shuji_bucunzai);
			toaster.show(ShowBookLastPageActivity.this, msg, 0);
			finish();
			return;
		}
		dragableSpace = (DragableSpace) this.findViewById(R.id.dragableSpace);
		backButton = (TextView) findViewById(R.id.bookstore_back);
		lastPageButton = (TextView) findViewById(R.id.showbook_lastpage);
		forumButton = (TextView) this.findViewById(R.id.showbook_forum);
		recommendButton = (TextView) this.findViewById(R.id.showbook_recommend);
		backButton.setOnClickListener(clickListener);
		lastPageButton.setOnClickListener(clickListener);
		forumButton.setOnClickListener(clickListener);
		recommendButton.setOnClickListener(clickListener);
		
		initContent();
		
		// The listener is attached only after initContent has filled the pages.
		dragableSpace.setOnPageChangeListener(new ShowBookLastPagePageChangeListener(this));
		
		trackCmfu("", "", "", "LastPage", String.valueOf(qdBookId), LoadCallback.sourceKey);
	
	}
    @SuppressWarnings("deprecation")
	public final void getString2(int pageIndex) {
			currentPageIndex = pageIndex;
			if(pageIndex ==0){
				lastPageButton.setTextColor(getResources().getColor(R.color.btn_black));
				forumButton.setTextColor(getResources().getColor(R.color.bst_top_text));
				recommendButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			}else if(pageIndex ==1){
				forumButton.setTextColor(getResources().getColor(R.color.btn_black));
				lastPageButton.setTextColor(getResources().getColor(R.color.bst_top_text));
				recommendButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			}else if(pageIndex ==2){
				recommendButton.setTextColor(getResources().getColor(R.color.btn_black));
				forumButton.setTextColor(getResources().getColor(R.color.bst_top_text));
				lastPageButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			}

	}
	
	@Override
	public void finish() {
		super.finish();
		// pageHelper is null when the activity finished before initContent ran, hence the check.
		if (pageHelper != null) {
			pageHelper.hideInputIfShown();
		}
	}
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The indicator is built for 3 tabs and placed at the saved currentPageIndex.
		cursorWidget = new com.jaltelio.QDReader.ui.widget.BuyTabIndicator(this,
				cursorImage, 3, currentPageIndex);
	 }

}
