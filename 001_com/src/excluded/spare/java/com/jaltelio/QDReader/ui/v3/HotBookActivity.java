/*
 * Shows a single book list loaded from the URL in the intent, inside a container layout. The
 * header has two forms: with a "description" extra it shows title and description and a fixed top
 * title; without one, the top title is the passed Title. A new BookStore_BookList is placed in the
 * container, given the URL, paging name and source, and starts loading, with HotBookDataCallback
 * as its load listener. The loading layout is made visible before the load, and isLoadingVisible
 * reports on it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader.ui.view.ContinueReadView;

import org.json.JSONArray;

public class HotBookActivity extends BaseActivity
{
	public String description;
	public String title;
	public String fromPage;
	TextView nameText;
	TextView descriptionText;
	TextView titleText;
	public String url = null;
	String source;
    /**
     * Both arrays start empty rather than null.
     */
    JSONArray bookArray = new JSONArray();
    JSONArray cacheArray = new JSONArray();
    LinearLayout container;
    BookStore_BookList bookList;
    int pageSourceId = 0;
    ContinueReadView continueReadView;
	LinearLayout loadingLayout;
	/**
	 * Tapping the top title is handled by HotBookCloseListener.
	 */
	private View.OnClickListener titleClickListener = new HotBookCloseListener(this);

    public HotBookActivity()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.hot_book_activity);
        this.titleText = ((TextView)findViewById(R.id.title));
        this.nameText = ((TextView)findViewById(R.id.name));
        this.descriptionText = ((TextView)findViewById(R.id.description));
        this.container = ((LinearLayout)findViewById(R.id.Container));
        this.continueReadView = ((ContinueReadView)findViewById(R.id.continue_read_view));
        this.loadingLayout = ((LinearLayout)findViewById(R.id.bookstore_loading));
        Intent intent = getIntent();
        // Each extra is optional; url, source and fromPage stay null and pageSourceId stays 0 when
        // absent.
        if (intent.hasExtra("URL"))
            this.url = intent.getStringExtra("URL");
        if (intent.hasExtra("Source"))
            this.source = intent.getStringExtra("Source");
        if (intent.hasExtra("From"))
            this.fromPage = intent.getStringExtra("From");
        if (intent.hasExtra("PageSourceId"))
        {
            pageSourceId = intent.getIntExtra("PageSourceId", 0);
        }
        // A description switches the header to title-plus-description mode and replaces the top
        // title with the zhuan_ti string.
        if (intent.hasExtra("description"))
        {
            this.description = intent.getStringExtra("description");
            if (intent.hasExtra("Title"))
                this.title = intent.getStringExtra("Title");
            this.nameText.setVisibility(View.VISIBLE);
            this.descriptionText.setVisibility(View.VISIBLE);
            this.nameText.setText(this.title);
            this.descriptionText.setText(this.description);
            this.titleText.setText(getResources().getString(R.string.zhuan_ti));
        }
        else
        {
            if (intent.hasExtra("Title"))
                this.title = intent.getStringExtra("Title");
            this.nameText.setVisibility(View.GONE);
            this.descriptionText.setVisibility(View.GONE);
            this.titleText.setText(this.title);
        }
        // Loading is shown before the list starts its request.
        this.loadingLayout.setVisibility(View.VISIBLE);
        // The container is cleared first so it holds only the list created next.
        this.container.removeAllViews();
        if (bookList != null)
            bookList = null;
        bookList = new BookStore_BookList(this);
        // The listener is attached before loadData so that the first load already reports to it.
        bookList.loadListener = new HotBookDataCallback(this);
        this.container.addView(bookList);
        // For this exact title the list is given null instead of the "PageIndex" name that every
        // other title uses.
        if ("TA的作品".equals(this.title))
            bookList.setUrl(this.url, null);
        else
            bookList.setUrl(this.url, "PageIndex");
        // The same source string is passed as both arguments.
        bookList.setSource(this.source, this.source);
        BookStore_BookList list = bookList;
        int i = this.pageSourceId;
        // The static prepare call comes before loadData.
        BookStore_BookList.prepare();
        bookList.loadData();
        if (getLastReadBook() != null)
        {
            this.continueReadView.setVisibility(View.VISIBLE);
            this.continueReadView.refresh();
        }
        this.titleText.setOnClickListener(this.titleClickListener);
    }

	/**
	 * True only when the loading layout exists and is VISIBLE; INVISIBLE and GONE both give false.
	 */
	public final boolean isLoadingVisible()
	{
		if ((this.loadingLayout != null)
				&& (this.loadingLayout.getVisibility() == View.VISIBLE))
			return true;
		return false;
	}
}
