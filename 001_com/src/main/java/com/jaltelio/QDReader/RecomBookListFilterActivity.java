/*
 * Lets the user pick book list filter labels, grouped by filter item, and returns them to the
 * caller as FilterCondition objects. Previously chosen conditions arrive in the filterConditions
 * extra. After the labels for the current sex are fetched, each parsed FilterItem is marked with
 * any matching condition, and a removable tag is drawn for that condition in conditionLayout. Tag
 * clicks in the adapter add, replace or remove entries, keeping the conditionLayout children and
 * selectedConditions in the same order so one index addresses both. The start button puts the list
 * into the result intent and closes the page with a slide-down animation.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.adapter.RecomBookListFilterAdapter;
import com.jaltelio.QDReader.components.api.RecomBookListApi;
import com.jaltelio.QDReader.components.entity.FilterCondition;
import com.jaltelio.QDReader.components.entity.FilterItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.LabelColorUtil;
import com.jaltelio.QDReader.view.OnFilterTagClickListener;
import com.jaltelio.QDReader.view.OptionPopupMenu;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader.ui.widget.PredicateLayout.CellLayoutParams;
import com.jaltelio.QDReader.widget.BorderBackgroundDrawable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecomBookListFilterActivity extends BaseActivity implements View.OnClickListener, OnFilterTagClickListener {

	QDRefreshRecyclerView recyclerView;
	RecomBookListFilterAdapter adapter;
	private TextView closeView;
	Button sexButton;
	private OptionPopupMenu sexPopup;
	private PredicateLayout conditionLayout;
	private Button startFilterButton;

	/**
	 * Filter groups from the last successful load, rebuilt on every parse.
	 */
	List<FilterItem> filterList = new ArrayList<FilterItem>();
	/**
	 * Sex code for the label request: 1 for the first option (nansheng), 0 for the second.
	 */
	int sexType = 0;

	/**
	 * Conditions in display order; entry i matches child i of conditionLayout.
	 */
	private ArrayList<FilterCondition> selectedConditions = new ArrayList<FilterCondition>();

	public RecomBookListFilterActivity() {
		// The condition unboxes to false, so the print never runs.
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recom_book_list_filter_activity_layout);
		initViews();
		// Conditions are read before the load so parseFilters can mark them when the response
		// arrives.
		readIntentConditions();
		loadFilters();
		StatTracker.trackEvent("qd_P_ListFilter", false);
	}

    @Override
    public void finish() {
        super.finish();
        // Every close, including the one after startFilter, uses the slide-down transition.
        overridePendingTransition(R.anim.activity_down_gone, R.anim.activity_down_visible);
    }

    private void initViews() {
		closeView = (TextView) findViewById(R.id.tvClose);
		closeView.setOnClickListener(this);
		sexButton = (Button) findViewById(R.id.btnSexSelector);
		// Expects a numeric setting, since Integer.valueOf throws NumberFormatException otherwise.
		// "0" selects the first option and sexType 1; any other value selects the second option
		// and sexType 0.
		int sex = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")).intValue();
		if (sex == 0) {
			sexButton.setText(getString(R.string.nansheng));
			sexType = 1;
		} else {
			sexButton.setText(getString(R.string.nvsheng));
			sexType = 0;
		}
		sexButton.setOnClickListener(this);
		recyclerView = (QDRefreshRecyclerView) findViewById(R.id.viewFilter);
		recyclerView.setRefreshEnable(false);
		recyclerView.setLoadMoreEnable(false);
		recyclerView.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFilters();
            }
        });
		conditionLayout = (PredicateLayout) findViewById(R.id.layoutDisplay);
		startFilterButton = (Button) findViewById(R.id.btnStartFilter);
		startFilterButton.setOnClickListener(this);
	}

	private void readIntentConditions() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("filterConditions")) {
			// getParcelableArrayListExtra can return null, and the check below replaces null with
			// an empty list.
			selectedConditions = intent.getParcelableArrayListExtra("filterConditions");
		}
		if (selectedConditions == null) {
			selectedConditions = new ArrayList<FilterCondition>();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvClose:
			finish();
			break;
		case R.id.btnSexSelector:
			StatTracker.trackEvent("qd_Q74", false);
			showSexPopup();
			break;
		case R.id.btnStartFilter:
			startFilter();
			break;
		}
	}

	// 点击更换性别
	private void showSexPopup() {
		// Taps are ignored while a load is running, so the sex cannot change in the middle of a
		// request.
		if (!recyclerView.getIsLoading()) {
			if (sexPopup == null) {
				sexPopup = new OptionPopupMenu(this);
			} else {
				sexPopup.clearItems();
			}
			sexPopup.addItem(getString(R.string.nansheng));
			sexPopup.addItem(getString(R.string.nvsheng));
			sexPopup.setOnItemClickListener(new OptionPopupMenu.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// Position 0 maps to 1 and any other position to 0. The button text follows
					// the position, and then the labels are reloaded.
					if (position == 0) {
						sexType = 1;
					} else {
						sexType = 0;
					}

					sexButton.setText(position == 0 ? getString(R.string.nansheng) : getString(R.string.nvsheng));
					loadFilters();
				}
			});
			sexPopup.showAt(sexButton, false, true, Gravity.TOP, DensityUtil.dip2px(this, 0f), DensityUtil.dip2px(this, -33f));
		}
	}

	private void startFilter() {
		StringBuilder labelIds = new StringBuilder();
		Intent intent = new Intent();
		// With no conditions, the result intent carries no extra.
		if (selectedConditions != null && selectedConditions.size() > 0) {
			intent.putParcelableArrayListExtra("filterConditions", selectedConditions);
			// Joins the label ids with commas for the statistics event, e.g. ids 5 and 9 give
			// "5,9".
			for (int i = 0; i < selectedConditions.size(); i++) {
				labelIds.append(selectedConditions.get(i).getLabelId());
				if (i != selectedConditions.size() - 1) {
					labelIds.append(",");
				}
			}
		}
		StatTracker.trackEventWithParam("qd_Q73", false, new EventParam[] { new EventParam(20162014, labelIds.toString()) });
		// -1 is Activity.RESULT_OK.
		setResult(-1, intent);
		finish();
	}

	// 获取筛选数据
	final void loadFilters() {
	    // Aborts only when both checks report no network, and the start button is then updated for
	    // the error state.
	    if (!NetworkUtil.isNetworkAvailable(this) && !NetworkUtil.isNetworkConnected(this)) {
            recyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            updateFilterButton();
            return;
        }

		// setRefreshing comes first so updateFilterButton sees the loading state and disables the
		// button while no items are loaded.
		recyclerView.setRefreshing(true);
		updateFilterButton();
        RecomBookListApi.getFilterLabels(this, sexType, new NetCallback() {
            @Override
            public void onNetCallbackFinish(boolean success, String message, Object tag, Object extra) {
                if (success) {
                    // On success, the callback's extra is cast to the JSONArray of filter items.
                    JSONArray data = (JSONArray) extra;
                    parseFilters(data);
                } else {
                    recyclerView.setLoadingError(message);
                }
            }
        });
	}

	// 解析书单标签数据
	private void parseFilters(final JSONArray array) {
		if (filterList == null) {
			filterList = new ArrayList<FilterItem>();
		} else {
			filterList.clear();
		}

		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			FilterItem f = new FilterItem(obj);
			// Marks the item with any previously chosen condition before it is added to the list.
			applySelectedConditions(f);
			filterList.add(f);
		}
		refreshAdapter();
	}

	// 更新标签
	private void applySelectedConditions(FilterItem filter) {
		// Every condition is checked against the item. A match sets the item's selected label and
		// fills in a blank label name from the item.
		if (selectedConditions != null && selectedConditions.size() >= 1) {
			for (FilterCondition cond : selectedConditions) {
				if (filter.getId() == cond.getId()) {
					filter.setSelectedLabelId(cond.getLabelId());
					if (StringUtil.isBlank(cond.getLabelName())) {
						cond.setLabelName(filter.getLabelName(filter.getSelectedIndex()));
					}
				}
				// This runs for each condition on every item. With toggle false, a tag is added
				// only when none with that id exists, and conditions still without a name are
				// skipped, so no duplicate tags appear.
				updateConditionTag(cond, false);
			}
		}
	}

	private void refreshAdapter() {
		// The spinner is stopped before rebinding, so updateFilterButton at the end evaluates the
		// finished state.
		recyclerView.stopRefreshing(0);
		if (adapter == null) {
			adapter = new RecomBookListFilterAdapter(this);
			adapter.setOnTagClickListener(this);
			adapter.setFilterItems(filterList);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.setFilterItems(filterList);
			adapter.notifyDataSetChanged();
		}
		updateFilterButton();
	}

	@Override
	public void onTagClick(FilterItem filter, int tagIndex) {
		if (filter != null) {
			// When toggleLabel returns true, the item's selected condition replaces any tag with
			// the same filter id; when it returns false, the tag for that id is removed.
			if (filter.toggleLabel(tagIndex)) {
				updateConditionTag(filter.getSelectedCondition(), true);
			} else {
				removeConditionTag(filter.getId());
			}
		}
	}

	// 更新显示的FilterCondition
	private void updateConditionTag(FilterCondition condition, boolean toggle) {
		if (condition != null) {
			// A condition without a name gets no tag and is not added to selectedConditions.
			if (StringUtil.isBlank(condition.getLabelName())) {
				return;
			}

			// Tags are keyed by the condition id boxed as an Integer, so lookup and later removal
			// match by id.
			View tag = conditionLayout.findViewWithTag(condition.getId());
			int index = conditionLayout.indexOfChild(tag);

			if (toggle) {
				// Replacing a tag removes both the view and the list entry at the same index. For
				// example, filter 3's tag at index 1 is removed from both, and the new tag is
				// appended at the end.
				if (index > -1 && index < selectedConditions.size()) {
					conditionLayout.removeView(tag);
					selectedConditions.remove(index);
					tag = null;
				}
			}

			if (tag == null) {
				TextView textView = createConditionTag(condition);
				conditionLayout.addView(textView, new CellLayoutParams(DensityUtil.dip2px(this, 9f), DensityUtil.dip2px(this, 9f)));
				// contains keeps a condition that is already listed from being added a second time
				// when only its tag view was missing.
				if (!selectedConditions.contains(condition)) {
					selectedConditions.add(condition);
				}
			}
			updateConditionVisibility();
		}
	}

	// 删除已选中的
	private void removeConditionTag(int id) {
		View tag = conditionLayout.findViewWithTag(id);
		int index = conditionLayout.indexOfChild(tag);
		// The bound check stops a layout index that has no matching list entry from throwing.
		if (tag != null && index > -1 && index < selectedConditions.size()) {
			conditionLayout.removeView(tag);
			selectedConditions.remove(index);
		}
		updateConditionVisibility();
	}

	// 标签初始化
	private TextView createConditionTag(FilterCondition condition) {
		TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.recom_book_list_label_textview, null);
		textView.setText(condition.getLabelName());
		textView.setTextColor(LabelColorUtil.getInstance().getTextColor(this, condition.getColorType()));
		textView.setBackgroundDrawable(new BorderBackgroundDrawable(LabelColorUtil.getInstance().getBackgroundColor(this, condition.getColorType())));
		textView.setOnClickListener(this);
		textView.setTag(condition.getId());
		// This listener replaces the one set just above, so tapping a tag removes it by its id.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				removeConditionTag((Integer) view.getTag());
			}
		});
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.v650_icon_close), null);
		textView.setPadding(0, 0, DensityUtil.dip2px(this, 5f), 0);
		return textView;
	}

	// 没有已选标签时隐藏标签区域
	private void updateConditionVisibility() {
		if (conditionLayout.getChildCount() < 1) {
			conditionLayout.setVisibility(View.GONE);
		} else {
			conditionLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * While loading with no items, the button is disabled. Otherwise it is enabled exactly when
	 * the list shows no loading error; for example, loading while earlier items are still present
	 * falls through to the error check.
	 */
	final void updateFilterButton() {
		if (recyclerView.getIsLoading()) {
			if (filterList == null || filterList.size() < 1) {
				startFilterButton.setEnabled(false);
				return;
			}
		}

		if (!recyclerView.hasLoadingError()) {
			startFilterButton.setEnabled(true);
		} else {
			startFilterButton.setEnabled(false);
		}
	}
}
