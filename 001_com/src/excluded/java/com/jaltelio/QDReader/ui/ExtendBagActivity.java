/*
 * Shows the user's bag capacity and the larger sizes it can be extended to. onCreate shows a
 * loading layout and sends an asynchronous request to the bag-info URL with an ExtendBagCallback
 * holding this activity. updateBagInfo hides the loading layout, reads the balance and current bag
 * figures from bagData into fields, and writes them into the header texts. It then calls
 * buildUpgradeList, which fills the grid from the upgrade type list. Grid taps, button clicks,
 * requestBagExtend and showMessage all go through helper objects that receive this activity.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.GridViewForScrollview;
import com.jaltelio.QDReader.update.BookDataLoader;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtendBagActivity extends BaseActivity {

	private int colorBlack;
	TextView extendOkButton;
 
	LayoutInflater inflater;

	JSONObject bagData; //书包整体数据
	/**
	 * Set by updateBagInfo from the UserUnitBag object. They stay 0 until a response with that
	 * object arrives.
	 */
	int availableBag;
	long expiredTime;
	int currentBagCount; // 当前书架数
	int balance; //书包余额
 
	TextView backButton;
	TextView currentBagCountText;
	TextView expiredTimeText;
	TextView rentPriceText; 
	TextView rentBalanceText;
	
	LinearLayout loadingLayout;
	
	/**
	 * Replaced with a new empty list on each buildUpgradeList call.
	 */
	ArrayList upgradeTypeItems;  
	
	JSONObject pendingJson;
	
	/**
	 * UpgradeItem entries, one per valid upgrade type. buildUpgradeList appends to this list and
	 * does not clear it first.
	 */
	private List items = new ArrayList();
	private List secondaryItems = new ArrayList();
	private GridViewForScrollview gridView;
      
	private JSONObject balanceInfo;
	
	private ImageView lineImage;
	private ImageView lineImageTwo;
	private LinearLayout accountLayout;
	private int fontBgColor;
	
	boolean bagLoaded;
	
	BookDataLoader dataLoader;
	
	private LoadingDialog loadingDialog;
	
	/**
	 * Created with no Looper argument, so it posts to the thread that constructs the activity.
	 * showMessage uses it so that dialog work runs there.
	 */
	private Handler handler11 = new Handler();
	
	private View.OnClickListener clickListener = new ExtendBagClickListener(this);
	
	View.OnClickListener optionClickListener = new ExtendBagOptionClickListener(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must be called before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.extend_bag_activitity_layout);
		inflater = LayoutInflater.from(this);
		
		loadingLayout = (LinearLayout) findViewById(R.id.extend_bag_loading);
		gridView = (GridViewForScrollview) findViewById(R.id.gridview);
		lineImage = (ImageView) findViewById(R.id.imgLine);
		lineImageTwo = (ImageView) findViewById(R.id.imgLineTwo);
		accountLayout = (LinearLayout) findViewById(R.id.zhanghuLayout);
		backButton = (TextView) findViewById(R.id.extend_month_bag_back);
		currentBagCountText = (TextView) findViewById(R.id.current_bag_count);
		expiredTimeText = (TextView) findViewById(R.id.expired_time);
		rentPriceText = (TextView) findViewById(R.id.rent_month_price);
		rentBalanceText = (TextView) findViewById(R.id.rent_month_balance);
		extendOkButton = (TextView) findViewById(R.id.extend_month_bag_ok_btn);

		colorBlack = getResources().getColor(R.color.btn_black);
		fontBgColor = getResources().getColor(R.color.month_bag_fontbg);
		// Stays visible until updateBagInfo hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		
		if (dataLoader == null) {
			dataLoader = new BookDataLoader(this);
		}
		
		// Asynchronous request. The callback gets this activity so it can fill in bagData and
		// refresh the screen.
		HttpRequest2.send(ApiUrls.BAG_INFO_URL, new ExtendBagCallback(this), false, true);
		
		gridView.setOnItemClickListener(new ExtendBagItemClickListener(this));
		backButton.setOnClickListener(clickListener);
		extendOkButton.setOnClickListener(clickListener);
		
	}
	
	
	private void updateBagInfo() {
		loadingLayout.setVisibility(View.GONE);
		// A missing Balance key leaves balance unchanged. optInt returns 0 when the value is not
		// numeric.
		if (bagData != null && bagData.has("Balance")) {
			balance = bagData.optInt("Balance");
		}
		// If UserUnitBag is present but not an object, the previous field values are shown.
		if (bagData != null && bagData.has("UserUnitBag")) {
			JSONObject unitbag = bagData.optJSONObject("UserUnitBag");
			if (unitbag != null) {
				availableBag = unitbag.optInt("AvailableBag");
				expiredTime = unitbag.optLong("ExpiredTime");
				currentBagCount = unitbag.optInt("CurrBagCnt");
			}
			// Html.fromHtml turns the font tag into colored text, so only the count appears in
			// red.
			currentBagCountText.setText(Html.fromHtml(getString2(R.string.dangqian_yongyou_maohao) 
					+ "<font color='#cb0b3e'>" + availableBag +"</font>"
					+ getString2(R.string.ce_one)));
			expiredTimeText.setText(Html.fromHtml(getString2(R.string.kuoronghou_daoqishijian_yiyang)
					+ "<font color='#cb0b3e'>"
					+ TimeUtil.formatTime(expiredTime)
					+ "</font>"));
		}
		// Runs even when bagData is null, in which case no items are added.
		buildUpgradeList();
	}

	private void buildUpgradeList() {
		upgradeTypeItems = new ArrayList();
		
		if (bagData != null && bagData.has("UserUnitBagUpgradeTypeList")) {
			JSONArray array = bagData.optJSONArray("UserUnitBagUpgradeTypeList");
			JSONObject jsonObject;
			
			if (array != null && array.length() > 0) {
				int amount;
				UpgradeItem item;
				UpgradeAdapter adapter;
				
				for (int i = 0; i < array.length(); i++) {
					// 遍历添加每个jsonobject到items
					jsonObject = array.optJSONObject(i);
					if (jsonObject != null) {
						amount = jsonObject.optInt("Amount", 0);
						// The item stores the raw JSON as well as the parsed amount, so the click
						// handlers can read other keys.
						item = new UpgradeItem(this, (byte) 0);
						item.data = jsonObject;
						item.amount = jsonObject.optInt("Amount", 0);
						// Sizes the user already has are marked owned and get no price. With
						// CurrBagCnt 200, an Amount of 200 is owned and 300 is not.
						if (amount <= currentBagCount) {
							item.owned = true;
						} else {
							item.owned = false;
							// Integer division truncates the price. A Price of 1500 gives 15, and
							// 1599 also gives 15.
							item.price = jsonObject.optInt("Price", 0) / 100; // 后台传上来是*100的值
						}
						items.add(item);
					}
					
					
					// Runs on every pass of the loop, so after the last element the grid holds a
					// fresh adapter.
					adapter = new UpgradeAdapter(this, (byte) 0);
					gridView.setAdapter(adapter);
				}
				
			}
		}
	}
	
	/**
	 * Creates the loading dialog once and reuses it. The request task carries the chosen size and
	 * price. No URL is passed here.
	 */
	void requestBagExtend(int bagCount, int price) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, (byte) 0);
		}
		HttpRequest2.send(null, new ExtendBagRequestTask(this, bagCount, price), false, true);
	}
    
    /**
     * Does nothing once the activity is finishing. Note that content is passed to MessageRunnable
     * before amount and action.
     */
    public final void showMessage(String title, String amount, String action, String content) {
		if (!isFinishing()) {
			handler11.post(new MessageRunnable(this, title, content, amount, action));
		}
	}

	private String getString2(int resId) {
		return getResources().getString(resId);
	}

}
