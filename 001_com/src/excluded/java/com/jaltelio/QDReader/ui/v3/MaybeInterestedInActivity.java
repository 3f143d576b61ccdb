/*
 * Shows one list of users, chosen by the "type" intent extra: "fans" loads a user's fans, "action"
 * loads the users they follow, and anything else loads recommended users. onCreate picks the mode,
 * sets tabType and sends one HTTP request through HttpRequest2, passing a callback object that
 * holds this activity. The request is also wrapped in a StateViewController kept in
 * pendingRequest, tied to loadingLayout on a first page. For recommendations, addRecommends turns
 * recommendArray into FanItem rows in recommendItems, with each follow flag in followStates.
 * updateAdapter then pushes the shared lists to the list view.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.update.ImageLoader;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaybeInterestedInActivity extends BaseActivity
{

	/**
	 * Scratch holder for the row being built in addRecommends; it is replaced on every loop pass.
	 */
	FanItem currentItem;
    private LoadingDialog loadingDialog;
    private ImageLoader dataLoader;
	JSONObject currentJson = null;
	LayoutInflater inflater;
	PullToRefreshListView listView;
	TextView titleView;
	LinearLayout footerView;
	TextView footerName;
	FanListAdapter adapter;
	/**
	 * One-based page number put into the follow list URL; page 1 uses the full-screen loading
	 * layout, and later pages use the dialog.
	 */
	int pageIndex = 1;
	public String userId;
	private StateViewController pendingRequest;
	LinearLayout loadingLayout;
	String type;
	String authorName;
	boolean recommendMode = false;
	public boolean hasMore = false;
	public int tabType = -1;
	public int tabIndex;
	Button changeButton;
	ArrayList recommendItems = new ArrayList();
	JSONArray recommendArray;
	ArrayList followStates = new ArrayList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		getWindow().requestFeature(1);
		getWindow().setFlags(2048, 2048);
	    setContentView(R.layout.maybe_interested_in_layout);
	    dataLoader = new ImageLoader(this);
	    type = getIntent().getStringExtra("type");
	    authorName = getIntent().getStringExtra("AuthorName");
		inflater = LayoutInflater.from(this);
		listView = ((PullToRefreshListView)findViewById(R.id.maybeintersted_list));
		titleView = ((TextView)findViewById(R.id.title));
		loadingLayout = ((LinearLayout)findViewById(R.id.interested_loading));
		loadingDialog = new LoadingDialog(this, (byte) 0);
		footerView = ((LinearLayout)this.inflater.inflate(R.layout.weibo_list_footer, null));
		footerName = ((TextView)this.footerView.findViewById(R.id.weibo_footer_name));
		this.footerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.length_10), 0, 0);
		changeButton = ((Button)findViewById(R.id.btnChange));
		
		
		Intent intent = getIntent();
		if (intent.hasExtra("userId")){
		      this.userId = intent.getStringExtra("userId");
        }
		
		//按type加载粉丝或关注列表
		if (type != null && type.equals("fans")) {
			if (authorName != null)
				titleView.setText(authorName + "的粉丝");
			this.tabType = 2;
			loadListByType(tabType);
			recommendMode = false;
		}else if (type != null && type.equals("action")) {
			if (authorName != null)
				titleView.setText(authorName + "的关注");
			this.tabType = 1;
			loadListByType(tabType);
			recommendMode = false;
		} else {
			titleView.setText("可能感兴趣的人");
		    //直接点没传type的时候，获取推荐的数据
			loadData();
			recommendMode = true;
		}
		// The list footer appears only for fan and follow lists, and the Change button only for
		// recommendations, so each mode has its own way to get more rows.
		if (!recommendMode) {
			listView.addFooterView(footerView);
			changeButton.setVisibility(View.GONE);
		} else {
			changeButton.setVisibility(View.VISIBLE);
		}
		


		
		titleView.setOnClickListener(new MaybeInterestedCloseListener(this));
		footerView.setOnClickListener(new MaybeInterestedRefreshListener(this));

		listView.setRefreshListener(new FollowListRefreshListener(this));
		changeButton.setOnClickListener(new ActivityClickListener(this));
	}
	
	/**
	 * Always asks for page 1 of recommendations with uType=0; the Change button is disabled before
	 * the request goes out.
	 */
	private void loadData()
	{
		String strURL = ApiUrls.recommendUserUrl + "?PageIndex=1&uType=0";

		this.changeButton.setEnabled(false);
		
		FollowListCallback callback = new FollowListCallback(this);
		this.pendingRequest = new StateViewController(strURL, callback, this.loadingLayout);
		HttpRequest2.sendRequest(strURL, callback, null, true);

	}
	
	
	/**
	 * A true flag empties both lists first, so the array replaces the current rows; false appends
	 * to them.
	 */
	public final void addRecommends(boolean flag)
	{
		    if(flag)
			{
			recommendItems.clear();
			followStates.clear();
			}
			for(int j = 0; j < recommendArray.length(); j++)
			{
				
            // Uses optJSONObject and opt getters, so missing keys give 0 or empty strings rather
            // than exceptions.
            currentJson = recommendArray.optJSONObject(j);
            
            currentItem = new FanItem(this);
            currentItem.verifyType = currentJson.optInt("MFUserType");
            currentItem.userId = currentJson.optInt("SubscribeUserId");
            currentItem.userName = currentJson.optString("NickName");
            currentItem.avatarUrl = currentJson.optString("RealImageUrl");
            currentItem.recommendReason = currentJson.optString("RecommendReason");
            currentItem.status = currentJson.optInt("IsFollow");
            
            //推荐
            followStates.add(Integer.valueOf(currentItem.status));
            // In recommend mode with flag set, the item list restarts each time it already holds
            // six entries; followStates is not reset at this point.
            if(recommendItems.size() >= 6 && flag && recommendMode)
            {
            		recommendItems.clear();
            }
            recommendItems.add(currentItem);
          
            Log.e("recommendList", recommendItems.size() + "..");
          
          	 
            }

			
				
	}

	
	/**
	 * 加载粉丝或关注列表
	 * @param pageIndex 列表类型(fType)
	 */
	private void loadListByType(int pageIndex)
	{
		// The parameter named pageIndex is the fType, while this.pageIndex is the page. With page
		// 1 and tabType 2, this gives "?PageIndex=1&PageSize=20&fType=2&userid=" followed by
		// userId.
		String strURL = ApiUrls.followListUrl +"?PageIndex="+this.pageIndex+"&PageSize=20&fType="+pageIndex+"&userid="+this.userId;
        Log.e("strURL", String.valueOf(strURL));
		// Page 1 relies on loadingLayout passed to the controller below, so the dialog is shown
		// only for later pages.
		if(this.pageIndex > 1){
		this.loadingDialog.showMessage("");
		}
		
		FollowListPageCallback callback = new FollowListPageCallback(this);
		if (this.pageIndex > 1) {
		this.pendingRequest = new StateViewController(strURL, callback, null);
		} else {
		this.pendingRequest = new StateViewController(strURL, callback, this.loadingLayout);
		}
        HttpRequest2.sendRequest(strURL, callback, null, true);
	}
	
	/**
	 * 加载关注的信息
	 */
	private void loadListFor(int userId)
	{

		// Sends fType=1 with the target's id as subUserId; unlike the list loads, no
		// pendingRequest is recorded.
		String strURL = ApiUrls.followUserUrl+"?fType=1&subUserId="+userId;

		this.loadingDialog.showMessage("");
		Log.e("strURL", String.valueOf(strURL) + ".");
		AttentionCallback callback = new AttentionCallback(this);
		HttpRequest2.sendRequest(strURL, callback, null, true);
	}

	
	/**
	 * 更新listView
	 */
	protected final void updateAdapter()
	{
		// The adapter is built once on first use and bound to the list; later calls only notify it
		// that the shared lists changed.
		if (adapter == null)
		{
			 adapter = new FanListAdapter(this, this);
			 listView.setAdapter(adapter);
		}
			adapter.notifyDataSetChanged();

	}

}
