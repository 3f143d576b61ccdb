/*
 * Charge screen for the WeChat pay channel. onCreate reads a default app id from cloud config,
 * loads a PaymentChannel on a pool thread while waiting for it, and builds the product view; the
 * list callback may then replace the app id and records it in AppIdRecord. Submitting an amount
 * first checks, through the channel's chargeProcess, that WeChat is installed and supports the
 * recorded app id, then posts the order. WeChatPayCallback passes the order JSON to showPromotion,
 * which pays at once or after a dialog; payWithWeChat sends the JSON string to chargeProcess.pay.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaltelio.QDReader.ChargeDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.RechargeApi;
import com.jaltelio.QDReader.components.entity.charge.ChargeInfo;
import com.jaltelio.QDReader.components.recharge.PaymentChannel;
import com.jaltelio.QDReader.components.recharge.PaymentChannelFactory;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.TextNormalizer;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeListener;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeProductView;
import com.jaltelio.QDReader.fragment.charge.chargess.OtherChargeWayListener;
import com.jaltelio.QDReader.other.AppIdRecord;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * 微信支付
 */

public class WeChatPayFragment extends BaseChargeFragment implements SwipeRefreshLayout.OnRefreshListener, ChargeListener, OtherChargeWayListener {

    /**
     * Shared by all instances: set from cloud config in onCreate, replaced by a non-empty appId
     * from the list response, and copied to AppIdRecord, which the install checks read.
     */
    public static String appId;

    public WeChatPayFragment() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        QDLog.d("onCreate");

        loadArguments();

        chargeInfo = new ChargeInfo();

        // The default comes from the WX external app config; it can be replaced once the list
        // loads.
        appId = CloudConfig.getInstance().getExternalAppConfig("WX").AppId;

        // onCreate waits here until the channel is loaded or loading fails.
        loadPaymentChannel();

        chargeView = new ChargeProductView(getContext(), payChannel);

        chargeView.setIconAndTitle(name, getResources().getDrawable(R.drawable.payicon_wechat));

        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each view creation sends a list request; the method returns the view built in onCreate.
        loadCharges();

