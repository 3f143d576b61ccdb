package com.jaltelio.QDReader.ui.contract.circle;

import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFansReadingListBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFansReadingTopicBean;
import com.jaltelio.QDReader.ui.contract.IBaseView;

/**
 * The screen of the books a circle's fans are reading. The flag of the fetch callbacks is true
 * until the first request has completed, so the screen can show its full-page loading and error
 * states only then.
 */
public interface FansReadingView extends IBaseView<FansReadingPresenter> {

    void onDataFetchStart(boolean isInit);

    void onDataFetchEnd(boolean isInit);

    void onDataFetchFailed(boolean isInit, String error);

    /**
     * The first page; returns whether the screen could show it.
     */
    boolean setData(CircleFansReadingTopicBean topic);

    /**
     * A later page, null or empty once there are no more books; returns whether the screen could
     * show it.
     */
    boolean setMoreData(CircleFansReadingListBean list);
}
