/*
 * Runs a phone-bill recharge screen. On creation it wires the views, shows the agreement checkbox
 * and notice only when the RechargeAlertUrl setting is non-empty, and submits a query task built
 * on chargeUrl. loadGoods turns goodsArray into parallel id, amount and display lists that back
 * the spinner. submitPayment checks the agreement, the goods choice and the phone number, shows a
 * loading dialog and submits a result task for payUrl. Server XML replies are read by
 * parseResponse into resultCode, verifyType and three decoded URLs, and the verification-code
 * dialog passes the entered code on through postResult.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.ScoreRecord;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.util.AppSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RDOChargeActivity extends BaseActivity {
    private TextView payImgView;
    private TextView morePayTypeView;
    TextView titleView;
    Button payButton;
    EditText mobileNumEdit;
    TextView priceView;
    TextView spinnerTextView;
    TextView chargeTipView;
    LinearLayout loadingLayout;
    LinearLayout contentLayout;
    Spinner goodsSpinner;
    private LoadingDialog progressDialog6;
    LayoutInflater inflater;
    private String rechargeAlertUrl;
    private CheckBox agreeCheckBox;
    private TextView noticeView;
    /**
     * Handler given this activity, so messages posted from background tasks can update the screen.
     */
    Handler handler35 = new ChargeMessageHandler(this);
    String baseUrl;
    String chargeUrl;
    String mobileNum;
    String goodsId;
    /**
     * Set from the VerifType element by parseResponse.
     */
    int verifyType;
    String verifyCodeUrl;
    String smsCodeUrl;
    String payUrl;
    JSONArray goodsArray;
    /**
     * The goodsIds, amounts, goodsDisplays and goodsList lists stay index-aligned, so spinner
     * position i picks goodsIds entry i.
     */
    ArrayList goodsIds = new ArrayList();
    ArrayList amounts = new ArrayList();
    ArrayList goodsDisplays = new ArrayList();
    ArrayList goodsList = new ArrayList();
    String submitUrl;
    String verifyStatusUrl;
    String resultDesc;
    String resultCode;
    int codeType;

    /**
     * One listener shared by the title, the pay button and the more-pay-types view.
     */
    View.OnClickListener clickListener = new ChargeClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.message_charge_layout);
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        float density = dm.density;
        int densityDPI = dm.densityDpi;
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        AppSettings settings = new AppSettings(this);
        rechargeAlertUrl = settings.getValue("RechargeAlertUrl");
        agreeCheckBox = (CheckBox) findViewById(R.id.checker);
        noticeView = (TextView) findViewById(R.id.charge_notice);
        noticeView.setText(Html.fromHtml("<font color='#999999'>"+this.getString2(R.string.woyiyuedu_tongyi)+"</font><u><font color='#cb0b3e'>"+this.getString2(R.string.guanyuchong_yueding)+"</font></u>"));

        // Without an alert URL there is nothing to agree to, so the checkbox and its notice are
        // hidden.
        if (rechargeAlertUrl == null || rechargeAlertUrl.length() <= 0) {
        	agreeCheckBox.setVisibility(View.GONE);
        	noticeView.setVisibility(View.GONE);
		}else {
			agreeCheckBox.setVisibility(View.VISIBLE);
			noticeView.setVisibility(View.VISIBLE);
		}
        
		inflater = LayoutInflater.from(this);
        titleView = (TextView) findViewById(R.id.set_title);
        contentLayout = (LinearLayout)findViewById(R.id.wo_layout);
        mobileNumEdit = (EditText)findViewById(R.id.mobileNum);
        mobileNumEdit.setVisibility(View.VISIBLE);
        spinnerTextView = (TextView)findViewById(R.id.spinner_text);
        goodsSpinner = (Spinner)findViewById(R.id.goods_spinner);
        payButton = (Button)findViewById(R.id.pay);
        chargeTipView = (TextView)findViewById(R.id.message_charge_tip);
        priceView = (TextView)findViewById(R.id.price);
        loadingLayout = (LinearLayout)findViewById(R.id.charge_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        payImgView = (TextView)findViewById(R.id.payImg);
        payImgView.setText(getResources().getString(R.string.yidong_huafei_chongzhi));
        morePayTypeView = (TextView)findViewById(R.id.morePayType);

        titleView.setText(getResources().getString(R.string.yidong_huafei_chongzhi));
        spinnerTextView.setText(getResources().getString(R.string.xuanzhe_chongzhi_shuliang));
        titleView.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);
        morePayTypeView.setOnClickListener(clickListener);

        baseUrl = com.jaltelio.QDReader.util.ServerUrls.rdoChargeUrl;
        // Query URL for the goods list, built as baseUrl plus "?a=g".
        chargeUrl = baseUrl+"?a=g";
        // The query runs through submitTask, so the spinner stays empty until its result arrives
        // and loadGoods fills it.
        submitTask(new PayQueryRunnable(this));
        noticeView.setOnClickListener(new ChargeRetryListener(this));
        goodsSpinner.setOnItemSelectedListener(new PaySpinnerListener(this));
    }

    /**
     * Static so the listener classes can start a payment; it reads and writes this activity's
     * fields directly.
     */
    static void submitPayment(RDOChargeActivity act) {
        // The agreement is checked first, and an unchecked box ends the call with a toast before
        // the number is read.
        if (!act.agreeCheckBox.isChecked()) {
        	Toast.makeText(act, act.getString2(R.string.yuedu_bing_tongyitiaokuan), 1).show();
        	return ;
        }
        act.mobileNum = act.mobileNumEdit.getText().toString();
        // If no goods item has been chosen yet, the call returns without a message.
        if (act.goodsId != null) {
            if (act.mobileNum == null || act.mobileNum.equals("") ) {
            	Toast.makeText(act, act.getString2(R.string.forget_pwd_input_phone_edit_hint), 1).show();
            	return;
			}
            // The loading dialog is created on first use and reused for later submissions.
            if (act.progressDialog6 == null) {
				act.progressDialog6 = new LoadingDialog(act, (byte) 0);
			}
            act.progressDialog6.showMessage("");
            // For goodsId "G1" this gives baseUrl + "?goodsId=G1&a=c".
            act.payUrl = act.baseUrl+"?goodsId="+act.goodsId+"&a=c";
            act.submitTask(new PayResultRunnable(act));
        }
    }

    /**
     * Needs goodsArray to be set. Each entry's fields are stored in a ScoreRecord as remark =
     * GoodsId, id = Amount and name = Display.
     */
    static void loadGoods(RDOChargeActivity act) {
        for (int i = 0; i < act.goodsArray.length(); ++i) {
            JSONObject goodsObject = act.goodsArray.optJSONObject(i);
            ScoreRecord sr = new ScoreRecord();
            sr.remark = goodsObject.optString("GoodsId");
            sr.id = goodsObject.optInt("Amount");
            sr.name = goodsObject.optString("Display");
            // The lists are appended to and never cleared, so each call adds entries after any
            // earlier ones.
            act.goodsIds.add(sr.remark);
            act.amounts.add(sr.id);
            act.goodsDisplays.add(sr.name);
            act.goodsList.add(sr);
        }
        // The adapter shows only the display strings, and the selected position maps back through
        // the parallel lists.
        ArrayAdapter goodsAdapter = new ArrayAdapter(act,
                android.R.layout.simple_spinner_item, act.goodsDisplays);
        act.goodsSpinner.setAdapter(goodsAdapter);
        goodsAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // With an empty goods array the spinner has no items to select.
        act.goodsSpinner.setSelection(0);
    }

    /**
     * Dismisses any loading dialog first, so the code prompt is not hidden behind it.
     */
    protected final void showVerifyCodeDialog() {
        if (progressDialog6 != null && progressDialog6.isShowing()) {
            progressDialog6.dismiss();
        }

        ConfirmDialog confirmFeedback = new ConfirmDialog(this);
        // 设置标题
        confirmFeedback.setTitle(this.getString2(R.string.yan_zheng_ma));
        RelativeLayout relay = new RelativeLayout(this);
        EditText ext = new EditText(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        ext.setLayoutParams(params);
        relay.addView(ext);
        ext.setHint(this.getString(R.string.qingshuruyanzhengma));
        confirmFeedback.setContentView(relay);
        // The listener receives the EditText, so it can read the entered code when the user
        // confirms.
        VerifyCodeDialogListener pdl = new VerifyCodeDialogListener(this, ext);
        confirmFeedback.setPositiveButton(this.getString2(R.string.queding), pdl);
        confirmFeedback.setNegativeButton(this.getString2(R.string.quxiao), new CancelDialogListener(this));
        confirmFeedback.create();
        confirmFeedback.show();
    }

	/**
	 * Hands the code and the provider string to a background task rather than sending them on the
	 * UI thread.
	 */
	protected final void postResult(String provider, String cod) {
		submitTask(new VerifyCodeRunnable(this, cod, provider));
	}

	/**
	 * Walks the XML pull events and fills fields from the elements it knows. BusinessDesc and
	 * Price are read and discarded, and other elements are skipped.
	 */
	protected final void parseResponse(String pwr) {
		ByteArrayInputStream bi = new ByteArrayInputStream(pwr.getBytes());
		XmlPullParser parser = Xml.newPullParser();
		int eventType;
		try {
			// The parser is told to decode the input as UTF-8.
			parser.setInput(bi, "UTF-8");
			eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("ResultCode")) {
							// Moves from the start tag to its text node, whose content getText
							// returns.
							eventType = parser.next();
							resultCode = parser.getText();
						} else if (parser.getName().equals("BusinessDesc")) {
							eventType = parser.next();
							parser.getText();
						} else if (parser.getName().equals("Price")) {
							eventType = parser.next();
							parser.getText();
						} else if (parser.getName().equals("VerifType")) {
							eventType = parser.next();
							// VerifType must be a whole number in decimal.
							verifyType = Integer.parseInt(parser.getText());
						} else if (parser.getName().equals("GetSMSVerifyCodeUrl")) {
							eventType = parser.next();
							smsCodeUrl = parser.getText();
							// The three URLs arrive URL-encoded and are decoded as UTF-8 before
							// they are stored and logged.
							smsCodeUrl = URLDecoder.decode(smsCodeUrl, "UTF-8");
							com.jaltelio.QDReader.util.DebugLog.log("GetSMSVerifyCodeUrl:"+smsCodeUrl);
						} else if (parser.getName().equals("SubmitUrl")) {
							eventType = parser.next();
							submitUrl = parser.getText();
							submitUrl = URLDecoder.decode(submitUrl, "UTF-8");
							com.jaltelio.QDReader.util.DebugLog.log("SubmitUrl:________"+submitUrl);
						} else if (parser.getName().equals("VerifyCodeUrl")) {
							eventType = parser.next();
							verifyCodeUrl = parser.getText();
							verifyCodeUrl = URLDecoder.decode(verifyCodeUrl,"UTF-8");
							com.jaltelio.QDReader.util.DebugLog.log("VerifyCodeUrl:________"+verifyCodeUrl);
						}
						break;
					default:
						break;
					}
					// Advances after every event, including after the extra step taken inside a
					// matched tag.
					eventType = parser.next();
				}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the message text and code to a task, so they are handled away from the caller's
	 * thread.
	 */
	protected final void postMessage(String string, int what) {
		submitTask(new ChargeMessageRunnable(this, what, string));
	}

    /**
     * Lets the static helpers and listener classes fetch resource strings through the private
     * getString2.
     */
    static String getResTextFor(RDOChargeActivity act, int id) {
        return act.getString2(id);
    }

    private String getString2(int id) {
    	return getResources().getString(id);
    }

    /**
     * Accessors give the helper classes access to the private loading dialog and alert URL.
     */
    static LoadingDialog getProgressDialog(RDOChargeActivity act) {
        return act.progressDialog6;
    }

    static String getRechargeAlertUrl(RDOChargeActivity act) {
        return act.rechargeAlertUrl;
    }
}
