/*
 * Loads special-column lists and favorites into one shared list of SpecialColumnNewItem rows for
 * an attached view, and forwards collect, delete and ad requests to SpecialColumnApi and ADUtil.
 * getListByPage chooses the request from the column type. Types 0 and 1, and type 2 with a
 * refresh, go through the column-list APIs. Type 3, and type 2 without a refresh, go to
 * getFavListByPage, which appends favorites to the same dataList. Both paths share the page field
 * and advance it inside response callbacks, so the next page should be requested only after the
 * previous response arrives. Results reach the view only while one is attached, but list changes
 * happen either way.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnListEntry;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnContract;
import com.jaltelio.QDReader.ui.contract.SpecialColumnListPresenter;
import com.jaltelio.QDReader.ui.contract.CollectCallback;
import com.jaltelio.QDReader.ui.widget.ad.ADUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpecialColumnPresenter extends BasePresenter<ISpecialColumnContract.View> implements SpecialColumnListPresenter {
    /**
     * Last type passed to getListByPage. The response callbacks read this field, not the argument,
     * so a newer call changes how a still-pending older response is handled.
     */
    int mSpecialColumnType;
    /**
     * Rows handed to the view. Refreshes clear it and both list paths append to it, so for type 2
     * the own columns and the favorites end up in one list. It is only assigned in the
     * constructor.
     */
    private ArrayList<SpecialColumnNewItem> dataList;
    private Context mContext;
    /**
     * Next page to request, starting at 1. The list methods reset it on refresh and advance it
     * after a successful response.
     */
    public int page;

    /**
     * Parsed Data from the last successful non-favorites list response. It is null until such a
     * response arrives, and favorites responses never update it.
     */
    private SpecialColumnListEntry entry;

    public SpecialColumnPresenter(@NonNull Context context, ISpecialColumnContract.View view) {
        AppMethodBeat.i(12252);
        this.page = 1;
        this.mContext = context;
        attachView(view);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        AppMethodBeat.o(12252);
    }

    @Override
    public SpecialColumnListEntry getSpecialColumnListEntry() {
        return entry;
    }

    /**
     * Picks the favorites path or a column-list request by type. For example, type 2 with
     * isRefresh true requests own columns on page 1. A later call with type 2 and isRefresh false
     * keeps page and loads favorites below those columns.
     */
    @Override
    public void getListByPage(int specialColumnType, boolean isRefresh, int classifyId) {
        AppMethodBeat.i(12259);
        this.mSpecialColumnType = specialColumnType;
        if ((specialColumnType == 2 && !isRefresh) || specialColumnType == 3) {
            // A type 3 refresh restarts at page 1 and clears the list here, before the request is
            // sent. The other branch clears only when its response arrives.
            page = !isRefresh ? page : 1;
            if (isRefresh && dataList != null) {
                dataList.clear();
            }
            getFavListByPage(mSpecialColumnType);
        } else {
            page = isRefresh ? 1 : page;
            ResultCallback resultCallback = new ResultCallback() {
                @Override
                public void onSuccess(QDHttpResp result) {
                    AppMethodBeat.i(12102);
                    // Type 2 own columns come only from page 1. Once a favorites response has
                    // advanced page past 1, a late response here is dropped without touching the
                    // list or the view.
                    if (mSpecialColumnType == 2 && page > 1) {
                        AppMethodBeat.o(12102);
                        return;
                    }
                    // Clearing in the callback leaves the old rows in place until the response
                    // arrives. It runs even when the Result check below fails.
                    if (isRefresh && dataList != null) {
                        dataList.clear();
                    }
                    JSONObject json = result.toJsonObject();
                    int size = 0;
                    // Result 0 marks success. A missing or non-numeric Result falls back to -1 and
                    // takes the failure branch.
                    if (json != null && json.optInt("Result", -1) == 0) {
                        JSONObject detailObj = json.optJSONObject("Data");
                        if (detailObj != null) {
                            if (getView() != null) {
                                getView().setEnableCreate(detailObj.optInt("enable"));
                            }
                            if (mSpecialColumnType == 2) {
                                entry = new SpecialColumnListEntry(detailObj, 1);
                            } else {
                                entry = new SpecialColumnListEntry(detailObj, mSpecialColumnType);
                            }
                            List<SpecialColumnNewItem> items = entry.columns;
                            size = items == null ? 0 : items.size();
                            if (items != null && size > 0) {
                                // For type 2, a dataType 100 header goes first, followed by at
                                // most 10 columns. The request asks for 11, so an eleventh item
                                // adds a dataType 102 row after the tenth column. For example, 11
                                // items give 12 rows and 7 items give 8 rows.
                                if (mSpecialColumnType == 2) {
                                    SpecialColumnNewItem newItem = new SpecialColumnNewItem(null, 1);
                                    newItem.content = mContext.getResources().getString(R.string.a4f);
                                    newItem.dataType = 100;
                                    dataList.add(newItem);

                                    if (size > 10) {
                                        for (int k = 0; k < 10; k++) {
                                            dataList.add(items.get(k));
                                        }
                                        SpecialColumnNewItem last = new SpecialColumnNewItem(null, 1);
                                        last.dataType = 102;
                                        dataList.add(last);
                                    } else {
                                        dataList.addAll(items);
                                    }
                                } else {
                                    dataList.addAll(items);
                                }
                            } else if (isRefresh && mSpecialColumnType != 2) {
                                SpecialColumnNewItem newItem = new SpecialColumnNewItem(null, 1);
                                newItem.dataType = 104;
                                dataList.add(newItem);
                            }
                        }
                        if (page == 1 && mSpecialColumnType == 0 && classifyId == 0 && detailObj != null) { //第一页插入日记和话题
                            int listSize = dataList.size();
                            // The two extra rows are skipped when the list is only the single 104
                            // row added above.
                            if (!(listSize == 1 && dataList.get(0) != null && dataList.get(0).dataType == 104)) {
                                SpecialColumnNewItem item1 = new SpecialColumnNewItem();
                                item1.dataType = 106;
                                item1.mDiaristData = entry.mDiaristData;

                                SpecialColumnNewItem item2 = new SpecialColumnNewItem();
                                item2.dataType = 107;
                                item2.mTopicItem = entry.mTopicItem;

                                // Positions depend on the whole list length, not on this page
                                // alone. With 8 rows, item1 goes to index 3 and item2 to index 7,
                                // giving three rows, item1, three rows, item2, then the last two
                                // rows. With 5 rows, item1 goes to index 3 and item2 to the end.
                                // With 2 rows, both go to the end.
                                if (listSize > 0 && listSize <= 3) {
                                    dataList.add(item1);
                                    dataList.add(item2);
                                } else if (listSize > 3 && listSize < 6) {
                                    dataList.add(3, item1);
                                    dataList.add(item2);
                                } else if (listSize >= 6) {
                                    dataList.add(3, item1);
                                    dataList.add(7, item2);
                                } else {
                                    SpecialColumnNewItem newItem = new SpecialColumnNewItem(null, 1);
                                    newItem.dataType = 104;
                                    dataList.add(newItem);
                                }
                            }
                        }
                        // Only types other than 2 advance page here. Type 2 stays on page 1 for
                        // the favorites call that follows.
                        if (mSpecialColumnType != 2)
                            page++;
                    } else {
                        // On a non-zero Result, a dataType 104 row is appended to whatever the
                        // list already holds, and page stays where it was.
                        SpecialColumnNewItem newItem = new SpecialColumnNewItem(null, 1);
                        newItem.dataType = 104;
                        if (dataList != null)
                            dataList.add(newItem);
                    }
                    if (getView() != null) {
                        // size is this response's item count, 0 on failure or when Data is
                        // missing. It is not the length of the list.
                        getView().onSuccess(dataList, ValueUtil.isZero(size));
                    }
                    AppMethodBeat.o(12102);
                }

                // Transport errors leave both the list and page unchanged.
                @Override
                public void onError(QDHttpResp error) {
                    AppMethodBeat.i(11977);
                    if (getView() != null)
                        getView().onError(error, null);
                    AppMethodBeat.o(11977);
                }
            };
            // Type 2 always requests page 1 with 11 items, which is what lets the size > 10 check
            // above see that more exist. Other types use 20 per page, and all types except 1 and 2
            // are filtered by classifyId.
            if (this.mSpecialColumnType == 1) {
                SpecialColumnApi.getMyColumnList(mContext, 20, page, resultCallback);
            } else if (mSpecialColumnType == 2) {
                SpecialColumnApi.getMyColumnList(mContext, 11, 1, resultCallback);
            } else {
                SpecialColumnApi.getColumnList(mContext, classifyId, 20, page, resultCallback);
            }
        }
        AppMethodBeat.o(12259);
    }

    /**
     * Requests 20 favorites at the current page and appends them to dataList. Types 2 and 3 build
     * SpecialColumnListEntry with 2, and all others with 1. The entry is kept local, so the entry
     * field still holds the last own-list result.
     */
    @Override
    public void getFavListByPage(final int specialColumnType) {
        AppMethodBeat.i(12263);
        SpecialColumnApi.getFavoriteColumnList(mContext, 20, page, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(11924);
                JSONObject json = result.toJsonObject();
                int size = 0;
                // On a failing Result, the server Message goes to onError. The unchanged list is
                // then re-sent through onSuccess, and page is not advanced.
                if (json == null || json.optInt("Result", -1) != 0) {
                    if (getView() != null) {
                        getView().onError(result, json != null ? json.optString("Message") : null);
                    }
                    if (getView() != null) {
                        getView().onSuccess(dataList, ValueUtil.isZero(dataList == null ? 0 : dataList.size()));
                    }
                } else {
                    JSONObject detailObj = json.optJSONObject("Data");
                    if (detailObj != null) {
                        SpecialColumnListEntry specialColumnListEntry = null;
                        switch (specialColumnType) {
                            case 2:
                            case 3:
                                specialColumnListEntry = new SpecialColumnListEntry(detailObj, 2);
                                break;
                            case 1:
                            case 0:
                            default:
                                specialColumnListEntry = new SpecialColumnListEntry(detailObj, 1);
                        }
                        List<SpecialColumnNewItem> items = specialColumnListEntry.columns;
                        size = items == null ? 0 : items.size();
                        // On the first type 2 favorites page, a dataType 101 divider is added.
                        // When own columns are already listed, the divider sets isShowFavDivide,
                        // and a dataType 105 row follows if there are no favorites. When there are
                        // no own columns, the divider appears only if favorites exist, and without
                        // isShowFavDivide.
                        if (specialColumnType == 2) {
                            if (page <= 1) {
                                if (dataList.size() > 0) {
                                    SpecialColumnNewItem newItem = new SpecialColumnNewItem(null, 0);
                                    newItem.content = mContext.getResources().getString(R.string.c9f);
                                    newItem.dataType = 101;
                                    newItem.isShowFavDivide = true;
                                    dataList.add(newItem);

                                    if (size <= 0) {
                                        SpecialColumnNewItem newItem1 = new SpecialColumnNewItem(null, 0);
                                        newItem1.content = mContext.getResources().getString(R.string.d9y);
                                        newItem1.dataType = 105;
                                        dataList.add(newItem1);
                                    }
                                } else if (size > 0) {
                                    SpecialColumnNewItem newItem = new SpecialColumnNewItem(null, 0);
                                    newItem.content = mContext.getResources().getString(R.string.c9f);
                                    newItem.isShowFavDivide = false;
                                    newItem.dataType = 101;
                                    dataList.add(newItem);
                                }
                            }
                        }
                        // Later pages, and types other than 2, just append whatever came back.
                        if (size > 0) {
                            dataList.addAll(items);
                        }
                    }
                    if (getView() != null) {
                        // A first page that leaves the list empty gets one dataType 104 row. This
                        // only happens while a view is attached.
                        if (dataList != null && dataList.size() == 0 && page == 1) {
                            SpecialColumnNewItem newItem = new SpecialColumnNewItem(null, 1);
                            newItem.dataType = 104;
                            dataList.add(newItem);
                        }

                        // The flag is true when fewer than the 20 requested came back. For
                        // example, 20 items give false and 13 give true.
                        getView().onFavSuccess(dataList, size < 20);
                    }
                    // page advances on any zero Result, even when Data was missing.
                    page++;
                }
                AppMethodBeat.o(11924);
            }

            // Reports like a failing Result but with no server message. The list and page are
            // untouched.
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(11911);
                if (getView() != null) {
                    getView().onError(error, null);
                    getView().onSuccess(dataList, ValueUtil.isZero(dataList.size()));
                }
                AppMethodBeat.o(11911);
            }
        });
        AppMethodBeat.o(12263);
    }

    /**
     * Sends a collect request for specialId and dataType. A zero Result shows the server Message
     * as a toast and calls callback.onSuccess; anything else reports to the view and calls
     * callback.onError. The optional callback runs whether or not a view is attached, but the
     * toast needs one.
     */
    @Override
    public void doCollect(final long specialId, final int dataType, final CollectCallback callback) {
        AppMethodBeat.i(12282);
        SpecialColumnApi.collectColumn(mContext, specialId, dataType, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12158);
                JSONObject json = result.toJsonObject();
                if (json == null || json.optInt("Result", -1) != 0) {
                    if (getView() != null) {
                        getView().onError(result, json == null ? null : json.optString("Message"));
                    }

                    if (callback != null) {
                        callback.onError();
                    }
                } else {
                    if (getView() != null) {
                        QDToast.show(mContext, json.optString("Message"), 0);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                AppMethodBeat.o(12158);
            }

            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(12133);
                if (getView() != null) {
                    getView().onError(error, null);
                }

                if (callback != null) {
                    callback.onError();
                }
                AppMethodBeat.o(12133);
            }
        });
        AppMethodBeat.o(12282);
    }

    /**
     * Deletes by the given id. Only a zero Result with a view attached shows the toast and calls
     * deleteSuccess, so a success arriving after the view detaches has no visible effect.
     */
    @Override
    public void doDelete(long qDChapterId) {
        AppMethodBeat.i(12284);
        SpecialColumnApi.deleteColumn(mContext, qDChapterId, new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12196);
                JSONObject json = result.toJsonObject();
                if (json == null || json.optInt("Result", -1) != 0) {
                    if (getView() != null) {
                        getView().onError(result, json == null ? null : json.optString("Message"));
                    }
                } else if (getView() != null) {
                    QDToast.show(mContext, json.optString("Message"), 0);
                    getView().deleteSuccess();
                }
                AppMethodBeat.o(12196);
            }

            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(12175);
                if (getView() != null) {
                    getView().onError(error, null);
                }
                AppMethodBeat.o(12175);
            }
        });
        AppMethodBeat.o(12284);
    }

    /**
     * Requests ads for adPid through ADUtil. A loaded list goes to onLoadADSuccess and an empty
     * result to onLoadADError, both only while a view is attached.
     */
    @Override
    public void getAD(String[] adPid) {
        AppMethodBeat.i(12270);
        ADUtil.requestAds(mContext, adPid, false, new ADUtil.ADLoadCallback() {
            @Override
            public void onSuccess(ArrayList<QDADItem> list) {
                AppMethodBeat.i(11696);
                if (getView() != null) {
                    getView().onLoadADSuccess(list);
                }
                AppMethodBeat.o(11696);
            }

            @Override
            public void onEmpty() {
                AppMethodBeat.i(11706);
                if (getView() != null) {
                    getView().onLoadADError();
                }
                AppMethodBeat.o(11706);
            }
        });
        AppMethodBeat.o(12270);
    }


}
