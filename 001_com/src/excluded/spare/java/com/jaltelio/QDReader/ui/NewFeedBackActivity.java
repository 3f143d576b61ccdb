/*
 * Feedback list screen that requires a stored user token. With a token, it hides the list behind a
 * loading view and requests the first page; without one, it starts login. A footer row and a
 * red-point indicator are configured from layouts and a stored flag. The submit button, back
 * button and footer share one click listener. Callbacks drive paging through loadFeedbackPage and
 * redraw through refreshList.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.common.HttpRequest2;
import com.jaltelio.QDReader.common.SettingsStore;
import com.jaltelio.QDReader.components.FeedbackModel;
import com.jaltelio.QDReader.model.ImageInfo;
import com.jaltelio.QDReader.util.ServerUrls;

import java.util.List;

public class NewFeedBackActivity extends BaseActivity {
	BaseActivity self;
	ListView listView;
	LinearLayout loadingView;
	TextView submitButton;
	View backButton;
	LinearLayout footerView;
	int mid;
	long userId;
	static String cachedTag;
	int pageNum = 1;
	/**
	 * Sent as the pz parameter of each paged request.
	 */
	int pageSize = 10000;
	List items;
	private FeedBackListAdapter adapter;
	LayoutInflater inflater;
	FeedbackModel feedbackModel;
	ImageView redPoint;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.feedback_activity);
		self = this;
		feedbackModel = new FeedbackModel(self);
		listView = (ListView) findViewById(R.id.feed_back_listview);
		submitButton = (TextView) findViewById(R.id.submit_btn);
		inflater = LayoutInflater.from(this);
		loadingView = (LinearLayout)findViewById(R.id.newfeedback_loading);
		// The footer is inflated without a parent; it gets its gap hidden and a fixed id before
		// being added.
		footerView = ((LinearLayout) inflater.inflate(R.layout.v3_bookdirectory_qd_footer, null));
		footerView.findViewById(R.id.gap_layout).setVisibility(View.GONE);
		footerView.setId(999);
		backButton = findViewById(R.id.btnBack);
		// The footer is added before refreshList ever sets an adapter.
		listView.addFooterView(footerView);
		redPoint = (ImageView) findViewById(R.id.icon_red_point);
		String isNew = SettingsStore.getString("SettingFeedBackNew", "-1");
	    // "1" shows the red point and "0" hides it; the default "-1" matches neither and leaves
	    // the layout's visibility.
	    if("1".contains(isNew)){
	    	redPoint.setVisibility(View.VISIBLE);
	    }else if("0".contains(isNew)){
	    	redPoint.setVisibility(View.GONE);
	    }
		String userToken = SettingsStore.getString("SettingUserToken", "");
		// A non-empty token lets userId and mid be set before the first request.
		if (userToken != null && userToken.length() != 0) {
			ImageInfo userInfo = ImageInfo.saveUserToken(userToken);
			userId = userInfo.bookId;
			mid = 244;
			// The list stays hidden and the loading view stays shown until the callback responds.
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			// The first request carries only mid; paging parameters are added later by
			// loadFeedbackPage.
			HttpRequest2.get(ServerUrls.baseUrl + "&mid=" + mid, new FeedBackFirstLoadCallback(this), true, true);
		} else {
			self.startLogin();
		}
		submitButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		footerView.setOnClickListener(clickListener);
		listView.setOnItemClickListener(new FeedBackItemClickListener(this));
	}

	View.OnClickListener clickListener = new FeedBackClickListener(this);

	/**
	 * Static so callbacks can trigger the next page; it returns early if the footer was never
	 * inflated.
	 */
	static void loadFeedbackPage(NewFeedBackActivity activity) {
		if (activity.footerView == null)
			return;
		activity.footerView.findViewById(R.id.current_loading).setVisibility(View.VISIBLE);
		((TextView) activity.footerView.findViewById(R.id.current_action)).setText(getResourceString(activity, R.string.drop_down_to_refresh_list_refreshing_tips));
		// Built from the current fields, e.g. mid 244, pageNum 1 and pageSize 10000 give
		// "&mid=244&pg=1&pz=10000" after baseUrl.
		HttpRequest2.get(ServerUrls.baseUrl + "&mid=" + activity.mid + "&pg=" + activity.pageNum+ "&pz=" + activity.pageSize, new FeedBackListCallback(activity), true,true);
	}
	
	public final void refreshList()
	{
		// The adapter is created once and reused; setAdapter plus notifyDataSetChanged redraw it
		// with the current data.
		if (adapter == null)
			adapter = new FeedBackListAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Static bridge so callers outside the instance can reach the private getString2.
	 */
	static String getResourceString(NewFeedBackActivity activity, int resourceId) {
		return activity.getString2(resourceId);
	}
	private String getString2(int stringId){
		return getResources().getString(stringId);
	}
}
