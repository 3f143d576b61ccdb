/*
 * Shows a pull-to-refresh, load-more list of books that it fetches as JSON and displays through
 * BookItemAdapter. Callers set the url and flags, then call loadData. Refresh and load-more
 * gestures go through loadPage (pg/pz paging) when usePg is set, and otherwise through requestData
 * or loadNextPage (pageIndex paging). Every request passes through requestData, which records
 * appendMode and hands the response to httpListener; that callback parses it into bookList and
 * headItem, and bindView then pushes them into the adapter. Failures and progress are forwarded to
 * an optional BookItemListener.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.UrlUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookStoreHeadItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookLastPageBookShortageActivity;
import com.jaltelio.QDReader.ui.adapter.BookItemAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each constructor casts its context to BaseActivity, so the view must be created or inflated from
 * a BaseActivity or construction throws ClassCastException.
 */
public class BookItemView extends QDSuperRefreshLayout {

    private BaseActivity activity;
    /**
     * The same list object is handed to the adapter on every bindView call, and the response
     * callback clears and refills it in place.
     */
    private List<BookStoreItem> bookList = new ArrayList<>();
    private BookItemAdapter bookAdapter;

    /**
     * One-based page number. It is reset to 1 on refresh or loadData, raised before each load-more
     * request and lowered again when an appended page fails.
     */
    private int pageIndex = 1;
    private String url;
    private String addFrom;
    private Class<?> fromClass;

    private boolean isPost;
    /**
     * Set from requestData's isLoadMore flag. It decides whether the pending response appends to
     * bookList or replaces it.
     */
    private boolean appendMode;
    private boolean isShowSubTag = true;
    /**
     * When true, paging uses pg/pz parameters via loadPage instead of the bare url or the
     * pageIndex parameter.
     */
    private boolean usePg = false;
    /**
     * Kept from the last response whose BookListInfo contained BookListWithSameCategory. Later
     * responses without it leave the previous value in place.
     */
    private BookStoreHeadItem headItem;

    public BookItemView(Context context) {
        super(context);
        activity = (BaseActivity) context;
        // Field initializers have already run, so refreshListener3 and httpListener exist here. At
        // construction url is still null and usePg is false, so the load that initView3 starts
        // ends at requestData's null check.
        initView3();
    }

