/*
 * Loads topics, and the columns under one topic, page by page for an attached view. getListByPage
 * appends SpecialTopicItem rows to dataList. getListByPageAndSort appends SpecialColumnNewItem
 * rows to mSpecialColumnNewItems and passes along the topic's own data. Both methods share one
 * page counter, which is reset on refresh and advanced after a zero Result. Calling one after the
 * other without a refresh therefore continues from the other's page.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnTopicContract;
import com.jaltelio.QDReader.ui.contract.SpecialColumnTopicPresenter2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialColumnTopicPresenter extends BasePresenter<ISpecialColumnTopicContract.View> implements SpecialColumnTopicPresenter2 {
    /**
     * Next page to request, starting at 1.
     */
    public int page;
    private Context mContext;
    /**
     * Topic rows. Cleared on refresh and extended by each successful topic page.
     */
    private ArrayList<SpecialTopicItem> dataList;
    /**
     * Column rows for getListByPageAndSort, kept apart from the topic rows.
     */
    private ArrayList<SpecialColumnNewItem> mSpecialColumnNewItems;

    public SpecialColumnTopicPresenter(@NonNull Context context, ISpecialColumnTopicContract.View view) {
        AppMethodBeat.i(12084);
        this.page = 1;
        this.dataList = new ArrayList<>();
        mSpecialColumnNewItems = new ArrayList<>();

        this.mContext = context;
        attachView(view);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        AppMethodBeat.o(12084);
    }

    /**
     * Loads 20 topics per page, starting from the current page, or from page 1 when refreshing.
     */
    @Override
    public void getListByPage(boolean isRefresh) {
        AppMethodBeat.i(12097);
        page = isRefresh ? 1 : page;
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12095);
                // Clearing happens before the Result check. A refresh that gets a failing Result
                // still empties dataList, and the view is not told through onSuccess.
                if (isRefresh) {
                    dataList.clear();
                }

                JSONObject json = result.toJsonObject();
                int size = 0;
                if (json == null || json.optInt("Result", -1) != 0) {
                    if (getView() != null) {
                        getView().onError(result, json == null ? null : json.optString("Message"));
                    }
                } else {
                    JSONObject detailObj = json.optJSONObject("Data");
                    if (detailObj != null) {
                        // getJSONObject throws if an entry is not an object. Rows added before
                        // that point stay, and the method still reports to the view and advances
                        // page.
                        try {
                            JSONArray topicList = detailObj.optJSONArray("TopicList");
                            if (topicList != null && topicList.length() > 0) {
                                int size2 = topicList.length();
                                size = size2;
                                for (int i = 0; i < size2; i++) {
                                    dataList.add(new SpecialTopicItem(topicList.getJSONObject(i)));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The empty check looks at the whole list. A later page that returns nothing,
                    // after earlier rows, still reaches onSuccess with size 0.
                    if (dataList.size() <= 0) {
                        if (getView() != null) {
                            getView().setEmptyView();
                        }
                    } else {
                        if (getView() != null) {
                            getView().onSuccess(dataList, ValueUtil.isZero(size));
                        }
                    }
                    // page advances on any zero Result, even when Data or TopicList was missing.
                    page++;
                }
                AppMethodBeat.o(12095);
            }

            // Transport errors change neither the list nor page.
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(12047);
                if (getView() != null)
                    getView().onError(error, null);
                AppMethodBeat.o(12047);
            }
        };

        SpecialColumnApi.getTopicList(mContext, 20, page, resultCallback);
        AppMethodBeat.o(12097);
    }

    /**
     * Loads 20 columns of topic id in the given sort order. Each response may also carry the
     * topic's own data, which is passed along with the rows.
     */
    @Override
    public void getListByPageAndSort(boolean isRefresh, int sort, long id) {
        AppMethodBeat.i(12105);
        page = isRefresh ? 1 : page;
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12303);
                if (isRefresh) {
                    mSpecialColumnNewItems.clear();
                }

                JSONObject json = result.toJsonObject();
                if (json == null || json.optInt("Result", -1) != 0) {
                    if (getView() != null) {
                        getView().onError(result, json == null ? null : json.optString("Message"));
                    }
                } else {
                    // Any exception in here skips both the success callback and the page increment.
                    // The view then gets onError for this request.
                    try {
                        JSONObject detailObj = json.optJSONObject("Data");
                        int size = 0;
                        SpecialTopicItem topicItem = null;
                        if (detailObj != null) {
                            JSONArray columnList = detailObj.optJSONArray("ColumnList");
                            size = columnList == null ? 0 : columnList.length();
                            if (columnList != null && size > 0) {
                                for (int i = 0; i < size; i++) {
                                    mSpecialColumnNewItems.add(new SpecialColumnNewItem(columnList.getJSONObject(i), 0));
                                }
                            }

                            JSONObject topicDataObj = detailObj.optJSONObject("TopicData");
                            if (topicDataObj != null) {
                                topicItem = new SpecialTopicItem(topicDataObj);
                                // Enable is read from Data, not from TopicData, and copied onto
                                // the topic item.
                                topicItem.enable = detailObj.optInt("Enable");
                            }
                        }

                        // An empty list gets one dataType 104 row, so onColumnSuccess always
                        // receives at least one item.
                        if (mSpecialColumnNewItems.size() <= 0) {
                            SpecialColumnNewItem newItem = new SpecialColumnNewItem();
                            newItem.dataType = 104;
                            mSpecialColumnNewItems.add(newItem);
                        }

                        if (getView() != null) {
                            // size counts only this response's columns, so a page with none passes
                            // 0 even when earlier rows exist. topicItem is null when TopicData is
                            // absent.
                            getView().onColumnSuccess(mSpecialColumnNewItems, topicItem, ValueUtil.isZero(size));
                        }
                        page++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().onError(result, null);
                        }
                    }
                }
                AppMethodBeat.o(12303);
            }

            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(12261);
                if (getView() != null)
                    getView().onError(error, null);
                AppMethodBeat.o(12261);
            }

        };
        // page is read here as the request is built, so a refresh reset at the top of the method
        // applies to this request.
        SpecialColumnApi.getTopicColumnList(mContext, id, sort, 20, page, resultCallback);
        AppMethodBeat.o(12105);
    }

}
