/*
 * Shows one paged list chosen by the intent's Type extra: type 0 loads a hot search ranking for
 * the current sex code, and type 1 loads the books for a label. onCreate reads the parameters,
 * binds the views, then requests page 1. Pull-to-refresh, the sex popup and load-more all come
 * back through requestRankList or requestLabelList and share pageIndex. Each response callback
 * clears entityList or labelList on page 1, appends the parsed items, marks the list finished when
 * a page is short, and rebinds the adapter through refreshAdapter. A failed request rolls
 * pageIndex back so the next load-more asks for the same page again.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.adapter.SearchListAdapter;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.entity.BookListItem;
import com.jaltelio.QDReader.components.entity.SearchRankItem;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.OptionPopupMenu;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.LoadMoreListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDSearchListActivity extends BaseActivity implements android.support.v4.widget.cg, View.OnClickListener, LoadMoreListener {

	private View backButton;
	private TextView titleView;
	
	Button tabButton;

	private OptionPopupMenu sexPopup;
	
	QDRefreshRecyclerView recyclerView;
	private SearchListAdapter adapter;

	ArrayList<SearchRankItem> entityList = new ArrayList<SearchRankItem>();
	ArrayList<BookListItem> labelList = new ArrayList<BookListItem>();
	/**
	 * Ranking sex code sent with the request: 101 for the first option (nansheng), 102 for the
	 * second. For type 0 it is set from the site setting, and later by the popup.
	 */
	int sexType = 101;
	/**
	 * 1-based page of the last request. onLoadMore raises it before requesting, and
	 * restorePageIndex lowers it again on failure.
	 */
	int pageIndex = 1;
	/**
	 * 传过来类型
	 * 0是排行榜 1是标签列表
	 */
	private int type;

	private String labelName;
	private int labelId;

	public QDSearchListActivity() {
		// Boolean.FALSE unboxes to false, so the print never runs and construction does nothing
		// beyond the superclass.
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_hotkey_rank_layout);
		readInitParams();
		initViews();

	    requestData();
	}
	
	/**
	 * 读取初始化参数
	 */
	private void readInitParams() {
		// A missing Type extra yields -1, and the page is finished.
		type = getIntent().getIntExtra("Type", -1);
		
		if(type == -1){
			finish();
		}
		if(type == 1){
			labelName = getIntent().getStringExtra("LabelName");
			labelId = getIntent().getIntExtra("LabelId", -1);
		}else if(type == 0){
			//默认男生 
			if(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0").equals("0")){
				// A site setting of "0" gives 101; every other stored value falls to the else and
				// gives 102.
				sexType = 101;
			}else{
				sexType = 102;
			}
		}
	}
	private void requestData(){
		pageIndex = 1;
		// Starting over from page 1 also clears the finished flag, so load-more is offered again
		// until a short page arrives.
		recyclerView.setLoadMoreComplete(false);
		if(type == 0){
			requestRankList(sexType,pageIndex);
		}else if (type == 1){
			requestLabelList(labelName,pageIndex);
		}
	}

	private void initViews() {

		backButton = findViewById(R.id.backBtn);
		titleView = (TextView) findViewById(R.id.title);
		tabButton = (Button) findViewById(R.id.qdTabView);

		recyclerView = (QDRefreshRecyclerView) findViewById(R.id.hot_search_works_recycle_view);
		recyclerView.setEmptyLayoutPadingTop(0);
		recyclerView.setEmptyData(getString(R.string.search_key_no_data), R.drawable.search_result_empty_icon, false);
		
		// The sex tab, back button and title all route to onClick. The list reports refresh to c_
		// and paging to onLoadMore.
		tabButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		
		recyclerView.setOnRefreshListener(this);
		recyclerView.setLoadMoreListener(this);
		
		if(type == 0){
			tabButton.setVisibility(View.VISIBLE);
			titleView.setText(getResources().getString(R.string.search_hot_key_rank));
			tabButton.setText(sexType == 101 ? getString(R.string.nansheng) : getString(R.string.nvsheng));
		}else if(type == 1){
			tabButton.setVisibility(View.GONE);
			titleView.setText(labelName);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.qdTabView) {
			showSexPopup();
			this.sexPopup.showAt(v, false, true, Gravity.TOP, DensityUtil.dip2px(this, 0f), DensityUtil.dip2px(this, -33f));
		}else if (v.getId() == R.id.title){
			finish();
		}else if (v.getId() == R.id.backBtn){
			finish();
		}
		
	}
	
	private void showSexPopup() {
		if (sexPopup == null) {
			sexPopup = new OptionPopupMenu(this);
		} else {
			// A reused popup must have its items cleared first, otherwise each tap would append
			// another pair of options.
			sexPopup.clearItems();
		}

		sexPopup.addItem(getString(R.string.nansheng));
		sexPopup.addItem(getString(R.string.nvsheng));
		sexPopup.setOnItemClickListener(new OptionPopupMenu.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {

				// Position 0 is the first item (nansheng) and maps to 101; any other position maps
				// to 102. The change always reloads page 1 as a ranking request, since the tab is
				// only visible for type 0.
				if (position == 0) {
					sexType = 101;
				} else {
					sexType = 102;
				}

				tabButton.setText(sexType == 101 ? getString(R.string.nansheng) : getString(R.string.nvsheng));

				pageIndex = 1;
				recyclerView.setLoadMoreComplete(false);
				requestRankList(sexType,pageIndex);
			}
		});
	}
	@Override
	public void c_() {
		pageIndex = 1;
		recyclerView.setLoadMoreComplete(false);
		if(type == 0){
			requestRankList(sexType,pageIndex);
		}else if (type == 1){
			requestLabelList(labelName,pageIndex);
		}
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so restorePageIndex can compare it against the page that
		// was asked for if the request fails.
		pageIndex ++;
		if(type == 0){
			requestRankList(sexType,pageIndex);
		}else if (type == 1){
			requestLabelList(labelName,pageIndex);
		}
	}

	private void restorePageIndex(int failedPage) {
		// Only undoes the increment if no reset happened in between. A failed page 3 with
		// pageIndex still 3 leaves 2; if a refresh has already set pageIndex to 1, it is left
		// alone; page 1 is never lowered to 0.
		if (failedPage > 1 && pageIndex == failedPage) {
			pageIndex--;
		}
	}

	/**
	 * 请求排行榜数据
	 * @param sexType
	 * @param pageIndex
	 */
	private void requestRankList(final int sexType , final int pageIndex){
		// The parameters shadow the fields of the same names. The callback uses these captured
		// values, which lets it compare the requested sex against the live field.
		recyclerView.setRefreshing(true);
		QDHttp http = new QDHttp();
		// Caching is off here but on for label lists, so every ranking request bypasses the cache.
		http.setCacheEnabled(false);
		http.setRetryEnabled(true);
		http.get(this, Urls.getHotSearchRankUrl(sexType, pageIndex), new HttpResponseCallback() {

			@Override
			public void onHttpResponse(String result,
					QDHttpResp response) {
				recyclerView.stopRefreshing(0);
				if (response.getErrorCode() < 0) {
					restorePageIndex(pageIndex);
					recyclerView.setLoadingError(response.getErrorMessage());
				}else{
					try {
						
						JSONObject obj = new JSONObject(result);
						int code = obj.optInt("Result");
						String message = obj.optString("Message");
						if(code == 0){
							JSONArray Data = obj.optJSONArray("Data");
							// 只处理当前所选性别的结果
							if(sexType == QDSearchListActivity.this.sexType){
								// Page 1 replaces the list instead of appending to it.
								if(pageIndex == 1){
									clearEntityList();
									recyclerView.setLoadMoreComplete(false);
								}
								int length = Data == null ? 0 : Data.length();
								for(int i = 0;i<length;i++){
									JSONObject searchObj = Data.optJSONObject(i);
									SearchRankItem entity = new SearchRankItem(searchObj);
									entityList.add(entity);
								}
								// Fewer than 15 rows means the last page. A page of 15 keeps
								// load-more open, while 14 rows or an absent Data array closes it.
								if(length < 15){
									recyclerView.setLoadMoreComplete(true);
								}
								if(entityList.size() > 0){
									refreshAdapter();
								}
							}
						}else{
							restorePageIndex(pageIndex);
							recyclerView.setLoadingError(message);
							return;
						}
					} catch (JSONException e) {
						// Malformed JSON is only logged. Refreshing was already stopped above, and
						// pageIndex is not rolled back.
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * 请求标签搜索数据
	 * @param labelName
	 * @param pageIndex 
	 */
	private void requestLabelList(final String labelName,final int pageIndex){
		recyclerView.setRefreshing(true);
		QDHttp http = new QDHttp();
		http.setCacheEnabled(true);
		http.setRetryEnabled(true);
		// The query is built by plain concatenation, e.g. label Fantasy on page 2 gives
		// "tag=Fantasy&pageIndex=2".
		http.get(this, Urls.getTagSearchUrl("tag="+labelName+"&pageIndex="+pageIndex), new HttpResponseCallback() {

			@Override
			public void onHttpResponse(String result,
					QDHttpResp response) {
				recyclerView.stopRefreshing(0);
				if (response.getErrorCode() < 0) {
					restorePageIndex(pageIndex);
					recyclerView.setLoadingError(response.getErrorMessage());
				}else{
					try {
						
						JSONObject obj = new JSONObject(result);
						int code = obj.optInt("Result");
						String message = obj.optString("Message");
						if(code == 0){
							JSONArray Data = obj.optJSONArray("Data");
							// Unlike the ranking callback, this one has no check against a newer
							// selection; page 1 always clears labelList.
							if(pageIndex == 1){
								labelList.clear();
								recyclerView.setLoadMoreComplete(false);
							}
							int length = Data == null ? 0 : Data.length();
							for(int i = 0;i<length;i++){
								JSONObject searchObj = Data.optJSONObject(i);
								BookListItem entity = new BookListItem(searchObj);
								labelList.add(entity);
							}
							if(length < 15){
								recyclerView.setLoadMoreComplete(true);
							}
							if(labelList.size() > 0){
								refreshAdapter();
							}
						}else{
							restorePageIndex(pageIndex);
							recyclerView.setLoadingError(message);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Creates the adapter with the first data, handing it whichever list matches type, and rebinds
	 * that list on later calls. For a given type only one list is ever filled, so the other stays
	 * empty and the size check below is also true on first creation.
	 */
	final void refreshAdapter() {
		if (adapter == null) {
			adapter = new SearchListAdapter(this);
			if(type == 0){
				adapter.setRankItems(entityList);
			}else if(type == 1){
				adapter.setBookListItems(labelList);
			}
			recyclerView.setAdapter(adapter);
			if(entityList.size() == 0 || labelList.size() == 0){
				adapter.e();
			}
		} else {
			if(type == 0){
				adapter.setRankItems(entityList);
			}else if(type == 1){
				adapter.setBookListItems(labelList);
			}
			adapter.e();
		}
		
	}
	
	/**
	 * Formats a ratio as a percentage with two decimals, e.g. 0.1234f becomes 12.34 and then
	 * "12.34%".
	 */
	private static String formatPercent(float value) {
		DecimalFormat d = new DecimalFormat("0.00");
		float dd = value * 100;
		return d.format(dd) + "%";
	}
	
	/**
	 * Does nothing on an already empty list, so no adapter call happens in that case.
	 */
	final void clearEntityList() {
		if(entityList != null && entityList.size() > 0){
			entityList.clear();
			
			if(adapter != null){
				adapter.e();
			}
		}
	}
}
