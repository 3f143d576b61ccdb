/*
 * Runs a phone-bill charge screen: onCreate builds the views and submits LoadChargeDataTask, and
 * populateGoods fills the spinner from goodsArray and applies the first item through setOrderInfo.
 * fetchOrderInfo sends the chosen goods id, loadPayInfo copies the returned Data fields into
 * orderInfo and sends them to the pay request URL, and sendSms texts a body to an address parsed
 * from one message. A separate path asks for a numeric code in showCodeDialog and submits it with
 * submitVerifyCode, which needs wid to be set. orderInfo, codeEdit and the loading dialogs are
 * shared across these steps.
 */
package com.jaltelio.QDReader.ui.v3;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.model.ScoreRecord;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联通话费支付
 */
@SuppressLint("DefaultLocale")
public class WoMessageChargeActivity extends BaseActivity {

	public String imsi;
	private LoadingDialog loadingDialog;
	TextView titleView;


	private CheckBox agreeCheckBox;

	LinearLayout loadingLayout;

	TextView priceView;

	Spinner goodsSpinner;
	JSONArray goodsArray;

	private TextView payImgView;
	private TextView morePayTypeView;

	String payUrl;



	private String rechargeAlertUrl;
	private String pendingCode;
	private TextView noticeView;

	private ChargeInfo2 orderInfo;




	private final String encryptAlgorithm = "DES";

