package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFilterBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;

public interface ICirclePoolContract {
    interface View extends IBaseView<CirclePresenter> {
    void onDataFetchStart(boolean isTokenValidate);

    /**
     * The end callback carries isRefresh, but the failure callback carries isTokenValidate; the
     * two flags differ.
     */
    void onDataFetchEnd(boolean isRefresh);

    void onDataFetchFailed(boolean isTokenValidate, String msg);

    /**
     * Refresh and load-more are enabled separately with each data set.
     */
    void setData(CircleModuleBean<CircleBasicBean> data, boolean isRefreshable, boolean isLoadMoreable);

    void onConfigFetchStart();

    /**
     * Filter config has its own start, data, failure and end callbacks, apart from the list fetch.
     */
    void onConfigData(CircleFilterBean circleFilterBean);

    void onConfigFetchFailed(String msg);

    void onConfigFetchEnd();

    void onJoinStart();

    /**
     * Success reports the resulting isJoined state and row position; failure gives only circleId,
     * so a failed row must be found by its id.
     */
    void onJoinSuccess(long circleId, boolean isJoined, int position, String msg);

    void onJoinFailed(long circleId, String msg);
}
}
