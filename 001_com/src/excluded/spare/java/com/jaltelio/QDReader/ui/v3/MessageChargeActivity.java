/*
 * Phone-bill top-up screen. onCreate sets chargeUrl and submits a background load task.
 * setupGoodsSpinner turns goodsArray into four parallel lists and fills the spinner from the
 * display names. submitPayment runs only when the agreement box is checked and a goods id is set.
 * Goods id "100200" opens a browser at rdoChargeUrl; any other id needs a non-empty mobile number,
 * then shows the dialog, logs a tracking event and submits a background charge task. The agreement
 * checkbox and notice are visible only when the "RechargeAlertUrl" config value is non-empty.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.ScoreRecord;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageChargeActivity extends BaseActivity
{

	Handler handler32 = new MessageChargeHandler(this);
	String chargeUrl;
	String rdoUrl;
	String chargeRequestUrl;
	String mobileNum;
	Spinner goodsSpinner;
	LayoutInflater inflater;
	EditText mobileEdit;
	Button payButton;
	LinearLayout woLayout;
	TextView titleView;
	TextView tipView;
	TextView priceView;
	LinearLayout chargeLoading;
	String payUrl;
	JSONArray goodsArray;
	/**
	 * goodsIds, goodsAmounts, goodsDisplays and goodsList are filled in the same loop, so one
	 * index refers to the same goods in all four.
	 */
	ArrayList goodsIds = new ArrayList();
	ArrayList goodsAmounts = new ArrayList();
	ArrayList goodsDisplays = new ArrayList();
	ArrayList goodsList = new ArrayList();
	String goodsId;
	String source;
	int chargeCount;
	private TextView payImgView;
	private TextView morePayTypeView;
	private CheckBox agreeCheckBox;
	private LoadingDialog loadingDialog;
	private String alertUrl;
	//渠道号
	private String channel;
    private TextView noticeView;
	View.OnClickListener clickListener = new MessageChargeClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(1);
		getWindow().setSoftInputMode(3);
		getWindow().setFlags(2048, 2048);
		setContentView(R.layout.message_charge_layout);
		alertUrl = new AppConfig(this).getConfigValue("RechargeAlertUrl");
		agreeCheckBox = (CheckBox) findViewById(R.id.checker);
	    noticeView = (TextView)findViewById(R.id.charge_notice);
	    // Grey lead-in text, then the terms title underlined in red, built from two string
	    // resources through Html.fromHtml.
	    noticeView.setText(Html.fromHtml("<font color='#999999'>" + getString2(R.string.woyiyuedu_tongyi) + "</font><u><font color='#cb0b3e'>" + getString2(R.string.guanyuchong_yueding) + "</font></u>"));
	    if((alertUrl != null) && (alertUrl.length() > 0)){
	    	agreeCheckBox.setVisibility(View.VISIBLE);
	    	noticeView.setVisibility(View.VISIBLE);
	    }else{
	    	agreeCheckBox.setVisibility(View.GONE);
	    	noticeView.setVisibility(View.GONE);
	    }
		source = getIntent().getStringExtra("source");
		channel = getIntent().getStringExtra("channel");
		inflater = LayoutInflater.from(this);
		titleView = ((TextView) findViewById(R.id.set_title));
		woLayout = ((LinearLayout) findViewById(R.id.wo_layout));
		mobileEdit = ((EditText) findViewById(R.id.mobileNum));
		mobileEdit.setVisibility(View.VISIBLE);

		goodsSpinner = ((Spinner) findViewById(R.id.goods_spinner));
		payButton = ((Button) findViewById(R.id.pay));
		tipView = ((TextView) findViewById(R.id.message_charge_tip));
		priceView = ((TextView) findViewById(R.id.price));
		chargeLoading = (LinearLayout) findViewById(R.id.charge_loading);
		chargeLoading.setVisibility(View.VISIBLE);
		payImgView = (TextView) findViewById(R.id.payImg);
		payImgView.setText(getResources().getString(
				R.string.yidong_huafei_chongzhi));
		morePayTypeView = (TextView) findViewById(R.id.morePayType);
		titleView.setText(getResources().getString(
				R.string.yidong_huafei_chongzhi));
		titleView.setOnClickListener(clickListener);
		payButton.setOnClickListener(clickListener);
		morePayTypeView.setOnClickListener(clickListener);
		// Set before the load task is submitted; "a=g" is the query used for loading, and "a=c" is
		// used when charging.
		chargeUrl = (ApiUrls.messageChargeUrl +"?a=g");
		submitTask(new MessageChargeLoadRunnable(this));
		
		
		noticeView.setOnClickListener(new MessageChargeRefreshClickListener(this));
		goodsSpinner.setOnItemSelectedListener(new MessageChargeItemSelectedListener(this));
	}
	
	private String getString2(int i) {
		return getResources().getString(i);
	}
	
	/**
	 * 提交数据
	 */
	static void submitPayment(MessageChargeActivity activity)
	{   
		// With the box unchecked, only a toast is shown. With a null goodsId, nothing happens at
		// all.
		if(((activity.agreeCheckBox.isChecked())))
			{
			activity.mobileNum = activity.mobileEdit.getText().toString();
	       if(activity.goodsId != null)
	        {
		    if(activity.goodsId.equals("100200"))
		    {
				
			// Unlike the other branch, this one does not check for an empty mobile number. For
			// example, an empty field gives "?a=c&goodsId=100200&mobileid=" with nothing after it.
			activity.chargeRequestUrl = ApiUrls.rdoChargeUrl+"?a=c&goodsId="+activity.goodsId+"&mobileid="+activity.mobileNum;
			activity.openBrowser(activity.chargeRequestUrl);
			
	    	activity.trackCmfu("RDOCharge", activity.goodsId, "", activity.source, "", activity.app.trackingId);
		    }else{
			
		    if(activity.mobileNum != null && !activity.mobileNum.equals(""))
			{
				
	        // The loading dialog is created on the first charge and reused after that.
	        if (activity.loadingDialog == null)
	        {
	        activity.loadingDialog = new LoadingDialog(activity, (byte) 0);
	        }
	        activity.loadingDialog.showMessage("");
	        activity.chargeRequestUrl = ApiUrls.messageChargeUrl+"?a=c&goodsId="+activity.goodsId+"&mobileid="+activity.mobileNum;
	    	// The tracking event is logged before the charge task is submitted, so it records
	    	// attempts, not only results.
	    	activity.trackCmfu("YdMessageCharge", activity.goodsId, activity.mobileNum, activity.source, "", activity.app.trackingId);
	    	activity.submitTask(new MessageChargeSubmitRunnable(activity));
	    	}else{
    			Toast.makeText(activity, activity.getString2(R.string.forget_pwd_input_phone_edit_hint), 1).show();
    		}
			}
	        }
			}else{
			Toast.makeText(activity, activity.getString2(R.string.yuedu_bing_tongyitiaokuan), 1).show();
		}
	}
	
	static void setupGoodsSpinner(MessageChargeActivity activity)
	{
		// The lists are appended to and never cleared here, so a second call would add every goods
		// item again.
		for (int i = 0; i < activity.goodsArray.length(); i++)
		{

			JSONObject json = activity.goodsArray.optJSONObject(i);
			ScoreRecord record = new ScoreRecord();
			// ScoreRecord serves as a holder: remark stores GoodsId, id stores Amount, and name
			// stores Display.
			record.remark = json.optString("GoodsId");
			record.id = json.optInt("Amount");
			record.name = json.optString("Display");
			activity.goodsIds.add(record.remark);
			activity.goodsAmounts.add(Integer.valueOf(record.id));
			activity.goodsDisplays.add(record.name);
			activity.goodsList.add(record);
		}
		ArrayAdapter adapter = new ArrayAdapter(activity,
				android.R.layout.simple_spinner_item, activity.goodsDisplays);
		activity.goodsSpinner.setAdapter(adapter);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The first goods item starts out selected.
		activity.goodsSpinner.setSelection(0);
	}
}
