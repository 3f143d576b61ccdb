package com.jaltelio.QDReader.walloffer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.walloffer.IdRes;
import com.jaltelio.QDReader.walloffer.StringRes;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;

/**
 * Footer row that switches between a spinning progress bar with loading text and a finished
 * message. The child views are looked up in onFinishInflate, so setLoadingState may be called only
 * on an inflated instance.
 */
public class QDLoadingMoreView extends LinearLayout {

    private CircleProgressBar progressBar;
    private TextView tipView;
    
    public QDLoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs); 
    }
    
    @Override
    protected void onFinishInflate() {
        progressBar = (CircleProgressBar) findViewById(IdRes.loadingMoreProgress);
        tipView     = (TextView) findViewById(IdRes.loadingMoreText);
    }
    
    public final void setLoadingState(boolean isLoadingState) {
        // true hides the progress bar and shows StringRes.loadMoreDone. false shows the bar with
        // StringRes.loadingMore.
        if (isLoadingState) {
            progressBar.setVisibility(View.GONE);
            tipView.setText(StringRes.loadMoreDone);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            tipView.setText(StringRes.loadingMore);
        }
    }
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The null check covers calls made before onFinishInflate has found the bar.
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }
}
