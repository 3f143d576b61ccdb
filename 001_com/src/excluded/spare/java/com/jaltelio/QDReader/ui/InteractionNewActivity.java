/*
 * Builds a tabbed screen for one book's interactions. onCreate sends a user who is not logged in
 * to login and closes; otherwise it reads the book id and the requested page from the intent and
 * calls loadData. loadData requests a JSON document for the book. onDataLoaded, reached through
 * the callback classes, turns the Result and section keys of that JSON into tab names and title
 * views. setupTabs then creates one content view per name and picks the starting tab from
 * requestPage. tabNames, contentViews and tabHolders are filled in the same order, so one index
 * addresses a tab's name, page and title.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.callback.CommentsCallback;
import com.jaltelio.QDReader.net.HttpCallback;
import com.jaltelio.QDReader.net.HttpRequest2;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.view.BookForumCommentView;
import com.jaltelio.QDReader.ui.view.DaShangView;
import com.jaltelio.QDReader.ui.view.RewardVoteView;
import com.jaltelio.QDReader.ui.view.TicketRewardView;
import com.jaltelio.QDReader.ui.widget.ActionDialog;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionNewActivity extends BaseActivity {
	private LayoutInflater inflater;
	private Context context;
	private int bookId;
	private TextView backButton;
	private QDViewPager viewPager;
	private LinearLayout viewContainer;
	private LinearLayout loadingBar;
	/**
	 * Tab titles in display order; setupTabs compares them against its literals, and
	 * onActivityResult compares them against the returned "key" extra.
	 */
	private List tabNames = new ArrayList();
	private List contentViews = new ArrayList();
	private List tabHolders = new ArrayList<TabViewHolder>();
	private ImageView moreButton;
	private PollingCallback presenter;
	private String requestPage;
	private int listHeight = 300;
	private int selectedTextColor;
	private int normalTextColor;
	/**
	 * Stays 0 when requestPage matches no tab, so the first tab is shown.
	 */
	private int selectedTabIndex;
	private Handler handler;
	private StateViewController dataLoader;
	private HttpCallback loadListener;

	/**
	 * Static accessors like these give the listener and callback classes in this package access to
	 * private fields.
	 */
	static StateViewController getDataLoader(InteractionNewActivity activity) {
		return activity.dataLoader;
	}

	static List getContentViews(InteractionNewActivity activity) {
		return activity.contentViews;
	}

	static PollingCallback getPresenter(InteractionNewActivity activity) {
		return activity.presenter;
	}

	static int getListHeight(InteractionNewActivity activity) {
		return activity.listHeight;
	}

	static Handler getHandler(InteractionNewActivity activity) {
		return activity.handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Checked before setContentView and followed by return, so no views are looked up for a
		// closing activity.
		if (!isLoggedIn()) {
			startLogin();
			finish();
			return;
		}
		setContentView(R.layout.interaction_activity_layout);
		inflater = LayoutInflater.from(this);
		context = this;
		handler = new Handler();
		selectedTextColor = getResources().getColor(R.color.btn_black);
		normalTextColor = getResources().getColor(R.color.bst_top_text);
		Intent intent = getIntent();
		bookId = intent.getIntExtra("qdbookid", 0);
		requestPage = intent.getStringExtra("requestPage");
		// Created before any data arrives; setupTabs and onActivityResult attach it to a content
		// view later.
		presenter = new PollingCallback(bookId);
		backButton = (TextView) findViewById(R.id.btnBack);
		moreButton = (ImageView) findViewById(R.id.hudong_charge_btn_more);
		viewPager = (QDViewPager) findViewById(R.id.viewPager);
		viewContainer = (LinearLayout) findViewById(R.id.viewContainer);
		loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
		moreButton.setOnClickListener(new MoreButtonClickListener(this));
		backButton.setOnClickListener(new BackButtonClickListener(this));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		// Must be assigned before loadData, which passes it to both the StateViewController and
		// the request.
		loadListener = new InteractionDataCallback(this);
		loadData();
	}

	static void showRechargeDialog(InteractionNewActivity activity) {
		// Prevents showing the dialog on an activity that is already closing.
		if (activity.isFinishing())
			return;
		ActionDialog dialog = new ActionDialog(
				activity);
		dialog.setTitle(activity
				.getString(R.string.chongzhi));
		dialog.setListener(new RechargeDialogListener(activity));
		dialog.show(activity.moreButton);
	}

	/**
	 * 动态生成选项卡，以及选项卡内的内容
	 */
	private void setupTabs(JSONObject obj) {
		// The adapter is set on the pager only after every content view has been added below.
		InteractionPagerAdapter adapter = new InteractionPagerAdapter(this, (byte) 0);
		for (int i = 0; i < tabNames.size(); i++) {
			// 评论
			if (((String) tabNames.get(i)).equals("评论")) {
				// comment
				BookForumCommentView linearLayout1 = new BookForumCommentView(context);
				contentViews.add(linearLayout1);
			} else if (((String) tabNames.get(i)).equals("打赏")) {
				DaShangView danShangContainer = new DaShangView(context);
				// Each non-comment view receives the whole response JSON as its tag; the comment
				// view gets no tag here.
				danShangContainer.setTag(obj);
				contentViews.add(danShangContainer);
			} else if (((String) tabNames.get(i)).equals("月票")
					|| ((String) tabNames.get(i)).equals("粉红票")) {
				TicketRewardView LinearLayout1 = new TicketRewardView(context);
				LinearLayout1.setTag(obj);
				contentViews.add(LinearLayout1);
			} else if (((String) tabNames.get(i)).equals("推荐")) {
				RewardVoteView LinearLayout2 = new RewardVoteView(context);
				LinearLayout2.setTag(obj);
				contentViews.add(LinearLayout2);
			}
		}
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Maps the page codes "yp", "ds", "tj" and "pj" to tabs; for example, with tabs [评论, 推荐,
		// 打赏] and "ds", the loop stops at j = 2.
		String str = requestPage;
		int j = 0;
		while (j < tabNames.size()) {
			if ((((String) tabNames.get(j)).equals("月票")
					|| ((String) tabNames.get(j)).equals("粉红票")) && str.equals("yp")) {
				selectedTabIndex = j;
				break;
			} else if (((String) tabNames.get(j)).equals("打赏")
					&& str.equals("ds")) {
				selectedTabIndex = j;
				break;
			} else if (((String) tabNames.get(j)).equals("推荐")
					&& str.equals("tj")) {
				selectedTabIndex = j;
				break;
			} else if (((String) tabNames.get(j)).equals("评论")
					&& str.equals("pj")) {
				selectedTabIndex = j;
				break;
			}
			j++;
		}
		int pageIndex = selectedTabIndex;
		updateTabIndicators(pageIndex);
		// On index 0 the pager does not change page, so no page-change callback fires; the
		// presenter is therefore wired to page 0 directly. onDataLoaded adds 评论 first, so page 0
		// is the comment view, and onSuccess receives whatever tag that view carries.
		if (pageIndex != 0) {
			viewPager.setCurrentItem(pageIndex, true);
		} else if (this.presenter != null) {
			CommentsCallback commentsCallback = (CommentsCallback) this.contentViews
					.get(pageIndex);
			this.presenter.setListener(commentsCallback);
			this.presenter.onSuccess((JSONObject) ((View) commentsCallback)
					.getTag());
		}
	}

	static void highlightTabFor(
			InteractionNewActivity activity, int index) {
		activity.updateTabIndicators(index);
	}

	/**
	 * 0 and 4 are View.VISIBLE and View.INVISIBLE; INVISIBLE keeps each unselected indicator's
	 * space, so titles do not shift.
	 */
	private void updateTabIndicators(int index) {
		for (int i = 0; i < this.tabHolders.size(); i++) {
			if (index == i) {
				((TabViewHolder) this.tabHolders.get(i)).icon
						.setVisibility(0);
				((TabViewHolder) this.tabHolders.get(i)).label
						.setTextColor(this.selectedTextColor);
			} else {
				((TabViewHolder) this.tabHolders.get(i)).icon
						.setVisibility(4);
				((TabViewHolder) this.tabHolders.get(i)).label
						.setTextColor(this.normalTextColor);
			}
		}
	}

	/**
	 * Moves the pager and updates the indicators in one call for the tab title listeners.
	 */
	static void selectTab(InteractionNewActivity activity,
			int index) {
		activity.viewPager.setCurrentItem(index, true);
		activity.updateTabIndicators(index);
	}

	static void reloadData(InteractionNewActivity activity) {
		activity.loadData();
	}

	private void loadData() {
		String url = ApiUrls.baseUrl + "?AreaId=30&BookId=" + bookId;
		// Created only on the first load; later reloads reuse it, and bookId is not changed after
		// onCreate.
		if (dataLoader == null)
			dataLoader = new StateViewController(url, loadListener,
					this.loadingBar);
		HttpRequest2.request(url, this.loadListener, false, true);
	}

	static void onDataLoaded(InteractionNewActivity activity, JSONObject json) {
		try {
			if (json != null) {
				// optInt returns 0 when the key is absent. Result 0 builds the tabs, -3 shows a
				// toast and closes, -1 starts login, and any other value does nothing.
				int score = json.optInt("Result");
				if (score == 0) {
					activity.tabNames.add("评论");
					if (json.has("TuiJian"))
						activity.tabNames.add("推荐");
					// 月票 and 粉红票 also need Enable == 1; 推荐 and 打赏 only need their key to be
					// present.
					if ((json.has("YuePiao"))
							&& (json.optJSONObject("YuePiao")
									.optInt("Enable") == 1))
						activity.tabNames.add("月票");
					if ((json.has("FenHongPiao"))
							&& (json.optJSONObject("FenHongPiao").optInt("Enable") == 1))
						activity.tabNames.add("粉红票");
					if (json.has("DaShang"))
						activity.tabNames.add("打赏");
					// -1 is MATCH_PARENT; weight 1 gives each title an equal share of the
					// container's width.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
					params.weight = 1;
					for (int i = 0; i < activity.tabNames
							.size(); i++) {
						LinearLayout linearLayout = (LinearLayout) activity.inflater
								.inflate(R.layout.bookstore_paihang_titleitem,
										null);
						TextView label = (TextView) linearLayout
								.findViewById(R.id.group_title);
						ImageView icon = (ImageView) linearLayout
								.findViewById(R.id.imgLine);
						label
								.setText((CharSequence) activity.tabNames
										.get(i));
						activity.viewContainer.addView(
								linearLayout, params);
						// The first title starts highlighted, which matches the default
						// selectedTabIndex of 0.
						if (i == 0) {
							icon.setVisibility(View.VISIBLE);
						} else {
							icon.setVisibility(View.INVISIBLE);
						}
						TabViewHolder holder = new TabViewHolder(activity, (byte) 0);
						holder.icon = icon;
						holder.label = label;
						activity.tabHolders.add(holder);
						// The tab index is stored as the tag so one shared click listener can tell
						// which title was tapped.
						label.setTag(Integer.valueOf(i));
						label
								.setOnClickListener(new TabTitleClickListener(
										activity));
					}
					activity.setupTabs(json);
					return;
				}
				if (score == -3) {
					Toast.makeText(activity,
							activity
									.getString(R.string.benshubuzhichipinglun),
							1).show();
					activity.finish();
				} else if (json.getInt("Result") == -1) {
					activity.progressDialog = new RefreshListener(
							activity);
					activity.startLogin();
				}
			} else if (activity.bookId > 50000000) {
				Toast.makeText(activity,
						activity
								.getString(R.string.gaishu_zanbu_zhici_hudong),
						1).show();
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Request and result code 1 carry a "key" that names a tab; that tab's content view
			// becomes the presenter's listener and receives the extras. Any exception, including
			// missing extras, is ignored.
			if ((requestCode == 1) && (resultCode == 1)) {
				Bundle extras = data.getExtras();
				String str = extras.getString("key");
				for (int i = 0; i < this.tabNames.size(); i++) {
					if (str.equals(this.tabNames.get(i))) {
						CommentsCallback commentsCallback = (CommentsCallback) this.contentViews
								.get(i);
						this.presenter.setListener(commentsCallback);
						this.presenter.onResponse(extras);
						return;
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
