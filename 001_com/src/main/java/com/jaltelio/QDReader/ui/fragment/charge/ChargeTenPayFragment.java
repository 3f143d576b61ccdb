/*
 * Shows a pay channel's product list and turns the chosen product into a server order that is then
 * opened as an in-app URL. onCreateView builds a ChargeCommonView, registers this fragment as its
 * listener and starts the asynchronous product load in initData. The view calls startBuy with the
 * picked product, which is kept in products until startPay reads it. startPay checks the price and
 * requests an order. resolveOrder reads the optional Promotion block and may ask the user to
 * confirm in a dialog before pay opens the returned Url. Most paths that end a purchase attempt
 * call chargeView.initView to put the view back in its idle state.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeProductItem;
import com.jaltelio.QDReader.repository.entity.recharge.Products;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;
import com.jaltelio.QDReader.ui.activity.ChargeDetailActivity;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeBaseView;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeCommonView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the view's listener for pull-to-refresh, product purchase and switching channel, so
 * chargeView must already be created in onCreateView before any of these callbacks or onResume
 * run.
 */
public class ChargeTenPayFragment extends ChargeChannelBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ChargeBaseView.ChargeListener, ChargeBaseView.OtherChargeWayListener {
    private static final String TAG = "ChargeTenPay";

    private static final String ad_position = "newcharge_tencentpay";//腾讯充值广告位标识

    public ChargeTenPayFragment() {
        // never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The cast holds because onCreateView is the only place in this class that assigns chargeView,
     * and it always assigns a ChargeCommonView.
     */
    @Override
    public void onGetActivity() {
        ((ChargeCommonView)chargeView).refreshProductList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acceptData();
        // Starts with an empty Products so startPay has an object to read; startBuy later replaces
        // it with the product the user picked.
        products = new Products();
    }

    @Override
    public int getLayoutId() {
        // No layout resource is used: onCreateView builds the whole view in code and ignores the
        // inflater.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chargeView = new ChargeCommonView(activity,ad_position);//传入ad_position
        chargeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chargeView.setTitleAndIcon(name, ContextCompat.getDrawable(activity, R.drawable.ajy));//参数分别为渠道名称和渠道图片
        initListener();
        // The product request is asynchronous, so the view is returned before its callback fills
        // or fails the list.
        initData();

        getRechargeActivity(4);
        return chargeView;
    }

    @Override
    public void onViewInject(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the scroll listener is set up again each time the fragment
        // comes back.
        chargeView.initScrollListener();
    }

    private void initListener() {
        chargeView.setOnRefreshListener(this);
        chargeView.setChargeListener(this);
        chargeView.setOtherChargeWayListener(this);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh simply repeats the product request; both of its callbacks clear the
        // refreshing indicator.
        initData();
    }

    @Override
    public void startBuy(Products product) {
        // startPay takes no argument and reads this field, so it has to be assigned before the
        // call.
        products = product;
        startPay();
    }

    @Override
    public void chargeWay() {
        // The host must be a ChargeDetailActivity for this cast to succeed.
        if (activity != null) {
            ((ChargeDetailActivity) activity).chooseOtherChargeChannel();
        }
    }

    @Override
    public void initData() {
        // Only exceptions thrown while starting the request are caught here, and they are just
        // logged.
        try {

            RechargeApi.getTenPayProducts(activity,new RechargeCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onSuccess(ReChargeRespItem itemData) {
                    chargeView.setRefreshing(false);
                    // Unchecked cast: a successful response must carry an ArrayList of
                    // ChargeProductItem in Data.
                    ArrayList<ChargeProductItem> products = (ArrayList<ChargeProductItem>) itemData.Data;
                    chargeView.loadProducts(products, MoneyNum);
                }

                @Override
                public void onError(int code, String value) {
                    Logger.e(TAG, "onError");
                    chargeView.setRefreshing(false);
                    // Only the code is turned into a message through ErrorCode; the value text is
                    // not shown.
                    chargeView.setLoadingError(ErrorCode.getResultMessage(code));

                }
            });
        } catch (Exception e) {
            Logger.exception(e);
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
        // A null or empty price ends the attempt with a long toast and a view reset, and no order
        // is requested.
        if (products.getPrice() != null && !"".equals(products.getPrice())) {
            EventTracker.trackEvent("qd_H_"+ StringUtil.hash(getStr(R.string.rb) + getStr(R.string.b2j)), false);
            // The price string becomes the order amount, so "6" is sent as 6.0; a non-numeric
            // price makes Double.parseDouble throw NumberFormatException before any request is
            // made.
            RechargeApi.createTenPayOrder(activity,new RechargeCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onSuccess(ReChargeRespItem itemData) {
                    // Only Result 0 moves on to the order; any other Result shows its message and
                    // resets the view.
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
                    // Code -9 gets a fixed resource message; any other code shows the server text
                    // with the code appended, so value "timeout" with code 500 reads
                    // "timeout(500)".
                    if (code != -9) {
                        QDToast.show(activity, value + "(" + code + ")", false);
                    } else {
                        QDToast.show(activity, getString(R.string.avw), false);
                    }
                    chargeView.initView();
                }
            },Double.parseDouble(products.getPrice()));
        } else {
            QDToast.show(activity, getStr(R.string.bwk), Toast.LENGTH_LONG);
            chargeView.initView();
        }
    }

    /**
     * 服务端返回支付链接后，先解析是否需要弹出活动提示，
     * 然后打开支付链接。
     *
     * @param obj 订单数据
     */
    @Override
    public void resolveOrder(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        // optString returns an empty string when Url is missing, so pay may receive "".
        final String url = jsonObject.optString("Url");
        try {
            // optJSONObject returns null when Promotion is absent; the resulting
            // NullPointerException is caught, and eventMessage is cleared so no earlier prompt
            // shows again.
            JSONObject promotionObj = jsonObject.optJSONObject("Promotion");
            isAttend = promotionObj.optInt("IsRemainder");
            eventMessageType = promotionObj.optInt("MessageType");
            eventMessage = promotionObj.optString("Message");
        } catch (Exception e) {
            Logger.exception(e);
            eventMessage = null;
        }
        // The prompt appears only when a non-empty message came back and isShow is 1; otherwise
        // the order URL opens at once.
        if (!TextUtils.isEmpty(eventMessage) && isShow == 1) {
            QDAlertDialogBuilder mDialogBuilder = new QDAlertDialogBuilder(getActivity());
            mDialogBuilder.setTitle(getString(R.string.bmd));
            mDialogBuilder.setMessage(eventMessage);
            // An isAttend value other than 0 or 1 adds no buttons; the dialog still shows its
            // title and message.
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
                            // pay resets the view and opens the URL before the dialog is closed.
                            pay(url);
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
                            pay(url);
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
                            // Unlike the case 0 cancel button, this one also sets the scroll
                            // listener up again.
                            chargeView.initView();
                            chargeView.initScrollListener();
                            dialog.dismiss();
                        }
                    });
                    break;
            }
            mDialogBuilder.show();
            // Resets the view whenever the dialog is dismissed, on top of the resets the button
            // handlers already perform.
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
            pay(url);
        }
    }

    @Override
    public void pay(Object obj) {
        // The view is reset before the URL is opened; when activity is null, nothing is opened but
        // the reset still happens.
        chargeView.initView();
        String url = (String) obj;
        if (activity != null) {
            activity.openInternalUrl(url);
        }
    }
}
