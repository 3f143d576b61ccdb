package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogTrendItem;

import java.util.List;

public interface IUserDynamicListContract {
    interface View extends IBaseView<UserDynamicPresenter>
{
    void setData(List<MicroBlogTrendItem> microBlogTrendItem);

    /**
     * Unlike setData, this also reports isHasNext for further paging.
     */
    void addData(List<MicroBlogTrendItem> microBlogTrendItem, boolean isHasNext);

    void setLoadingError(String errorMsg);

    /**
     * Both fetch start and end say whether the list is currently empty.
     */
    void onDataFetchEnd(boolean isEmpty);

    void onDataFetchStart(boolean isEmpty);
}
}
