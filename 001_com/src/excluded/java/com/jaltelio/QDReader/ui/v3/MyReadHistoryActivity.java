/*
 * Shows a user's reading record: the counts of bookshelf books, month tickets and recommendation
 * tickets, plus groups of earned badges laid out in grids. onCreate reads the user id and an
 * optional author name from the intent, then builds the history URL. It wraps the loading layout
 * in a StateViewController tied to historyCallback and starts the HTTP request with that same
 * callback. bindHistory later turns the userInfo JSON into views, and the callback classes reach
 * the loader through the static accessor.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.DataCallback;
import com.jaltelio.QDReader.database.HttpRequest;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.QDFixGridLayout;
import com.jaltelio.QDReader.update.ImageLoader;
import com.jaltelio.QDReader.util.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyReadHistoryActivity extends BaseActivity {
	public String weiboUserId;
	private ImageLoader imageLoader;
	private StateViewController historyLoader;
	String authorName = null;
	int screenWidth;
	TextView backButton;
	TextView bookShelfView;
	TextView monthTicketView;
	TextView recomTicketView;
	LayoutInflater inflater;
	LinearLayout badgeContainer;
	LinearLayout loadingLayout;
	JSONArray awardsArray;
	/**
	 * Shared by every badge group header added to badgeContainer: full width, and the height of
	 * its content.
	 */
	LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	JSONObject userInfo;
	DataCallback historyCallback = new ReadHistoryCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.my_read_history);
		// Width of the default display in pixels; bindHistory uses it to size the badge grids.
		screenWidth = ((WindowManager) getSystemService("window"))
				.getDefaultDisplay().getWidth();
		authorName = getIntent().getStringExtra("AuthorName");
		imageLoader = new ImageLoader(this);
		inflater = LayoutInflater.from(this);
		weiboUserId = getIntent().getStringExtra("weiboUserId");
		backButton = (TextView) findViewById(R.id.back_btn);
		loadingLayout = (LinearLayout) findViewById(R.id.read_history_loading);
		bookShelfView = (TextView) findViewById(R.id.book_shelf);
		monthTicketView = (TextView) findViewById(R.id.month_ticket);
		recomTicketView = (TextView) findViewById(R.id.recom_ticket);
		badgeContainer = (LinearLayout) findViewById(R.id.huizhang_layout);
		// The title keeps its layout text unless an author name was passed, in which case it shows
		// that name followed by a fixed suffix.
		if (authorName != null) {
			backButton.setText(authorName + "的成就");
		}
		backButton.setOnClickListener(new ReadHistoryCloseListener(this));
		// The same URL and callback go to the state controller and to the request, so both report
		// into historyCallback.
		String url = ApiUrls.readHistoryUrl + "?userid=" + weiboUserId;
		historyLoader = new StateViewController(url, historyCallback,
				loadingLayout);
		HttpRequest.request(url, historyCallback, null, true);
	}

	// Lets the callback classes reach the private loader.
	static StateViewController getHistoryLoader(MyReadHistoryActivity activity) {
		return activity.historyLoader;
	}

	/**
	 * Expects userInfo to be set before it runs. It fills the three counters, then adds one header
	 * per entry of UserAwardsNew, each holding a grid with one item per badge. Headers are only
	 * appended, never cleared, so a second call adds a second copy of every group.
	 */
	protected final void bindHistory() {
		awardsArray = userInfo.optJSONArray("UserAwardsNew");
		bookShelfView.setText(String.valueOf(userInfo.optInt("BookCaseBooks")));
		monthTicketView.setText(String.valueOf(userInfo.optInt("MonthTicket")));
		recomTicketView.setText(String.valueOf(userInfo.optInt("RecomTicket")));
		for (int i = 0; i < awardsArray.length(); i++) {
			JSONObject obj = awardsArray.optJSONObject(i);
			LinearLayout header = (LinearLayout) getLayoutInflater().inflate(
					R.layout.huizhang_item, null);
			TextView zungui = (TextView) header.findViewById(R.id.zungui);
			QDFixGridLayout grid = (QDFixGridLayout) header
					.findViewById(R.id.layout);
			grid.setCellHeight(getResources().getDimensionPixelSize(
					R.dimen.length_107));
			grid.setCellWidth(getResources().getDimensionPixelSize(
					R.dimen.length_70));
			// Grid width is the screen width less the length_30 dimension, and each cell has the
			// fixed length_70 by length_107 dimensions.
			grid.setTotalWidth(screenWidth
					- getResources().getDimensionPixelSize(R.dimen.length_30));
			JSONArray array = null;
			if (obj.has("BadgeData")) {
				array = obj.optJSONArray("BadgeData");
			}
			if (array != null && array.length() > 0) {
				if (obj.has("Name")) {
					// The heading shows the group name and its badge count, so a group with three
					// badges reads "Name(3)".
					zungui.setText(obj.optString("Name") + "("
							+ array.length() + ")");
				}
				for (int j = 0; j < array.length(); j++) {
					JSONObject huizhang = array.optJSONObject(j);
					LinearLayout item = (LinearLayout) inflater.inflate(
							R.layout.read_history_item, null);
					TextView name = (TextView) item
							.findViewById(R.id.badge_name);
					ImageView badge = (ImageView) item.findViewById(R.id.badge);
					if (huizhang.has("BadgeGoal")
							&& huizhang.optString("BadgeGoal") != null) {
						name.setText(huizhang.optString("BadgeGoal"));
					}
					if (huizhang.has("BadgeImg")
							&& huizhang.optString("BadgeImg") != null) {
						imageLoader.loadImage(huizhang.optString("BadgeImg"),
								badge);
					}
					grid.addView(item);
				}
			} else {
				// A group with no BadgeData is hidden but is still added below, so the container
				// keeps one child per award entry.
				header.setVisibility(View.GONE);
			}
			badgeContainer.addView(header, itemParams);
		}
	}

}
