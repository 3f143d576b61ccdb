/*
 * Runs the charge screen for the Alipay channels. onCreate reads the url, key and source extras,
 * sets a default amount, builds the preset list and the first order, and wires the views to
 * listener classes in this package. Those listeners reach private state only through the static
 * accessors below and keep orderInfo in step with the chosen amount. submitCharge checks the
 * agreement box and the order money. It then either shows a loading dialog and submits
 * PayOrderTask on the shortcut channel, or opens the channel url with the amount filled in.
 * requestPayOrder fetches order data over HTTP from the order fields, and startPay hands a string
 * to the Alipay PayTask.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.pay.PayTask;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.net.http.HttpHelper;
import com.jaltelio.QDReader.net.http.HttpResponse2;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.tool.PaymentInfoStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmartAlipayActivity extends BaseActivity{
	private String url;
	private LayoutInflater inflater;
	private AlipayOrder orderInfo;
	private Button chargeButton;
	private String channelKey;
	private TextView payChannelText;
	private TextView morePayTypeView;
	private TextView chargeMoneyNumText;
	private String channelName;
	private TextView qidianBiNumText;
	private GridView amountGrid;
	private TextView backView;
	private CheckBox agreementCheckBox;
	private EditText otherAmountEdit;
	/**
	 * Receives message 0 from requestPayOrder when the server answers with Result 0.
	 */
	private Handler handler = new PayResultHandler(this);
	/**
	 * Preset amounts as whole-yuan strings in grid order; the grid listener indexes this list by
	 * tapped position.
	 */
	private List amountOptions = new ArrayList();
    
	/**
	 * Grid item views, matched by index to amountOptions in both amount listeners.
	 */
	private List amountValues = new ArrayList();
	private MoneyGridAdapter amountAdapter;
	private String source;
	private int textEnableColor;
	private int highlightColor;
	/**
	 * Selects the in-app PayTask path in submitCharge; it is only decided by the channel key check
	 * near the end of onCreate.
	 */
	private boolean shortcut = false;
	private String amount;
    private String selectedAmount;
    private String alertUrl;
    /**
     * True while the amount comes from the typed field, and false after a preset tap.
     */
    private boolean customAmountSelected = false;
    private LoadingDialog progressDialog2;
    private TextView noticeText;

	static AlipayOrder getOrderInfo(SmartAlipayActivity activity) {
		return activity.orderInfo;
	}

	static void setOrderInfo(SmartAlipayActivity activity, AlipayOrder order) {
		activity.orderInfo = order;
	}

	static LayoutInflater getInflater(SmartAlipayActivity activity) {
		return activity.inflater;
	}

	static List getAmountOptions(SmartAlipayActivity activity) {
		return activity.amountOptions;
	}

	static List getAmountValues(SmartAlipayActivity activity) {
		return activity.amountValues;
	}

	static EditText getOtherAmountEdit(SmartAlipayActivity activity) {
		return activity.otherAmountEdit;
	}

	static int getTextEnableColor(SmartAlipayActivity activity) {
		return activity.textEnableColor;
	}

	static int getHighlightColor(SmartAlipayActivity activity) {
		return activity.highlightColor;
	}

	/**
	 * Reads the amount field, which setSelectedAmount writes; getAmount and setAmount below use
	 * selectedAmount instead.
	 */
	static String getSelectedAmount(SmartAlipayActivity activity) {
		return activity.amount;
	}

	static void setSelectedAmount(SmartAlipayActivity activity, String value) {
		activity.amount = value;
	}

	static String getAmount(SmartAlipayActivity activity) {
		return activity.selectedAmount;
	}

	static void setAmount(SmartAlipayActivity activity, String value) {
		activity.selectedAmount = value;
	}

	static String getAlertUrl(SmartAlipayActivity activity) {
		return activity.alertUrl;
	}

	static boolean isCustomAmountSelected(SmartAlipayActivity activity) {
		return activity.customAmountSelected;
	}

	static void setCustomAmountSelected(SmartAlipayActivity activity, boolean selected) {
		activity.customAmountSelected = selected;
	}

	static LoadingDialog getProgressDialog(SmartAlipayActivity activity) {
		return activity.progressDialog2;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.charge_activity_layout);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		url = getIntent().getStringExtra("url");
		channelKey = getIntent().getStringExtra("key");
		source = getIntent().getStringExtra("source");
		
		// A stored default of 0 falls back to 50 yuan; otherwise both amount fields start at the
		// stored value.
		String defaultAmount = String.valueOf(PaymentInfoStore.getInstance().getAlipayInfo().defaultAmount);
		
		if (defaultAmount.equals("0")){
			amount = "50";
			selectedAmount = "50";
		} else {
			amount = defaultAmount;
			selectedAmount = defaultAmount;
		}
		
		textEnableColor = getResources().getColor(R.color.text_enable);
		highlightColor = getResources().getColor(R.color.orange_yellow);
		
		//设置商品选项
		amountOptions.add("10");
        amountOptions.add("30");
        amountOptions.add("50");
        amountOptions.add("100");
        amountOptions.add("200");
        amountOptions.add("500");
        if (shortcut){
        	amountOptions.add("1000");
        }
        
		// The first order mirrors a grid tap: with amount "50", money is 50 and subject and order
		// number start with "5000".
		int money = Integer.parseInt(amount);// 支付金额
		orderInfo = new AlipayOrder();
		orderInfo.setSubject(String.valueOf(money * 100) + getString2(R.string.dian_one));
		orderInfo.setMoney(amount);
		orderInfo.setOrderNo(String.valueOf(money * 100) + getString2(R.string.qidianbi));
		
		
		progressDialog2 = new LoadingDialog(this, (byte) 0);
		backView = (TextView) findViewById(R.id.charge_back);
		agreementCheckBox = (CheckBox) findViewById(R.id.checker);
		otherAmountEdit = (EditText) findViewById(R.id.other);
        chargeButton = (Button) findViewById(R.id.startChargeBtn);
        qidianBiNumText = (TextView) findViewById(R.id.chargeQidianBiNum);
        chargeMoneyNumText = (TextView) findViewById(R.id.chargeMoneyNum);

		// The two summary TextViews must be looked up above before showAmounts writes to them.
		int money2 = Integer.parseInt(amount) * 100;
		showAmounts(String.valueOf(money2), amount);

		
        payChannelText  = (TextView) findViewById(R.id.payImg);
        payChannelText.setText(channelName);

        morePayTypeView = (TextView) findViewById(R.id.morePayType);
        
		
        amountGrid = (GridView) findViewById(R.id.gridview);
        amountAdapter = new MoneyGridAdapter(this, (byte) 0);
        amountGrid.setAdapter(amountAdapter);
        AppConfig appConfig = new AppConfig(SmartAlipayActivity.this);
        alertUrl = appConfig.getConfig("RechargeAlertUrl");
       
        noticeText = (TextView) findViewById(R.id.charge_notice);
        String text = "<font color='#999999'>" + getString2(R.string.woyiyuedu_tongyi) + "</font>" + "<u><font color='#cb0b3e'>" + getString2(R.string.guanyuchong_yueding) + "</font></u>";
        noticeText.setText(Html.fromHtml(text));
        
        noticeText.setOnClickListener(new NoticeClickListener(this));
		backView.setOnClickListener(new BackClickListener(this));
        morePayTypeView.setOnClickListener(new MorePayTypeClickListener(this));
        chargeButton.setOnClickListener(new StartChargeClickListener(this));
        otherAmountEdit.setOnTouchListener(new ChargeTouchListener(this));
        otherAmountEdit.addTextChangedListener(new AmountTextWatcher(this));
        amountGrid.setOnItemClickListener(new AmountItemClickListener(this));
        // The "key" extra must be present, since equalsIgnoreCase is called on it. Only the
        // shortcut key enables the in-app path and appends the 1000 option to the end of the list.
        if (channelKey.equalsIgnoreCase("g_4_alipay_shortcut")) {
        	shortcut = true;
        	amountOptions.add("1000");
        	channelName = "支付宝";
        	backView.setText("支付宝");
        } else {
        	shortcut = false;
        }
        if (channelKey.equalsIgnoreCase("g_1_alipay_creditcard")) {
        	channelName = "信用卡";
        	backView.setText("信用卡");
        }
        if (channelKey.equalsIgnoreCase("g_1_alipay_debitcard")) {
        	channelName = "储蓄卡";
        	backView.setText("储蓄卡");
        }
        // Set again because channelName is only assigned by the key checks above, and the earlier
        // call ran before them.
        payChannelText.setText(channelName);
        
        if (amount == null || amount.equals("")){
        	amount = "50";
        }
	}

	static Handler getHandler(SmartAlipayActivity activity) {
		return activity.handler;
	}
	
	public final void startPay(String text) {
		new PayTask(this, new AlipayPayListener(this)).pay(text);
    }
	
	static void submitCharge(SmartAlipayActivity activity) {
		// A charge goes ahead only when the order money is non-empty and the agreement box is
		// ticked. Otherwise a single toast names the failed check, with the agreement checked
		// first.
		if (activity.orderInfo.getMoney() != null && !"".equals(activity.orderInfo.getMoney()) && activity.agreementCheckBox.isChecked()) {
			if (activity.shortcut) {
				if(activity.progressDialog2!=null && !activity.progressDialog2.isShowing()){
					// Shown only when not already visible, so a repeated tap does not show it
					// again.
					activity.progressDialog2.showMessage("");
				}
				activity.submitTask(new PayOrderTask(activity));
			} else {
				String url = activity.url;
				if (url!=null && !"".equals(url)){
					String amount = activity.orderInfo.getMoney();
					// Web channels put the amount into an {amount} placeholder. For example, a url
					// ending "amount={amount}" with money "30" becomes "amount=30". A missing or
					// empty url opens nothing, though tracking below still runs.
					activity.openBrowser(url.contains("{amount}") ? url.replace("{amount}", amount) : url);
				}
			}
			// Tracking runs on both paths once the checks pass.
			activity.trackCmfu(activity.source,activity.orderInfo.getMoney(),"","Charge(Alipay"+ activity.channelKey +")","", activity.app.session);
		} else if (!activity.agreementCheckBox.isChecked()) {
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(activity, activity.getString2(R.string.yuedu_bing_tongyitiaokuan), 1).show();
		} else {
			Toast.makeText(activity, activity.getString2(R.string.xuanzhe_chongzhi_jiner), 1).show();
		}
	}

	static String requestPayOrder(SmartAlipayActivity activity) {
		return activity.requestPayOrder();
	}
	
	/**
	 * Builds the query from orderInfo and sends empty values when it is null. It returns the Data
	 * string only when the HTTP call succeeds and Result is 0, after signalling the handler. Any
	 * other outcome, including an exception, returns null.
	 */
	private String requestPayOrder() {
		String out_trade_no = "";
		String subject = "";
		String total_fee = "";
		if (orderInfo != null) {
			out_trade_no = orderInfo.getOrderNo();
			subject = orderInfo.getSubject();
			total_fee = orderInfo.getMoney();
		}
		String parameters = "?subject=" + out_trade_no + "&body=" + subject + "&total_fee=" + total_fee;
		HttpResponse2 response2 = HttpHelper.request(this,ApiUrls.N + parameters);
		try{
    		if (response2.isSuccess()){
    			JSONObject jsonObject = response2.getJson();
				if (jsonObject.optInt("Result") == 0) {
					handler.sendEmptyMessage(0);
					return jsonObject.optString("Data");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static void updateAmounts(SmartAlipayActivity activity, String value, String money) {
		activity.showAmounts(value, money);
	}
    
    /**
     * value is the credit count and money the yuan amount, each wrapped in a red font tag, for
     * example ("3000", "30").
     */
    private void showAmounts(String value, String money) {
        qidianBiNumText.setText(Html.fromHtml("<font color='#cb0b3e'>" + value + "</font>" + getString2(R.string.dian_one)));
        chargeMoneyNumText.setText(Html.fromHtml(getString2(R.string.chongzhi) + "<font color='#cb0b3e'>" + money + "</font>" + "元"));
    }

    static String resolveResString(SmartAlipayActivity activity, int id) {
		return activity.getString2(id);
	}
    
    private String getString2(int id) {
		return getResources().getString(id);
	}
	
}
