/*
 * Shows a refreshable list of topic rankings loaded from a single API call. initView sets up the
 * refresh layout and adapter, shows a loading state and calls bindData. Pull-to-refresh goes
 * through refreshData, which only reloads when the network is reported available or connected. On
 * success the whole entity replaces the stored one and the adapter redraws from it. Errors and
 * null bodies switch the layout to its error or empty state.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.TopicRankEntity;
import com.jaltelio.QDReader.ui.adapter.TopicRankAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager3;

import java.util.HashMap;

public class TopicRankActivity extends BaseActivity {
    private QDSuperRefreshLayout mTopicRankRecyclerView;
    private TopicRankAdapter mTopicRankAdapter;
    /**
     * Latest loaded ranking, replaced as a whole on each successful load and read by bindView.
     */
    private TopicRankEntity mTopicRankEntity;

    /**
     * Each call starts a new request. The refresh spinner is stopped in both the success and the
     * error callback, so a pull-to-refresh never stays spinning after a response.
     */
    private void bindData() {

        AppMethodBeat.i(18964);
        RetrofitManager.getApi().getTopicRank()
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<TopicRankEntity>() {

                    // Shows the server message in the layout before the base class handles the
                    // error, and passes the base class's return value through.
                    @Override
                    protected boolean onHandleError(int code, String message) {
                        AppMethodBeat.i(22924);
                        mTopicRankRecyclerView.setRefreshing(false);
                        mTopicRankRecyclerView.setLoadingError(message);
                        boolean b = super.onHandleError(code, message);
                        AppMethodBeat.o(22924);
                        return b;

                    }

                    @Override
                    protected void onHandleSuccess(TopicRankEntity dataBean) {
                        AppMethodBeat.i(22915);
                        mTopicRankRecyclerView.setRefreshing(false);
                        // A null body is treated as empty data, not as an error.
                        if (dataBean != null) {
                            mTopicRankEntity = dataBean;
                            bindView();
                        } else {
                            mTopicRankRecyclerView.showEmptyData();
                        }
                        AppMethodBeat.o(22915);
                    }

                });
        AppMethodBeat.o(18964);
    }

    /**
     * Hands the full entity to the adapter and redraws all rows. It relies on initView having
     * created the adapter first.
     */
    private void bindView() {

        AppMethodBeat.i(18970);
        mTopicRankAdapter.setData(mTopicRankEntity);
        mTopicRankAdapter.notifyDataSetChanged();

        AppMethodBeat.o(18970);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppMethodBeat.i(18938);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_topic_rank);
        setTransparent(true);
        // Dark status-bar icons are used unless the skin follows the system setting.
        StatusBarUtil.setStatusBarDarkMode(this, !SkinManager3.isFollowSystemSkin());

        initView();

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(18938);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void initView() {

        AppMethodBeat.i(18958);
        setTitle(R.string.aws);

        mTopicRankRecyclerView = findViewById(R.id.recycleview);

        mTopicRankRecyclerView.setEmptyIconAndText(getResources().getString(R.string.d_z),
                R.drawable.v7_ic_empty_book_or_booklist, false);

        mTopicRankRecyclerView.setOnRefreshListener(() -> refreshData());

        mTopicRankAdapter = new TopicRankAdapter(this);

        mTopicRankRecyclerView.setAdapter(mTopicRankAdapter);

        // The loading state is shown before the first request so the list is not blank while it
        // runs.
        mTopicRankRecyclerView.showLoading();
        bindData();
        AppMethodBeat.o(18958);
    }

    /**
     * start and startActivity both open this activity the same way.
     */
    public static void start(Context context) {

        AppMethodBeat.i(18923);
        Intent intent = new Intent(context, TopicRankActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(18923);
    }

    public static void startActivity(Context context) {

        AppMethodBeat.i(18915);
        Intent intent = new Intent(context, TopicRankActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(18915);
    }

    /**
     * With no network, stops the spinner and shows the message for error code -10004 instead of
     * sending a request.
     */
    private void refreshData() {
        AppMethodBeat.i(18978);
        if (NetworkUtils2.isNetworkAvailable() || NetworkUtils2.isNetworkConnected()) {
            bindData();
        } else {
            mTopicRankRecyclerView.setRefreshing(false);
            QDToast.show(TopicRankActivity.this, ErrorCode.getResultMessage(-10004), false, TextMeasureUtil.getPageName(TopicRankActivity.this));
        }
        AppMethodBeat.o(18978);
    }
}
