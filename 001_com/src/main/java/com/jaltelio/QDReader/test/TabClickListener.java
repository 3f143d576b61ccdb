package com.jaltelio.QDReader.test;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.widget.QDTabView;

/**
 * The tab listener of the tab-view test screen, shared by both tab views: it shows the label of
 * the clicked tab.
 */
class TabClickListener implements QDTabView.TabViewClickListener {
	private final TabViewTest activity;

	TabClickListener(TabViewTest activity) {
		this.activity = activity;
	}

	@Override
	public void onTabViewClick(View view, int position) {
		CharSequence label = view instanceof TextView ? ((TextView) view).getText() : String.valueOf(position);
		Toast.makeText(activity, label, Toast.LENGTH_SHORT).show();
	}
}
