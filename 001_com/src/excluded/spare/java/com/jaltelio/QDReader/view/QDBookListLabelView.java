/*
 * Shows a pull-to-refresh list of book lists for one label id and loads it at most once.
 * loadListById clamps the id to 1..3, turns on the refresh indicator and asks BookListApi for the
 * list, passing a BookListLoadCallback bound to this view. Pulling down goes to a
 * BookListRefreshListener bound to this view. bindData pushes the current items and listId into
 * the adapter and redraws it.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.BookListAdapter2;
import com.jaltelio.QDReader.component.api.BookListApi;
import com.jaltelio.QDReader.components.entity.BookListItem2;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;

public class QDBookListLabelView extends QDRefreshRecyclerView
{
    BookListAdapter2 adapter;
    boolean needLoad = true;
    int listId = 1;
    ArrayList<BookListItem2> items = new ArrayList<BookListItem2>();
    BaseActivity activity;
    /**
     * Field initializers run right after super(...) returns, so this listener exists before
     * initView registers it.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new BookListRefreshListener(this);

    public QDBookListLabelView(Context context)
    {
        super(context);
        // Throws ClassCastException unless the view is created with a BaseActivity as its context.
        activity = (BaseActivity) context;
        initView();
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    public QDBookListLabelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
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
            adapter = new BookListAdapter2(activity);
        }

        setAdapter(adapter);
    }

    /**
     * 根据 id 加载对应的书单列表（只加载一次）
     */
    public void loadListById(int id)
    {
        // Only the first call loads: loadListById(5) requests list 3, and a later loadListById(1)
        // does nothing.
        if (needLoad)
        {
            setRefreshing(true);
            setListId(id);
            // Passes true to the API, the negation of getCachedData.
            requestList(false);

            needLoad = false;
        }
    }

    private void setListId(int id)
    {
        // Clamps into 1..3: 0 becomes 1, 7 becomes 3, 2 stays 2.
        if (id < 1)
        {
            listId = 1;
        }
        else if (id > 3)
        {
            listId = 3;
        }
        else
        {
            listId = id;
        }

    }

    private void requestList(boolean getCachedData)
    {
        BookListApi.getBookListByLabel(activity, !getCachedData, listId, new BookListLoadCallback(this));
    }

    final void bindData()
    {
        // Exceptions from the adapter are logged, not thrown to the caller.
        try
        {
            adapter.setData(items);
            adapter.setListId(listId);
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            QDLog.exception(e);
        }
    }

}
