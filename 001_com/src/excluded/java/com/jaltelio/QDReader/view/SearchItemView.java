/*
 * Shows search results in a pull-to-refresh recycler list: it fetches paged results over HTTP,
 * parses the JSON Data object into ReadingHistoryItem rows of several types, and shows them
 * through SearchResultAdapter. Pull-to-refresh calls searchKeyword, which runs SearchRequestTask
 * on a pool thread. requestFirstPage and load-more both go through requestSearchPage, which uses
 * pageIndex and the loadingMore flag shared with its callbacks. Each response is also stored in
 * category lists (recommend, network, hot), so refreshList can rebuild the list expanded while
 * responses show it collapsed. The adapter is created only in updateAdapter, so that method must
 * run before any response arrives or refreshList is called.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jaltelio.QDReader.QDSearchActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.SearchResultAdapter;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.ReadingHistoryManager;
import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallBack;
import com.jaltelio.QDReader.core.network.QDHttpCallException;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取搜索框中的关键字，从书架中查询相关内容，展示在界面中。并请求网络查询，在获取数据后更新界面
 */
public class SearchItemView extends QDRefreshRecyclerView {

    /**
     * Number of the page last requested. Starts at 1, is reset by requestFirstPage, goes up before
     * each load-more request and comes back down when that request fails.
     */
    private int pageIndex = 1;
    boolean showBookOnly;
    private boolean hasInitialized = false;
    /**
     * Set in initView to a SearchResultHandler bound to this view.
     */
    Handler handler = null;
    /**
     * The list handed to the adapter. A first-page response rebuilds it, a load-more response
     * appends to it, and refreshList rebuilds it expanded.
     */
    List<ReadingHistoryItem> mergedList = new ArrayList<ReadingHistoryItem>();
    /**
     * The response handler never fills this list; it only clears it. refreshList prefers it over
     * recommendResults when it is not empty.
     */
    List<ReadingHistoryItem> bookshelfResults = new ArrayList<ReadingHistoryItem>();
    /**
     * Category lists that grow across load-more pages and are cleared by a first-page response.
     * refreshList merges them again.
     */
    List<ReadingHistoryItem> networkResults = new ArrayList<ReadingHistoryItem>();
    List<ReadingHistoryItem> hotResults = new ArrayList<ReadingHistoryItem>();
    List<ReadingHistoryItem> recommendResults = new ArrayList<ReadingHistoryItem>();
    List<ReadingHistoryItem> relatedResults = new ArrayList<ReadingHistoryItem>();
    private SearchResultAdapter adapter;
    QDSearchActivity activity;
    /**
     * Whether the outstanding request is a load-more page. The asynchronous callbacks read it to
     * choose between appending and replacing rows, and to decide whether to roll back pageIndex.
     */
    boolean loadingMore;
    SearchLoadListener onSearchLoadListener;
    /**
     * Told whether to show the filter bar: false on errors and empty results, true only when a
     * response contains hot items.
     */
    FilterVisibilityListener onShowFilterViewListener;

    public void setOnSearchLoadListener(SearchLoadListener onSearchLoadListener) {
        this.onSearchLoadListener = onSearchLoadListener;
    }

    public void setOnShowFilterViewListener(FilterVisibilityListener onShowFilterViewListener) {
        this.onShowFilterViewListener = onShowFilterViewListener;
    }

    public SearchItemView(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        activity = (QDSearchActivity) context;
        initView();
    }

