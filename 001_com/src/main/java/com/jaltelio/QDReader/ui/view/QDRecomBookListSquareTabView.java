/*
 * Shows one group's recommended book lists as a paged list under an optional row of category
 * labels. reload() marks the view started and asks for page one. loadData() sends one request at a
 * time through BookNetApi.s, and its callback fills items, which updateList(), showEmpty(),
 * clearAndShowEmpty() and showError() then push into the adapter and the refresh layout. Once the
 * view is started, checking a label through onLabelSelected restarts from page one and bumps
 * labelRequestSerial, so replies to the superseded request are ignored. Load-more raises pageIndex
 * and resends the lastUpdateTime taken from page one's first item.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.recombooklist.LabelItem;
import com.jaltelio.QDReader.repository.entity.recombooklist.LabelsBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.RecomBookListSimpleAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QDRecomBookListSquareTabView extends LinearLayout implements QDRecomBookListSquareCategoryLabelView.LabelSelectListener, View.OnClickListener
{

    protected LayoutInflater layoutInflater;
    protected View contentView;
    private RecomBookListSimpleAdapter adapter;
    private QDRecomBookListSquareCategoryLabelView categoryLabelView;
    private QDSuperRefreshLayout refreshLayout;
    private TextView labelNameView;
    private LabelItem labelItem;
    private LabelsBean selectedLabel;
    private AppBarLayout appBarLayout;
    /**
     * 1-based page number sent with each request. reload, a label change and pull-to-refresh reset
     * it to 1, and each load-more raises it by one.
     */
    private int pageIndex = 1;
    /**
     * Taken from the first item of a successful page-one refresh and sent with later pages;
     * loadData zeroes it whenever pageIndex is 1.
     */
    private long lastUpdateTime = 0L;
    /**
     * True while a request is in flight. loadData drops calls made while it is set, and only a
     * current-serial callback or onLabelSelected clears it.
     */
    private boolean loading = false;
    private List<RecomBookListSimpleItem> items = new ArrayList<>();
    private Gson gson;
    private int tagId;
    private View loadingContainer;
    private QDUIBaseLoadingView loadingAnimationView;
    /**
     * Set only by reload(); until then a label check updates the selection and title but fetches
     * nothing.
     */
    private boolean started = false;
    /**
     * Bumped on each label check that fetches. Every request captures the value when it is sent,
     * and its callbacks return early once the value has changed, so an older label's reply cannot
     * overwrite the new list.
     */
    private int labelRequestSerial = 0;

    /**
     * The only constructor that sets labelItem, tagId and gson, and it sets them before initView,
     * which reads tagId for the adapter and labelItem to pick the first label; the XML
     * constructors leave all three unset.
     */
    public QDRecomBookListSquareTabView(Context context, LabelItem labelItem, int tagId, Gson gson)
    {
        super(context);
        AppMethodBeat.i(10400);
        this.gson = gson;
        this.labelItem = labelItem;
        this.tagId = tagId;
        initView(context);
        AppMethodBeat.o(10400);
    }

    public QDRecomBookListSquareTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        AppMethodBeat.i(10409);
        initView(context);
        AppMethodBeat.o(10409);
    }

    public QDRecomBookListSquareTabView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10422);
        initView(context);
        AppMethodBeat.o(10422);
    }

    /**
     * Finds the inflated children and configures the refresh layout and its listeners. When
     * labelItem has labels it preselects the first one and binds the label bar; with no labels the
     * app bar is hidden. Every early return calls AppMethodBeat.o with the same id as its
     * AppMethodBeat.i, so the trace pairs stay balanced.
     */
    private void initView(Context context)
    {
        AppMethodBeat.i(10454);
        setOrientation(LinearLayout.VERTICAL);
        layoutInflater = LayoutInflater.from(context);
        contentView = layoutInflater.inflate(R.layout.v7_recom_booklist_square_item, this);
        categoryLabelView = (QDRecomBookListSquareCategoryLabelView) contentView.findViewById(R.id.commonCategoryView);
        refreshLayout = (QDSuperRefreshLayout) contentView.findViewById(R.id.recycleView);
        labelNameView = (TextView) contentView.findViewById(R.id.labelName);
        appBarLayout = (AppBarLayout) contentView.findViewById(R.id.appbar);
        LinearLayout labelLayout = contentView.findViewById(R.id.layoutLabelName);
        loadingAnimationView = findViewById(R.id.loading_animation_view);
        loadingContainer = findViewById(R.id.loadingView);
        // Pull-to-refresh is switched off here; the refresh listener below still resets to page
        // one if the layout ever fires it.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setIsEmpty(false);
        refreshLayout.setEmptyIconAndText(getContext().getString(R.string.c4b), R.drawable.v7_ic_empty_book_or_booklist, false);
        //列表顶部额外留出8dp的间距，并允许内容滚动到间距区域
        if (refreshLayout.getQDRecycleView() != null)
        {
            QDRecyclerView recyclerView = refreshLayout.getQDRecycleView();
            int paddingTop = DensityUtil.dpToPx(8.0F);
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop() + paddingTop, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            recyclerView.setClipToPadding(false);
        }
        adapter = new RecomBookListSimpleAdapter(getContext(), "RecomBookListWholeView",tagId);
        refreshLayout.setAdapter(adapter);
        //初始化view的监听
        categoryLabelView.setOnCheckedChangedListener(this);
        labelLayout.setOnClickListener(this);

        // The refresh layout's own loading state shows until the first callback replaces it with
        // the list, the empty view or an error.
        refreshLayout.showLoading();
        refreshLayout.setOverScrollMode(OVER_SCROLL_NEVER);
        refreshLayout.getQDRecycleView().setOverScrollMode(OVER_SCROLL_NEVER);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                AppMethodBeat.i(9404);
                pageIndex = 1;
                refreshLayout.setLoadMoreComplete(false);
                refreshLayout.scrollLayoutToPosition(0);
                loadData(true);
                AppMethodBeat.o(9404);
            }
        });

        refreshLayout.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener()
        {
            @Override
            public void loadMore()
            {
                AppMethodBeat.i(9537);
                // pageIndex is raised before loadData so the request asks for the next page.
                // loadData leaves loading false only when it returned at the network check, so in
                // that case the page is put back; otherwise the request is in flight and keeps the
                // new number.
                if (!loading)
                {
                    pageIndex++;
                    loadData(false);
                    if (!loading)
                    {
                        pageIndex--;
                    }
                }
                AppMethodBeat.o(9537);
            }
        });
        refreshLayout.setOnQDScrollListener(new QDSuperRefreshLayout.OnQDScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {

            }
        });
        // Without a labelItem nothing is preselected and the app bar keeps its inflated
        // visibility.
        if (labelItem == null)
        {
            AppMethodBeat.o(10454);
            return;
        }
        if (this.labelItem.getLabels() != null && !this.labelItem.getLabels().isEmpty())
        {
            // The first label is selected by default, so page one is requested for it.
            selectedLabel = this.labelItem.getLabels().get(0);
        }
        if (selectedLabel != null)
        {
            appBarLayout.setVisibility(View.VISIBLE);
            categoryLabelView.bindLabelItem(this.labelItem, tagId);
        } else
        {
            appBarLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(10454);
    }

    /**
     * 没数据清空列表且显示空的view
     */
    private void clearAndShowEmpty()
    {
        AppMethodBeat.i(10520);
        // Used when a refresh returns no rows; unlike showEmpty it also hands the emptied list to
        // the adapter before notifying it.
        refreshLayout.setIsEmpty(true);
        items.clear();
        adapter.setData(items);
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(10520);
    }

    /**
     * 显示加载失败错误，同时清空列表
     */
    private void showError(String errorMessage)
    {
        AppMethodBeat.i(10531);
        // Only the failure paths call this; the adapter is emptied first, then setLoadingError
        // shows the message in the refresh layout.
        items.clear();
        if (adapter != null)
        {
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
        refreshLayout.setLoadingError(errorMessage);
        AppMethodBeat.o(10531);
    }

    /**
     * 更新列表，必须判断列表是不是加载了0条数据或者列表被清空了
     */
    private void updateList()
    {
        AppMethodBeat.i(10580);
        // Page one with no rows turns into the empty view, but only when no error is showing; an
        // error already on screen is left in place.
        if (pageIndex == 1 && (items == null || items.isEmpty()) && !refreshLayout.isErrorViewShowing())
        {
            showEmpty();
            AppMethodBeat.o(10580);
            return;
        }
        adapter.setData(items);
        // Reads labelItem, so this path needs the view to have been built with one.
        adapter.setGroupName(labelItem.getGroupName());
        adapter.notifyDataSetChanged();
        // Only a page-one result scrolls back to the top; appended pages keep the current
        // position.
        if (pageIndex == 1 && items != null && !items.isEmpty())
        {
            refreshLayout.scrollLayoutToPosition(0);
        }
        AppMethodBeat.o(10580);
    }

    public void showLoadingView()
    {
        AppMethodBeat.i(10461);
        // This overlay is separate from the refresh layout's loading state; onLabelSelected shows
        // it and every current-serial callback hides it.
        if (loadingContainer.getVisibility() == View.GONE)
        {
            loadingContainer.setVisibility(View.VISIBLE);
        }
        loadingAnimationView.playAnimationStyle(2);
        AppMethodBeat.o(10461);
    }

    public void hideLoading()
    {
        AppMethodBeat.i(10467);
        // Tests the animation view's visibility, not the container's, before hiding the container.
        if (loadingContainer != null && loadingAnimationView.getVisibility() == View.VISIBLE)
        {
            loadingContainer.setVisibility(View.GONE);
        }
        AppMethodBeat.o(10467);
    }

    @Override
    public void onClick(View v)
    {
        AppMethodBeat.i(10596);
        // Tapping the label name row re-expands a visible app bar so the collapsed label bar comes
        // back; every click is then passed to AppClickTracker.
        if (v.getId() == R.id.layoutLabelName)
        {
            if (appBarLayout != null && appBarLayout.getVisibility() == VISIBLE)
            {
                appBarLayout.setExpanded(true, true);
            }
        }
        AppClickTracker.trackViewClick(v);
        AppMethodBeat.o(10596);
    }

    /**
     * 选择了分类标签
     *
     * @param label     推荐书单的小标签
     * @param isChecked 是否被选中
     */
    @Override
    public void onLabelSelected(LabelsBean label, boolean isChecked)
    {
        AppMethodBeat.i(10627);
        if (label == null)
        {
            AppMethodBeat.o(10627);
            return;
        }
        // The selection and title update even before the view is started, so the first reload()
        // fetches the last checked label.
        selectedLabel = label;
        pageIndex = 1;
        labelNameView.setText(label.getName());
        if(isChecked && started)
        {
            // Clearing loading after bumping the serial lets this request go out even while the
            // old one is pending; the old one's callbacks will return without touching loading.
            labelRequestSerial++;
            loading = false;
            showLoadingView();
            // pageIndex was just set to 1, so this is always a refresh.
            loadData(pageIndex == 1);
        }
        AppMethodBeat.o(10627);
    }

    /**
     * 用于显示空的状态的view，如果第一请求就没有数据那就展示空的页面
     */
    public void showEmpty()
    {
        AppMethodBeat.i(10607);
        // Empties items and notifies without calling setData, unlike clearAndShowEmpty.
        items.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setIsEmpty(true);
        AppMethodBeat.o(10607);
    }


    public void loadData(final boolean refresh)
    {
        AppMethodBeat.i(10512);
        // The device counts as offline only when both checks fail. The error is shown and loading
        // is left untouched, which the load-more listener relies on to undo its page increment.
        if (!NetworkUtils2.isNetworkAvailable() && !NetworkUtils2.isWifiAvailable())
        {
            refreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(10512);
            return;
        }
        // One request at a time: the current request's callbacks clear loading, and a call made
        // meanwhile is dropped, not queued; a newly checked label supersedes it.
        if (loading)
        {
            Logger.d("RecomBookListWholeView", "Loading Data now, please wait.");
            AppMethodBeat.o(10512);
            return;
        }
        loading = true;
        // Captured now so the callbacks can tell whether a newer label check has superseded this
        // request.
        final int requestSerial = labelRequestSerial;
        // labelItem must be set here; a view built from XML has none.
        int groupId = labelItem.getGroupId();
        long labelId = 0;
        String mLabelName = "";
        //没有选中标签时隐藏标签栏，只按群组请求
        if (selectedLabel != null)
        {
            labelId = selectedLabel.getId();
            mLabelName = selectedLabel.getName();
            appBarLayout.setVisibility(VISIBLE);
        } else
        {
            appBarLayout.setVisibility(GONE);
        }
        // Page one starts with lastUpdateTime 0; later pages reuse the time saved from page one's
        // first item.
        if (pageIndex == 1)
        {
            lastUpdateTime = 0;
        }
        // Requests 20 items per page for the group, narrowed by the selected label's id and name,
        // or by id 0 and an empty name when none is selected.
        BookNetApi.s(getContext(), 20, pageIndex, groupId, labelId, mLabelName, lastUpdateTime, new JsonHttpCallback()
        {
            @Override
            public void onJsonSuccess(JSONObject result, String msg, int code)
            {
                AppMethodBeat.i(11101);
                // A stale reply returns without touching loading or the views, since
                // onLabelSelected has already reset them for the newer request.
                if (requestSerial != labelRequestSerial)
                {
                    AppMethodBeat.o(11101);
                    return;
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                hideLoading();
                Type type = new TypeToken<ServerResponse<List<RecomBookListSimpleItem>>>()
                {
                }.getType();
                // The JSON is turned back into a string and parsed with the injected Gson into the
                // server envelope; code 0 is the only success case.
                ServerResponse<List<RecomBookListSimpleItem>> response = gson.fromJson(result.toString(), type);
                if (response.code == 0)
                {
                    if (labelItem != null)
                    {
                        adapter.setGroupId(labelItem.getGroupId());
                    }
                    if (refresh)
                    {
                        // A refresh replaces the list: items is cleared before the new rows are
                        // added, and the load-more end state is reset.
                        items.clear();
                        refreshLayout.setLoadMoreComplete(false);
                        if (response.data == null || response.data.isEmpty())
                        {
                            clearAndShowEmpty();
                        } else
                        {
                            items.addAll(response.data);
                            if (items != null && items.size() > 0 && items.get(0) != null)
                            {
                                // Example: if page one's first item has update time T, the next
                                // load-more sends lastUpdateTime T with pageIndex 2.
                                lastUpdateTime = items.get(0).getUpdateTime();
                            }
                            updateList();
                        }
                    } else
                    {
                        if (response.data != null && !response.data.isEmpty())
                        {
                            items.addAll(response.data);
                            updateList();
                        } else
                        {
                            // An empty later page leaves the rows shown as they are.
                            adapter.notifyDataSetChanged();
                        }
                        // The end-of-list flag is ValueUtil.isZero of this page's row count, with
                        // null data counted as 0.
                        refreshLayout.setLoadMoreComplete(ValueUtil.isZero(response.data != null ? response.data.size() : 0));
                    }
                } else
                {
                    refreshLayout.setLoadMoreComplete(false);
                    // A non-zero code goes through onFailed with the server message, so the list
                    // is cleared and the error shown just as for a network failure.
                    onFailed(null, response.message);
                }
                AppMethodBeat.o(11101);
            }

            @Override
            public void onFailed(QDHttpResp resp, String msg)
            {
                AppMethodBeat.i(11111);
                if (requestSerial != labelRequestSerial)
                {
                    AppMethodBeat.o(11111);
                    return;
                }
                loading = false;
                refreshLayout.setRefreshing(false);
                hideLoading();
                // A failed load-more also wipes the rows already shown, not just the failed page.
                items.clear();
                adapter.setData(items);
                adapter.notifyDataSetChanged();
                showError(msg);
                AppMethodBeat.o(11111);
            }
        });
        AppMethodBeat.o(10512);
    }

    public void updateItemCount(long listId, int type, int count)
    {
        AppMethodBeat.i(10555);
        // Every item with a matching listId is updated: type 504 sets the collected count and 505
        // the included book count. Any other type changes nothing but still triggers a redraw.
        if (items != null && !items.isEmpty())
        {
            for (RecomBookListSimpleItem item : items)
            {
                if (item == null)
                {
                    continue;
                }
                if (item.getListId() == listId)
                {
                    if (type == 504)
                    {
                        item.setBeCollectedCount(count);
                    } else if (type == 505)
                    {
                        item.setInclusiveBookCount(count);
                    }
                }
            }
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(10555);
    }

    public void reload()
    {
        AppMethodBeat.i(10632);
        // The entry point that starts the view: it enables label-driven fetching and requests page
        // one; a call while a request is in flight is dropped by loadData.
        pageIndex = 1;
        started = true;
        loadData(true);
        AppMethodBeat.o(10632);
    }
}
