/*
 * Shows the WeChat product list and takes a chosen product through an order request to a payment
 * started by a legacy charge process. onCreate takes a starting app id from cloud config. A
 * successful product load may replace it with the server's AppId and records the result in
 * AppIdRecord. startPay later reads that record to check that the app is installed and new enough
 * before asking for an order. resolveOrder may show a promotion dialog, then pay gives the whole
 * order JSON to the process and resets the view when the process calls back. The process object is
 * created lazily in startPay and reused by pay and by later purchases.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.RechargeApi;
import com.jaltelio.QDReader.component.recharge.RechargeCallback;
import com.jaltelio.QDReader.component.recharge.RechargeProcessFactory;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcessLegacy;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.AppIdRecord;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeProductItem;
import com.jaltelio.QDReader.repository.entity.recharge.Products;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;
import com.jaltelio.QDReader.ui.activity.ChargeDetailActivity;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeBaseView;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeCommonView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Registers itself as the view's refresh, purchase and other-channel listener, so every callback
 * assumes onCreateView has already created chargeView.
 */
public class ChargeWeChatFragment extends ChargeChannelBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ChargeBaseView.ChargeListener, ChargeBaseView.OtherChargeWayListener {
    private static final String TAG = "ChargeWeChat";

    private static final String ad_position = "newcharge_wechatpay";//微信充值广告位标识。

    /**
     * Starts from cloud config in onCreate, is replaced by a non-empty AppId from the product
     * response, and is copied into AppIdRecord, which startPay reads.
     */
    protected String appID;
    /**
     * Created once in startPay through the factory and kept for later purchases; pay depends on it
     * being set by then.
     */
    private IChargeProcessLegacy processResult;

    public ChargeWeChatFragment() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onGetActivity() {
        ((ChargeCommonView) chargeView).refreshProductList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acceptData();
        products = new Products();
        // getExternalAppConfig("WX") must return a config object, because its AppId is read
        // directly.
        appID = CloudConfig.getInstance().getExternalAppConfig("WX").AppId;//获取cloudConfig中以WX为key存储的AppId
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chargeView = new ChargeCommonView(activity, ad_position);
        chargeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chargeView.setTitleAndIcon(name, ContextCompat.getDrawable(activity, R.drawable.ak5));//参数分别为渠道名称和渠道图片
        // The loading state stays until the product callback calls loadProducts or
        // setLoadingError.
        chargeView.showLoading();
        initListener();
        initData();

        getRechargeActivity(2);
        return chargeView;
    }

    @Override
    public void onViewInject(View view) {
    }

