package com.jaltelio.QDReader.ui.widget;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;

/**
 * Shows the state of one page request in the page's (empty) loading layout: a loading view while
 * the request runs ({@link #STATE_LOADING}), nothing once it has succeeded ({@link #STATE_SUCCESS}),
 * and the error text when it failed (a negative state such as {@link #STATE_ERROR}). Clicking the
 * error text offers to report the failure; confirming gathers network diagnostics for the page
 * (see NetworkTraceTask). The screen issues the request itself, with the callback it hands here,
 * and that callback moves the state. A null layout shows nothing.
 */
public class LoadingEmptyController {

    public static final int STATE_LOADING = 100;
    public static final int STATE_SUCCESS = 200;
    public static final int STATE_ERROR = -200;

    /** The page's request url: it names the page's log file for the diagnostics. */
    final String pageTag;
    final ViewGroup container;
    /**
     * @param callback the callback of the screen's request (the screen hands it to the request);
     *                 it moves this controller's state
     */
    public LoadingEmptyController(String url, Object callback, ViewGroup container) {
        this.pageTag = url;
        this.container = container;
    }

    public void setState(int state) {
        updateState(state, null);
    }

    /** Moves to the state; for an error state the response's error message is shown. */
    public void updateState(int state, QDHttpResp response) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (state == STATE_LOADING) {
            container.addView(new LoadingView(container.getContext()));
            container.setVisibility(View.VISIBLE);
        } else if (state < 0) {
            TextView errorView = new TextView(container.getContext());
            String message = response != null ? response.getErrorMessage() : null;
            errorView.setText(message != null && message.length() > 0 ? message
                    : container.getContext().getString(R.string.jiazai_shibai_jianchawangluo));
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showComplainDialog();
                }
            });
            container.addView(errorView);
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    void showComplainDialog() {
        new ConfirmDialog(container.getContext())
                .setTitle(R.string.tishi)
                .setMessage(R.string.loading_error)
                .setPositiveButton(R.string.queding, createComplainListener())
                .setNegativeButton(R.string.quxiao, null)
                .show();
    }

    /** The report button of the error dialog: gathers the diagnostics and closes the dialog. */
    protected DialogInterface.OnClickListener createComplainListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startNetworkDiagnosis();
                dialog.cancel();
            }
        };
    }

    /** Gathers and posts the page's network diagnostics off the main thread. */
    public void startNetworkDiagnosis() {
        new Thread(new NetworkTraceTask(this)).start();
    }
}
