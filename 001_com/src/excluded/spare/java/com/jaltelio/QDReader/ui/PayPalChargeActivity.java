/*
 * Shows a PayPal recharge screen: a grid of charge amounts fetched from the goods-list endpoint, a
 * pay button, and an optional agreement checkbox. onCreate builds the views, starts login when no
 * usable user token is stored, requests the goods list with GoodsListCallback and attaches the
 * grid adapter and listeners. parseGoodsList turns goodsJson into GoodsItem objects and preselects
 * the item whose price equals the amount last saved in PaymentInfoStore. The static accessors let
 * the separate listener, callback and adapter classes read and change this activity's state.
 * charge() checks the agreement, saves the chosen amount and sends the charge request for goodsId.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.common.HttpRequest2;
import com.jaltelio.QDReader.common.SettingsStore;
import com.jaltelio.QDReader.config.ApiUrls;
import com.jaltelio.QDReader.config.AppConfig;
import com.jaltelio.QDReader.model.GoodsItem;
import com.jaltelio.QDReader.model.ImageInfo;
import com.jaltelio.QDReader.tool.ChargeLoader;
import com.jaltelio.QDReader.tool.PaymentInfoStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PayPal支付
 * */
public class PayPalChargeActivity extends BaseActivity {

	TextView chargeTipView;
	/** 当前购买价格 */
	TextView priceView;
	/** 当前虚拟币的数量 */
	TextView amountPriceView;
	/** 充值按钮 */
	Button payButton;
	/** 其它充值点击后显示的编辑框 */
	EditText otherAmountEdit = null;

	View backView;
	/**
	 * Set by parseGoodsList only when a saved amount matches an item; charge() puts it into the
	 * gid parameter unchanged, so an unmatched selection leaves gid empty.
	 */
	String goodsId = "";
	String goodsListUrl;
	/**
	 * parseGoodsList reads this with no null check, so it must be assigned before that call.
	 */
	JSONArray goodsJson;
	private List goodsList = new ArrayList();
	/** 充值选择的Grid */
	private GridView goodsGrid;
	private int textEnableColor;
	private int orangeColor;
	/** 充值提醒链接地址 */
	private String rechargeAlertUrl;
	/** 查看充值提醒 */
	private TextView chargeNoticeView;
	/** 确认充值协议 */
	private CheckBox agreeCheckBox;
	/** 加载提示 */
	LinearLayout loadingLayout;
	private ChargeAmountAdapter goodsAdapter;
	private ChargeLoader goodsLoader;

	LayoutInflater inflater;

	/**
	 * These lists are parallel: parseGoodsList appends one entry to each per JSON element, so the
	 * same index refers to the same goods item in all five.
	 */
	ArrayList goodsIds = new ArrayList();
	ArrayList goodsAmounts = new ArrayList();
	ArrayList goodsPrices = new ArrayList();
	ArrayList goodsInfos = new ArrayList();
	ArrayList goodsItems = new ArrayList();
	String chargeUrl;
	String source;
	String extraText;
	/** 记录选中充值项 */
	private int selectedIndex;
	/** 选中充值项的金额 */
	private Double selectedAmount;

	/**
	 * One listener instance handles both the back view and the pay button.
	 */
	View.OnClickListener clickListener = new ChargeClickListener(this);

	// 供充值相关的监听器和适配器访问
	static String getRechargeAlertUrl(PayPalChargeActivity activity) {
		return activity.rechargeAlertUrl;
	}

	static List getGoodsList(PayPalChargeActivity activity) {
		return activity.goodsList;
	}

	static int getTextEnableColor(PayPalChargeActivity activity) {
		return activity.textEnableColor;
	}

	static int getOrangeColor(PayPalChargeActivity activity) {
		return activity.orangeColor;
	}

	static ChargeLoader getGoodsLoader(PayPalChargeActivity activity) {
		return activity.goodsLoader;
	}

	/**
	 * The value stored here is what charge() later writes to PaymentInfoStore.
	 */
	static void setSelectedAmount(PayPalChargeActivity activity, Double amount) {
		activity.selectedAmount = amount;
	}

