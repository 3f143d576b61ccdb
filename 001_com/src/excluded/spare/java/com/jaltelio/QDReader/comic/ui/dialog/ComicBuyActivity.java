/*
 * Shows the purchase screen for one comic book. onCreate reads the book and chapter ids from the
 * launching intent, and restartActivity requests buy info through BuyInfoCallback.
 * handleBuyInfoResult turns the JSON reply into balance, auto-buy and unit fields, builds a
 * one-page pager and shows page 0. finishWithSelection turns a buy mode into chapter ids, stores
 * them on the book's ComicDataManager and returns RESULT_OK. The static accessors let the
 * package's callback, listener and runnable classes reach this activity's private members.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.ViewListAdapter;
import com.jaltelio.QDReader.comic.cache.ComicDataManager;
import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.config.ApiUrls;
import com.jaltelio.QDReader.data.BookDao;
import com.jaltelio.QDReader.data.HttpClient2;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader.ui.v3.view.BuyUnitView;
import com.jaltelio.QDReader.ui.widget.LoadingEmptyController;
import com.jaltelio.QDReader.ui.widget.QDAlertDialog;
import com.jaltelio.QDReader.ui.widget.QDToast;
import com.jaltelio.QDReader.ui.widget.SlideIndicatorView;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicBuyActivity extends BaseActivity {

	private ImageView buyCursor;
	private ImageView imgLine;
	private LinearLayout dragableTopLayout;
	TextView backText;
	TextView unitRentText;
	TextView unitBuyText;
	TextView chapterBuyText;
	/**
	 * Shown while buy info loads, and hidden again by showPage once a known page type is
	 * displayed.
	 */
	public LinearLayout loadingLayout;

	QDViewPager pager;

	/**
	 * Taken from the reply's IsAutoBuy field, or 0 when that field is absent.
	 */
	public int isAutoBuy;

	public int bookId, chapterId;// QDBookId;

	public int statChapterId;// 购买统计用

	/**
	 * Taken from the reply's UnitId field, or 0 when that field is absent.
	 */
	public long unitId;// 单本ID
	public BookItem bookInfo;

	ComicDataManager chapterManager;

	/**
	 * Start page index from the launching intent. A nonzero value makes the pager jump there
	 * shortly after the data loads.
	 */
	int defaultScreenIndex;
	/**
	 * Written by BuyInfoCallback.onSuccess just before handleBuyInfoResult reads it, so it is null
	 * until the first reply arrives.
	 */
	public JSONObject responseJson;

	com.jaltelio.QDReader.comic.ui.view.ComicBuyChapterView buyView;

	public ArrayList<View> views;

	ViewListAdapter adapter;


	private LoadingEmptyController dataLoader;

	public int balance;
	public HashMap<Long, JSONArray> chapterDataMap = new HashMap<Long, JSONArray>();

	/**
	 * Sent back as the "mzt" extra. It is filled only when buyView has chapter info, and otherwise
	 * keeps its earlier value, which starts as null.
	 */
	String source;

	/**
	 * Passed as the first argument to logEvent, and replaced by the intent's "Source" extra when
	 * that extra is present.
	 */
	String sourceText = "";
	boolean needRefresh = false;
	/**
	 * Made on the thread that constructs the activity, so posted dialogs and page jumps run on the
	 * UI thread.
	 */
	private Handler uiHandler = new Handler();

	private SlideIndicatorView pageHelper;

	public int currentIndex = 0;

	public boolean hasLoaded = false;

	/**
	 * Guards requireLogin so that repeated -2 replies open the login only once for this activity
	 * instance.
	 */
	public boolean loginShown = false;

	ViewPager.OnPageChangeListener pageChangeListener = new BuyPageChangeListener(this);

	View.OnClickListener backClickListener = new BuyBackClickListener(this);

	static ImageView getBuyCursor(ComicBuyActivity activity) {
		return activity.buyCursor;
	}

	private String getStringById(int resId) {
        return getResources().getString(resId);
    }

	static String stringOf(ComicBuyActivity activity, int resId) {
        return activity.getStringById(resId);
    }

	static LoadingEmptyController getDataLoader(ComicBuyActivity activity) {
		return activity.dataLoader;
	}

	/**
	 * Returns the helper it was given, so a caller can assign it and use it in one expression.
	 */
	static SlideIndicatorView setPageHelper(ComicBuyActivity activity, SlideIndicatorView helper) {
		activity.pageHelper = helper;
		return helper;
	}

	/**
	 * Highlights the header text for index 0, 1 or 2; any other index changes nothing.
	 */
	static void selectTab(ComicBuyActivity activity, int index) {
		activity.getStringRes(index);
	}

	static void showPageAt(ComicBuyActivity activity, int index, boolean refresh) {
		activity.showPage(index, refresh);
	}

	/**
	 * Result and Message are both read with throwing getters, so a reply missing either field,
	 * even a successful one, shows the generic info error and stops. On Result 0 the pager is
	 * rebuilt and shown. Results -1, -3 and 1 show the server's message, -2 asks for a new login,
	 * and any other value shows the chapter error.
	 */
	static void handleBuyInfoResult(ComicBuyActivity activity) {
		int result;
		String msg;
		try {
			result = activity.responseJson.getInt("Result");
			msg = activity.responseJson.getString("Message");

		} catch (Exception e) {
			e.printStackTrace();
			activity.showMessageDialog(activity.getStringById(R.string.huoqu_xinxi_chucuo),
                         false);
			return;
		}

		if (result == 0) {
			activity.pager.setVisibility(View.VISIBLE);
			activity.chapterBuyText.setVisibility(View.VISIBLE);
			// Clears pages from an earlier fetch, since restartActivity can run this path again
			// after a login or a result.
			activity.pager.removeAllViews();
			activity.balance = activity.responseJson.optInt("Balance", 0);
			activity.isAutoBuy = activity.responseJson.optInt("IsAutoBuy", 0);

			activity.unitId = activity.responseJson.optLong("UnitId", 0);

			activity.buyView = new com.jaltelio.QDReader.comic.ui.view.ComicBuyChapterView(
					activity);
			activity.views = new ArrayList<View>();
			activity.views.add(activity.buyView);
			activity.adapter = new ViewListAdapter(activity.views);
			activity.pager.setAdapter(activity.adapter);

			activity.buyView.reloadChapters();

			// Rebuilds the slide indicator with the pager's current child count, starting at
			// position 0.
			activity.pageHelper = new SlideIndicatorView(activity,
					activity.buyCursor, activity.pager.getChildCount(), 0);
			activity.pager.setOnPageChangeListener(activity.pageChangeListener);
			activity.showPage(0, activity.needRefresh);

			activity.logEvent(activity.sourceText, "",
					String.valueOf(activity.statChapterId), "BuyVipChapter",
					String.valueOf(activity.bookId), activity.app.channelName);

			// When the intent asked for another start page, the jump is posted 100 ms after page 0
			// has been shown.
			if (activity.defaultScreenIndex != 0) {
				activity.uiHandler.postDelayed(new ShowPageRunnable(activity),
						100);
			}
		} else if (result == -1) {
			activity.showMessageDialog(msg, false);
		} else if (result == -2) {
			// 登录失效，提示后重新登录
			QDToast.makeText(activity,
					activity.getStringById(R.string.denglu_shixiao_chongxin),
					Toast.LENGTH_SHORT).show();
			// The refresh callback is set before the login is started, so it is in place when the
			// login result comes back.
			activity.activityResultTask = new BuyRefreshCallback(activity);
			if (!activity.loginShown) {
				activity.loginShown = true;
				activity.requireLogin();
			}
		} else if (result == -3) {
			activity.showMessageDialog(msg, false);
		} else if (result == 1) {
			activity.showMessageDialog(msg, false);
		} else {
			activity.showMessageDialog(activity.getStringById(R.string.huoqu_zhangjie_chucuo),
                         false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, because Android rejects window
		// features requested after content is added.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.setContentView(R.layout.buy);

		buyCursor = (ImageView) findViewById(R.id.buy_cursor);
		imgLine = (ImageView) findViewById(R.id.img_line);
		dragableTopLayout = (LinearLayout) findViewById(R.id.dragable_top);
		backText = (TextView) findViewById(R.id.buy_back);
		unitRentText = (TextView) findViewById(R.id.buy_unit_rent);
		unitBuyText = (TextView) findViewById(R.id.buy_unit_buy);
		chapterBuyText = (TextView) findViewById(R.id.buy_chapter_buy);

		pager = (QDViewPager) findViewById(R.id.dragableSpace);
		loadingLayout = (LinearLayout) findViewById(R.id.buy_loading);

		backText.setOnClickListener(backClickListener);

		Intent intent = this.getIntent();

		bookId = intent.getIntExtra("QDBookId", 0);

		chapterId = intent.getIntExtra("ChapterId", 0);
		defaultScreenIndex = intent.getIntExtra("DefaultScreenIndex",
				0);

		// A missing QDBookId extra reads as 0. That case shows a parameter error and no request is
		// made.
		if (bookId == 0) {
			showMessageDialog(getStringById(R.string.canshu_cuowu), false);
		} else {
			bookInfo = BookDao.getBook(bookId, app.getUserId());
			if (intent.hasExtra("Source")) {
				sourceText = intent.getStringExtra("Source");
			}

			chapterManager = ComicDataManager.getInstance(bookId);

			restartActivity();
		}

	}

	/**
	 * Hides the action texts and the pager and shows the loading layout, then fetches buy info for
	 * bookId. dataLoader is assigned before HttpClient2.get, so BuyInfoCallback.onStart finds the
	 * new controller even if the request starts at once.
	 */
	public final void restartActivity() {
		unitBuyText.setVisibility(View.GONE);
		chapterBuyText.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);

		pager.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		// For bookId 42 this gives "?BookId=42", which is formatted into ApiUrls.buyPageUrl.
		String backText = "?BookId=" + bookId;
		String url = String.format(ApiUrls.buyPageUrl, backText);
		BuyInfoCallback cb = new BuyInfoCallback(this);
		dataLoader = new LoadingEmptyController(url, cb,
				loadingLayout);

		HttpClient2.get(url, cb, false);

	}

	/**
	 * Does nothing when index is not below the adapter's count. The header strip, cursor and line
	 * are shown only when there is more than one page. The page type at index decides what is
	 * loaded and which header text is highlighted.
	 */
	private void showPage(int index, boolean refresh) {
		if (index < adapter.getCount()) {
			if (adapter.getCount() == 1) {
				dragableTopLayout.setVisibility(View.GONE);
				buyCursor.setVisibility(View.GONE);
				imgLine.setVisibility(View.GONE);
			} else {
				dragableTopLayout.setVisibility(View.VISIBLE);
				buyCursor.setVisibility(View.VISIBLE);
				imgLine.setVisibility(View.VISIBLE);
			}
			View view = pager.getChildAt(index);

			if (view instanceof BuyChapterView) {
				loadingLayout.setVisibility(View.GONE);
				((BuyChapterView) view).loadData();
				// With refresh false the chapter text is hidden; with refresh true it is
				// highlighted instead.
				if (!refresh) {
					chapterBuyText.setVisibility(View.GONE);
				} else {
					getStringRes(2);// 设置文字颜色为选择状态
				}

				// With exactly two pages the chapter text is always shown with the whole-book
				// label and highlighted, whatever refresh was.
				if (adapter.getCount() == 2) {
					chapterBuyText.setText(getStringById(R.string.zhengben_goumai));
					chapterBuyText.setVisibility(View.VISIBLE);
					getStringRes(2);// 设置文字颜色为选择状态
				}
			}

			if (view instanceof BuyUnitView) {

				loadingLayout.setVisibility(View.GONE);
				((BuyUnitView) view).refresh();
				getStringRes(1);// 设置文字颜色为选择状态
			}

			if (view instanceof RentUnitView) {
				if (adapter.getCount() == 2) {
					chapterBuyText.setText(getStringById(R.string.zhengben_goumai));
				}
				
				loadingLayout.setVisibility(View.GONE);
				((RentUnitView) view).loadUnits();
				getStringRes(0);// 设置文字颜色为选择状态
			}
			

		}

	}

	/**
	 * Null messages and finishing activities are ignored. Posting to uiHandler defers the dialog
	 * until the current callback has returned.
	 */
	public final void showMessageDialog(String message, boolean showConfirm) {
		if (!isFinishing() && message != null) {
			uiHandler.post(new ShowBuyDialogRunnable(this, message, showConfirm));
		}
	}

	/**
	 * Mode 2 takes up to available chapters in list order, starting at the current chapterId. For
	 * example, chapters 10, 11, 12, 13 with chapterId 11 and available 2 give 11, 12, and no
	 * chapters are taken if chapterId is not in the list. Mode 1 takes every VIP chapter not yet
	 * bought, and other modes start empty. Then selectedChapters are appended without duplicates,
	 * so 11, 12 plus 12, 14 gives 11, 12, 14.
	 */
	public final void finishWithSelection(int mode, int available,
			ArrayList<Integer> selectedChapters) {
		ArrayList<Integer> selectedIds;
		selectedIds = new ArrayList<Integer>();
		// 从当前章节起，最多取 available 章
		if (mode == 2) {
			selectedIds = new ArrayList<Integer>();
			boolean started = false;
			for (int index = 0; index < chapterManager.chapters.size(); index++) {
				ComicChapter chapter = chapterManager.chapters.get(index);
				if (chapter.chapterId == chapterId) {
					started = true;
				}

				if (started && selectedIds.size() < available) {
					selectedIds.add(chapter.chapterId);
				}

			}
		}

		// 所有未购买的VIP章节
		if (mode == 1) {
			selectedIds = new ArrayList<Integer>();
			int index = 0;
			while (index < chapterManager.chapters.size()) {
				ComicChapter chapter = chapterManager.chapters.get(index);
				if (chapter.isVip == 1 && chapter.isBuy == 0) {
					selectedIds.add(chapter.chapterId);
				}
				index += 1;
			}
		}

		if (selectedChapters != null) {
			for (Integer id : selectedChapters) {
				if (!selectedIds.contains(id)) {
					selectedIds.add(id);
				}
			}

		}

		// The selection is stored on the manager shared for this bookId, and the result intent
		// carries only the "mzt" extra.
		chapterManager.setSelectedIds(selectedIds);
		Intent intent = new Intent();
		if (buyView != null && buyView.chapterInfo != null
				&& buyView.chapterInfo.length() > 0) {
			source = buyView.chapterInfo.toString();
		}
		intent.putExtra("mzt", source);
		this.setResult(Activity.RESULT_OK, intent);

		this.finish();
	}

	/**
	 * The dialog has only a negative button, and that button just dismisses it.
	 */
	public final void showBuyModeDialog() {
		DismissDialogListener listener = new DismissDialogListener(this);
		QDAlertDialog dialog = new QDAlertDialog(this);
		dialog.setMessage(R.string.chuantong_goumai_fangshi);
		dialog.setTitle(R.string.zhengben_goumai);
		dialog.setNegativeButton(R.string.suanle, listener);
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request 103 refetches buy info whatever the result code was.
		if (requestCode == 103) {
			restartActivity();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * The chosen text (0 rent, 1 unit buy, 2 chapter buy) gets btn_black and the other two get
	 * bst_top_text.
	 */
	private void getStringRes(int index) {
		if (index == 0) {
			unitRentText.setTextColor(getResources().getColor(R.color.btn_black));
			unitBuyText.setTextColor(getResources().getColor(R.color.bst_top_text));
			chapterBuyText.setTextColor(getResources().getColor(R.color.bst_top_text));
		} else if (index == 1) {
			unitBuyText.setTextColor(getResources().getColor(R.color.btn_black));
			unitRentText.setTextColor(getResources().getColor(R.color.bst_top_text));
			chapterBuyText.setTextColor(getResources().getColor(R.color.bst_top_text));
		} else if (index == 2) {
			chapterBuyText.setTextColor(getResources().getColor(R.color.btn_black));
			unitRentText.setTextColor(getResources().getColor(R.color.bst_top_text));
			unitBuyText.setTextColor(getResources().getColor(R.color.bst_top_text));
		}
	}

}
