/*
 * Runs a screen for topping up an account by text-message payment, with one tab for each of three
 * carrier channels. onCreate wires the views and requests the channel list; parseChannelModes
 * fills one option list per channel from the reply, and selectChannel shows the active list and
 * picks a preselected option. submitCharge then sends a request to the URL for the active channel
 * and mode. The static handle/load/send methods take the activity as a parameter and process the
 * replies, either opening a confirm dialog, a browser, a verify-code request or an SMS send. The
 * option lists, selection indexes and ids are shared state that these steps read and write in
 * turn.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApiUrls;
import com.jaltelio.QDReader.core.ConfigHelper;
import com.jaltelio.QDReader.http.DialogCallback;
import com.jaltelio.QDReader.http.HttpRequest2;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.tool.PaymentInfoStore;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileMsgChargeActivity extends BaseActivity
{
    /**
     * Text colour for the active tab in selectChannel; enableColor colours the other two tabs.
     */
    private int yiDongColor;
    private int enableColor;
    private LayoutInflater layoutInflater;
    private GridView gridView;
    private ChargeOptionAdapter optionAdapter;
    /**
     * Operator name string, first taken from PaymentInfoStore and then overwritten by
     * selectChannel; parseChannelModes compares it with three literal names to choose the first
     * tab.
     */
    private String currentOperator;
    /**
     * Options for channel 0, filled by parseChannelModes; the adapter is built on this list in the
     * constructor.
     */
    private List yiDongItems;
    /**
     * Options for channel 1, filled from the "LianTong" mode in parseChannelModes.
     */
    private List channelDataList;
    private String gridViewTextContent;
    private LoadingDialog progressDialog5;
    // YiDong charge mode: selectedPositionOld (umpay) or rdoChargeMode (rdo)
    private int contentLayout;
    /**
     * Amount to preselect, compared with option price divided by 100 (discountPrice for channel 2)
     * in selectChannel; loaded in onCreate from the stored mobileMsgInfoType.
     */
    private int selectedPosition;
    /**
     * SMS target and body returned by the confirm reply; sendSmsIntent reads both, so it needs
     * handleConfirmResponse to have stored them first.
     */
    private String phoneNumber;
    private final String appId = "9165";
    private SmsManager smsManager;
    private List dianXinItems;
    /**
     * Index of the chosen option within the list of the active channel, not across all lists.
     */
    private int selectedIndex;
    /**
     * Goods id sent for channels 0 and 1; channel 2 uses selectedServiceId instead.
     */
    private String selectedGoodsId;
    private String smsContent;
    /**
     * Holds 0 and is used as a mode value to compare with contentLayout, not as a position.
     */
    private int selectedPositionOld;
    /**
     * Holds 1 and is used as a mode value to compare with contentLayout; it must differ from
     * selectedPositionOld or the two YiDong branches in submitCharge could not be told apart.
     */
    private int rdoChargeMode;
    private List dianXinTypes;
    private List extraItems;
    private String selectedServiceId;
    private TextView yiDongText;
    private TextView lianTongText;
    private TextView dianXinText;
    private LinearLayout yiDongLayout;
    private LinearLayout lianTongLayout;
    private LinearLayout dianXinLayout;
    private Button startChargeButton;
    private LinearLayout loadingBar;
    private DialogCallback dialogCallback;
    private StateViewController dataLoader;
    private TextView chargeTipText;
    private TextView gridViewText;
    private CheckBox checker;
    private TextView chargeNotice;
    private TextView chargeBack;
    private EditText mobileEditText;
    private TextView mobileText;
    /**
     * Number typed or stored for channel 0; submitCharge refuses channel 0 while it is null or
     * empty.
     */
    private String mobileNumber;
    
    /**
     * Creates the lists before onCreate runs, so the adapter is bound to yiDongItems from the
     * start. contentLayout is left at 0, which equals selectedPositionOld, so the umpay branch is
     * the default YiDong mode until parseChannelModes sees the rdo key.
     */
    public MobileMsgChargeActivity()
    {
        super();
        rdoChargeMode = 1;
        dianXinItems = new ArrayList();
        channelDataList = new ArrayList();
        yiDongItems = new ArrayList();
        optionAdapter = new ChargeOptionAdapter(this, yiDongItems);
        dianXinTypes = new ArrayList();
        orderInfo = new ChargeInfo(this, (byte) 0);
        extraItems = new ArrayList();
        selectedIndex = 0;
        selectedPositionOld = 0;
    }
    
    /**
     * Static accessors below let code that holds a reference to the activity read and write its
     * private fields.
     */
    static int getEnableColor(MobileMsgChargeActivity activity) {
        return activity.enableColor;
    }
    
    static int getYiDongColor(MobileMsgChargeActivity activity) {
        return activity.yiDongColor;
    }
    
    static String getCurrentOperator(MobileMsgChargeActivity activity) {
        return activity.currentOperator;
    }
    
    static int getSelectedChannelIndex(MobileMsgChargeActivity activity) {
        return activity.selectedChannelIndex;
    }
    
    static void setSelectedChannelIndex(MobileMsgChargeActivity activity, int index) {
        activity.selectedChannelIndex = index;
    }
    
    static LayoutInflater getInflater(MobileMsgChargeActivity activity) {
        return activity.layoutInflater;
    }
    
    static List getDianXinItems(MobileMsgChargeActivity activity) {
        return activity.dianXinItems;
    }
    
    static List getChannelDataList(MobileMsgChargeActivity activity) {
        return activity.channelDataList;
    }
    
    static List getYiDongItems(MobileMsgChargeActivity activity) {
        return activity.yiDongItems;
    }
    
    static ChargeOptionAdapter getOptionAdapter(MobileMsgChargeActivity activity) {
        return activity.optionAdapter;
    }
    
    static String getMobileNumber(MobileMsgChargeActivity activity) {
        return activity.mobileNumber;
    }
    
    static void setMobileNumber(MobileMsgChargeActivity activity, String number) {
        activity.mobileNumber = number;
    }
    
    static void setSelectedGoodsId(MobileMsgChargeActivity activity, String goodsId) {
        activity.selectedGoodsId = goodsId;
    }
    
    static void setSelectedServiceId(MobileMsgChargeActivity activity, String serviceId) {
        activity.selectedServiceId = serviceId;
    }
    
    static EditText getMobileEditText(MobileMsgChargeActivity activity) {
        return activity.mobileEditText;
    }
    
    static List getDianXinTypes(MobileMsgChargeActivity activity) {
        return activity.dianXinTypes;
    }
    
    static LoadingDialog getProgressDialog(MobileMsgChargeActivity activity) {
        return activity.progressDialog5;
    }
    
    static List getExtraItems(MobileMsgChargeActivity activity) {
        return activity.extraItems;
    }
    
    static StateViewController getDataLoader(MobileMsgChargeActivity activity) {
        return activity.dataLoader;
    }
    
    static void setSelectedPosition(MobileMsgChargeActivity activity, int position) {
        activity.selectedPosition = position;
    }
    
    static int getSelectedPosition(MobileMsgChargeActivity activity) {
        return activity.selectedPosition;
    }
    
    static int getSelectedIndex(MobileMsgChargeActivity activity) {
        return activity.selectedIndex;
    }
    
    static void setSelectedIndex(MobileMsgChargeActivity activity, int index) {
        activity.selectedIndex = index;
    }
    
    static String getGridViewTextContent(MobileMsgChargeActivity activity) {
        return activity.gridViewTextContent;
    }
    
    private String getResourceString(int resId) { return getResources().getString(resId); }
    
    static void switchChannel(MobileMsgChargeActivity activity, int type) {
        activity.selectChannel(type);
    }
    
    /**
     * Shows the option list for one channel (0, 1 or 2), marks its tab as active and chooses a
     * default option. Each branch scans its list for the first option whose amount divided by 100
     * equals selectedPosition and falls back to index 0 if none matches. For example, with
     * selectedPosition 10, an option priced 1000 matches (1000 / 100 = 10), and so does one priced
     * 1050 because of integer division. The list of the chosen channel must hold at least one
     * option, because get(selectedIndex) on an empty list throws.
     */
    private void selectChannel(int type)
    {
        selectedChannelIndex = type;
        // 0 is View.VISIBLE; these undo the GONE that parseChannelModes sets when the operator is
        // empty.
        gridView.setVisibility(0);
        gridViewText.setVisibility(0);
        if (type == 0) {
            // The tip text depends on which YiDong mode parseChannelModes chose from the reply's
            // Key.
            if (contentLayout == selectedPositionOld) {
                chargeTipText.setText(getString(R.string.mobile_msg_chongzhi_tishi));
            } else {
                chargeTipText.setText(getString(R.string.mobile_msg_chongzhi_tishi_two));
            }
            
            // The active tab is disabled so that a second tap on it does nothing, while the other
            // two tabs stay clickable.
            yiDongLayout.setEnabled(false);
            lianTongLayout.setEnabled(true);
            dianXinLayout.setEnabled(true);
            yiDongText.setTextColor(yiDongColor);
            lianTongText.setTextColor(enableColor);
            dianXinText.setTextColor(enableColor);
            optionAdapter.refresh(yiDongItems);
            mobileEditText.setVisibility(0);
            // Only a non-empty stored number is copied into the field, so text the user already
            // typed is kept otherwise.
            if (!mobileNumber.equals("")) {
                mobileEditText.setText(mobileNumber);
            }
            
            mobileText.setVisibility(0);
            currentOperator = "中国移动";
            boolean found = false;
            for (int i = 0; i < yiDongItems.size(); i++) {
                ChargeOption option = (ChargeOption) yiDongItems.get(i);
                if ((option.price / 100) == selectedPosition) {
                    found = true;
                    selectedIndex = i;
                    break;
                }
            }
            
            if (!found) {
                selectedIndex = 0;
            }
            
            // Channels 0 and 1 store the option's code as the goods id used by submitCharge.
            selectedGoodsId = ((ChargeOption) yiDongItems.get(selectedIndex)).code;
        } else if (type == 1) {
            chargeTipText.setText(getString(R.string.mobile_msg_chongzhi_tishi));
            yiDongLayout.setEnabled(true);
            lianTongLayout.setEnabled(false);
            dianXinLayout.setEnabled(true);
            yiDongText.setTextColor(enableColor);
            lianTongText.setTextColor(yiDongColor);
            dianXinText.setTextColor(enableColor);
            optionAdapter.refresh(channelDataList);
            // 8 is View.GONE; only channel 0 asks for a phone number.
            mobileEditText.setVisibility(8);
            mobileText.setVisibility(8);
            currentOperator = "中国联通";
            boolean found = false;
            for (int i = 0; i < channelDataList.size(); i++) {
                ChargeOption option = (ChargeOption) channelDataList.get(i);
                if ((option.price / 100) == selectedPosition) {
                    found = true;
                    selectedIndex = i;
                    break;
                }
            }
            
            if (!found) {
                selectedIndex = 0;
            }
            
            selectedGoodsId = ((ChargeOption) channelDataList.get(selectedIndex)).code;
        } else if (type == 2) {
            chargeTipText.setText(getString(R.string.mobile_msg_chongzhi_tishi));
            yiDongLayout.setEnabled(true);
            lianTongLayout.setEnabled(true);
            dianXinLayout.setEnabled(false);
            yiDongText.setTextColor(enableColor);
            lianTongText.setTextColor(enableColor);
            dianXinText.setTextColor(yiDongColor);
            optionAdapter.refresh(dianXinItems);
            mobileEditText.setVisibility(8);
            mobileText.setVisibility(8);
            currentOperator = "中国电信";
            boolean found = false;
            for (int i = 0; i < dianXinItems.size(); i++) {
                ChargeOption option = (ChargeOption) dianXinItems.get(i);
                // Channel 2 matches on discountPrice (RMBAmount) rather than price.
                if ((option.discountPrice / 100) == selectedPosition) {
                    found = true;
                    selectedIndex = i;
                    break;
                }
            }
            
            if (!found) {
                selectedIndex = 0;
            }
            // Channel 2 stores the option's description field, which parseChannelModes fills from
            // ServiceId, for use in submitCharge.
            selectedServiceId = ((ChargeOption) dianXinItems.get(selectedIndex)).description;
        }
        
    }
    
    /**
     * Active channel: 0, 1 or 2, as passed to selectChannel and branched on in submitCharge.
     */
    private int selectedChannelIndex = 0;
    
    /**
     * Handles the reply to a charge request. It does nothing if the activity is finishing, and
     * otherwise dismisses the progress dialog first. On Result 0 it stores the SMS target and body
     * and asks the user to confirm in a dialog. On any other result it toasts the reply's Message.
     * A null reply falls into the else branch, where getString throws, so the catch shows the
     * network-failure toast instead.
     */
    static void handleConfirmResponse(MobileMsgChargeActivity controller, JSONObject response) {
        if (!controller.isFinishing()) {
            if (controller.progressDialog5 != null && controller.progressDialog5.isShowing()) {
                controller.progressDialog5.dismiss();
            }
        
            try {
                if (response != null && response.getInt("Result") == 0) {
                    String description = response.optString("Description");
                    controller.phoneNumber = response.optString("To");
                    controller.smsContent = response.optString("Content");
                    final String title = controller.getResourceString(R.string.tishi);
                    ConfirmDialog dialog = new ConfirmDialog(controller);
                    dialog.setTitle(title);
                    dialog.setMessage(description);
                    // The confirm button's listener gets the activity, which holds the phoneNumber
                    // and smsContent stored just above; the cancel button only closes the dialog.
                    dialog.setPositiveButton(controller.getResourceString(R.string.queren),
                            new CancelChargeListener(controller));
                    dialog.setNegativeButton(controller.getResourceString(R.string.quxiao), null);
                    dialog.show();
                } else {
                    String description = response.getString("Message");
                    Toast.makeText(controller, description, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(controller, controller.getResourceString(R.string.jiazai_shibai_jianchawangluo), Toast.LENGTH_LONG)
                        .show();
            }
        }
        
    }
    /**
     * On Result 0 the reply's Data string is opened as a URL in a browser through openBrowser;
     * every other case, including a null reply, shows the parse-failure toast.
     */
    static void handleSubmitError(MobileMsgChargeActivity controller, JSONObject response) {
        try {
            if (response != null && response.getInt("Result") == 0) {
                String payUrl = response.optString("Data");
                controller.openBrowser(payUrl);
            } else {
                Toast.makeText(controller, controller.getResourceString(R.string.jiexishujushibai), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(controller, controller.getResourceString(R.string.jiexishujushibai), Toast.LENGTH_LONG).show();
        }
        
    }
    /**
     * On Result 0 the reply's Data value is passed as the key of a VerifyCodeHelper request. The
     * helper shares the activity's progress dialog and current mobile number.
     */
    static void handleSubmitResponse(MobileMsgChargeActivity controller, JSONObject response) {
        try {
            if (response != null && response.getInt("Result") == 0) {
                String key = response.optString("Data");
                VerifyCodeHelper helper = new VerifyCodeHelper(controller, controller.progressDialog5, controller.mobileNumber);
                helper.sendRequest(key, 3);
            } else {
                Toast.makeText(controller, controller.getResourceString(R.string.jiexishujushibai), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(controller, controller.getResourceString(R.string.jiexishujushibai), Toast.LENGTH_LONG).show();
        }
        
    }
    /**
     * Builds the screen and starts loading the channel list. The stored operator, amount and
     * number are read before any view is wired, because parseChannelModes and selectChannel depend
     * on them once the reply arrives. The reply is handled through dialogCallback, and the same
     * callback is passed to the StateViewController that drives loadingBar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Value 1 is Window.FEATURE_NO_TITLE; requestFeature must come before setContentView or
        // the window throws.
        getWindow().requestFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Pan mode keeps the phone-number field in view when the soft keyboard opens, without
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.mobile_msg_charge_layout);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        enableColor = getResources().getColor(R.color.text_enable);
        yiDongColor = getResources().getColor(R.color.orange_yellow);
        currentOperator = PaymentInfoStore.getInstance().getMobileMsgInfo().operatorName;
        selectedPosition = PaymentInfoStore.getInstance().getMobileMsgInfo().mobileMsgInfoType;
        mobileNumber = PaymentInfoStore.getInstance().getMobileMsgInfo().phoneNumber;
        imsi = app.getImsi();
        dianXinTypes.add("90901");
        dianXinTypes.add("90902");
        dianXinTypes.add("90903");
        dianXinTypes.add("90904");
        dianXinTypes.add("90905");
        loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
        chargeTipText = (TextView) findViewById(R.id.chargeTishiText);
        gridViewText = (TextView) findViewById(R.id.gridViewText);
        checker = (CheckBox) findViewById(R.id.checker);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(optionAdapter);
        chargeBack = (TextView) findViewById(R.id.charge_back);
        startChargeButton = (Button) findViewById(R.id.startChargeBtn);
        yiDongLayout = (LinearLayout) findViewById(R.id.chinaYiDongLayout);
        lianTongLayout = (LinearLayout) findViewById(R.id.chinaLianTongLayout);
        dianXinLayout = (LinearLayout) findViewById(R.id.chinaDianXinLayout);
        yiDongText = (TextView) findViewById(R.id.yidongText);
        lianTongText = (TextView) findViewById(R.id.lianTongText);
        dianXinText = (TextView) findViewById(R.id.dianXinText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        mobileText = (TextView) findViewById(R.id.mobileText);
        progressDialog5 = new LoadingDialog(this, (byte) 0);
        gridViewTextContent = new ConfigHelper(this).getConfig("RechargeAlertUrl");
        chargeNotice = (TextView) findViewById(R.id.charge_notice);
        // Builds the notice from a grey lead-in string followed by a second string that is
        // underlined and coloured, so it reads as a link; tapping the notice goes to
        // ChargeOptionClickListener.
        chargeNotice.setText(Html.fromHtml("<font color=" + "'" + "#999999"
                + "'" + ">" + getResourceString(R.string.woyiyuedu_tongyi) + "</font>"
                + "<u><font color=" + "'" + "#cb0b3e" + "'" + ">"
                + getResourceString(R.string.guanyuchong_yueding) + "</font></u>"));
        chargeNotice.setOnClickListener(new ChargeOptionClickListener(this));
        startChargeButton.setOnClickListener(new SubmitChargeListener(this));
        chargeBack.setOnClickListener(new FinishClickListener(this));
        yiDongLayout.setOnClickListener(new MsgChargeZeroTabListener(this));
        lianTongLayout.setOnClickListener(new MsgChargeOneTabListener(this));
        dianXinLayout.setOnClickListener(new MsgChargeTwoTabListener(this));
        mobileEditText.setOnTouchListener(new TouchSetTextListener(this));
        mobileEditText.addTextChangedListener(new PhoneNumberWatcher(this));
        gridView.setOnItemClickListener(new MsgChargeItemClickListener(this));
        // Both objects are created only if absent, so an existing callback or controller is
        // reused.
        if (dialogCallback == null) {
            dialogCallback = new MsgChargeCallback(this);
        }
        
        String api = ApiUrls.mobileMsgUrl;
        if (dataLoader == null) {
            dataLoader = new StateViewController(api, dialogCallback, loadingBar);
        }
        
        HttpRequest2.request(api, dialogCallback, false, true);
    }
    /**
     * Copies the order fields from the reply's Data object into orderInfo and sends them as query
     * parameters to ApiUrls.orderUrl. Keys map to fields by position, for example Cpname goes to
     * cardNumber and Cpid to cardPassword. Each value is appended exactly as received, giving
     * orderUrl?content=..&cpname=..&cpid=..&business=..&fee=..&paymessage=..&appname=... A missing
     * Data object throws JSONException, which is only printed, so no request is sent; missing
     * inner keys become empty strings through optString.
     */
    static void loadOrderInfo(MobileMsgChargeActivity controller, JSONObject response) {
        if (controller.orderInfo == null) {
            controller.orderInfo = new ChargeInfo(controller, (byte) 0);
        }
        
        try {
            JSONObject data = response.getJSONObject("Data");
            controller.orderInfo.accountId = data.optString("Content");
            controller.orderInfo.cardNumber = data.optString("Cpname");
            controller.orderInfo.cardPassword = data.optString("Cpid");
            controller.orderInfo.operatorName = data.optString("Business");
            controller.orderInfo.operatorCode = data.optString("Fee");
            controller.orderInfo.phone = data.optString("Paymessage");
            controller.orderInfo.extraInfo = data.optString("Appname");
            StringBuilder builder = new StringBuilder(String.valueOf(ApiUrls.orderUrl));
            builder.append("?content=");
            builder.append(controller.orderInfo.accountId);
            builder.append("&cpname=");
            builder.append(controller.orderInfo.cardNumber);
            builder.append("&cpid=");
            builder.append(controller.orderInfo.cardPassword);
            builder.append("&business=");
            builder.append(controller.orderInfo.operatorName);
            builder.append("&fee=");
            builder.append(controller.orderInfo.operatorCode);
            builder.append("&paymessage=");
            builder.append(controller.orderInfo.phone);
            builder.append("&appname=");
            builder.append(controller.orderInfo.extraInfo);
            HttpRequest2.request(builder.toString(), new ProgressDialogJsonCallback(controller),
                    false, false);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        
    }
    /**
     * Sends the charge request for the active channel once the terms box is ticked. Channel 0 also
     * needs a mobile number, and its mode comes from contentLayout. In umpay mode goods id
     * "100200" is opened in a browser and every other id goes through chargeUrl. In rdo mode
     * mobileCardUrl is used. Channel 1 sends the device imsi with the goods id, and channel 2
     * sends the service id with a fixed app type. Each request except the early rejections is
     * followed by a trackCmfu call.
     */
    static void submitCharge(MobileMsgChargeActivity controller) {
        if (!controller.checker.isChecked()) {
            Toast.makeText(controller,
                    controller.getString(R.string.yuedu_bing_tongyitiaokuan), 5000).show();
        } else {
            if (controller.selectedChannelIndex == 0) {
                // An empty number stops channel 0 here before any request; the other channels
                // never read the number.
                if (controller.mobileNumber == null || controller.mobileNumber.equals("")) {
                    Toast.makeText(controller,
                            controller.getResourceString(R.string.forget_pwd_input_phone_edit_hint),
                            Toast.LENGTH_LONG).show();
                } else if (controller.contentLayout == controller.selectedPositionOld) {
                    if (!controller.selectedGoodsId.equals("100200")) {
                        HttpRequest2.request(ApiUrls.chargeUrl + "?a=c&goodsId="
                                + controller.selectedGoodsId + "&mobileid="
                                + controller.mobileNumber, new ProgressDialogCallback(controller),
                                false, true);
                    } else {
                        controller.openBrowser(ApiUrls.browserUrl + "?a=c&goodsId="
                                + controller.selectedGoodsId + "&mobileid="
                                + controller.mobileNumber);
                    }
                    controller.trackCmfu("MobileMsgChargeActivity", controller.selectedGoodsId, "",
                            controller.selectedChannelIndex + "", "", controller.app.cmfuPage);
                } else if (controller.contentLayout == controller.rdoChargeMode) {
                    String url = ApiUrls.mobileCardUrl;
                    HttpRequest2.request(url + "?goodsId=" + controller.selectedGoodsId + "&a=c",
                            new RdoChargeCallback(controller), false, true);
                    controller.trackCmfu("MobileMsgChargeActivity", controller.selectedGoodsId, "",
                            "rdocharge", "", controller.app.cmfuPage);
                }
            } else if (controller.selectedChannelIndex == 1) {
                // The mid parameter is always sent empty.
                HttpRequest2.request(ApiUrls.imsiChargeUrl + "?imsi="
                        + controller.imsi + "&gid=" + controller.selectedGoodsId + "&mid=",
                        new ChargeCallback(controller), false, true);
                controller.trackCmfu("MobileMsgChargeActivity", controller.selectedGoodsId, "",
                        controller.selectedChannelIndex + "", "", controller.app.cmfuPage);
            } else if (controller.selectedChannelIndex == 2) {
                HttpRequest2.request(ApiUrls.serviceChargeUrl + "?a=c&apptype=" + "9165"
                        + "&serviceId=" + controller.selectedServiceId,
                        new ChargeResultCallback(controller), false, true);
                controller.trackCmfu("MobileMsgChargeActivity", controller.selectedGoodsId, "",
                        controller.selectedChannelIndex + "", "", controller.app.cmfuPage);
            }
        }
        
    }
    /**
     * Parses the channel list reply into the three option lists, then picks the starting tab. Each
     * present mode adds its Data entries to its list without clearing it first, so a second call
     * appends to the items already there. Amount uses optInt and becomes 0 when absent, but the
     * other keys use getInt or getString. A missing key therefore throws and jumps to the catch,
     * which skips the tab selection and the hiding of empty tabs.
     */
    static void parseChannelModes(MobileMsgChargeActivity controller, JSONObject response) {
        try {
            JSONObject modes = response.getJSONObject("Data").getJSONObject("Modes");
            if (modes.has("DianXin")) {
                JSONObject dianXin = modes.getJSONObject("DianXin");
                JSONArray dxData = dianXin.getJSONArray("Data");
                for (int i = 0; i < dxData.length(); i++) {
                    JSONObject modeObj = dxData.getJSONObject(i);
                    ChargeOption option = new ChargeOption(controller, (byte) 0);
                    option.price = modeObj.optInt("Amount");
                    option.productId = modeObj.getString("Command");
                    option.discountPrice = modeObj.getInt("RMBAmount");
                    option.tag = modeObj.getString("Display");
                    option.title = modeObj.getString("GoodsInfo");
                    // Channel 2 options keep ServiceId in description and SendSmsTarget in
                    // payType; they have no goods code.
                    option.description = modeObj.getString("ServiceId");
                    option.payType = modeObj.getString("SendSmsTarget");
                    controller.dianXinItems.add(option);
                }
            }
            if (modes.has("YiDong")) {
                JSONObject yiDong = modes.getJSONObject("YiDong");
                JSONArray yiDongData = yiDong.getJSONArray("Data");
                for (int i = 0; i < yiDongData.length(); i++) {
                    JSONObject modeObj = yiDongData.getJSONObject(i);
                    ChargeOption option = new ChargeOption(controller, (byte) 0);
                    option.price = modeObj.optInt("Amount");
                    option.discountPrice = modeObj.getInt("RMBAmount");
                    option.tag = modeObj.getString("Display");
                    option.title = modeObj.getString("GoodsInfo");
                    option.code = modeObj.getString("GoodsId");
                    option.points = modeObj.getInt("QDAmount");
                    controller.yiDongItems.add(option);
                }
                // The Key picks the YiDong mode used by submitCharge and selectChannel; any other
                // key leaves contentLayout unchanged, at 0 (umpay) by default.
                if (yiDong.optString("Key").equals("g_3_rdo_mobilesms")) {
                    controller.contentLayout = controller.rdoChargeMode;
                } else if (yiDong.optString("Key").equals("g_3_umpaypay_mobilesms")) {
                    controller.contentLayout = controller.selectedPositionOld;
                }
            }
            if (modes.has("LianTong")) {
                JSONObject lianTong = modes.getJSONObject("LianTong");
                JSONArray ltData = lianTong.getJSONArray("Data");
                for (int i = 0; i < ltData.length(); i++) {
                    JSONObject modeObj = ltData.getJSONObject(i);
                    ChargeOption option = new ChargeOption(controller, (byte) 0);
                    option.price = modeObj.optInt("Amount");
                    option.tag = modeObj.getString("Display");
                    option.title = modeObj.getString("GoodsInfo");
                    option.code = modeObj.getString("GoodsId");
                    option.points = modeObj.getInt("QDAmount");
                    controller.channelDataList.add(option);
                }
            }
            // The stored operator name picks the first tab. An empty name hides the grid and its
            // text, and an unknown name leaves the views as they are.
            if (controller.currentOperator.equals("中国移动")) {
                controller.selectChannel(0);
                if (controller.optionAdapter != null) {
                    controller.optionAdapter.refresh(controller.yiDongItems);
                }
            } else if (controller.currentOperator.equals("中国联通")) {
                controller.selectChannel(1);
                if (controller.optionAdapter != null) {
                    controller.optionAdapter.refresh(controller.channelDataList);
                }
            } else if (controller.currentOperator.equals("中国电信")) {
                controller.selectChannel(2);
                if (controller.optionAdapter != null) {
                    controller.optionAdapter.refresh(controller.dianXinItems);
                }
            } else if (controller.currentOperator.equals("")) {
                controller.gridView.setVisibility(8);
                controller.gridViewText.setVisibility(8);
            }
            // A channel with no options loses its tab, so the user cannot switch to a list that
            // selectChannel cannot index.
            if (controller.yiDongItems.size() == 0) {
                controller.yiDongLayout.setVisibility(8);
            }
            if (controller.channelDataList.size() == 0) {
                controller.lianTongLayout.setVisibility(8);
            }
            if (controller.dianXinItems.size() == 0) {
                controller.dianXinLayout.setVisibility(8);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
    /**
     * Opens the messaging app with the target and body stored by handleConfirmResponse filled in,
     * rather than sending the message itself. Phone type 0 is TelephonyManager.PHONE_TYPE_NONE, a
     * device without a radio, which gets a toast instead.
     */
    static void sendSmsIntent(MobileMsgChargeActivity controller) {
        TelephonyManager tm =
                (TelephonyManager) controller.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getPhoneType() == 0) {
            Toast.makeText(controller, controller.getResourceString(R.string.gaishebei_buneng_faduanxin),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The mms-sms type with the address and sms_body extras is what makes the messaging
            // app prefill the draft.
            Intent i = new Intent("android.intent.action.VIEW");
            i.putExtra("address", controller.phoneNumber);
            i.putExtra("sms_body", controller.smsContent);
            i.setType("vnd.android-dir/mms-sms");
            controller.startActivity(i);
        }
        
    }
    /**
     * Sends the payment message directly through SmsManager, so the user gets no draft to edit.
     * Split removes the separator, so the first part gets it added back. For example "ABC=123"
     * splits to ["ABC", "123"], and "ABC=" is sent to number 123. The input needs at least one '='
     * followed by text, or arrSmsInfo[1] does not exist.
     */
    static void sendSmsPayment(MobileMsgChargeActivity controller, Object smsData) {
        // smsData is "<message>=<target>"; the '=' is part of the message text
        String[] arrSmsInfo = smsData.toString().split("=");
        arrSmsInfo[0] = arrSmsInfo[0] + "=";
        controller.smsManager = SmsManager.getDefault();
        controller.smsManager.sendTextMessage(arrSmsInfo[1], null, arrSmsInfo[0], null, null);
        // The dialog is dismissed only after sendTextMessage returns; the toast then tells the
        // user to watch for the charge.
        if (controller.progressDialog5 != null && controller.progressDialog5.isShowing()) {
            controller.progressDialog5.dismiss();
        }
        
        Toast.makeText(controller,
                controller.getResources().getString(R.string.qingliuyikoufeichenggong), 5000).show();
    }
    
    /**
     * Order details filled by loadOrderInfo and sent on to orderUrl; it is created in the
     * constructor and again in loadOrderInfo if it is null.
     */
    private ChargeInfo orderInfo;
    
    /**
     * Device imsi read from the application in onCreate; submitCharge sends it with channel 1
     * requests.
     */
    public String imsi;
}
