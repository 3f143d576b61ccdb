/*
 * Shows a paged list of book lists for one source item, chosen by a type and a numeric parameter
 * read from the launching intent. onCreate wires the action bar and recycler view, reads the
 * intent, starts the first request and records a page event. requestBooks picks the API call from
 * type and passes the current page counter. appendBooks and setupAdapter merge results into the
 * shared books list, advance the page and push the list to the adapter, creating the adapter on
 * first use. The activity registers itself as both the refresh listener and the load-more listener
 * of the recycler view.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.adapter.BookListWholeAdapter;
import com.jaltelio.QDReader.components.api.RecomBookListApi;
import com.jaltelio.QDReader.components.entity.BookList;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看更多 的Activity
 *
 */
public class RecomBookListMoreDataActivity extends BaseActivity
        implements android.support.v4.widget.cg, LoadMoreListener {
    private QDActionBarView actionBar;
    QDRefreshRecyclerView recyclerView;
    private BookListWholeAdapter adapter;

    private int type = 0; //来源类型，0=相关推荐 1=猜你喜欢 2=其它热门 3=同作者
    private long parameter = -1;	//参数

    private List<BookList> books; //书单

    /**
     * Count shown in the title; it starts from the intent's Count extra and is replaced by the
     * total passed to appendBooks whenever a page with items arrives.
     */
    private int totalCount;

    private int pageSize = 20;
    /**
     * Next page to request, counted from 1; it is reset to 1 on refresh and advanced only after a
     * non-empty page.
     */
    private int page = 1;

    public RecomBookListMoreDataActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_common_layout);

        // initViews must run before readIntent, because readIntent ends in updateTitle, which
        // writes to actionBar.
        initViews();
        readIntent();
        requestBooks(true);
        loadData();
    }

    private void loadData() {
        // Only types 1 and 3 record a page event, each tagged with parameter; types 0 and 2 record
        // nothing.
        switch(type) {
            case 1:
                trackPage("qd_P_MoreRecommendList", false, false, new EventParam[]{new EventParam(20161017, String.valueOf(parameter))});
                break;
            case 3:
                trackPage("qd_P_MoreLabelList", false, false, new EventParam[]{new EventParam(20162014, String.valueOf(parameter))});
                break;
        }
    }

    private void initViews() {
        actionBar = (QDActionBarView) findViewById(R.id.viewActionBar);

        actionBar.setBackButtonOnClickListener(new BackClickListener(this));

        recyclerView = (QDRefreshRecyclerView) findViewById(R.id.qdRefreshRecycleView);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setLoadMoreListener(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if(intent != null) {
            type = intent.getIntExtra("Type", 0);
            parameter = intent.getLongExtra("Parameter", -1);
            totalCount = intent.getIntExtra("Count", 0);
        }

        // A negative parameter closes the screen, and so does a missing extra, because the
        // fallback is -1.
        if(parameter < 0) {
            finish();
        }

        // Out-of-range types fall back to 1, so the switches below always meet one of their cases.
        if(type < 0 || type > 3) {
            type = 1;
        }
        updateTitle();
    }

    private void updateTitle() {
        if(totalCount < 0) totalCount = 0;
        String title = "";

        // Types 1 and 2 share one title string; every title is formatted with the count clamped
        // above.
        switch(type) {
            case 0:
                title = String.format(getString(R.string.recombooklist_relative_title), totalCount);
                break;
            case 1:
            case 2:
                title = String.format(getString(R.string.recombooklist_tuijian_title), totalCount);
                break;
            case 3:
                title = String.format(getString(R.string.recombooklist_title_for_author), totalCount);
                break;
        }
        actionBar.setTitle(title);
    }

    @Override
    public void c_() {
        // Reloads from page 1, the same path onCreate uses for the first load.
        requestBooks(true);
    }

    @Override
    public void onLoadMore() {
        requestBooks(false);
    }

    private void requestBooks(boolean refresh) {
        if(refresh) {
            recyclerView.setRefreshing(true);
            // A refresh restarts from page 1 and clears the end-of-list flag, so load-more works
            // again after an earlier empty page.
            page = 1;
            recyclerView.setLoadMoreComplete(false);    //重置之前的是否结束的状态
        }
        LoadCallback callback = new LoadCallback(this, refresh);
        switch(type) {
            case 0: // 相关推荐
            case 1: // 猜你喜欢
            case 2: // 其它热门
                // 书单
                RecomBookListApi.getBookLists(this, parameter, type + 1, pageSize, page, !refresh, callback);
                break;
            case 3: //同作者
                RecomBookListApi.getAuthorBookLists(this, parameter, pageSize, page, !refresh, callback);
                break;
        }
    }

    private void appendBooks(boolean refresh, JSONArray jArray, int totalCount) {
        // A null list is created in either case, and on refresh the existing list is emptied first
        // so old pages don't stay.
        if(books == null) {
            books = new ArrayList<BookList>();
        } else if(refresh) {
            books.clear();
        }

        // A non-empty page advances the counter, e.g. page 1 with 20 items makes the next request
        // ask for page 2; an empty or null array marks load-more as finished and leaves page
        // unchanged.
        if(jArray != null && jArray.length() != 0) {
            for(int i=0; i<jArray.length(); i++) {
                JSONObject jo = jArray.optJSONObject(i);
                BookList book = new BookList(jo);
                books.add(book);
            }
            this.totalCount = totalCount;
            page++;
        } else {
            recyclerView.setLoadMoreComplete(true);
        }
    }

    final void setupAdapter() {
        // Refreshes the title with the latest count, then either builds the adapter or hands the
        // existing adapter the same books list again.
        updateTitle();
        if(adapter == null) {
            // The adapter key joins the class name, parameter and type, e.g. parameter 42 and type
            // 3 give RecomBookListMoreDataActivity#42@3.
            StringBuilder sb = new StringBuilder();
            sb.append(RecomBookListMoreDataActivity.class.getSimpleName())
                    .append("#").append(parameter)
                    .append("@").append(type);
            adapter = new BookListWholeAdapter(RecomBookListMoreDataActivity.this, sb.toString());
            adapter.setData(books);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(books);
            adapter.e();
        }
    }
}
