package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.component.entity.a.RechargeGroup;

import java.util.List;

/**
 * The view's presenter is a ChargeListPresenterContract, the type its one view
 * (ChargeMainSdkView) takes in setPresenter.
 */
public interface IChargeListContract {
    interface View extends IBaseView<ChargeListPresenterContract> {
    void setData(List<RechargeGroup> list);

    /**
     * The fetch-start callback receives isTokenValidate, unlike the end and failure callbacks.
     */
    void onDataFetchStart(boolean isTokenValidate);

    void onDataFetchEnd();

    void onDataFetchFailed(String msg);
}
}
