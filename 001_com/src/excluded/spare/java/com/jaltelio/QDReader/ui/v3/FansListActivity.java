/*
 * Shows a book's fan list with a header that summarizes the current user's fan standing. onCreate
 * builds the views and reads the user id and the book id. It then builds the first-page request
 * URL and sends it through HttpClient2 with a FansCallback. bindFansData expects jsonData to be
 * set already, then fills the header fields and attaches or refreshes the list adapter.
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
import com.jaltelio.QDReader.common.UrlConstants;
import com.jaltelio.QDReader.core.HttpClient2;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.ChargeAlertPopup;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshableListView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansListActivity extends BaseActivity {
	int bookId;
	RefreshableListView listView;
	FansAdapter fansAdapter;
  
   JSONArray fansList;
   JSONObject jsonData;
   View headerView;
   int pageIndex	=	1;
   LayoutInflater	inflater;
   private ChargeAlertPopup fansRequest;
LinearLayout loadingView;
TextView backButton;
TextView   levelView;
TextView	fensiValueView;
TextView	nextLevelView;
ImageView menuButton;
long userId;

	/**
	 * Gives other classes the popup built in onCreate; it is null until onCreate has run.
	 */
	static ChargeAlertPopup getFansRequest(FansListActivity activity) {
		return activity.fansRequest;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		setContentView(R.layout.showbook_fans_layout);
		listView		=	(RefreshableListView) findViewById(R.id.listview);
		loadingView = (LinearLayout) findViewById(R.id.bookstore_loading);
		menuButton	=	(ImageView)findViewById(R.id.menu_btn);
		backButton	=	(TextView)findViewById(R.id.back);
		inflater = LayoutInflater.from(this);
		// The header is added here, before bindFansData sets the adapter, so it is in place when
		// rows first appear.
		headerView = (LinearLayout)inflater.inflate(R.layout.fans_list_head_layout,null);
		listView.addHeaderView(headerView);
      
		userId	  =	 UserHelper.getUserId();
		
		// A missing extra yields book id 0.
		bookId  =   this.getIntent().getIntExtra("QDBookId",0);
		
		levelView	=	(TextView) findViewById(R.id.level);
		fensiValueView	=	(TextView) findViewById(R.id.fensi_zhi);
		nextLevelView	=	(TextView) findViewById(R.id.next_level);
		
		
		
		
		// pageIndex is still 1 here; userId 5 and bookId 12 give "?userid=5&PageIndex=1&bookid=12"
		// after the base URL.
		final String url = new StringBuilder(UrlConstants.BOOK_FANS_URL).append("?userid=").append(userId).append("&PageIndex=").append(pageIndex).append("&bookid=").append(bookId).toString();
		
		FansCallback fansCallback = new FansCallback(this);
		fansRequest =new ChargeAlertPopup(url, fansCallback, loadingView);
		HttpClient2.request(url, fansCallback, (View) null);
	
		
		
		
		menuButton.setOnClickListener(new MenuClickListener2(FansListActivity.this));
		
		backButton.setOnClickListener(new BackClickListener3(FansListActivity.this));
		
		
	}
	
	
	

    
    protected final void bindFansData() 
	{	
    	// jsonData must be assigned before this call; if it is null, every opt call below throws.
    	fansList = jsonData.optJSONArray("BookFans");
    	String level	=	jsonData.optString("RankName");
    	String	fensi	=	jsonData.optString("Amount");
    	String   nextLevel	=	jsonData.optString("Level");
    	// A JSON null reads back as the text "null" and hides the level. A missing key gives an
    	// empty string, which is still shown.
    	if (level!=null&&!level.equals("null")) {
			level= "你的等级："+level;
    		levelView.setText(level);
		}else {
			levelView.setVisibility(View.GONE);
		}
    	
    	// A missing, null or non-numeric Amount counts as zero. Zero or less hides the fan
    	// value.
    	if (jsonData.optInt("Amount") > 0) {
			fensiValueView.setText("你的粉丝值："+fensi);
		}else {
			fensiValueView.setVisibility(View.GONE);
		}
    	
    	
    	// Uses the same Amount test, so the next-level line shows only when the fan value does.
    	if (jsonData.optInt("Amount") > 0) {
    		nextLevel	=	  "距离下级还差："+nextLevel; 
			nextLevelView.setText(nextLevel);
		}else {
			nextLevelView.setVisibility(View.GONE);
		}

    	
    	
    	// The adapter is created once; later calls only notify it so the rows refresh.
    	if(fansAdapter==null) {
    		fansAdapter = new FansAdapter(this);
			listView.setAdapter(fansAdapter);
		}
    	fansAdapter.notifyDataSetChanged();
    }
}
