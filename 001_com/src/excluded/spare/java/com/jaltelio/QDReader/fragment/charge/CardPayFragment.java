/*
 * Runs the phone-card recharge screen. onCreate reads the arguments, builds a MobileChargeView and
 * registers the fragment as its refresh, charge and other-way listener; onCreateView then starts a
 * status load and returns that view. CardPayLoadListener fills the view when the load returns.
 * Choosing a charge stores its ChargeInfo and opens a confirm dialog whose buttons either call
 * submitCardPay or reset the view, and CardPayResultListener handles the submit outcome.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ChargeDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.RechargeApi;
import com.jaltelio.QDReader.components.entity.charge.ChargeInfo;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.TextNormalizer;
import com.jaltelio.QDReader.fragment.charge.chargess.ChargeListener;
import com.jaltelio.QDReader.fragment.charge.chargess.MobileChargeView;
import com.jaltelio.QDReader.fragment.charge.chargess.OtherChargeWayListener;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;

public class CardPayFragment extends BaseChargeFragment implements  SwipeRefreshLayout.OnRefreshListener, ChargeListener, OtherChargeWayListener {

    /**
     * Passed to MobileChargeView in onCreate and not read elsewhere in this class.
     */
    private final String chargeWay = "newcharge_cardpay";

    public CardPayFragment() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Depends on onCreate having already built chargeView, since the load touches it before
        // the view is returned.
        refreshData();
        return chargeView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments load first so that name is set before setIconAndTitle uses it.
        loadArguments();
        chargeView = new MobileChargeView(getActivity(), 1, chargeWay);
        chargeView.setIconAndTitle(name, getResources().getDrawable(R.drawable.payicon_phone));
        bindListeners();
    }

    private void bindListeners() {
        chargeView.setOnRefreshListener(this);
        chargeView.setChargeListener(this);
        chargeView.setOtherChargeWayListener(this);
    }

    private void showConfirmDialog() {
        // Wraps the amount in a colored font tag; for an amount of 30 the middle part reads <font
        // color='#cb0b3e'>30</font>.
        Spanned msg = Html.fromHtml(getString(R.string.check_chongzhika) + "<font color='#cb0b3e'>" + chargeInfo.getAmount() + "</font>" + getString(R.string.yuan_one));
        ConfirmDialog.show(getActivity(), getString(R.string.wenxin_tishi), msg + getString(R.string.sure_chognzhika_num),
                getResources().getString(R.string.queren), getResources().getString(R.string.quxiao),
                new CardPayConfirmListener(this),
                new CardPayCancelListener(this));
    }

    public void refreshData() {
        // The refresh indicator is turned on before the request; CardPayLoadListener turns it off
        // when a success response arrives.
        chargeView.setRefreshing(true);
        RechargeApi.loadRechargeStatus(getActivity(), new CardPayLoadListener(this));
    }

    public void submitCardPay() {
        // The two resource strings are joined and normalized, then prefixed with qd_H_ to form the
        // event name.
        StatTracker.trackEvent("qd_H_" + TextNormalizer.normalize(getStringRes(R.string.charge_mobilecard) + getStringRes(R.string.queding)), false);
        // Sends the card number, password and amount from the ChargeInfo chosen in
        // onChargeSelected, so chargeInfo must be set before this runs.
        RechargeApi.submitCardRecharge(getActivity(), new CardPayResultListener(this), "c", chargeInfo.getProductId(), chargeInfo.getCardNumber(), chargeInfo.getCardPassword(), chargeInfo.getCardAmount());
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same status load as the first display.
        refreshData();
    }

    @Override
    public void onChargeSelected(ChargeInfo info) {
        // Stored before the dialog opens, so that the confirm button's submitCardPay reads this
        // selection.
        chargeInfo = info;
        showConfirmDialog();
    }

    @Override
    public void onOtherChargeWayClick() {
        ((ChargeDetailActivity) getActivity()).returnToChargeActivity();
    }

}
