/*
 * A full-screen overlay added to an Activity's content view that switches between a loading
 * spinner and an error panel with reload and back buttons. The constructor inflates the overlay
 * into loadingRoot, keeps it hidden and attaches it to the activity, not to this layout.
 * showLoading shows the spinner, showLoadingDelayed posts it on a main-looper Handler, and
 * cancelPendingShow, showError and dismiss remove a pending post. The teenagerError flag picks the
 * error panel's text, image and description, and decides which listener a reload tap calls.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.skin.SkinManager2;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ErrorLoadingView extends LinearLayout {
    private Activity activity;
    private LinearLayout errorContainer;
    private ImageView errorImage;
    private Handler handler;
    private QDUIBaseLoadingView loadingView;
    private RelativeLayout titleBar;
    private TextView descView;
    private TextView loadingMsg;
    private TextView titleView;
    private TextView reloadButton;
    private AppCompatImageView backButton;
    /**
     * Set only between showLoadingDelayed and the moment it runs or is cancelled.
     */
    private Runnable pendingShowTask;
    private OnClickReloadListener reloadListener;
    private String title;
    private TeenagerClickListener teenagerListener;
    private View loadingRoot;
    /**
     * When true, the title bar is padded down by the status bar height.
     */
    private boolean statusBarPadding;
    /**
     * Chooses the teenager texts and image in showError, and routes reload taps to
     * teenagerListener.
     */
    private boolean teenagerError;

    /**
     * Same as the four-argument form with teenagerError false.
     */
    public ErrorLoadingView(Activity activity, String str, boolean z) {
        this(activity, str, z, false);
    }

    public ErrorLoadingView(Activity activity, String str, boolean z, boolean z2) {
        super(activity);
        AppMethodBeat.i(8983);
        // Bound to the main looper, so a delayed show touches views on the UI thread whatever
        // thread calls showLoadingDelayed.
        this.handler = new Handler(Looper.getMainLooper());
        this.title = str;
        this.activity = activity;
        this.statusBarPadding = z;
        this.teenagerError = z2;
        initViews();
        AppMethodBeat.o(8983);
    }

    /**
     * Hides the whole overlay and stops the spinner; the error container's own visibility is left
     * as it was.
     */
    private void hideLoading() {
        AppMethodBeat.i(9096);
        View view = this.loadingRoot;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            this.loadingRoot.setVisibility(GONE);
        }
        QDUIBaseLoadingView qDUIBaseLoadingView = this.loadingView;
        if (qDUIBaseLoadingView != null) {
            qDUIBaseLoadingView.stopAnimation();
        }
        AppMethodBeat.o(9096);
    }

    /**
     * The flag decides the target; a listener that was never set makes the tap do nothing.
     */
    private void onReloadClick(View view) {
        AppMethodBeat.i(9141);
        if (this.teenagerError) {
            TeenagerClickListener teenagerClickListener = this.teenagerListener;
            if (teenagerClickListener != null) {
                teenagerClickListener.onTeenagerClick();
            }
        } else {
            OnClickReloadListener onClickReloadListener = this.reloadListener;
            if (onClickReloadListener != null) {
                onClickReloadListener.onClickReload();
            }
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(9141);
    }

    /**
     * Back closes the host activity.
     */
    private void onBackClick(View view) {
        AppMethodBeat.i(9130);
        Activity activity = this.activity;
        if (activity != null) {
            activity.finish();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(9130);
    }

    /**
     * Shows the spinner only if the task was not cleared after posting, then clears it.
     */
    private void runPendingShow() {
        AppMethodBeat.i(9121);
        if (this.pendingShowTask != null) {
            showLoading();
            this.pendingShowTask = null;
        }
        AppMethodBeat.o(9121);
    }

    private void initViews() {
        AppMethodBeat.i(9014);
        this.loadingRoot = this.activity.getLayoutInflater().inflate(R.layout.layout_qd_loading_view, null);
        // Hidden until showLoading or showError makes it visible.
        this.loadingRoot.setVisibility(GONE);
        this.loadingView = (QDUIBaseLoadingView) this.loadingRoot.findViewById(R.id.loading_animation_view);
        this.loadingMsg = (TextView) this.loadingRoot.findViewById(R.id.loading_msg);
        this.titleBar = (RelativeLayout) this.loadingRoot.findViewById(R.id.rl_title);
        this.errorContainer = (LinearLayout) this.loadingRoot.findViewById(R.id.loading_error_container);
        this.backButton = (AppCompatImageView) this.loadingRoot.findViewById(R.id.loading_back);
        this.titleView = (TextView) this.loadingRoot.findViewById(R.id.loading_title);
        this.reloadButton = (TextView) this.loadingRoot.findViewById(R.id.loading_reload);
        this.descView = (TextView) this.loadingRoot.findViewById(R.id.txvLoadingDesc);
        this.errorImage = (ImageView) this.loadingRoot.findViewById(R.id.iv_error);
        if (this.statusBarPadding) {
            this.titleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(this.activity), 0, 0);
        }
        this.titleView.setText(this.title);
        this.reloadButton.setOnClickListener(view -> onReloadClick(view));
        this.backButton.setOnClickListener(view -> onBackClick(view));
        Activity activity = this.activity;
        if (activity != null) {
            // -1 is MATCH_PARENT for both width and height, so the overlay fills the content area.
            activity.addContentView(this.loadingRoot, new ViewGroup.LayoutParams(-1, -1));
        }
        AppMethodBeat.o(9014);
    }

    /**
     * Cancels any pending show, hides the error panel, then hides the overlay.
     */
    public void dismiss() {
        AppMethodBeat.i(9088);
        cancelPendingShow();
        LinearLayout linearLayout = this.errorContainer;
        if (linearLayout != null) {
            linearLayout.setVisibility(GONE);
        }
        hideLoading();
        AppMethodBeat.o(9088);
    }

    public void cancelPendingShow() {
        AppMethodBeat.i(9081);
        Runnable runnable = this.pendingShowTask;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
            this.pendingShowTask = null;
        }
        hideLoading();
        AppMethodBeat.o(9081);
    }

    /**
     * The pending show is removed first so a delayed spinner cannot later cover the error.
     */
    public void showError(String str) {
        AppMethodBeat.i(9064);
        Runnable runnable = this.pendingShowTask;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
            this.pendingShowTask = null;
        }
        this.loadingRoot.setVisibility(VISIBLE);
        this.loadingView.setVisibility(GONE);
        this.loadingView.stopAnimation();
        this.loadingMsg.setText(str);
        this.errorContainer.setVisibility(VISIBLE);
        // Teenager errors get their own button text, a visible description and a different image;
        // other errors hide the description.
        this.reloadButton.setText(this.teenagerError ? R.string.cf8 : R.string.ads);
        this.descView.setVisibility(!this.teenagerError ? GONE : VISIBLE);
        this.errorImage.setImageDrawable(SkinManager2.getInstance()
                .getDrawable(this.teenagerError ? R.drawable.v7_ic_empty_zhongxing : R.drawable.at0));
        AppMethodBeat.o(9064);
    }

    /**
     * The error panel becomes INVISIBLE, keeping its space, and unclickable; the animation
     * restarts on every call.
     */
    public void showLoading() {
        AppMethodBeat.i(9029);
        if (this.loadingRoot.getVisibility() == GONE) {
            this.loadingRoot.setVisibility(VISIBLE);
        }
        this.loadingView.playAnimationStyle(1);
        if (this.loadingView.getVisibility() == GONE) {
            this.loadingView.setVisibility(VISIBLE);
        }
        if (this.errorContainer.getVisibility() == VISIBLE) {
            this.errorContainer.setVisibility(INVISIBLE);
            this.errorContainer.setClickable(false);
        }
        AppMethodBeat.o(9029);
    }

    /**
     * j is the delay in milliseconds; cancelPendingShow, showError or dismiss remove it before it
     * runs.
     */
    public void showLoadingDelayed(long j) {
        AppMethodBeat.i(9042);
        this.pendingShowTask = () -> runPendingShow();
        this.handler.postDelayed(this.pendingShowTask, j);
        AppMethodBeat.o(9042);
    }

    /**
     * Switches to teenager mode before showError, so the panel uses the teenager text and image.
     */
    public void showTeenagerError(String str) {
        AppMethodBeat.i(9073);
        this.teenagerError = true;
        this.title = str;
        this.titleView.setText(str);
        showError(getContext().getString(R.string.cfb));
        AppMethodBeat.o(9073);
    }

    /**
     * Leaves the teenager error shown by showTeenagerError: the flag is cleared, so reload taps go
     * to the reload listener again, and the overlay is hidden. Does nothing for other errors.
     */
    public void hideTeenagerError() {
        if (this.teenagerError) {
            this.teenagerError = false;
            dismiss();
        }
    }

    public void setOnClickReloadListener(OnClickReloadListener onClickReloadListener) {
        this.reloadListener = onClickReloadListener;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space.
     */
    public void setReloadVisible(boolean z) {
        AppMethodBeat.i(9116);
        if (z) {
            this.reloadButton.setVisibility(VISIBLE);
        } else {
            this.reloadButton.setVisibility(GONE);
        }
        AppMethodBeat.o(9116);
    }

    public void setTeenagerClickListener(TeenagerClickListener teenagerClickListener) {
        this.teenagerListener = teenagerClickListener;
    }

    /**
     * Changes only the flag; it takes effect at the next showError or reload tap.
     */
    public void setTeenagerError(boolean z) {
        this.teenagerError = z;
    }

    /**
     * Stored and shown at once; showTeenagerError overwrites it.
     */
    public void setTitle(String str) {
        AppMethodBeat.i(9112);
        this.title = str;
        this.titleView.setText(str);
        AppMethodBeat.o(9112);
    }

    public interface OnClickReloadListener {
        void onClickReload();
    }

    public interface TeenagerClickListener {
        void onTeenagerClick();
    }
}
