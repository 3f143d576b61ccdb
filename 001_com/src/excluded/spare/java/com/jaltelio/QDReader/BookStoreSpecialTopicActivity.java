/*
 * Shows a paged list of special topics in a refreshable recycler view. Pages of 20 come from
 * BookApi2, keyed by the stored site type setting. The pull-to-refresh listener resets the shared
 * pageIndex to 1 and the load-more listener increments it, and each then calls loadTopics. On
 * success, page 1 replaces topicList and gets a header item, later pages are appended, and
 * refreshList hands the list to the adapter.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.SpecialTopicAdapter;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.components.entity.SpecialTopicItem;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.LoadMoreListener;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BookStoreSpecialTopicActivity extends BaseActivity {
	private TextView titleView;
	QDRefreshRecyclerView recyclerView;
	SpecialTopicAdapter topicAdapter;
	/**
	 * One-based page counter read by the success callback; 1 means the list is replaced rather
	 * than extended.
	 */
	int pageIndex = 1;
	List<SpecialTopicItem> topicList = new ArrayList<SpecialTopicItem>();

	public BookStoreSpecialTopicActivity() {
		// reference AntiLazyLoad so the class is not pre-verified
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_special_topic_activity_layout);
		initViews();
		trackPageView("qd_P_booklist","",false);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.btnBack);
		titleView.setOnClickListener(backClickListener);
		recyclerView = (QDRefreshRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setOnRefreshListener(refreshListener);
        recyclerView.setLoadMoreListener(loadMoreListener);
        recyclerView.enableLoadMore();
        initAdapter();
		loadTopics(false);
	}
	
	private void initAdapter(){
		if(topicAdapter == null) topicAdapter = new SpecialTopicAdapter(this);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
		recyclerView.setAdapter(topicAdapter);
	}
	
	private void loadTopics(boolean isLoadMore){
		// The refresh spinner is shown only while the first page is being fetched.
		if (pageIndex > 1) {
			recyclerView.setRefreshing(false);
        } else {
        	recyclerView.setRefreshing(true);
        }
		// The site type setting defaults to "0"; Integer.valueOf throws NumberFormatException if
		// the stored value is not numeric.
		BookApi2.getTopicList(this,Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")), 20, pageIndex, isLoadMore ? false : true, new DataCallBack(){
			@Override
			public void onMissionSuccess(String paramString) {
				recyclerView.setRefreshComplete();
				List<SpecialTopicItem> pageList = SpecialTopicItem.parseArray(paramString);
				// Page 1 replaces the whole list, so the header must be inserted again each time;
				// with pageIndex 2 the new items follow the header and page 1's items.
				if (pageIndex == 1) topicList = pageList; else topicList.addAll(pageList);
				if (pageIndex == 1) {
					topicList.add(0, new SpecialTopicItem(SpecialTopicItem.TYPE_HEADER){
						public long getId() {
							return 0;
						}
						public String getName() {
							return "最新推荐";
						}
					});
				}
				refreshList();
			}
		});
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		public void onRefresh() {
			// When passDoubleClick returns true, the spinner is stopped and no reload happens.
			if (passDoubleClick()) {
				recyclerView.setRefreshComplete();
				return;
			}
			pageIndex = 1;
			loadTopics(false);
		}
	};

	LoadMoreListener loadMoreListener = new LoadMoreListener() {
		public void onLoadMore() {
			// Incremented before the request, so going from page 1 to 2 asks for items 21 to 40.
			pageIndex++;
			loadTopics(true);
		}
	};

	final void refreshList() {
		try {
			recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
			// If topicList is not an ArrayList, this cast throws and the catch below logs it.
			topicAdapter.setData((ArrayList) topicList);
			topicAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}

}
