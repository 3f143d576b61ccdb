/*
 * A full-screen overlay that a screen uses to show a loading animation, or an error with a retry
 * button, beneath a top bar that has a back button and a title. The constructor inflates the
 * overlay and adds it, hidden, above the activity's content. showContent reveals it with the
 * animation, showError and showNoNetwork swap the animation for the error view, and dismiss hides
 * it again. Retry clicks go to the ReloadListener held at click time, and the back button finishes
 * the activity. The PageStatusView object itself is not put into any view hierarchy here; only the
 * inflated overlay is.
 */
package com.qd.ui.component.widget.loading;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.QDUIErrorGlobalView;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.DrawableResources;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * 统一的页面状态视图处理
 */
public class PageStatusView extends LinearLayout {
    /**
     * Root of the inflated overlay; its visibility shows or hides the whole status page.
     */
    private View contentView;
    private QDUITopBar topBar;
    private QDUIErrorGlobalView errorView;
    private Activity activity;
    private String title;
    /**
     * Bound to the main thread; dismiss removes pendingTask from it when one is set.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingTask;
    private ReloadListener reloadListener;
    private QDUIBaseLoadingView loadingView;
    private boolean showStatusBarPadding;
    /**
     * Title, activity and the padding flag are stored before initViews, because initViews reads
     * all three.
     */
    public PageStatusView(Activity act, String title, boolean showStatusBarPadding){
        super(act);
        AppMethodBeat.i(80485);
        this.title = title;
        this.activity = act;
        this.showStatusBarPadding=showStatusBarPadding;
        initViews();
        AppMethodBeat.o(80485);
    }

    private void hideContent(){
        AppMethodBeat.i(80526);
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(80526);
    }

    private void onBackClicked(View view) {
        AppMethodBeat.i(80534);
        if (activity != null){
            activity.finish();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(80534);
    }

    private void initViews(){
        AppMethodBeat.i(80492);
        // Inflated without a parent, so the root's layout params are dropped; addContentView below
        // supplies full-size ones.
        contentView =  activity.getLayoutInflater().inflate(LayoutRes2.qd_ui_loading_view, null);
        // Starts hidden, so the activity's own content shows until a show method is called.
        contentView.setVisibility(GONE);
        loadingView = contentView.findViewById(ViewIds.loading_animation_view);
        loadingView.playAnimationStyle(1);

        topBar = contentView.findViewById(ViewIds.top_bar);
        errorView = contentView.findViewById(ViewIds.error_view);
        // Pushes the bar below the status bar when the page draws under it.
        if(showStatusBarPadding) topBar.setPadding(0, CommonUtils.getStatusBarHeight(activity), 0, 0);
        topBar.addBackButton().setOnClickListener(this::onBackClicked);
        topBar.setTitle(title);
        if(activity!=null) {
            // addContentView places the overlay above the existing content rather than replacing
            // it.
            activity.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        AppMethodBeat.o(80492);
    }

    /**
     * Cancels any pending task before hiding, so the task cannot run and change the page after
     * dismissal.
     */
    public void dismiss(){
        AppMethodBeat.i(80508);
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        hideContent();
        AppMethodBeat.o(80508);
    }

    public void showNoNetwork(String description){
        AppMethodBeat.i(80498);
        showError(description, DrawableResources.v7_ic_no_network, true);
        AppMethodBeat.o(80498);
    }

    public QDUITopBar getToolbar(){
        return topBar;
    }

    /**
     * Shows the overlay with the error view in place of the animation. With reload false, the
     * button text is null. The click listener reads reloadListener when the button is clicked, so
     * a listener set after this call is still used.
     */
    public void showError(String description, int icon, boolean reload){
        AppMethodBeat.i(80502);
        contentView.setVisibility(VISIBLE);
        // Hiding the loading view also cancels its animation, through that view's setVisibility.
        loadingView.setVisibility(GONE);
        errorView.setVisibility(View.VISIBLE);
        String btnText = reload ? activity.getString(StringIds.click_reload) : null;
        errorView.setError(icon, description, "", btnText, new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(99660);
                if (reloadListener != null) {
                    reloadListener.onClickReload();
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(99660);
            }
        });
        AppMethodBeat.o(80502);
    }

    /**
     * Shows the overlay with the loading animation and hides the error view. INVISIBLE keeps the
     * error view's layout space, unlike GONE. Making the loading view visible restarts its
     * animation from the start, through its own setVisibility.
     */
    public void showContent(){
        AppMethodBeat.i(80494);
        if(contentView.getVisibility() == GONE) {
            contentView.setVisibility(VISIBLE);
        }
        if(loadingView.getVisibility() == GONE){
            loadingView.setVisibility(VISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        AppMethodBeat.o(80494);
    }

    public void setOnClickReloadListener(ReloadListener listener){
        this.reloadListener = listener;
    }

    /**
     * 重新加载的回调监听器
     */
    public interface ReloadListener{
        void onClickReload();
    }
}
