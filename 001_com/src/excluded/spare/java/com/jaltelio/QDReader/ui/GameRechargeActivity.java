/*
 * Runs a game recharge screen. onCreate reads appId, areaId and extra from the intent's "data"
 * bundle, and initView binds the views, requests the recharge info over HTTP and builds a
 * ChargeDialog over priceItems. The listener and callback classes reach the private state through
 * the static helpers. parseRechargeInfo fills the labels and price list from the info response,
 * and submitRecharge sends the chosen price. handleRechargeResult then either broadcasts success
 * and closes the screen or shows a failure toast.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRechargeActivity extends GameBaseActivity {

	private Context context;
	private LinearLayout loadingBar;
	private Button payBtn;
	/**
	 * These defaults hold only when no "data" bundle arrives. If the bundle lacks a key, getString
	 * yields null and the request URLs carry the text "null".
	 */
	private String appId = "1";
	private String areaId = "1";
	private TextView checkChargeProduct, checkChargeGameArea, accountsNum, qiDianBiNum, goldBiText, rechargeName, rechargeArea, exChangeInfo;
	private LinearLayout checkChargeNumLayout;
	/**
	 * The same list object is given to ChargeDialog in initView, and parseRechargeInfo appends to
	 * it rather than replacing it.
	 */
	private List<RechargeInfo> priceItems = new ArrayList<RechargeInfo>();
	private ChargeDialog chargeDialog;
	private String message = "";
	private String extra, priceRateDesc;

	// Accessors used by the listener and callback classes
	static Context getContext(GameRechargeActivity activity) {
		return activity.context;
	}

	static Button getPayBtn(GameRechargeActivity activity) {
		return activity.payBtn;
	}

	static TextView getQiDianBiNum(GameRechargeActivity activity) {
		return activity.qiDianBiNum;
	}

	static List<RechargeInfo> getPriceItems(GameRechargeActivity activity) {
		return activity.priceItems;
	}

	static ChargeDialog getChargeDialog(GameRechargeActivity activity) {
		return activity.chargeDialog;
	}

	static TextView getGoldBiText(GameRechargeActivity activity) {
		return activity.goldBiText;
	}

	static String getMessage(GameRechargeActivity activity) {
		return activity.message;
	}

	static void setMessage(GameRechargeActivity activity, String s) {
		activity.message = s;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature has to run before setContentView, which follows; Android rejects window
		// features requested after content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.game_recharge_layout);
		context = this;
		Bundle extras = getIntent().getBundleExtra("data");
		if (extras != null) {
			appId = extras.getString("appId");
			areaId = extras.getString("areaId");
			extra = extras.getString("extra");
		}
		// This must run before the listeners below are attached, because initView assigns payBtn
		// and checkChargeNumLayout; without it both are null.
		initView(null);

		payBtn.setOnClickListener(new PayButtonClickListener(this));
		checkChargeNumLayout
				.setOnClickListener(new CheckChargeNumClickListener(this));
	}

	public void initView(View v) {
		payBtn = (Button) findViewById(R.id.payBtn);
		loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
		checkChargeProduct = (TextView) findViewById(R.id.checkChargeProduct);
		checkChargeGameArea = (TextView) findViewById(R.id.checkChargeGameArea);
		accountsNum = (TextView) findViewById(R.id.accountsNum);
		qiDianBiNum = (TextView) findViewById(R.id.qiDianBiNum);
		checkChargeNumLayout = (LinearLayout) findViewById(R.id.checkChargeNum);
		goldBiText = (TextView) findViewById(R.id.goldBiText);
		rechargeName = (TextView) findViewById(R.id.rechargeName);
		rechargeArea = (TextView) findViewById(R.id.rechargeArea);
		exChangeInfo = (TextView) findViewById(R.id.exChangeInfo);
		// The query names are spelled differently for the two ids: "appId" and "areaid".
		String url = ApiUrls.gameRechargeInfoUrl + "?appId=" + appId + "&areaid=" + areaId;
		HttpRequest2.get(url, new RechargeInfoCallback(this), loadingBar, true);
		// The dialog gets the priceItems list that parseRechargeInfo fills when the info response
		// is handled.
		chargeDialog = new ChargeDialog(context, priceItems);
		chargeDialog.setCanceledOnTouchOutside(true);
		chargeDialog
				.setOnDismissListener(new ChargeDialogDismissListener(this));
	}

	static void handleRechargeResult(GameRechargeActivity activity, JSONObject object) {
		try {
			// Only the string "0" counts as success. A missing "Result" key throws JSONException
			// and shows the same failure toast as any other value.
			if (object.getString("Result").equals("0")) {
				Intent intent = new Intent();
				// The broadcast carries appId so that receivers can tell which game was recharged.
				intent.setAction("game.recharge.action.success.broadcast");
				intent.putExtra("appId", activity.appId);
				activity.sendBroadcast(intent);
				Toast.makeText(activity.context, activity.getString2(R.string.chongzhi_success_shaohou),
						Toast.LENGTH_LONG).show();
				// finish is overridden below to call exitActivity.
				activity.finish();
			} else {
				Toast.makeText(activity.context, activity.getString2(R.string.chongzhi_shibai_shaohou),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity.context, activity.getString2(R.string.chongzhi_shibai_shaohou), Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
	}

	/**
	 * Fields are read in a fixed order, with keys matched exactly as spelled, including
	 * "userBlance" and "ReChageValue". A missing key stops parsing, so labels already set stay
	 * set, later ones keep their old text, and no price items are added. Items are appended, so a
	 * second call would duplicate entries.
	 */
	static void parseRechargeInfo(GameRechargeActivity activity, JSONObject object) {
		try {
			JSONObject data = object.getJSONObject("Data");
			String gameName = data.getString("gameName");
			activity.checkChargeProduct.setText(gameName);
			activity.rechargeName.setText(activity.getString2(R.string.chongzhi_chanping_kongge) + gameName);
			String gameAreaName = data.getString("gameAreaName");
			activity.checkChargeGameArea.setText(gameAreaName);
			activity.rechargeArea.setText(activity.getString2(R.string.chongzhi_youxiqu_kongge) + gameAreaName);
			String userName = data.getString("userName");
			activity.accountsNum.setText(userName);
			String userBalance = data.getString("userBlance");
			activity.qiDianBiNum.setText(userBalance);
			activity.priceRateDesc = data.getString("PriceRateDesc");
			JSONArray money = data.getJSONArray("Money");
			activity.exChangeInfo.setText(activity.priceRateDesc);
			for (int i = 0; i < money.length(); i++) {
				JSONObject item = money.getJSONObject(i);
				RechargeInfo info = new RechargeInfo(activity);
				info.setPrice(item.getString("Price"));
				info.setRechargeValue(item.getString("ReChageValue"));
				activity.priceItems.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static void submitRecharge(GameRechargeActivity activity) {
		// the price is the gold label without its last three characters
		String goldText = activity.goldBiText.getText().toString();
		// Example: a label "500abc" sends price=500. The label needs at least three characters, or
		// substring throws StringIndexOutOfBoundsException. A null extra is sent as "null".
		String url = ApiUrls.gameRechargeUrl + "?gid=" + activity.appId + "&aid=" + activity.areaId
				+ "&price=" + goldText.substring(0, goldText.length() - 3)
				+ "&extra=" + activity.extra;
		HttpRequest2.get(url, new RechargeResultCallback(activity), activity.loadingBar, true);
	}

	/**
	 * Closing goes through exitActivity from GameBaseActivity. The back key below and
	 * handleRechargeResult both reach it through this method.
	 */
	@Override
	public void finish() {
		exitActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through the overridden finish. Every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return false;
	}

	/**
	 * The confirm and cancel buttons are handled by RechargeConfirmListener and
	 * RechargeCancelListener, built with this activity.
	 */
	static void showBalanceNotEnoughDialog(GameRechargeActivity activity) {
		ConfirmDialog dialog = new ConfirmDialog(activity.context);
		dialog.setMessage(activity.getString2(R.string.qidianbi_buzu_shifou_chongzhi));
		dialog.setTitle(activity.getString2(R.string.wenxin_tishi));
		dialog.setPositiveButton(activity.getString2(R.string.chongzhi), new RechargeConfirmListener(activity));
		dialog.setNegativeButton(activity.getString2(R.string.quxiao), new RechargeCancelListener(activity));
		dialog.show();
	}

	/**
	 * This gives the helper classes access to the private getString2 below.
	 */
	static String getString2(GameRechargeActivity activity, int resId) {
		return activity.getString2(resId);
	}

	private String getString2(int resId) {
		return getResources().getString(resId);
	}

}
