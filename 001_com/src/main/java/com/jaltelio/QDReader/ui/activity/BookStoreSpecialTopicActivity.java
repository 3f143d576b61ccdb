/*
 * Shows a paged list of special-topic items fetched over HTTP inside a pull-to-refresh list that
 * also loads more pages. start puts an item id and a page type into the intent, and onCreate reads
 * them back before initView sets up the list, attaches both listeners and requests the first page.
 * getBookData picks the URL from the page type, fetches 20 items per page, parses the TopicList
 * array into bookLists, and hands the result to bindBookList to fill the adapter. pageIndex is
 * state shared by both listeners and the callbacks: refresh resets it to 1, load more increments
 * it, and a failed load more decrements it.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.recycler.DividerItemDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.ToastUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookStoreSpecialTopicItem;
import com.jaltelio.QDReader.ui.adapter.BookStoreSpecialTopicAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStoreSpecialTopicActivity extends BaseActivity {

    private BookStoreSpecialTopicAdapter rankingAdapter;
    private QDSuperRefreshLayout specialTopicView;

    /**
     * Page number sent with each request. It starts at 1, and a successful response while it is 1
     * clears the items already collected.
     */
    private int pageIndex = 1;

    /**
     * Items collected across pages. It must stay an ArrayList, because bindBookList casts it to
     * ArrayList for the adapter.
     */
    private List<BookStoreSpecialTopicItem> bookLists = new ArrayList<>();
    private int mItemId;
    /**
     * Chooses the URL in getBookData: 0 requests the topic list for mItemId and 1 requests the
     * audio topic list. Any other value leaves the URL empty.
     */
    private int mType;

    public BookStoreSpecialTopicActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.bookstore_special_topic_activity_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0, so an intent with no extras requests the type-0 topic
            // list for item id 0.
            mItemId =  intent.getIntExtra("ITEM_ID", 0);
            mType = intent.getIntExtra("PAGE_TYPE", 0);
        }
        initView();
        CmfuTracker("qd_P_booklist",false);
        configActivityData(this, new HashMap<String, String>());
    }

    /**
     * Uses the same extra keys that onCreate reads, so both sides must change together.
     */
    public static void start(Context context, int itemId, int pageType) {
        Intent intent = new Intent();
        intent.setClass(context, BookStoreSpecialTopicActivity.class);
        intent.putExtra("ITEM_ID", itemId);
        intent.putExtra("PAGE_TYPE", pageType);
        context.startActivity(intent);
        
    }

    private void initView() {
        specialTopicView = (QDSuperRefreshLayout) findViewById(R.id.recycler_view);

        specialTopicView.setEmptyLayoutPaddingTop(0);
        specialTopicView.setEmptyIconAndText(getString(R.string.c55), R.drawable.asb, false);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(BookStoreSpecialTopicActivity.this, 1,
                BookStoreSpecialTopicActivity.this.getResources().getDimensionPixelSize(R.dimen.jn),
                ContextCompat.getColor(BookStoreSpecialTopicActivity.this, R.color.l));
        itemDecoration.setMarginLeft(BookStoreSpecialTopicActivity.this.getResources().getDimensionPixelSize(R.dimen.ir));
        itemDecoration.setMarginRight(BookStoreSpecialTopicActivity.this.getResources().getDimensionPixelSize(R.dimen.ir));

        specialTopicView.addItemDecoration2(itemDecoration);
        specialTopicView.setOnRefreshListener(onRefreshListener);
        specialTopicView.setOnLoadMoreListener(onloadMoreListener);
        // The loading state stays until the first callback binds the list or shows an error.
        specialTopicView.showLoading();
        setTitle(getResources().getString(R.string.c7f));
        // The adapter has to exist before the first request, because bindBookList uses
        // rankingAdapter without a null check.
        setAdapter();
        getBookData(false);
    }

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void onRefresh() {
            // Turns load more back on, since an earlier empty page may have marked the list
            // complete.
            specialTopicView.setLoadMoreComplete(false);
            // Back on page 1, the next successful response clears the old items before adding the
            // new ones.
            pageIndex = 1;
            getBookData(true);
        }
    };

    QDSuperRefreshLayout.OnLoadMoreListener onloadMoreListener = new QDSuperRefreshLayout
            .OnLoadMoreListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        public void loadMore() {
            // Incremented before the request is sent. If it fails, onError decrements it, so the
            // next load more asks for the same page again.
            pageIndex++;
            specialTopicView.setRefreshing(false);
            getBookData(false);
        }
    };

    private void getBookData(final boolean isRefresh) {
        String url = "";
        if (mType == 0) {
            url = com.jaltelio.QDReader.component.api.Urls.getTopicItemListUrl(mItemId, pageIndex, 20);
        } else if (mType == 1) {
            url = com.jaltelio.QDReader.component.api.Urls.getAudioTopicListUrl(pageIndex, 20);
        }
        // The cache is used for every load except pull-to-refresh.
        new QDHttpClient.Builder().setCacheEnabled(isRefresh ? false : true).build().get(BookStoreSpecialTopicActivity.this.toString(), url, new QDHttpCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(QDHttpResp e) {
                // Rolls back only a failed load more. A refresh or first load keeps page 1.
                // Example: a load of page 3 fails, pageIndex returns to 2, and the next load more
                // asks for page 3 again.
                if (!isRefresh && pageIndex > 1) {
                    pageIndex--;
                }
                specialTopicView.setLoadingError(e.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp rankingResult) {
                // Stops the pull-to-refresh spinner whether or not the body parses.
                specialTopicView.setRefreshing(false);
                try {
                    JSONObject object = rankingResult.getJsonObject();
                    if (object != null) {
                        // A non-zero Result leaves bookLists unchanged, but the code still goes on
                        // to bindBookList.
                        if (object.optInt("Result") == 0) {
                            // Clearing waits for a successful Result, so a refresh whose response
                            // reports failure keeps the old list on screen.
                            if (pageIndex == 1) {
                                if (bookLists.size() > 0) {
                                    bookLists.clear();
                                }
                            }
                            JSONObject dataObject = object.optJSONObject("Data");
                            if (dataObject != null) {
                                JSONArray bookListArray = dataObject.optJSONArray("TopicList");
                                // A missing or empty TopicList marks the end of the data and stops
                                // further load more calls until the next refresh.
                                if (bookListArray != null && bookListArray.length() != 0) {
                                    List<BookStoreSpecialTopicItem> temp = new ArrayList<>();
                                    for (int i = 0; i < bookListArray.length(); i++) {
                                        JSONObject bookListObject = bookListArray.getJSONObject(i);
                                        temp.add(new BookStoreSpecialTopicItem(bookListObject));
                                    }
                                    // Drops the whole page only when every parsed item is already
                                    // in the list, for example the same page returned twice. The
                                    // check depends on the item class's equals. A page that only
                                    // partly overlaps is appended in full, duplicates included.
                                    if (!BookStoreSpecialTopicActivity.this.bookLists.containsAll(temp)) {
                                        BookStoreSpecialTopicActivity.this.bookLists.addAll(temp);
                                    }
                                } else {
                                    specialTopicView.setLoadMoreComplete(true);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    Logger.exception(e);
                    // Parse failures go through the same error path, so the page rollback and the
                    // error view apply to them too.
                    onError(rankingResult);
                    return;
                }

                // Runs after every successful response, including ones that added nothing, so an
                // empty first page shows the empty layout.
                bindBookList();

                // Shows the offline toast only when the list is not showing its error view and
                // both network checks report no connection, as when the data came from the cache.
                if (!specialTopicView.isErrorViewShowing() && !NetworkUtil.isNetworkConnected() && !NetworkUtil.isNetworkAvailable()) {
                    QDToast.show(BookStoreSpecialTopicActivity.this, ErrorCode.getResultMessage(-10004), false, ToastUtil.getToastOffset(BookStoreSpecialTopicActivity.this));
                }
            }

        });
    }

    private void setAdapter() {
        if (rankingAdapter == null) {
            rankingAdapter = new BookStoreSpecialTopicAdapter(BookStoreSpecialTopicActivity.this);
        }
        specialTopicView.setAdapter(rankingAdapter);
    }

    private void bindBookList() {
        try {
            if (bookLists != null && bookLists.size() > 0) {
                // Hands the adapter the same list instance, so later additions to bookLists appear
                // after the next notify.
                rankingAdapter.setData((ArrayList<BookStoreSpecialTopicItem>) bookLists);
                rankingAdapter.notifyDataSetChanged();
            } else {
                // Shows the empty icon and text that initView configured.
                specialTopicView.setIsEmpty(true);
                rankingAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}
