/*
 * Shows a paged list of chapter reviews for the user whose id arrives in the intent extra
 * "UserId", fetched through HomePageApi.fetchRecommend. onCreate builds the views, registers the
 * activity as refresh and load-more listener, then loads page 1. onRefresh resets pageIndex to 1
 * and reloads, and loadMore advances pageIndex and appends. The callback reads "Data", stores
 * "Count" in mTotalCount and parses "ChapterReviewList" with Gson into the shared items list.
 * hasNextPage then compares the total against pageIndex to decide whether load-more stays open.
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
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.homepage.ChapterReviewListBean;
import com.jaltelio.QDReader.ui.adapter.QDHomePageChatperListAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QDHomePageChatperReviewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener
{
  /**
   * Assigned in initView; initListener and loadData dereference it, so they must run after
   * initView.
   */
  private QDSuperRefreshLayout qdRefreshLayout;
  private QDHomePageChatperListAdapter auhtorBookListAdapter;
  private Gson mGson;
  /**
   * Taken from the "UserId" intent extra, -1 when the extra is absent; sent with every request and
   * compared with the logged-in user's id for the title.
   */
  private long userId;
  /**
   * Total reported by the server's "Count" field, overwritten on each successful response;
   * hasNextPage derives the page count from it.
   */
  private int mTotalCount;
  /**
   * Accumulates every loaded page; the adapter is handed this same list after each successful
   * response.
   */
  private List<ChapterReviewListBean> items;
  /**
   * 1-based page number sent with each request; set to 1 by onRefresh and incremented by loadMore.
   */
  private int pageIndex;
  private int count;
  /**
   * Lets showLoading run only on the first refresh load; later refreshes skip it.
   */
  private boolean isFirstLoading;
  
  public QDHomePageChatperReviewsActivity()
  {
    AppMethodBeat.i(19012);
    this.items = new ArrayList<>();
    this.pageIndex = 1;
    this.count = 0;
    this.isFirstLoading = true;
    AppMethodBeat.o(19012);
  }
  
  private void initListener()
  {
    AppMethodBeat.i(19072);
    this.qdRefreshLayout.setOnRefreshListener(this);
    this.qdRefreshLayout.setOnLoadMoreListener(this);
    AppMethodBeat.o(19072);
  }
  
  /**
   * When isRefresh is true, a successful response replaces items; when it is false, the page is
   * appended. Gson is created on the first call and reused.
   */
  private void loadData(Context context, final boolean isRefresh)
  {
    AppMethodBeat.i(19023);
    if (this.mGson == null) {
      this.mGson = new Gson();
    }
    if ((isRefresh) && (this.isFirstLoading))
    {
      this.qdRefreshLayout.showLoading();
      this.isFirstLoading = false;
    }
    // The request reads pageIndex at call time, so callers must set pageIndex before calling
    // loadData.
    HomePageApi.fetchRecommend(context, this.userId, this.pageIndex, new JsonHttpCallback()
    {
      @Override
      public void onFailed(QDHttpResp resp, String message)
      {
        AppMethodBeat.i(22618);
        QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setRefreshing(false);
        // With a JSON body the list is emptied and the empty state is shown with the message;
        // without one only the error is set, so items already on screen remain.
        if ((resp != null) && (resp.toJsonObject() != null))
        {
          QDHomePageChatperReviewsActivity.this.auhtorBookListAdapter.setListBeans(null);
          QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setIsEmpty(true);
          QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setLoadingError(message);
          QDHomePageChatperReviewsActivity.this.auhtorBookListAdapter.notifyDataSetChanged();
        }
        else
        {
          QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setLoadingError(message);
        }
        AppMethodBeat.o(22618);
      }
      
      @Override
      public void onJsonSuccess(JSONObject jsonObject, String message, int code)
      {
        AppMethodBeat.i(22603);
        QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setRefreshing(false);
        if (jsonObject == null)
        {
          QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setIsEmpty(true);
          QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setLoadingError(message);
          AppMethodBeat.o(22603);
          return;
        }
        // Only Result 0 with a "Data" key counts as success; anything else shows the message and
        // leaves items untouched.
        if ((jsonObject.optInt("Result") == 0) && (jsonObject.has("Data")))
        {
          JSONObject data = jsonObject.optJSONObject("Data");
          if (data == null)
          {
            QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setIsEmpty(true);
            QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setLoadingError(message);
            AppMethodBeat.o(22603);
            return;
          }
          QDHomePageChatperReviewsActivity.this.mTotalCount = data.optInt("Count");
          String listJson = data.optString("ChapterReviewList");
          // A blank list string returns before items is cleared, so a refresh that hits this keeps
          // the previous content.
          if (StringUtils2.isBlank(listJson))
          {
            QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setIsEmpty(true);
            QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setLoadingError(message);
            AppMethodBeat.o(22603);
            return;
          }
          // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
          // ChapterReviewListBean objects instead of generic maps.
          Type type = new TypeToken<ArrayList<ChapterReviewListBean>>() {}.getType();
          List<ChapterReviewListBean> list = (List)QDHomePageChatperReviewsActivity.this.mGson.fromJson(listJson, type);
          // Clearing waits until the new page has parsed, so the old rows stay visible until they
          // can be replaced.
          if (isRefresh) {
            QDHomePageChatperReviewsActivity.this.items.clear();
          }
          // An empty page on load-more keeps the existing rows and does not switch to the empty
          // state.
          if ((list == null) || (list.isEmpty()))
          {
            if (isRefresh) {
              QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setIsEmpty(true);
            }
          }
          else
          {
            QDHomePageChatperReviewsActivity.this.items.addAll(list);
          }
          // Example: with mTotalCount 45 and pageIndex 2, there are 3 pages, so load-more stays
          // open; at pageIndex 3 it is marked complete.
          if (!QDHomePageChatperReviewsActivity.this.hasNextPage()) {
            QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setLoadMoreComplete(true);
          } else {
            QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setLoadMoreComplete(false);
          }
          QDHomePageChatperReviewsActivity.this.auhtorBookListAdapter.setListBeans(QDHomePageChatperReviewsActivity.this.items);
          QDHomePageChatperReviewsActivity.this.auhtorBookListAdapter.notifyDataSetChanged();
        }
        else
        {
          QDHomePageChatperReviewsActivity.this.qdRefreshLayout.setLoadingError(message);
        }
        AppMethodBeat.o(22603);
      }
    });
    AppMethodBeat.o(19023);
  }
  
  private void initView()
  {
    AppMethodBeat.i(19055);
    String title;
    // Logged-out users always get the non-owner title.
    if (isLogin())
    {
      // the owner sees a different title than other users
      if (DeviceProfile.getInstance().getUserId() == this.userId) {
        title = getResources().getString(R.string.nq);
      } else {
        title = getResources().getString(R.string.ny);
      }
      setTitle(title);
    }
    else
    {
      setTitle(getResources().getString(R.string.ny));
    }
    setSubTitle(String.format(getResources().getString(R.string.cwx), new Object[] { String.valueOf(this.count) }));
    this.qdRefreshLayout = ((QDSuperRefreshLayout)findViewById(R.id.refreshlayout));
    this.qdRefreshLayout.setIsEmpty(false);
    this.auhtorBookListAdapter = new QDHomePageChatperListAdapter(this);
    this.qdRefreshLayout.setAdapter(this.auhtorBookListAdapter);
    AppMethodBeat.o(19055);
  }
  
  /**
   * Ceiling-divides mTotalCount by 20 and compares the result with pageIndex: 40 gives 2 pages, 41
   * gives 3, and 0 gives 0 pages, so it returns false.
   */
  public boolean hasNextPage()
  {
    // 20 items per page
    int fullPages = this.mTotalCount / 20;
    int pageCount = fullPages;
    if (this.mTotalCount % 20 != 0) {
      pageCount = fullPages + 1;
    }
    return pageCount > this.pageIndex;
  }
  
  @Override
  public void loadMore()
  {
    AppMethodBeat.i(19081);
    // Incremented before the request so loadData fetches the next page.
    this.pageIndex += 1;
    // Load-more is reopened before the request; the response sets it again from hasNextPage.
    this.qdRefreshLayout.setLoadMoreComplete(false);
    loadData(this, false);
    AppMethodBeat.o(19081);
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    AppMethodBeat.i(19016);
    super.onCreate(bundle);
    showToolbar(true);
    setContentView(R.layout.v7_homepage_author_books_activity);
    this.userId = getIntent().getLongExtra("UserId", -1L);
    // Used only to format the subtitle; 0 when the extra is missing.
    this.count = getIntent().getIntExtra("Count", 0);
    // initView must create the layout and adapter before initListener and loadData use them.
    initView();
    initListener();
    loadData(this, true);
    configActivityData(this, new HashMap<>());
    AppMethodBeat.o(19016);
  }
  
  @Override
  public void onRefresh()
  {
    AppMethodBeat.i(19078);
    // Resetting to page 1 makes the request fetch the first page, and the refresh response then
    // clears items.
    this.pageIndex = 1;
    loadData(this, true);
    AppMethodBeat.o(19078);
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    AppMethodBeat.at(this, hasFocus);
  }
}
