package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleMemberInfoBean;

public interface ICircleMemberContract {
    interface View extends IBaseView<PagedDataFetcher> {
    /**
     * The start and failure callbacks both carry isRefresh, while the end callback carries hasMore
     * instead.
     */
    void onDataFetchStart(boolean isRefresh);

    void onDataFetchEnd(boolean hasMore);

    void onDataFetchFailed(boolean isRefresh,String msg);

    /**
     * setData repeats both flags, so the view does not have to keep them from earlier callbacks.
     */
    void setData(CircleMemberInfoBean info, boolean isRefresh, boolean hasMore);
}
}
