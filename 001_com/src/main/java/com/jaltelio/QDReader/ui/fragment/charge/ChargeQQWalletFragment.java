/*
 * Presents the QQ wallet recharge channel in a ChargeCommonView and pays through a legacy charge
 * process from RechargeProcessFactory, not by opening a URL. Loading products also records the
 * wallet app id in AppIdRecord, and startPay later reads that id to check that the wallet app is
 * installed and its version supported. A chosen product passes from startBuy to startPay, which
 * validates its price, creates an order for that price and hands the order JSON to resolveOrder.
 * resolveOrder may show a promotion dialog, and pay sends the JSON text to the process and toasts
 * the result string it returns.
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
import com.jaltelio.QDReader.component.recharge.RechargeProcessFactory;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcessLegacy;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.AppIdRecord;
import com.jaltelio.QDReader.repository.entity.recharge.Products;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;
import com.jaltelio.QDReader.ui.activity.ChargeDetailActivity;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeBaseView;
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeCommonView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChargeQQWalletFragment extends ChargeChannelBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ChargeBaseView.ChargeListener, ChargeBaseView.OtherChargeWayListener {
    private static final String TAG = "ChargeQQWallet";
    private static final String ad_position = "newcharge_qqpay";
    /**
     * Created on the first startPay that reaches the factory and reused afterwards; pay shows an
     * error toast while it is still null.
     */
    private IChargeProcessLegacy processResult;
    /**
     * Starts as the cloud-config id for "QQ" and is replaced by a non-empty AppId from the product
     * response.
     */
    protected String appID;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before acceptData, so a default app id exists before any product response arrives.
        appID = CloudConfig.getInstance().getExternalAppConfig("QQ").AppId;
        products = new Products();
        acceptData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chargeView = new ChargeCommonView(activity, ad_position);
        chargeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chargeView.setTitleAndIcon(name, ContextCompat.getDrawable(activity, R.drawable.ak3));
        initListener();
        initData();
        getRechargeActivity(5);
        return chargeView;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onViewInject(View rootView) {

    }

    @Override
    public void initData() {
        // Both callbacks stop the refresh spinner. On success the products go to loadProducts with
        // the inherited MoneyNum, and the app id is updated and written to AppIdRecord; unlike the
        // Paypal channel, no tip text is set. On error the code is turned into text through
        // ErrorCode.
        try {
            RechargeApi.getQQWalletProducts(activity, new RechargeCallback() {
                @Override
                public void onSuccess(ReChargeRespItem result) {
                    chargeView.setRefreshing(false);
                    //设置数据
                    ArrayList list = (ArrayList) result.Data;
                    chargeView.loadProducts(list, MoneyNum);
                        // A null or empty AppId keeps the previous appID. Either way the current
                        // value is written to AppIdRecord, where startPay's install and version
                        // checks read it.
                        if (!TextUtils.isEmpty(result.AppId)) {
                            appID = result.AppId;
                        }
                        AppIdRecord.getInstance().setQQWalletAppId(appID);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    chargeView.setRefreshing(false);
                    chargeView.setLoadingError(ErrorCode.getResultMessage(errorCode));
                }
            });
        } catch (Exception e) {
            Logger.exception(e);
        }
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
    public void startBuy(Products products) {
        // The choice is stored before startPay, which validates and prices this.products.
        this.products = products;
        startPay();
    }



    @Override
    public void chargeWay() {
        if (activity != null) {
            ((ChargeDetailActivity) activity).chooseOtherChargeChannel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, and again when the isAttend 1 promotion dialog is declined.
        chargeView.initScrollListener();
    }

    @Override
    public void startPay() {
        // A null or empty price stops here with a toast and a view reset, because the order
        // request parses the price with Double.parseDouble: e.g. "6" becomes 6.0, while "" would
        // throw NumberFormatException.
        if ((products.getPrice() == null) || ("".equals(products.getPrice()))) {
            chargeView.initView();
            QDToast.show(activity, getStr(R.string.bwk), 1);
            return;
        }
        if (processResult == null) {
            // The factory is asked for process type 2; if it returns null, the rest of this method
            // is skipped.
            processResult = RechargeProcessFactory.create(2);
        }

        if (processResult != null) {
            // Each check resets the view and aborts with its own toast: first whether the wallet
            // app with the recorded id is installed, then whether its version is supported. The
            // event is tracked and an order created only after both checks pass.
            if (!processResult.isInstalled(activity, AppIdRecord.getInstance().getQQWalletAppId())) {
                chargeView.initView();
                QDToast.show(activity, getString(R.string.bme), 0);
                return;
            }
            if (!processResult.isVersionSupported(activity, AppIdRecord.getInstance().getQQWalletAppId())) {
                chargeView.initView();
                QDToast.show(activity, getString(R.string.bmi), 0);
                return;
            }

            // The event id is built as in the Paypal fragment, from a different first resource
            // string.
            EventTracker.track("qd_H_" + StringUtil.hash(getStr(R.string.rc) + getStr(R.string.b2j)), false);

            RechargeApi.createQQWalletOrder(activity, new RechargeCallback() {
                @Override
                public void onSuccess(ReChargeRespItem result) {
                    // The try also wraps resolveOrder, so exceptions thrown on the dialog path or
                    // in pay land in this catch as well.
                    try {
                        JSONObject qqObject = (JSONObject) result.Data;
                        resolveOrder(qqObject);
                    } catch (Exception e) {
                        Logger.exception(e);
                        //这里说明解析出错，所以收起progress图标
                        chargeView.initView();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Error -9 shows a fixed resource text; other codes show the server text with
                    // the code appended, e.g. "fail(3)".
                    if (errorCode != -9)
                        QDToast.show(activity, errorMsg + "(" + errorCode + ")", false);
                    else
                        QDToast.show(activity, getString(R.string.avw), false);
                    chargeView.initView();
                }
            }, Double.parseDouble(products.getPrice()));

        }

    }

    @Override
    public void resolveOrder(Object obj) {
        final JSONObject qqObject = (JSONObject) obj;
        try {

            // Here Promotion is read from the order JSON itself. If it is missing, the exception
            // is logged and eventMessage is cleared so no earlier prompt shows again.
            JSONObject Promotion = qqObject.optJSONObject("Promotion");
            isAttend = Promotion.optInt("IsRemainder");
            eventMessageType = Promotion.optInt("MessageType");
            eventMessage = Promotion.optString("Message");
        } catch (Exception e) {
            Logger.exception(e);
            eventMessage = null;
        }
        // Pays at once when the message is null or empty or isShow is not 1; e.g. isShow 0 pays
        // even with a message. Otherwise a dialog is built whose buttons depend on isAttend: 0 and
        // 1 use different label pairs, each positive button pays and dismisses, and each negative
        // button resets the view and dismisses, with 1 also reinstalling the scroll listener.
        if ((TextUtils.isEmpty(eventMessage)) || (isShow != 1)) {
            pay(qqObject);
            return;
        } else {
            QDAlertDialogBuilder dialogBuilder = new QDAlertDialogBuilder(getActivity());
            dialogBuilder.setTitle(getString(R.string.bmd));
            dialogBuilder.setMessage(eventMessage);
            switch (isAttend) {
                case 0:
                    dialogBuilder
                            .setPositiveButton(getString(R.string.ak2),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            pay(qqObject);
                                            dialog.dismiss();
                                        }
                                    });
                    dialogBuilder.setNegativeButton(getString(R.string.btk),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    chargeView.initView();
                                    dialog.dismiss();

                                }

                            });
                    break;
                case 1:
                    dialogBuilder.setPositiveButton(getString(R.string.so),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pay(qqObject);
                                    dialog.dismiss();
                                }
                            });
                    dialogBuilder.setNegativeButton(getString(R.string.b39),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    chargeView.initView();
                                    chargeView.initScrollListener();
                                    dialog.dismiss();
                                }

                            });
                    break;
            }
            dialogBuilder.show();
            dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    chargeView.initView();
                }
            });
        }
    }


    @Override
    public void pay(Object obj) {
        final JSONObject qqObject = (JSONObject) obj;

        // With no process and an activity present, a failure toast is shown; with a process, the
        // order JSON is sent in string form, and the callback resets the view and toasts the text
        // it receives. With neither present, nothing happens.
        if (processResult == null && activity != null) {
            QDToast.show(activity, R.string.avw, 0);
        } else if (processResult != null) {
            processResult.pay(activity, qqObject.toString(), new IChargeProcessLegacy.CallBack() {
                @Override
                public void onResult(String t) {
                    chargeView.initView();
                    QDToast.show(activity, t, true);
                }
            });
        }
    }


    /**
     * The cast holds because onCreateView assigns a ChargeCommonView to chargeView.
     */
    @Override
    public void onGetActivity() {
        ((ChargeCommonView) chargeView).refreshProductList();
    }


    public void setLoadSuccess() {
        // Resets the view, the same step the order and pay callbacks take when they finish.
        chargeView.initView();
    }
}