    public SearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (QDSearchActivity) context;
        initView();
    }

    private void initView() {
        handler = new SearchResultHandler(this);
        setBackgroundColor(Color.WHITE);
        // The progress indicator is offset by 20dp. Pull-to-refresh reruns the search with the
        // activity's current keyword.
        setProgressPosition(DensityUtil.dip2px(activity, 20.0F));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchKeyword(activity.keyword);
            }
        });


        setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }


    /**
     * Builds the next-page URL from the activity. With an empty searchUrl, Urls.getSearchUrl wraps
     * searchParams plus the encoded keyword; otherwise the encoded keyword is appended to
     * searchUrl.
     */
    public void loadMore() {
        String url = "";
        if (activity.searchUrl.length() == 0) {
            url = Urls.getSearchUrl(activity.searchParams + "&key=" + URLEncoder.encode(activity.keyword));

        } else {
            url = activity.searchUrl + "&key=" + URLEncoder.encode(activity.keyword);

        }
        // An empty URL sends nothing and leaves pageIndex unchanged.
        if (url.length() != 0) {
            pageIndex++;
            // The page is joined with "&" when the URL already has a "?" after its first
            // character, otherwise with "?". For example, "a?x=1&key=k" on page 1 becomes
            // "a?x=1&key=k&pageIndex=2".
            if (url.indexOf("?") > 0) url += "&pageIndex=" + pageIndex;
            else url += "?pageIndex=" + pageIndex;

            requestSearchPage(url, false, true);
        }
    }

    public void setSearchType(int searchType) {
        // Type 0 turns off both pull-to-refresh and load-more. Any other value turns both on.
        if (searchType == 0) {
            setRefreshEnable(false);
            setLoadMoreEnable(false);
        } else {
            setRefreshEnable(true);
            setLoadMoreEnable(true);
        }
    }

    public void requestFirstPage(String url) {
        // Resetting to page 1 makes setLoading show the refresh spinner. Because bLoadMore is
        // false, the response replaces rows instead of appending them.
        pageIndex = 1;
        requestSearchPage(url, false, false);
    }

    private void searchBookshelf(final String keyword) {
        // Resets the empty text and hides the filter bar before the lookup starts.
        setEmptyContent(activity.getString(R.string.search_no_data_txt1), 0, false);
        if (onShowFilterViewListener != null)
            onShowFilterViewListener.onVisibilityChanged(false);
        QDLog.d("\u5f00\u59cb\u4ece\u4e66\u67b6\u641c\u7d22\u5173\u952e\u8bcd:" + keyword);
        // The bookshelf lookup runs as SearchRequestTask on the pool from
        // QDThreadPool.getInstance(0), off the calling thread.
        QDThreadPool.getInstance(0).execute(new SearchRequestTask(SearchItemView.this, keyword));
    }

    /**
     * Joins every item that has statInfo as "statInfo|bookId", separates the entries with "-" and
     * drops the trailing "-". Items (s1, 10) and (s2, 20) give "s1|10-s2|20". A null or empty
     * list, or a list with no statInfo, sends no event.
     */
    void reportSearchResult(List<ReadingHistoryItem> list) {
        if (list == null || list.size() == 0) return;
        StringBuilder builder = new StringBuilder();
        for (ReadingHistoryItem item : list) {
            if (!TextUtils.isEmpty(item.statInfo)) {
                builder.append(item.statInfo).append("|").append(item.bookId).append("-");
            }
        }
        String data = builder.toString();
        if (!TextUtils.isEmpty(data)) {
            data = data.substring(0, data.length() - 1);
        } else return;
        StatTracker.trackEvent("qd_T_04", false,
                new EventParam(20161024, data),
                new EventParam(20162009, "search"));
    }

    /**
     * Builds the display order: the recommend block, then only the first hot item, then every
     * network item. networkItems must not be null; the other two lists may be null.
     */
    final List<ReadingHistoryItem> mergeResults(List<ReadingHistoryItem> recommendItems, List<ReadingHistoryItem> networkItems, List<ReadingHistoryItem> hotItems, boolean showAllData) {
        List<ReadingHistoryItem> list1 = new ArrayList<>();
        if (recommendItems != null) {
            if (recommendItems.size() > 1) {
                // When there is more than one recommend item and showAllData is false, only the
                // first is kept, followed by a type-4 row whose title carries the total. Three
                // items give item 0 plus a row formatted with "3". With one item, or with
                // showAllData true, every item is added.
                if (showAllData) {
                    list1.addAll(recommendItems);
                } else {
                    list1.add(recommendItems.get(0));
                    ReadingHistoryItem item1 = new ReadingHistoryItem();
                    item1.itemType = 4;
                    item1.title = String.format(activity.getString(R.string.search_more_text), String.valueOf(recommendItems.size()));
                    list1.add(item1);
                }
            } else
                list1.addAll(recommendItems);
        }
        if (hotItems != null && hotItems.size() > 0) list1.add(hotItems.get(0));
        list1.addAll(networkItems);

        // A type-12 footer row is appended only when something was added, so empty input returns
        // an empty list.
        if (list1.size() > 0) {
            ReadingHistoryItem item1 = new ReadingHistoryItem();
            item1.itemType = 12;
            item1.title = activity.getString(R.string.search_more_searchresult);
            list1.add(item1);
        }
        return list1;
    }

    final void setLoading(boolean isLoading) {
        // Only page 1 drives the refresh spinner, so load-more requests never show it.
        if (pageIndex <= 1) setRefreshing(isLoading);
    }

    /**
     * isRefresh true bypasses the HTTP cache and skips the spinner. bLoadMore true keeps the
     * load-more state and the existing rows.
     */
    public void requestSearchPage(final String requestUrl, final boolean isRefresh, boolean bLoadMore) {
        if (!bLoadMore) setLoadMoreComplete(false);
        setEmptyLayoutPadingTop(0);
        setEmptyContent(activity.getString(R.string.search_no_data_txt2), 0, false);
        QDLog.d("\u7f51\u7edc\u641c\u7d22\u7684\u8bf7\u6c42URL==" + requestUrl);
        // A null URL only stops the spinner and sends no request.
        if (requestUrl == null) {
            setLoading(false);
        } else {
            if (!isRefresh)
                if (!bLoadMore) setLoading(true);
            // Stored on the view so the asynchronous callbacks below can read it.
            loadingMore = bLoadMore;
            QDHttp QDHttp = new QDHttp();
            QDHttp.setLazyLoad(true);
            QDHttp.setUseCache(!isRefresh);
            QDHttp.get(getContext(), requestUrl, new QDHttpCallBack() {
                @Override
                public void onError(QDHttpCallException exception) {
                    // On failure: stop the spinner, undo the load-more page increment so the same
                    // page is requested next time, end load-more with true, and show the
                    // no-network empty state. The filter bar is hidden only when no rows remain.
                    setLoading(false);
                    if (loadingMore) pageIndex--;
                    setLoadMoreComplete(true);
                    adapter.notifyDataChanged();
                    setEmptyLayoutPadingTop(DensityUtil.dip2px(activity, 60));
                    setEmptyContent(activity.getString(R.string.search_no_network), R.drawable.empty_icon_search, false);
                    if (mergedList.isEmpty() && onShowFilterViewListener != null)
                        onShowFilterViewListener.onVisibilityChanged(false);
                }

                @Override
                public void onConnectionError(Exception exception) {
                    // Same handling as onError, applied to connection failures.
                    setLoading(false);
                    if (loadingMore) pageIndex--;
                    setLoadMoreComplete(true);
                    adapter.notifyDataChanged();
                    setEmptyLayoutPadingTop(DensityUtil.dip2px(activity, 60));
                    setEmptyContent(activity.getString(R.string.search_no_network), R.drawable.empty_icon_search, false);
                    if (mergedList.isEmpty() && onShowFilterViewListener != null)
                        onShowFilterViewListener.onVisibilityChanged(false);
                }

                @Override
                public void onResponse(String result) {
                    setLoading(false);
                    QDLog.d("SearchResultItems==" + result);
                    try {
                        JSONObject obj = new JSONObject(result);
                        // An empty JSON object shows the get-data-failed state and leaves the
                        // existing rows alone.
                        if (obj.length() <= 0) {
                            setEmptyContent(activity.getString(R.string.get_data_failed), R.drawable.global_misc_empty_no_message, false);
                            return;
                        }
                        // Result 0 counts as success, and optInt also returns 0 when the key is
                        // missing. Any other code goes to onError(null), which shows the
                        // no-network state.
                        int result_code = obj.optInt("Result");
                        if (result_code == 0) {
                            obj = obj.getJSONObject("Data");
                            if (obj.length() <= 0) {
                                setEmptyContent(activity.getString(R.string.get_data_failed), R.drawable.global_misc_empty_no_message, false);
                                return;
                            }
                            // More pages remain while Total is greater than pageIndex × 20. Total
                            // 45 still allows loading more on page 2 (40), but not on page 3 (60).
                            setLoadMoreComplete(obj.optInt("Total") > pageIndex * 20);

                            // Only a non-load-more response clears the category lists and
                            // mergedList. Load-more keeps them and appends.
                            if (!loadingMore) {
                                bookshelfResults.clear();
                                networkResults.clear();
                                hotResults.clear();
                                recommendResults.clear();
                                relatedResults.clear();
                                if (mergedList.size() > 0)
                                    mergedList.clear();
                            }
                            List<ReadingHistoryItem> recommendList = new ArrayList<>();

                            List<ReadingHistoryItem> hotRecommend = new ArrayList<>();
                            // getJSONArray throws for a missing key. Every array read below, plus
                            // FansIcon inside each author, must be present, or the whole response
                            // falls into the catch block with nothing added.
                            JSONArray data = obj.getJSONArray("HotRecommendItems");
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    ReadingHistoryItem item1 = new ReadingHistoryItem();
                                    item1.itemType = ReadingHistoryItem.SEARCH_HOTRECOMMEND_ITEM;
                                    item1.bookId = item.optInt("BookId");
                                    item1.targetId = item.optLong("UserId");
                                    item1.title = Utils.getNonEmptyString(item, "Des");
                                    hotRecommend.add(item1);
                                }
                            }
                            JSONArray ability = obj.getJSONArray("Item");
                            if (ability != null && ability.length() > 0) {
                                for (int i = 0; i < ability.length(); i++) {
                                    JSONObject item = ability.getJSONObject(i);
                                    ReadingHistoryItem item1 = new ReadingHistoryItem();
                                    item1.itemType = ReadingHistoryItem.SEARCH_RECOMMEND_ABILITY_ITEM;
                                    item1.bookId = item.optInt("BookId");
                                    item1.score = item.optString("Score");
                                    item1.targetId = item.optLong("UserId");
                                    item1.title = Utils.getNonEmptyString(item, "Des");
                                    item1.imageWidth = item.optInt("ImageWidth");
                                    item1.imageHeight = item.optInt("ImageHeight");
                                    // On a non-load-more response the whole hot-recommend list is
                                    // added before each ability item. With 2 hot and 3 ability
                                    // items, recommendList gets 2+1+2+1+2+1 = 9 rows. With an
                                    // empty Item array no hot rows are added.
                                    if (hotRecommend != null && !loadingMore)
                                        recommendList.addAll(hotRecommend);
                                    recommendList.add(item1);
                                }
                            }

                            JSONArray recommendPersion = ability = obj.getJSONArray("RecommendPersonDtoItems");
                            if (recommendPersion != null && recommendPersion.length() > 0) {
                                for (int i = 0; i < recommendPersion.length(); i++) {
                                    JSONObject item = recommendPersion.getJSONObject(i);
                                    ReadingHistoryItem item1 = new ReadingHistoryItem();
                                    // Person rows reuse listType for the user id and description
                                    // for the icon URL.
                                    item1.itemType = ReadingHistoryItem.SEARCH_RECOMMEND_PERSON_ITEM;
                                    item1.ownerName = Utils.getNonEmptyString(item, "UserName");
                                    item1.listType = item.optInt("UserId");
                                    item1.description = Utils.getNonEmptyString(item, "UserIconUrl");
                                    recommendList.add(item1);
                                }
                            }
                            recommendResults.addAll(recommendList);
                            List<ReadingHistoryItem> networkList = new ArrayList<>();

                            data = obj.getJSONArray("BookItems");
                            // BookItems are parsed by ReadingHistoryManager with the flags shown.
                            // A null or empty result adds nothing.
                            List<ReadingHistoryItem> items = ReadingHistoryManager.getInstance(activity).parseBookList(data, true, 0, false);
                            if (items != null && items.size() > 0)
                                networkList.addAll(items);
                            // Review rows and topic rows map fields the same way: targetId holds
                            // the review or topic id, itemId holds Creation and description holds
                            // the book name.
                            JSONArray reviewItems = obj.getJSONArray("ReviewItems");
                            if (reviewItems != null && reviewItems.length() > 0) {
                                for (int i = 0; i < reviewItems.length(); i++) {
                                    JSONObject item = reviewItems.getJSONObject(i);
                                    ReadingHistoryItem item1 = new ReadingHistoryItem();
                                    item1.itemType = ReadingHistoryItem.SEARCH_REVIEW_ITEM;
                                    item1.targetId = item.optLong("ReviewId");
                                    item1.bookId = item.optInt("BookId");
                                    item1.replyCount = item.optInt("ReplyCount");
                                    item1.name = item.optString("Carrot");
                                    item1.itemId = item.optLong("Creation");
                                    item1.ownerUserId = item.optInt("UserId");
                                    item1.ownerName = item.optString("Username");
                                    item1.description = item.optString("BookName");
                                    networkList.add(item1);
                                }
                            }
                            JSONArray topicItems = obj.getJSONArray("TopicItems");
                            if (topicItems != null && topicItems.length() > 0) {
                                for (int i = 0; i < topicItems.length(); i++) {
                                    JSONObject item = topicItems.getJSONObject(i);
                                    ReadingHistoryItem item1 = new ReadingHistoryItem();
                                    item1.itemType = ReadingHistoryItem.SEARCH_TOPIC_ITEM;
                                    item1.title = Utils.getNonEmptyString(item, "Des");
                                    item1.targetId = item.optLong("TopicId");
                                    item1.bookId = item.optInt("BookId");
                                    item1.replyCount = item.optInt("ReplyCount");
                                    item1.name = item.optString("Carrot");
                                    item1.itemId = item.optLong("Creation");
                                    item1.ownerUserId = item.optInt("UserId");
                                    item1.ownerName = item.optString("Username");
                                    item1.description = item.optString("BookName");

                                    networkList.add(item1);
                                }
                            }
                            networkResults.addAll(networkList);
                            List<ReadingHistoryItem> hotList = new ArrayList<>();

                            // The hot list is built in this order: publish owners, tags, authors,
                            // star authors. Publish rows keep AuthTitle in listType and PAppId in
                            // bookId.
                            data = obj.getJSONArray("POwnerItems");
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    ReadingHistoryItem item1 = new ReadingHistoryItem();
                                    item1.itemType = ReadingHistoryItem.SEARCH_RESULT_PUBLISH_ITEM;
                                    item1.listType = item.optInt("AuthTitle");
                                    item1.ownerName = item.optString("PubName");
                                    item1.ownerUserId = item.optInt("PubId");
                                    item1.targetId = item.optLong("ApplicationId");
                                    item1.bookId = item.optInt("PAppId");
                                    hotList.add(item1);
                                }
                            }
                            data = obj.getJSONArray("TagItems");
                            if (data != null && data.length() > 0) {
                                List<ReadingHistoryItem> list3 = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    ReadingHistoryItem item1 = new ReadingHistoryItem();
                                    item1.itemType = ReadingHistoryItem.SEARCH_RESULT_FAVORITY_ITEM;
                                    item1.title = Utils.getNonEmptyString(item, "NickName");
                                    item1.bookId = item.optInt("NickId");
                                    // Tag rows keep their count in imageWidth.
                                    item1.imageWidth = item.optInt("Count");
                                    list3.add(item1);
                                }
                                hotList.addAll(list3);
                            }
                            data = obj.getJSONArray("AuthorItems");
                            if (data != null && data.length() > 0) {
                                List<ReadingHistoryItem> list3 = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    ReadingHistoryItem item1 = new ReadingHistoryItem();
                                    item1.itemType = ReadingHistoryItem.SEARCH_RESULT_AUTHOR_ITEM;
                                    item1.bookId = item.optInt("Id");
                                    item1.title = Utils.getNonEmptyString(item, "Name");
                                    // Author rows keep the word count in targetId and the Des text
                                    // in score.
                                    item1.targetId = item.optLong("TotalWordCount");
                                    item1.score = item.optString("Des");
                                    // A non-empty FansIcon array becomes a list of strings. When
                                    // it is empty, fansIcons is not set.
                                    JSONArray fans = item.getJSONArray("FansIcon");
                                    if (fans != null && fans.length() > 0) {
                                        List<String> fansIcon = new ArrayList<>();
                                        for (int j = 0; j < fans.length(); j++) {
                                            fansIcon.add(fans.optString(j));
                                        }
                                        item1.fansIcons = fansIcon;
                                    }
                                    list3.add(item1);
                                }
                                hotList.addAll(list3);
                            }
                            data = obj.getJSONArray("StarAuthorItems");
                            if (data != null && data.length() > 0) {
                                List<ReadingHistoryItem> list3 = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject item = data.getJSONObject(i);
                                    ReadingHistoryItem item1 = new ReadingHistoryItem();
                                    item1.itemType = ReadingHistoryItem.SEARCH_RESULT_AUTHOR_ITEM;
                                    item1.bookId = item.optInt("AuthorId");
                                    item1.title = Utils.getNonEmptyString(item, "AuthorName");
                                    item1.description = Utils.getNonEmptyString(item, "IconUrl");
                                    // Star authors share the author row type and are marked by
                                    // AUTHOR_TYPE_STAR in imageHeight.
                                    item1.imageHeight = ReadingHistoryItem.AUTHOR_TYPE_STAR;
                                    list3.add(item1);
                                }
                                hotList.addAll(list3);
                            }
                            hotResults.addAll(hotList);
                            // Only this page is merged collapsed. On load-more it is appended
                            // after earlier rows, so each page that has content adds its own
                            // footer row.
                            mergedList.addAll(mergeResults(recommendList, networkList, hotList, false));
                            adapter.setData(mergedList);
                            adapter.notifyDataChanged();
                            // Reported after the adapter update, so reportSearchPage sees whether
                            // mergedList ended up empty.
                            reportSearchPage();
                            if (mergedList.isEmpty()) {
                                setEmptyContent(activity.getString(R.string.search_no_data_txt1), R.drawable.empty_icon_search, false);
                                if (onShowFilterViewListener != null)
                                    onShowFilterViewListener.onVisibilityChanged(false);
                            } else {
                                if (activity.searchMode == 0) {
                                    if (recommendList.size() > 1 || networkList.size() > 0)
                                        setEmptyLayoutPadingTop(0);
                                }
                                setEmptyLayoutPadingTop(DensityUtil.dip2px(activity, 10));
                                setEmptyContent(activity.getString(R.string.search_no_data_txt1), 0, false);
                                // The filter bar is shown only when this page has hot items.
                                if (onShowFilterViewListener != null)
                                    onShowFilterViewListener.onVisibilityChanged(hotList.size() > 0);
                            }
                        } else {
                            onError(null);
                        }
                    } catch (JSONException e) {
                        // JSON errors, including a missing array, get the same empty state as a
                        // network failure. The spinner was already stopped at the top of
                        // onResponse.
                        setEmptyLayoutPadingTop(DensityUtil.dip2px(activity, 60));
                        setEmptyContent(activity.getString(R.string.search_no_network), R.drawable.empty_icon_search, false);
                        if (mergedList.isEmpty() && onShowFilterViewListener != null)
                            onShowFilterViewListener.onVisibilityChanged(false);
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Searches only the bookshelf, through SearchRequestTask. Network paging goes through
     * requestFirstPage.
     */
    public void searchKeyword(String keyword) {
        searchBookshelf(keyword);
    }

    public void clearResults() {
        // Clears only mergedList and keeps the category lists, so refreshList can still rebuild
        // the rows. The adapter is notified only if it exists.
        if (mergedList != null && mergedList.size() > 0) {
            mergedList.clear();
            if (adapter != null)
                adapter.notifyDataChanged();
        }
    }

    /**
     * The first call creates the adapter and attaches it. Later calls only bind mergedList again,
     * and both cases notify.
     */
    final void updateAdapter() {
        if (adapter == null) {
            adapter = new SearchResultAdapter(activity, this);
            adapter.setData(mergedList);
            setAdapter(adapter);
        } else {
            adapter.setData(mergedList);

        }
        adapter.notifyDataChanged();
    }

    public void refreshList() {
        if (mergedList != null && mergedList.size() > 0) {
            mergedList.clear();
        }
        // The bookshelf search (searchKeyword) collapses bookshelfResults; a page search clears
        // them and collapses recommendResults.
        List<ReadingHistoryItem> collapsed = bookshelfResults != null && bookshelfResults.size() > 0 ? bookshelfResults : recommendResults;
        // showAllData true expands the recommend block instead of collapsing it to one row plus a
        // count row. The adapter must already exist.
        mergedList.addAll(mergeResults(collapsed, networkResults, hotResults, true));
        adapter.setData(mergedList);
        adapter.notifyDataChanged();
    }

    /**
     * The activity keyword is sent as the event parameter.
     */
    final void reportSearchPage() {
        EventParam param = new EventParam(20161025, activity.keyword);
        // searchMode 1 reports a result or no-result page depending on whether mergedList is
        // empty. Mode 0 reports an associate page. Any other mode reports nothing.
        if (activity.searchMode == 1) {
            StatTracker.trackEvent(mergedList.isEmpty() ? "qd_P_Searchnoresult" : "qd_P_Searchresult", false, param);
        } else if (activity.searchMode == 0) {
            StatTracker.trackEvent("qd_P_Searchassociate", false, param);
        }
    }

    public void setShowBookOnly(boolean showBookOnly) {
        this.showBookOnly = showBookOnly;
    }
}
