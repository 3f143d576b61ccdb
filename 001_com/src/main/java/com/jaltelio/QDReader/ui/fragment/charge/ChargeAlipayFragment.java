/*
 * Shows the recharge products for one payment channel and runs a purchase from product choice to
 * the payment result. onCreateView builds a ChargeCommonView, registers this fragment as its
 * refresh, charge and other-way listener, loads products and requests promotion activity data. A
 * purchase starts in startBuy, which stores the chosen Products. startPay then creates a server
 * order, and resolveOrder may show a promotion dialog before pay hands the order string to a
 * process from RechargeProcessFactory. The payment callback posts its result to mHandler, which
 * records a successful amount and settings on the main thread and resets the view in every case.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.RechargeApi;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.component.stat.TrackEvent;
import com.jaltelio.QDReader.component.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.component.recharge.RechargeCallback;
import com.jaltelio.QDReader.component.recharge.RechargeProcessFactory;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcessLegacy;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.recharge.AlipayRespItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeOrderItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeProductItem;
import com.jaltelio.QDReader.repository.entity.recharge.Products;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;
import com.jaltelio.QDReader.repository.entity.recharge.Result;
import com.jaltelio.QDReader.ui.activity.ChargeDetailActivity;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeBaseView;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeCommonView;

import java.util.ArrayList;

import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ChargeAlipayFragment extends ChargeChannelBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ChargeBaseView.ChargeListener, ChargeBaseView.OtherChargeWayListener {
    private static final String TAG = "ChargeAlipay";
    private static final String ad_position = "newcharge_alipay";

    /**
     * Sent as the channel argument of getChargeProducts; pay obtains its process with its own
     * literal argument to RechargeProcessFactory.create.
     */
    private int channelType = 1;
    /**
     * Filled from the ChargeOrderItem once an order is created; the dialog buttons in resolveOrder
     * read orderInfo when they call pay.
     */
    private String orderInfo, orderId;
    private int payType;
    /**
     * Created on the first call to pay and reused for every later payment from this fragment.
     */
    private IChargeProcessLegacy processResult;

    public ChargeAlipayFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so name, url, key and MoneyNum from the arguments are ready
        // for onCreateView and the payment handler.
        acceptData();
        // Placeholder until startBuy replaces it with the user's chosen product.
        products = new Products();
    }

    @Override
    public int getLayoutId() {
        // onCreateView builds its view in code and never reads this id.
        return 0;
    }

    @Override
    public void onViewInject(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        chargeView = new ChargeCommonView(activity, ad_position);
        // -1 is MATCH_PARENT, so the view fills its container in both directions.
        chargeView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        chargeView.setTitleAndIcon(name, ContextCompat.getDrawable(activity, R.drawable.ajw));
        // Listeners go on right after the view is built, before the product request, so a refresh
        // or buy from the view reaches this fragment.
        initListener();
        initData();
        // Same argument as the call made after a successful payment; the value equals VIEW_ALIPAY
        // in the base class.
        getRechargeActivity(3);
        return chargeView;
    }


    /**
     * 获取网络数据
     */
    @Override
    public void initData() {
        try {
            RechargeApi.getChargeProducts(activity, new RechargeCallback() {
                @Override
                public void onSuccess(ReChargeRespItem reChargeRespItem) {
                    // Only an AlipayRespItem is handled; any other response type leaves the
                    // refresh indicator running and the list unchanged.
                    if (reChargeRespItem instanceof AlipayRespItem) {
                        chargeView.setRefreshing(false);
                        ArrayList<ChargeProductItem> dataItems = ((AlipayRespItem) reChargeRespItem).Data;
                        // MoneyNum comes from the fragment arguments through acceptData and is
                        // passed along with the product list.
                        chargeView.loadProducts(dataItems, MoneyNum);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    Logger.e(TAG, "message");
                    chargeView.setRefreshing(false);
                    // The shown error text is looked up from the error code, not taken from the
                    // server message.
                    chargeView.setLoadingError(ErrorCode.getResultMessage(errorCode));
                }
            }, channelType);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void initListener(){
        chargeView.setOnRefreshListener(this);
        chargeView.setChargeListener(this);
        chargeView.setOtherChargeWayListener(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the products only; the promotion activity data is not requested
        // again.
        initData();
    }


    @Override
    public void startBuy(Products products) {
        Logger.d(TAG, "products:" + products.toString());
        // The chosen product replaces the placeholder, so the price check in startPay and the
        // amount saved after payment both use it.
        this.products = products;
        startPay();
    }

    @Override
    public void chargeWay() {
        try {
            // The cast assumes the host is a ChargeDetailActivity; any other host throws, and the
            // catch below logs it.
            if (activity != null) {
                ((ChargeDetailActivity) activity).chooseOtherChargeChannel();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        chargeView.initScrollListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending payment result so the handler does not update a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void startPay() {
        // A null or empty price stops here with a toast and a reset view, and no order is created.
        if (products.getPrice() == null || "".equals(products.getPrice())) {
            QDToast.show(activity, getStr(R.string.bwk), Toast.LENGTH_LONG);
            chargeView.initView();
            return;
        }

        EventTracker.track(StringUtil.buildEventKey("qd_H_" + getStr(R.string.q_) + getStr(R.string.b2j)), false);

        RechargeApi.createOrder(activity, new RechargeCallback() {
            @Override
            public void onSuccess(ReChargeRespItem reChargeRespItem) {
                // Needs both Result 0 and a ChargeOrderItem; Result 0 with any other Data does
                // nothing, so the view is not reset.
                if (reChargeRespItem.Result == 0 && reChargeRespItem.Data instanceof ChargeOrderItem) {
                    ChargeOrderItem orderItemData = (ChargeOrderItem) reChargeRespItem.Data;
                    orderId = orderItemData.OrderId;
                    payType = orderItemData.PayType;
                    orderInfo = orderItemData.Data;
                    resolveOrder(orderItemData);
                } else if (reChargeRespItem.Result != 0) {
                    QDToast.show(activity, ErrorCode.getResultMessage(reChargeRespItem.Result), false);
                    chargeView.initView();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Code -9 gets its own fixed text; any other error shows the message with its
                // code, e.g. message "timeout" and code -1 give "timeout(-1)".
                if (errorCode == -9) {
                    QDToast.show(activity, getString(R.string.avw), false);
                } else {
                    QDToast.show(activity, (message + "(" + errorCode + ")"), false);
                }
                chargeView.initView();
            }
        }, products);

    }

    @Override
    public void resolveOrder(Object data) {
        // The cast requires a ChargeOrderItem, which is the only type startPay passes here.
        ChargeOrderItem item = (ChargeOrderItem) data;
        // If Promotion is missing, the exception is logged and eventMessage is cleared so no
        // earlier prompt shows again.
        try {
            JSONObject promotion = item.Promotion;
            isAttend = promotion.optInt("IsRemainder");
            eventMessageType = promotion.optInt("MessageType");
            eventMessage = promotion.optString("Message");
        } catch (Exception e) {
            Logger.exception(e);
            eventMessage = null;
        }
        // The dialog needs a non-empty message and isShow equal to 1 from the latest activity
        // request; otherwise the order goes straight to pay.
        if (!TextUtils.isEmpty(eventMessage) && isShow == 1) {
            QDAlertDialogBuilder dialog = new QDAlertDialogBuilder(activity);
            dialog.setTitle(getString(R.string.bmd));
            dialog.setMessage(eventMessage);
            // isAttend picks the button labels; for any value other than 0 or 1 the dialog has no
            // buttons, and only dismissing it resets the view.
            switch (isAttend) {
                case 1:
                    dialog.setPositiveButton(getString(R.string.so), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pay(orderInfo);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.b39), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chargeView.initView();
                            // Only the isAttend 1 branch restores the scroll listener when the
                            // user declines.
                            chargeView.initScrollListener();
                            dialog.dismiss();
                        }
                    });
                    break;
                case 0:
                    dialog.setPositiveButton(getString(R.string.ak2), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pay(orderInfo);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.btk), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chargeView.initView();
                            dialog.dismiss();
                        }
                    });
                    break;
            }
            dialog.show();
            // Set after show; it also fires when a button dismisses the dialog, so the view is
            // reset even after pay starts.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    chargeView.initView();
                }
            });
        } else {
            // Copies the same fields the createOrder callback already stored, so pay gets the
            // current order either way.
            orderId = item.OrderId;
            payType = item.PayType;
            orderInfo = item.Data;
            pay(orderInfo);
        }
    }

    @Override
    public void pay(Object payInfo) {
        // payInfo must be the order Data string; any other type fails the cast.
        final String orderInfoMap = (String) payInfo;
        Logger.e(orderInfoMap);

        if (processResult == null) {
            processResult = RechargeProcessFactory.create(1);
        }
        try {
            processResult.pay(activity, orderInfoMap, new IChargeProcessLegacy.CallBack() {
                @Override
                public void onResult(String result) {
                    // A null or empty result is dropped and the view stays as it is; a non-empty
                    // one goes to mHandler for the main thread.
                    if (!TextUtils.isEmpty(result)) {
                        Message msg = new Message();
                        msg.what = MSG_PAYMENT;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } catch (Exception throwable) {
            // A failure while starting payment is only printed and the view is not reset here.
            ThrowableExtension.printStackTrace(throwable);
        }
    }

    /**
     * 获取活动返回处理
     */
    @Override
    public void onGetActivity() {
        ((ChargeCommonView) chargeView).refreshProductList();
    }

    /*******************************支付异步回调 Handler*******************************/

    private static final int MSG_PAYMENT = 723;
    //主线程更新UI，子线程更新UI会抛异常，所以抽出Handle处理
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // MSG_PAYMENT is the only message this handler acts on; others fall through and return
            // false.
            switch (msg.what) {
                case MSG_PAYMENT:
                    if (msg.obj != null) {
                        Result mAlipayResult = new Result((String) msg.obj);
                        // Only resultStatus "9000" counts as success; a null or any other status
                        // takes the failure branch.
                        if (mAlipayResult.resultStatus != null && mAlipayResult.resultStatus.equals("9000")) {
                            // The stored amount is the product price parsed as a double, e.g. "6"
                            // becomes 6.0.
                            ChargeInfoSetManager.getIntence().setAlipayLastPay(Double.parseDouble(products.getPrice()));
                            QDReaderUserSetting.getInstance().setSettingIsFirstPay(false);
                            chargeView.initView();
                            // The last-used channel name, url and key are saved only when key
                            // equals the string R.string.qa.
                            if (!TextUtils.isEmpty(key) && key.equals(getString(R.string.qa))) {
                                QDConfig.getInstance().SetSetting("SettingLastCharge1", name);
                                QDConfig.getInstance().SetSetting("SettingLastChargeUrl1", url);
                                QDConfig.getInstance().SetSetting("SettingLastChargeKey1", key);
                            }

                            double payPreMoney = ChargeInfoSetManager.getIntence().getAlipayLastPay();
                            // The amount is read back and scaled by 100, so a price of "6" yields
                            // 6.0 and the event value "600.0".
                            TrackEvent event = new TrackEvent(20161036, String.valueOf(payPreMoney * 100));
                            EventTracker.track(StringUtil.buildEventKey("qd_H_" + getString(R.string.q_) + "_Success"), false, event);
                            // Reloads the promotion activity data, since it may differ after a
                            // charge.
                            getRechargeActivity(3);
                            if (activity != null) {
                                ((ChargeDetailActivity) activity).afterCharge(0);
                            }
                        } else {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            if (!TextUtils.isEmpty(mAlipayResult.memo) && !mAlipayResult.memo.equals("") && !mAlipayResult.memo.equals("null")) {
                                QDToast.show(activity, mAlipayResult.memo, false);
                            }
                            chargeView.initView();
                        }
                    }
                    break;
            }
            return false;
        }
    });
}
