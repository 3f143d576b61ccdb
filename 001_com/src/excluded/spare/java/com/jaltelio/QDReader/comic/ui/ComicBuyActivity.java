/*
 * Fetches purchase details for a comic from a server, shows a buy page, and when a purchase
 * completes, records the bought chapters and returns a result to the caller. onCreate reads the
 * book and chapter ids from the intent, then loadBuyInfo shows the loading view and sends the
 * request with a BuyInfoCallback. handleBuyInfoResponse reads the shared responseJson field, which
 * must be filled before it runs, and on success builds the pages in dragableSpace.
 * finishWithChapters gathers the chapters covered by the purchase, markChaptersBought drops them
 * from the chapter namer and saves their ids, and the activity then finishes with RESULT_OK.
 */
package com.jaltelio.QDReader.comic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.ui.view.ComicBuyListView;
import com.jaltelio.QDReader.config.ApiUrls;
import com.jaltelio.QDReader.core.BookInfoStore;
import com.jaltelio.QDReader.core.ChapterFileNamer;
import com.jaltelio.QDReader.core.NetworkHelper;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.tool.UrlLoadTask;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.BatchBuyView;
import com.jaltelio.QDReader.ui.v3.view.ChapterBuyView;
import com.jaltelio.QDReader.ui.v3.view.UnitBuyView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.SpaceScrollListener;
import com.jaltelio.QDReader.ui.widget.BuyDialog;
import com.jaltelio.QDReader.ui.widget.TabCursorAnimator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ComicBuyActivity extends BaseActivity {

	/**
	 * Stays empty unless the intent carries a "Source" extra, and is passed to trackEvent after a
	 * successful load.
	 */
	String source = "";
	public int bookId;
	private UrlLoadTask loadTask;
	private ImageView cursorImage;
	private ImageView lineImage;
	private LinearLayout dragableTopLayout;
	public long unitId;
	/**
	 * A nonzero value makes a successful load post a DelayedScrollTask 100 ms later; zero leaves
	 * the first page in place.
	 */
	int defaultScreenIndex;
	/**
	 * Passed as isAppear when page 0 is first shown, and it is false unless something else sets
	 * it.
	 */
	boolean showChapterBuy = false;
	private Handler handler2 = new Handler();
	TextView backButton;
	DragableSpace dragableSpace;
	TextView unitRentButton;
	TextView unitBuyButton;
	TextView chapterBuyButton;
	SpaceScrollListener spaceListener = new SpaceListener(this);
	public LinearLayout loadingLayout;
	ComicBuyListView buyListView;

	private TabCursorAnimator cursorHelper;
	
	public int buyType;
	View.OnClickListener backClickListener = new BackClickListener(this);

	public JSONObject responseJson;
	public int balance;
	public Book buyInfo;
	public int autoBuy;
	public int chapterId;
	public int currentScreenIndex = 0;
	public boolean loginFlag = false;
	/**
	 * Sent back as the "mzt" extra and stays null unless buyListView has a non-empty mztBuilder.
	 */
	String resultData;


	/**
	 * Makes a repeated login-expired response start login() only once, because nothing shown here
	 * resets it.
	 */
	public boolean loginStarted = false;
	public HashMap extraParams = new HashMap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or the call
		// throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.buy);
		cursorImage = (ImageView) findViewById(R.id.buy_cursor);
		lineImage = (ImageView) findViewById(R.id.img_line);
		dragableTopLayout = (LinearLayout) findViewById(R.id.dragable_top);
		backButton = (TextView) findViewById(R.id.buy_back);
		unitRentButton = (TextView) findViewById(R.id.buy_unit_rent);
		unitBuyButton = (TextView) findViewById(R.id.buy_unit_buy);
		chapterBuyButton = (TextView) findViewById(R.id.buy_chapter_buy);
		dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
		loadingLayout = (LinearLayout) findViewById(R.id.buy_loading);

		backButton.setOnClickListener(backClickListener);
		Intent intent = getIntent();
		bookId = intent.getIntExtra("QDBookId", 0);
		chapterId = intent.getIntExtra("ChapterId", 0);
		defaultScreenIndex = intent.getIntExtra("DefaultScreenIndex", 0);

		// A missing "QDBookId" extra arrives as 0, so an error message is shown and no request is
		// sent, but the activity stays open because finish is false.
		if (bookId == 0) {
			showMessage(getResString(R.string.canshu_cuowu), false);
			return;
		}

		buyInfo = BookInfoStore.get(bookId, app.getUserId());

		if (intent.hasExtra("Source")) {
			source = intent.getStringExtra("Source");
		}

		loadBuyInfo();
	}

	/**
	 * Hides every page and tab button behind the loading view until the response arrives; for
	 * bookId 12 and chapterId 0 the query is "?BookId=12&ChapterId=0".
	 */
	public final void loadBuyInfo() {
		dragableSpace.setVisibility(View.GONE);
		unitRentButton.setVisibility(View.GONE);
		unitBuyButton.setVisibility(View.GONE);
		chapterBuyButton.setVisibility(View.GONE);
		this.loadingLayout.setVisibility(View.VISIBLE);
		String url = ApiUrls.BUY_INFO_URL + "?BookId=" + bookId + "&ChapterId="
				+ chapterId;

		BuyInfoCallback callback = new BuyInfoCallback(this);
		loadTask = new UrlLoadTask(url, callback, loadingLayout);
		NetworkHelper.requestUrl(url, callback);

	}

	/**
	 * Returns with nothing changed when pageIndex is past the last child, and the tab bar, cursor
	 * and line show only when there is more than one page.
	 */
	private void showPageAt(int pageIndex, boolean isAppear) {
		if (pageIndex >= dragableSpace.getChildCount())
			return;

		// A single page needs no tab bar or cursor
		if (this.dragableSpace.getChildCount() == 1) {
			dragableTopLayout.setVisibility(View.GONE);
			this.cursorImage.setVisibility(View.GONE);
			this.lineImage.setVisibility(View.GONE);

		} else {
			dragableTopLayout.setVisibility(View.VISIBLE);
			this.cursorImage.setVisibility(View.VISIBLE);
			this.lineImage.setVisibility(View.VISIBLE);
		}

		View child = dragableSpace.getChildAt(pageIndex);
		if (child instanceof ChapterBuyView) {
			loadingLayout.setVisibility(View.GONE);
			ChapterBuyView chapterBuyView = (ChapterBuyView) child;
			chapterBuyView.refresh();
			// When isAppear is false the chapter tab is hidden, and when it is true that tab is
			// highlighted.
			if(!isAppear){
				chapterBuyButton.setVisibility(View.GONE);
			}else{
				setTabHighlight(2);
			}
			// With exactly two pages the chapter button is retitled and shown again, even if it
			// was hidden above.
			if (this.dragableSpace.getChildCount() == 2) {
				chapterBuyButton.setText(getResString(R.string.zhengben_goumai));
				chapterBuyButton.setVisibility(View.VISIBLE);
				setTabHighlight(2);
			}
		}
			

		// Unit and batch pages both highlight tab 0, and each matched page hides the loading view
		// before it refreshes.
		if (child instanceof UnitBuyView) {
			loadingLayout.setVisibility(View.GONE);
			UnitBuyView unitBuyView = (UnitBuyView) child;
			unitBuyView.refresh();
			setTabHighlight(0);
		}

		if (child instanceof BatchBuyView) {
			if (this.dragableSpace.getChildCount() == 2)
				chapterBuyButton.setText(getResString(R.string.zhengben_goumai));
			
			loadingLayout.setVisibility(View.GONE);
			BatchBuyView batchBuyView = (BatchBuyView) child;
			batchBuyView.refresh();
			setTabHighlight(0);
		}

	}

	// Result codes: 0 success, -1/-3 server message, -2 login expired, 1 nothing to do
	static void handleBuyInfoResponse(ComicBuyActivity activity) {
		int result;
		String msg;
		// If Result or Message is missing, a generic error is shown and nothing else happens.
		try {
			result = activity.responseJson.getInt("Result");
			msg = activity.responseJson.getString("Message");
		} catch (Exception e) {
			e.printStackTrace();
			activity.showMessage(activity.getResString(R.string.huoqu_xinxi_chucuo), false);
			return;
		}

		if (result == 0) {

			activity.dragableSpace.setVisibility(View.VISIBLE);
			activity.chapterBuyButton.setVisibility(View.VISIBLE);
			// Clearing the old pages first keeps a repeated load from stacking buy views.
			activity.dragableSpace.removeAllViews();
			
			// Each of these fields defaults to 0 when the key is absent.
			activity.balance = activity.responseJson.optInt("Balance", 0);
			activity.autoBuy = activity.responseJson.optInt("IsAutoBuy", 0);
			activity.unitId = activity.responseJson.optLong("UnitId", 0);

			activity.buyListView = new ComicBuyListView(activity);
			activity.dragableSpace.addView(activity.buyListView);
			
			activity.chapterBuyButton.setVisibility(View.VISIBLE);
			// The cursor animator is given the child count after the list view is added, which is
			// 1, so showPageAt(0) hides the tab bar.
			activity.cursorHelper = new TabCursorAnimator(activity, activity.cursorImage,
					activity.dragableSpace.getChildCount(), 0);
			activity.dragableSpace.setSpaceListener(activity.spaceListener);
			activity.showPageAt(0, activity.showChapterBuy);
			activity.trackEvent(activity.source, "", String.valueOf(activity.buyType),
					"BuyVipChapter", String.valueOf(activity.bookId),
					activity.app.userName);
			
			if(activity.defaultScreenIndex != 0){
				activity.handler2.postDelayed(new DelayedScrollTask(activity), 100);
			}
			

		} else if (result == -1) {
			activity.showMessage(msg, false);

		} else if (result == -2) {
			activity.toaster.show(activity,
					activity.getResString(R.string.denglu_shixiao_chongxin),
					Toast.LENGTH_SHORT);
			activity.pendingAction = new ReloginCallback(activity);
			if (!activity.loginStarted) {
				activity.loginStarted = true;
				activity.login();
			}

		} else if (result == -3) {
			activity.showMessage(msg, false);
		} else if (result != 1) {
			activity.showMessage(activity.getResString(R.string.huoqu_zhangjie_chucuo), false);
		}

	}

	/**
	 * Does nothing when the message is null or the activity is finishing, and otherwise posts the
	 * message through handler2.
	 */
	public final void showMessage(final String msg, final boolean finish) {
		if (this.isFinishing())
			return;

		if(msg == null)
			return;
		
		handler2.post(new MessageRunnable(this, msg, finish));
	}

	/**
	 * A failure to get the chapter namer shows a toast and returns without setting a result or
	 * finishing.
	 */
	public final void finishWithChapters(int buyType, int rentCount,
			ArrayList unitIds) {
		ArrayList chapters = new ArrayList();
		
		// For buyType 2, takes rentCount chapters starting at chapterId, so ids 5,6,7,8 with
		// chapterId 6 and rentCount 2 give 6 and 7. If chapterId is absent, no chapters are added.
		if (buyType == 2) {
			ChapterFileNamer namer = null;
			try{
				namer = ChapterFileNamer.get(bookId);
			}catch(Exception ex){
				ex.printStackTrace();
				this.toaster.show(this, R.string.xiazaishujishibai_qingjianchasdkahou);
				return;
			}
			
			ArrayList all = namer.getChapters();
			chapters = new ArrayList();
			boolean flag = false;
			for (int i = 0; i < all.size(); i++) {
				ComicChapter c = (ComicChapter) all.get(i);
				if (c.chapterId == chapterId)
					flag = true;
				if (flag) {
					// The loop keeps running after rentCount chapters are collected but adds no
					// more.
					if (chapters.size() < rentCount) {
						chapters.add(c);
					}
				}
			}
		}

		// For buyType 1, every chapter with vipFlag 1 and freeFlag 0 is taken, in the namer's
		// order.
		if (buyType == 1) {
			ChapterFileNamer namer = null;
			try{
				namer = ChapterFileNamer.get(bookId);
			}catch(Exception ex){
				ex.printStackTrace();
				this.toaster.show(this, R.string.xiazaishujishibai_qingjianchasdkahou);
				return;
			}
			
			ArrayList all = namer.getChapters();
			chapters = new ArrayList();
			for (int i = 0; i < all.size(); i++) {
				ComicChapter c = (ComicChapter) all.get(i);
				if (c.vipFlag == 1 && c.freeFlag == 0)
					chapters.add(c);
			}
		}

		// Each entry in unitIds must be an Integer, and it becomes a placeholder VIP chapter that
		// holds only the id and bookId.
		if (unitIds != null) {
			for (int i = 0; i < unitIds.size(); i++) {
				int id = ((Integer) unitIds.get(i)).intValue();
				ComicChapter c = new ComicChapter();
				c.chapterId = id;
				c.vipFlag = 1;
				c.bookId = bookId;
				chapters.add(c);
			}
		}

		markChaptersBought(chapters);

		Intent intent = new Intent();
		if (buyListView != null && buyListView.mztBuilder != null
				&& buyListView.mztBuilder.length() > 0)
			resultData = buyListView.mztBuilder.toString();
		intent.putExtra("mzt", resultData);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Builds a comma-terminated id list, so chapters 6 and 7 give "6,7,". Chapters the namer holds
	 * are removed, and the list is saved for the current user. A null list saves nothing.
	 */
	private void markChaptersBought(ArrayList chapters) {
		if (chapters != null) {
			String bString = "";
			for (int i = 0; i < chapters.size(); i++) {
				ComicChapter c = (ComicChapter) chapters.get(i);
				bString += c.chapterId + ",";
				if (ChapterFileNamer.get(this.bookId).getChapter(c.chapterId) != null) {
					ChapterFileNamer.get(this.bookId).removeChapter(c.chapterId);
				}

			}
			BookInfoStore.saveBoughtChapters(this.bookId, bString,
					app.getUserId());
		}
	}

	/**
	 * The dialog gets only a positive button, whose clicks go to ConfirmClickListener.
	 */
	public final void showBuyConfirmDialog() {
		ConfirmClickListener clickListener = new ConfirmClickListener(this);

		BuyDialog confirm = new BuyDialog(this);
		confirm.reset();
		confirm.setTitle(R.string.zhengben_goumai);
		confirm.setPositiveButton(R.string.suanle, clickListener);
		confirm.show();
	}

	/**
	 * Shows the chosen tab in the btn_black color and the other two in bst_top_text. Values other
	 * than 0, 1 or 2 change nothing.
	 */
	private void setTabHighlight(int index){
		if(index == 0){
		 unitRentButton.setTextColor(getResources().getColor(R.color.btn_black));
		 unitBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		 chapterBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		}else if(index == 1){
		 unitBuyButton.setTextColor(getResources().getColor(R.color.btn_black));
		 unitRentButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		 chapterBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		}else if(index == 2){
		  chapterBuyButton.setTextColor(getResources().getColor(R.color.btn_black));
		  unitRentButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		  unitBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
	}
	
	private String getResString(int id){
		return this.getResources().getString(id);
	}
}
