/*
 * Drives the SMS and carrier-billing recharge screen: it builds a MobileChargeView, loads the
 * available payment methods into it, and when the user picks an option routes the charge by
 * chargeInfo's type and pay channel to the matching RechargeApi request. Each request gets a
 * callback object holding this fragment. The package-visible methods and fields (chargeView,
 * smsRequestTime, smsAddress, smsBody) are what the dialog listeners and callbacks in this package
 * use. chargeView must exist before onCreateView, since onCreate creates it and binds this
 * fragment as its refresh, selection and alternate-payment listener.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ChargeDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.RechargeApi;
import com.jaltelio.QDReader.components.entity.charge.ChargeInfo;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.TextNormalizer;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeListener;
import com.jaltelio.QDReader.fragment.charge.chargess.MobileChargeView;
import com.jaltelio.QDReader.fragment.charge.chargess.OtherChargeWayListener;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.widget.loadbutton.CircularProgressButton;

public class ChargeFragment extends BaseChargeFragment implements SwipeRefreshLayout.OnRefreshListener, ChargeListener, OtherChargeWayListener {

    /**
     * Channel id sent to getPayParams in requestOtherCharge.
     */
    private final String channelId = "9165";
    private final String fallbackChannelId = "9966";
    /**
     * Source tag passed to the MobileChargeView constructor.
     */
    private final String chargeSource = "newcharge_msgpay";

    /**
     * Set to the current time in startSmsCharge; SmsObserver only accepts inbox messages dated
     * after it.
     */
    long smsRequestTime;//发送短信时间
    /**
     * This class only reads smsAddress and smsBody, in sendChargeSms; if smsAddress is still null
     * there, the string "null" ends up in the smsto: URI.
     */
    String smsAddress;//发送短信地址
    String smsBody;//发送短信内容

    public ChargeFragment() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view is created and titled with name below.
        loadArguments();
        // The view is built in onCreate rather than onCreateView, so it is created once per
        // fragment instance and the same view is returned each time onCreateView runs.
        chargeView = new MobileChargeView(getActivity(), 0, this.chargeSource);
        chargeView.setIconAndTitle(name, getResources().getDrawable(R.drawable.payicon_message));
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view creation starts a fresh payment-method load; LoadCallback.onSuccess turns the
        // spinner off again.
        loadData();
        return chargeView;
    }

    private void bindListeners(){
        chargeView.setOnRefreshListener(this);
        chargeView.setChargeListener(this);
        chargeView.setOtherChargeWayListener(this);
    }

    /**
     * Shows the refresh spinner and requests payment methods; results arrive in LoadCallback,
     * which fills the view or shows an error. Exceptions thrown while starting the request are
     * only logged.
     */
    public void loadData(){
        try {

            chargeView.setRefreshing(true);
            RechargeApi.loadPaymentMethods(getActivity(), new LoadCallback(this));
        }catch (Exception e){
            QDLog.exception(e);
        }
    }

    /**
     * Routes on chargeInfo: type 0 with channel 0 requests a pay URL, channel 1 creates a goods
     * order and channel -1 does nothing; type 1 starts the SMS verification flow and type 2 asks
     * for payment parameters. Any other type or channel sends no request. Every route that sends a
     * request logs the same statistics event first, e.g. type 0, channel 1 tracks the event and
     * then calls requestGoodsOrder.
     */
    public void submitCharge(){
        if (chargeInfo.getChargeType() == 0){
            if (chargeInfo.getPayChannel() == -1){

            }else if (chargeInfo.getPayChannel() == 0){
                // The event name is "qd_H_" followed by TextNormalizer's output for the two b(...)
                // results joined together.
                StatTracker.trackEvent("qd_H_" +
                                TextNormalizer.normalize(b(R.string.charge_mobilemessage) +
                                                b(R.string.queding)), false
                );
                requestChargeMessage();
            }else if (chargeInfo.getPayChannel() == 1){
                StatTracker.trackEvent("qd_H_" +
                                TextNormalizer.normalize(b(R.string.charge_mobilemessage) +
                                                b(R.string.queding)), false

                );
                requestGoodsOrder();
            }
        }else if (chargeInfo.getChargeType() == 1){
            StatTracker.trackEvent("qd_H_" +
                            TextNormalizer.normalize(b(R.string.charge_mobilemessage) +
                                            b(R.string.queding)), false
            );
            startSmsCharge();
        }else if (chargeInfo.getChargeType() == 2){
            StatTracker.trackEvent("qd_H_" +
                            TextNormalizer.normalize(b(R.string.charge_mobilemessage) +
                                            b(R.string.queding)), false
            );
            requestOtherCharge();
        }

    }

    /**
     * 请求通道充值
     */
    private void requestChargeMessage(){
        // The outcome goes to ChargeOrderCallback. Here "c" comes before the product id, while
        // createGoodsOrder takes it after the product id.
        RechargeApi.getPayUrl(getActivity(), new ChargeOrderCallback(this), "c", chargeInfo.getProductId(), chargeInfo.getAccountId());
    }
    /**
     * 请求短信充值订单
     */
    private void requestGoodsOrder(){
        RechargeApi.createGoodsOrder(getActivity(), new ChargeSmsCallback(this), chargeInfo.getProductId(), "c", chargeInfo.getAccountId());
    }

    /**
     * Builds a dialog with one field limited to 8 characters; confirming hands the text and
     * payType to SmsCodeConfirmListener, the negative button goes to LoadingCancelClickListener,
     * and any dismissal runs LoadingDismissListener.
     */
    void showVerifyCodeDialog(final String payType){
        QDAlertDialogBuilder builder = new QDAlertDialogBuilder(getActivity());
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        EditText editText = new EditText(getActivity());
        InputFilter[] filters = { new InputFilter.LengthFilter(8) };
        editText.setFilters(filters);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        editText.setLayoutParams(layoutParams);
        relativeLayout.addView(editText);
        editText.setHint(getActivity().getString(R.string.qingshuruyanzhengma));
        builder.addCustomView(relativeLayout);
        builder.setPositiveButton(a(R.string.queding), new SmsCodeConfirmListener(this, editText, payType));
        builder.setNegativeButton(a(R.string.quxiao), new LoadingCancelClickListener(this));
        builder.setOnDismissListener(new LoadingDismissListener(this));
        // The back key and outside touches do not close it, so the user has to press one of the
        // two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 短信充值
     */
    void requestSmsCharge(String code, String phone){
        // Sends the code and phone with null as the last argument; ChargeResultCallback handles
        // the outcome.
        RechargeApi.submitVerifyCode(getActivity(), new ChargeResultCallback(this), code, phone,null);
    }

    private void startSmsCharge() {
        // Recorded before the request goes out, so a code SMS that arrives while the request is in
        // flight is still newer than this time and passes SmsObserver's date filter.
        smsRequestTime = System.currentTimeMillis();
        RechargeApi.submitPaymentUser(getActivity(), new ChargePayCallback2(this), chargeInfo.getAccountId(), chargeInfo.getProductId());
    }

    /**
     * 显示验证短信
     */
    private void showOtherMoneyDialog(final String payType) {
        // Reuses the other-amount popup layout as a verification-code dialog: the info and
        // agreement widgets are hidden, and the title and button text are replaced.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View inputView = inflater.inflate(R.layout.charge_othermoney_popwindow_layout, null);

        inputView.findViewById(R.id.chargeInfoText).setVisibility(View.GONE);
        inputView.findViewById(R.id.agreeCheckBox).setVisibility(View.GONE);
        inputView.findViewById(R.id.agree_txt).setVisibility(View.GONE);
        inputView.findViewById(R.id.end).setVisibility(View.GONE);
        inputView.findViewById(R.id.tongyi).setVisibility(View.GONE);

        ((TextView)inputView.findViewById(R.id.title)).setText(a(R.string.shuruyanzhengma));

        final EditText chargeOtherEdit = (EditText) inputView.findViewById(R.id.chargeOther);
        // Input type 1 is InputType.TYPE_CLASS_TEXT, plain text.
        chargeOtherEdit.setInputType(1);
        chargeOtherEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg));
        final CircularProgressButton confirmBtn = (CircularProgressButton) inputView.findViewById(R.id.startChargeBtn);
        confirmBtn.setText(a(R.string.queding));
        final ImageView cancelBtn = (ImageView) inputView.findViewById(R.id.close_icon);

        chargeOtherEdit.addTextChangedListener(new AmountInputWatcher(this, confirmBtn));

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // Showing first lets AlertDialog install its own content, which setContentView then
        // replaces; clearing the two focus flags lets the soft keyboard open for the EditText.
        alertDialog.show();

        final Window window = alertDialog.getWindow();
        window.setContentView(inputView);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        chargeOtherEdit.requestFocus();

        // Created on the calling thread, so SmsObserver.onChange is delivered there.
        MessageHandler mHandler = new MessageHandler(this);

        SmsObserver smsObserver = new SmsObserver(this, mHandler, alertDialog, chargeOtherEdit);
        getActivity().getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, smsObserver);

        alertDialog.setOnDismissListener(new DismissObserverListener(this, smsObserver));

        // Confirm and close both dismiss the dialog, so the observer is unregistered on either
        // path.
        confirmBtn.setOnClickListener(new ConfirmClickListener2(this, alertDialog, chargeOtherEdit, payType));
        cancelBtn.setOnClickListener(new CancelClickListener2(this, alertDialog));
    }

    private void requestOtherCharge() {
        RechargeApi.getPayParams(getActivity(), new ChargePayCallback(this), channelId, chargeInfo.getProductId(), "c");
    }

    public void showConfirmDialog(String title, String content, int cancelVisbility, final int command) {
        // Builds a two-button confirmation; command goes to ChargeOkClickListener, cancel to
        // ChargeCancelClickListener, and any dismissal runs ChargeDismissListener.
        QDAlertDialogBuilder chargeConfirmDialogBuilder = new QDAlertDialogBuilder(getActivity());
        chargeConfirmDialogBuilder.setTitle(title);
        chargeConfirmDialogBuilder.setMessage(content);
        chargeConfirmDialogBuilder.setPositiveButton(b(R.string.queren), new ChargeOkClickListener(this, command));
        chargeConfirmDialogBuilder.setNegativeButton(b(R.string.quxiao), new ChargeCancelClickListener(this));
        chargeConfirmDialogBuilder.setOnDismissListener(new ChargeDismissListener(this));
        chargeConfirmDialogBuilder.show();
    }

    /**
     * 让用户发送指定短信
     */
    void sendChargeSms(final int command) {
        // A device reporting PHONE_TYPE_NONE gets a toast and stays on the screen. Otherwise the
        // SMS composer opens with smsAddress and smsBody filled in for the user to send, and the
        // activity finishes with RESULT_OK straight away, before any message is sent.
        TelephonyManager telManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = telManager.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {//设备不支持发短信
            QDToast.Show(getActivity(), b(R.string.gaishebei_buneng_faduanxin), 0);
            chargeView.initViews();

        } else {
            chargeView.initViews();

            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("smsto: " + smsAddress));
                intent.putExtra("sms_body", smsBody);
                startActivity(intent);
            } catch (Exception e) {
                QDLog.exception(e);
            }

            // Reached even when startActivity threw, since that exception is only logged.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the payment methods the same way view creation does.
        loadData();
    }


    @Override
    public void onChargeSelected(ChargeInfo info) {
        // The selection replaces chargeInfo, which submitCharge reads to choose the route.
        this.chargeInfo = info;
        submitCharge();
    }

    @Override
    public void onOtherChargeWayClick() {
        ((ChargeDetailActivity)getActivity()).returnToChargeActivity();
    }
}