	private SmsManager smsManager;


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these calls precede it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.message_charge_layout);

		imsi = app.getImsi();
		pendingCode = app.getPendingCode();
		goodsIds.add("90901");
		goodsIds.add("90902");
		goodsIds.add("90903");
		goodsIds.add("90904");
		goodsIds.add("90905");

		loadingDialog = new LoadingDialog(WoMessageChargeActivity.this, (byte) 0);

		rechargeAlertUrl =  new AppConfig(this).getValue("RechargeAlertUrl");

		agreeCheckBox = (CheckBox)findViewById(R.id.checker);
		noticeView = (TextView)findViewById(R.id.charge_notice);

		// The notice is a grey lead-in followed by an underlined red part, rendered from HTML.
		String str = "<font color='#999999'>"+ getString2(R.string.woyiyuedu_tongyi) +"</font><u><font " +
				"color='#cb0b3e'>"+getString2(R.string.guanyuchong_yueding) +"</font></u>";
		noticeView.setText(Html.fromHtml(str));

		// The agreement checkbox and notice appear only when the RechargeAlertUrl config value is
		// non-empty; null or empty hides both.
		if (rechargeAlertUrl != null && rechargeAlertUrl.length() > 0) {
			agreeCheckBox.setVisibility(View.VISIBLE);
			noticeView.setVisibility(View.VISIBLE);
		} else {
			agreeCheckBox.setVisibility(View.GONE);
			noticeView.setVisibility(View.GONE);
		}

		source = getIntent().getStringExtra("source");

		layoutInflater = LayoutInflater.from(this);

		titleView = (TextView) findViewById(R.id.set_title);

		checkCodeButton = (Button)findViewById(R.id.check_code);
		
		mobileNumEdit = (EditText)findViewById(R.id.mobileNum);
		mobileNumEdit.setVisibility(View.VISIBLE);
		mobileNumEdit.setVisibility(View.GONE);


		goodsSpinner = (Spinner)findViewById(R.id.goods_spinner);

		payButton = (Button)findViewById(R.id.pay);
		
		chargeTipView = (TextView)findViewById(R.id.message_charge_tip);
		priceView = (TextView)findViewById(R.id.price);
		loadingLayout = (LinearLayout)findViewById(R.id.charge_loading);
		loadingLayout.setVisibility(View.VISIBLE);

		titleView.setText(getString2(R.string.liantong_chongzhi));
		
		payImgView = (TextView)findViewById(R.id.payImg);
		payImgView.setText(getString2(R.string.liantong_chongzhi));


		morePayTypeView = (TextView)findViewById(R.id.morePayType);
		// clickListener is a field initialised at construction, so it already exists when onCreate
		// attaches it to several views.
		morePayTypeView.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);

		payButton.setOnClickListener(clickListener);
		
		payUrl = ApiUrls.WO_PAY_URL;

		// Data loading runs as a task while loadingLayout is shown.
		submitTask(new LoadChargeDataTask(this));


		noticeView.setOnClickListener(new PayClickListener(this));

		goodsSpinner.setOnItemSelectedListener(new PayTypeSelectedListener(this));

		checkCodeButton.setOnClickListener(new EmptyClickListener(this));
	}
	
	/**
	 * Copies the selected goods record into orderInfo, creating it on first use; price and
	 * payMethod both receive the GoodsId that populateGoods stored in remark, which fetchOrderInfo
	 * later sends as gid.
	 */
	private void setOrderInfo(ScoreRecord scoreRecord) {
		if (orderInfo == null) {
			orderInfo = new ChargeInfo2(this, (byte) 0);
		}
		orderInfo.price = scoreRecord.remark;
		orderInfo.description = scoreRecord.name;
		orderInfo.payMethod = scoreRecord.remark;
	}

	
	private List goodsIds = new ArrayList();
	Handler handler42 = new ChargeHandler(WoMessageChargeActivity.this);
	
	static void sendSms(WoMessageChargeActivity activity, Object msg) {
		// The message is split on '=': the piece before the first '=' is the SMS body and the next
		// piece the address, and the '=' dropped by split is re-appended; for example "ab=cd"
		// sends "ab=" to cd. Input without '=' throws at index 1.
		String smsText = (msg.toString()).split("=")[0];
		String address=(msg.toString()).split("=")[1];
		smsText=smsText+"=";
		activity.smsManager = SmsManager.getDefault();

		// No sent or delivery intents are passed, so the toast below follows the send request, not
		// a confirmed delivery.
		activity.smsManager.sendTextMessage(address, null, smsText,
				null, null);

		if (activity.loadingDialog != null
				&& activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}

		Toast.makeText(activity, activity.getResources().getString(R.string.qingliuyikoufeichenggong), Toast.LENGTH_LONG)
				.show();

	}


	ArrayList goodsIdList = new ArrayList();
	ArrayList goodsAmountList = new ArrayList(); // 联通推荐充值面额
	ArrayList goodsNameList = new ArrayList();
	ArrayList goodsModelList = new ArrayList();

	View.OnClickListener clickListener = new ChargeActionClickListener(this);

	static void fetchOrderInfo(WoMessageChargeActivity activity) {
		// orderInfo must already exist; gid is orderInfo.price, which setOrderInfo filled with the
		// selected GoodsId, and mid is sent empty.
		HttpRequest2.request(ApiUrls.WO_ORDER_INFO_URL + "?" + "imsi="
				+activity.imsi+ "&gid=" + activity.orderInfo.price+"&mid=", new ChargeQueryCallback(activity), false,
				true);
	}


	static void loadPayInfo(WoMessageChargeActivity activity, final JSONObject data) {
		try {

			// A missing Data object throws JSONException, which closes the loading dialog and
			// shows the qingqiu_shibai toast; missing inner keys become empty strings through
			// optString.
			JSONObject entity = data.getJSONObject("Data");
			// Response fields are kept in orderInfo fields of unrelated names (Content in price,
			// Cpname in bookName and so on) and read back from them to build the pay request, so
			// both mappings must stay in step.
			activity.orderInfo.price = entity.optString("Content");
			activity.orderInfo.bookName = entity.optString("Cpname");
			activity.orderInfo.orderId = entity.optString("Cpid");
			activity.orderInfo.payMethod = entity.optString("Business");
			activity.orderInfo.description = entity.optString("Fee");
			activity.orderInfo.productId = entity.optString("Paymessage");
			activity.orderInfo.payType = entity.optString("Appname");
				
			HttpRequest2.request(ApiUrls.WO_PAY_REQUEST_URL + "?" + "content="+activity.orderInfo.price + "&cpname=" +
					activity.orderInfo.bookName +"&cpid=" + activity.orderInfo.orderId+"&business="+
					activity.orderInfo.payMethod+"&fee="+activity.orderInfo.description+"&paymessage="+
					activity.orderInfo.productId +"&appname="+activity.orderInfo.payType, new ChargeRequestCallback(activity),
					false, false);
		} catch (final JSONException e) {
			e.printStackTrace();
			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity, activity.getString2(R.string.qingqiu_shibai), Toast.LENGTH_LONG).show();
		}
	}
	
	EditText mobileNumEdit;
	Button checkCodeButton;
	Button payButton;
	
	TextView chargeTipView;
	LayoutInflater layoutInflater;

	EditText codeEdit = null;
	private LoadingDialog progressDialog;
	String verifyCodeUrl;
	String wid;

	String pageKey;
	String blockKey;
	String source;
	
	String mid;

	int retryCount;
	String enteredCode;
	
	public final void submitVerifyCode() {
		// codeEdit is created by showCodeDialog; before that dialog exists it is null and this
		// line throws.
		enteredCode = codeEdit.getText().toString();
		// wid is checked first, so a missing wid reports qingqiu_shibai even when no code was
		// typed.
		if (wid == null) {
			Toast.makeText(this, getString2(R.string.qingqiu_shibai), Toast.LENGTH_LONG).show();
			return;
		}

		if (enteredCode == null || enteredCode.length() == 0) {
			Toast.makeText(this, getString2(R.string.qing_shuru_yanzhengma), Toast.LENGTH_LONG)
					.show();
			return;
		}

		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, (byte) 0);
		}

		progressDialog.showMessage("");

		// verifyCodeUrl is stored in a field before the task is submitted; the task receives only
		// the activity.
		verifyCodeUrl = ApiUrls.WO_VERIFY_CODE_URL 
						+ "?a=c&wid="
					+ wid
					+ "&aid="
					+ enteredCode;
		trackCmfu("WoMessageCharge", pageKey, blockKey, source, "", app.sessionId);
		submitTask(new ChargeOrderTask(this));

	}

	static void populateGoods(WoMessageChargeActivity activity) {
		// Each goods record fills one ScoreRecord and one slot in four parallel lists, so index i
		// names the same goods in all of them and in the spinner.
		for (int i = 0; i < activity.goodsArray.length(); i++) {
			// optJSONObject returns null for a non-object entry, which then fails at optString.
			JSONObject record = activity.goodsArray.optJSONObject(i);
			ScoreRecord entity = new ScoreRecord();
			entity.remark = record.optString("GoodsId");
			entity.id = record.optInt("QDAmount");// 联通推荐充值面额
			entity.name = record.optString("GoodsInfo");
			activity.goodsIdList.add(entity.remark);
			activity.goodsAmountList.add(entity.id);
			activity.goodsNameList.add(entity.name);
			activity.goodsModelList.add(entity);
		}

		ArrayAdapter adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, activity.goodsNameList);
		activity.goodsSpinner.setAdapter(adapter);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Index 0 is selected and applied directly; an empty goodsArray makes get(0) throw
		// IndexOutOfBoundsException.
		activity.goodsSpinner.setSelection(0);
		activity.setOrderInfo((ScoreRecord) activity.goodsModelList.get(0));
		
		// The price line shows the first goods' QDAmount in red between two resource strings.
		activity.priceView.setText(Html.fromHtml(activity.getString2(R.string.chongzhi_qidianbi_red)+"<font color='#cb0b3e'>"
		+ activity.goodsAmountList.get(0)+"</font>" +activity.getString2(R.string.dian_one)));
	}
	
	static void showCodeDialog(WoMessageChargeActivity activity) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setMessage(activity.getString2(R.string.qing_shuru_yanzhengma));
		// Each call replaces codeEdit with a new numeric field, so submitVerifyCode reads the one
		// in the latest dialog.
		activity.codeEdit = new EditText(activity);
		activity.codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		dialog.setContentView(activity.codeEdit);
		dialog.setPositiveButton(activity.getString2(R.string.queding_chongzhi), new ChargeDialogClickListener(activity));
		dialog.setNegativeButton(activity.getString2(R.string.quxiao), null);
		dialog.create();
		dialog.show();
	}

	/**
	 * Same lookup as getString; the static helpers reach it through their activity argument.
	 */
	private String getString2(int res_id){
		return getResources().getString(res_id);
	}
}
