/*
 * Runs a charge screen without coupons. onCreate builds a ChargeFlowPresenter, injecting the view
 * requests charge details, and a pay click calls startCharge with the adapter's selected amounts,
 * an empty product id and no coupon.
 */
package com.jaltelio.QDReader.ui.fragment.charge;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.repository.entity.recharge.CouponList;
import com.jaltelio.QDReader.ui.contract.Releasable;
import com.jaltelio.QDReader.ui.presenter.ChargeFlowPresenter;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ChargeSdkFragment extends ChargeDetailFragment{
    private ChargeFlowPresenter mPresenter;

    @Override
    public Releasable getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(26037);
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewInject, which calls it.
        mPresenter = new ChargeFlowPresenter(getNotNullContext(), this, getPayType());
        AppMethodBeat.o(26037);
    }

    @Override
    public void onViewInject(View view) {
        AppMethodBeat.i(26038);
        super.onViewInject(view);
        mPresenter.getChargeDetailInfo();
        AppMethodBeat.o(26038);
    }

    @Override
    protected boolean onCreateViewHolder(int viewType, RecyclerView.ViewHolder viewHolder) {
        // No custom view holders, so this returns false for every type.
        return false;
    }

    @Override
    protected void onPayButtonClick() {
        AppMethodBeat.i(26041);
        mPresenter.startCharge(mChargeDetailAdapter.getSelectedQdAmount(), mChargeDetailAdapter.getSelectedAmount(), "", null);//sdk的没有couponInfo
        AppMethodBeat.o(26041);
    }

    /**
     * The coupon callbacks are empty because no coupon data is used.
     */
    @Override
    public void onChargeCouponInfoFail(String message) {}

    @Override
    public void onChargeCouponInfoStart() {}

    @Override
    public void onChargeCouponInfoSuccess(CouponList couponList) {}
}
