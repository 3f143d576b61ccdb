/*
 * Loads the categories and labels for a recommended book list from BookListApi and lets the user
 * pick one label, which is returned to the caller as a "Label" extra. The first load accepts a
 * cached answer. A pull to refresh asks for fresh data, ignores the cache callback and clears the
 * list before parsing. parseCategories flattens the JSON into categoryItems, the single list the
 * adapter shows, and the adapter's label listener leaves only the checked item selected and
 * records its id and name. finish reports RESULT_OK with that label even when nothing was picked.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.adapter.RecomBookListCategoryAdapter;
import com.jaltelio.QDReader.component.api.BookListApi;
import com.jaltelio.QDReader.components.api.RequestCallback;
import com.jaltelio.QDReader.components.entity.BookListCategoryItem;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.widget.QDSpeedLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDRecomBookListCategoryActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView, backButton;
	TextView doneButton;
	QDRefreshRecyclerView categoryRecyclerView;
	private RecomBookListCategoryAdapter categoryAdapter;
	private QDSpeedLayoutManager layoutManager;
	private long recomBookListId;
	private String toastMessage;
	private TextView topToastView;
	private int isEmptyBookList;
	/**
	 * Shared by parseCategories, the adapter and the selection code. Headers have type 1 and
	 * labels have type 2.
	 */
	List<BookListCategoryItem> categoryItems = new ArrayList<BookListCategoryItem>();
	/**
	 * Starts from the LabelId extra and is replaced by whichever label is picked in the adapter.
	 */
	int labelId = 0;
	String labelName;

	public QDRecomBookListCategoryActivity() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recom_booklist_category_activity);
		
		readIntentExtras();
		
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(getString(R.string.recom_booklist_category));
		backButton = (TextView)findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		doneButton = (TextView)findViewById(R.id.txDone);
		doneButton.setOnClickListener(this);
		topToastView = (TextView)findViewById(R.id.tvTopToast);
		categoryRecyclerView = (QDRefreshRecyclerView) findViewById(R.id.categoryView);
		// Pull to refresh forces fresh data and marks the load as a refresh.
		categoryRecyclerView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true, true);
            }
        });
		
		layoutManager = new QDSpeedLayoutManager(this, 3);
		// The first load allows cached data and keeps whatever is parsed from it.
		loadData(false, false);
	}
	
	private void readIntentExtras() {
		labelId = getIntent().getIntExtra("LabelId", 0);
		recomBookListId = getIntent().getLongExtra("RecomBookListId", 0);
		// A negative list id is sent to the API as 0.
		if (recomBookListId < 0)
			recomBookListId = 0;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back and done both call finish, so both return the current label.
		if (id == R.id.btnBack || id == R.id.txDone) {
			finish();
		}
	}
	
	private void loadData(final boolean forceRefresh, final boolean isRefresh) {
		categoryRecyclerView.setRefreshing(true);
		BookListApi.getCategories(this, forceRefresh, labelId, recomBookListId, new RequestCallback() {

			@Override
			public void onResponseCache(Object result) {
				// During a refresh, the cached answer is dropped so stale items are not added.
				if (isRefresh) {
					return;
				} else {
					parseCategories((JSONObject)result);
					updateAdapter();
					markSelectedLabel();
				}
			}

			@Override
			public void onResponseOkWithCache(Object result, boolean isCache) {
				// Only a refresh clears the list; otherwise the parsed items are appended to what
				// is already there.
				if (isRefresh) {
					categoryItems.clear();
				}

				parseCategories((JSONObject)result);
				updateAdapter();
				markSelectedLabel();
			}

			@Override
			public void onResponseError(Exception e) {
				categoryRecyclerView.setRefreshing(false);
			}
		});
	}
	
	/**
	 * Appends one type 1 item per category, followed by one type 2 item per label. For example, a
	 * category A with labels x and y adds A, x and y in that order. toastMessage and
	 * isEmptyBookList are overwritten on each call. A null object or a missing categories array
	 * adds nothing.
	 */
	private void parseCategories(JSONObject data) {
		if (data == null)
			return;
		
		toastMessage = data.optString("toastMessage");
		JSONArray array = data.optJSONArray("categories");
		isEmptyBookList = data.optInt("isEmptyBookList");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				BookListCategoryItem item = new BookListCategoryItem();
				item.categoryName = obj.optString("categoryName");
				item.categoryId = obj.optInt("categoryId");
				item.type = 1;
				categoryItems.add(item);
				
				JSONArray labels = obj.optJSONArray("labels");
				if (labels != null && labels.length() > 0) {
					for (int j = 0; j < labels.length(); j++) {
						item = new BookListCategoryItem();
						JSONObject object = labels.optJSONObject(j);
						item.labelId = object.optLong("");
						item.isEnabled = object.optInt("isEnabled");
						item.labelName = object.optString("name");
						item.type = 2;
						categoryItems.add(item);
					}
				}
			}
		}
	}
	
	final void updateAdapter() {
		// The layout manager and adapter are set only on the first call; later calls just reset
		// the data.
		if (categoryAdapter == null) {
			categoryRecyclerView.setLayoutManager(layoutManager);
			categoryAdapter = new RecomBookListCategoryAdapter(this, layoutManager, new RecomBookListCategoryAdapter.OnLabelCheckedChangeListener() {
				 
				@Override
				public void onLabelCheckedChanged(CompoundButton btn, boolean isChecked, int position, long labelId, String labelName) {
					// Finds the first item with the picked labelId, clears every selection, then
					// gives that item the new checked state. The id and name become the result
					// that finish returns.
					int index = -1;
					for (int i = 0; i < categoryItems.size(); i++) {
						if (categoryItems.get(i).labelId == labelId) {
							index = i;
							break;
						}
					}
					
					for (int i = 0; i < categoryItems.size(); i++) {
						categoryItems.get(i).isSelected = false;
					}
					
					categoryItems.get(index).isSelected = isChecked;
					categoryAdapter.setData(categoryItems);
					QDRecomBookListCategoryActivity.this.labelId = (int)labelId;
					QDRecomBookListCategoryActivity.this.labelName = labelName;
					
					categoryAdapter.notifyDataChanged();
				}
			});
			
			categoryRecyclerView.setAdapter(categoryAdapter);
		}
		
		// The toast goes to the top bar only when isEmptyBookList is 0 and the message has text;
		// otherwise it is handed to the adapter.
		if (isEmptyBookList == 0 && !StringUtil.isBlank(toastMessage)) {
			topToastView.setVisibility(View.VISIBLE);
			topToastView.setText(toastMessage);
		} else {
			categoryAdapter.setToastMessage(toastMessage);
		}
		
		categoryAdapter.setData(categoryItems);
		categoryAdapter.notifyDataChanged();
	}
	
	/**
	 * Marks every item whose labelId equals the current labelId, so the label passed in through
	 * LabelId shows as selected after a load.
	 */
	final void markSelectedLabel() {
		for (int i = 0; i < categoryItems.size(); i++) {
			if (categoryItems.get(i).labelId == labelId) {
				categoryItems.get(i).isSelected = true;
			}
		}
	}
	
	@Override
	public void finish() {
		// labelName is null until a label is picked, so the array can hold null next to the id
		// from the intent. labelId is sent as a decimal string.
		setResult(Activity.RESULT_OK, getIntent().putExtra("Label", new String[] {labelName, Integer.toString(labelId)} ));
		super.finish();
	}
}
