package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.component.entity.a.RechargeGroup;

import java.util.List;

/**
 * The type parameter is Object, so setPresenter accepts any value with no compile-time check.
 */
public interface IChargeListContract {
    interface View extends IBaseView<Object> {
    void setData(List<RechargeGroup> list);

    /**
     * The fetch-start callback receives isTokenValidate, unlike the end and failure callbacks.
     */
    void onDataFetchStart(boolean isTokenValidate);

    void onDataFetchEnd();

    void onDataFetchFailed(String msg);
}
}
