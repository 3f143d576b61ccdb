/*
 * Shows the user's task list. onCreate builds the views, shows the loading state and asks
 * TaskApi.f for tasks. The shared callback mUserTaskCallBack either shows the error text or
 * refills dataItems and hands it to the adapter through bindView. The list is fetched again
 * whenever the activity restarts, and when a child activity started with request code 116 returns
 * with result code 0. dataItems is the single list instance the adapter is given, so it is
 * refilled in place rather than replaced.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.TaskApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.repository.entity.UserTaskItem;
import com.jaltelio.QDReader.ui.adapter.UserTaskAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserTaskActivity extends BaseActivity {
    /**
     * Filled only by the success callback; bindView passes this same instance to the adapter each
     * time.
     */
    private List<UserTaskItem> dataItems = new ArrayList<UserTaskItem>();
    private TextView mTitleTextView;
    private QDSuperRefreshLayout mQdRefreshRecyclerView;
    private UserTaskAdapter adapter;
    /**
     * Shared by every loadData call; its methods write to mQdRefreshRecyclerView, which initView
     * must have assigned first.
     */
    TaskApi.TaskListCallback mUserTaskCallBack = new TaskApi.TaskListCallback() {

        @Override
        public void onError(String error) {
            AppMethodBeat.i(23117);
            mQdRefreshRecyclerView.setLoadingError(error);
            AppMethodBeat.o(23117);
        }

        @Override
        public void onSuccess(List<UserTaskItem> userTaskItems) {
            AppMethodBeat.i(23110);
            // Clears, then appends, so each successful load replaces the whole list; an empty
            // result still leaves an empty list that gets bound.
            if (dataItems.size() > 0) {
                dataItems.clear();
            }

            dataItems.addAll(userTaskItems);
            bindView();

            mQdRefreshRecyclerView.setRefreshing(false);
            AppMethodBeat.o(23110);
        }
    };

    public UserTaskActivity()
    {
        AppMethodBeat.i(19285);
        AppMethodBeat.o(19285);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppMethodBeat.i(19293);
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, and initView before showLoading, because
        // initView finds the views that showLoading and loadData use.
        setContentView(R.layout.activity_user_task);
        initView();
        mQdRefreshRecyclerView.showLoading();
        loadData(true);

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(19293);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AppMethodBeat.i(19341);
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 0 is Activity.RESULT_CANCELED, so the list reloads when that child returns
        // without RESULT_OK.
        if (requestCode == 116 && resultCode == 0) {
            //刷新列表
            loadData(false);
        }
        AppMethodBeat.o(19341);
    }

    @Override
    protected void onRestart()
    {
        AppMethodBeat.i(19333);
        super.onRestart();
        // Refetches each time the activity comes back from the stopped state, passing false so any
        // refresh indicator is stopped before the request.
        loadData(false);
        Logger.d("UserTaskActivity----onRestart");
        AppMethodBeat.o(19333);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Reports each focus change to the Matrix tracer.
        AppMethodBeat.at(this, hasFocus);
    }

    private void initView()
    {
        AppMethodBeat.i(19305);
        mTitleTextView = (TextView)findViewById(R.id.mTitleTextView);
        mTitleTextView.setText(R.string.bfy);

        mQdRefreshRecyclerView = (QDSuperRefreshLayout) findViewById(R.id.mQDRefreshRecyclerView);
        // Pull-to-refresh is turned off, but the listener below is still attached.
        mQdRefreshRecyclerView.setRefreshEnable(false);

        mQdRefreshRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                AppMethodBeat.i(17020);
                // Offline, no request is made, and the layout shows the ErrorCode message for
                // -10004 instead.
                if (NetworkUtils2.isNetworkAvailable()) {
                    loadData(true);
                } else if (mQdRefreshRecyclerView != null) {
                    mQdRefreshRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
                }
                AppMethodBeat.o(17020);
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(17088);
                finish();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(17088);
            }
        });
        AppMethodBeat.o(19305);
    }

    private void loadData(boolean showLoading)
    {
        AppMethodBeat.i(19312);
        // When false, the refresh indicator is stopped first; when true, nothing extra is shown
        // here, since onCreate calls showLoading itself.
        if (!showLoading) {
            mQdRefreshRecyclerView.setRefreshing(false);
        }
        TaskApi.f(this, mUserTaskCallBack);
        AppMethodBeat.o(19312);
    }

    private void bindView()
    {
        AppMethodBeat.i(19327);
        // The first bind creates and attaches the adapter; later binds give it the list again and
        // call refresh.
        if (adapter == null) {
            adapter = new UserTaskAdapter(this,false);
            adapter.setList(dataItems);
            mQdRefreshRecyclerView.setAdapter(adapter);
        } else {
            adapter.setList(dataItems);
            adapter.refresh();
        }
        AppMethodBeat.o(19327);
    }
}
