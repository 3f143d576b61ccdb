/*
 * Shows the stored search history for the current content type as tappable keys and relays user
 * actions over the shared event bus. loadData reads the keys from SearchHistory and hands the
 * non-empty ones to the adapter. A key tap posts event 10002 carrying that key. Clearing wipes the
 * stored keys, reloads the now-empty list and posts event 10003. The fragment is on the bus from
 * onCreate until onDestroy.
 */
package com.jaltelio.QDReader.ui.fragment.serach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.TextParam;
import com.jaltelio.QDReader.component.setting.SearchHistory;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.ui.adapter.search.SearchKeyViewAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchHistoryFragment extends BaseSearchFragment implements View.OnClickListener {

    /**
     * Holds the filtered keys last passed to the adapter; loadData refills it in place.
     */
    private ArrayList<String> historyKeys = new ArrayList<>();
    private QDSuperRefreshLayout refreshLayout;
    private SearchKeyViewAdapter searchKeyViewAdapter;

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            configActivityData(this, new HashMap<>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    @Override
    public void onViewInject(View mainView) {
        super.onViewInject(mainView);
        refreshLayout = (QDSuperRefreshLayout) mainView.findViewById(R.id.recyclerView);

        searchKeyViewAdapter = new SearchKeyViewAdapter(activity);
        // Hot-key callbacks are disabled; this fragment handles only history taps and the clear
        // action through onClick.
        searchKeyViewAdapter.setOnHotKeyListener(null);
        searchKeyViewAdapter.setCommonListener(this);
        refreshLayout.setRefreshEnable(false);
        // Empty checking is turned off and the empty text is blank, so an empty history shows a
        // bare list instead of an empty-state message.
        refreshLayout.setCheckEmpty(false);
        refreshLayout.setEmptyIconAndText("", 0, false);
        refreshLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.aj));
        refreshLayout.setAdapter(searchKeyViewAdapter);
        refreshLayout.showLoading();
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusHolder.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        BusHolder.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_history_key_layout:
                // The tapped row's tag holds its keyword, which travels as the single argument of
                // event 10002.
                String key = (String) view.getTag();
                BaseParam baseParam = new TextParam(10002);
                baseParam.setArgs(new String[]{key});
                BusHolder.getBus().post(baseParam);
                break;
            case R.id.txvClearHistory:
                // Storage is cleared and the view reloaded before 10003 is posted, so listeners
                // see history already empty.
                clearHistoryKeys();
                BaseParam baseParam2 = new TextParam(10003);
                BusHolder.getBus().post(baseParam2);
                break;
            default:
                break;
        }
        AppClickTracker.trackView(view);
    }

    private void clearHistoryKeys() {
        SearchHistory.getInstance().clearKeys(mSearchContentType);
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_layout_homepage;
    }

    public void loadData() {
        String[] searchKeys = SearchHistory.getInstance().getSearchKeys(mSearchContentType);
        // Blank entries are dropped, so a stored array of ["a", "", "b"] shows two keys.
        historyKeys.clear();
        if (searchKeys != null) {
            for (String searchKey : searchKeys) {
                if (!TextUtils.isEmpty(searchKey)) {
                    historyKeys.add(searchKey);
                }
            }
        }
        bindView(historyKeys);
    }

    public void bindView(ArrayList<String> items) {
        refreshLayout.setRefreshing(false);
        // A fallback for a call before onViewInject has built the adapter; this instance is not
        // attached to refreshLayout here.
        if (searchKeyViewAdapter == null) {
            searchKeyViewAdapter = new SearchKeyViewAdapter(activity);
            searchKeyViewAdapter.setCommonListener(this);
        }
        searchKeyViewAdapter.setSearchHistoryData(items);
    }

    /**
     * Notifies a removal only when keys were present, so an already empty list triggers no adapter
     * update.
     */
    public void clearData() {
        if (historyKeys != null) {
            int size = historyKeys.size();
            historyKeys.clear();
            if (size > 0) {
                searchKeyViewAdapter.notifyItemRangeRemoved(0, size);
            }
        }
    }
}
