/*
 * Lists the user's past feedback, page by page. pageIndex and pageSize (20) are shared state: a
 * pull refresh resets pageIndex to 1, load-more increments it, and loadRecords requests that page
 * for module 244 through FeedbackApi. Results are parsed into SubmitFeedBackItem objects and
 * appended to one records list that a single adapter displays, with page 1 replacing earlier
 * content.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.component.api.FeedbackApi;
import com.jaltelio.QDReader.component.entity.SubmitFeedBackItem;
import com.jaltelio.QDReader.adapter.FeedBackRecordAdapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;

import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitFeedBackRecordActivity extends BaseActivity 
{
	QDRefreshRecyclerView recordList;
	ArrayList<SubmitFeedBackItem> records;
	private FeedBackRecordAdapter adapter;
	int pageIndex = 1,pageSize = 20;

	public SubmitFeedBackRecordActivity()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_feedback_history);
		initViews();
		records = new ArrayList<SubmitFeedBackItem>();
        recordList.setOnRefreshListener(new QDRefreshRecyclerView.OnRefreshListener()
        {
			
			@Override
			public void onRefresh()
			{
				pageIndex = 1;
				loadRecords(true);
			}
		});
        recordList.setLoadMoreListener(new QDRefreshRecyclerView.LoadMoreListener()
        {
			
			@Override
			public void onLoadMore()
			{
				loadNextPage();
			}
		});
        // Sets the text of the empty view shown when the first page has no records.
        recordList.setEmptyData(getString(R.string.no_history),0,false);
        loadRecords(false);
	}

	private void initViews() 
	{
		recordList = (QDRefreshRecyclerView) findViewById(R.id.listview);
		findViewById(R.id.btnBack).setOnClickListener(backListener);
	}
	
	View.OnClickListener backListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			finish();
		}
	};
	
	final void loadNextPage()
	{
		pageIndex++;
		loadRecords(true);
	}
	
	private void setRefreshing(boolean val)
	{
		// The pull indicator is driven only for the first page; later pages leave it untouched.
		if (pageIndex > 1)
			return;
		recordList.setRefreshing(val);
	}	

	public void loadRecords(boolean isLoadMore) 
	{
		setRefreshing(true);
		String moduleId = String.valueOf(244);
		FeedbackApi.getFeedbackList(this, new ResultCallback() 
		{
			
			@Override
			public void onSuccess(QDHttpResp resp) 
			{
				// A response without a JSON object skips parsing but still stops the refresh
				// indicator.
				if (resp.getJson() instanceof JSONObject)
				{
					JSONObject jsonObject = resp.getJson();
					ArrayList<SubmitFeedBackItem> records = parseRecords(jsonObject);
					// A null parse means no records or a parse error: on page 1 the empty view
					// shows, and on later pages load-more ends.
					if(records != null)
					{
						// A page shorter than 20 records marks the end of the list.
						if(records.size() < pageSize)
							recordList.setLoadMoreComplete();
						showRecords(records);
					}
					else if(pageIndex == 1)
					{
						recordList.showEmptyView();
					}
					else
					{
						recordList.setLoadMoreComplete();
					}
				}
				setRefreshing(false);
			}

			@Override
			public void onError(QDHttpResp resp) 
			{
				if (pageIndex == 1)
					recordList.showEmptyView();
				QDToast.Show(SubmitFeedBackRecordActivity.this, getString(R.string.ycwyHttpConnectionError), 0);
				setRefreshing(false);
				// Rolling back the page makes the next load-more retry the failed page: a failure
				// on page 3 sets pageIndex back to 2, and the next load asks for 3 again.
				if (pageIndex > 1)
					pageIndex--;
			}
		}, "getreviewlist", moduleId, String.valueOf(pageIndex), String.valueOf(pageSize));
	}
	
	private ArrayList<SubmitFeedBackItem> parseRecords(JSONObject json)
    {
        ArrayList<SubmitFeedBackItem> records = null;
        try
        {
            json.optString("success");
            JSONArray result = json.optJSONArray("result");
            records = new ArrayList<SubmitFeedBackItem>();
            // An absent or empty result array and a JSONException both give null rather than an
            // empty list, which the caller treats as no data.
            if (result != null && result.length() > 0)
            {
                for (int i = 0; i < result.length(); i++)
                {
                    SubmitFeedBackItem value = new SubmitFeedBackItem();
                    JSONObject record = result.getJSONObject(i);

                    // Missing fields default to 0 or an empty string through the opt getters.
                    value.id = record.optInt("id");
                    value.createTime = record.optLong("createTime");
                    value.title = record.optString("title");
                    value.lastPostTime = record.optLong("lastPostTime");
                    records.add(value);
                }
            }
            else
            {
                records = null;
            }
        }
        catch (JSONException e)
        {
            QDLog.exception(e);
            records = null;
        }
        return records;
    }

    private void showRecords(ArrayList<SubmitFeedBackItem> records)
    {
        // pageIndex is read when the response arrives, so a refresh that set it back to 1 clears
        // the old items before appending.
        if (pageIndex == 1)
        	this.records.clear();
        this.records.addAll(records);
        // The adapter is created over the accumulated list; later calls only refresh it.
        if (adapter == null)
        {
        	adapter = new FeedBackRecordAdapter(this,this.records);
        	recordList.setAdapter(adapter);
        }
        adapter.refresh();
    }
	
}
