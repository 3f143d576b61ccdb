package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.component.entity.a.RechargeInfo;
import com.jaltelio.QDReader.component.entity.a.RechargeSection;
import com.jaltelio.QDReader.repository.entity.recharge.CouponList;

import java.util.List;

/**
 * The callbacks form start, end and failure groups for fetching, paying, coupons and placing
 * orders; each group is reported separately.
 */
public interface IChargeDetailContract {
    interface View extends IBaseView<Releasable> {

    void setData(List<RechargeSection> list);
    void setNewData(RechargeInfo chargeInfo);
    void openUrl(String url);
    void onDataFetchStart();
    void onDataFetchEnd();
    void onDataFetchFailed(String msg);

    void onPayStart();
    void onPayEnd();
    void onPayFailed(String msg);
    void showPaySuccess();

    void onChargeCouponInfoStart();
    void onChargeCouponInfoSuccess(CouponList couponList);
    void onChargeCouponInfoFail(String msg);

    void onPlaceOrderStart();
    void onPlaceOrderEnd();
    void onPlaceOrderFailed(String msg);
    /**
     * This getter returns the same Releasable type that setPresenter accepts.
     */
    Releasable getPresenter();

}
}
