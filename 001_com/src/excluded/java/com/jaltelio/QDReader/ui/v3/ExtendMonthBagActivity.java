/*
 * Shows the upgrade options for a monthly bag and starts an upgrade when one is picked. onCreate
 * reads the bag JSON, balance, current bag count and book id from the launching Intent. It then
 * turns each entry of UserUnitBagUpgradeTypeList into a MonthBagState for the grid and fills the
 * current-count and expiry labels. startUpgrade shows the loading dialog before running
 * UpgradeBagTask, and showPayMessage queues a MonthBagDialogTask on the activity's handler.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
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
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.GridViewForScrollview;
import com.jaltelio.QDReader.util.QDLog;
import com.jaltelio.QDReader.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendMonthBagActivity extends BaseActivity
{

	LayoutInflater inflater;

	/**
	 * MonthBagState entries built by loadUpgradeOptions, one per non-null upgrade type in JSON
	 * order, and exposed through getUpgradeOptions.
	 */
	private List upgradeOptions = new ArrayList();

	/**
	 * Parsed ExtendMonthBagJson extra. It stays null when the extra is missing or is not valid
	 * JSON; then no options are loaded and both labels keep their layout text.
	 */
	JSONObject bagInfoJson;

	private List gridItems = new ArrayList();
	
	private int blackColor;
	private int grayColor;

	/**
	 * Created during construction, so it already exists before onCreate runs.
	 */
	private Handler handler = new ExtendMonthBagHandler(this);
	public JSONObject bagDetails;
	boolean isBusy = false;
	private LinearLayout accountLayout;
	int balance;
	ArrayList upgradeItems;
	/**
	 * Value of the CurrBagCnt extra. Any option whose Amount is at most this count is marked
	 * loaded.
	 */
	int bagCount;

	int bookId;

	private LoadingDialog loadingDialog;

	// Accessors used by the helper classes of this screen.
	static List getUpgradeOptions(ExtendMonthBagActivity activity)
	{
		return activity.upgradeOptions;
	}

	static List getGridItems(ExtendMonthBagActivity activity)
	{
		return activity.gridItems;
	}

	static int getBlackColor(ExtendMonthBagActivity activity)
	{
		return activity.blackColor;
	}

	static int getGrayColor(ExtendMonthBagActivity activity)
	{
		return activity.grayColor;
	}

	static LinearLayout getAccountLayout(ExtendMonthBagActivity activity)
	{
		return activity.accountLayout;
	}

	static ImageView getLineOne(ExtendMonthBagActivity activity)
	{
		return activity.lineOne;
	}

	static ImageView getLineTwo(ExtendMonthBagActivity activity)
	{
		return activity.lineTwo;
	}

	static JSONObject getBagUpgradeJson(ExtendMonthBagActivity activity)
	{
		return activity.bagUpgradeJson;
	}

	static void setBagUpgradeJson(ExtendMonthBagActivity activity, JSONObject json)
	{
		activity.bagUpgradeJson = json;
	}

	static Handler getHandler(ExtendMonthBagActivity activity)
	{
		return activity.handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.extend_bag_activitity_layout);
		inflater = LayoutInflater.from(this);
		Intent intent = getIntent();

		loadingDialog = new LoadingDialog(this, (byte) 0);
		if (intent.hasExtra("ExtendMonthBagJson"))
		{
			String jsonString = intent.getStringExtra("ExtendMonthBagJson");
			// A parse failure only prints the stack trace, so bagInfoJson stays null.
			try
			{
				bagInfoJson = new JSONObject(jsonString);
				QDLog.e("扩容月租包的信息:" + bagInfoJson);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// Each numeric extra keeps its default of 0 when it is absent.
		if(intent.hasExtra("Balance")){
			balance = intent.getIntExtra("Balance", 0);
		}
		if(intent.hasExtra("CurrBagCnt")){
			bagCount = intent.getIntExtra("CurrBagCnt", 0);
		}
		if(intent.hasExtra("QDBookId")){
			bookId = intent.getIntExtra("QDBookId", 0);
		}
		blackColor = getResources().getColor(R.color.btn_black);
		grayColor = getResources().getColor(R.color.month_bag_fontbg);
		backButton = (TextView) findViewById(R.id.extend_month_bag_back);
		currentBagCount = (TextView) findViewById(R.id.current_bag_count);
		expiredTime = (TextView) findViewById(R.id.expired_time);
		rentPrice = (TextView) findViewById(R.id.rent_month_price);
        rentBalance = (TextView) findViewById(R.id.rent_month_balance);
		okButton = (TextView) findViewById(R.id.extend_month_bag_ok_btn);
		bagGrid = (GridViewForScrollview) findViewById(R.id.gridview);
		accountLayout = (LinearLayout) findViewById(R.id.zhanghuLayout);
		
		lineOne = (ImageView) findViewById(R.id.imgLine);
		lineTwo = (ImageView) findViewById(R.id.imgLineTwo);
	    // Must come after bagGrid is looked up, because it sets the grid adapter. Must also come
	    // after bagCount is read, because it compares each Amount against that count.
	    loadUpgradeOptions();

		backButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);
		
		if(bagInfoJson!=null){
			if(bagInfoJson.has("UserUnitBag")){
				JSONObject temp = bagInfoJson.optJSONObject("UserUnitBag");
				if(temp!=null && temp.has("AvailableBag")){
					// Appends AvailableBag after the label in a highlighted font; when the value
					// is missing, only the label is shown.
					currentBagCount.setText(Html.fromHtml(getResString(R.string.dangqian_yongyou_maohao) + "<font color='#cb0b3e'>"
			                + temp.optString("AvailableBag") + "</font>册" ));
				}else{
					currentBagCount.setText(getResString(R.string.dangqian_yongyou_maohao));
				}
				if(temp!=null && temp.has("ExpiredTime")){
					// ExpiredTime is read as a long and formatted by TimeUtil.formatTime before
					// being highlighted.
					expiredTime.setText(Html.fromHtml(getResString(R.string.kuoronghou_daoqishijian_yiyang) + "<font color='#cb0b3e'>"
			                + TimeUtil.formatTime(temp.optLong("ExpiredTime")) + "</font>"));
				}else{
					expiredTime.setText(getResString(R.string.kuoronghou_daoqishijian_yiyang));
				}
			}
		}
		bagGrid.setOnItemClickListener(new MonthBagItemClickListener(this));

	}

	/**
	 * Builds one MonthBagState per upgrade type: data holds the entry, pageCount holds its Amount,
	 * and loaded records whether bagCount already covers it. For example, with bagCount 30, Amount
	 * 20 gives loaded true. Amount 50 with Price 1200 gives loaded false and pageIndex 12, since
	 * Price is divided by 100 with integer division. Null entries are skipped, and the grid gets a
	 * new MonthBagAdapter on each pass of the loop.
	 */
	private void loadUpgradeOptions()
	{
        upgradeItems = new ArrayList();
		if(bagInfoJson!=null){
			if(bagInfoJson.has("UserUnitBagUpgradeTypeList")){
				JSONArray options = bagInfoJson.optJSONArray("UserUnitBagUpgradeTypeList");
				if (options != null)
				{
					for (int i = 0; i < options.length(); i++)
					{
						JSONObject joItem = options.optJSONObject(i);
						if (joItem != null)
						{
							int amount = joItem.optInt("Amount", 0);
							MonthBagState bagState = new MonthBagState(this, (byte) 0);
							bagState.data = joItem;
							bagState.pageCount = joItem.optInt("Amount", 0);
							if(amount<=bagCount){
								bagState.loaded = true;
							}else{
								bagState.loaded = false;
								bagState.pageIndex = joItem.optInt("Price", 0)/100;
							}
							upgradeOptions.add(bagState);
						}
						MonthBagAdapter bagAdapter = new MonthBagAdapter(this, (byte) 0);
						bagGrid.setAdapter(bagAdapter);
					}
				}
			}
		}
	}

	static LoadingDialog getLoadingDialog(ExtendMonthBagActivity activity)
	{
		return activity.loadingDialog;
	}

	/**
	 * Shows the loading dialog with an empty message if one exists, then passes the chosen amount
	 * and price to UpgradeBagTask through executeTask.
	 */
	static void startUpgrade(ExtendMonthBagActivity activity, int amount, int price)
	{
		if (activity.loadingDialog != null)
		{
			activity.loadingDialog.showDialog("");
		}
		activity.executeTask(new UpgradeBagTask(activity, amount, price));
	}

	TextView backButton;
	TextView currentBagCount;
	TextView expiredTime;
	TextView rentPrice;
	TextView rentBalance;
	TextView okButton;
	private ImageView lineOne;
	private ImageView lineTwo;
	private GridViewForScrollview bagGrid;



	View.OnClickListener payClickListener = new ExtendMonthBagRadioListener(this);
	private JSONObject bagUpgradeJson;
	private View.OnClickListener clickListener = new ExtendMonthBagClickListener(this);

	/**
	 * Does nothing once the activity is finishing. Note that the task constructor takes
	 * probablyIsTransfer before rechargeID and consumeQD, which differs from this method's
	 * parameter order.
	 */
	public final void showPayMessage(final String unitCount, final String rechargeID, String consumeQD, final String probablyIsTransfer){
		if(!isFinishing()){
			handler.post(new MonthBagDialogTask(this, unitCount, probablyIsTransfer,rechargeID,consumeQD));
		}
	}

	static String getResStringOf(ExtendMonthBagActivity activity, int strId)
	{
		return activity.getResString(strId);
	}

    private String getResString(int strId){
    	return getResources().getString(strId);
    }

}
