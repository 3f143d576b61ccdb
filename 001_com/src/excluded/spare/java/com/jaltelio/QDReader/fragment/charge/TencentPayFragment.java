/*
 * Charge screen for the Tencent pay channel. onCreate builds a ChargeProductView and registers the
 * fragment as its refresh, charge and other-way listener, and onCreateView starts loading the
 * product list, whose callback fills the view. Picking an amount stores the ChargeInfo and submits
 * an order; TencentPayCallback then calls showPromotion, which opens the returned Url in the
 * browser either at once or from a dialog whose buttons, built from the Promotion block, open the
 * Url or reset the view. The steps read and overwrite shared base-class fields (chargeInfo,
 * chargeView, payType, payStatus, selectedIndex) in turn.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.ChargeDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.RechargeApi;
import com.jaltelio.QDReader.components.entity.charge.ChargeInfo;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.TextNormalizer;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeListener;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeProductView;
import com.jaltelio.QDReader.fragment.charge.chargess.OtherChargeWayListener;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

import org.json.JSONObject;

/**
 * 腾讯支付的充值
 */

public class TencentPayFragment extends BaseChargeFragment implements SwipeRefreshLayout.OnRefreshListener, ChargeListener, OtherChargeWayListener {

    public TencentPayFragment() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        QDLog.d("onCreate");

        // Arguments are loaded before the view below is created and titled.
        loadArguments();

        // Starts as an empty ChargeInfo; onChargeSelected replaces it with the one the user
        // picked.
        chargeInfo = new ChargeInfo();

        // One view per fragment instance, created here and returned by every onCreateView.
        chargeView = new ChargeProductView(getContext(), payChannel);

        chargeView.setIconAndTitle(name, getResources().getDrawable(R.drawable.payicon_caifutong));

        // Registers this fragment on the new view; onResume later calls the view's own
        // bindListeners.
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        QDLog.d("onCreateView");

        // Each view creation sends a fresh list request; the inflater and container go unused
        // because the view already exists.
        loadCharges();

        return chargeView;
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
     * 绑定listener
     */
    private void bindListeners() {

        // The same fragment handles pull-to-refresh, amount selection and the other-payment-way
        // link.
        chargeView.setOnRefreshListener(this);

        chargeView.setChargeListener(this);

        chargeView.setOtherChargeWayListener(this);
    }

    @Override
    public void onRefresh() {

        // Pull-to-refresh reloads the whole list.
        loadCharges();
    }

    @Override
    public void onChargeSelected(ChargeInfo chargeInfo) {

        // Overwrites the shared chargeInfo before submitting, so submitCharge reads the chosen
        // amount.
        this.chargeInfo = chargeInfo;

        submitCharge();
    }

    /**
     * The host activity must be a ChargeDetailActivity; any other host makes the cast throw
     * ClassCastException.
     */
    @Override
    public void onOtherChargeWayClick() {

        ((ChargeDetailActivity) getActivity()).returnToChargeActivity();
    }

    /*
     * 加载充值列表
     */
    public void loadCharges() {

        // Shows the loading state first; TencentChargeListCallback clears it on success. An
        // exception thrown while starting the request is only logged.
        try {
        	/*
        	 * 设置正在加载的视图
        	 */
            chargeView.setRefreshing(true);

            RechargeApi.getPayStatus(getActivity(),
                    new TencentChargeListCallback(this));

        } catch (Exception e) {

            QDLog.exception(e);
        }
    }

    /*
     * 进行充值请求提交
     */
    public void submitCharge() {

        // A null or empty amount shows a toast and resets the view. Otherwise the string is
        // parsed, e.g. "30" becomes 30.0; a non-numeric string makes parseDouble throw
        // NumberFormatException, which this method does not catch.
        if (chargeInfo.getAmount() != null && ! "".equals(chargeInfo.getAmount())) {

            // The event name is qd_H_ followed by the normalized concatenation of the two strings.
            StatTracker.trackEvent("qd_H_" + TextNormalizer.normalize(b(R.string.charge_qqpay) + b(R.string.queding)), false);

            //获取提交订单号
            RechargeApi.submitWeChatAmountOrder(getActivity(), new TencentPayCallback(this), Double
                    .parseDouble(chargeInfo.getAmount()));

        } else {

            QDToast.Show(getActivity(), b(R.string.xuanzhe_chongzhi_jiner), Toast.LENGTH_LONG);

            chargeView.initViews();
        }
    }

    //显示Promotion弹出框
    public void showPromotion(Object object) {

        // The argument must be a JSONObject; optString gives an empty string when Url is absent.
        JSONObject jsonData = (JSONObject) object;
        String Url = jsonData.optString("Url");
        // A missing "Promotion" gives null and the opt calls then throw. That is caught, and
        // payType is cleared, so no earlier promotion is shown again.
        try {
            JSONObject Promotion = jsonData.optJSONObject("Promotion");
            // payStatus chooses the dialog buttons below; selectedIndex is stored but not read in
            // this method.
            payStatus = Promotion.optInt("IsRemainder");
            selectedIndex = Promotion.optInt("MessageType");
            payType = Promotion.optString("Message");
        } catch (Exception e) {
            QDLog.exception(e);
            payType = null;
        }

        //如果没有promotion
        if (TextUtils.isEmpty(payType) || isShow != 1) {
            // With no message, or when isShow is not 1, the Url is opened at once and no dialog is
            // shown.
            showPayError(Url);
            return;
        }

        QDAlertDialogBuilder builder = new QDAlertDialogBuilder(getActivity());
        builder.setTitle(a(R.string.tishi));
        builder.setMessage(payType);

        // 0 gives continue and acknowledge buttons, 1 gives recharge and cancel; both positive
        // buttons open the Url, while the 1 case's negative button also re-binds listeners. Any
        // other value leaves a dialog with only a title and message.
        switch (payStatus) {
            case 0:
                builder.setPositiveButton(a(R.string.jixu_chongzhi),
                        new TencentContinueClickListener(TencentPayFragment.this, Url));
                builder.setNegativeButton(a(R.string.wozhidaole), new TencentCancelClickListener(TencentPayFragment.this));
                break;
            case 1:
                builder.setPositiveButton(a(R.string.chongzhi),
                        new TencentRechargeClickListener(TencentPayFragment.this, Url));
                builder.setNegativeButton(a(R.string.quxiao), new TencentResetClickListener(TencentPayFragment.this));
                break;
        }

        builder.show();
        // Attached after show(); it resets the view when the dialog closes.
        builder.setOnDismissListener(new TencentDialogDismissListener(TencentPayFragment.this));
    }

    /**
     * Takes the Url as an Object and casts it to String; the host must be a BaseActivity. The view
     * is reset after the browser is asked to open the page.
     */
    public void showPayError(Object object) {
        String moneUrl = (String) object;
        //跳转
        ((BaseActivity) getActivity()).openBrowser(moneUrl);
        chargeView.initViews();
    }

    /**
     * Channel key passed to ChargeProductView.
     */
    private final String payChannel = "newcharge_tencentpay";
}