        return chargeView;
    }

    /*
     * 绑定listener
     */
    private void bindListeners() {

        chargeView.setOnRefreshListener(this);

        chargeView.setChargeListener(this);

        chargeView.setOtherChargeWayListener(this);
    }

    @Override
    public void onRefresh() {

        loadCharges();
    }

    @Override
    public void onChargeSelected(ChargeInfo chargeInfo) {

        // Overwrites the shared chargeInfo so submitCharge reads the chosen amount.
        this.chargeInfo = chargeInfo;

        submitCharge();
    }

    /**
     * The host must be a ChargeDetailActivity, or the cast throws ClassCastException.
     */
    @Override
    public void onOtherChargeWayClick() {

        ((ChargeDetailActivity) getActivity()).returnToChargeActivity();
    }

    @Override
    public void onResume() {

        super.onResume();

        QDLog.d("onResume");

    	/*
         * 重新激活listener
    	 */
        chargeView.bindListeners();
    }

    /*
     * 加载充值列表
     */
    public void loadCharges() {

        // Sets the loading state, then requests the card pay info list, which
        // WeChatChargeListCallback uses to fill the view. An exception while starting the request
        // is only logged.
        try {
        	/*
        	 * 设置正在加载的视图
        	 */
            chargeView.setRefreshing(true);

            RechargeApi.getCardPayInfo(getActivity(),
                    new WeChatChargeListCallback(this));

        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    /*
     * 进行充值请求提交
     */
    public void submitCharge() {

        // Requires a non-null, non-empty amount; otherwise the user is told to pick one and the
        // view is reset.
        if (chargeInfo.getAmount() != null && ! "".equals(chargeInfo.getAmount())) {

            // Creates the channel here when loadPaymentChannel left it null.
            if (payProcess == null) {

                payProcess = PaymentChannelFactory.create(getActivity(), 3);
            }

            // When chargeProcess is null, nothing is submitted and the view is not reset.
            if (payProcess.chargeProcess != null) {
                // Both checks use the app id recorded by the list callback; a failed check shows a
                // toast and resets the view.
                if (!payProcess.chargeProcess.isInstalled(getActivity(),AppIdRecord.getInstance().getAppId())){
                    QDToast.Show(getActivity(),a(R.string.tishi_anzhuang_weixin),false);
                    chargeView.initViews();
                }else if(!payProcess.chargeProcess.isVersionSupported(getActivity(),AppIdRecord.getInstance().getAppId())){
                    QDToast.Show(getActivity(),a(R.string.tishi_shengji_weixin),false);
                    chargeView.initViews();
                }else{
                    // Reached only when both checks pass; the amount is then parsed, e.g. "6"
                    // becomes 6.0, and a non-numeric string makes parseDouble throw.
                    StatTracker.trackEvent("qd_H_" + TextNormalizer.normalize(b(R.string.charge_weixin) + b(R.string.queding)), false);

                    //获取提交订单号
                    RechargeApi.submitAmountOrder(getActivity(), new WeChatPayCallback(this), Double
                            .parseDouble(chargeInfo.getAmount()));
                }
            }

        } else {

            QDToast.Show(getActivity(), b(R.string.xuanzhe_chongzhi_jiner), Toast.LENGTH_LONG);

            chargeView.initViews();
        }
    }

    private void loadPaymentChannel() {

        try {

            // The callable receives this fragment.
            FutureTask<PaymentChannel> futureTask = new FutureTask<PaymentChannel>(new WeChatPayProcessCallable(this));

            QDThreadPool.getInstance(2).submit(futureTask);

            // get() blocks the calling thread until the pool task finishes; any failure, including
            // an interrupt or an exception from the callable, is logged and payProcess keeps its
            // previous value.
            payProcess = futureTask.get();

        } catch (Exception e) {

            QDLog.exception(e);
        }
    }

    //显示Promotion弹出框
    public void showPromotion(Object object) {

        // The argument must be a JSONObject.
        JSONObject jsonObject = (JSONObject) object;

        try {
            // If Promotion is missing, the opt calls throw; the exception is logged and payType
            // keeps whatever value it had before this call.
            JSONObject Promotion = jsonObject.optJSONObject("Promotion");
            payStatus = Promotion.optInt("IsRemainder");
            selectedIndex = Promotion.optInt("MessageType");
            payType = Promotion.optString("Message");
        } catch (Exception e) {
            QDLog.exception(e);
        }

        //如果没有promotion，直接支付
        if (TextUtils.isEmpty(payType) || isShow != 1) {
            // With no message, or when isShow is not 1, the order JSON goes straight to payment.
            payWithWeChat(object);
            return;
        }

        QDAlertDialogBuilder builder = new QDAlertDialogBuilder(getActivity());
        builder.setTitle(a(R.string.tishi));
        builder.setMessage(payType);

        // 0 gives continue and acknowledge buttons, 1 gives recharge and cancel; both positive
        // listeners receive the order JSON. Any other value produces a dialog with no buttons.
        switch (payStatus) {
            case 0:
                builder.setPositiveButton(a(R.string.jixu_chongzhi),
                        new OrderConfirmListener(WeChatPayFragment.this, jsonObject));
                builder.setNegativeButton(a(R.string.wozhidaole), new CancelClickListener(WeChatPayFragment.this));
                break;
            case 1:
                builder.setPositiveButton(a(R.string.chongzhi),
                        new ConfirmClickListener(WeChatPayFragment.this, jsonObject));
                builder.setNegativeButton(a(R.string.quxiao), new ResetAndDismissListener(WeChatPayFragment.this));
                break;
        }

        builder.show();
        // Attached after show().
        builder.setOnDismissListener(new DialogDismissListener(WeChatPayFragment.this));
    }

    public void payWithWeChat(Object object) {

        JSONObject jsonObject = (JSONObject) object;

        // A null channel gives a failure toast and leaves the view as it is; otherwise the whole
        // order JSON is sent as a string to chargeProcess.pay, whose result goes to
        // PayResultCallback.
        if (payProcess == null) {
            QDToast.Show(getActivity(), R.string.pay_result_fail, Toast.LENGTH_SHORT);
        }else{
            payProcess.chargeProcess.pay(getActivity(), jsonObject.toString(),new PayResultCallback(this));
        }
    }

    /**
     * Public entry point that resets the charge view.
     */
    public void dismissLoading() {
        chargeView.initViews();
    }

    /**
     * Null until loadPaymentChannel or submitCharge fills it; read by submitCharge and
     * payWithWeChat.
     */
    private PaymentChannel payProcess;
    /**
     * Channel key passed to ChargeProductView.
     */
    private final String payChannel = "newcharge_wechatpay";
}
