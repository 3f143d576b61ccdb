/*
 * Abstract base activity for book screens: onCreate reads the book id, name and author from the
 * launching intent, then builds the handler, inflater, loading dialog and page helper that
 * subclasses use. showToast depends on that handler, posting a task that closes the toast after
 * 2000 ms, so it must not run before onCreate. The empty public hooks for network errors, load
 * completion, parsed data and refresh do nothing unless overridden. finish swaps in a downward
 * exit animation.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ConfigStore;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.data.BookDataHelper;
import com.jaltelio.QDReader.helper.PageHelper;
import com.jaltelio.QDReader.share.ShareHelper;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.dialog.ToastDialog;
import com.jaltelio.QDReader.ui.widget.ChargeAlertPopup;

import org.json.JSONObject;

public abstract class InteractionBaseActivity extends BaseActivity {
	
	public BookDataHelper bookDataHelper;
	
	private ToastDialog toastDialog;

	public Handler handler;
	/** 上下文 */
	private Context context;
	/**
	 * 加载对话框
	 */
	public LoadingDialog progressDialog;
	/**
	 * 填充layout的Inflater
	 */
	public LayoutInflater layoutInflater;

	
	public String bookName = "";//书名
	public String bookAuthor = "";//作者
	public int count = 0;
	public int bookId;
	public int position = 0;
	
	public int stepSize = 1;
	
	public LinearLayout rootLayout;
	public ChargeAlertPopup widgetView;
	/** 回调接口 */
	private PageCallback pageCallback = null;

	public BookDataHelper bookDataSource;
	
	public PageHelper pageHelper;//页面助手

	/**
	 * Static and package-private, so classes in this package can read the private context of a
	 * given activity.
	 */
	static Context getContext(InteractionBaseActivity activity) {
		return activity.context;
	}

	static PageCallback getPageCallback(InteractionBaseActivity activity) {
		return activity.pageCallback;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;		
		Intent intent = this.getIntent();
		if (intent != null) {
			try {								
				// A missing extra leaves bookId at 0.
				bookId = intent.getIntExtra("bookId", 0);
				// getStringExtra returns null when the key is absent, replacing the empty-string
				// defaults.
				bookName = intent.getStringExtra("bookName");
				bookAuthor = intent.getStringExtra("bookAuthor");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		handler = new InteractionHandler(this);
		layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, R.style.dialog);
		}
		if(pageHelper == null)
			pageHelper = new PageHelper(this);
	}
	
	/**
	 * 显示提示，2秒后关闭
	 */
	public final void showToast(String message) {
		if (toastDialog != null) {
			toastDialog = null;
		}
		toastDialog = new ToastDialog(context);
		toastDialog.show(message, "");
		// The dismissal runs on the handler created in onCreate, about 2 seconds after showing.
		handler.postDelayed(new DismissToastTask(this),2000);
	}
	/**
	 * 取消Dialog显示
	 */
	public final void dismissToast() {
		if (toastDialog != null) {
			toastDialog.dismiss();
		}
	}

	public void onNetworkError() {
		
	}

	public void onLoadFinished() {
		
	}

	public void onDataParsed(JSONObject paramJSONObject) {
		
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the closing activity uses these animations instead of the
		// default transition.
		this.overridePendingTransition(R.anim.activity_down_gone, R.anim.activity_down_visible);
	}

	public void onRefresh() {
		
	}

	public final void setCallback(PageCallback callback) {
		pageCallback = callback;
	}
	
	public final void openBookPage() {
	    this.openActivity(ConfigStore.Pages.bookPage, false, true);
	}
	
	public final void shareBook(int style, int chapterId, int sourceId, String sharedMessage) {
		String styleString = String.valueOf(style);
		String bookStringId = String.valueOf(this.bookId);
		// A negative chapterId falls back to sourceId, so chapterId -1 with sourceId 7 shares
		// chapter "7".
		String chapterStringId = chapterId >= 0 ? String.valueOf(chapterId) : String.valueOf(sourceId);
		new ShareHelper();
		ShareHelper.share(this, "", styleString, chapterStringId, bookStringId, "", "", sharedMessage, sourceId);
	}
}
