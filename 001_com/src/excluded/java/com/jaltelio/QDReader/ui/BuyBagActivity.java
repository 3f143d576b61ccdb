/*
 * Shows a screen for buying bag packages and loads its data from the unit bag endpoint. onCreate
 * binds the views, shows the loading layout, hides the buttons and sends the request with a
 * BagLoadCallback. onBagLoaded takes the activity as an argument. It swaps the loading layout for
 * the buttons, reads the balance, fills the notice from a bundled text asset and then calls
 * refreshBagData. refreshBagData turns the bag JSON into BuyBagItem entries for the grid.
 * requestBuy sends a separate request whose BuyRequestCallback carries the chosen amount and
 * price.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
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
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.widget.GridViewForScrollview;
import com.jaltelio.QDReader.update.BookDataLoader;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.core.util.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyBagActivity extends BaseActivity {
	TextView backBtn;
	LinearLayout loadingLayout;
	ImageView imgLineBottom;
	ImageView imgLine;
	LinearLayout rentInfoLayout;
	TextView rentDuringTimeValue;
	TextView rentPriceValue;
	TextView rentBalanceValue;
	TextView rentOther;
	TextView rentCancelBtn;
	TextView rentOkBtn;
	TextView noticeTxt;
	LayoutInflater inflater;
	LinearLayout buyBagBtns;
	private int blackColor;
	private int fontBgColor;
	private JSONObject userBagJson;

	JSONObject userUnitBag;
	private GridViewForScrollview gridView;
	JSONObject bagJson;
	ArrayList bagTypeList;
	private List unitBuyTypes = new ArrayList();

	View.OnClickListener extraClickListener = new BagExtraClickListener(this);

	private LoadingDialog bagAdapter;
	private List rentTypes = new ArrayList();
	private List buyTypes = new ArrayList();
	int balance;
	int availableBag;
	int currBagCount;

	boolean unusedFlag;
	public JSONObject unusedJson;
	BookDataLoader bookLoader;

	private StateViewController bagLoader;


	/**
	 * Reads bagJson, so that field must already hold the response before this runs; when it is
	 * null the balance keeps its previous value and refreshBagData returns at once.
	 */
	static void onBagLoaded(BuyBagActivity activity)
	{
		activity.loadingLayout.setVisibility(View.GONE);
		activity.buyBagBtns.setVisibility(View.VISIBLE);
		if (activity.bagJson != null)
		{
			activity.balance = activity.bagJson.optInt("Balance");
		}
		// Appends "\r\n" after every line, so a two-line asset gives "a\r\nb\r\n". If opening or
		// reading fails, the stack trace is printed and whatever was read so far is shown, which
		// may be empty.
		StringBuffer buffer = new StringBuffer();
		try
		{
			InputStreamReader isr = new InputStreamReader(activity.getResources().getAssets().open("buy_bag_notice.txt"));
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null)
			{
				buffer.append(line+"\r\n");
			}
			br.close();
			isr.close();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		activity.noticeTxt.setText(buffer.toString());
		activity.refreshBagData();
	}

	/**
	 * availableBag and currBagCount change only when UserUnitBag exists and contains AvailableBag.
	 * Otherwise they keep earlier values, which start at 0.
	 */
	private void refreshBagData()
	{
		if (bagJson == null)
		{
			return ;
		}
		if (bagJson.has("UserUnitBag"))
		{
			userUnitBag = bagJson.optJSONObject("UserUnitBag");
			if (userUnitBag != null && userUnitBag.has("AvailableBag"))
			{
				availableBag = userUnitBag.optInt("AvailableBag");
				currBagCount = userUnitBag.optInt("CurrBagCnt");
			}
		}
		// bagTypeList is replaced by a new empty list on every call.
		bagTypeList = new ArrayList();
		if (bagJson.has("UserUnitBagBuyTypeList"))
		{
			JSONArray bagTypes = bagJson.optJSONArray("UserUnitBagBuyTypeList");
			Logger.debug("array====" + bagTypes);
			if (bagTypes != null)
			{
				for (int i=0; i<bagTypes.length(); i++)
				{
					// Null entries in the array are skipped. Each other entry becomes one
					// BuyBagItem appended to rentTypes, which this method does not clear.
					JSONObject bagType = bagTypes.optJSONObject(i);
					if (bagType != null)
					{
						BuyBagItem bagItem = new BuyBagItem(this, (byte)0);
						bagItem.amount = bagType.optInt("Amount", 0);
						// Integer division drops the remainder, so a Price of 1250 becomes 12 and
						// 99 becomes 0. A missing Price gives 0.
						bagItem.price = bagType.optInt("Price", 0) / 100;
						rentTypes.add(bagItem);
					}
					BuyBagAdapter adapter = new BuyBagAdapter(this, (byte)0);
					gridView.setAdapter(adapter);
				}
			}
		}
	}

	private View.OnClickListener bagClickListener = new BagClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.buy_bag_activity);
		inflater = LayoutInflater.from(this);
		backBtn = (TextView)findViewById(R.id.buy_bag_back);
		bagAdapter = new LoadingDialog(this, (byte)0);
		gridView = (GridViewForScrollview)findViewById(R.id.gridview);
		loadingLayout = (LinearLayout)findViewById(R.id.buy_bag_loading);
		rentInfoLayout = (LinearLayout)findViewById(R.id.rent_info_layout);
		imgLine = (ImageView)findViewById(R.id.img_line);
		imgLineBottom = (ImageView)findViewById(R.id.img_line_bottom);
		rentDuringTimeValue = (TextView)findViewById(R.id.rent_during_time_value);
		rentPriceValue = (TextView)findViewById(R.id.rent_price_value);
		rentBalanceValue = (TextView)findViewById(R.id.rent_balance_value);
		rentOther = (TextView)findViewById(R.id.rent_other);
		rentCancelBtn = (TextView)findViewById(R.id.rent_cancel_btn);
		rentOkBtn = (TextView)findViewById(R.id.rent_ok_btn);
		buyBagBtns = (LinearLayout)findViewById(R.id.buy_bag_btns);
		noticeTxt = (TextView)findViewById(R.id.buy_bag_nitice_txt);
		// The loading state stays visible and the buttons stay hidden until onBagLoaded reverses
		// both.
		loadingLayout.setVisibility(View.VISIBLE);
		buyBagBtns.setVisibility(View.GONE);
		// Creates the loader only once, so an existing instance is reused.
		if (bookLoader == null)
		{
			bookLoader = new BookDataLoader(this);
		}
		String url = ApiUrls.unitBagUrl;
		BagLoadCallback callback = new BagLoadCallback(this);
		// The controller is given the same URL and callback as the request and watches the loading
		// layout. The request itself is sent separately on the next line.
		bagLoader = new StateViewController(url, callback, loadingLayout);
		HttpRequest2.requestWithOptions(url, callback, false, true);

		backBtn.setOnClickListener(bagClickListener);
		rentCancelBtn.setOnClickListener(bagClickListener);
		rentOkBtn.setOnClickListener(bagClickListener);

		blackColor = getResources().getColor(R.color.btn_black);
		fontBgColor = getResources().getColor(R.color.month_bag_fontbg);

		gridView.setOnItemClickListener(new BuyBagItemClickListener(this));
	}

	static String getStringById(BuyBagActivity activity, int resId)
	{
		return activity.getResources().getString(resId);
	}

    @Override
    public final int dpToPx(float paramFloat)
    {
        // Adds 0.5 and then truncates toward zero, rounding to the nearest pixel, e.g. 10dp at
        // density 1.5 gives (int)15.5 = 15. 0dp gives (int)0.5 = 0.
        return (int)(paramFloat * getResources().getDisplayMetrics().density + 0.5F);
    }

	/**
	 * The URL passed is null. The amount and price travel only inside the callback object.
	 */
	static void requestBuy(BuyBagActivity activity, int amount, int price)
	{
		BuyRequestCallback callback = new BuyRequestCallback(activity, amount, price);
		HttpRequest2.requestWithOptions(null, callback, false, true);
	}
}
