/*
 * Sends search requests and turns the returned JSON into callbacks on the attached search view.
 * loadData fills in the keyword, calls the search API and hands the whole response to the view, or
 * reports a failure. resolveData takes such a response and splits its Data object into separate
 * view callbacks: hit cards, the main result list (books, book lists or users, plus an optional
 * ad), redeem codes, sort and filter rows, and the current order. It always finishes with
 * onFixResultData. Apart from the context, no state is kept between calls.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.api.SearchApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.contract.ISearchResult;
import com.jaltelio.QDReader.ui.contract.RoleViewMarker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultPresenter extends BasePresenter<ISearchResult.View>
        implements RoleViewMarker, Handler.Callback {
    public static final int SEARCH_CONTENT_TYPE_COMMON = 1;
    public static final int SEARCH_CONTENT_TYPE_COMIC = 2;
    public static final int SEARCH_CONTENT_TYPE_AUDIO = 3;    // 有声书
    public static final int SEARCH_CONTENT_TYPE_BOOKLIST = 4; // 书单
    public static final int SEARCH_CONTENT_TYPE_CHAT = 5;     // 聊天室
    public static final int SEARCH_CONTENT_TYPE_USER = 6;     // 用户
    private Context mContext;
    private static final String COMMON_KEY_WORD = "keyword";
    private static final String COMMON_CURRENT_ORDER = "CurrentOrder";

    public SearchResultPresenter(Context context, ISearchResult.View view) {
        mContext = context;
        attachView(view);
    }

    /**
     * Type 0 returns the array unchanged. Type 1 keeps only rows whose FilterUnions array is
     * non-empty, and gives null when none are left. Any other type gives null. For example, three
     * filter rows where one has an empty FilterUnions come back as a two-row array.
     */
    private JSONArray initArray(JSONArray jsonArray, int type) {
        if (jsonArray == null) return null;
        if (type == 0) {// 0: 排序行，原样返回；1: 筛选行
        } else if (type == 1) {
            // 只保留FilterUnions不为空的筛选行，全部为空则不显示
            JSONArray orderLineArray = new JSONArray();
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject orderLienObj = jsonArray.optJSONObject(i);
                JSONArray filterUnionsArray = orderLienObj.optJSONArray(
                        "FilterUnions");
                if (filterUnionsArray != null && filterUnionsArray.length() > 0) {
                    orderLineArray.put(orderLienObj);
                }
            }
            if (orderLineArray.length() > 0) {
                jsonArray = orderLineArray;
            } else {
                jsonArray = null;
            }
        } else {
            jsonArray = null;
        }
        return jsonArray;
    }

    @Override
    public void start() {

    }

    /**
     * 加载数据
     */
    public void loadData(String keyword, ContentValues searchItem, int type) {
        // The keyword is added only when the map has none, so a keyword the caller already set is
        // kept. A null map is passed to the API as it is.
        if (searchItem != null && !searchItem.containsKey(COMMON_KEY_WORD)) {
            searchItem.put(COMMON_KEY_WORD, keyword);
        }
        SearchApi.m(mContext, searchItem, new ResultCallback() {

            @Override
            public void onError(QDHttpResp data) {
                if (getView() != null) getView().onLoadFailed(data.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp data) {
                JSONObject jo = data.toJsonObject();
                // A body that cannot be parsed goes through onError, so the view gets the same
                // failure callback as a network error.
                if (jo == null) {
                    onError(data);
                    return;
                }
                // optInt gives 0 when Result is missing, so only an explicit negative Result is a
                // failure. Its Message text is shown to the user.
                if (jo.optInt("Result") < 0) {
                    if (getView() != null)
                        getView().onLoadFailed(jo.optString("Message"));
                    return;
                }
                if (getView() != null) getView().onLoadSuccess(jo);
            }
        });
    }

    public void loadMore(String keyword, int start, int total) {

    }


    public void resolveData(JSONObject dataObj, String keyword, int reqType) {
        JSONObject data = dataObj.optJSONObject("Data");
        if (data != null) {
            // Only a request of type 1 (SEARCH_CONTENT_TYPE_COMMON) reads CardPage into hit items,
            // and these reach the view before the main list.
            if (reqType == 1) {
                // 搜索命中数据
                List<SearchItem> items = SearchApi.k(keyword,
                        data.optJSONArray("CardPage"));
                getView().onLoadResultHitData(items);//通知到view层
            }
            // Books is the default source of the main list. Book-list searches replace it with
            // BookListSet, and user searches with UserInfoPages.
            JSONArray booksArray = data.optJSONArray("Books");

            //书单类型使用书单的数据
            if (reqType == SEARCH_CONTENT_TYPE_BOOKLIST) {
                booksArray = data.optJSONArray("BookListSet");
            }
            //解析广告位数据
            SearchItem searchItem=new SearchItem();
            if(reqType==SEARCH_CONTENT_TYPE_USER){
                booksArray  = data.optJSONArray("UserInfoPages");
                JSONObject adpJO = data.optJSONObject("AdvPage");
                if(adpJO!=null){
                    searchItem.Type = 25;
                    searchItem.adUrl = adpJO.optString("AdvImage", "");
                    searchItem.adAction = adpJO.optString("ActionUrl", "");
                }
            }
            // This runs whenever the key is present. If its value is not an array, the view still
            // gets an empty list. Entries of Type 0 and Type 1 are mapped to item types 27 and 28,
            // and all other types are dropped.
            if(data.has("RedeemCodePages")){
                JSONArray redeemArray = data.optJSONArray("RedeemCodePages");
                List<SearchItem> redeemList = new ArrayList<>();
                for(int i=0;redeemArray!=null&&i<redeemArray.length();i++) {
                    try {
                        SearchItem item = new SearchItem();
                        item.keyword = keyword;
                        // getJSONObject throws for an entry that is not an object. The catch below
                        // skips that entry and the loop goes on.
                        JSONObject jsonObject = redeemArray.getJSONObject(i);
                        item.RedeemCodeId = jsonObject.optLong("Id");  // 兑换码Id
                        item.RedeemCodeName = jsonObject.optString("RedeemCode"); // 兑换码
                        item.HasRedeemed = jsonObject.optInt("HasRedeemed"); //是否已兑换
                        item.BookId = jsonObject.optLong("BookId"); //书ID
                        item.BookName = jsonObject.optString("BookName"); //书名
                        item.Description = jsonObject.optString("Desc"); //兑换码描述
                        item.RewardName = jsonObject.optString("RewardName"); //回馈内容描述
                        item.RedeemImage = jsonObject.optString("Image"); //图片地址
                        item.AuthorName = jsonObject.optString("AuthorName"); //作者名称
                        item.RedeemBookType = jsonObject.optInt("BookType");
                        int type = jsonObject.optInt("Type");
                        if (type == 0) {
                            item.Type = 27;
                            redeemList.add(item);
                        }else if(type == 1){
                            item.Type = 28;
                            redeemList.add(item);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getView().onLoadRedeemData(redeemList);
            }


            List<SearchItem> items = SearchApi
                    .j(keyword, booksArray, reqType, 0L);
            // The ad goes to index 0, so it shows above every user result.
            if(reqType==SEARCH_CONTENT_TYPE_USER&&!TextUtils.isEmpty(searchItem.adUrl)&&!TextUtils.isEmpty(searchItem.adAction)){
                items.add(0,searchItem);
            }

            getView().onLoadResultCommonData(items);
            //筛选
            JSONArray orderLineArray = initArray(
                    data.optJSONArray("OrderLinePages"), 0);
            JSONArray filterLineArray = initArray(
                    data.optJSONArray("FilterLinePages"), 1);
            getView().onFilterOptions(orderLineArray, filterLineArray);
            //筛选后当前榜单
            if (data.has(COMMON_CURRENT_ORDER)) {
                int currentOrder = data.optInt(COMMON_CURRENT_ORDER);
                getView().onLoadCurrentOrder(currentOrder);
            }
        }
        // This runs even when Data is absent, so the view always receives the raw response.
        if (getView() != null)
            getView().onFixResultData(dataObj);//通知view
    }

    /**
     * Returning false marks every message as not handled, so the Handler's own handleMessage still
     * runs.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
