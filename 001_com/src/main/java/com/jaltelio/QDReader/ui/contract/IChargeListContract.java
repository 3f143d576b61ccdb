package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;

import java.util.List;

/**
 * The view's presenter is a ChargeListPresenterContract, the type its one view
 * (ChargeMainSdkView) takes in setPresenter.
 */
public interface IChargeListContract {
    interface View extends IBaseView<ChargeListPresenterContract> {
    void setData(List<ChargeWayGroupItem> list);

    /**
     * The fetch-start callback receives isTokenValidate, unlike the end and failure callbacks.
     */
    void onDataFetchStart(boolean isTokenValidate);

    void onDataFetchEnd();

    void onDataFetchFailed(String msg);
}
}
