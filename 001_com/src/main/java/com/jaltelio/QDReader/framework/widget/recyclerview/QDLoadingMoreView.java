/*
 * A list footer that switches between an animated loading indicator and an end-of-list message.
 * The child views are looked up in onFinishInflate, so the view must be inflated from a layout
 * that contains loadingAnimationView and txvInfo, and setLoadMoreComplete must not run before
 * inflation has finished. setVisibility keeps the loading indicator in step with the footer.
 */
package com.jaltelio.QDReader.framework.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.StringIds;
import app.resources.ViewIds;

public class QDLoadingMoreView extends LinearLayout {
    private QDUIBaseLoadingView loadingView;
    private TextView infoText;


    public QDLoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(129685);
        super.onFinishInflate();
        initViews();
        AppMethodBeat.o(129685);
    }

    private void initViews() {
        AppMethodBeat.i(129686);
        loadingView = findViewById(ViewIds.loadingAnimationView);
        infoText = findViewById(ViewIds.txvInfo);
        // The animation starts as soon as the views are found, before any load state is set.
        loadingView.playAnimationStyle(1);
        AppMethodBeat.o(129686);
    }

    public TextView getInfoText() {
        return infoText;
    }

    public void setLoadMoreComplete(boolean moreComplete) {
        AppMethodBeat.i(129687);
        // true stops and hides the animation and shows the end-of-list text; false shows the
        // loading view again and hides the text.
        if (moreComplete) {
            loadingView.stopAnimation();
            loadingView.setVisibility(View.GONE);
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(StringIds.recycler_view_loading_more_empty);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
        }
        AppMethodBeat.o(129687);
    }

    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(129688);
        super.setVisibility(visibility);
        // Visibility can change before inflation finishes, hence the null check. Making the footer
        // visible re-shows loadingView only while the end-of-list message is not shown.
        if (loadingView != null && (visibility != View.VISIBLE || infoText.getVisibility() != View.VISIBLE)) {
            loadingView.setVisibility(visibility);
        }
        AppMethodBeat.o(129688);
    }
}
