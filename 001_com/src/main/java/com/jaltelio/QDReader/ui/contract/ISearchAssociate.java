package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.search.SearchItem;

import java.util.List;

import org.json.JSONObject;

public interface ISearchAssociate {
    interface View extends IBaseView<DetailViewMarker>{
    /**
     * Associate data first arrives as raw JSON, then as parsed lists through onLoadAssociateList
     * and onLoadBookShelf.
     */
    void onLoadAssociateSuccess(JSONObject data2);

    void onLoadAssociateFailed(String msg);

    void onEmptyView();

    void onLoadAssociateList(List<SearchItem> searchItems);

    void onLoadBookShelf(List<SearchItem> results);

    void onFixAssociateData();

    void bindView();
}
}
