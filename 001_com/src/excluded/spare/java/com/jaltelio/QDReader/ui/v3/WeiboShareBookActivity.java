/*
 * Lets the user pick one to five books from a pull-to-refresh list filled by BookQuery and returns
 * them to the caller. onCreate shows a loading overlay and submits ShareBookRunnable. loadBooks
 * runs the query, shows either the empty-shelf text or the list layout, and creates the adapter
 * the first time it is needed. The selection is kept in selectedBooks. confirmSelection joins the
 * chosen books' positive categoryId values and their formatted names with commas and returns them
 * in the BookId and BookName extras with result code 123.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.BookListAdapter2;
import com.jaltelio.QDReader.core.Logger;
import com.jaltelio.QDReader.db.BookQuery;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.data.BookDataWriter;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;

import java.util.ArrayList;

public class WeiboShareBookActivity extends BaseActivity
{
	PullToRefreshListView bookList;

	TextView backBtn;
	Button editOkButton;
	Button cancelButton;
	TextView selectedCountView;
	TextView emptyBookshelfView;
	RelativeLayout shareBookLayout;

	BookListAdapter2 adapter;
	LayoutInflater inflater;
	LinearLayout loadingLayout;

	public ArrayList selectedBooks;
	public ArrayList books;

	int pageNo = 0;

	private int scrollState = 0;

	String bookIds = null;
	String bookNames = null;

	// Accessors used by the listener, handler and task classes of this screen
	static int getScrollState(WeiboShareBookActivity activity)
	{
		return activity.scrollState;
	}

	static void setScrollState(WeiboShareBookActivity activity, int state)
	{
		activity.scrollState = state;
	}

	static void refreshAdapter(WeiboShareBookActivity activity)
	{
		activity.notifyAdapter();
	}

	static ArrayList loadBookList(WeiboShareBookActivity activity)
	{
		return activity.queryBooks();
	}

	private void notifyAdapter()
	{
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private ArrayList queryBooks()
	{
		new ArrayList();
		// The database query runs on the calling thread and returns the list for page pageNo.
		ArrayList books = BookQuery.queryBookList(BookDataWriter.buildBookList(app, -1, 0, "", pageNo), -1L);
		return books;
	}

	public final void loadBooks()
	{
		books = queryBooks();
		loadingLayout.setVisibility(View.GONE);
		// An empty result hides the list layout and shows the empty-shelf text instead.
		if (books.size() > 0)
		{
			emptyBookshelfView.setVisibility(View.GONE);
			shareBookLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			shareBookLayout.setVisibility(View.GONE);
			emptyBookshelfView.setVisibility(View.VISIBLE);
		}

		// The adapter is built and attached only once; later calls reuse it and just pass it the
		// new list.
		if (adapter == null)
		{
			adapter = new BookListAdapter2(this, bookList);
			bookList.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
		adapter.setBooks(books);
	}

	/**
	 * Empties the selection, redraws the list rows and resets the count label to 0.
	 */
	public final void clearSelection()
	{
		if (selectedBooks != null)
		{
			selectedBooks.clear();
		}
		notifyAdapter();
		updateSelectedCount(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weibo_booksview_layout);

		inflater = LayoutInflater.from(this);

		selectedBooks = new ArrayList();

		backBtn = (TextView) findViewById(R.id.back_btn);

		emptyBookshelfView = (TextView) findViewById(R.id.empty_bookshelf);
		bookList = (PullToRefreshListView) findViewById(R.id.book_list);

		selectedCountView = (TextView) findViewById(R.id.selected_book_count_txt);
		editOkButton = (Button) findViewById(R.id.main_edit_ok);
		cancelButton = (Button) findViewById(R.id.main_top_cancel);

		loadingLayout = (LinearLayout) findViewById(R.id.loading);

		loadingLayout.setVisibility(View.VISIBLE);

		shareBookLayout = (RelativeLayout) findViewById(R.id.share_book_layout);
		
		submitTask(new ShareBookRunnable(this));

		backBtn.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		editOkButton.setOnClickListener(clickListener);
		
		bookList.setOnScrollListener(new WeiboShareBookScrollListener(this));
	}
	
	/**
	 * Field initializers run at construction wherever they appear in the class, so handler and
	 * clickListener already exist when onCreate uses them.
	 */
	Handler handler = new ShareBookHandler(this);

	public final void confirmSelection()
	{
		// No selected books, or more than five, shows a message dialog and returns no result; the
		// result is only built while the activity is not finishing.
		if (selectedBooks.size() <= 0)
		{
			showMessageDialog(getResources().getString(R.string.qingxuanzeyaofenxiangdeshuji));
		}
		else if (selectedBooks.size() > 5)
		{
			showMessageDialog(getResources().getString(R.string.qingxuanzeyaofenxiangdeshujimax));
		}
		else if (!this.isFinishing())
		{
			StringBuffer tempBooksId = new StringBuffer();
			StringBuffer tempBooksName = new StringBuffer();

			for (int i = 0; i < selectedBooks.size(); i++)
			{
				Book book = (Book) selectedBooks.get(i);
				int qdBookId = book.categoryId;
				String bookName = "\u300a"+book.bookName+"\u300b(\u4f5c\u8005\uff1a"+book.author+")";
				Logger.log("qdbookid-->>"+qdBookId);
				// Books with a categoryId of 0 or less are skipped, and commas go only between
				// kept entries; for categoryIds 12, 0 and 34, bookIds becomes "12,34" and two
				// names are kept.
				if (qdBookId > 0)
				{
					if (tempBooksId.length() > 0)
					{
						tempBooksId.append(",");
						tempBooksName.append(",");
					}
					tempBooksId.append(qdBookId);
					tempBooksName.append(bookName);
				}
				
			}

			bookIds = tempBooksId.toString();
			bookNames = tempBooksName.toString();

			// If every selected book was skipped, bookIds is empty and a prompt is shown instead
			// of returning a result.
			if ((bookIds != null) && (bookIds.length() == 0))
			{
				showMessageDialog(getResourceText(R.string.xuanzhe_yaofenxiang_shuji));
			}
			else
			{
				// The launching intent is reused to carry the extras back with result code 123,
				// and finish delivers them.
				Intent intent = getIntent();
				intent.putExtra("BookId", String.valueOf(bookIds));
				intent.putExtra("BookName", bookNames);
				setResult(123,intent);
				finish();
			}
		}
	}

	private void showMessageDialog(String message)
	{
		// No dialog is shown once the activity is finishing.
		if (!isFinishing())
		{
			ConfirmDialog dialog = new ConfirmDialog(this);
			
			dialog.setTitle(getResourceText(R.string.tishi));
			
			dialog.setMessage(message);
			
			dialog.setPositiveButton(getResourceText(R.string.queren), null);
			
			dialog.show();
		}
	}

	public final void updateSelectedCount(int count)
	{
		// For count 3 the label is the yixuanzhe_kongge text, then 3, then the kongge_ben text.
		selectedCountView.setText(new StringBuilder(String.valueOf(getResourceText(R.string.yixuanzhe_kongge))).append(count).append(getResourceText(R.string.kongge_ben)).toString());
	}

	View.OnClickListener clickListener = new ShareBookClickListener(this);

	private String getResourceText(int key)
	{
		return getResources().getString(key);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the activity without setResult, so the caller gets no code-123 result; the
		// method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return false;
	}

}
