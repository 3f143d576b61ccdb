package com.jaltelio.QDReader.ui.contract;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.readerengine.search.SearchResult;
import com.jaltelio.QDReader.repository.entity.search.LocalSearchHistoryItem;

import java.util.List;

public interface IBookLocalSearchContract {
    interface View extends IBaseView<SearchHistoryPresenter> {

    /**
     * The start callback already receives a result count, before onSearchEnd reports its own
     * count.
     */
    void onSearchStart(int resultCount);

    /**
     * An int code and a message travel together, so the view can branch on the code rather than
     * the text.
     */
    void onSearchFailed(int errorCode,String errorMessage);

    void onSearchEnd(int resultCount);

    void setSearchHistory(List<LocalSearchHistoryItem> list);

    void setData(int resultCount,@NonNull List<SearchResult> list,boolean isCover);
}
}
