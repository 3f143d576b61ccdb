/*
 * Wraps a subclass layout in a shared shell made of a title bar, a refresh/loading view and a
 * content area. onCreate reads intent extras through getExtraFromIntent, then initBaseViews
 * inflates activity_network and configures the title bar from setTitleView. It inflates the layout
 * id returned by setContentView() below the title bar, hidden, and runs initAdditionViews before
 * the first onQDRefresh. Subclasses end a load by calling showContentView or showErrorView, which
 * swap the refresh view and the content view. When the network reconnects, onQDRefresh runs again
 * if the refresh view is visible and idle.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.receiver.NetworkStateChangeReceiver;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

/**
 * 基类的activity，用来作为一个界面是否需要refresh，actionbar里面需要显示的东西，
 */
public abstract class BaseNetworkActivity extends BaseActivity {

    protected RelativeLayout layout;              // 我的界面总容器
    protected LinearLayout actionBarLayout;       // 标题栏容器
    protected QDActionBarView actionBarView;      // 标题栏view
    protected QDSuperRefreshLayout mRefreshView;   // 刷新的布局
    protected View mTargetView;                   // 界面真正显示的内容
    protected LayoutInflater mInflater;
    /**
     * The only style value setActionBarStyle acts on.
     */
    protected int ACTIONBAR_STYLE_RED = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = getLayoutInflater();

        // Runs before initBaseViews, so overrides can read extras before setTitleView,
        // setContentView and initAdditionViews are called.
        getExtraFromIntent();

        initBaseViews();

        configActivityData(this, new HashMap<>());
    }

    protected void getExtraFromIntent() {
    }

    /**
     * 初始化weight
     * <pre> 使用业务方法 </pre>
     *
     * @see #initAdditionViews()
     */
    private void initBaseViews() {
        // initView
        layout = (RelativeLayout) mInflater.inflate(R.layout.activity_network, null, false);
        // -1 is MATCH_PARENT for both width and height.
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        actionBarLayout = layout.findViewById(R.id.layoutTitleBar);
        actionBarView = layout.findViewById(R.id.actionbar_layout);
        initActionBarView();
        mRefreshView = layout.findViewById(R.id.qdrefresh);
        // Pulling to refresh calls the same onQDRefresh as the first load.
        mRefreshView.setOnRefreshListener(() -> onQDRefresh());

        // Inflating with layout as parent but not attached yields RelativeLayout.LayoutParams,
        // which the cast and BELOW rule below rely on. The content stays hidden until
        // showContentView.
        mTargetView = mInflater.inflate(setContentView(), layout, false);
        mTargetView.setVisibility(View.GONE);
        if (mTargetView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTargetView
                    .getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, R.id.layoutTitleBar);
            mTargetView.setLayoutParams(lp);
            layout.addView(mTargetView);
        }

        // This is the framework setContentView(View) overload, not the abstract int-returning one.
        setContentView(layout);

        // Subclass views are set up before the first onQDRefresh, so that refresh can fill them.
        initAdditionViews();
        // The initial load is skipped if the refresh view already reports a load in progress.
        if (!mRefreshView.getIsLoading()) {
            mRefreshView.showLoading();
            onQDRefresh();
        }
    }

    protected ActionBarConfig setTitleView() {
        return null;
    }

    protected void initActionBarView() {
        // With a config, the title, right text, right image and listener are each applied only
        // when set; a right image of -1 means none. The back listener and tinted arrow are set
        // only when setTitleView returns null.
        ActionBarConfig config = setTitleView();
        if (config != null) {
            if (!TextUtils.isEmpty(config.getTitle())) {
                actionBarView.setTitle(config.getTitle());
            }
            if (!TextUtils.isEmpty(config.getRightText())) {
                actionBarView.setRightTextviewStr(config.getRightText());
            }
            if (config.getRightImageRes() != -1) {
                actionBarView.setRightImageviewDrawable(config.getRightImageRes());
            }
            if (config.getClickListener() != null) {
                actionBarView.setChildOnClickListener(config.getClickListener());
            }
        } else {
            actionBarView.setBackButtonOnClickListener(v -> onBackClick(v));
            ImageView backIv = actionBarView.getBackIv();
            if (backIv != null) {
                DrawableTintHelper.setTintedDrawable(this, backIv, R.drawable.vector_zuojiantou, R.color.y0);
            }
        }
    }

    protected abstract int setContentView();

    protected abstract void initAdditionViews();

    protected abstract void onQDRefresh();

    private void onBackClick(View v) {
        finish();
        AppClickTracker.trackView(v);
    }

    @Override
    protected NetworkStateChangeReceiver.OnNetworkConnectedListener registerNetworkChangeListener() {
        return () -> refreshOnNetworkChange();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * 网络change后重新加载
     */
    private void refreshOnNetworkChange() {
        // Reloads only while the refresh view is visible, that is, before showContentView has
        // hidden it. A screen already showing content is left alone.
        if (mRefreshView != null && !mRefreshView.getIsLoading() && mRefreshView.getVisibility() == View.VISIBLE) {
            mRefreshView.showLoading();
            onQDRefresh();
        }
    }

    /**
     * 设置对应的action styl
     *
     * @param styleRed 1 ：红色背景
     */
    protected void setActionBarStyle(int styleRed) {

        // Does nothing before initBaseViews has set these views, or for any style other than
        // ACTIONBAR_STYLE_RED.
        if (actionBarLayout != null && actionBarView != null) {
            if (styleRed == ACTIONBAR_STYLE_RED) {
                //设置action bar 状态栏的颜色
                StatusBarUtil.setStatusBarDarkMode(this, false);
                setTransparent(true);

                // fitsSystemWindows makes the title bar pad itself below the now transparent
                // status bar.
                actionBarLayout.setFitsSystemWindows(true);

                actionBarLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.fe));

                actionBarView.setActionBarBgDrawable(ContextCompat.getDrawable(this, R.drawable.fe));

                actionBarView.setStyle(0);
            }
        }
    }

    /**
     * 显示内容
     */
    public void showContentView() {
        // The two views are swapped as a pair, so only one is visible at a time.
        mRefreshView.setVisibility(View.GONE);
        mTargetView.setVisibility(View.VISIBLE);
    }

    public void showErrorView(String text) {
        mTargetView.setVisibility(View.GONE);
        mRefreshView.setVisibility(View.VISIBLE);
        // Null or empty text falls back to a default string resource.
        if (TextUtils.isEmpty(text)) {
            mRefreshView.setLoadingError(getString(R.string.bgf));
        } else {
            mRefreshView.setLoadingError(text);
        }
    }

    /**
     * Built in one of two forms: right text with image -1, or a right image with null text. Either
     * way, initActionBarView sets at most one right-hand element.
     */
    class ActionBarConfig {

        private String title;
        private String rightText;
        private int rightImageRes;
        private View.OnClickListener clickListener;

        public ActionBarConfig(String title, String rightText, View.OnClickListener clickListener) {
            this.title = title;
            this.rightText = rightText;
            rightImageRes = -1;
            this.clickListener = clickListener;
        }

        public ActionBarConfig(String title, int rightImageRes, View.OnClickListener clickListener) {
            this.title = title;
            rightText = null;
            this.rightImageRes = rightImageRes;
            this.clickListener = clickListener;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public int getRightImageRes() {
            return rightImageRes;
        }

        public String getRightText() {
            return rightText;
        }

        public String getTitle() {
            return title;
        }
    }
}
