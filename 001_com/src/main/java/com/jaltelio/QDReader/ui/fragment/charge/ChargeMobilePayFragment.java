/*
 * Provides the phone-bill and SMS payment channel of the charge screen. It builds a
 * ChargeMobileView in code, loads the available charge ways into it, and starts a payment when the
 * view reports a chosen product. The payment flow is picked from the product's charge types. Each
 * flow creates an order through RechargeApi and then does one of four things: opens a returned
 * URL, asks for an SMS verification code and pays, asks for text in a custom dialog and pays, or
 * prefills an SMS for the user to send. The fields to and content carry the SMS recipient and text
 * from the order response to sendMsg, and failure and cancel callbacks reset the view with
 * chargeView.initView.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.RechargeApi;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.component.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeOrderItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;
import com.jaltelio.QDReader.repository.entity.recharge.Products;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;
import com.jaltelio.QDReader.repository.entity.recharge.RespSMSMessageItem;
import com.jaltelio.QDReader.ui.activity.ChargeDetailActivity;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeBaseView;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeMobileView;

/**
 * The fragment serves as all three listeners of chargeView. A swipe refresh reloads the charge
 * ways, startBuy starts a payment, and chargeWay switches to another channel.
 */
public class ChargeMobilePayFragment extends ChargeChannelBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ChargeBaseView.ChargeListener, ChargeBaseView.OtherChargeWayListener {

    private static final String TAG = "ChargeMobilePay";
    private static final String ad_position = "newcharge_msgpay";

    private static final String LtAppType = "9966";//appType，中国联通专用
    private static final String cdmaAppType = "9165";//appType，中国电信专用

    /**
     * Set from the order response in chargeByChinaTelecom and read by sendMsg. It stays null until
     * such an order succeeds, so sendMsg depends on that response having arrived first.
     */
    private String to;
    private String content;
    /**
     * Written with the wall-clock time just before the WoPlus order request is sent.
     */
    private long sendSmsTime;

