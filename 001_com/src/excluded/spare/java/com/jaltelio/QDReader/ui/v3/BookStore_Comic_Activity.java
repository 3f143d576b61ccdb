/*
 * Comic section of the bookstore. It hides every title-bar control except the back text, which
 * shows the manhua label. Three text tabs (commend, classify, complete) sit over a DragableSpace
 * that holds a ComicRecommendView. ComicTabClickListener handles taps on the tabs and on the back
 * text; ComicPageChangeListener handles page swipes. selectTab enables, disables and colours the
 * tabs, stores currentTab and recreates the BuyTabIndicator for that position.
 * onConfigurationChanged rebuilds the indicator from currentTab.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.v3.view.BookStoreTitleView;
import com.jaltelio.QDReader.ui.view.ComicRecommendView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.widget.BuyTabIndicator;
import com.jaltelio.QDReader.core.util.Logger;

public class BookStore_Comic_Activity extends BookStoreActivity {
	BookStoreTitleView titleView2;
	LinearLayout topLayout;
	ImageView menuButton;
	TextView backText;
	ImageView searchButton;
	ImageView bookFilterButton;
	DragableSpace dragableSpace;
	public TextView commendText;
	public TextView classifyText;
	public TextView completeText;
	BuyTabIndicator cursorController;
	ImageView cursorImage;
	BookStore_Comic_Activity self;
	ComicRecommendView comicRecommendView;
	/**
	 * Remembered so onConfigurationChanged can rebuild the indicator at the same tab.
	 */
	private int currentTab;
	/**
	 * Read once in onCreate to pick the starting tab and page.
	 */
	int initialTab = 0;
	ImageView genderImage;
	View.OnClickListener tabClickListener2 = new ComicTabClickListener(this);

	/**
	 * Returns false, so the touch is only logged and not consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.log("bookstore_ontouch");
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_comic_title_layout);
		this.titleView2 = (BookStoreTitleView) findViewById(R.id.bookstore_title);
		this.menuButton = (ImageView) this.titleView2
				.findViewById(R.id.bookstore_filter_btn);
		this.searchButton = (ImageView) this.titleView2
				.findViewById(R.id.bookstore_menu_btn);
		this.bookFilterButton = (ImageView) this.titleView2
				.findViewById(R.id.bookstore_search_btn);
		// 8 is View.GONE. The back text made visible below uses 0, which is View.VISIBLE.
		this.searchButton.setVisibility(8);
		this.menuButton.setVisibility(8);
		this.bookFilterButton.setVisibility(View.GONE);
		this.backText = (TextView) this.titleView2
				.findViewById(R.id.bookstore_back);
		this.topLayout = (LinearLayout) findViewById(R.id.dragable_top);
		this.topLayout.setVisibility(8);
		this.backText.setVisibility(0);
		this.backText.setText(getResources().getString(R.string.manhua));
		this.genderImage = (ImageView) this.titleView2
				.findViewById(R.id.boy_or_girl);
		this.genderImage.setVisibility(View.GONE);
		this.dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
		this.commendText = (TextView) findViewById(R.id.comic_commend);
		this.classifyText = (TextView) findViewById(R.id.comic_classify);
		this.completeText = (TextView) findViewById(R.id.comic_complete);
		// The cursor image is hidden before the indicator that receives it is built.
		this.cursorImage = (ImageView) findViewById(R.id.cursor);
		this.cursorImage.setVisibility(View.GONE);
		this.cursorController = new BuyTabIndicator(this, this.cursorImage, 1,
				0);
		this.self = this;
		// Only the recommend view is added to the DragableSpace here.
		this.comicRecommendView = new ComicRecommendView(this.self);
		this.dragableSpace.addView(this.comicRecommendView);
		this.dragableSpace.unblock();
		selectTab(this.initialTab);
		// Only tab 0 triggers loadData; tabs 1 and 2 just move the page.
		if (this.initialTab == 0) {
			this.dragableSpace.setCurrentItem(0);
			this.comicRecommendView.loadData();
		} else if (this.initialTab == 1) {
			this.dragableSpace.setCurrentItem(1);
		} else if (this.initialTab == 2) {
			this.dragableSpace.setCurrentItem(2);
		}
		// The back text shares the tab listener, so that listener must also handle the back text's
		// id.
		this.backText.setOnClickListener(this.tabClickListener2);
		this.classifyText.setOnClickListener(this.tabClickListener2);
		this.completeText.setOnClickListener(this.tabClickListener2);
		this.commendText.setOnClickListener(this.tabClickListener2);
		this.dragableSpace
				.setOnPageChangeListener(new ComicPageChangeListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KEYCODE_BACK. The activity finishes, and the event is still passed to super, whose
		// result is returned.
		if (keyCode == 4) {
			this.self.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void selectTab(int tabId) {
		int unselectedColor = getResources().getColor(
				R.color.v3_book_review_dragable_header_unselected);
		int selectedColor = getResources().getColor(
				R.color.v3_book_review_dragable_header_selected);
		// The chosen tab is disabled so tapping it again does nothing, and it gets the selected
		// colour. For a tabId outside 0 to 2, no branch runs, but currentTab and the indicator are
		// still updated.
		if (tabId == 0) {
			this.commendText.setEnabled(false);
			this.classifyText.setEnabled(true);
			this.completeText.setEnabled(true);
			this.commendText.setTextColor(selectedColor);
			this.classifyText.setTextColor(unselectedColor);
			this.completeText.setTextColor(unselectedColor);
		} else if (tabId == 1) {
			this.commendText.setEnabled(true);
			this.classifyText.setEnabled(false);
			this.completeText.setEnabled(true);
			this.commendText.setTextColor(unselectedColor);
			this.classifyText.setTextColor(selectedColor);
			this.completeText.setTextColor(unselectedColor);
		} else if (tabId == 2) {
			this.commendText.setEnabled(true);
			this.classifyText.setEnabled(true);
			this.completeText.setEnabled(false);
			this.commendText.setTextColor(unselectedColor);
			this.classifyText.setTextColor(unselectedColor);
			this.completeText.setTextColor(selectedColor);
		}
		this.currentTab = tabId;
		// A new indicator is built on every switch instead of moving the existing one.
		this.cursorController = new BuyTabIndicator(this, this.cursorImage, 1,
				tabId);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilt after a configuration change (such as rotation) so the cursor matches the
		// current tab under the new layout.
		this.cursorController = new BuyTabIndicator(this, this.cursorImage, 1,
				this.currentTab);
	}
}
