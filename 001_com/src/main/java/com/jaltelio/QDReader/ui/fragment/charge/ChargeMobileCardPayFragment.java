/*
 * Fragment for recharging with a mobile prepaid card, where the whole screen is a ChargeMobileView
 * built in code rather than from a layout. onCreateView creates the view, registers this fragment
 * for refresh, purchase and other-channel callbacks, then loads the recharge info. When the user
 * picks a product, startBuy stores it in the shared products field and shows a confirm dialog.
 * Confirming calls startPay, which submits the product's id, charge type, card number and
 * password. startPay therefore depends on startBuy having set products first.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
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
import com.jaltelio.QDReader.ui.fragment.charge.chargess.ChargeMobileView;
import com.jaltelio.QDReader.util.DialogUtil;

/**
 * 描述:移动充值---卡充值
 */
public class ChargeMobileCardPayFragment extends ChargeChannelBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, ChargeBaseView.ChargeListener
        , ChargeBaseView.OtherChargeWayListener {
    private static final String TAG = "ChargeMobileCardPay";
    /**
     * Ad position key handed to the ChargeMobileView constructor.
     */
    private static final String ad_position = "newcharge_cardpay";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the fragment's arguments before onCreateView runs, because name and MoneyNum are
        // used there and in initData.
        acceptData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chargeView = new ChargeMobileView(activity,1, ad_position);
        // -1 is MATCH_PARENT, so the view fills its container in both dimensions.
        chargeView.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));

        chargeView.setTitleAndIcon(name, ContextCompat.getDrawable(activity, R.drawable.ak2));

        initListener();
        initData();
        // Runs after initListener, so the view's listeners are in place before any results arrive.
        getRechargeActivity(6);
        return chargeView;
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because onCreateView builds the view itself instead of inflating a layout.
        return 0;
    }

    @Override
    public void onViewInject(View view) {

    }

    @Override
    public void resolveOrder(Object order) {

    }

    @Override
    public void pay(Object order) {

    }

    private void initListener() {
        chargeView.setOnRefreshListener(this);
        chargeView.setChargeListener(this);
        chargeView.setOtherChargeWayListener(this);
    }

    private void showSureDialog() {
        // The price is wrapped in a red font tag and rendered through Html.fromHtml, between the
        // surrounding string resources. The positive button goes on to payment; the negative one
        // resets the view.
        DialogUtil.showDialog(activity, getString(R.string.bsj), Html.fromHtml(getString(R.string.rn) + "<font color='#cb0b3e'>" + products.getPrice() + "</font>" + getString(R.string.c15) + getString(R.string.bja)), getResources().getString(R.string.b2t), getResources().getString(R.string.b39), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              startPay();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               chargeView.initView();
            }
        });
    }



    @Override
    public void initData() {
        RechargeApi.fetchRechargeInfo(activity, new RechargeCallback() {
            @Override
            public void onSuccess(ReChargeRespItem reChargeRespItem) {
                // Stops the pull-to-refresh spinner whether or not Result is 0.
                chargeView.setRefreshing(false);
                // Products are filled in only when Result is 0; any other Result leaves the
                // current content as it is.
                if (reChargeRespItem.Result == 0) {
                    chargeView.loadProducts(null,MoneyNum);
                    ((ChargeMobileView)chargeView).setDatas(reChargeRespItem);
                }
            }

            @Override
            public void onError(int code, String msg) {
                chargeView.setRefreshing(false);
                // Maps the numeric error code to a display message for the view's error state.
                chargeView.setLoadingError(ErrorCode.getResultMessage(code));
            }
        });
    }

    @Override
    public void startPay() {
        // The event name is "qd_H_" followed by the encoded join of two string resources.
        EventTracker.trackEvent("qd_H_" + StringUtil.encode(getStr(R.string.r4) + getStr(R.string.b2j)), false);
        RechargeApi.submitCharge(activity, new RechargeCallback() {
            @Override
            public void onSuccess(ReChargeRespItem reChargeRespItem) {
                if (reChargeRespItem.Result == 0) {
                    // Resets the input view before the success toast and before the host is
                    // closed.
                    chargeView.initView();
                    QDToast.show(activity, getString(R.string.avx),1);
                    Logger.d(reChargeRespItem.Result + reChargeRespItem.Message);
                    // The null check avoids acting on a host that may be gone by the time the
                    // async callback arrives.
                    if (activity != null) {
                        // RESULT_OK tells the host's caller that the recharge succeeded, then the
                        // host finishes.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                chargeView.initView();
                Logger.e(String.valueOf(code));
                // Code -9 shows a fixed resource message. Any other code shows the server message
                // with the code appended: code 5 with msg "fail" gives "fail(5)".
                if (code!=-9) {
                    QDToast.show(activity, msg + "(" + code + ")", false);
                }else {
                    QDToast.show(activity, getString(R.string.avw), false);
                }
            }
        }, "c", products.getId(), products.getChargeType(), products.getCardNum(), products.getPassWord());
    }

    @Override
    public void onGetActivity() {
        ((ChargeMobileView)chargeView).refreshAdapter();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh just reruns the same info request as the first load.
        initData();
    }

    @Override
    public void startBuy(Products products) {
        // Stores the choice for showSureDialog's price text and for startPay's submit arguments.
        this.products=products;
        showSureDialog();
    }
    @Override
    public void chargeWay() {
        // The cast assumes the host activity is a ChargeDetailActivity.
        if (activity != null) {
            ((ChargeDetailActivity)activity).chooseOtherChargeChannel();
        }
    }
}
