/*
 * Presents the Paypal recharge channel as a ChargeCommonView, loads its products, and turns a
 * chosen product into an order whose payment URL is opened inside the app. The view calls back
 * into this fragment: pull-to-refresh reloads through initData, a product tap goes through
 * startBuy and then startPay, and the other-way button switches channel in ChargeDetailActivity.
 * startPay's order reaches resolveOrder, which reads promotion fields into inherited state and may
 * ask the user in a dialog before pay opens the URL.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.RechargeApi;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.component.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.recharge.Products;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;
import com.jaltelio.QDReader.ui.activity.ChargeDetailActivity;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeBaseView;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeCommonView;
import com.jaltelio.QDReader.util.DialogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChargePaypalFragment extends ChargeChannelBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ChargeBaseView.ChargeListener, ChargeBaseView.OtherChargeWayListener {
    private static final String TAG = "ChargePaypal";
    private static final String ad_position = "newcharge_paypalpay";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acceptData();
        // products starts as an empty Products; startBuy replaces it before startPay reads its id.
        products = new Products();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built here in code and returned, and getLayoutId and onViewInject add
        // no layout of their own.
        chargeView = new ChargeCommonView(activity, ad_position, false);
        chargeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chargeView.setSupportEdit(false);
        chargeView.setTitleAndIcon(name, ContextCompat.getDrawable(activity, R.drawable.ak1));
        // chargeView must be assigned before initListener and initData, since both of them and the
        // asynchronous callbacks dereference it.
        initListener();
        initData();
        getRechargeActivity(7);
        return chargeView;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onViewInject(View rootView) {
    }

    private void initListener() {
        chargeView.setOnRefreshListener(this);
        chargeView.setChargeListener(this);
        chargeView.setOtherChargeWayListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, and again when the isAttend 0 promotion dialog is declined.
        chargeView.initScrollListener();
    }

    @Override
    public void initData() {
        // Loads products asynchronously, and both callbacks stop the refresh spinner. On success
        // the Data list goes to loadProducts with the inherited MoneyNum, and Tips goes to setTip;
        // on error the code becomes text through ErrorCode. The catch covers only exceptions
        // thrown while the request is being started.
        try {
            RechargeApi.getPaypalProducts(activity, new RechargeCallback() {
                @Override
                public void onSuccess(ReChargeRespItem result) {
                    chargeView.setRefreshing(false);
                    //设置数据
                    ArrayList list = (ArrayList) result.Data;
                    chargeView.loadProducts(list, MoneyNum);
                    chargeView.setTip(result.Tips);

                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Logger.e(TAG, "onError");
                    chargeView.setRefreshing(false);
                    chargeView.setLoadingError(ErrorCode.getResultMessage(errorCode));
                }
            });
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void startPay() {
        // The event id is "qd_H_" plus a hash of two resource strings joined together, so the id
        // changes if either string's text changes.
        EventTracker.track("qd_H_" + StringUtil.hash(getStr(R.string.r6) + getStr(R.string.b2j)), false);
        // The order is created for products.getId(), the product last set by startBuy.
        RechargeApi.createPaypalOrder(activity, new RechargeCallback() {
            @Override
            public void onSuccess(ReChargeRespItem result) {
                resolveOrder(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Error -9 shows a fixed resource text; other codes show the server text with the
                // code appended, e.g. message "fail" and code 3 give "fail(3)". Either way
                // initView then resets the view.
                if (errorCode != -9) {
                    QDToast.show(activity, errorMsg + "(" + errorCode + ")", false);
                } else {
                    QDToast.show(activity, getString(R.string.avw), false);
                }
                chargeView.initView();
            }
        }, products.getId());
    }


    @Override
    public void resolveOrder(Object obj) {
        final ReChargeRespItem result = (ReChargeRespItem) obj;
        // Data is cast to String; pay treats it as the URL to open.
        final String payData = (String) result.Data;
        // The promotion fields sit in a "Promotion" object nested inside result.Promotion. If
        // either level is missing, the exception is logged and eventMessage is cleared so no
        // earlier prompt shows again.
        JSONObject Promotion = result.Promotion;
        try {
            JSONObject attend = Promotion.optJSONObject("Promotion");
            isAttend = attend.optInt("IsRemainder");
            eventMessageType = attend.optInt("MessageType");
            eventMessage = attend.optString("Message");

        } catch (Exception e) {
            Logger.exception(e);
            eventMessage = null;
        }

        // With isShow not 1 the order pays at once. With isShow 1 and isAttend 0 or 1, an empty or
        // null eventMessage also pays at once; otherwise a dialog shows the message, its positive
        // button pays and its negative button resets the view instead. The two branches differ in
        // button labels, and the isAttend 0 decline also reinstalls the scroll listener and
        // dismisses the dialog. E.g. isShow 1, isAttend 1 and Message "" go straight to
        // pay(payData).
        if (isShow == 1) {
            if (isAttend == 1) {
                if (!TextUtils.isEmpty(eventMessage)) {
                    DialogUtil.showDialog(activity, getResources().getString(R.string.bmd), eventMessage, getResources().getString(R.string.so), getResources().getString(R.string.b39), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pay(payData);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chargeView.initView();

                        }
                    });
                } else {
                    pay(payData);
                }
            } else if (isAttend == 0) {
                if (!TextUtils.isEmpty(eventMessage)) {
                    DialogUtil.showDialog(activity, getResources().getString(R.string.bmd), eventMessage, getResources().getString(R.string.ak2), getResources().getString(R.string.btk), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pay(payData);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chargeView.initScrollListener();
                            chargeView.initView();
                            dialog.dismiss();

                        }
                    });
                } else {
                    pay(payData);
                }
            }

        } else {
            pay(payData);
        }
    }




    @Override
    public void pay(Object obj) {
        String paymentUrl = (String) obj;
        // Nothing opens when the fragment has no activity.
        if (activity != null) {
            activity.openInternalUrl(paymentUrl);
        }
    }

    /**
     * The cast holds because onCreateView assigns a ChargeCommonView to chargeView.
     */
    @Override
    public void onGetActivity() {
        ((ChargeCommonView) chargeView).refreshProductList();
    }


    @Override
    public void onRefresh() {
        initData();
    }


    @Override
    public void startBuy(Products products) {
        Logger.d(TAG, "products:" + products.toString());
        // The choice is stored before startPay, which reads this.products for the order id.
        this.products = products;
        startPay();
    }

    @Override
    public void chargeWay() {
        // The host activity is cast to ChargeDetailActivity to switch channel; a host of another
        // type would throw ClassCastException.
        if (activity != null) {
            ((ChargeDetailActivity) activity).chooseOtherChargeChannel();
        }
    }
}
