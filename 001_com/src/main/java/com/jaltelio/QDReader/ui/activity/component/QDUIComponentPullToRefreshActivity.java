/*
 * Demonstrates pull-to-refresh headers on a single SmartRefreshLayout that every button
 * reconfigures in place. onCreate wires up the views, installs a QDRefreshHeader of type 1, and
 * starts an automatic refresh. Each refresh posts a FinishRefreshRunnable to the shared Handler,
 * to run 2000 ms later. The button handlers swap the header and call autoRefresh again, so any
 * setting a handler does not reset, such as load-more or drag rate, carries over from whichever
 * configuration ran before. The last handler opens QDUIComponentComplexRefreshActivity instead.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.internal.util.Predicate;
import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.bookshelfview.BookStoreLoadingHeader;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;

import java.util.HashMap;

public class QDUIComponentPullToRefreshActivity extends BaseActivity {

    private QDUITopBar mTopBar;
    private SmartRefreshLayout mSmartRefreshLayout;

    private QDUIButton mCommonReresh;
    private QDUIButton mTextRefresh;
    private QDUIButton mSubTextRefresh;
    private QDUIButton mCompatColorRefresh;
    private QDUIButton translate_refresh;

    /**
     * Created in onCreate on the thread running it, so runnables posted here run on that same
     * thread. It is assigned before autoRefresh is first called, so the first onRefresh already
     * has a handler to post to.
     */
    private Handler mHandler;

    public QDUIComponentPullToRefreshActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        setContentView(R.layout.activity_ui_component_pull_to_refresh);
        mTopBar = (QDUITopBar) findViewById(R.id.top_bar);
        mTopBar.getBackButton().setOnClickListener(new PullToRefreshTopBarListener(this));
        mTopBar.setTitle("下拉刷新");
        mTopBar.setSubTitle("PullToRefresh");

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        mCommonReresh = (QDUIButton) findViewById(R.id.common_refresh);
        mTextRefresh = (QDUIButton) findViewById(R.id.text_refresh);
        mSubTextRefresh = (QDUIButton) findViewById(R.id.subtext_refresh);
        mCompatColorRefresh = (QDUIButton) findViewById(R.id.compat_color_refresh);
        translate_refresh = (QDUIButton) findViewById(R.id.translate_refresh);

        // With a height of 60 and a max drag rate of 2.0, the header can be pulled to about 2.0 ×
        // 60 = 120 before it stops stretching.
        mSmartRefreshLayout.setHeaderHeight(60);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setHeaderMaxDragRate(2.0f);
        QDRefreshHeader refreshHeader = new QDRefreshHeader(this, 1);
        refreshHeader.setSpinnerStyle(SpinnerStyle.Scale);
        mSmartRefreshLayout.setRefreshHeader(refreshHeader);
        // Registered before autoRefresh so that the automatic refresh on opening reaches
        // onRefresh.
        mSmartRefreshLayout.setOnRefreshListener(new PullToRefreshListener(this));
        mSmartRefreshLayout.autoRefresh();

        mCommonReresh.setOnClickListener(new CommonRefreshClickListener(this));
        mTextRefresh.setOnClickListener(new TextRefreshClickListener(this));
        mSubTextRefresh.setOnClickListener(new SubTextRefreshClickListener(this));
        mCompatColorRefresh.setOnClickListener(new CompatColorRefreshClickListener(this));
        translate_refresh.setOnClickListener(new TranslateRefreshClickListener(this));

        configActivityData(this, new HashMap<>());
    }

    final void onTopBarBackClick(View v) {
        finish();
    }

    /**
     * The refreshLayout argument is unused. The only work here is posting a FinishRefreshRunnable
     * built on this activity to run 2000 ms later on mHandler.
     */
    final void onRefresh(RefreshLayout refreshLayout) {
        mHandler.postDelayed(new FinishRefreshRunnable(this), 2000);
    }

    /**
     * Ends the layout's refresh state. It reads mSmartRefreshLayout, so it must not run before
     * onCreate has assigned that field.
     */
    final void finishRefresh() {
        mSmartRefreshLayout.finishRefresh();
    }

    /**
     * Restores the setup from onCreate: height 60, load-more off, drag rate 2.0 and a type 1
     * header. The text headers never touch load-more or drag rate, so this is what puts them back.
     * It then refreshes at once.
     */
    final void onCommonRefreshClick(View view) {
        mSmartRefreshLayout.setHeaderHeight(60);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setHeaderMaxDragRate(2.0f);
        QDRefreshHeader refreshHeader = new QDRefreshHeader(this, 1);
        refreshHeader.setSpinnerStyle(SpinnerStyle.Scale);
        mSmartRefreshLayout.setRefreshHeader(refreshHeader);
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * Switches to a BookStoreLoadingHeader with a taller header height of 100. Load-more and drag
     * rate stay as the last configuration left them.
     */
    final void onTextRefreshClick(View view) {
        BookStoreLoadingHeader bookStoreLoadingHeader = new BookStoreLoadingHeader(this, "下拉刷新");
        mSmartRefreshLayout.setHeaderHeight(100);
        mSmartRefreshLayout.setRefreshHeader(bookStoreLoadingHeader);
        mSmartRefreshLayout.autoRefresh();

    }

    /**
     * Behaves exactly like onTextRefreshClick: the same header class, text and height of 100.
     */
    final void onSubTextRefreshClick(View view) {

        BookStoreLoadingHeader bookStoreLoadingHeader = new BookStoreLoadingHeader(this, "下拉刷新");
        mSmartRefreshLayout.setHeaderHeight(100);
        mSmartRefreshLayout.setRefreshHeader(bookStoreLoadingHeader);
        mSmartRefreshLayout.autoRefresh();

    }

    /**
     * Same as onCommonRefreshClick, except the header is type 2 and gets a solid background
     * drawable parsed from the hex colour #3b3f47.
     */
    final void onCompatColorRefreshClick(View view) {
        mSmartRefreshLayout.setHeaderHeight(60);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setHeaderMaxDragRate(2.0f);
        QDRefreshHeader refreshHeader = new QDRefreshHeader(this, 2);
        refreshHeader.setSpinnerStyle(SpinnerStyle.Scale);
        refreshHeader.setBackgroudDrawable(new ColorDrawable(Color.parseColor("#3b3f47")));
        mSmartRefreshLayout.setRefreshHeader(refreshHeader);
        mSmartRefreshLayout.autoRefresh();
    }

    final void onOpenComplexRefresh(View view) {
        Intent intent = new Intent(this, QDUIComponentComplexRefreshActivity.class);
        startActivity(intent);
    }
}
