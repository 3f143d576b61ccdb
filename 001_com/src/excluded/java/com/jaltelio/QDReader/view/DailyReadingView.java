/*
 * Daily reading list for one book: initialize reads the book id from the intent and a global id
 * from saved settings and installs the adapter. loadData requests the list through a cached
 * network task that reports to the inherited loadCallback, and bindView moves the "Data" array of
 * the loaded JSON into the adapter and stops the spinner.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltelio.QDReader.adapter.DailyReadingAdapter;
import com.jaltelio.QDReader.components.api.ReadingRequestHelper;
import com.jaltelio.QDReader.core.config.ConfigManager;
import com.jaltelio.QDReader.core.log.Logger;
import com.jaltelio.QDReader.core.network.NetCallback;
import com.jaltelio.QDReader.core.network.NetTask;

import org.json.JSONArray;

public class DailyReadingView extends BaseBookStoreView {
	private DailyReadingAdapter adapter;
	private int bookId;
	private long globalId;
	private JSONArray data2;

	public DailyReadingView(Context context) {
		super(context);
	}

	public DailyReadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DailyReadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void initialize() {
		// 0 when the activity was started without this extra.
		bookId = activity.getIntent().getIntExtra("QDBookId", 0);
		// Long.parseLong throws NumberFormatException if the stored setting is not a whole number.
		globalId = Long.parseLong(ConfigManager.getInstance().getValue("SettingUedasGlobalId", "0"));
		// When reached through refresh, the base class replaces this listener with its own right
		// after initialize returns.
		setOnRefreshListener(refreshListener2);
		adapter = new DailyReadingAdapter(activity);
		setAdapter(adapter);
	}
	
	@Override
	public final void loadData(boolean refresh){
		// Runs the base first for the spinner and the loading flag, then always sends the request.
		super.loadData(refresh);
		Logger.log("DailyReadingView DataBind()");
		int bookId = this.bookId;
		long globalId = this.globalId;
		NetCallback loadCallback = this.loadCallback;
		NetTask task = new NetTask();
		task.setUseCache(true);
		String url = ReadingRequestHelper.getDailyReadingUrl(bookId, globalId);
		task.request(url, loadCallback);
	}

	@Override
	public final void bindView() {
		Logger.log("DailyReadingView BindView()");
		// optJSONArray gives null when "Data" is missing or not an array, and that null goes on to
		// the adapter.
		data2 = data.optJSONArray("Data");
		adapter.setData(data2);
		adapter.notifyDataSetChanged();
		setRefreshing(false);
	}

	androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener2 = new DailyReadingRefreshListener(this);  
}
