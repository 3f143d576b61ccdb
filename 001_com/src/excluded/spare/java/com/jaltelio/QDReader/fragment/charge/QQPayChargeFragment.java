/*
 * Runs the QQ wallet charge screen. onCreate reads the QQ app id from CloudConfig, creates payment
 * channel 2 on a thread pool and waits for it, then builds the product view and binds listeners.
 * onCreateView requests the product list, which QQProductLoadCallback binds. Choosing a product
 * checks the amount and that the wallet app is installed and new enough, then submits an order for
 * that amount. QQPayOrderCallback passes the order JSON to handlePromotion, which either pays
 * through the wallet API at once or first shows a promotion dialog. qqWalletHandler is shared by
 * loadWalletHandler, submitPayment and payWithQQ.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class QQPayChargeFragment extends BaseChargeFragment
        implements SwipeRefreshLayout.OnRefreshListener, ChargeListener,
        OtherChargeWayListener {
    /**
     * Starts as the cloud-config value and can be replaced by the server's appId in
     * QQProductLoadCallback, which records it in AppIdRecord for the installed and version checks.
     */
    String appId;

    public QQPayChargeFragment() {
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Set in the constructor because the field is final; onCreate passes it to
        // ChargeProductView.
        channelTag = "newcharge_qqpay";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QDLog.d("onCreate");
        appId = CloudConfig.getInstance().getExternalAppConfig("QQ").AppId;
        chargeInfo = new ChargeInfo();
        loadArguments();
        // Runs before the view is built. Because it waits on the future, onCreate does not go on
        // until the channel has been created or the wait has failed.
        loadWalletHandler();

        // Built with the two-argument constructor, and editing is not switched off as it is on the
        // PayPal screen.
        chargeView = new ChargeProductView(getContext(), channelTag);
        chargeView.setIconAndTitle(name, getResources().getDrawable(R.drawable.payicon_qq));
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        QDLog.d("onCreateView");
        // Each time the view is created, the product list is requested again.
        loadProducts();
        return chargeView;
    }

    public void loadProducts() {
        try {
            chargeView.setRefreshing(true);
            // Products come from getPayAgreement here, not from getBalance as on the PayPal
            // screen.
            RechargeApi.getPayAgreement(getActivity(), new QQProductLoadCallback(this));
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    private void bindListeners() {
        chargeView.setOnRefreshListener(this);
        chargeView.setChargeListener(this);
        chargeView.setOtherChargeWayListener(this);
    }

    @Override
    public void onRefresh() {
        loadProducts();
    }

    @Override
    public void onChargeSelected(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
        submitPayment();
    }

    @Override
    public void onOtherChargeWayClick() {
        ((ChargeDetailActivity) getActivity()).returnToChargeActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view's listeners are bound again every time the fragment resumes.
        chargeView.bindListeners();
    }

    private void loadWalletHandler() {
        try {
            // The channel is created on a pool worker through QQWalletHandlerCallable, which asks
            // PaymentChannelFactory for type 2.
            FutureTask<PaymentChannel> futureTask = new FutureTask<PaymentChannel>(new QQWalletHandlerCallable(this));
            QDThreadPool.getInstance(2).submit(futureTask);
            // get() blocks the calling thread until the task finishes. Any failure is only logged
            // and leaves qqWalletHandler null, and submitPayment then tries again.
            qqWalletHandler = futureTask.get();
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    public void submitPayment() {
        // A null or empty amount resets the view and shows a toast; no order is sent.
        if (chargeInfo.getAmount() != null && !"".equals(chargeInfo.getAmount())) {
            if (qqWalletHandler == null) {
                // Second attempt to create the channel if loadWalletHandler failed, this time on
                // the calling thread.
                qqWalletHandler = PaymentChannelFactory.create(getActivity(), 2);
            }
            // If walletApi is null, the method ends with no request, no toast and no reset.
            if (qqWalletHandler.walletApi != null) {
                // Both checks use the app id that QQProductLoadCallback records, so they depend on
                // the product list having loaded.
                if (!qqWalletHandler.walletApi.isInstalled(getActivity(), AppIdRecord.getInstance().getQQWalletAppId())) {
                    chargeView.initViews();
                    QDToast.Show(getActivity(), a(R.string.tishi_anzhuang_QQ), 0);
                } else if (!qqWalletHandler.walletApi.isVersionSupported(getActivity(), AppIdRecord.getInstance().getQQWalletAppId())) {
                    chargeView.initViews();
                    QDToast.Show(getActivity(), a(R.string.tishi_shengji_QQ), 0);
                } else {
                    StatTracker.trackEvent("qd_H_" + TextNormalizer.normalize(b(R.string.charge_qqwallet)
                            + b(R.string.queding)), false);
                    // The amount string is parsed as a double, so "6" is sent as 6.0. A
                    // non-numeric string makes parseDouble throw NumberFormatException.
                    RechargeApi.submitUnionAmountOrder(getActivity(), new QQPayOrderCallback(this), Double.parseDouble(chargeInfo.getAmount()));
                }
            }
        } else {
            chargeView.initViews();
            QDToast.Show(getActivity(), b(R.string.xuanzhe_chongzhi_jiner), 1);
        }
    }

    public void handlePromotion(Object msg) {
        // msg is the order JSON from QQPayOrderCallback. The same object is passed on to
        // payWithQQ, so the promotion fields and the order travel together.
        JSONObject params = (JSONObject) msg;
        try {
            JSONObject promotionObject = params.optJSONObject("Promotion");
            payStatus = promotionObject.optInt("IsRemainder");
            selectedIndex = promotionObject.optInt("MessageType");
            payType = promotionObject.optString("Message");
        } catch (Exception e) {
            // A missing "Promotion" object is only logged, and payStatus, selectedIndex and
            // payType keep their earlier values.
            QDLog.exception(e);
        }
        // Pays at once when there is no message or when isShow is not 1.
        if (TextUtils.isEmpty(payType) || isShow != 1) {
            payWithQQ(params);
        } else {
            QDAlertDialogBuilder dialogBuilder = new QDAlertDialogBuilder(getActivity());
            dialogBuilder.setTitle(a(R.string.tishi));
            dialogBuilder.setMessage(payType);
            // payStatus 0 pairs QQPromotionRechargeClickListener with CancelChargeClickListener.
            // payStatus 1 pairs ContinueChargeClickListener with ResetChargeClickListener. Any
            // other value shows a dialog with only a title and a message.
            switch (payStatus) {
                case 0:
                    dialogBuilder.setPositiveButton(a(R.string.jixu_chongzhi), new QQPromotionRechargeClickListener(this, params));
                    dialogBuilder.setNegativeButton(a(R.string.wozhidaole), new CancelChargeClickListener(this));
                    break;
                case 1:
                    dialogBuilder.setPositiveButton(a(R.string.chongzhi), new ContinueChargeClickListener(this, params));
                    dialogBuilder.setNegativeButton(a(R.string.quxiao), new ResetChargeClickListener(this));
                    break;
            }
            dialogBuilder.show();
            // The dismiss listener is attached after show(), so it covers every later dismissal,
            // including dismissals caused by the buttons.
            dialogBuilder.setOnDismissListener(new ChargeDialogDismissListener(this));
        }
    }

    public void payWithQQ(Object msg) {
        JSONObject orderRequest = (JSONObject) msg;
        if (qqWalletHandler == null) {
            // Without a channel only a toast is shown; payment is not attempted and the view is
            // not reset.
            QDToast.Show(getActivity(), R.string.pay_result_fail, 0);
        } else {
            // Sends the whole order JSON as a string to the wallet API. ChargeResultCallback2
            // receives the outcome.
            qqWalletHandler.walletApi.pay(getActivity(), orderRequest.toString(), new ChargeResultCallback2(this));
        }
    }

    public void dismissLoading() {
        // Only resets the charge view.
        chargeView.initViews();
    }

    /**
     * Stays null until loadWalletHandler or submitPayment manages to create it.
     */
    private PaymentChannel qqWalletHandler;

    private final String channelTag;

}
