/*
 * Test screen that places the QDRefreshRecyclerView from qd_refresh_grid_test on a solid
 * background, gives it a GridAdapter and a load-more listener. Both helpers receive this activity,
 * so they can reach adapter, recyclerView and pageSize.
 */
package com.jaltelio.QDReader.test;

import android.os.Bundle;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;

public class QDRefreshRecyclerGridViewTest extends BaseActivity {

	public QDRefreshRecyclerGridViewTest() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	QDRefreshRecyclerView recyclerView;
	GridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qd_refresh_grid_test);
		recyclerView = (QDRefreshRecyclerView) findViewById(R.id.gridview);
		recyclerView.setBackgroundColor(0xFF336699);
		// The activity is passed twice: once as a context and once as the owning test screen.
		adapter = new GridAdapter(this, this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLoadMoreListener(new GridLoadMoreListener(
				QDRefreshRecyclerGridViewTest.this));
	}

	/**
	 * Page size of 10, package-visible for the helper classes.
	 */
	int pageSize = 10;

}
