/*
 * Shows the discovery page: a paged list of discovery entries fetched from the server, with book
 * reviews appended under a discussion title. The view setup, pull-to-refresh and load-more all
 * call dataBind. Its callback filters the entries into mList, appends the reviews, sets whether
 * more pages can load and calls bindView. bindView pushes mList into the adapter and registers a
 * scroll listener that passes items to splitDiscoveryItems for column reporting. getDisIndex finds
 * where the discussion title sits, which drives a one-time tip that the user dismisses by tapping
 * it or scrolling to that row.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.api.ShelfApi;
import com.jaltelio.QDReader.component.report.ChannelReporter;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.DiscoveryItem;
import com.jaltelio.QDReader.repository.entity.DiscoveryList;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.adapter.FindListAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindFragment extends BasePagerFragment implements View.OnClickListener, QDSuperRefreshLayout.OnQDScrollListener {
    private FindListAdapter listAdapter;
    /**
     * ShowType 6 entry from the first page, kept across pages; it is only inserted into mList on
     * page 1 when that page also carries reviews.
     */
    private DiscoveryItem commentTitle;
    /**
     * Guards dataBind so only one request runs at a time; cleared by onSuccess or onRequestFailed.
     */
    private boolean isLoading;
    private ArrayList<DiscoveryItem> mList = new ArrayList<>();
    /**
     * Page number sent with the next request; reset to 1 on refresh and incremented after each
     * successful parse.
     */
    private int pageIndex  = 1;
    /**
     * Position of the discussion title as computed by getDisIndex, or -1 when there is none; read
     * by onClick and onScrolled.
     */
    private int disIndex = -1;
    private TextView tvTip;
    private FrameLayout container;
    private QDSuperRefreshLayout qdRefreshLayout;
    private ConstraintLayout disContentTipLayout;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = this::refreshData;
    /**
     * Created once and re-registered on every bindView.
     */
    private RecyclerScrollListener scrollListener;


    private QDSuperRefreshLayout.OnLoadMoreListener onLoadMoreListener = this::loadMoreData;
    /**
     * 分拣数据
     *
     * @param list 发现列表项
     */
    private void splitDiscoveryItems(ArrayList list) {
        // Entries marked ShowType 99 (the appended reviews) are reported under the "_Comment" tag
        // and all others under "_Title"; null entries are skipped.
        ArrayList<Object> commentList = new ArrayList<>();
        ArrayList<Object> titleList = new ArrayList<>();
        for (Object item : list) {
            if (item == null) {
                continue;
            }
            DiscoveryItem discoveryItem = (DiscoveryItem) item;
            if (discoveryItem.ShowType == 99) {
                commentList.add(discoveryItem);
                continue;
            }
            // Child items of an entry are reported separately through the activity under the "_AD"
            // tag, and the parent still goes into the title group.
            if (discoveryItem.ChildItems != null && discoveryItem.ChildItems.size() > 0) {
                ArrayList<Object> list1 = new ArrayList<>();
                list1.addAll(discoveryItem.ChildItems);
                activity.configColumnData(this.TAG + "_AD", list1);
            }

            titleList.add((DiscoveryItem) item);
        }
        // Empty groups are not reported, so a batch with no reviews sends only the title group.
        if (commentList.size() > 0) {

            configColumnData(this.TAG + "_Comment", commentList);
        }
        if (titleList.size() > 0) {
            configColumnData(this.TAG + "_Title", titleList);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.find_main_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewInject(View container) {
        Logger.e("FindFragment", "onViewInject");
        tvTip = container.findViewById(R.id.tvTip);
        this.container = container.findViewById(R.id.container);
        qdRefreshLayout = container.findViewById(R.id.qdRefreshLayout);
        disContentTipLayout = container.findViewById(R.id.disContenttiplayout);
        // Load-more starts enabled and not complete; the first dataBind call decides later whether
        // the end has been reached.
        qdRefreshLayout.setLoadMoreEnable(true);
        qdRefreshLayout.setLoadMoreComplete(false);
        qdRefreshLayout.setIsEmpty(false);
        qdRefreshLayout.setOnRefreshListener(onRefreshListener);
        qdRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        qdRefreshLayout.setOnQDScrollListener(this);
        qdRefreshLayout.setEmptyLayoutPaddingTop(DensityUtil.dpToPx(100.0F));
        qdRefreshLayout.setErrorLayoutPaddingTop(DensityUtil.dpToPx(100.0F));
        disContentTipLayout.setOnClickListener(this);
        // The loading state stays visible until bindView or an error replaces it.
        qdRefreshLayout.showLoading();
        dataBind(false, true);
    }

    /**
     * Fragment对用户的可见性变化时调用
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        // Column data is configured before the superclass handles the change, and only when the
        // page becomes visible.
        if (isVisibleToUser) {
            configActivityData(FindFragment.this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
        if (isVisibleToUser) {
            /*自动埋点*/
            AutoTracker.s(new AutoTrackerItem.Builder().setPn("FindFragment_two").buildPage());
        }
    }

    /**
     * Same as a pull-to-refresh: restarts from page 1.
     */
    public void reLoadData() {
        dataBind(false, true);
    }

    /**
     * Called only after a successful parse. The adapter is created on first use and reattached if
     * the layout lost it. Any exception here is logged rather than passed to the network callback.
     */
    private void bindView() {
        try {
            qdRefreshLayout.setRefreshing(false);
            if (listAdapter == null) {
                listAdapter = new FindListAdapter(activity);
                qdRefreshLayout.setAdapter(listAdapter);
            } else {
                if (qdRefreshLayout.getAdapter() == null) {
                    qdRefreshLayout.setAdapter(listAdapter);
                }
            }
            listAdapter.setListData(mList);
            listAdapter.notifyDataSetChanged();
            if (scrollListener == null) {
                scrollListener = new RecyclerScrollListener(list -> {
                    splitDiscoveryItems(list);
                });
            }
            // Removing before adding keeps repeated binds from registering the same listener
            // twice.
            qdRefreshLayout.getQDRecycleView().removeOnScrollListener(scrollListener);
            qdRefreshLayout.getQDRecycleView().addOnScrollListener(scrollListener);
            // Recomputed after every bind because page 1 may add or drop the discussion title.
            disIndex = getDisIndex();
            String isclosed = QDConfig.getInstance().GetSetting("SettingMajorTopicOfDiscussionTip", String.valueOf(0));
            // The tip appears only when the title exists past the first row and the stored setting
            // is still "0", which is also the default when unset. Once set to "1" the tip never
            // shows again.
            if (disIndex > 0) {
                if ("0".equals(isclosed)) {
                    disContentTipLayout.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void scrollToPosition(int position) {
        if (qdRefreshLayout != null) {
            qdRefreshLayout.scrollLayoutToPosition(position);
        }
    }

    /**
     * Without an adapter, the host's page-2 red point is cleared directly.
     */
    public void updateRedPoint() {
        if (listAdapter != null) {
            listAdapter.updateRedPoint();
        } else if (activity != null) {
            ((MainGroupActivity) activity).setPageRedPoint(2, false);
        }
    }

    private void refreshData() {
        dataBind(false, true);
    }

    private void loadMoreData() {
        dataBind(false, false);
    }

    /**
     * reset true starts from page 1; false loads the next page. isremor is passed through to the
     * request unchanged.
     */
    private void dataBind(boolean isremor, boolean reset) {
        // A refresh or load-more triggered while a request is in flight is dropped rather than
        // queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        final long startTime = System.currentTimeMillis();
        if (reset) {
            pageIndex = 1;
        }
        // Requests pages of 20 entries; startTime measures the duration reported with each success
        // or failure.
        ShelfApi.a(pageIndex, 20, isremor, new ResultCallback() {
            @Override
            public void onError(QDHttpResp httpResp) {
                if (httpResp != null) {
                    onRequestFailed(httpResp.getErrorCode(), httpResp.getErrorMessage());
                } else {
                    // A missing response is treated as error -10004, the same code used for the
                    // no-network toast.
                    onRequestFailed(-10004, ErrorCode.getResultMessage(-10004));
                }
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                try {
                    // Only an HTTP-level code of 200 is parsed; the payload must then carry code 0
                    // to be used.
                    if (qdHttpResp != null && qdHttpResp.getErrorCode() == 200) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ServerResponse<DiscoveryList>>() {
                        }.getType();
                        ServerResponse<DiscoveryList> serverResponse = gson.fromJson(qdHttpResp.getData(), type);
                        if (serverResponse.code == 0) {
                            DiscoveryList list = serverResponse.data;
                            // Only the first page rebuilds mList from Items; later pages
                            // contribute reviews only.
                            if (pageIndex == 1) {
                                if (list.Items != null) {
                                    if (qdRefreshLayout != null) {
                                        qdRefreshLayout.setLoadMoreComplete(false);
                                    }
                                    mList.clear();
                                    int length = list.Items.size();
                                    for (int i = 0; i < length; i++) {
                                        DiscoveryItem discoveryItem = list.Items.get(i);
                                        // ShowType 6 is held back as the discussion title. Types
                                        // 2, 3 and 4 need at least two children and 5 and 8 at
                                        // least one, otherwise they are dropped; every other type
                                        // is kept. For example, a type 3 entry with one child is
                                        // skipped.
                                        if (discoveryItem.ShowType == 6) {
                                            commentTitle = discoveryItem;
                                        } else {
                                            if (discoveryItem.ShowType == 3 || discoveryItem.ShowType == 2 || discoveryItem.ShowType == 4) {
                                                if (discoveryItem.ChildItems != null && discoveryItem.ChildItems.size() >= 2) {
                                                    mList.add(discoveryItem);
                                                }
                                            } else if (discoveryItem.ShowType == 5 || discoveryItem.ShowType == 8) {
                                                if (discoveryItem.ChildItems != null && discoveryItem.ChildItems.size() >= 1) {
                                                    mList.add(discoveryItem);
                                                }
                                            } else {
                                                mList.add(discoveryItem);
                                            }
                                        }
                                    }
                                }
                            }
                            DiscoveryList.ReviewsBean bookReviews = list.BookReviews;
                            boolean hasReviews = bookReviews != null && bookReviews.ReviewList != null;
                            int reviewLength = 0;
                            if (hasReviews) {
                                reviewLength = bookReviews.ReviewList.size();
                            }
                            boolean bool = hasReviews && reviewLength > 0;
                            // On page 1 the title goes in just before the reviews, so getDisIndex
                            // counts the entries above it.
                            if (commentTitle != null && bool) {
                                if (pageIndex == 1) {
                                    mList.add(commentTitle);
                                }
                                List<DiscoveryItem> commentList = list.BookReviews.ReviewList;
                                // Reviews are appended, retagged as ShowType 99, only when mList
                                // does not already hold all of them. This keeps a repeated page
                                // from duplicating the batch, and the 99 tag routes them to the
                                // "_Comment" report.
                                if (!mList.containsAll(commentList)) {
                                    for (int i = 0; i < commentList.size(); i++) {
                                        DiscoveryItem discoveryItem = commentList.get(i);
                                        discoveryItem.ShowType = 99;
                                        mList.add(discoveryItem);
                                    }
                                }
                            }
                            boolean isReviewZero = ValueUtil.isZero(reviewLength);

                            if (qdRefreshLayout != null) {
                                // Load-more is marked complete only when the discussion title is
                                // in mList and this page returned no reviews. An empty review page
                                // without the title leaves loading open.
                                if (getDisIndex() > -1 && isReviewZero) {
                                    qdRefreshLayout.setLoadMoreComplete(true);
                                } else {
                                    qdRefreshLayout.setLoadMoreComplete(false);
                                }
                            }

                            // Binding happens before pageIndex advances, so getDisIndex and the
                            // adapter see the data of the page just parsed.
                            bindView();
                            // Data may have come from a cache, so the no-network message is still
                            // shown on top of successful content, only inside the main activity.
                            if (!NetworkUtils2.isWifiAvailable() && !NetworkUtils2.isNetworkAvailable()) {
                                if (activity instanceof MainGroupActivity) {
                                    QDToast.show(activity, ErrorCode.getResultMessage(-10004), false, TextMeasureUtil.getToastOffset(FindFragment.this.activity));
                                }
                            }
                            ChannelReporter.reportEvent(true, System.currentTimeMillis() - startTime, -1L, "", "DEV_FindShow");
                            // Advancing here means a failed page is requested again by the next
                            // load-more.
                            pageIndex++;
                        } else {
                            // Code -29000 gets no toast; onRequestFailed treats it as the end of
                            // the list instead of an error.
                            if (serverResponse.code != -29000) {
                                if (!StringUtils2.isBlank(serverResponse.message) && activity instanceof MainGroupActivity) {
                                    QDToast.show(activity, serverResponse.message, false, TextMeasureUtil.getToastOffset(activity));
                                }
                            }
                            onRequestFailed(serverResponse.code, serverResponse.message);
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                    ChannelReporter.reportEvent(false, System.currentTimeMillis() - startTime, -1L, e.getClass().getName(), "DEV_FindShow");
                    if (qdRefreshLayout != null) {
                        qdRefreshLayout.setRefreshing(false);
                        qdRefreshLayout.setLoadingError(e.getMessage());
                    }
                }
                // Reset after the try block so that both a parse exception and a non-200 response
                // unblock later requests.
                isLoading = false;
            }

            /**
             * 失败处理
             */
            private void onRequestFailed(int code, String message) {
                // The outer instance's flag is cleared explicitly because this method runs inside
                // the anonymous callback.
                FindFragment.this.isLoading = false;
                if (qdRefreshLayout != null) {
                    qdRefreshLayout.setRefreshing(false);
                    // Only -29000 marks loading as complete; any other code leaves load-more
                    // available for a retry.
                    qdRefreshLayout.setLoadMoreComplete(code == -29000);
                    qdRefreshLayout.setLoadingError(message);
                }
                ChannelReporter.reportEvent(false, System.currentTimeMillis() - startTime, -1L, String.valueOf(code), "DEV_FindShow");
            }

        });
    }


    /**
     * 根据数据信息，获取主题讨论精彩推荐位置
     *
     * @return 返回主题讨论位置，没有则返回-1
     */
    private int getDisIndex() {
        // Counts entries before the first ShowType 6 that are not ShowType 1, skipping nulls, and
        // returns count + 1. For example, types [1, 2, 4, 6] give count 2 and return 3. It returns
        // -1 when no title is found or when no counted entry precedes it, such as [1, 6].
        // Exceptions are logged and yield -1.
        int position = -1;

        try {
            int count = 0;
            boolean found = false;
            if (mList != null && mList.size() > 0) {
                int length = mList.size();
                for (int i = 0; i < length; i++) {
                    DiscoveryItem discoveryItem = mList.get(i);
                    if (discoveryItem == null) {
                        continue;
                    }
                    if (discoveryItem.ShowType == 6) {
                        found = true;
                        break;
                    } else if (discoveryItem.ShowType != 1) {
                        count++;
                    }
                }
            }
            if (found && count > 0) {
                position = count + 1;
            }
        } catch (Exception ex) {
            Logger.exception(ex);
        }

        return position;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.disContenttiplayout) {
            // Jumps so the title row sits 30 pixels from the top, then hides the tip and stores
            // "1" so it never reappears.
            if (qdRefreshLayout != null && disIndex > 0) {
                ((LinearLayoutManager) qdRefreshLayout.getQDRecycleView().getLayoutManager()).scrollToPositionWithOffset(disIndex, 30);
                disContentTipLayout.setVisibility(View.GONE);
                QDConfig.getInstance().SetSetting("SettingMajorTopicOfDiscussionTip", String.valueOf(1));
            }
        }
        // Every click is tracked, not only the tip.
        AppClickTracker.trackView(v);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The tip is dismissed only when the last visible row is exactly disIndex. Fast scrolling
        // past it without that row ever being last leaves the tip shown.
        if (disIndex > -1) {
            int lastPosition = ((LinearLayoutManager) qdRefreshLayout.getQDRecycleView().getLayoutManager()).findLastVisibleItemPosition();
            if (lastPosition == disIndex) {
                disContentTipLayout.setVisibility(View.GONE);
                QDConfig.getInstance().SetSetting("SettingMajorTopicOfDiscussionTip", String.valueOf(1));
            }
        }
    }
}
