/*
 * Test screen that builds a QDRefreshRecyclerView in code and uses it as the whole content view.
 * It wires refresh and load-more listeners and starts an initial load. Loading runs RefreshTask on
 * a new background thread. The RefreshHandler held by the activity is created with the activity,
 * so the helper classes can post back to it.
 */
package com.jaltelio.QDReader.test;

import android.os.Bundle;
import android.os.Handler;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;

public class QDRefreshRecyclerViewTest extends BaseActivity {

	public QDRefreshRecyclerViewTest() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	QDRefreshRecyclerView recyclerView;
	RecyclerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recyclerView = new QDRefreshRecyclerView(this);
		recyclerView.setOnRefreshListener(new RefreshListener(
				QDRefreshRecyclerViewTest.this));
		recyclerView.setBackgroundColor(0xFF336699);

		adapter = new RecyclerAdapter(this,this);
		recyclerView.setAdapter(adapter);
		// The view is created in code, so it becomes the content view directly instead of being
		// looked up from a layout.
		setContentView(recyclerView);
		recyclerView.setLoadMoreListener(new LoadMoreListener(this));
		loadData();
	}

	/**
	 * The refresh indicator is turned on before the thread starts, so it is already showing when
	 * any result arrives.
	 */
	final void loadData() {
		recyclerView.setRefreshing(true);
		new Thread(new RefreshTask(this)).start();
	}

	/**
	 * Left at 0 unless a helper class sets it.
	 */
	int pageSize;
	Handler handler = new RefreshHandler(this);

}
