/*
 * Shows one of four lists, picked by rank id, in a pull-to-refresh view and loads it at most once.
 * loadRankById clamps the id to 1..4, turns on the refresh indicator and calls
 * BookListApi.getLastWeekRankList with a LastWeekLoadCallback bound to this view. bindData then
 * gives the adapter either rankItems for id 4 or items for ids 1..3, sets the matching view type
 * and redraws.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.LastWeekDetailAdapter;
import com.jaltelio.QDReader.component.api.BookListApi;
import com.jaltelio.QDReader.components.entity.LastWeekDetailItem;
import com.jaltelio.QDReader.components.entity.LastWeekRankItem;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;
import java.util.List;

public class QDBookListLastWeekDetailView extends QDRefreshRecyclerView
{

    int rankId = 1;
    LastWeekDetailAdapter adapter;
    List<LastWeekDetailItem> items = new ArrayList<LastWeekDetailItem>();
    List<LastWeekRankItem> rankItems = new ArrayList<LastWeekRankItem>();
    boolean needLoad = true;
    BaseActivity activity;
    /**
     * Built by the field initializer just after super(...), so it is ready when initView registers
     * it.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new LastWeekRefreshListener(this);

    public QDBookListLastWeekDetailView(Context context)
    {
        super(context);

        activity = (BaseActivity) context;
        initView();
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    public QDBookListLastWeekDetailView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Throws ClassCastException unless the context is a BaseActivity.
        activity = (BaseActivity) context;
        initView();
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    private void initView()
    {
        setBackgroundColor(getResources().getColor(R.color.white));
        setOnRefreshListener(refreshListener);

        initAdapter();
    }

    private void initAdapter()
    {
        if (adapter == null)
        {
            adapter = new LastWeekDetailAdapter(activity);
        }

        setAdapter(adapter);
    }

    public void loadRankById(int id)
    {
        // Once a request has been made, later calls are ignored whatever id they pass.
        if (needLoad)
        {
            setRefreshing(true);
            setRankListId(id);
            requestRankList(false);

            needLoad = false;
        }
    }

    private void setRankListId(int id)
    {
        // Clamps into 1..4: -3 becomes 1, 9 becomes 4, 2 stays 2.
        if (id < 1)
        {
            rankId = 1;
        }
        else if (id > 4)
        {
            rankId = 4;
        }
        else
        {
            rankId = id;
        }

    }

    private void requestRankList(boolean getCachedData)
    {
        BookListApi.getLastWeekRankList(activity, !getCachedData, rankId, new LastWeekLoadCallback(this));
    }

    final void bindData()
    {
        try
        {
            adapter.setRankId(rankId);
            // Id 4 is the only one shown with TYPE_RANK from rankItems; ids 1..3 share TYPE_DETAIL
            // from items.
            if (rankId == 4)
            {
                adapter.setViewType(LastWeekDetailAdapter.TYPE_RANK);
                // The raw ArrayList cast holds while the field keeps its initial ArrayList; a
                // ClassCastException here would be caught and logged below.
                adapter.setRankItems((ArrayList) rankItems);

            }
            else
            {
                adapter.setViewType(LastWeekDetailAdapter.TYPE_DETAIL);
                adapter.setDetailItems((ArrayList) items);
            }

            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            QDLog.exception(e);
        }
    }

}
