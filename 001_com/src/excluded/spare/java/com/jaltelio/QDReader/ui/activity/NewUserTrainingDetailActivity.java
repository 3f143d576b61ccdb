/*
 * Shows a list of new-user training items in a refresh layout under a toolbar that starts
 * transparent. onCreate builds the views and registers a receiver, then shows loading and calls
 * loadData. The API callback does one of three things: it binds the items into a lazily created
 * adapter and keeps the extra item, whose help URL the toolbar's "more" text opens; it shows an
 * error; or it closes the screen. The receiver reloads on a login-complete broadcast and finishes
 * on a mismatch broadcast, and it is unregistered in onDestroy. Scrolling the list fades in the
 * app bar background and swaps the title.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.NewUserTraining.NewUserTrainingDetailBaseItem;
import com.jaltelio.QDReader.component.entity.NewUserTraining.NewUserTrainingDetailExtraItem;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class NewUserTrainingDetailActivity extends BaseActivity implements View.OnClickListener {
    private AppBarLayout mAppBarLayout;
    private BroadcastReceiver mReceiver;
    private QDSuperRefreshLayout mRefreshLayout;
    private com.jaltelio.QDReader.ui.adapter.dn mRefreshLayoutAdapter;
    private NewUserTrainingDetailExtraItem mDetailExtraItem;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_coordinate_toolbar_refresh_layout);
        setTransparent(true);
        com.qd.ui.component.helper.g.a(this, true, true);
        // initViews must come before loadData, because loadData and its callbacks use
        // mRefreshLayout without a null check.
        this.initViews();
        com.jaltelio.QDReader.component.f.b_2.a("qd_P_task", false);
        this.registerReceivers();
        this.mRefreshLayout.showLoading();
        this.loadData(true, false);
        configActivityData(this, new HashMap<>());
    }

    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is caught and passed to a_2.a, so destruction
        // continues.
        this.unregisterReceivers();
    }

    public void finish() {
        super.finish();
        // Pairs with start(): the screen slides up on open and slides out to the bottom on close.
        this.overridePendingTransition(R.anim.fake_anim, R.anim.slide_out_bottom);
    }

    private void initReceivers() {
        this.mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // After a login completes, the screen shows loading again and reloads the same way
                // onCreate does.
                if("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE".equals(action)) {
                    if(NewUserTrainingDetailActivity.this.mRefreshLayout != null) {
                        NewUserTrainingDetailActivity.this.mRefreshLayout.showLoading();
                        NewUserTrainingDetailActivity.this.loadData(true, false);
                    }
                }else if("android.intent.action.NEWUSERTRAINING_MISMATCH".equals(action)) {
                    NewUserTrainingDetailActivity.this.finish();
                }

            }
        };
    }

    private void registerReceivers() {
        this.initReceivers();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
        filter.addAction("android.intent.action.NEWUSERTRAINING_MISMATCH");
        // One receiver listens for both actions, registered through a copy of the filter.
        this.registerReceiver(this.mReceiver, new IntentFilter(filter));
    }

    private void unregisterReceivers() {
        try {
            this.unRegReceiver(this.mReceiver);
        } catch (Exception e) {
            com.ixlefen.a.d.a_2.a(e);
        }

    }

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, NewUserTrainingDetailActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.fake_anim);
    }

    private void initViews() {
        this.initToolbar();
        this.mToolbar.setBackgroundResource(R.drawable.transparent);
        this.mToolbar.setNavigationIcon(com.qd.ui.component.c.c_2.a(this, R.drawable.vector_guanbi, R.color.color_3b3f47));
        this.mToolbar.setNavigationOnClickListener(this::onNavigationClick);
        if(this.mCenterTitleTV != null) {
            this.mCenterTitleTV.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        this.setTitle("");
        TextView moreTextView = (TextView) this.mToolbar.findViewById(R.id.mMoreTextView);
        moreTextView.setText(this.getString(R.string.shuoming));
        moreTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
        moreTextView.setVisibility(View.VISIBLE);
        moreTextView.setOnClickListener(this);
        this.mAppBarLayout = (AppBarLayout) this.findViewById(R.id.appbarLayout);
        this.mAppBarLayout.setBackgroundResource(R.drawable.gradient_ed424b_ff6857_radius_0_shape);
        // The app bar starts fully transparent, and the scroll listener below raises its alpha.
        this.setAppBarLayoutAlpha(0);
        this.mRefreshLayout = (QDSuperRefreshLayout) this.findViewById(R.id.qdRefreshRecycleView);
        this.mRefreshLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffe9bd));
        this.mRefreshLayout.setErrorLayoutPaddingTop(com.jaltelio.QDReader.framework.core.g.e.a(200.0F));
        this.mRefreshLayout.setRefreshEnable(false);
        this.mRefreshLayout.setLoadMoreEnable(false);
        this.mRefreshLayout.setOnRefreshListener(this::onRefreshRequested);
        this.mRefreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The scroll offset from e.a(50.0F) at which the bar becomes fully opaque and the
            // title appears.
            private int threshold = com.jaltelio.QDReader.framework.core.g.e.a(50.0F);

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollY = recyclerView.computeVerticalScrollOffset();
                // Integer math: with threshold 150, scrollY 75 gives 75*255/150 = 127, and scrollY
                // 300 gives 510, which setAppBarLayoutAlpha caps at 255. The title needs scrollY
                // strictly above threshold, so at exactly 150 the bar is opaque but the title is
                // still empty.
                NewUserTrainingDetailActivity.this.setAppBarLayoutAlpha(scrollY * 255 / this.threshold);
                NewUserTrainingDetailActivity.this.setTitle(scrollY > this.threshold?NewUserTrainingDetailActivity.this.getString(R.string.renwuzhongxin):"");
            }
        });
        this.setSupportActionBar(this.mToolbar);
        if(this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setTitle("");
        }

    }

    final void onNavigationClick(View v) {
        this.finish();
    }

    final void onRefreshRequested() {
        this.loadData(true, true);
    }

    private void setAppBarLayoutAlpha(int alpha) {
        if(this.mAppBarLayout != null && this.mAppBarLayout.getBackground() != null) {
            // Caps the value at 255 and writes it onto the background drawable; nothing happens if
            // there is no bar or background.
            this.mAppBarLayout.getBackground().setAlpha(Math.min(255, alpha));
        }

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mMoreTextView:
                // Does nothing until a successful load has set mDetailExtraItem; the case has no
                // break and falls into the empty default.
                if(this.mDetailExtraItem != null) {
                    this.openInternalUrl(this.mDetailExtraItem.getHelpUrl());
                }
            default:
        }
    }

    private void loadData(boolean isError, boolean show) {
        // When g.l.a() returns false, no request is sent; the message for code -10004 appears both
        // as a toast and in the error layout.
        if(!com.jaltelio.QDReader.framework.core.g.l.a()) {
            this.showToast(ErrorCode.getResultMessage(-10004));
            this.mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
        } else {
            com.jaltelio.QDReader.component.api.ai.a(this, new com.jaltelio.QDReader.component.api.ai.b_2() {
                public void a() {
                    // Each callback stops the refresh indicator first; this no-argument callback
                    // then calls login().
                    NewUserTrainingDetailActivity.this.mRefreshLayout.setRefreshing(false);
                    NewUserTrainingDetailActivity.this.login();
                }

                public void a(int errorCode, String msg) {
                    NewUserTrainingDetailActivity.this.mRefreshLayout.setRefreshing(false);
                    // user is not eligible for new-user training: notify and close
                    if(errorCode == 20000009) {
                        // When q.b(msg) is true, the bumanzuxinshou string is shown instead of
                        // msg, and the screen closes either way.
                        QDToast.show(NewUserTrainingDetailActivity.this, com.jaltelio.QDReader.framework.core.g.q.b(msg)?NewUserTrainingDetailActivity.this.getString(R.string.bumanzuxinshou):msg, 1);
                        NewUserTrainingDetailActivity.this.finish();
                    } else {
                        // Any other error code keeps the screen open and shows msg in the error
                        // layout.
                        NewUserTrainingDetailActivity.this.mRefreshLayout.setLoadingError(msg);
                    }

                }

                public void a(ArrayList<NewUserTrainingDetailBaseItem> newUserTrainingDetailBaseItems, NewUserTrainingDetailExtraItem extraItem) {
                    NewUserTrainingDetailActivity.this.mRefreshLayout.setRefreshing(false);
                    NewUserTrainingDetailActivity.this.bindData(newUserTrainingDetailBaseItems);
                    // Stored after binding; the help link uses this extra item's URL.
                    NewUserTrainingDetailActivity.this.mDetailExtraItem = extraItem;
                }
            });
        }
    }

    private void bindData(ArrayList<NewUserTrainingDetailBaseItem> newUserTrainingDetailBaseItems) {
        com.qd.ui.component.helper.g.a(this, false, true);
        // Once data is shown, the close icon is tinted white, replacing the color_3b3f47 tint set
        // in initViews.
        this.mToolbar.setNavigationIcon(com.qd.ui.component.c.c_2.a(this, R.drawable.vector_guanbi, R.color.white));
        // The adapter is created and attached on the first successful load; later loads reuse it
        // with a() and notifyDataSetChanged.
        if(this.mRefreshLayoutAdapter == null) {
            this.mRefreshLayoutAdapter = new com.jaltelio.QDReader.ui.adapter.dn(this);
            this.mRefreshLayoutAdapter.a(newUserTrainingDetailBaseItems);
            this.mRefreshLayout.setAdapter(this.mRefreshLayoutAdapter);
        } else {
            this.mRefreshLayoutAdapter.a(newUserTrainingDetailBaseItems);
            this.mRefreshLayoutAdapter.notifyDataSetChanged();
        }

    }
}
