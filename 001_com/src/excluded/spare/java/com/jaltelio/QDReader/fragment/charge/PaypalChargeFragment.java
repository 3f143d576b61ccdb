/*
 * Runs the PayPal charge screen. onCreate builds a ChargeProductView with editing off and makes
 * this fragment its refresh, selection and other-way listener. onCreateView then requests the
 * product list, which ProductLoadCallback binds into the view. Picking a product stores it and
 * requests goods detail for its product id. PaypalOrderCallback passes the reply to
 * handlePromotion, which either shows a promotion dialog or calls showError directly; showError
 * opens the reply's data string in the browser.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.ChargeDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.RechargeApi;
import com.jaltelio.QDReader.components.entity.charge.ChargeInfo;
import com.jaltelio.QDReader.components.entity.charge.ChargeMobileResult;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.TextNormalizer;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeListener;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeProductView;
import com.jaltelio.QDReader.fragment.charge.chargess.OtherChargeWayListener;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;

import org.json.JSONObject;

public class PaypalChargeFragment extends BaseChargeFragment
        implements SwipeRefreshLayout.OnRefreshListener, ChargeListener, OtherChargeWayListener {

    public PaypalChargeFragment() {
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Set in the constructor because the field is final; onCreate passes it to
        // ChargeProductView.
        channelTag = "newcharge_paypalpay";
    }

    @Override
    public View onCreateView(LayoutInflater pInflater,
            ViewGroup pContainer, Bundle pSavedInstanceState) {
        // Every time the view is created the product request starts again. The view built once in
        // onCreate is returned as is, so the inflater and container are not used.
        loadProducts();
        return chargeView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QDLog.d("onCreate");
        loadArguments();
        chargeInfo = new ChargeInfo();
        // The view is created once per fragment instance and reused by every onCreateView. Its
        // listeners are bound straight after, so it can call back into this fragment.
        chargeView = new ChargeProductView(getContext(), channelTag, false);
        chargeView.setSupportEdit(false);
        chargeView.setIconAndTitle(name, getResources().getDrawable(R.drawable.payicon_paypal));
        bindListeners();
    }

    private void bindListeners() {
        chargeView.setOnRefreshListener(this);
        chargeView.setChargeListener(this);
        chargeView.setOtherChargeWayListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        QDLog.d("onResume");
        ((ChargeProductView) chargeView).bindListeners();
    }

    public void loadProducts() {
        try {
            // Refreshing is switched on before the request, and ProductLoadCallback turns it off
            // on success. Any exception thrown while starting the request is only logged.
            chargeView.setRefreshing(true);
            RechargeApi.getBalance(getActivity(), new ProductLoadCallback(this));
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    public void submitPayment() {
        // The event name is "qd_H_" followed by the normalized text of the two resources joined
        // together.
        StatTracker.trackEvent("qd_H_" + TextNormalizer.normalize(b(R.string.charge_paypal)
                + b(R.string.queding)), false);
        // Only the product id is sent, taken from the chargeInfo that onChargeSelected stored just
        // before this call.
        RechargeApi.loadGoodsDetail(getActivity(), new PaypalOrderCallback(this), chargeInfo.getProductId());
    }

    public void handlePromotion(Object msg) {
        // msg must be a ChargeMobileResult whose data is a String. Another type makes these casts
        // throw, and nothing here catches it.
        ChargeMobileResult jsonResult = ((ChargeMobileResult) msg);
        String orderId = (String) jsonResult.data;
        JSONObject params = jsonResult.extraJson;
        try {
            // If the extras have no "Promotion" object, optJSONObject returns null and the next
            // line throws. The catch only logs it, so payStatus, selectedIndex and payType keep
            // whatever values they held before.
            JSONObject promotionObject = params.optJSONObject("Promotion");
            payStatus = promotionObject.optInt("IsRemainder");
            selectedIndex = promotionObject.optInt("MessageType");
            payType = promotionObject.optString("Message");
        } catch (Exception e) {
            QDLog.exception(e);
        }
        // If isShow is not 1, the order string goes straight to showError. If isShow is 1 and
        // payStatus is 1 or 0, a confirm dialog shows the Message text; an empty message falls
        // back to showError. Any other payStatus leaves the method with no dialog and no browser.
        if (isShow == 1) {
            if (payStatus == 1) {
                if (!TextUtils.isEmpty(payType)) {
                    // The positive button opens the order through PaypalRetryClickListener. The
                    // negative button only resets the view, through PromotionCancelClickListener.
                    ConfirmDialog.show(getActivity(), getResources().getString(R.string.tishi), payType, getResources().getString(R.string.chongzhi), getResources().getString(R.string.quxiao), new PaypalRetryClickListener(this, orderId), new PromotionCancelClickListener(this));
                } else {
                    showError(orderId);
                }
            } else if (payStatus == 0) {
                if (!TextUtils.isEmpty(payType)) {
                    // Here the positive button also opens the order, through
                    // PromotionRetryClickListener. The negative button rebinds the view's
                    // listeners and resets the view, through PaypalDoneClickListener.
                    ConfirmDialog.show(getActivity(), getResources().getString(R.string.tishi), payType, getResources().getString(R.string.jixu_chongzhi), getResources().getString(R.string.wozhidaole), new PromotionRetryClickListener(this, orderId), new PaypalDoneClickListener(this));
                } else {
                    showError(orderId);
                }
            }
        } else {
            showError(orderId);
        }
    }

    /**
     * msg is treated as a link string and opened through the host activity, which must be a
     * BaseActivity for this cast to succeed.
     */
    public void showError(Object msg) {
        String link = (String) msg;
        ((BaseActivity) getActivity()).openBrowser(link);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole product list.
        loadProducts();
    }

    @Override
    public void onChargeSelected(ChargeInfo chargeInfo) {
        QDLog.d("products------" + chargeInfo.toString());
        this.chargeInfo = chargeInfo;
        // Selecting a product submits the payment at once; this class has no separate confirm
        // step.
        submitPayment();
    }

    @Override
    public void onOtherChargeWayClick() {
        ((ChargeDetailActivity) getActivity()).returnToChargeActivity();
    }

    /**
     * Identifies this channel to ChargeProductView and stays fixed for the life of the fragment.
     */
    private final String channelTag;

}
