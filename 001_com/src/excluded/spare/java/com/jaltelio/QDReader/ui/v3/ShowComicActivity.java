/*
 * Shows a comic in three swipeable pages: a detail view, a directory view and a forum view, with
 * header tabs and a cursor indicator. The back button, the tabs, the more button and four action
 * layouts all share one click listener. onCreate reads the "BookId", "type" and "ViewIndex" extras
 * and queries the book for the current user id. It then builds the pages and opens the one chosen
 * by ViewIndex. selectedTab is the position used to rebuild the cursor indicator on configuration
 * change. Static helpers let other classes in this package set that tab and recolour the headers.
 * showShareDialog opens a two-item action menu anchored on the more button.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.ui.view.dir.ComicDirView;
import com.jaltelio.QDReader.core.BookQuery;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookForumView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.ComicBookDetailView;
import com.jaltelio.QDReader.ui.widget.ActionDialog;

public class ShowComicActivity extends BaseActivity {

	public TextView backText;
	public TextView titleText;
	public TextView reminderText;
	public LinearLayout reminderLayout;
	ImageView moreButton;
	DragableSpace dragableSpace;
	LinearLayout menuLayout;
	LinearLayout rewardLayout;
	LinearLayout voteLayout;
	RelativeLayout mainLayout;
	LinearLayout commentLayout;
	public int type;
	public int bookId;
	/**
	 * Always kept in 0–2 at startup and changed later only through setSelectedTab;
	 * onConfigurationChanged reads it to place the rebuilt indicator.
	 */
	private int selectedTab;
	private ImageView cursorImage;
	TextView descriptionTab, directoryTab, forumTab ;
    ComicBookDetailView firstPage;
	com.jaltelio.QDReader.comic.ui.view.dir.ComicDirView directoryView;
	com.jaltelio.QDReader.ui.view.BookForumView thirdPage;

	/**
	 * May be null when the query finds nothing for this user; updateReminderText treats null like
	 * a book without update notification.
	 */
	public Book book;
	public int intentBookId;
	/**
	 * The raw "ViewIndex" extra, not clamped, defaulting to 0.
	 */
	int viewIndex;
	com.jaltelio.QDReader.ui.widget.BuyTabIndicator cursorWidget;
	View.OnClickListener clickListener = new ShowComicClickListener(this);

	static ImageView getCursorImage(ShowComicActivity activity) {
		return activity.cursorImage;
	}

	static void setSelectedTab(ShowComicActivity activity, int tab) {
		activity.selectedTab = tab;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intentBookId = getIntent().getIntExtra("BookId", 0);
		bookId = intentBookId;
		type = getIntent().getIntExtra("type", 0);
		// The book is queried with the current user id before the layout is set, so it is ready
		// for updateReminderText at the end of onCreate.
		book = BookQuery.queryBookForUser(bookId, LoadCallback.getUserId());
		viewIndex = getIntent().getIntExtra("ViewIndex", 0);

		this.setContentView(R.layout.v3_book_review_main);
		dragableSpace = (DragableSpace) this.findViewById(R.id.dragableSpace);
		descriptionTab = (TextView) this.findViewById(R.id.showbook_description);
		directoryTab = (TextView) this.findViewById(R.id.showbook_directory);
		forumTab = (TextView) this.findViewById(R.id.showbook_forum);

		moreButton = (ImageView) findViewById(R.id.v3_book_review_more);
		menuLayout = (LinearLayout) findViewById(R.id.v3_book_review_menu);
		mainLayout = (RelativeLayout) findViewById(R.id.v3_book_review_main_layout);
		titleText = (TextView) findViewById(R.id.v3_book_review_title_txt);
		backText = (TextView) this.findViewById(R.id.bookstore_back);
		cursorImage = (ImageView) this.findViewById(R.id.showbook_main_cursor);

		// Only 1 and 2 are kept; any other value, such as 5 or -1, puts the indicator on tab 0.
		// getString2 and the branch below still receive the unclamped viewIndex, so for 5 no tab
		// is coloured and no page is selected.
		selectedTab = (viewIndex == 1 || viewIndex == 2) ? viewIndex : 0;
		cursorWidget = new com.jaltelio.QDReader.ui.widget.BuyTabIndicator(this,
				cursorImage, 3, selectedTab);
		reminderText = (TextView) findViewById(R.id.gengxingtixingtxt);
		reminderLayout = (LinearLayout) findViewById(R.id.v3_book_review_gengxintixing);
		commentLayout = (LinearLayout) findViewById(R.id.v3_book_review_pinglun);
		rewardLayout = (LinearLayout) findViewById(R.id.v3_book_review_dashang);
		voteLayout = (LinearLayout) findViewById(R.id.v3_book_review_toupiao);

		backText.setOnClickListener(clickListener);
		descriptionTab.setOnClickListener(clickListener);
		directoryTab.setOnClickListener(clickListener);
		forumTab.setOnClickListener(clickListener);
		reminderLayout.setOnClickListener(clickListener);
		commentLayout.setOnClickListener(clickListener);
		rewardLayout.setOnClickListener(clickListener);
		voteLayout.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
        
		// The more button gets the shared listener above but starts hidden.
		moreButton.setVisibility(View.GONE);
        
		directoryView = new ComicDirView(this,intentBookId);
		firstPage = new ComicBookDetailView(this);
		thirdPage = new BookForumView(this, bookId);

		// Explicit positions 0, 1 and 2 match the tab indices used by getString2 and
		// setCurrentItem.
		dragableSpace.addView(firstPage, 0);
		dragableSpace.addView(directoryView, 1);
		dragableSpace.addView(thirdPage, 2);

	    getString2(viewIndex);
	     // The menu layout is visible only when starting on the detail page.
	     if (viewIndex == 0) {
				menuLayout.setVisibility(View.VISIBLE);
				dragableSpace.setCurrentItem(0);
			} else if (viewIndex == 1) {
				menuLayout.setVisibility(View.GONE);
				dragableSpace.setCurrentItem(1);
				
			} else if (viewIndex == 2) {
				menuLayout.setVisibility(View.GONE);
				dragableSpace.setCurrentItem(2);
				
			} 

		// Attached after the initial setCurrentItem call.
		dragableSpace.setOnPageChangeListener(new ShowComicTabListener(this));

		updateReminderText();

	}

	/**
	 * Static bridge for other classes in this package, since getString2 is private.
	 */
	static void applyTabColors(ShowComicActivity activity, int pageIndex) {
		activity.getString2(pageIndex);
	}

	private void getString2(int pageIndex) {
			// Both colours are looked up on each call; exactly one of the three tabs gets the
			// selected colour for indices 0–2.
			int unSelectedColor = this.getResources().getColor(
					R.color.v3_book_review_dragable_header_unselected);
			int selectedColor = this.getResources().getColor(
					R.color.v3_book_review_dragable_header_selected);
			if (pageIndex == 0) {
				descriptionTab.setTextColor(selectedColor);
				directoryTab.setTextColor(unSelectedColor);
				forumTab.setTextColor(unSelectedColor);
			} else if (pageIndex == 1) {
				descriptionTab.setTextColor(unSelectedColor);
				directoryTab.setTextColor(selectedColor);
				forumTab.setTextColor(unSelectedColor);
			} else if (pageIndex == 2) {
				descriptionTab.setTextColor(unSelectedColor);
				directoryTab.setTextColor(unSelectedColor);
				forumTab.setTextColor(selectedColor);
			}

	}

	public final void updateReminderText() {
		if (book != null) {
			// A flag of 0 shows the label that turns reminders on; any non-zero value shows the
			// cancel label.
			if (book.updateNotifyFlag == 0) {
				reminderText.setText(getStringRes(R.string.gengxintixing));
			} else {
				reminderText.setText(getStringRes(R.string.quxiao_tixing));
			}
		} else {
			reminderText.setText(getStringRes(R.string.gengxintixing));
		}
	}

	public final void showShareDialog() {
		// Showing a dialog on a finishing activity can fail with a window token error, so nothing
		// is shown then.
		if (isFinishing()) {
			return;
		}

		ActionDialog dialog = new ActionDialog(this);
		dialog.addItem(getString(R.string.fenxiang));
		dialog.addItem(getString(R.string.wangzhan_yuedu));
		// Items are added in order as share, then read on the website; the listener receives the
		// chosen item.
		dialog.setItemActionListener(new ShowComicItemActionListener(this));
		dialog.show(moreButton);
	}

	private String getStringRes(int resId) {
		return getResources().getString(resId);
	}

	@Override
	protected void onPause() {
		System.out.println("ShowBookActivity  onPause");
		super.onPause();
		// Popups of the detail page are dismissed on pause so they do not stay attached while the
		// activity is in the background.
		if(firstPage!=null){
			firstPage.dismissPopups();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilt for 3 tabs at selectedTab.
		cursorWidget = new com.jaltelio.QDReader.ui.widget.BuyTabIndicator(this,
				cursorImage, 3, selectedTab);
	}
	static String getBenshuLabel(ShowComicActivity aActivity) {
		return aActivity.getStringRes(R.string.benshu_zanbu_hici_cigongneng);
	}

}