    public ChargeMobilePayFragment() {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * No layout id is supplied because onCreateView is overridden and builds the view in code.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onViewInject(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // acceptData is called here, so it has run before onCreateView builds the view.
        acceptData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // chargeView must exist before initListener and initData run, because both of them use it.
        chargeView = new ChargeMobileView(activity, 0, ad_position);
        chargeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chargeView.setTitleAndIcon(name, ContextCompat.getDrawable(activity, R.drawable.ak0));
        // Listeners are attached before initData so that refresh and product clicks are handled
        // once the data arrives.
        initListener();
        initData();
        getRechargeActivity(8);//获取运营位
        return chargeView;
    }



    private void initListener() {
        chargeView.setOnRefreshListener(this);
        chargeView.setChargeListener(this);
        chargeView.setOtherChargeWayListener(this);
    }

    @Override
    public void initData() {
        try {
            RechargeApi.getChargeWays(activity, new RechargeCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onSuccess(final ReChargeRespItem result) {
                    // The refresh indicator is stopped before the result is checked, so both
                    // success and failure end it.
                    chargeView.setRefreshing(false);
                    // Only a ChargeWayGroupItem payload is loaded; other payloads or a non-zero
                    // Result show the loading error.
                    if (result.Result == 0 && (result.Data instanceof ChargeWayGroupItem)) {
                        ChargeWayGroupItem item = (ChargeWayGroupItem) result.Data;
                        // The products are first loaded with a null list and MoneyNum. setDatas
                        // then fills the view from the group item.
                        chargeView.loadProducts(null, MoneyNum);
                        ((ChargeMobileView)chargeView).setDatas(item);
                    } else {
                        chargeView.setLoadingError(ErrorCode.getResultMessage(result.Result));
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    chargeView.setRefreshing(false);
                    chargeView.setLoadingError(ErrorCode.getResultMessage(errorCode));
                }
            });
        } catch (Exception ex) {
            // Only exceptions thrown while starting the request are caught here. Request failures
            // arrive in onError instead.
            Logger.exception(ex);
        }
    }

    /**
     * 执行充值
     */
    @Override
    public void startPay() {
        // Dispatch reads the products field, which startBuy sets. Mobile-message charge type 0
        // picks between two flows by the other charge type: 0 is a direct order and 1 is an order
        // confirmed by an SMS code. Type 1 goes to the WoPlus dialog flow and type 2 to the
        // SMS-send flow. Any other value starts nothing, and so does a second-level type that is
        // neither 0 nor 1.
        if (products.getMobilemessage_chargeType() == 0) {//中国移动
            if(products.getChinamobile_ChargeType() != -1) {
                if (products.getChinamobile_ChargeType() == 0) {
                    // Every branch logs the same tracking key, built by joining two string
                    // resources.
                    EventTracker.track("qd_H_" + StringUtil.toKey(getStr(R.string.r5) + getStr(R.string.b2j)), false);
                    chargeByChinaMobile();
                } else if (products.getChinamobile_ChargeType() == 1) {//需要rdo
                    EventTracker.track("qd_H_" + StringUtil.toKey(getStr(R.string.r5) + getStr(R.string.b2j)), false);
                    chargeByChinaMobileRdo();
                }
            }
        } else if (products.getMobilemessage_chargeType() == 1) {//中国联通
            EventTracker.track("qd_H_" + StringUtil.toKey(getStr(R.string.r5) + getStr(R.string.b2j)), false);
            chargeByChinaUnicomWoPlus();
        } else if (products.getMobilemessage_chargeType() == 2) {//中国电信
            EventTracker.track("qd_H_" + StringUtil.toKey(getStr(R.string.r5) + getStr(R.string.b2j)), false);
            chargeByChinaTelecom();
        }
    }

    /**
     * 中国移动
     */
    private void chargeByChinaMobile() {
        // Creates the order with the arguments ("c", id, phone). The rdo order takes (id, "c",
        // phone) instead, so keep each call matched to its own RechargeApi method. On Result 0,
        // Data must be a ChargeOrderItem or the cast throws; its Data string is opened as a URL
        // inside the app.
        RechargeApi.createChinaMobileOrder(activity, new RechargeCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess(ReChargeRespItem result) {
                if (result.Result == 0) {
                    ChargeOrderItem item = (ChargeOrderItem) result.Data;
                    String url = item.Data;
                    chargeView.initView();
                    if(activity != null)
                        activity.openInternalUrl(url);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                chargeView.initView();
                // Error -9 shows a fixed message. Any other code is shown as the message followed
                // by the code, so "failed" with 5 becomes "failed(5)".
                if (errorCode == -9) {
                    QDToast.show(activity, getString(R.string.avw), false);
                } else {
                    QDToast.show(activity, errorMsg + "(" + errorCode
                            + ")", false);
                }
            }
        }, "c", products.getId(), products.getPhoneNum());

    }

    /**
     * 中国移动，rdo
     */
    private void chargeByChinaMobileRdo() {
        RechargeApi.createChinaMobileRdoOrder(activity, new RechargeCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess(ReChargeRespItem result) {
                if (result.Result == 0) {
                    // Only the exact message SMSVerification leads on, with Data read as the order
                    // number String for the code dialog. Any other message with Result 0 resets
                    // the view and shows the same string used for error -9.
                    if (result.Message != null && result.Message.equals("SMSVerification")) {
                        String orderNo = (String) result.Data;
                        resolveRdo(orderNo);
                    } else {
                        chargeView.initView();
                        QDToast.show(activity, getString(R.string.avw), false);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d(errorCode + "");
                chargeView.initView();
                if (errorCode == -9) {
                    QDToast.show(activity, getString(R.string.avw), false);
                } else {
                    QDToast.show(activity, errorMsg + "(" + errorCode
                            + ")", false);
                }
            }
        }, products.getId(), "c", products.getPhoneNum());//rdo
    }

    /**
     * 处理rdo信息，唤起验证码界面
     */
    private void resolveRdo(final String orderNo) {
        // Builds a code-entry dialog around a plain EditText, then hands the typed code and
        // orderNo to payInRdo.
        QDAlertDialogBuilder mAlertDialogBuilder = new QDAlertDialogBuilder(activity);
        RelativeLayout container = new RelativeLayout(activity);
        final EditText editText = new EditText(activity);
        // Input is capped at 8 characters; the filter cuts off anything longer.
        InputFilter[] filters = {new InputFilter.LengthFilter(8)};
        editText.setFilters(filters);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        editText.setLayoutParams(lp);

        container.addView(editText);

        editText.setHint(getStr(R.string.b1_));

        mAlertDialogBuilder.addCustomView(container);

        DialogInterface.OnClickListener okListener =
                new DialogInterface.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Predicate.class);
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String verificationCode = editText.getText().toString();
                        // An empty code only shows the hint text as a toast and sends nothing.
                        if (verificationCode.equals("")) {
                            QDToast.show(activity, getString(R.string.b1_), 5000);
                            return;
                        }
                        payInRdo(orderNo, verificationCode);
                    }
                };

