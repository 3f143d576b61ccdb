/*
 * Shows one book's cover, name, author, category, word count and intro inside a scroll view, with
 * pull-to-refresh. createContentView builds the QDScrollView around the inflated layout once.
 * initView looks up the text and cover views by id after the superclass constructor returns.
 * bindBook stores the book and listeners, fills the views from the current BookInfo and sends a
 * single detail request, whose callback receives this view and the book id.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.BookDetailApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.widget.ScrollStateListener;

public class ShowBookForNotQdView extends QDRefreshRecyclerView {
	
	BookDetailListener detailListener;
	boolean requested = false;
	BookInfo bookInfo;
	
	private QDScrollView scrollView;
	private QDImageView coverView;
	private TextView bookNameText;
	private TextView authorText;
	private TextView categoryText;
	private TextView wordCountText;
	private TextView introText;
	
	private ScrollStateListener scrollListener;	
	private String coverUrl;

	public ShowBookForNotQdView(Context context) {
		super(context);
        initView();
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public ShowBookForNotQdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initView();
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	public ShowBookForNotQdView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView();
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	@Override
	protected View createContentView(Context context) {
		// The scroll view is built only on the first call; later calls return the same instance.
		if (scrollView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View contentView = inflater.inflate(
					R.layout.showbook_view_for_notqd, null);
			
			scrollView = new QDScrollView(context);
			scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			scrollView.setVerticalFadingEdgeEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.addView(contentView);
		}
		return scrollView;
	}

	private void initView() {
		coverView = (QDImageView) findViewById(R.id.qdivBookCover);
		bookNameText = (TextView) findViewById(R.id.tvBookName);
		authorText = (TextView) findViewById(R.id.tvAuthorName);
		categoryText = (TextView) findViewById(R.id.tvCategory);
		wordCountText = (TextView) findViewById(R.id.tvWordCount);
		introText = (TextView) findViewById(R.id.tvIntro);
		// Loading the default cover can run out of memory; the error is logged and setup
		// continues.
		try {
			coverView.setDefaultImage(R.drawable.default_bookcover_for_notqd,
								R.drawable.default_bookcover_for_notqd);
		} catch (OutOfMemoryError e) {
			QDLog.exception(e);
		}
	}
	
	/**
	 * 显示一本书信息
	 * @param bookInfo
	 */
	public void bindBook(BookInfo bookInfo,ScrollStateListener scrollListener, BookDetailListener listener) {
		this.bookInfo = bookInfo;
		this.scrollListener = scrollListener;
		this.detailListener = listener;
		// Listeners need scrollView to exist. The views are filled from the passed info at once,
		// and the detail request is sent last.
		bindListeners();
		refreshViews();
		requestDetail(false);
	}

	private void bindListeners() {
		scrollView.setOnScrollListener(scrollListener);
		setOnRefreshListener(new BookDetailRefreshListener(this));
	}
	
	/**
	 * requested makes this one-shot: any later call, whether from a refresh or a later bind, sends
	 * nothing. The refresh flag passed to the API is the inverse of clearAll.
	 */
	private void requestDetail(boolean clearAll) {
		if (!requested) {
			requested = true;
			long bookId = bookInfo.bookId;
			BookDetailApi.getBookDetail(this.mContext, 1, bookInfo.bookId,clearAll ? false : true, 0, 
					new BookDetailRequestCallback(this,bookId));
		}
	}
	
	final void refreshViews() {
		fillTexts();
		loadCover();
	}
	
	private void fillTexts() {
		// An empty name, author or category shows the default text, and an empty intro shows the
		// zan_wu string. A null bookInfo leaves every view untouched.
		if (bookInfo != null) {
			bookNameText.setText(StringUtil.isEmpty(bookInfo.bookName) ? getStringOrEmpty(R.string.text_default) : bookInfo.bookName);
			authorText.setText(StringUtil.isEmpty(bookInfo.authorName) ? getStringOrEmpty(R.string.text_default) : bookInfo.authorName);
			categoryText.setText(StringUtil.isEmpty(bookInfo.categoryName) ? getStringOrEmpty(R.string.text_default) : bookInfo.categoryName);
			wordCountText.setText(StringUtil.formatWordCount(bookInfo.wordCount));
			introText.setText(StringUtil.isEmpty(bookInfo.intro) ? getStringOrEmpty(R.string.zan_wu) : bookInfo.intro);
		}
	}
	private void loadCover() {
		// coverUrl is built from the book id only once. Later calls skip loading even if bookInfo
		// has changed.
		if (StringUtil.isEmpty(coverUrl) && bookInfo != null) {
			coverUrl = com.jaltelio.QDReader.component.api.Urls.getBookCoverUrlDefault(bookInfo.bookId);
			coverView.setImageUrl(coverUrl);
		}
	}
	/**
	 * Falls back to an empty string when mContext is null.
	 */
	private String getStringOrEmpty(int id){
		return this.mContext != null ? this.mContext.getString(id) : "";
	}
}
