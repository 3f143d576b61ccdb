/*
 * Daily reading screen for one book. It sets up a list view with a footer, an optional ad and a
 * back button, then requests daily reading data for the book id from the intent, with the stored
 * user id, and logs a tracking event. The response is handled by a DailyReadingCallback that
 * receives this activity. getImageLoader gives other classes in the package access to the
 * activity's ImageLoader.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.update.ImageLoader;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.List;

import org.json.JSONArray;

public class DailyReadingActivity extends BaseActivity {

	ListView listView;
	DailyReadingActivity dailyActivity;
	BookListAdapter adapter;
	Context context;
	List items;

	JSONArray dataArray = null;
	public Book book;
	TextView backButton;

	AdView adView;

	private ImageLoader imageLoader;

	static ImageLoader getImageLoader(DailyReadingActivity activity) {
		return activity.imageLoader;
	}

	LinearLayout loadingLayout;

	boolean loaded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.dailyreading_activity);
		context = this;
		listView = (ListView) this.findViewById(R.id.dailyreading_listview);
		View footer = LayoutInflater.from(context).inflate(R.layout.dailyreading_listview_footer, null);
		// The footer is added before any adapter is set on the list, which older ListView versions
		// require.
		listView.addFooterView(footer);
		// Changes a field on the shared app object, so the page size stays 100 after this screen
		// closes.
		app.pageSize = 100;
		imageLoader = new ImageLoader(this);
		loadingLayout = (LinearLayout) this.findViewById(R.id.dailyreading_loading);
		adView = (AdView) this.findViewById(R.id.daily_ad);
		// The ad is loaded only if the layout contains the daily_ad view.
		if (adView != null) {
			adView.setPlace("daily");
			adView.load();
		}

		backButton = (TextView) this.findViewById(R.id.btnBack);
		backButton.setText(this.getResources().getString(R.string.meiri_daodu));
		backButton.setOnClickListener(new DailyReadingCloseListener(this) );

		Intent intent = this.getIntent();
		// A missing book id becomes 0, and a missing stored user id becomes "0". For example, book
		// 42 gives "?BookId=42&uid=0".
		int bookId = intent.getIntExtra("QDBookId", 0);
		String uedasId = SettingsStore.getString("SettingUedasGlobalId", "0");

		String url = ApiUrls.DAILY_READING_URL + "?BookId=" + bookId + "&uid=" + uedasId;
		// loadingLayout is handed to the request together with the callback.
		HttpRequest2.get(url, new DailyReadingCallback(this),loadingLayout, false);

		trackCmfu("", "", "", "GetDailyReading", String.valueOf(bookId), app.sessionId);
	}
}
