/*
 * Runs a window anchored to the bottom of the screen where the user picks a monthly rental bag for
 * a book's units. onCreate reads the price, balance, book and chapter values from the intent
 * extras. It then loads the book record, parses the JSON payload into bag options for the grid and
 * wires the buttons and the grid. Static accessors expose private state to companion listener and
 * runnable classes. buildSelectedUnits trims the comma-separated unit list to what the available
 * bags cover and records the bought and unbought counts. runWithLoading shows the loading dialog
 * before submitting the rental work.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.GridViewForScrollview;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentMonthActivity extends BaseActivity {
	ArrayList list;
	public Book userInfo;
	private ImageView bottomLineImage;
	private ImageView topLineImage;
	private int blackColor;
	private int bagFontColor;
	private JSONObject bagInfo;
	JSONObject userUnitBag;
	private LoadingDialog loadingDialog;
	/**
	 * Read from UserUnitBag.AvailableBag; buildSelectedUnits compares it with selectedBag, which
	 * comes from the intent, to decide how many units are bought.
	 */
	int availableBag;
	int balance;
	int selectedBag;
	int totalRentPrice;
	boolean pending = false;
	public JSONObject extraJson;
	int selectedCount = 0;
	int bookId;
	int chapterId = 0;
	/**
	 * Comma-separated unit list from the SelectedUnits extra; buildSelectedUnits splits it, so it
	 * must be non-null by the time that runs.
	 */
	String selectedUnits;
	int requestCode = 0;
	int currBagCnt;
	int purchasedCount;
	int unpurchasedCount;
	boolean selectAll = false;
	private List selectedBags = new ArrayList();
	JSONObject json;
	private GridViewForScrollview gridView;
	private List bagItems = new ArrayList();
	private List chapterBags = new ArrayList();
	TextView noticeText;
	TextView durationText;
	TextView priceText;
	TextView balanceText;
	TextView cancelButton;
	TextView okButton;
	LinearLayout infoLayout;
	LayoutInflater inflater;

	/**
	 * showToast posts through this handler instead of showing the toast directly.
	 */
	private Handler handler = new ActivityHandler(this);

	View.OnClickListener clickListener = new OkClickListener(this);
	View.OnClickListener closeListener = new CloseClickListener(this);

	/**
	 * These static accessors give helper classes outside this activity access to its private
	 * fields.
	 */
	static ImageView getBottomLineImage(RentMonthActivity activity) {
		return activity.bottomLineImage;
	}

	static ImageView getTopLineImage(RentMonthActivity activity) {
		return activity.topLineImage;
	}

	static List getSelectedBags(RentMonthActivity activity) {
		return activity.selectedBags;
	}

	static int getBlackColor(RentMonthActivity activity) {
		return activity.blackColor;
	}

	static int getBagFontColor(RentMonthActivity activity) {
		return activity.bagFontColor;
	}

	static List getBagItems(RentMonthActivity activity) {
		return activity.bagItems;
	}

	static List getChapterBags(RentMonthActivity activity) {
		return activity.chapterBags;
	}

	static JSONObject getBagInfo(RentMonthActivity activity) {
		return activity.bagInfo;
	}

	static void setBagInfo(RentMonthActivity activity, JSONObject bagInfo) {
		activity.bagInfo = bagInfo;
	}

	static LoadingDialog getLoadingDialog(RentMonthActivity activity) {
		return activity.loadingDialog;
	}

	static Handler getHandler(RentMonthActivity activity) {
		return activity.handler;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// requestFeature must come before setContentView, or the framework throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Bottom gravity with full width and wrapped height makes the window a panel along the
		// bottom edge.
		this.getWindow().setGravity(Gravity.BOTTOM);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		setContentView(R.layout.rent_month_activity);

		inflater = LayoutInflater.from(this);
		gridView = (GridViewForScrollview) findViewById(R.id.gridview);
		loadingDialog = new LoadingDialog(this, (byte) 0);
		noticeText = (TextView) findViewById(R.id.rent_notice_txt);
		durationText = (TextView) findViewById(R.id.rent_during_time_value);
		priceText = (TextView) findViewById(R.id.rent_price_value);
		balanceText = (TextView) findViewById(R.id.rent_balance_value);
		cancelButton = (TextView) findViewById(R.id.rent_cancel_btn);
		okButton = (TextView) findViewById(R.id.rent_ok_btn);
		infoLayout = (LinearLayout) findViewById(R.id.rent_info_layout);
		topLineImage = (ImageView) findViewById(R.id.img_line_top);
		bottomLineImage = (ImageView) findViewById(R.id.img_line_bottom);

		blackColor = getResources().getColor(R.color.btn_black);
		bagFontColor = getResources().getColor(R.color.month_bag_fontbg);

		// Each extra is read only when present; otherwise the field keeps its default of 0.
		Intent intent = getIntent();
		if (intent.hasExtra("Balance"))
			balance = intent.getIntExtra("Balance", 0);
		if (intent.hasExtra("SelectedBag"))
			selectedBag = intent.getIntExtra("SelectedBag", 0);
		if (intent.hasExtra("TotalRentPrice"))
			totalRentPrice = intent.getIntExtra("TotalRentPrice", 0);
		if (intent.hasExtra("ChapterId"))
			chapterId = intent.getIntExtra("ChapterId", 0);
		if (intent.hasExtra("QDBookId"))
			bookId = intent.getIntExtra("QDBookId", 0);

		// A missing or zero book id shows an error toast and skips all setup, so the buttons stay
		// unwired and the grid stays empty.
		if (bookId == 0) {
			showToast(getString2(R.string.canshu_cuowu),Toast.LENGTH_SHORT);
		} else {
			userInfo = BookQuery.getBook(bookId, LoadCallback.getInstance());
			if (intent.hasExtra("Json")) {
				// If the JSON is malformed, the stack trace is printed and json stays null, so
				// parseBagInfo adds no bag items.
				try {
					json = new JSONObject(intent.getStringExtra("Json"));
					Logger.log("json=======" + json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (intent.hasExtra("SelectedUnits"))
				selectedUnits = intent.getStringExtra("SelectedUnits");
			if (intent.hasExtra("RequestCodeByRentMonthBag"))
				requestCode = intent.getIntExtra("RequestCodeByRentMonthBag", 0);

			// Must run after json and selectedUnits are read, because it depends on json.
			parseBagInfo();

			cancelButton.setOnClickListener(clickListener);
			okButton.setOnClickListener(clickListener);
			gridView.setOnItemClickListener(new BagItemClickListener(this));
		}
	}

	/**
	 * Returns early once the activity is finishing.
	 */
	public final void showToast(final String msg, final int duration) {
		if (isFinishing()) {
			return;
		}
		handler.post(new ReplyActivity(this, msg, duration));
	}

	/**
	 * Reads AvailableBag and CurrBagCnt only when UserUnitBag contains AvailableBag. Each buy-type
	 * entry becomes a RentMonthItem with its Amount as the count and its Price scaled down by 100.
	 */
	private void parseBagInfo() {
		if (json != null) {
			if (json.has("UserUnitBag")) {
				userUnitBag = json.optJSONObject("UserUnitBag");
				if (userUnitBag != null && userUnitBag.has("AvailableBag")) {
					availableBag = userUnitBag.optInt("AvailableBag");
					currBagCnt = userUnitBag.optInt("CurrBagCnt");
				}
			}
			if (json.has("UserUnitBagBuyTypeList")) {
				JSONArray arrays = json.optJSONArray("UserUnitBagBuyTypeList");
				if (arrays != null) {
					for (int i = 0; i < arrays.length(); i++) {
						if (i != arrays.length()) {
							JSONObject obj = arrays.optJSONObject(i);
							if (obj != null) {
								RentMonthItem item = new RentMonthItem(this, (byte) 0);
								item.count = obj.optInt("Amount", 0);
								// Integer division drops the remainder, so a Price of 1999 becomes
								// 19.
								item.price = obj.optInt("Price", 0) / 100;
								bagItems.add(item);
							}
						}
						RentMonthAdapter bagAdapter = new RentMonthAdapter(this, (byte) 0);
						gridView.setAdapter(bagAdapter);
					}
				}
			}
		}
	}

	/**
	 * The activity receives only touches that no view consumed. An up event outside the decor
	 * view's hit rectangle closes the panel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Rect rf = new Rect(0, 0, 0, 0);
			getWindow().getDecorView().getHitRect(rf);
			if (!rf.contains((int) event.getX(), (int) event.getY())) {
				this.finish();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Starts DownloadService for the given chapters of bookId. It reads qdUserId from userInfo, so
	 * userInfo must have been set in onCreate.
	 */
	public final void downloadChapters(ArrayList chapterList) {
		Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
		intent.setClass(this, DownloadService.class);
		intent.putExtra("QDBookId", bookId);
		intent.putExtra("BookName", "");
		intent.putExtra("IsDownloadBook", 0);
		intent.putExtra("ChapterList", chapterList);
		intent.putExtra("QDUserId", userInfo.qdUserId);
		startService(intent);
	}

	// Joins the selected units that can be paid with the available bags and
	// records how many are bought and how many are left unbought.
	static StringBuffer buildSelectedUnits(RentMonthActivity activity) {
		StringBuffer buffer = new StringBuffer();
		// Worked example: units "a,b,c" with availableBag 2, selectedBag 3 and selectAll false
		// gives "a,b", purchasedCount 2 and unpurchasedCount 1. In that last branch, units needs
		// at least availableBag entries.
		String[] units = activity.selectedUnits.split(",");
		if (activity.selectAll) {
			for (int i = 0; i < units.length; i++) {
				if (i == units.length - 1)
					buffer.append(units[i]);
				else
					buffer.append(units[i] + ",");
			}
		} else if (activity.availableBag >= activity.selectedBag) {
			for (int i = 0; i < units.length; i++) {
				if (i == units.length - 1)
					buffer.append(units[i]);
				else
					buffer.append(units[i] + ",");
			}
		} else {
			for (int i = 0; i < activity.availableBag; i++) {
				if (i == activity.availableBag - 1)
					buffer.append(units[i]);
				else
					buffer.append(units[i] + ",");
			}
		}
		// When selectAll is set, every selected bag counts as bought, whatever availableBag holds.
		if (activity.selectAll) {
			activity.unpurchasedCount = 0;
			activity.purchasedCount = activity.selectedBag;
		} else {
			activity.unpurchasedCount = activity.selectedBag - activity.availableBag;
			activity.purchasedCount = activity.availableBag;
		}
		Logger.log("\u8d2d\u4e70\u518c\u6570:" + activity.purchasedCount);
		Logger.log("\u672a\u8d2d\u4e70\u7684\u518c\u6570:" + activity.unpurchasedCount);
		return buffer;
	}

	/**
	 * Shows the loading dialog with an empty message, then submits a RentRunnable carrying the
	 * request code and callback through BaseActivity.submitTask.
	 */
	static void runWithLoading(RentMonthActivity activity, final int requestCode2, final int callBack) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.showMessage("");
		}
		activity.submitTask(new RentRunnable(activity, requestCode2, callBack));
	}
	
	/**
	 * Submits a MessageRunnable carrying the given message.
	 */
	static void showLoadingMessage(RentMonthActivity activity, String message){
		if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
			activity.loadingDialog.showMessage("");
		}
		activity.submitTask(new MessageRunnable(activity, message));
	}

	/**
	 * Exposes the private getString2 to helper classes.
	 */
	static String getResString(RentMonthActivity activity, int id) {
		return activity.getString2(id);
	}

	private String getString2(int id) {
		return this.getResources().getString(id);
	}
}