    private void initListener() {
        chargeView.setOnRefreshListener(this);
        chargeView.setChargeListener(this);
        chargeView.setOtherChargeWayListener(this);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void startBuy(Products product) {
        products = product;
        startPay();
    }

    @Override
    public void chargeWay() {
        if (activity != null) {
            ((ChargeDetailActivity) activity).chooseOtherChargeChannel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        chargeView.initScrollListener();
    }

    @Override
    public void initData() {
        try {

            RechargeApi.getWeChatProducts(activity,new RechargeCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onSuccess(ReChargeRespItem itemData) {
                    chargeView.setRefreshing(false);
                    ArrayList<ChargeProductItem> products = (ArrayList<ChargeProductItem>) itemData.Data;
                    // When the response has no AppId, the value from cloud config or an earlier
                    // load is kept.
                    if (!TextUtils.isEmpty(itemData.AppId)) {
                        appID = itemData.AppId;
                    }
                    // Recorded before the products are shown, so startPay's install and version
                    // checks use the id from the latest load.
                    AppIdRecord.getInstance().setAppId(appID);
                    chargeView.loadProducts(products, MoneyNum);
                }

                @Override
                public void onError(int code, String value) {
                    Logger.e(TAG, "onError");
                    chargeView.setRefreshing(false);
                    chargeView.setLoadingError(ErrorCode.getResultMessage(code));

                }
            });
        } catch (Exception e) {
            Logger.exception(e);
            // Unlike the callback path, a failure to start the request clears the refreshing
            // indicator here.
            chargeView.setRefreshing(false);
        }
    }

    public void setLoadSuccess() {
        chargeView.initView();
    }

    /**
     * 根据product数据结构，向服务端发起订单请求
     */
    @Override
    public void startPay() {
        if (products.getPrice() != null && !"".equals(products.getPrice())) {
            // Built only on the first purchase and reused after that.
            if (processResult == null) {
                processResult = RechargeProcessFactory.create(3);
            }

            // If the factory returns null, none of the branches below runs and the view is left
            // unchanged.
            if (processResult != null) {
                // The install check comes before the version check; each failure shows its own
                // toast and resets the view without requesting an order.
                if (!processResult.isInstalled(activity, AppIdRecord.getInstance().getAppId())) {
                    QDToast.show(activity, getString(R.string.bmf), false);
                    chargeView.initView();
                } else if (!processResult.isVersionSupported(activity, AppIdRecord.getInstance().getAppId())) {
                    QDToast.show(activity, getString(R.string.bmj), false);
                    chargeView.initView();
                } else {
                    // The event name is a fixed prefix plus a hash of two concatenated string
                    // resources, and it is sent before the order request.
                    EventTracker.trackEvent("qd_H_"+ StringUtil.hash(getStr(R.string.rl) + getStr(R.string.b2j)), false);
                    RechargeApi.createWeChatOrder(activity,new RechargeCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Predicate.class);
                            }
                        }

                        @Override
                        public void onSuccess(ReChargeRespItem itemData) {
                            // Only Result 0 moves on to the order; any other Result shows its
                            // message and resets the view.
                            if (itemData.Result == 0) {
                                JSONObject obj = (JSONObject) itemData.Data;
                                resolveOrder(obj);
                            } else {
                                QDToast.show(activity, ErrorCode.getResultMessage(itemData.Result), false);
                                chargeView.initView();
                            }
                        }

                        @Override
                        public void onError(int code, String value) {
                            // Code -9 shows a fixed resource message; any other code shows the
                            // server text followed by the code in parentheses, as "busy(2)".
                            if (code == -9) {
                                QDToast.show(activity, getString(R.string.avw), false);
                            } else {
                                QDToast.show(activity, value + "(" + code + ")", false);
                            }
                            chargeView.initView();
                        }
                    },Double.parseDouble(products.getPrice()));
                }
            }
        } else {
            QDToast.show(activity, getStr(R.string.bwk), Toast.LENGTH_LONG);
            chargeView.initView();
        }
    }

    /**
     * 服务端返回订单数据后，先解析是否需要弹出活动提示，
     * 然后调起微信支付。
     *
     * @param obj 订单数据
     */
    @Override
    public void resolveOrder(Object obj) {
        // The whole order JSON, not a URL, is what pay needs, so it is kept final for the dialog
        // handlers.
        final JSONObject result = (JSONObject) obj;
        try {
            // optJSONObject returns null when Promotion is absent; the resulting
            // NullPointerException is caught, and eventMessage is cleared so no earlier prompt
            // shows again.
            JSONObject promotionObj = result.optJSONObject("Promotion");
            isAttend = promotionObj.optInt("IsRemainder");
            eventMessageType = promotionObj.optInt("MessageType");
            eventMessage = promotionObj.optString("Message");
        } catch (Exception e) {
            Logger.exception(e);
            eventMessage = null;
        }
        // Any Promotion parse failure cleared eventMessage above, so the order then goes straight
        // to pay without a dialog.
        if (!TextUtils.isEmpty(eventMessage) && isShow == 1) {
            QDAlertDialogBuilder mDialogBuilder = new QDAlertDialogBuilder(activity);
            mDialogBuilder.setTitle(getString(R.string.bmd));
            mDialogBuilder.setMessage(eventMessage);
            // isAttend values other than 0 and 1 leave the dialog without buttons.
            switch (isAttend) {
                case 0:
                    mDialogBuilder.setPositiveButton(getString(R.string.ak2), new DialogInterface.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Predicate.class);
                            }
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pay(result);
                            dialog.dismiss();
                        }
                    });
                    mDialogBuilder.setNegativeButton(getString(R.string.btk), new DialogInterface.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Predicate.class);
                            }
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chargeView.initView();
                            dialog.dismiss();
                        }
                    });
                    break;
                case 1:
                    mDialogBuilder.setPositiveButton(getString(R.string.so), new DialogInterface.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Predicate.class);
                            }
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pay(result);
                            dialog.dismiss();
                        }
                    });
                    mDialogBuilder.setNegativeButton(getString(R.string.b39), new DialogInterface.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Predicate.class);
                            }
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cancel button in case 1 also sets the scroll listener up again,
                            // which the case 0 button does not do.
                            chargeView.initView();
                            chargeView.initScrollListener();
                            dialog.dismiss();
                        }
                    });
                    break;
            }

            mDialogBuilder.show();
            // Resets the view on every dismissal, including those that follow a button handler's
            // own reset.
            mDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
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
        } else {
            pay(result);
        }
    }

    @Override
    public void pay(Object obj) {
        JSONObject result = (JSONObject) obj;
        // With no activity the method does nothing, and the view is not reset.
        if (activity != null) {
            if (processResult == null) {
                // Shows a fixed message when startPay never created a process.
                QDToast.show(activity, R.string.avw, Toast.LENGTH_SHORT);
            } else {
                // The process gets the order as a JSON string and answers through the lambda,
                // which resets the view whatever message it receives.
                processResult.pay(activity, result.toString(), msg -> {
                    // The comparison ignores case, so "SendReq" or "SENDREQ" also count as a sent
                    // request.
                    if ("sendReq".equalsIgnoreCase(msg)) {
                        // Saves the price of whatever product products holds when the callback
                        // runs, which is the one the last startBuy set.
                        QDConfig.getInstance().SetSetting("WXTemp", products.getPrice());
                    } else {
                        QDToast.show(activity, msg, true);
                    }
                    chargeView.initView();
                });
            }
        }
    }
}
