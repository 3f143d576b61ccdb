/*
 * Hosts a FilterBar inside the filter container and sets it up from optional intent extras for
 * category id, name, IsYuncheng and isPop. The back button shows the "name" extra, or a default
 * label when that extra is absent. When a last-read book exists, the continue-reading strip is
 * shown. After filterView.loadData starts, a FilterRunnable carrying the GoToFilter extra runs 500
 * ms later on the UI thread. The header buttons and the two-item action menu are handled by
 * separate listener classes that receive this activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.ContinueReadView;
import com.jaltelio.QDReader.ui.view.FilterBar;
import com.jaltelio.QDReader.ui.widget.ActionDialog;
import com.jaltelio.QDReader.core.util.Logger;

public class FilterActivity extends BaseActivity
{
	ImageView menuButton;
	Handler handler;
	public RelativeLayout titleLayout;
	View backButton;
	TextView titleText;
	public ImageView filterButton;

	PopupWindow popupWindow;
	LinearLayout filterContainer;
	public FilterBar filterView;

	/**
	 * Category fields are set only when the matching extra exists; otherwise they keep their
	 * defaults, 0 for the ints and null for the name.
	 */
	public int categoryId;
	public String categoryName = null;
	public int isYuncheng;
	public LinearLayout loadingLayout;
	ContinueReadView continueReadView;
	/**
	 * Stays 0 unless the intent carries "isPop".
	 */
	int isPop = 0;

	public FilterActivity()
	{
		// The Handler is created on the thread that constructs the activity, which is the main
		// thread, so posted runnables can touch views.
		handler = new Handler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.filter_layout);
		this.filterContainer = ((LinearLayout) findViewById(R.id.filter_container));

        backButton = findViewById(R.id.btnBack);
		this.filterButton = ((ImageView) findViewById(R.id.bookstore_filter_btn));
		this.menuButton = ((ImageView) findViewById(R.id.bookstore_menu_btn));
		this.titleText = ((TextView) findViewById(R.id.filter_top_title));
		this.titleLayout = ((RelativeLayout) findViewById(R.id.title));
		this.continueReadView = ((ContinueReadView) findViewById(R.id.continue_read_view));
		this.loadingLayout = ((LinearLayout) findViewById(R.id.bookstore_loading));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Intent intent = getIntent();
		if(intent.hasExtra("IsYuncheng"))
		{
			isYuncheng = intent.getIntExtra("IsYuncheng", -1);
		}
		if(intent.hasExtra("channelId"))
		{
			categoryId = intent.getIntExtra("channelId", -1);
		}
		if(intent.hasExtra("channelName"))
		{
			categoryName = intent.getStringExtra("channelName");
		}
		if(intent.hasExtra("isPop"))
		{
			isPop = intent.getIntExtra("isPop", 0);
		}
		Logger.log("IsYuncheng-->>"+isYuncheng);
		Logger.log("categoryId-->>"+categoryId);
		Logger.log("categoryName-->>"+categoryName);
		// -1 when the extra is absent; the value is passed on unchanged to FilterRunnable.
		int goToFilter = getIntent().getIntExtra("GoToFilter", -1);
		String name = getIntent().getStringExtra("name");

		this.titleText.setText(name);
		// The top title is hidden; the name is shown on the back button instead, with the fanhui
		// string when no name was passed.
		this.titleText.setVisibility(View.GONE);
		if(name != null)
		{
			((TextView) backButton).setText(name);
		}else
		{
			((TextView) backButton).setText(getString(R.string.fanhui));
		}
		// filterView is null on a fresh activity, so a new bar is built here and then added to the
		// container with full width and wrapped height.
		if(this.filterView == null)
		{
			this.filterView = new FilterBar(this);
		}
		 this.filterContainer.addView(this.filterView,
				 containerParams);
		if(getLastReadBook() != null)
		{
			continueReadView.setVisibility(View.VISIBLE);
			continueReadView.refresh();
		}
		// The posted runnable runs after onCreate returns, so it always follows the loadData call
		// below even though it is posted first.
		handler.postDelayed(new FilterRunnable(this,goToFilter), 500L);
		this.filterView.loadData();
		
		trackCmfu("", "", "", "FilterActivity", "", app.trackingSource);
        this.filterButton.setOnClickListener(new FilterResetListener(this));
        this.backButton.setOnClickListener(new FilterCloseListener(this));
        this.menuButton.setOnClickListener(new FilterConfirmListener(this));
	}
	/**
	 * The order of addItem calls fixes the item positions that FilterMenuListener receives: the
	 * history item first, then the reset item.
	 */
	public final void showMenu()
	{
		ActionDialog dialog = new ActionDialog(this);
		dialog.addItem(getString(R.string.liulanjilu));
		dialog.addItem(getString(R.string.chong_zhi));
		dialog.setOnItemClickListener(new FilterMenuListener(this));
		dialog.show(this.menuButton);
	}
	
	/**
	 * Does nothing while popupWindow is null.
	 */
	public final void dismissPopup()
	{
		if (this.popupWindow != null)
			this.popupWindow.dismiss();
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
