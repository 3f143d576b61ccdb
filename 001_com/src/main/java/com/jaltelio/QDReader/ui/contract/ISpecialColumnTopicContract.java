package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;

import java.util.List;

public interface ISpecialColumnTopicContract {
    interface View extends IBaseView<SpecialColumnTopicPresenter2>
{
    void onSuccess(List<SpecialTopicItem> specialTopicItem, boolean hasNext);

    /**
     * Hands back the topic the columns belong to along with the page. hasNext tells whether
     * another page can be requested.
     */
    void onColumnSuccess(List<SpecialColumnNewItem> specialColumnNewItem, SpecialTopicItem specialTopicItem, boolean hasNext);

    void onError(QDHttpResp qdHttpResp, String errorMsg);

    /**
     * Separate from onError, so an empty result is not reported as a failure.
     */
    void setEmptyView();
}
}
