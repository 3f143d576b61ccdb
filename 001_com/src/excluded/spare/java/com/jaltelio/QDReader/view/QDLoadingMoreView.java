/*
 * Footer row for a list that shows either a spinner with a loading message or, with the spinner
 * hidden, a no-more-items message. Its two children are looked up in onFinishInflate, so it must
 * be inflated from a layout holding both ids before setLoadingState is called.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;

public class QDLoadingMoreView extends LinearLayout {
    private CircleProgressBar progressBar;// 加载更多view
    private TextView infoText;// 加载更多描述view

	public QDLoadingMoreView(Context context) {
		super(context);
	}

	public QDLoadingMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
    }

	@Override
	protected void onFinishInflate() {
		progressBar = (CircleProgressBar) this
				.findViewById(R.id.loading_more_view);
		infoText = (TextView) this.findViewById(R.id.loading_more_info);
	}

	public final void setLoadingState(boolean noMoreMessageCondition) {
		if (noMoreMessageCondition) {
			progressBar.setVisibility(GONE);
			infoText.setText(R.string.meiyou_gengduo);
		} else {
			progressBar.setVisibility(VISIBLE);
			infoText.setText(R.string.zhengzai_jiazai);
		}
    }

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// setVisibility can run before onFinishInflate has looked up the bar.
		if (progressBar != null) {
			progressBar.setVisibility(visibility);
		}
	}
}
