/*
 * Shows a search screen for book lists: the search key comes from the launching intent's "skey"
 * extra and goes into the title, and a SearchBookListView is created, loaded once and added to the
 * content layout. The activity stays registered on the shared event bus from onCreate to
 * onDestroy, and each SquareEvent of type 501 reloads the list.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.bus.BusProvider;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.SearchBookListView;
import com.squareup.otto.Subscribe;

/**
 * @class.
 *        搜索-更多书单
 */
public class QDSearchBookListMoreActivity extends BaseActivity {
	
	SearchBookListView searchBookListView;

	private TextView backButton; // 返回按钮
	private TextView titleView; // 标题
	private LinearLayout contentLayout; // 主布局
	public String searchKey;

	public QDSearchBookListMoreActivity() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qd_search_booklist_more_activity);
		BusProvider.getInstance().register(this);
		// Must run before initViews, since the title is built from searchKey.
		loadIntentExtras();
		initViews();
	}

	/**
	 * @method.
	 * 初始化界面
	 */
	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.mContentView);
		backButton = (TextView) findViewById(R.id.backBtn);
		titleView = (TextView) findViewById(R.id.title);
		// If the "skey" extra is absent, searchKey is null and Java string concatenation appends
		// the text "null".
		String serach = getString(R.string.shudan_search)+": "+searchKey;
		titleView.setText(serach);
		
		searchBookListView = new SearchBookListView(this);
		searchBookListView.loadData();
		contentLayout.addView(searchBookListView);

		backButton.setOnClickListener(new BackClickListener(this));
	}
	
	public void loadIntentExtras() {
		searchKey = getIntent().getStringExtra("skey");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}
	
	@Subscribe
	public void handleEvent(SquareEvent event) {
		// Failures while reloading are logged here and not thrown back into the bus dispatch.
		try {
			QDLog.message("recomBookList : Square handle event");
			if (event.getEventType() == 501)
			{
				// Registration happens before initViews creates the list view, so an event
				// delivered in between would find it null.
				if (searchBookListView != null)
					searchBookListView.loadData();
			}
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}
}
