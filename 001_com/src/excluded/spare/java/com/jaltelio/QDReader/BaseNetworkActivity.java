/*
 * Abstract base for screens that load their data over the network. onCreate places the subclass
 * layout below an action bar in a shared root layout, next to a refresh view that stands in for
 * the content until loading ends. Subclasses supply the layout, build views in initContent and
 * fetch in loadData, then call showContent or showLoadingError to swap which of the two views is
 * visible. Connectivity changes come through the listener handed to BaseActivity: losing the
 * network shows an error, and regaining it restarts the refresh and loadData.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.service.ConnectedListener;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;

public abstract class BaseNetworkActivity extends BaseActivity
{

    //页面的全局View
    private RelativeLayout rootLayout;
    protected QDRefreshRecyclerView refreshRecyclerView;
    private QDActionBarView actionBar;
    protected View contentView;
    private LayoutInflater inflater;

    public BaseNetworkActivity()
    {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        inflater = getLayoutInflater();
        // beforeInit runs before any view exists, so a subclass can prepare state that
        // getTitleBarConfig or getLayoutResId rely on.
        beforeInit();
        initViews();
    }

    private void initViews()
    {
        rootLayout = (RelativeLayout) inflater.inflate(
                R.layout.activity_network, null, false);
        rootLayout
                .setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        actionBar = (QDActionBarView) rootLayout.findViewById(R.id.actionbar_layout);
        // The action bar is configured before the content is inflated; with no TitleBarConfig the
        // back button just finishes the activity.
        setupActionBar();
        refreshRecyclerView = (QDRefreshRecyclerView)rootLayout
                .findViewById(R.id.qdrefresh);
        refreshRecyclerView
                .setOnRefreshListener(new QDRefreshRecyclerView.QDRefreshListener()
                {
                    @Override
                    public void onRefresh(boolean isError)
                    {
                        // loadData runs only when the listener reports isError false.
                        if (!isError)
                        {
                            loadData();
                        }
                    }
                });
        // Inflating against rootLayout without attaching gives the content RelativeLayout params,
        // which the cast below needs; the content then sits below the action bar and stays hidden
        // until showContent.
        contentView = inflater.inflate(getLayoutResId(), rootLayout, false);
        contentView.setVisibility(View.GONE);
        if (contentView != null)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.actionbar_layout);
            contentView.setLayoutParams(layoutParams);
            rootLayout.addView(contentView);
        }
        setContentView(rootLayout);
        initContent();
        // The first load starts only when the refresh view is not already loading.
        if (!refreshRecyclerView.getIsLoading()){
            refreshRecyclerView.setRefreshing(true);
            loadData();
       }
    }

    protected abstract int getLayoutResId();//加载主的xml的ID

    protected abstract void initContent();//初始化Activity的View显示


    protected abstract void loadData();

    protected void beforeInit()
    {

    }

    /**
     * Null by default, which leaves the title and right-side items unset and only wires the back
     * button.
     */
    protected TitleBarConfig getTitleBarConfig()
    {
        return null;
    }

    private void setupActionBar()
    {
        TitleBarConfig titleBarConfig = getTitleBarConfig();
        if (titleBarConfig != null)
        {
            if (!TextUtils.isEmpty(titleBarConfig.getTitle()))
            {
                actionBar.setTitle(titleBarConfig.getTitle());
            }
            if (!TextUtils.isEmpty(titleBarConfig.getRightText()))
            {
                actionBar.setRightTextviewStr(titleBarConfig.getRightText());
            }
            // -1 means no right-side image.
            if (titleBarConfig.getRightImageRes() != -1)
            {
                actionBar.setRightImageviewDrawable(titleBarConfig.getRightImageRes());
            }
            if (titleBarConfig.getChildClickListener() != null)
            {
                actionBar.setChildOnClickListener( titleBarConfig.getChildClickListener() );
            }
        } else
        {
            actionBar.setBackButtonOnClickListener(
                    new QDActionBarView.QDActionBarBackButtonOnClickListener(){
                        @Override
                        public void backButtonIsClick()
                        {
                            finish();
                        }
                    });
        }
    }

    /**
     * showContent and showLoadingError swap visibility: each shows one of contentView and
     * refreshRecyclerView and hides the other.
     */
    public void showContent()
    {
        refreshRecyclerView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void showLoadingError(String msg)
    {
        contentView.setVisibility(View.GONE);
        refreshRecyclerView.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the network_error_status string.
        if (TextUtils.isEmpty(msg))
        {
            refreshRecyclerView.setLoadingError(getString(R.string.network_error_status));
        } else
        {
            refreshRecyclerView.setLoadingError(msg);
        }
    }

    /**
     * Returning a listener here makes BaseActivity register a connectivity receiver for every
     * subclass.
     */
    @Override
    protected ConnectedListener createNetworkListener()
    {
        return new ConnectedListener(){
            @Override
            public void disConnect() {

                showLoadingError(getString(R.string.networkerror));
            }

            @Override
            public void connect() {
                refreshRecyclerView.setRefreshing(true);
                loadData();
            }
        };
    }

}
