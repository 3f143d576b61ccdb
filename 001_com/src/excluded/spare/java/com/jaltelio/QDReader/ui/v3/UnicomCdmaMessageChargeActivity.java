/*
 * Runs an SMS top-up screen for the CDMA and WCDMA channels. The intent's channel picks an app
 * type code, a background task fetches the goods list from the charge API, and bindGoods fills a
 * spinner and a price line from that list. submitOrder builds an order URL from the app type and
 * the chosen service id, then submits a retry task. sendSms sends smsText to phoneNumber in parts,
 * and the sent and delivered broadcasts come back to smsReceiver, which onCreate registers and
 * onDestroy unregisters. openSmsApp instead hands the message to the device's SMS composer.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApiUrls;
import com.jaltelio.QDReader.core.ConfigStore;
import com.jaltelio.QDReader.core.Logger;
import com.jaltelio.QDReader.model.ScoreRecord;
import com.jaltelio.QDReader.tool.UIHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnicomCdmaMessageChargeActivity extends BaseActivity
{
	String phoneNumber;
    String smsText;
    String orderUrl;
    String queryUrl;
    View.OnClickListener clickListener = new ChargeClickListener2(this);
    /**
     * serviceIds, amounts, displayNames and goodsList are parallel lists: bindGoods appends one
     * entry to each per goods object, so index i in any of them matches spinner position i.
     */
    ArrayList serviceIds = new ArrayList();
    ArrayList amounts = new ArrayList();
    ArrayList displayNames = new ArrayList();
    ArrayList goodsList = new ArrayList();
    Spinner goodsSpinner;
    String serviceId;
    String appType;
    JSONArray goodsArray;
    TextView priceView;
    TextView titleView;
    
    private TextView payImgView;
    public String source;
    String extraText;
    public String channel;
    String extraValue;
    int counter;
    LinearLayout loadingLayout;
    Button payButton;
    /**
     * One of these two codes becomes appType, which is sent as the apptype parameter of both the
     * query URL and the order URL.
     */
    public final String wcdmaCode = "5556";
    public final String cdmaCode = "9165";
    
    public String key;

    public String url;
    
    TextView tipView;
    private TextView noticeView;
    private CheckBox checkBox;
    private TextView morePayTypeView;
    private String alertUrl;
    
    private UIHelper helper;
    Handler handler = new ChargeMessageHandler2(this);
    LayoutInflater inflater;
    BroadcastReceiver smsReceiver = new SmsStatusReceiver(this);

    // Accessors used by the listener, handler and task classes of this screen
    static UIHelper getHelper(UnicomCdmaMessageChargeActivity activity)
    {
    	return activity.helper;
    }

    static CheckBox getCheckBox(UnicomCdmaMessageChargeActivity activity)
    {
    	return activity.checkBox;
    }

    static String getAlertUrl(UnicomCdmaMessageChargeActivity activity)
    {
    	return activity.alertUrl;
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if smsReceiver is not currently
		// registered; catching it lets onDestroy finish either way.
		try
		{
			unregisterReceiver(smsReceiver);
		} catch (Exception e)
		{
			
		}
	}
    
    @SuppressWarnings("unchecked")
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Feature requests must come before setContentView below; 1 is the no-title feature.
        getWindow().requestFeature(1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.message_charge_layout);
        
        helper = new UIHelper(this, (byte) 0);
        
        ConfigStore config = new ConfigStore(this);
		alertUrl = config.getString("RechargeAlertUrl");
		
        checkBox = (CheckBox)findViewById(R.id.checker);
		noticeView = (TextView)findViewById(R.id.charge_notice);
		// The notice is built from two string resources rendered as HTML, the second underlined
		// and in a highlight color.
		noticeView.setText(Html.fromHtml("<font color='#999999'>"+getResourceText(R.string.woyiyuedu_tongyi)+"</font><u><font color='#cb0b3e'>"+getResourceText(R.string.guanyuchong_yueding)+"</font></u>"));
        // The agreement checkbox and notice appear only when the RechargeAlertUrl setting is
        // non-empty; a null or empty value hides both.
        if ( alertUrl != null && alertUrl.length() > 0 )
    	{
        	checkBox.setVisibility(View.VISIBLE);
        	noticeView.setVisibility(View.VISIBLE);
    	}
        else
		{
			checkBox.setVisibility(View.GONE);
			noticeView.setVisibility(View.GONE);
		}
        
        url = getIntent().getStringExtra("url");
    	key = getIntent().getStringExtra("key");
    	source = getIntent().getStringExtra("source");
    	channel = getIntent().getStringExtra("channel");
        
        
        inflater = LayoutInflater.from(this);
        goodsSpinner = (Spinner)findViewById(R.id.goods_spinner);
        loadingLayout = (LinearLayout) findViewById(R.id.charge_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        payButton = (Button)findViewById(R.id.pay);
        priceView = (TextView)findViewById(R.id.price);
        titleView = (TextView)findViewById(R.id.set_title);
        payImgView = (TextView)findViewById(R.id.payImg);
        morePayTypeView = (TextView)findViewById(R.id.morePayType);
        morePayTypeView.setOnClickListener(clickListener);
        tipView = (TextView)findViewById(R.id.message_charge_tip);
        // equalsIgnoreCase is called on channel, so the channel extra must be set; a value other
        // than CDMA or WCDMA leaves appType null and the titles as laid out.
        if( channel.equalsIgnoreCase("CDMA") )
        {
        	appType = cdmaCode;
        	titleView.setText(getResourceText(R.string.dianxin_chongzhi));
        	payImgView.setText(getResourceText(R.string.dianxin_chongzhi));
        }
        else if( channel.equalsIgnoreCase("WCDMA") )
        {
        	appType = wcdmaCode;
        	titleView.setText(getResourceText(R.string.liantong_chongzhi));
        	payImgView.setText(getResourceText(R.string.liantong_chongzhi));
        }
        titleView.setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);
        
        Logger.debug("\u8bf7\u6c42\u524d");
        // The query uses action a=g; for channel "CDMA" the URL is messageChargeUrl followed by
        // "?a=g&apptype=9165".
        queryUrl = ApiUrls.messageChargeUrl + "?a=g&apptype=" + appType;
        submitTask(new QueryGoodsTask(this));
        
        noticeView.setOnClickListener(new ChargeSubmitListener(this));
        
        goodsSpinner.setOnItemSelectedListener(new ChargeSpinnerListener(this));
        
        // These actions match the Intents that sendSms wraps in PendingIntents, so its sent and
        // delivered reports reach smsReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SENT_SMS_ACTION");
        intentFilter.addAction("DELIVERED_SMS_ACTION");
        this.registerReceiver(smsReceiver, intentFilter);
    }
    
    /**
     * Uses the current appType and serviceId to build orderUrl, logs a tracking event with those
     * values plus source and the session id, then submits ChargeRetryTask; helper is null-checked
     * before use.
     */
    static void submitOrder(UnicomCdmaMessageChargeActivity activitym) 
    { 
    	if( activitym.helper != null )
    	{
    		activitym.helper.showMessage("");
    	}
		// The order uses action a=c; for appType "5556" and serviceId "s1" the URL ends in
		// "?a=c&apptype=5556&serviceId=s1".
		activitym.orderUrl = ApiUrls.messageChargeUrl + "?a=c&apptype=" + activitym.appType + "&serviceId=" + activitym.serviceId;
		activitym.trackEvent("UnicomCdmaMessageCharge", activitym.appType, activitym.serviceId, activitym.source, "", activitym.app.sessionId);
		activitym.submitTask(new ChargeRetryTask(activitym));
	}
    
    /**
     * The confirm button runs ChargeCancelListener; the cancel button has no listener, so it only
     * closes the dialog.
     */
    public final void showConfirmDialog(String title, String message)
    {
    	ConfirmDialog dialog = new ConfirmDialog(this);
    	dialog.setTitle(title);
    	dialog.setMessage(message);
    	dialog.setPositiveButton(getResourceText(R.string.queren), new ChargeCancelListener(this));
    	dialog.setNegativeButton(getResourceText(R.string.quxiao), null);
    	dialog.show();
    }
    
    public final void sendSms()
    {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no telephony radio, so the method only shows a
        // toast and sends nothing.
        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
        {
            Toast.makeText(this, getResourceText(R.string.gaishebei_buneng_faduanxin), Toast.LENGTH_SHORT).show();
        }
        else
        {
        	loadingLayout.setVisibility(View.VISIBLE);
            SmsManager smsManager = SmsManager.getDefault();
            // divideMessage splits text longer than one SMS into parts; each part is sent as its
            // own message with the same two PendingIntents, so a report arrives for each part.
            List<String> textList = smsManager.divideMessage(smsText);
            Intent sendIntent = new Intent("SENT_SMS_ACTION");
            sendIntent.putExtra("to", phoneNumber);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
            // "to" holds the current phoneNumber; request codes 0 and 1 keep the two intents
            // apart.
            PendingIntent sendPending = PendingIntent.getBroadcast(this, 0, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent deliveryIntent = new Intent("DELIVERED_SMS_ACTION");
            deliveryIntent.putExtra("to", phoneNumber);
            PendingIntent deliveryPending = PendingIntent.getBroadcast(this, 1, deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Exceptions from sendTextMessage are caught and ignored, and because the loop sits
            // inside the try, no parts are sent after the first failure.
            try
            {
                for (String text : textList)
                {
                    smsManager.sendTextMessage(phoneNumber, null, text, sendPending, deliveryPending);
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Does not send the message itself: it hides the loading overlay and opens the SMS composer
     * addressed to phoneNumber with smsText already filled in, for the user to send.
     */
    public final void openSmsApp()
    {
    	loadingLayout.setVisibility(View.GONE);
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("sms_body", smsText);
        startActivityForResult(it, 0);
    }

    /**
     * Requires goodsArray to be set and non-empty, since amounts.get(0) gives the first price. For
     * [{"ServiceId":"s1","Amount":100,"Display":"A"}] it appends "s1", 100 and "A" to the lists,
     * selects item 0 and shows 100 in the price line.
     */
    @SuppressWarnings("unchecked")
    static void bindGoods(UnicomCdmaMessageChargeActivity activity)
    {
    	activity.loadingLayout.setVisibility(View.GONE);
        for (int i = 0; i < activity.goodsArray.length(); i++)
        {
            JSONObject obj = activity.goodsArray.optJSONObject(i);
            ScoreRecord record = new ScoreRecord();
            // ScoreRecord's fields hold each item: label takes the service id, id the amount and
            // name the display text; optString and optInt give "" or 0 when a key is missing.
            record.label = obj.optString("ServiceId");
            record.id = obj.optInt("Amount");
            record.name = obj.optString("Display");
            activity.serviceIds.add(record.label);
            activity.amounts.add(Integer.valueOf(record.id));
            activity.displayNames.add(record.name);
            activity.goodsList.add(record);
        }
        // The adapter shows displayNames, so spinner positions line up with the other parallel
        // lists.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, activity.displayNames);
        activity.goodsSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.goodsSpinner.setSelection(0);
        activity.priceView.setText(Html.fromHtml(activity.getResourceText(R.string.chongzhi_qidianbi_red)+"<font color='#cb0b3e'>"+activity.amounts.get(0)+"</font>"+activity.getResourceText(R.string.dian_one)));
    }

    static String resourceTextOf(UnicomCdmaMessageChargeActivity activity, int key)
    {
    	return activity.getResourceText(key);
    }
    
    private String getResourceText(int key)
    {
    	return getResources().getString(key);
    }
}
