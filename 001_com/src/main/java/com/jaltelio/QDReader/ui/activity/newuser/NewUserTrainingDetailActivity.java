/*
 * Shows a list of training-detail items loaded through NewUserApi, under a toolbar and app bar
 * that fade in as the list scrolls. onCreate builds the views, registers on the event bus and
 * starts a load. onResume, a completed login, bus event 901 and the refresh listener also call
 * loadData, and the mLoading flag blocks a new request while one is pending. The request's
 * callbacks hand the items to bindData, keep the extra item for the help link, or show an error,
 * and each callback clears mLoading. The bus registration made in onCreate is undone in onDestroy.
 */
package com.jaltelio.QDReader.ui.activity.newuser;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.TextMessageEvent;
import com.jaltelio.QDReader.component.api.NewUserApi;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailExtraItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.newuser.NewUserTrainingDetailViewAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

public class NewUserTrainingDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppBarLayout mAppBarLayout;
    private QDSuperRefreshLayout mRefreshLayout;
    private NewUserTrainingDetailViewAdapter mRefreshLayoutAdapter;

    /**
     * Set by each successful load; while it is null, clicking the help link does nothing.
     */
    private NewUserTrainingDetailExtraItem mDetailExtraItem;

    /**
     * True from the moment a request is sent until one of its callbacks runs; loadData returns at
     * once while it is set.
     */
    private boolean mLoading;

    /**
     * Launches this screen from the given activity with custom enter animations; finish sets the
     * matching exit animations.
     */
    public static void start(BaseActivity activity) {
        AppMethodBeat.i(20240);
        Intent intent = new Intent(activity, NewUserTrainingDetailActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.bx, R.anim.an);
        AppMethodBeat.o(20240);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(20199);
        super.finish();
        overridePendingTransition(R.anim.an, R.anim.by);
        AppMethodBeat.o(20199);
    }

    /**
     * Bus events arrive here only while registered, from onCreate to onDestroy. Type 900 closes
     * the screen, 901 reloads, and any other type is ignored.
     */
    @Subscribe
    public void handleNewUserEvent(TextMessageEvent event) {
        AppMethodBeat.i(20229);
        final int flag = event.getType();

        switch (flag) {
            case 900:
                finish();
                break;
            case 901:
                loadData(true, false);
                break;
        }
        AppMethodBeat.o(20229);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(20323);
        switch (v.getId()) {
            // The help link opens only after a load has supplied the extra item.
            case R.id.mMoreTextView:
                if (mDetailExtraItem != null) {
                    openInternalUrl(mDetailExtraItem.getHelpUrl());
                }
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20323);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(20178);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_coordinate_toolbar_refresh_layout);
        setTransparent(true);
        // Dark status bar icons stay until the first successful load, when bindData switches them
        // off.
        StatusBarUtil.setStatusBarDarkMode(this, true);

        initViews();

        BusHolder.getBus().register(this);

        // The loading view is shown only here and after a login; the reloads from onResume and the
        // bus do not show it.
        mRefreshLayout.showLoading();
        loadData(true, false);

        configActivityData(NewUserTrainingDetailActivity.this, new HashMap<>());
        AppMethodBeat.o(20178);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20196);
        // Pairs with the register call in onCreate, so the bus no longer holds this finished
        // activity.
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(20196);
    }

    /**
     * Reloads after a login and shows the loading view again; the null check covers a call made
     * before initViews has run.
     */
    @Override
    protected void onLoginComplete() {
        AppMethodBeat.i(20217);
        super.onLoginComplete();
        if (mRefreshLayout != null) {
            mRefreshLayout.showLoading();
            loadData(true, false);
        }
        AppMethodBeat.o(20217);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(20188);
        super.onResume();

        // onResume follows onCreate, so this call returns early if the request started in onCreate
        // is still pending.
        loadData(true, false);
        AppMethodBeat.o(20188);
    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(20358);
        super.onSkinChange();
        // Reapplies the toolbar background that initViews sets.
        mToolbar.setBackgroundResource(R.drawable.wg);
        AppMethodBeat.o(20358);
    }

    @Override
    protected boolean getFlingBackFeature() {
        // Returning false turns off the base activity's fling-back feature for this screen.
        return false;
    }

    /**
     * The first call creates the adapter and attaches it; later calls only replace its data and
     * redraw the whole list. It also switches the status bar icons and retints the toolbar with
     * R.color.aj, undoing the colour that showError may have set.
     */
    private void bindData(ArrayList<NewUserTrainingDetailBaseItem> detailBaseItems) {
        AppMethodBeat.i(20345);
        StatusBarUtil.setStatusBarDarkMode(this, false);
        setToolbarForegroundColor(R.color.aj);

        if (mRefreshLayoutAdapter == null) {
            mRefreshLayoutAdapter = new NewUserTrainingDetailViewAdapter(this);
            mRefreshLayoutAdapter.setData(detailBaseItems);
            mRefreshLayout.setAdapter(mRefreshLayoutAdapter);
        } else {
            mRefreshLayoutAdapter.setData(detailBaseItems);
            mRefreshLayoutAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(20345);
    }

    private void initViews() {
        AppMethodBeat.i(20289);
        //toolbar
        initToolbar();
        mToolbar.setBackgroundResource(R.drawable.wg);
        // Closes the screen; setToolbarForegroundColor later replaces the navigation icon with a
        // tinted close drawable.
        mToolbar.setNavigationOnClickListener(this::onNavigationClick);
        setTitle("");
        TextView moreTextView = mToolbar.findViewById(R.id.mMoreTextView);
        moreTextView.setText(getString(R.string.cay));
        moreTextView.setVisibility(View.VISIBLE);
        moreTextView.setOnClickListener(this);
        setToolbarForegroundColor(R.color.aj);

        //appbar
        mAppBarLayout = findViewById(R.id.appbarLayout);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ko);
        mAppBarLayout.setBackgroundDrawable(drawable);
        // The app bar background starts fully transparent and only gains opacity through the
        // scroll listener below.
        setAppBarLayoutAlpha(0);

        //list view
        mRefreshLayout = findViewById(R.id.qdRefreshRecycleView);
        mRefreshLayout.setBackgroundResource(R.drawable.xx);
        mRefreshLayout.setErrorLayoutPaddingTop(DensityUtil.dpToPx(200));
        // Pull-to-refresh and load-more are off; the listener still routes any refresh the layout
        // reports to loadData.
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setLoadMoreEnable(false);
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        mRefreshLayout.getQDRecycleView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollThreshold = DensityUtil.dpToPx(50);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollDistance = recyclerView.computeVerticalScrollOffset();
                // Alpha grows linearly with the scroll offset. With a threshold of 100 px, an
                // offset of 50 gives 50*255/100 = 127, and an offset of 300 gives 765, which
                // setAppBarLayoutAlpha clamps to 255.
                setAppBarLayoutAlpha(scrollDistance * 255 / scrollThreshold);
                // The title appears only once the offset passes the threshold, when the background
                // is already at full alpha.
                setTitle(scrollDistance > scrollThreshold ? getString(R.string.cuh) : "");
            }
        });

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        AppMethodBeat.o(20289);
    }

    /**
     * Sends at most one request at a time. When the network is down, it shows the message for code
     * -10004 as a toast and in the error layout instead.
     */
    private void loadData(boolean loadData, boolean showLoading) {
        AppMethodBeat.i(20327);
        // Every early return also calls AppMethodBeat.o, so each i call stays matched.
        if (mLoading) {
            AppMethodBeat.o(20327);
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable()) {
            String toastStr = ErrorCode.getResultMessage(-10004);
            showToast(toastStr);
            showError(toastStr);
            AppMethodBeat.o(20327);
            return;
        }
        // Set only after the network check, so an offline attempt leaves later calls free to
        // retry.
        mLoading = true;

        NewUserApi.e(this, new NewUserApi.TrainingDetailCallBack() {
            @Override
            public void onStart() {
                AppMethodBeat.i(20189);
                // onStart stops the refresh indicator, calls login and clears mLoading, so a later
                // loadData can send again; onLoginComplete reloads when it runs.
                mRefreshLayout.setRefreshing(false);

                login();
                mLoading = false;
                AppMethodBeat.o(20189);
            }

            @Override
            public void onLoaded(ArrayList<NewUserTrainingDetailBaseItem> itemList, NewUserTrainingDetailExtraItem extraItem) {
                AppMethodBeat.i(20179);
                mRefreshLayout.setRefreshing(false);
                bindData(itemList);

                // Replaced even when null, which disables the help link again.
                mDetailExtraItem = extraItem;
                mLoading = false;
                AppMethodBeat.o(20179);
            }

            @Override
            public void onError(int code, String msg) {
                AppMethodBeat.i(20208);
                mRefreshLayout.setRefreshing(false);

                // Code 20000009 shows a toast, using the R.string.xf text when the message is
                // blank, and closes the screen; any other code shows the message in the error
                // layout.
                if (code == 20000009) {
                    QDToast.show(NewUserTrainingDetailActivity.this, StringUtils2.isBlank(msg) ? getString(R.string.xf) : msg, 1);
                    finish();
                } else {
                    showError(msg);
                }
                mLoading = false;
                AppMethodBeat.o(20208);
            }
        });
        AppMethodBeat.o(20327);
    }

    private void setAppBarLayoutAlpha(int alpha) {
        AppMethodBeat.i(20316);
        // Does nothing before the app bar or its background exists; values above 255 are clamped.
        if (mAppBarLayout != null && mAppBarLayout.getBackground() != null) {
            mAppBarLayout.getBackground().setAlpha(Math.min(255, alpha));
        }
        AppMethodBeat.o(20316);
    }

    /**
     * Tints the close icon and the centre and right toolbar texts with one colour; a text is
     * skipped when its view is null.
     */
    private void setToolbarForegroundColor(@ColorRes int colorRes) {
        AppMethodBeat.i(20304);
        mToolbar.setNavigationIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_guanbi, colorRes));
        if(mCenterTitleTV != null) {
         mCenterTitleTV.setTextColor(ContextCompat.getColor(this, colorRes));
        }

        if (mRightTextView != null) {
            mRightTextView.setTextColor(ContextCompat.getColor(this, colorRes));
        }
        AppMethodBeat.o(20304);
    }

    private void showError(String errorMsg) {
        AppMethodBeat.i(20355);
        mRefreshLayout.setLoadingError(errorMsg);
        // The toolbar colour changes only when no items are shown, so an error during a reload
        // keeps the list and its toolbar colour.
        if (mRefreshLayoutAdapter == null || mRefreshLayoutAdapter.getItemCount() <= 0) {
            setToolbarForegroundColor(R.color.a2a);
        }
        AppMethodBeat.o(20355);
    }

    private void onNavigationClick(View view) {
        AppMethodBeat.i(20367);
        finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(20367);
    }

    private void onRefresh() {
        AppMethodBeat.i(20362);
        // Passes showLoading as true, unlike the other callers.
        loadData(true, true);
        AppMethodBeat.o(20362);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports each window focus change to the trace library.
        AppMethodBeat.at(this, hasFocus);
    }
}
