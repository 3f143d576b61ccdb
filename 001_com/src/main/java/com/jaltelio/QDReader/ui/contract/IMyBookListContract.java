package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;

import java.util.List;

public interface IMyBookListContract {
    interface View extends IBaseView<ColumnViewMarker> {
    /**
     * isRefresh separates replacing the list from appending to it.
     */
    void onSuccess(List<QDRecomBookListMineTabItem> items,boolean isRefresh);

    void onError(String message);

    /**
     * Errors and exceptions are reported through separate callbacks.
     */
    void onException(String message);

    void setLoadMoreCompleteCallback(boolean hasMore);
}
}
