package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.adapter.CommentAdapter;
import com.jaltelio.QDReader.components.api.CommentManager;
import com.jaltelio.QDReader.components.callback.CommentCallback;
import com.jaltelio.QDReader.components.user.UserManager;
import com.jaltelio.QDReader.core.http.HttpResult;
import com.jaltelio.QDReader.view.InteractionToolView;
import com.jaltelio.QDReader.widget.BarrageView;
import com.jaltelio.QDReader.widget.QDRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractionChapterActivity extends InteractionBaseActivity {

	InteractionToolView toolView;
	private ImageView closeButton;
	private TextView chapterNameView;
	private BarrageView barrageView;
	QDRefreshRecyclerView recyclerView;
	CommentAdapter adapter;
	ArrayList<JSONObject> comments = new ArrayList<JSONObject>();
	int pageIndex = 1;
	int lastPostId = 0;
	private ArrayList<String> barrageTexts = new ArrayList<String>();

	View contentLayout;

	public Handler handler = new Handler();
	private CommentCallback commentCallback = new CommentLoadCallbackImpl(this);

	// Pages after the first hold older posts and are inserted at the top of the list
	final void onCommentsLoaded(HttpResult result) {
		try {
			int i = 0;
			if (recyclerView.isRefreshing()) {
				recyclerView.setRefreshing(false);
			}
			JSONArray data = result.getJson().getJSONArray("Data");
			ArrayList<JSONObject> list = new ArrayList<JSONObject>();
			for (; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				if (item.optInt("PostId") != 0 && (lastPostId == 0 || item.optInt("PostId") < lastPostId)) {
					lastPostId = item.optInt("PostId");
				}
				if (item.optInt("PostId") != 0) {
					list.add(item);
				}
			}
			Collections.reverse(list);
			if (list.size() < 50) {
				recyclerView.setLoadMoreEnabled(false);
			}
			if (pageIndex == 1) {
				comments = list;
				adapter.setData(comments);
			} else {
				comments.addAll(0, list);
			}
			adapter.notifyDataSetChanged();
			if (pageIndex == 1) {
				if (recyclerView.getScrollPosition() <= 0) {
					recyclerView.scrollToPosition(adapter.getItemCount() - 1);
				}
			} else {
				recyclerView.scrollToPosition(list.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void setRefreshing(boolean refreshing) {
		recyclerView.setRefreshing(refreshing);
	}

	final void loadNextPage() {
		pageIndex++;
		loadComments();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!UserManager.getInstance().isLoggedIn()) {
			startLogin();
			finish();
		}
		super.onCreate(savedInstanceState);
		if (this.reviewId <= 0) {
			finish();
		}
		setContentView(R.layout.interaction_chapter_fragment);
		try {
			contentLayout = findViewById(R.id.content_layout);

			toolView = ((InteractionToolView) findViewById(R.id.tool_layout));
			toolView.setup(this.bookId, this.bookName, this.reviewId,
					this.chapterId, this.status);

			closeButton = ((ImageView) findViewById(R.id.close));
			chapterNameView = ((TextView) findViewById(R.id.chapter_name));
			if (!TextUtils.isEmpty(chapterName)) {
				chapterNameView
						.setText(chapterName.length() > 17 ? chapterName
								.substring(0, 17) + "" : chapterName);
			} else {
				chapterNameView.setVisibility(View.GONE);
			}

			recyclerView = ((QDRefreshRecyclerView) findViewById(R.id.listview));
			recyclerView.setupLayout();

			adapter = new CommentAdapter(this, comments);
			recyclerView.setAdapter(adapter);

			barrageView = ((BarrageView) findViewById(R.id.textLayout));
			barrageView.setVisibility(View.GONE);
			barrageView.setHandler(handler);
			barrageTexts.add("书友甲打赏100000起点币！");
			barrageTexts.add("书友乙大方送出10张月票给");
			barrageTexts.add("");
			barrageTexts.add("这章写的真好，必须点赞~");
			barrageTexts.add("盟主已经突破一千啦！");
			barrageTexts.add("");

			barrageView.setTexts(barrageTexts, true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		toolView.setToolViewListener(new ToolViewListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		recyclerView.setScrollListener(new ScrollListener(this));
		recyclerView.setScrollListenerExtra(new ScrollListenerExtra(this));

		loadComments();

		barrageView.start();
	}

	final void loadComments() {
		recyclerView.setLoadMoreEnabled(true);
		CommentManager.getComments(this.reviewId, pageIndex, lastPostId, false,
				commentCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				pageIndex = 1;
				lastPostId = 0;
				loadComments();
				toolView.refresh(true);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}
}
