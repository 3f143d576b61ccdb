package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.SecondKillItem;

import java.util.List;

/**
 * The seckill page and its presenter: the presenter loads the sessions of a site and tells the
 * page the sessions, the server's message, an empty answer or the failed response.
 */
public interface SecondKillContract {
    interface SecondKillPresenter {
        void loadData(int sId, boolean showLoading, boolean isLoadMore);

        void detachView();
    }

    interface SecondKillViewCallback extends IBaseView<SecondKillPresenter> {
        void onItemsLoaded(List<SecondKillItem> items);

        void onRequestError(QDHttpResp httpResp);

        void onErrorMessage(String errorMsg);

        void onLoadFailed(String errorMsg);
    }
}