    public BookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
        initView3();
    }

    public BookItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (BaseActivity) context;
        initView3();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsePg(boolean usePg) {
        this.usePg = usePg;
    }

    public String getAddfrom() {
        return addFrom;
    }

    public void setAddfrom(String addfrom) {
        this.addFrom = addfrom;
    }

    public void setGroupName(String groupName) {
    }

    public void setFromClass(Class<?> fromClass) {
        this.fromClass = fromClass;
    }

    public void setIsPost(boolean isPost) {
        this.isPost = isPost;
    }

    public void setIsShowSubTag(boolean isShow) {
        isShowSubTag = isShow;
    }

    /**
     * Callbacks fed by httpListener. onStart and onLoading2 mirror request start and progress,
     * onDataLoaded receives the root JSON after the list is bound, and onError fires on every
     * failure path.
     */
    public interface BookItemListener {
        void onDataLoaded(JSONObject jsonObj);

        void onError();

        void onStart();

        void onLoading2();
    }

    private BookItemListener bookItemLoadListener;

    public void setOnBookItemLoadListener(BookItemListener listener) {
        bookItemLoadListener = listener;
    }

    /**
     * Wraps each array element in a BookStoreItem. A null or empty array yields an empty list, and
     * an element that is not an object reaches the constructor as null, because optJSONObject
     * returns null for it.
     */
    private List<BookStoreItem> parseBookItems(JSONArray jsonArray) {
        List<BookStoreItem> result = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonItem = jsonArray.optJSONObject(i);
                result.add(new BookStoreItem(jsonItem));
            }
        }

        return result;
    }

    /**
     * Sends a pg/pz paged url with a fixed page size of 20. With isClear the current pageIndex is
     * kept; otherwise pageIndex is advanced first. isClick becomes requestData's isLoadMore and so
     * sets appendMode. Example: url "list?t=1" at pageIndex 1 with isClear false becomes
     * "list?t=1&pg=2&pz=20".
     */
    private void loadPage(boolean isClear, boolean isClick) {
        if (url == null) {
            return;
        }
        if (!isClear) {
            pageIndex++;
        }

        String newUrl = "";
        if (url.indexOf("?") > 0) {
            newUrl = url + "&pg=" + pageIndex + "&pz=20";
        } else {
            newUrl = url + "?pg=" + pageIndex + "&pz=20";
        }

        requestData(newUrl, isClear, isClick);
    }

    /**
     * Creates and attaches the adapter only once, passing addFrom or an empty string when addFrom
     * is null or empty. Later calls just push the current sub-tag flag, header and list into the
     * existing adapter before refreshing it.
     */
    private void bindView() {

        if (bookAdapter == null) {
            if (addFrom != null && !addFrom.equals("")) {
                bookAdapter = new BookItemAdapter(activity, addFrom);
            } else {
                bookAdapter = new BookItemAdapter(activity, "");
            }
            bookAdapter.setIsShowSubTag(isShowSubTag);
            bookAdapter.setHeadItem(headItem);
            bookAdapter.setList(bookList);
            setAdapter(bookAdapter);
        } else {
            bookAdapter.setIsShowSubTag(isShowSubTag);
            bookAdapter.setHeadItem(headItem);
            bookAdapter.setList(bookList);
        }

        setCheckEmpty(true);
        bookAdapter.refresh();

    }

    SwipeRefreshLayout.OnRefreshListener refreshListener3 = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Stores "1" so that onError can tell a pull-to-refresh failure from the initial load
            // or a load-more.
            QDConfig.getInstance().SetSetting("BookItemIsRefreshOrLoadMore", "1");

            pageIndex = 1;
            // Re-enables load-more, which an earlier end-of-list response may have switched off,
            // before page 1 is requested again.
            setLoadMoreComplete(false);
            if (usePg) {
                loadPage(true, false);
            } else {
                requestData(url, true, false);
            }
        }
    };

    private void setLoading(boolean loading) {
        setRefreshing(loading);
    }

    /**
     * Load-more path used when usePg is off. It advances pageIndex and appends it as a pageIndex
     * query parameter, so "list" at page 1 becomes "list?pageIndex=2", and then requests in append
     * mode.
     */
    public void loadNextPage() {
        if (url == null) {
            return;
        }
        pageIndex++;
        String newUrl = "";
        if (url.indexOf("?") > 0) {
            newUrl = url + "&pageIndex=" + pageIndex;
        } else {
            newUrl = url + "?pageIndex=" + pageIndex;
        }

        requestData(newUrl, false, true);
    }

    /**
     * Loads the first page of the url set last, replacing the list.
     */
    public void loadData() {
        pageIndex = 1;
        setLoadMoreComplete(false);
        // The loading state is shown before the request so that it covers the time until
        // httpListener reports back.
        showLoading();
        if (usePg) {
            loadPage(true, false);
        } else {
            requestData(url, true, false);
        }
    }

    /**
     * Adds a divider inset at both ends, sets up the empty-state text and icon, registers the
     * refresh and load-more listeners, and then starts a first load.
     */
    public void initView3() {
        DividerDecoration decoration = new DividerDecoration(activity, 1,
                activity.getResources().getDimensionPixelSize(R.dimen.je),
                SkinManager2.getColor(R.color.z2));
        decoration.setStartOffset(activity.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        decoration.setEndOffset(activity.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        getQDRecycleView().addItemDecoration(decoration);

        setIsEmpty(false);
        setEmptyLayoutPaddingTop(0);
        setEmptyIconAndText(activity.getString(R.string.d9z), R.drawable.v7_ic_empty_book_or_booklist, false);

        setOnRefreshListener(refreshListener3);
        setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Stores "2" to mark the pending request as load-more for onError.
                QDConfig.getInstance().SetSetting("BookItemIsRefreshOrLoadMore", "2");

                if (usePg) {
                    loadPage(false, true);
                } else {
                    loadNextPage();
                }
            }
        });

        showLoading();
        if (usePg) {
            loadPage(true, false);
        } else {
            // requestData ignores isRefresh, and pageIndex is still 1 here, so the response
            // replaces the list just as it does in loadData.
            requestData(url, false, false);
        }
    }

    /**
     * Parses each response into bookList, maintains pageIndex and the load-more state, and
     * forwards each outcome to the optional listener.
     */
    ResultCallback httpListener = new ResultCallback() {
        @Override
        public void onSuccess(QDHttpResp resp) {
            if (resp == null) {
                setLoading(false);
                if (bookItemLoadListener != null) {
                    bookItemLoadListener.onError();
                }

                return;
            }

            JSONObject rootObject = resp.toJsonObject();
            if (rootObject == null) {
                setLoading(false);
                if (bookItemLoadListener != null) {
                    bookItemLoadListener.onError();
                }
                return;
            }

            // A negative Result marks a failed request even though the HTTP call itself succeeded.
            int result = rootObject.optInt("Result");
            String message = rootObject.optString("Message");
            if (result < 0) {
                // Undoes the page advance of a failed load-more, so the next attempt asks for the
                // same page again.
                if (appendMode && pageIndex > 1) {
                    pageIndex--;
                }
                // A message equal to this string resource is treated as the end of the list, not
                // as an error.
                if (activity.getString(R.string.cqj).equals(message)) {
                    setLoadMoreComplete(true);
                } else {
                    setLoadingError(message);
                }
                if (bookItemLoadListener != null) {
                    bookItemLoadListener.onError();
                }
                return;
            }

            setLoading(false);
            // Page 1 always starts from an empty list, whichever parsing branch follows.
            if (pageIndex == 1) {
                bookList.clear();
            }

            // Responses for this activity carry a RecommendList. It fully replaces the list and
            // switches off further load-more.
            if (fromClass == BookLastPageBookShortageActivity.class) {
                try {
                    JSONArray mDataArrays = rootObject.optJSONArray("RecommendList");
                    List<BookStoreItem> bookArr = parseBookItems(mDataArrays);
                    if (bookList.size() > 0) {
                        bookList.clear();
                    }
                    bookList.addAll(bookArr);
                    setLoadMoreComplete(true);
                } catch (Exception e) {
                    Logger.exception(e);
                }

            } else {
                try {
                    JSONObject headObject = rootObject.optJSONObject("BookListInfo");
                    if (headObject != null && headObject.optJSONObject("BookListWithSameCategory") != null) {
                        headItem = new BookStoreHeadItem(headObject);
                    }

                    // Data is either a top-level array or an object whose nested Data object holds
                    // the array under Items. If neither is present, bookArr stays empty.
                    JSONArray mDataArrays = rootObject.optJSONArray("Data");
                    List<BookStoreItem> bookArr = new ArrayList<>();
                    if (mDataArrays != null) {
                        bookArr = parseBookItems(mDataArrays);
                    } else {
                        JSONObject obj = rootObject.optJSONObject("Data");
                        if (obj != null) {
                            JSONObject data = obj.optJSONObject("Data");
                            if (data != null) {
                                mDataArrays = data.optJSONArray("Items");
                                bookArr = parseBookItems(mDataArrays);
                            }
                        }
                    }

                    // In append mode an empty page ends load-more. A page is skipped when bookList
                    // already contains every one of its items, as judged by BookStoreItem
                    // equality.
                    if (appendMode) {
                        if (bookArr.size() > 0) {
                            if (!bookList.containsAll(bookArr)) {
                                bookList.addAll(bookArr);
                            }
                        } else {
                            setLoadMoreComplete(true);
                        }
                    } else {
                        // Outside append mode the parsed page replaces whatever the list held
                        // before.
                        if (bookList.size() > 0) {
                            bookList.clear();
                        }
                        bookList.addAll(bookArr);
                    }

                } catch (Exception e) {
                    Logger.exception(e);
                }
            }

            bindView();
            if (bookItemLoadListener != null) {
                bookItemLoadListener.onDataLoaded(rootObject);
            }

            // Even after a successful bind, a toast still warns when neither Wi-Fi nor any network
            // is reported as available.
            if ((!NetworkUtils2.isWifiAvailable() && !NetworkUtils2.isNetworkAvailable())) {
                QDToast.show(activity, ErrorCode.getResultMessage(-10004), false);
            }
        }

        @Override
        public void onError(QDHttpResp error) {
            setLoading(false);
            // Same rollback as in the failed-Result branch, so a failed load-more retries the same
            // page.
            if (appendMode && pageIndex > 1) {
                pageIndex--;
            }

            // 0: initial load, 1: pull to refresh, 2: load more
            int isRefreshOrLoadMore = Integer.parseInt(QDConfig.getInstance().GetSetting("BookItemIsRefreshOrLoadMore", "0"));
            int isClickRefresh = Integer.parseInt(QDConfig.getInstance().GetSetting("IsClickRefresh", "0"));
            // An initial-load failure always shows the error view. For refresh or load-more
            // failures the error view is used when IsClickRefresh is 1 or the reset view is not
            // visible; otherwise only a toast appears. Stored values other than 0, 1 or 2 show
            // nothing.
            switch (isRefreshOrLoadMore) {
                case 0:
                    setLoadingError(error.getErrorMessage());
                    break;
                case 1:
                case 2:
                    if (isClickRefresh == 1) {
                        setLoadingError(error.getErrorMessage());
                    } else {
                        if (getVisibilityOfResetView() != View.VISIBLE) {
                            setLoadingError(error.getErrorMessage());
                        } else {
                            QDToast.show(activity, error.getErrorMessage(), false);
                        }
                    }
                    break;
            }
            if (bookItemLoadListener != null) {
                bookItemLoadListener.onError();
            }

        }

        @Override
        public void onStart() {
            super.onStart();
            if (bookItemLoadListener != null) {
                bookItemLoadListener.onStart();
            }
        }

        @Override
        public void onLoading(long bytesLoaded, long totalSize) {
            super.onLoading(bytesLoaded, totalSize);
            if (bookItemLoadListener != null) {
                bookItemLoadListener.onLoading2();
            }
        }
    };

    /**
     * Every network request goes through here. A null url only stops the refresh spinner.
     * Otherwise isLoadMore is stored as appendMode and a non-caching, compressed client sends a
     * GET, or a POST whose form values are parsed from the url's query, tagged with the context's
     * string form. isRefresh is never read.
     */
    public void requestData(String url, boolean isRefresh, boolean isLoadMore) {
        if (url == null) {
            setLoading(false);
            return;
        }
        this.appendMode = isLoadMore;

        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(false);
        builder.setCompressed(true);
        QDHttpClient client = builder.build();
        if (isPost) {
            ContentValues values = UrlUtil.parseQueryToValues(url);
            client.post(getContext().toString(), url, values, httpListener);
        } else {
            client.get(getContext().toString(), url, httpListener);
        }
    }
}
