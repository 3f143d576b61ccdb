package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleContributionInfoBean;

/**
 * Fetch start, end and failure callbacks bracket setData, which receives the single info object.
 */
public interface ICircleContributionContract {
    interface View extends IBaseView<DetailFetcher> {
    void onDataFetchStart();

    void onDataFetchEnd();

    void onDataFetchFailed(String msg);

    void setData(MyCircleContributionInfoBean info);
}
}
