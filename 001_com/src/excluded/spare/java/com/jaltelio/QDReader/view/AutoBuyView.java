/*
 * Shows a list of books fetched by ApiClient.getAutoBuyBooks inside the refresh container, and
 * sends one ApiClient.setAutoBuy request per selected book. A refresh runs onRefresh, which binds
 * the child views of the cached autobuy_view layout, starts the request and disables the view. The
 * data callback is given this view, and bindData turns the Data array of the public data object
 * into either the empty view or a BookSelectAdapter list. Selection state lives in the adapter's
 * checkedStates and selectedBookIds, which selectAll, clearSelection and buySelected change
 * directly.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.AutoBuyActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.BookSelectAdapter;
import com.jaltelio.QDReader.components.api.ApiClient;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoBuyView extends QDRefreshRecyclerView {
	AutoBuyActivity activity;
	private View emptyView;
	private ListView listView;
	BookSelectAdapter adapter;
	private View rootView;
	TextView chooseAllView;
	private TextView cancelView;
	private LinearLayout contentView;
	String chooseText;
	public AutoBuyView(Context context) {
		super(context);
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
		// The context must be an AutoBuyActivity, or the cast throws ClassCastException.
		activity = (AutoBuyActivity)context;
		setOnRefreshListener(refreshListener);
	}
	@Override
	protected View createView(Context context) {
		// The layout is inflated once and the same root is returned on later calls.
		if (rootView == null) {
			inflater = LayoutInflater.from(context);
			rootView = inflater.inflate(R.layout.autobuy_view, null);
		}
		return rootView;
	}
	private LayoutInflater inflater;
	public AutoBuyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (AutoBuyActivity)context;
		setOnRefreshListener(refreshListener);
	}
	
	public AutoBuyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (AutoBuyActivity)context;
		setOnRefreshListener(refreshListener);
	}
	
	public JSONObject data = null;
	/**
	 * initViews must run before bindData, because bindData uses the views it looks up.
	 * setEnabled(false) follows the request start.
	 */
	public void onRefresh(Context context) {
		initViews();
		loadBooks(false);
        setEnabled(false);
	}
	int pageIndex = 0;
	int pageCount = 0;
	
	SwipeRefreshLayout.OnRefreshListener refreshListener = new AutoBuyRefreshListener(this);

	/**
	 * data must already hold the response. A null data object, or one without a Data array, throws
	 * NullPointerException here. The choose-all label is reset, and a new adapter replaces any
	 * previous one along with its selections.
	 */
	public void bindData() {
		setRefreshing(false);
		books = data.optJSONArray("Data");
		chooseText = getResources().getString(R.string.quanxuan);
		chooseAllView.setText(chooseText);
		if (books.length() == 0){
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			adapter = new BookSelectAdapter(activity, books, AutoBuyView.this);
			listView.setAdapter(adapter);
		}
	}
	
	public void loadBooks(boolean more) {
		setRefreshing(true);
		// The first page is requested by negating more, so loadBooks(false) passes true.
		ApiClient.getAutoBuyBooks(getContext(), 
				!more, 
				new AutoBuyDataCallback(this));
	}
	private JSONArray books;
	private void initViews() {
		emptyView = rootView.findViewById(R.id.center_empty_view);
		contentView = (LinearLayout)rootView.findViewById(R.id.autobuy_view);
		listView = (ListView)contentView.findViewById(R.id.autobuy_listview);
		chooseAllView = (TextView) contentView.findViewById(R.id.autobuy_choose_all);
		cancelView = (TextView) contentView.findViewById(R.id.autobuy_cancel);
		chooseAllView.setOnClickListener(new ChooseAllListener(this));
		cancelView.setOnClickListener(new CancelListener(this));
	}
	/**
	 * Requires an adapter, which exists only after bindData has seen at least one book. The id
	 * list is cleared first so repeated calls do not add duplicates. Check states are keyed by row
	 * position, for example rows 0..n-1 for n books.
	 */
	public void selectAll() {
		adapter.selectedBookIds.clear();
		for (int i = 0; i < books.length(); i++) {
			adapter.checkedStates.put(i, true);
			adapter.selectedBookIds.add(books.optJSONObject(i).optInt("BookId"));
		}
		adapter.notifyDataSetChanged();
	}
	public void clearSelection() {
		adapter.checkedStates.clear();
		adapter.selectedBookIds.clear();
		adapter.notifyDataSetChanged();
	}
	/**
	 * Sends one request per selected id, each with its own BuyCallback. No request is made when
	 * nothing is selected.
	 */
	public void buySelected() {
		for (int i = 0; i < adapter.selectedBookIds.size(); i++) {
			int bookId = adapter.selectedBookIds.get(i);
			ApiClient.setAutoBuy(getContext(), bookId,
					false, new BuyCallback(AutoBuyView.this));
		}
	}
	public void setChooseText(String str) {
		chooseAllView.setText(str);
	}
	/**
	 * Toggles the enabled state and switches the cancel label between the disabled and the enabled
	 * text color resources.
	 */
	public void setCancleEnabled(boolean visible) {
		cancelView.setEnabled(visible);
		if (!visible) {
			cancelView.setTextColor(activity.getResources().getColor(R.color.showbook_color_cccccc));
		} else {
			cancelView.setTextColor(activity.getResources().getColor(R.color.interaction_btn_txt_db4b56));
		}
	}
}
