/*
 * Shows the purchase screen for one comic book and returns the chosen chapters to the caller.
 * onCreate reads the book, chapter and default page from the launching intent, looks up the book
 * and its download manager, and calls loadBuyInfo. loadBuyInfo shows the loading layout and sends
 * an HTTP request with a ComicBuyCallback. handleBuyInfo then reads the stored responseJson: on
 * success it rebuilds the pager around a ComicBuyChapterView and shows it, and on an expired login
 * it starts login, after which onActivityResult reloads. finishWithSelection hands the chosen
 * chapter ids to the download manager and ends the activity with the chapter info text.
 */
package com.jaltelio.QDReader.comic.ui.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.comic.download.ComicDownloadManager;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.ui.view.ComicBuyChapterView;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader.ui.v3.view.BuyUnitView;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.TabSelectListener;
import com.jaltelio.QDReader.ui.widget.BuyTabIndicator;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ComicBuyActivity extends BaseActivity {
	TextView backButton;
	
	/**
	 * Taken from the response's UnitId, or 0 when that key is absent.
	 */
	public long unitId;
	ComicDownloadManager chapterList;
	private LinearLayout dragTopLayout;
	public int chapterId;
	private StateViewController chapterLoader;
	public LinearLayout loadingLayout;

	TextView unitRentButton;
	TextView unitBuyButton;
	TextView chapterBuyButton;
	private ImageView cursorImage;
	private ImageView lineImage;
	DragableSpace dragableSpace;
	
	private BuyTabIndicator tabCursor;
	public int currentChapterId;
	int defaultScreenIndex;
	public int bookId;
	/**
	 * handleBuyInfo reads Result, Message and the optional fields from this object, so it must be
	 * set before that call.
	 */
	public JSONObject responseJson;
	/**
	 * IsAutoBuy and Balance both come from the success response and default to 0 when missing.
	 */
	public int isAutoBuy;
	public int balance;
	
	public Book comicBook;
	ComicBuyChapterView chapterBuyView;
	
    TabSelectListener dragListener;
    
    View.OnClickListener backClickListener;
	
	public HashMap requestParams;
	
	String selectedChapters;
	
	public boolean isBuyInfoLoaded;
	
	private Handler handler;
	
	String source;
	
	/**
	 * The listeners get this instance so they can reach its fields. The Handler is bound to the
	 * looper of the thread that constructs the activity, and showToast and handleBuyInfo post to
	 * it.
	 */
	public ComicBuyActivity() {
		source = "";
		autoSelect = false;
		backClickListener = new BuyBackClickListener(this);
		loginRetryCount = 0;
		isBuyInfoLoaded = false;
		loginStarted = false;
		dragListener = new BuyPageSelectListener(this);
		requestParams = new HashMap();
		handler = new Handler();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout inflation below.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.setContentView(R.layout.buy);
        
		cursorImage = (ImageView) findViewById(R.id.buy_cursor);
		lineImage = (ImageView) findViewById(R.id.img_line);
		dragTopLayout=(LinearLayout) findViewById(R.id.dragable_top);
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

        // A missing QDBookId reads as 0. Then only an error message is shown: no request is sent
        // and chapterList stays null.
        if(bookId == 0){
        	showToast(getStringRes(R.string.canshu_cuowu), false);
        }else{
        	comicBook = BookQuery.queryBook(bookId, app.getUserId());
        	
        	if(intent.hasExtra("Source")) {
        		source = intent.getStringExtra("Source");
        	}
        	
    		chapterList = ComicDownloadManager.getManager(bookId);
        	loadBuyInfo();
        }        
	}
	
	/**
	 * Also called again after login returns. Both buy buttons and the pager are hidden first, so a
	 * reload never shows old content. The loading layout is hidden and then shown, so it ends up
	 * visible. The StateViewController gets the same URL, callback and loading layout as the
	 * request sent through HttpRequest2.
	 */
	public final void loadBuyInfo(){
        String buyUrl;
		unitBuyButton.setVisibility(8);
		chapterBuyButton.setVisibility(8);
		loadingLayout.setVisibility(8);
		
        dragableSpace.setVisibility(8);
    	loadingLayout.setVisibility(0);
    	buyUrl = ApiUrls.comicBuyUrl + "?BookId=" + bookId;
    	ComicBuyCallback buyCallback = new ComicBuyCallback(this);
        chapterLoader = new StateViewController(buyUrl, buyCallback, loadingLayout);
        HttpRequest2.request(buyUrl, buyCallback, false, true);
	}

	/**
	 * i is a pager child index, and an index past the last child does nothing. The tab strip,
	 * cursor and divider show only when there is more than one child. flag false hides the chapter
	 * button for a chapter page. With exactly two children, the button is shown again with the
	 * full-purchase text, whatever flag is.
	 */
	private void showPurchaseView(int i, boolean flag) {
		if (i < dragableSpace.getChildCount()) {
			if (dragableSpace.getChildCount() == 1) {
				dragTopLayout.setVisibility(8);
				cursorImage.setVisibility(8);
				lineImage.setVisibility(8);
			}else {
				dragTopLayout.setVisibility(0);
				cursorImage.setVisibility(0);
				lineImage.setVisibility(0);
			}

			View view = dragableSpace.getChildAt(i);
			if (view instanceof BuyChapterView) {
				loadingLayout.setVisibility(8);
				
				BuyChapterView chapterView = (BuyChapterView) view;
				chapterView.checkEmptyChapters();
				
				if (!flag) {
					chapterBuyButton.setVisibility(8);
				} else {
					highlightTab(2);
				}
				if (dragableSpace.getChildCount() == 2) {
					chapterBuyButton.setText(getStringRes(R.string.zhengben_goumai));
					chapterBuyButton.setVisibility(0);					
					highlightTab(2);
				}
			}
			
			// Each page type clears the loading layout and asks its own view to load or refresh
			// before the tab colours are set.
			if (view instanceof BuyUnitView){
				loadingLayout.setVisibility(8);
				
				BuyUnitView buyUnitView = (BuyUnitView) view;
				buyUnitView.loadUnits();
				highlightTab(0);
			}
			
			if (view instanceof RentUnitView) {
				if (dragableSpace.getChildCount() == 2) {
					chapterBuyButton.setText(getStringRes(R.string.zhengben_goumai));
				}
				loadingLayout.setVisibility(8);
				
				RentUnitView rentUnitView = (RentUnitView) view;
				rentUnitView.refresh();
				highlightTab(0);
			}
		}
	}

	/**
	 * Both Result and Message must be present. If either is missing, the generic error message is
	 * shown and nothing else changes, even when Result would have been 0.
	 */
	static void handleBuyInfo(ComicBuyActivity buyActivity) {
		
		int result ; 
		String message = null;
		try{
			
			result = buyActivity.responseJson.getInt("Result");
			message = buyActivity.responseJson.getString("Message");
		}catch(Exception e){
			e.printStackTrace();
			buyActivity.showToast(buyActivity.getStringRes(R.string.huoqu_xinxi_chucuo), false);
			return;
		}

		if (result == 0) {
			buyActivity.dragableSpace.setVisibility(0);
			buyActivity.chapterBuyButton.setVisibility(0);
			// Clearing the pager first stops a reload after login from stacking a second chapter
			// view beside the first.
			buyActivity.dragableSpace.removeAllViews();
			
			buyActivity.balance = buyActivity.responseJson.optInt("Balance", 0);
			buyActivity.isAutoBuy = buyActivity.responseJson.optInt("IsAutoBuy", 0);
			buyActivity.unitId = buyActivity.responseJson.optLong("UnitId", 0L);
			buyActivity.chapterBuyView = new ComicBuyChapterView(buyActivity);
			
			buyActivity.dragableSpace.addView(buyActivity.chapterBuyView);
			buyActivity.chapterBuyView.loadIfEmpty();
			
			// On this path the pager holds exactly one child, so the indicator is built for one
			// tab starting at position 0.
			buyActivity.tabCursor = new BuyTabIndicator(buyActivity,
					buyActivity.cursorImage, buyActivity.dragableSpace.getChildCount(), 0);
	        
			buyActivity.dragableSpace.setOnPageChangeListener(buyActivity.dragListener);
			buyActivity.showPurchaseView(0, buyActivity.autoSelect);
			
			buyActivity.trackCmfu(buyActivity.source, "", String.valueOf(buyActivity.currentChapterId), "BuyVipChapter", String.valueOf(buyActivity.bookId),
					buyActivity.app.channel);
			
			// A non-zero DefaultScreenIndex is handled by a runnable posted 100 ms later rather
			// than at once.
			if (buyActivity.defaultScreenIndex != 0)
				buyActivity.handler.postDelayed(new ComicBuyRunnable(buyActivity), 100L);
		} else if (result == -1) {
			buyActivity.showToast(message, false);
		} else if (result == -2) {
			buyActivity.toaster.show(buyActivity,
					buyActivity.getStringRes(R.string.denglu_shixiao_chongxin),
					0);
			buyActivity.progressDialog = new ComicBuyRetryListener(buyActivity);
			if (!buyActivity.loginStarted) {
				buyActivity.loginStarted = true;
				buyActivity.startLogin();
			}
		} else if (result == -3) {
			buyActivity.showToast(message, false);
		} else if (result == 1) {
			buyActivity.showToast(message, false);
		} else {
			// Any Result other than 0, -1, -2, -3 or 1 gets the generic chapter error message.
			buyActivity.showToast(buyActivity.getStringRes(R.string.huoqu_zhangjie_chucuo), false);
		}
	}

	/**
	 * A null message or a finishing activity shows nothing. Otherwise the text and flag go to a
	 * ConfirmBuyRunnable posted on the handler.
	 */
	public final void showToast(String s, boolean flag) {
		if (!isFinishing() && s != null)
			handler.post(new ConfirmBuyRunnable(this, s, flag));
	}

	/**
	 * i selects the mode. With 2, it takes up to j chapters in list order, starting at the one
	 * whose id equals chapterId. For chapters 10, 11, 12, 13 with chapterId 11 and j 2, that gives
	 * [11, 12]. With 1, it takes every chapter with lockStatus 1 and isFree 0, and j is ignored.
	 * With any other i, only the extra ids are used.
	 */
	public final void finishWithSelection(int i, int j, ArrayList extraChapterIds) {
		int start = 0;
		ArrayList chapterIds = new ArrayList();
		if (i == 2) {
			chapterIds = new ArrayList();
			int found = 0;
			for (int k = 0; k < chapterList.chapters.size(); k++) {
				ComicChapter chapter = (ComicChapter) chapterList.chapters.get(k);
				// If chapterId is not in the list, found stays 0 and mode 2 adds nothing.
				if (chapter.chapterId == chapterId) 
					found = 1;
				if (found != 0 && chapterIds.size() < j)
					chapterIds.add(chapter.chapterId);
			}
		}
		if (i == 1) {
			chapterIds = new ArrayList();
			for (int k = start; k < chapterList.chapters.size(); k++) {
				ComicChapter chapter = (ComicChapter) chapterList.chapters.get(k);
				if ((chapter.lockStatus == 1) && (chapter.isFree == 0))
					chapterIds.add(chapter.chapterId);
			}
		}
		
		// Extra ids are appended only when not already present, so they add no duplicates.
		if (extraChapterIds != null) {
			for (int tmpIndex = 0; tmpIndex < extraChapterIds.size(); tmpIndex++) {
				Integer chapterId = (Integer) extraChapterIds.get(tmpIndex);
				if (!chapterIds.contains(chapterId))
					chapterIds.add(chapterId);
			}
		}
		
		chapterList.setSelectedChapters(chapterIds);
		Intent data = new Intent();
		// selectedChapters is replaced only when chapterInfo is non-empty. Otherwise the earlier
		// value, null at first, goes out under "mzt".
		if (chapterBuyView != null && chapterBuyView.chapterInfo != null
				&& chapterBuyView.chapterInfo.length() > 0)
			selectedChapters = chapterBuyView.chapterInfo.toString();
		data.putExtra("mzt", selectedChapters);
		setResult(RESULT_OK, data);
		finish();		
	}

	/**
	 * The dialog has only a positive button, whose listener gets this activity.
	 */
	public final void showBuyDialog() {
		BuyDialogDismissListener buyDialogDismissListener = new BuyDialogDismissListener(this);
		ConfirmDialog buyDialog = new ConfirmDialog(this);
		buyDialog.initView();
		buyDialog.setMessage(R.string.zhengben_goumai);
		buyDialog.setPositiveButton(R.string.suanle, buyDialogDismissListener);
		buyDialog.show();
	}	

	public int loginRetryCount;
	boolean autoSelect;
	/**
	 * Set to true just before startLogin so that repeated expired-login responses do not open
	 * login again.
	 */
	public boolean loginStarted;
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// reload after returning from the login screen
		if (requestCode == 103) {
			// resultCode is not checked, so returning from login in any way triggers a new
			// request.
			loadBuyInfo();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Index 0 marks the rent button, 1 the unit buy button and 2 the chapter buy button. The
	 * chosen one gets btn_black and the other two get bst_top_text. Any other index leaves the
	 * colours unchanged.
	 */
	private void highlightTab(int tabIndex){
		if (tabIndex == 0){
			unitRentButton.setTextColor(getResources().getColor(R.color.btn_black));
			unitBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			chapterBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));
		}else if (tabIndex == 1){
			unitBuyButton.setTextColor(getResources().getColor(R.color.btn_black));
			unitRentButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			chapterBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));			
		}else if (tabIndex == 2){
			chapterBuyButton.setTextColor(getResources().getColor(R.color.btn_black));
			unitRentButton.setTextColor(getResources().getColor(R.color.bst_top_text));
			unitBuyButton.setTextColor(getResources().getColor(R.color.bst_top_text));						
		}
	}
	
	private String getStringRes(int id){
		return getResources().getString(id);
	}
}
