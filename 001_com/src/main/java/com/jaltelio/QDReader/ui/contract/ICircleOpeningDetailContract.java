package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareOpeningBean;

public interface ICircleOpeningDetailContract {
    interface View extends IBaseView<SimpleFetcher> {
    void onDataFetchStart(boolean isTokenValidate);

    /**
     * The end callback reports hasData, so an empty result can be detected without a separate
     * callback.
     */
    void onDataFetchEnd(boolean hasData);

    void onDataFetchFailed(String msg);

    void setCircleOpeningDetail(CircleSquareOpeningBean circleSquareOpeningBean);
}
}
