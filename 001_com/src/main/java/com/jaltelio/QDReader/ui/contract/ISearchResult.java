package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.search.SearchItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ISearchResult {
    interface View extends IBaseView<RoleViewMarker> {
    void onLoadSuccess(JSONObject result);

    void onLoadFailed(String msg);

    void onFixResultData(JSONObject data3);

    /**
     * Hit, common and redeem results each arrive as a separate list.
     */
    void onLoadResultHitData(List<SearchItem> searchResultHits);

    void onLoadResultCommonData(List<SearchItem> searchResultCommons);

    void onLoadRedeemData(List<SearchItem> searchItems);

    /**
     * Filter options and sort choices are raw JSONArrays.
     */
    void onFilterOptions(JSONArray options, JSONArray sorts);

    /**
     * The current order is an int code.
     */
    void onLoadCurrentOrder(int order);
}
}
