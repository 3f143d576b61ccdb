/*
 * Lists the user's bookshelf so books can be added to the recommended book list named by the
 * recomBookListId extra, with a search button as a second way to pick a book. Shelf data reaches
 * the list through the IBookShelfView callbacks, which refill bookItems and then rebind or refresh
 * the BookShelfListAdapter. A book picked in QDSearchActivity comes back with result code 1 and is
 * passed on to QDRecomBookListEditOrAddBookActivity. A RESULT_OK from a started screen, or an Otto
 * event with code 503, closes this screen. finish reports RESULT_OK when a book was added here or
 * the BookShelfGroupActivity.isBookAdded flag is set.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.adapter.BookShelfListAdapter;
import com.jaltelio.QDReader.components.book.BookShelfManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.components.entity.BookShelfItem;
import com.jaltelio.QDReader.components.entity.RecomBookListEntry;
import com.jaltelio.QDReader.components.report.ActionTracker;
import com.jaltelio.QDReader.contract.IBookShelfPresenter;
import com.jaltelio.QDReader.contract.IBookShelfView;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.AppEventBus;
import com.jaltelio.QDReader.presenter.BookShelfPresenter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class QDRecomBookListAddBookActivity extends BaseActivity implements View.OnClickListener, IBookShelfView {
	private LinearLayout searchButton;
	private TextView backButton, titleView;
	public QDRefreshRecyclerView bookListView;
	public BookShelfListAdapter bookAdapter;
	private RecomBookListEntry bookListEntry;
	private long recomBookListId;
	private int listType = 0;
	private long itemId;
	private String itemName;
	private String itemAuthor;
	private String toastMessage;
	private String warnMessage;
	private int isSameCategory;
	/**
	 * Set when a started activity returns RESULT_OK, and read by finish to choose the result.
	 */
	private boolean hasAddedBook = false;

	private IBookShelfPresenter presenter;
	/**
	 * The same list instance is kept and refilled in place. It is also the list handed to the
	 * adapter.
	 */
	private ArrayList<BookShelfItem> bookItems = new ArrayList<BookShelfItem>();

	public QDRecomBookListAddBookActivity() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	@Override
	public void setPresenter(Object presenter) {
		// The value is cast to IBookShelfPresenter, so any other type throws ClassCastException.
		attachPresenter((IBookShelfPresenter) presenter);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recom_bookilist_add_book);
        // Registered here and unregistered in onDestroy, so the 503 handler only fires while the
        // activity exists.
        AppEventBus.getInstance().register(this);
        
        // Extras must be read before initViews, because refreshData and bindAdapter use
        // recomBookListId, listType and bookListEntry.
        readIntentExtras();
        initViews();
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgSearch) {
			openSearch();
			ActionTracker.track("", false);
		} else if (v.getId() == R.id.btnBack) {
			finish();
		}
	}
	
	private void openSearch() {
    	Intent i = new Intent(this, QDSearchActivity.class);
    	i.putExtra("ClickFrom", "QDRecomBookListAddBookActivity");
    	i.putExtra("RecomBookListId", recomBookListId);
    	// labelId falls back to 0 when no entry was passed.
    	i.putExtra("labelId", bookListEntry != null ? bookListEntry.getLabelId() : 0);
    	// Request code 1016 is shared with the edit screen opened from onActivityResult.
    	startActivityForResult(i, 1016);
    }
	
	private void readIntentExtras() {
        recomBookListId = getIntent().getLongExtra("recomBookListId", -1);
        listType = getIntent().getIntExtra("recomBookListType", 0);
        // getExtras() is dereferenced, so the launching intent must carry at least one extra. A
        // missing entry gives null, which later code treats as label 0.
        bookListEntry = (RecomBookListEntry) getIntent().getExtras().get("recomBookListEntry");
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Result code 1 (Activity.RESULT_FIRST_USER) with data means a book was picked in search.
    	// listType becomes 1 and the pick is forwarded unchanged to the edit screen.
    	if (requestCode == 1016 && resultCode == 1 && data != null) {
    		listType = 1;
    		itemId = data.getLongExtra("recomBookListItemId", -1);
    		itemName = data.getStringExtra("recomBookListItemName");
    		itemAuthor = data.getStringExtra("recomBookListItemAuthor");
    		toastMessage = data.getStringExtra("recomBookListToast");
    		warnMessage = data.getStringExtra("warnMessage");
    		isSameCategory = data.getIntExtra("isSameCategoryBook", -1);
    		openEditOrAddBook();
    		ActionTracker.track("", false);
    	} else if (resultCode == Activity.RESULT_OK){
    		hasAddedBook = true;
    		finish();
    	}
    }
	
	private void openEditOrAddBook() {
		Intent i = new Intent(this, QDRecomBookListEditOrAddBookActivity.class);
		i.putExtra("recomBookListItemId", itemId);
		i.putExtra("recomBookListItemName", itemName);
		i.putExtra("recomBookListItemAuthor", itemAuthor);
		i.putExtra("recomBookListToast", toastMessage);
		i.putExtra("recomBookListType", listType);
		i.putExtra("recomBookListId", recomBookListId);
		i.putExtra("isSameCategoryBook", isSameCategory);
		i.putExtra("warnMessage", warnMessage);
		startActivityForResult(i, 1016);
	}
	
	@Override
	public void finish() {
		// The static isBookAdded flag lets a book added through BookShelfGroupActivity also report
		// success.
		if (hasAddedBook || BookShelfGroupActivity.isBookAdded) {
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		
		super.finish();
	}
    
    private void initViews() {
    	// initiate views
    	searchButton = (LinearLayout)findViewById(R.id.imgSearch);
    	searchButton.setOnClickListener(this);
    	
    	View i = findViewById(R.id.top_include);
    	backButton = (TextView)i.findViewById(R.id.btnBack);
    	backButton.setOnClickListener(this);
    	titleView = (TextView)i.findViewById(R.id.title);
    	titleView.setText(getString(R.string.recombooklist_add_book_text));
        bookListView = (QDRefreshRecyclerView)findViewById(R.id.bookshelf_booklist);
        bookListView.setOnClickListener(null);
        bookListView.setOnQDScrollListener(new BookListScrollListener(this));
        
        // Pull to refresh is off, so data only loads through refreshData.
        bookListView.setRefreshEnable(false);
		// The presenter built here is not stored. The presenter field stays null until
		// setPresenter or attachPresenter receives one, and refreshData skips loadData while it is
		// null.
		new BookShelfPresenter(this);
        refreshData();
    }

    private void refreshData() {
    	if (bookAdapter != null)
    		bookAdapter.reset();

    	if (presenter != null) {
    		presenter.loadData(0, 0, true);
    	}
        // The adapter is bound right away, so an empty list shows the empty view until data
        // arrives.
        refreshAdapter();
    }
    
    @Override
	public void updateListUI(ArrayList<BookShelfItem> bookItems) {
    	QDLog.e("--------------------updateListUI---------------");
    	
    	bookListView.setRefreshing(true);
    	
    	// The list's contents are replaced rather than the list itself, so the adapter's reference
    	// stays valid.
    	if (this.bookItems.size() > 0)
    		this.bookItems.clear();
    	
    	this.bookItems.addAll(bookItems);

    	
    	// First-book info is recomputed from the new items before the adapter is rebound.
    	updateFirstBookInfo();
    	
    	refreshAdapter();
	}
    
    /**
     * Unlike updateListUI, this only refills bookItems and pushes them into an adapter that
     * already exists. It does not rebind or touch first-book info.
     */
    @Override
    public void notifyDataSetChanged(ArrayList<BookShelfItem> bookItems) {
    	QDLog.e("--------------------notifyDataSetChanged---------------");
    	
    	if (this.bookItems.size() > 0)
    		this.bookItems.clear();
    	
    	this.bookItems.addAll(bookItems);

    	if (bookAdapter != null) {
	    	bookAdapter.setData(this.bookItems);
	    	bookAdapter.notifyDataChanged();
    	}
    }
    
    public void attachPresenter(IBookShelfPresenter presenter) {
		// A null presenter is ignored, and any earlier presenter is kept.
		if (presenter != null) {
			this.presenter = presenter;
		}
	}

    private void refreshAdapter() {
		bindAdapter();
    }
    
    private void bindAdapter() {
    	// The adapter is created once, then reconfigured on every call with the current list id,
    	// label, type and items.
    	if (bookAdapter == null) {
    		bookAdapter = new BookShelfListAdapter(this, false, false, false);
    	}
    	
    	bookAdapter.setDisplayType(1);
    	bookAdapter.setRecomBookListId(recomBookListId);
    	bookAdapter.setLabelId(bookListEntry == null ? 0 : bookListEntry.getLabelId());
    	bookAdapter.setRecomBookListType(listType);
    	bookAdapter.setData(bookItems);

    	bookListView.setRowCount(1);
		bookListView.setAdapter(bookAdapter);
		
		// An empty list also shows the empty view with the bookshelf_empty text and icon.
		if (bookItems == null || bookItems.size() == 0) {
			bookListView.showEmptyView(getString(R.string.bookshelf_empty), R.drawable.v6_empty_content_no_book_icon, false);
			bookAdapter.notifyDataChanged();
		} else {
			bookAdapter.notifyDataChanged();
		}
	}
    
    /**
     * Clears BookShelfManager's first book, then sets it to the first type 0 item whose book
     * passes the guid test, stopping at that match. If no item passes, the first book stays null.
     */
    private void updateFirstBookInfo() {
		QDLog.e("book self start");
		BookShelfManager.getInstance().setFirstBook((BookItem) null);

		if (bookItems != null && bookItems.size() > 0) {
			for (int i = 0;i < bookItems.size(); i++ ) {
				BookShelfItem bookShelfItem = bookItems.get(i);
				if (bookShelfItem != null && bookShelfItem.getType() == 0) {
					BookItem qdBookItem = null;
					String bookItemGUID = bookShelfItem.getBookItem().guid;
					if (bookItemGUID != null && "".equals(bookItemGUID))
						qdBookItem = bookShelfItem.getBookItem();
					
					if (qdBookItem != null) {
						BookShelfManager.getInstance().setFirstBook(qdBookItem);
						QDLog.d("book shelf first qidian book info : name = " + qdBookItem.bookName);
						break;
					}
				}
			}
		}

		QDLog.e("book self end");
	}
    
    @Override
    public void onDestroy() {
    	// Releases the adapter, detaches and drops the presenter, and unregisters from the bus to
    	// mirror the registration in onCreate.
    	if (bookAdapter != null)
    		bookAdapter.onDestroy();
    	
    	if (presenter != null) {
			presenter.detachView();
    		presenter = null;
    	}
    	
		AppEventBus.getInstance().unregister(this);
		
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
    	if (bookAdapter != null)
    		bookAdapter.onPause();
    	
    	super.onPause();
    }
    
    /**
     * Otto calls this for every posted RecomBookListEvent while the activity is registered. Only
     * code 503 closes the screen, and finish then chooses the result.
     */
    @Subscribe
    public void handleAddBoookFromShelfGroupEvent(RecomBookListEvent event) {
    	if (event.getEventCode() == 503) {
			finish();
    	}
    }
}