        DialogInterface.OnClickListener cancelListener =
                new DialogInterface.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Predicate.class);
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        chargeView.initView();
                    }
                };

        mAlertDialogBuilder.setPositiveButton(getString(R.string.b2j), okListener);
        mAlertDialogBuilder.setNegativeButton(getString(R.string.b39), cancelListener);
        mAlertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss listener also resets the view, so initView can run more than once
                // for a single close and must tolerate repeated calls.
                chargeView.initView();
            }
        });
        mAlertDialogBuilder.setCancelable(false);
        mAlertDialogBuilder.show();
    }

    /**
     * rdo，使用验证码充值
     */
    private void payInRdo(String orderNo, String verificationCode) {
        // Pays the rdo order with the entered code. The null argument is cast so that its
        // parameter type picks the overload when more than one could take null. On Result 0 the
        // host activity finishes with RESULT_OK; a non-zero Result takes no action.
        RechargeApi.payChinaMobileRdo(activity, new RechargeCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess(ReChargeRespItem result) {
                if (result.Result == 0) {
                    chargeView.initView();
                    Logger.d(result.OrderId + "," + result.PayType);
                    if(activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                chargeView.initView();
                if (errorCode == -9) {
                    QDToast.show(activity, getString(R.string.avw), false);
                } else {
                    QDToast.show(activity, errorMsg + "(" + errorCode
                            + ")", false);
                }
            }
        }, orderNo, verificationCode, (ChargeOrderItem) null);
    }

    /**
     * 中国联通，沃加号
     */
    private void chargeByChinaUnicomWoPlus() {
        sendSmsTime = System.currentTimeMillis();
        RechargeApi.createUnicomWoPlusOrder(activity, new RechargeCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess(ReChargeRespItem result) {
                if (result.Result == 0) {
                    // Data is turned into a String and kept as chargeType, which the confirm
                    // button later sends back together with the typed text.
                    showDialogForWoPlus(result.Data.toString());
                } else {
                    QDToast.show(activity, result.Message, false);
                    chargeView.initView();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (errorCode == -9) {
                    QDToast.show(activity, getString(R.string.avw), false);
                } else {
                    // Unlike the other flows, the error code is not appended to errorMsg here.
                    QDToast.show(activity, errorMsg, false);
                }
                chargeView.initView();
            }
        }, products.getPhoneNum(), products.getId());
    }

    /**
     * 中国联通，弹框
     */
    private void showDialogForWoPlus(final String chargeType) {

        // Reuses the other-amount popup layout with its five info and agreement views hidden. That
        // leaves the title, the input field, the confirm button and the close icon.
        View view = LayoutInflater.from(activity).inflate(R.layout.charge_othermoney_popwindow_layout, null);
        view.findViewById(R.id.chargeInfoText).setVisibility(View.GONE);
        view.findViewById(R.id.agreeCheckBox).setVisibility(View.GONE);
        view.findViewById(R.id.agree_txt).setVisibility(View.GONE);
        view.findViewById(R.id.end).setVisibility(View.GONE);
        view.findViewById(R.id.tongyi).setVisibility(View.GONE);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(getString(R.string.bht));

        final EditText input = (EditText) view.findViewById(R.id.chargeOther);

        input.setInputType(InputType.TYPE_CLASS_TEXT);

        input.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.jr));

        final Button confirmButton = (Button) view.findViewById(R.id.startChargeBtn);
        confirmButton.setText(getString(R.string.b2j));
        ImageView closeIcon = (ImageView) view.findViewById(R.id.close_icon);

        input.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is enabled only while the field holds text.
                if (TextUtils.isEmpty(s)) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Drops the last character while the text is not pure single-byte
                    String editable = s.toString();
                    // Typing "ab" and then "é" gives 3 chars but 4 UTF-8 bytes, so "é" is removed.
                    // The delete fires the watcher again, so a pasted "é1" loses "1" and then "é",
                    // until the byte and char counts match.
                    if (editable.getBytes("UTF-8").length != s.length()) {
                        s.delete(editable.length() - 1, editable.length());
                    }
                } catch (Exception ex) {
                    Logger.exception(ex);
                }
            }
        });

        // The dialog is shown first, and then its window content is replaced with the custom view.
        // If getWindow returns null, the custom view is never attached.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(view);
            // The dialog was created without a text field, so these flags are cleared to let the
            // EditText take focus and the keyboard appear. The soft-input mode then asks for the
            // keyboard to be shown.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        input.requestFocus();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                chargeView.initView();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    // Dismissing fires the dismiss listener, which calls initView, and the next
                    // line calls it again.
                    dialog.dismiss();
                    chargeView.initView();
                }
                // The request goes out even when the dialog was already closed. It sends the typed
                // text plus the chargeType taken from the order response.
                RechargeApi.payUnicomWoPlus(activity, new RechargeCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Predicate.class);
                        }
                    }

                    @Override
                    public void onSuccess(ReChargeRespItem result) {
                        if (result.Result == 0) {
                            QDToast.show(activity, result.Message, 0);
                            chargeView.initView();
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            QDToast.show(activity, result.Message, 0);
                            chargeView.initView();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        chargeView.initView();
                        if (errorCode == -9) {
                            QDToast.show(activity, getString(R.string.avw), false);
                        } else {
                            QDToast.show(activity, errorMsg, false);
                        }
                    }
                }, input.getText().toString(), chargeType);
            }
        });
        // The close icon only dismisses the dialog; the dismiss listener then resets the view.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 中国电信
     */
    private void chargeByChinaTelecom() {
        // The request passes cdmaAppType together with the product id and "c".
        RechargeApi.createChinaTelecomOrder(activity, new RechargeCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onSuccess(ReChargeRespItem result) {
                // On Result 0, To and Content are saved for sendMsg and Description is shown in a
                // confirm dialog. A non-zero Result neither resets the view nor shows a message.
                if (result.Result == 0) {
                    RespSMSMessageItem item = (RespSMSMessageItem) result.Data;
                    to = item.To;
                    content = item.Content;
                    showDialog(getStr(R.string.bmd), item.Description, 0);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.d(errorCode + "");
                chargeView.initView();
                if (errorCode == -9) {
                    QDToast.show(activity, getString(R.string.avw), false);
                } else {
                    QDToast.show(activity, errorMsg, false);
                }
            }
        }, cdmaAppType, products.getId(), "c");//电信应用标识为9165，
    }

    /**
     * The positive button runs sendMsg. The negative button and dismissal each call initView.
     */
    public void showDialog(String title, String msg, int type) {
        QDAlertDialogBuilder mAlertDialogBuilder = new QDAlertDialogBuilder(activity);
        mAlertDialogBuilder.setTitle(title);
        mAlertDialogBuilder.setMessage(msg);
        mAlertDialogBuilder.setPositiveButton(getStr(R.string.b2t), new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendMsg();
            }
        });
        mAlertDialogBuilder.setNegativeButton(getStr(R.string.b39), new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                chargeView.initView();
            }
        });
        mAlertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                chargeView.initView();
            }
        });
        mAlertDialogBuilder.show();
    }

    private void sendMsg() {
        TelephonyManager telephonyManager = null;
        if(activity !=null)
           telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM is assumed when no TelephonyManager can be obtained. Only a phone type of
        // PHONE_TYPE_NONE counts as having no SIM, and that case shows a toast instead.
        final boolean isSIMCard = telephonyManager == null || telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        if (isSIMCard) {
            chargeView.initView();
            try {
                // ACTION_SENDTO with an smsto: URI opens an SMS app with the recipient from to and
                // the body from content filled in; the user still has to send it. A launch
                // failure, such as no app to handle it, is only logged.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("smsto:" + to));
                intent.putExtra("sms_body", content);
                startActivity(intent);
            } catch (Exception e) {
                Logger.exception(e);
            }
            // The host activity finishes with RESULT_OK right after the launch attempt, whether or
            // not the SMS app opened.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            QDToast.show(activity, getStr(R.string.a__), 0);
            chargeView.initView();
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void startBuy(Products items) {
        // products must be assigned before startPay, because every branch there reads it.
        products = items;
        startPay();
    }

    @Override
    public void resolveOrder(Object obj) {

    }

    @Override
    public void pay(Object obj) {

    }

    /**
     * The host must be a ChargeDetailActivity or the cast throws ClassCastException. With no
     * activity attached, the call does nothing.
     */
    @Override
    public void chargeWay() {
        if(activity != null)
            ((ChargeDetailActivity)activity).chooseOtherChargeChannel();
    }

    @Deprecated
    private void showTipDialog(final TipInfo tipInfo) {
        // Returns silently if tipInfo or any of its four fields is null. An empty title leaves the
        // dialog untitled, and the positive button is added only when both type and confirmText
        // are non-empty.
        if (tipInfo == null || tipInfo.type == null || tipInfo.title == null || tipInfo.confirmText == null || tipInfo.cancelText == null) {
            return;
        }

        try {
            QDAlertDialogBuilder mAlertDialogBuilder = new QDAlertDialogBuilder(activity);
            if (tipInfo.title.length() > 0) {
                mAlertDialogBuilder.setTitle(tipInfo.title);
            }
            if (tipInfo.type.length() > 0 && tipInfo.confirmText.length() > 0) {
                mAlertDialogBuilder.setPositiveButton(tipInfo.confirmText, new DialogInterface.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Predicate.class);
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When type matches string qa, a ChargeAlipayFragment is added to
                        // main_container. commitAllowingStateLoss lets the commit go through even
                        // after the state has been saved.
                        if (tipInfo.type.equals(getString(R.string.qa))) {
                            ChargeAlipayFragment alipayFragment = new ChargeAlipayFragment();
                            if(activity != null) {
                                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                                transaction.add(R.id.main_container, alipayFragment);
                                transaction.show(alipayFragment);
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    }
                });
            }
            mAlertDialogBuilder.setNegativeButton(tipInfo.cancelText, new DialogInterface.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancelText is compared ignoring case. A match with b39 cancels the dialog, a
                    // match with aa7 finishes the activity, and any other text does nothing
                    // further.
                    if (tipInfo.cancelText.equalsIgnoreCase(getStr(R.string.b39))) {
                        dialog.cancel();
                    } else if (tipInfo.cancelText.equalsIgnoreCase(getStr(R.string.aa7))) {
                        if(activity != null)
                            activity.finish();
                    }
                }
            });
            mAlertDialogBuilder.show();
        } catch (Exception ex) {
            // Any exception while building or showing the dialog is logged and swallowed.
            Logger.exception(ex);
        }
    }

    /**
     * The cast relies on chargeView being the ChargeMobileView created in onCreateView.
     */
    @Override
    public void onGetActivity() {
        ((ChargeMobileView)chargeView).refreshAdapter();
    }

    /**
     * A plain holder read by showTipDialog; all four fields must be non-null for a dialog to
     * appear. As a non-static inner class, each instance keeps a reference to the fragment.
     */
    private class TipInfo {
        String type;
        String title;
        String confirmText;
        String cancelText;
    }
}