	static int getSelectedIndex(PayPalChargeActivity activity) {
		return activity.selectedIndex;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which Android enforces by
		// throwing if content already exists.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.setContentView(R.layout.paypal_layout);
		textEnableColor = getResources().getColor(R.color.text_enable);
		orangeColor = getResources().getColor(R.color.orange_yellow);
		goodsLoader = new ChargeLoader(this, (byte) 0);
		goodsGrid = (GridView) findViewById(R.id.gridview);
		AppConfig appconfig = new AppConfig(this);
		rechargeAlertUrl = appconfig.getString("RechargeAlertUrl");
		agreeCheckBox = (CheckBox) findViewById(R.id.checker);
		chargeNoticeView = (TextView) findViewById(R.id.charge_notice);
		chargeNoticeView.setText(Html
				.fromHtml("<font color='#999999'>"
						+ getString2(R.string.woyiyuedu_tongyi)
						+ "</font><u><font color='#cb0b3e'>"
						+ getString2(R.string.guanyuchong_yueding)
						+ "</font></u>"));
		if (rechargeAlertUrl == null || rechargeAlertUrl.length() <= 0) {
			agreeCheckBox.setVisibility(View.GONE);
			chargeNoticeView.setVisibility(View.GONE);
		} else {
			agreeCheckBox.setVisibility(View.VISIBLE);
			chargeNoticeView.setVisibility(View.VISIBLE);
		}
		source = getIntent().getStringExtra("source");
		inflater = LayoutInflater.from(this);
		backView = findViewById(R.id.back);
		payButton = (Button) findViewById(R.id.pay);
		chargeTipView = (TextView) findViewById(R.id.message_charge_tip);
		amountPriceView = (TextView) findViewById(R.id.amount_price);
		priceView = (TextView) findViewById(R.id.price);
		loadingLayout = (LinearLayout) findViewById(R.id.charge_loading);
		backView.setOnClickListener(clickListener);
		payButton.setOnClickListener(clickListener);

		// Login is started when no token is stored, or when the info built from the token has an
		// empty extraInfo; the goods list is requested in every case.
		String userToken = SettingsStore.getString("SettingUserToken", "");
		if (userToken != null && userToken.length() != 0) {
			ImageInfo userInfo = ImageInfo.saveUserToken(userToken);
			if (userInfo.extraInfo == null || userInfo.extraInfo.length() == 0)
				startLogin();
		} else {
			startLogin();
		}
		goodsListUrl = ApiUrls.goodsListApiUrl;
		HttpRequest2.get(goodsListUrl, new GoodsListCallback(this), loadingLayout,
				true);

		chargeNoticeView.setOnClickListener(new ChargeNoticeClickListener(this));

		goodsAdapter = new ChargeAmountAdapter(this, (byte) 0);
		goodsGrid.setAdapter(goodsAdapter);
		goodsGrid.setOnItemClickListener(new ChargeItemClickListener(this));
		// This is the amount charge() saved on an earlier confirmed charge; parseGoodsList unboxes
		// it, so it needs to be non-null by then.
		selectedAmount = PaymentInfoStore.getInstance().getPaypalInfo();
	}

	/** 解析商品列表数据，并定位到上次选择的充值金额 */
	static void parseGoodsList(PayPalChargeActivity activity) {
		int i = 0;
		// org.json's opt getters return defaults for missing keys: "" for strings, 0 for QDAmount
		// and NaN for Amount.
		for (int index = 0; index < activity.goodsJson.length(); index++) {
			JSONObject goodsObject = activity.goodsJson.optJSONObject(index);
			GoodsItem item = new GoodsItem();
			item.goodsId = goodsObject.optString("GoodsId");
			item.qdAmount = goodsObject.optInt("QDAmount");
			item.goodsInfo = goodsObject.optString("GoodsInfo");
			item.amount = goodsObject.optDouble("Amount");
			activity.goodsIds.add(item.goodsId);
			activity.goodsAmounts.add(Integer.valueOf(item.qdAmount));
			activity.goodsInfos.add(item.goodsInfo);
			activity.goodsItems.add(item);
			activity.goodsPrices.add(Double.valueOf(item.amount));
		}
		// Preselection uses exact double equality and stops at the first match: a saved 4.99
		// matches an item whose Amount is 4.99, setting goodsId and selectedIndex to that item's;
		// with no match both keep their previous values.
		if (activity.selectedAmount > 0.0) {
			for (; i < activity.goodsItems.size(); i++) {
				GoodsItem item = (GoodsItem) activity.goodsItems.get(i);
				if (item.amount == activity.selectedAmount.doubleValue()) {
					activity.goodsId = item.goodsId;
					activity.selectedIndex = i;
					break;
				}
			}
		}
		// Called after the lists are filled so the grid reflects the parsed items.
		activity.goodsAdapter.refresh();
	}

	public final void charge() {
		// For goodsId "g1" this gives chargeApiUrl + "?gid=g1&a=c"; the id is not URL-encoded.
		chargeUrl = ApiUrls.chargeApiUrl + "?gid=" + goodsId + "&a=c";
		// Tracking runs before the agreement check, so it is recorded even when the charge is
		// refused with the toast.
		trackCmfu("PayPal", goodsId, "", "paypalcharge","", app.trackSource);
		Log.i("charge", chargeUrl);
		if (!agreeCheckBox.isChecked()) {
			Toast.makeText(PayPalChargeActivity.this,
					getString2(R.string.yuedu_bing_tongyitiaokuan),
					Toast.LENGTH_LONG).show();
		} else {
			// The amount is saved before the request is sent, so the next visit preselects it
			// whatever the request's outcome.
			PaymentInfoStore.getInstance().setPaypalInfo(selectedAmount);
			HttpRequest2.get(chargeUrl, new ChargeCallback(this), null,
					true);
		}

	}

	static String getParseFailedText(PayPalChargeActivity activity) {
		return activity.getString2(R.string.jiexishujushibai);
	}

	private String getString2(int resId) {
		return getResources().getString(resId);
	}
}
