/*
 * Lists an author's books in a pull-to-refresh list, with load-more turned off. onCreate reads
 * "AuthorId" and "count" from the intent, builds the views, attaches the refresh listener and runs
 * the first loadData. Both the first load and every pull-to-refresh go through loadData. Its
 * callback parses Data.BookList with Gson and swaps the adapter's whole list, or moves
 * qdRefreshLayout into its empty or error state. No page index is kept, so each load replaces the
 * list and never appends to it.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.HomePageApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.homepage.AuhtorBookListBean;
import com.jaltelio.QDReader.ui.adapter.QDHomePageTaBookListAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QDHomePageAuthorBooksActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * -1 when the intent has no "AuthorId" extra; it is passed unchanged with every request.
     */
    private long authorId;
    /**
     * Only used to build the subtitle in initView; the server response never updates it.
     */
    private int count = 0;
    /**
     * Makes the full-screen loading indicator show on the first loadData call only; later
     * refreshes depend on the swipe spinner.
     */
    private boolean isFirstLoading = true;
    private Gson mGson;
    private QDHomePageTaBookListAdapter auhtorBookListAdapter;
    private QDSuperRefreshLayout qdRefreshLayout;

    private void initListener() {
        AppMethodBeat.i(20341);
        // Load-more is disabled because the whole book list arrives in one response.
        qdRefreshLayout.setLoadMoreEnable(false);
        qdRefreshLayout.setOnRefreshListener(this);
        AppMethodBeat.o(20341);
    }

    private void initView() {
        AppMethodBeat.i(20336);
        setTitle(getResources().getString(R.string.bs0));
        // Plain concatenation of the number and a string resource, e.g. count 3 becomes "3"
        // followed by that resource text.
        setSubTitle(String.valueOf(count) + getResources().getString(R.string.b6c));
        qdRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.refreshlayout);
        // Cleared here so the list starts in its normal state; the callbacks set it to true when
        // there is nothing to show.
        qdRefreshLayout.setIsEmpty(false);
        qdRefreshLayout.setEmptyIconAndText(getResources().getString(R.string.ul), R.drawable.v7_ic_empty_book_or_booklist, false);
        auhtorBookListAdapter = new QDHomePageTaBookListAdapter(this);
        qdRefreshLayout.setAdapter(auhtorBookListAdapter);
        AppMethodBeat.o(20336);
    }

    private void loadData(Context context) {
        AppMethodBeat.i(20319);
        // The Gson instance is created lazily once and reused for every response.
        if (mGson == null) {
            mGson = new Gson();
        }
        if (isFirstLoading) {
            qdRefreshLayout.showLoading();
            isFirstLoading = false;
        }
        HomePageApi.a(context, authorId, new JsonHttpCallback() {
            @Override
            public void onJsonSuccess(JSONObject jsonObject, String errorMsg, int errorCode) {
                AppMethodBeat.i(18258);
                // Every outcome stops the swipe spinner first, including the early returns below.
                qdRefreshLayout.setRefreshing(false);
                // Each early return below calls AppMethodBeat.o before returning so the i/o trace
                // pair stays balanced.
                if (jsonObject == null) {
                    qdRefreshLayout.setIsEmpty(true);
                    qdRefreshLayout.setLoadingError(errorMsg);
                    AppMethodBeat.o(18258);
                    return;
                }
                // Success needs both Result equal to 0 (optInt gives 0 when the key is absent) and
                // a "Data" key. Anything else falls to setLoadingError with the adapter's list
                // left as it was.
                if (jsonObject.optInt("Result") == 0 && jsonObject.has("Data")) {
                    JSONObject dataObject = jsonObject.optJSONObject("Data");
                    if (dataObject == null) {
                        qdRefreshLayout.setIsEmpty(true);
                        qdRefreshLayout.setLoadingError(errorMsg);
                        AppMethodBeat.o(18258);
                        return;
                    }

                    // optString returns "" when BookList is missing, and that counts as blank and
                    // gives the empty-plus-error path.
                    String bookListJson = dataObject.optString("BookList");
                    if (StringUtils2.isBlank(bookListJson)) {
                        qdRefreshLayout.setIsEmpty(true);
                        qdRefreshLayout.setLoadingError(errorMsg);
                        AppMethodBeat.o(18258);
                        return;
                    }
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds AuhtorBookListBean objects and not raw maps.
                    Type clasTyp = new TypeToken<ArrayList<AuhtorBookListBean>>() {
                    }.getType();
                    List<AuhtorBookListBean> bookBeans = mGson.fromJson(bookListJson, clasTyp);
                    // A parsed but empty array clears the adapter and shows the empty view, with
                    // no error message.
                    if (bookBeans == null || bookBeans.isEmpty()) {
                        auhtorBookListAdapter.setListBeans(null);
                        qdRefreshLayout.setIsEmpty(true);
                        auhtorBookListAdapter.notifyDataSetChanged();
                    } else {
                        // Replaces the whole list on each success, which fits the single-page
                        // design.
                        auhtorBookListAdapter.setListBeans(bookBeans);
                        auhtorBookListAdapter.notifyDataSetChanged();
                    }
                } else {
                    qdRefreshLayout.setLoadingError(errorMsg);
                }
                AppMethodBeat.o(18258);
            }

            @Override
            public void onFailed(QDHttpResp error, String errorMsg) {
                AppMethodBeat.i(18284);
                qdRefreshLayout.setRefreshing(false);
                // An error body that parses as JSON clears the list. A nonzero Result there shows
                // the error message, and Result 0 shows only the empty view. A failure with no
                // JSON body leaves the current list and shows the error.
                if (error != null && error.toJsonObject() != null) {
                    auhtorBookListAdapter.setListBeans(null);
                    //result不等于0，说明后台数据有问题
                    if (error.toJsonObject().optInt("Result") != 0) {
                        qdRefreshLayout.setLoadingError(errorMsg);
                    } else {
                        qdRefreshLayout.setIsEmpty(true);
                    }

                    auhtorBookListAdapter.notifyDataSetChanged();
                } else {
                    qdRefreshLayout.setLoadingError(errorMsg);
                }
                AppMethodBeat.o(18284);
            }
        });
        AppMethodBeat.o(20319);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20312);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.v7_homepage_author_books_activity);
        // Intent keys are case-sensitive; this screen reads "AuthorId" and lowercase "count".
        authorId = getIntent().getLongExtra("AuthorId", -1);
        count = getIntent().getIntExtra("count", 0);
        // initView must run first: initListener and loadData both use qdRefreshLayout, which
        // initView binds.
        initView();
        initListener();
        loadData(this);
        HashMap<String, String> map = new HashMap<>();
        configActivityData(this, map);
        AppMethodBeat.o(20312);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(20346);
        // Each refresh re-requests the full list with the same authorId.
        loadData(this);
        AppMethodBeat.o(20346);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
