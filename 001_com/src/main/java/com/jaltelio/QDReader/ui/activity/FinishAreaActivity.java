/*
 * Loads one site type's book-store sections from the server, flattens the JSON reply into a typed
 * list of AreaItem rows and shows them through an AreaListAdapter inside a pull-to-refresh layout.
 * The site type comes from the shared "SettingSiteTypeId" setting and is sent both as the "sId"
 * field and inside the request URL. Pull-to-refresh and each popup menu choice call loadData
 * again. A menu choice also rewrites the setting and siteType first. loadData uses refreshLayout,
 * so onCreate must run initViews before it.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.ContentValues;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.component.entity.AreaBook;
import com.jaltelio.QDReader.component.entity.AreaItem;
import com.jaltelio.QDReader.component.entity.CoverItem;
import com.jaltelio.QDReader.component.entity.TopicAreaItem;
import com.jaltelio.QDReader.component.stat.EventTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDRefreshLayout;
import com.jaltelio.QDReader.ui.adapter.AreaListAdapter;
import com.jaltelio.QDReader.ui.widget.PopupMenu;
import com.jaltelio.QDReader.ui.widget.PopupMenu.OnMenuItemSelectListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinishAreaActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, OnClickListener
{
	/**
	 * Created on the first successful load and reused afterwards, so later loads only swap its
	 * data.
	 */
	private AreaListAdapter adapter;
	QDRefreshLayout refreshLayout;
	ArrayList<AreaItem> items;
	private TextView backButton;
	private TextView titleView;
	private PopupMenu popupMenu;
	Button tabButton ;
	/**
	 * Holds the site type used by the next request; the popup menu only sets 0 or 1.
	 */
	int siteType = 0;

	public FinishAreaActivity()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Predicate.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		EventTracker.track("qd_P_wanben", false);
		// A missing setting falls back to "0"; a stored value that is not an integer makes
		// Integer.valueOf throw here.
		siteType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
		items = new ArrayList<AreaItem>();

		// setContentView must come first so initViews can find its views, and initViews must
		// precede loadData, which drives refreshLayout.
		setContentView(R.layout.activity_finished_area);
		initViews();
		loadData();
	}

	private void initViews()
	{
		backButton = (TextView) findViewById(R.id.backBtn);
		titleView = (TextView) findViewById(R.id.mTitle);
		tabButton = (Button) findViewById(R.id.qdTabView);
		refreshLayout = (QDRefreshLayout) findViewById(R.id.recyclerView);
		titleView.setText(getString(R.string.title_finish_area));
		// Any site type other than 0 shows the nvsheng label.
		tabButton.setText(siteType == 0 ? getString(R.string.nansheng) : getString(R.string.nvsheng));

		backButton.setOnClickListener(this);
		tabButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
	}

	/**
	 * Starts the spinner and posts with caching turned off, so every call goes to the network.
	 * Both callbacks stop the spinner.
	 */
	final void loadData()
	{
		refreshLayout.setRefreshing(true);
		QDHttpClient qdClient = new QDHttpClient.Builder().setCacheEnabled(false).build();
		ContentValues contentValues = new ContentValues();
		contentValues.put("sId", Integer.valueOf(siteType));
		qdClient.post(toString(), Urls.getBookStoreCompletedUrl(siteType), contentValues, new QDHttpCallback(){
			@Override
			public void onError(QDHttpResp resp){
				refreshLayout.setRefreshing(false);
				showToast(resp.getErrorMessage());
			}

			@Override
			public void onSuccess(QDHttpResp resp){
				// A nonzero Result shows the server's Message; else Data becomes the rows.
				JSONObject json = resp.getJson();
				// optInt defaults to -1, so a reply without Result is treated as a failure.
				if (json == null || json.optInt("Result", -1) != 0)
				{
					showToast(json == null ? resp.getErrorMessage() : json.optString("Message"));
					refreshLayout.setRefreshing(false);
				}
				else
				{
					refreshLayout.setRefreshing(false);
					// If Data is missing, parseAreaItems gets null, its first optJSONArray call
					// throws inside its try block, and an empty list is shown.
					ArrayList<AreaItem> list = parseAreaItems(json.optJSONObject("Data"));
					showItems(list);
				}
			}

		});
	}

	/**
	 * The first call builds the adapter and attaches it to refreshLayout; later calls only replace
	 * its data. Both paths then notify the adapter.
	 */
	private void showItems(ArrayList<AreaItem> data)
	{
		if (adapter == null)
		{
			adapter = new AreaListAdapter(this, refreshLayout, "qd_P_wanben");
			adapter.setData(data);
			refreshLayout.setAdapter(adapter);
		}
		else
		{
			adapter.setData(data);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Emits rows in a fixed order: one cover row (type 1), topic (2), description (3), then groups
	 * with ad rows (6) woven in, then one topic-area row (7). Group books become one row per book
	 * (4) or one row per group (5). Any exception, such as a null array entry, ends parsing, and
	 * the rows gathered so far are returned.
	 */
	public static ArrayList<AreaItem> parseAreaItems(JSONObject json)
	{
		ArrayList<AreaItem> items = new ArrayList<AreaItem>();

		try
		{
			JSONArray coverJson = json.optJSONArray("CoverList");
			// All covers are folded into a single row rather than one row each.
			if (coverJson != null && coverJson.length() > 0)
			{
				AreaItem coverItems = new AreaItem();
				coverItems.type = 1;
				coverItems.covers = new ArrayList<CoverItem>();
				JSONObject cover;
				CoverItem item;
				for (int i = 0; i < coverJson.length(); i++)
				{
					cover = coverJson.optJSONObject(i);
					item = new CoverItem();
					item.picUrl = cover.optString("Pic");
					item.actionUrl = cover.optString("ActionUrl");
					coverItems.covers.add(item);
				}
				items.add(coverItems);
			}

			JSONObject topicJson = json.optJSONObject("Topic");
			if (topicJson != null)
			{
				String topicText = topicJson.optString("Text");
				String topicUrl = topicJson.optString("ActionUrl");
				// optString gives "" for a missing Text, so a topic without text adds no row.
				if (topicText != null && topicText.length() > 0)
				{
					AreaItem item = new AreaItem();
					item.type = 2;
					item.title = topicText;
					item.actionUrl = topicUrl;
					items.add(item);
				}
			}

			JSONObject desTopic = json.optJSONObject("Description");
			if (desTopic != null)
			{
				String desText = desTopic.optString("Text");
				if (desText != null && desText.length() > 0)
				{
					AreaItem item = new AreaItem();
					item.type = 3;
					item.title = desText;
					items.add(item);
				}
			}

			JSONArray adListJson = json.optJSONArray("AdList");
			// Ads are keyed by their GroupIndex, which defaults to 0 when missing. A repeated
			// GroupIndex replaces the earlier ad.
			SparseArray<JSONObject> adSparseArray = new SparseArray<JSONObject>();
			JSONObject groupJson;
			if (adListJson != null && adListJson.length() > 0)
			{
				for (int i = 0; i < adListJson.length(); i++)
				{
					groupJson = adListJson.optJSONObject(i);
					adSparseArray.append(groupJson.optInt("GroupIndex"), groupJson);
				}
			}

			JSONObject subGroupJson, bookJson;
			JSONArray groupJsonArray = json.optJSONArray("Group");
			JSONArray subGroupsData;
			if (groupJsonArray != null && groupJsonArray.length() > 0)
			{
				AreaItem groupItem;
				int adIndex = 0;
				for (int i = 0; i < groupJsonArray.length(); i++)
				{
					// An ad goes just before the group whose position equals its GroupIndex, and
					// adIndex counts the ads placed. With ads at 0 and 2 and three groups, the
					// rows are ad(index 0), group 0, group 1, ad(index 1), group 2. An ad whose
					// GroupIndex is at least the group count is never placed.
					if (adSparseArray.indexOfKey(i) > -1)
					{
						groupJson = adSparseArray.get(i);
						groupItem = new AreaItem();
						groupItem.type = 6;
						groupItem.actionUrl = groupJson.optString("ActionUrl");
						groupItem.picUrl = groupJson.optString("Pic");
						groupItem.index = adIndex;
						items.add(groupItem);
						adIndex++;
					}

					subGroupJson = groupJsonArray.optJSONObject(i);
					int direction = subGroupJson.optInt("Direction");
					String title = subGroupJson.optString("Title");
					String subTitle = subGroupJson.optString("Subtitle");
					String url = subGroupJson.optString("ActionUrl");
					subGroupsData = subGroupJson.optJSONArray("Data");
					// The ad for this position was already added above, so it stays even when the
					// group itself is skipped for having no books.
					if (subGroupsData == null || subGroupsData.length() == 0)
					{
						continue;
					}
					// Direction 0 gives one row per book; any other value packs every book into
					// one row. groupIndex is 1-based in both cases.
					if (direction == 0)
					{
						for (int j = 0; j < subGroupsData.length(); j++)
						{
							bookJson = subGroupsData.optJSONObject(j);
							AreaItem bookItem = new AreaItem();
							bookItem.groupName = title;
							bookItem.groupIndex = i + 1;
							bookItem.type = 4;
							// The first row carries the group header, and the last row is flagged
							// with isLast. A one-book group sets both on the same row.
							if (j == 0)
							{
								bookItem.subTitle = subTitle;
								bookItem.showHeader = true;
								bookItem.actionUrl = url;
							}
							bookItem.index = j;
							bookItem.title = title;
							if (j == subGroupsData.length() - 1)
							{
								bookItem.isLast = true;
							}
							bookItem.book = new AreaBook(bookJson);
							items.add(bookItem);
						}
					}
					else
					{
						groupItem = new AreaItem();
						groupItem.type = 5;
						groupItem.groupName = title;
						groupItem.title = title;
						groupItem.subTitle = subTitle;
						groupItem.actionUrl = url;
						groupItem.groupIndex = i + 1;
						groupItem.books = new ArrayList<AreaBook>();
						for (int k = 0; k < subGroupsData.length(); k++)
						{
							bookJson = subGroupsData.optJSONObject(k);
							groupItem.books.add(new AreaBook(bookJson));
						}
						items.add(groupItem);
					}
				}
			}

			JSONArray topicAreaJson = json.optJSONArray("TopicArea");
			if (topicAreaJson != null && topicAreaJson.length() > 0)
			{
				AreaItem topicItems = new AreaItem();
				topicItems.type = 7;
				topicItems.topics = new ArrayList<TopicAreaItem>();
				JSONObject topic;
				TopicAreaItem item;
				for (int i = 0; i < topicAreaJson.length(); i++)
				{
					topic = topicAreaJson.optJSONObject(i);
					item = new TopicAreaItem();
					item.picUrl = topic.optString("Pic");
					item.actionUrl = topic.optString("ActionUrl");
					topicItems.topics.add(item);
				}
				items.add(topicItems);
			}
		}
		catch (Exception e)
		{
			Logger.exception(e);
		}

		return items;
	}

	/**
	 * Reuses one popup and clears its items before adding them again, so repeated taps do not
	 * duplicate entries. The select listener is replaced on each call.
	 */
	private void showTabMenu()
	{
		if (popupMenu == null)
		{
			popupMenu = new PopupMenu(FinishAreaActivity.this);
		}
		else
		{
			popupMenu.clearItems();
		}

		popupMenu.addItem(getString(R.string.nansheng));
		popupMenu.addItem(getString(R.string.nvsheng));
		popupMenu.setItemSelectListener(new OnMenuItemSelectListener(){
			@Override
			public void onSelect(int index)
			{
				// Only 0 and 1 change the setting. loadData runs for any index, even when the
				// current type is chosen again.
				switch (index)
				{
					case 0:
						tabButton.setText(getString(R.string.nansheng));
						QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(0));
						siteType = 0;
						break;
					case 1:
						tabButton.setText(getString(R.string.nvsheng));
						QDConfig.getInstance().SetSetting("SettingSiteTypeId", String.valueOf(1));
						siteType = 1;
						break;
				}
				loadData();
			}
		});

	}

	@Override
	public void onRefresh()
	{
		loadData();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.qdTabView:
				showTabMenu();
				// showTabMenu has to run first because it creates popupMenu on the first tap.
				popupMenu.show(v, false, true, Gravity.TOP,
						DensityUtil.dp2px(0f),
						DensityUtil.dp2px(-33f));
				break;
			case R.id.backBtn:
				finish();
				break;
		}
	}
}
