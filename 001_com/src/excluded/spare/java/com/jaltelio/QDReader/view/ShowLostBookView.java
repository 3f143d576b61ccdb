/*
 * Shows a refreshable scroll page holding two book lists of four slots each, each list with a more
 * link. createView inflates the content once inside a QDScrollView and caches it, and initViews
 * must run after that content exists, since it looks up the lists, fills them with item views and
 * starts the first load. loadData issues two BookApi2 requests whose replies go to refreshCallback
 * and dataCallback, objects built with this view, and pull-to-refresh goes through
 * refreshListener.
 */
package com.jaltelio.QDReader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ShowLostBookActivity;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.other.DeepLinkHandler;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowLostBookView extends QDRefreshRecyclerView {

	ShowLostBookActivity activity;
	private View contentLayout;

	View mainView;

	View srdzView;

	LinearLayout srdzBookList;
	private TextView srdzMore;
	JSONObject srdzObject;
	JSONArray srdzArray;
	View fyView;
	JSONArray fyArray;
	JSONObject fyObject;
	LinearLayout fyBookList;
	int siteTypeId;
	private TextView fyMore;
	private QDScrollView scrollView;

	public ShowLostBookView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// Every constructor casts the context, so the view can only be created with a
		// ShowLostBookActivity.
		activity = (ShowLostBookActivity) context;
	}

	public ShowLostBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (ShowLostBookActivity) context;
	}

	public ShowLostBookView(Context context) {
		super(context);
		activity = (ShowLostBookActivity) context;
	}

	@Override
	protected View createView(Context context) {
		// The scroll view is built once; later calls return the same instance, so the content is
		// never inflated twice.
		if (scrollView == null) {
			this.contentLayout = LayoutInflater.from(context).inflate(R.layout.showlostbook_view, null);
			scrollView = new QDScrollView(context);
			// Build.VERSION.SDK is the API level as a string; the guard keeps the API 9
			// over-scroll call off older platforms.
			if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 9)
				enableOverScroll();

			scrollView.setVerticalFadingEdgeEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			// -1 for both dimensions is MATCH_PARENT.
			scrollView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			scrollView.addView(contentLayout);

		}
		return scrollView;
	}

	@TargetApi(9)
	private void enableOverScroll() {
		// Mode 2 is View.OVER_SCROLL_NEVER, which turns off over-scroll effects.
		scrollView.setOverScrollMode(2);
	}

	public void initViews() {
		this.setOnRefreshListener(refreshListener);
		mainView = this.findViewById(R.id.view_main);
		srdzView = this.findViewById(R.id.view_srdz);
		fyView = this.findViewById(R.id.view_fyb);

		srdzBookList = (LinearLayout) this.findViewById(R.id.sirendingzhi_booklist);
		fyBookList = (LinearLayout) this.findViewById(R.id.fengyunbang_booklist);
		srdzMore = (TextView) this.findViewById(R.id.sirendingzhi_more);
		fyMore = (TextView) this.findViewById(R.id.fengyunbang_more);
		srdzMore.setOnClickListener(moreClickListener);
		fyMore.setOnClickListener(moreClickListener);
		// One wrap-content params object with weight 1 is shared by all eight item views, so
		// within each list the four slots take equal shares of the spare space.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2, 1.0f);
		for (int i = 0; i < 4; i++) {
			LostBookItemView srdzItem = new LostBookItemView(activity);
			srdzBookList.addView(srdzItem, params);
		}

		for (int i = 0; i < 4; i++) {
			LostBookItemView fyItem = new LostBookItemView(activity);
			fyBookList.addView(fyItem, params);
		}

		// The first load passes false, so the refresh indicator is shown and the site-books
		// request receives true for its last flag.
		loadData(false);
	}

	private void loadData(boolean restore) {
		if (!restore) {
			this.setRefreshing(true);
		}
		// Any stored value other than 0 maps to site type 10; a non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		if (Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")) == 0) {
			siteTypeId = 0;
		} else {
			siteTypeId = 10;
		}
		BookApi2.getLostBookInfo(activity, refreshCallback);
		BookApi2.getSiteBooks(activity, siteTypeId, 1, !restore, dataCallback);
	}

	/**
	 * Field initialisers run before the constructor bodies, so these callbacks and the listeners
	 * below exist before initViews or loadData hand them out.
	 */
	QDHttpCallback refreshCallback = new RefreshCallback(this);

	QDHttpCallback dataCallback = new DataCallback(this);

	/**
	 * Parse or handler failures are logged and not passed on to the caller.
	 */
	private void openUrl(String url) {
		try {
			Uri uri = Uri.parse(url);
			DeepLinkHandler.openUri(activity, uri);
		} catch (Exception e) {
			QDLog.exception(e);
		}
	}

	androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);

	OnClickListener moreClickListener = new MoreClickListener(this);

}
