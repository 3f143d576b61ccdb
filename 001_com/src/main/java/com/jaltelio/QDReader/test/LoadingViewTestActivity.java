/*
 * Test screen for the CircleProgressBar variants and the list loading-more footer. onCreate
 * configures four progress bars differently, then queues ten delayed LoadingDelayTask runs on a
 * main-thread Handler and appends a footer in its completed state to the container.
 */
package com.jaltelio.QDReader.test;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDLoadingMoreView;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;

public class LoadingViewTestActivity extends BaseActivity {
	public LoadingViewTestActivity() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}

	}

	CircleProgressBar progress1, progress2, progressWithArrow, progressWithoutBg;
	int counter = 0;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qd_loading_test);
		progress1 = (CircleProgressBar) findViewById(R.id.progress1);

		progress2 = (CircleProgressBar) findViewById(R.id.progress2);

		// The three colors are passed as a color scheme to this bar.
		progress2.setColorSchemeResources(android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		progress2.setShowProgressText(true);

		progressWithArrow = (CircleProgressBar) findViewById(R.id.progressWithArrow);
		progressWithArrow
				.setColorSchemeResources(android.R.color.holo_orange_light);
		// The arrow is switched off here despite the field name.
		progressWithArrow.setShowArrow(false);
		progressWithoutBg = (CircleProgressBar) findViewById(R.id.progressWithoutBg);
		progressWithoutBg
				.setColorSchemeResources(android.R.color.holo_red_light);
		progressWithoutBg.setCircleBackgroundEnabled(false);
		handler = new Handler();
		// Task i runs after (i + 1) seconds: i = 0 fires at 1000 ms and i = 9 at 10000 ms. Each
		// task gets its index.
		for (int i = 0; i < 10; i++) {
			handler.postDelayed(new LoadingDelayTask(this, i),
					(i + 1) * 1000);
		}
		// Inflated with no parent, then added to the container after being put into the completed
		// state.
		QDLoadingMoreView loadingMoreView = (QDLoadingMoreView) LayoutInflater
				.from(this).inflate(R.layout.qd_list_loading_more_view, null);
		container = (LinearLayout)findViewById(R.id.container);
		loadingMoreView.setLoadMoreComplete(true);
		container.addView(loadingMoreView);
	}
	LinearLayout container;
	
}
