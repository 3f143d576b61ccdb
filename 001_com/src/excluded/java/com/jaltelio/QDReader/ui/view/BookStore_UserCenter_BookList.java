/*
 * Shows the user-center book list: the constructor inflates the shared bookstore_booklist layout,
 * finds the list and empty-state text, and attaches click, scroll and touch listeners built around
 * this view. A handler built around this view is created with the instance. refreshList is static
 * and takes the view as an argument; it adds an ad header and the adapter on the first call, then
 * switches between the list and the empty text based on bookArray. Other classes in the package
 * reach private state through the static accessors.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.update.UpdateChecker;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

/**
 * User-center book list with a plain ListView and an empty-state text. The context must be a
 * BaseActivity, or the cast in the constructor throws.
 */
public class BookStore_UserCenter_BookList extends RelativeLayout
{
	/** UI 组件 */
	LinearLayout rootLayout;
	ListView listView;
	TextView emptyView;
	UserCenterBookAdapter adapter;
	
	/** 数据 */
	LayoutInflater inflater;
	SimpleDateFormat dateFormat;
	BaseActivity activity;
	JSONArray bookArray;
	String adKey;

	private UpdateChecker updateChecker;
	boolean loaded;
	TextView emptyText;

	private UserCenterHelper helper;

	/** Handler */
	Handler handler = new BookListMessageHandler(this);

	/**
	 * Package-private static accessors expose the private updateChecker and helper fields to other
	 * classes in this package.
	 */
	static UpdateChecker getUpdateChecker(BookStore_UserCenter_BookList list)
	{
		return list.updateChecker;
	}
	
	static UserCenterHelper getHelper(BookStore_UserCenter_BookList list)
	{
		return list.helper;
	}

	public BookStore_UserCenter_BookList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.activity = (BaseActivity) context;
		
		this.updateChecker = new UpdateChecker(this.activity);
		
		this.inflater = LayoutInflater.from(this.activity);
		// The layout is inflated with no parent, so its root XML layout params are ignored and
		// fill-parent params are supplied on addView instead.
		this.rootLayout = (LinearLayout) this.inflater.inflate(R.layout.bookstore_booklist, null);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		this.addView(this.rootLayout, layoutParams);
		
		this.listView = (ListView) this.rootLayout.findViewById(R.id.lstBooklist);
		this.emptyView = (TextView) this.rootLayout.findViewById(R.id.txtEmpty);
		
		// Relies on child order in bookstore_booklist: the first child is shown and the second
		// hidden.
		this.rootLayout.getChildAt(0).setVisibility(View.VISIBLE);
		this.rootLayout.getChildAt(1).setVisibility(View.GONE);
		
		// "kk" is the 1–24 hour field, so half past midnight formats as "24:30", unlike the "HH"
		// pattern used in BookStore_BookList.
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
		
		this.listView.setOnItemClickListener(new BookListItemClickListener2(this));
		
		this.listView.setOnScrollListener(new UserCenterScrollListener(this));
		
		this.listView.setOnTouchListener(new UserCenterTouchListener(this));

	}


	
	// 刷新View
	static void refreshList(BookStore_UserCenter_BookList list)
	{
		// The ad is added only while the list has no header, so repeated refreshes do not stack
		// ads.
		if (list.listView.getHeaderViewsCount() == 0)
		{
			AdView adView = new AdView(list.activity, list.adKey);
			adView.load();
			list.listView.addHeaderView(adView);
		}
		
		// The adapter is created and attached once; later calls only notify it of changes.
		if (list.adapter == null)
		{
			list.adapter = new UserCenterBookAdapter(list);
			
			list.listView.setAdapter(list.adapter);
		}
		
		// A null or zero-length bookArray hides the list and shows the zanwushuji text; any
		// non-empty array reverses this.
		if (list.bookArray == null || list.bookArray.length() == 0)
		{
			list.listView.setVisibility(View.GONE);
			list.emptyView.setVisibility(View.VISIBLE);
			list.emptyView.setText(list.getString(R.string.zanwushuji));
		}
		else
		{
			list.listView.setVisibility(View.VISIBLE);
			list.emptyView.setVisibility(View.GONE);
		}
		
		list.adapter.notifyDataSetChanged();
		
	}
	
	// 打开书籍详情
	public void openBook(int qdBookId)
	{
		final Intent i = new Intent();
		i.putExtra("QDBookId", qdBookId);
		i.setClass(this.activity, ShowBookActivity.class);
		this.activity.startActivity(i);
	}
	
	/**
	 * Static access to the private getString; the string is resolved through the activity.
	 */
	static String getStringOf(BookStore_UserCenter_BookList list, int resId)
	{
		return list.getString(resId);
	}
	
	private String getString(int resId)
	{
		return this.activity.getString(resId);
	}
}
