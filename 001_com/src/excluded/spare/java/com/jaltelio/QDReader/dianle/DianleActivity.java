/*
 * Host screen whose QDViewPager holds two pages built lazily by DianlePagerAdapter: page 0 is
 * DianleSplendidAppView, page 1 is DeepTaskView. onCreate sets up OfferManager with the app id and
 * user id, then wires the back button, tab buttons and page listener and opens tab 0. Tab state is
 * shared with DianlePageChangeListener through currentTab and cursorAnimator. loadSession, run on
 * restart and after a qualifying result, copies the session key and submits FetchDataRunnable.
 */
package com.jaltelio.QDReader.dianle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.AppConfig;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.widget.TabCursorAnimator;
import com.obmelor.OfferManager;

import java.util.ArrayList;

/**
 * 点乐主页面
 */
public class DianleActivity extends BaseActivity {

	DianleActivity activity;
	private final String appId = "YOUR_DIANLE_APP_ID";
	
	TabCursorAnimator cursorAnimator;
	
	ImageView cursorView;
	/**
	 * Kept by DianlePageChangeListener so onConfigurationChanged can rebuild the cursor at the
	 * selected tab.
	 */
	int currentTab;
	
	TextView btnBack;
	TextView splendidBtn;
	TextView deepTaskBtn;
	
	QDViewPager viewPager;
	DianlePagerAdapter pagerAdapter;
	
	/**
	 * Filled by DianlePagerAdapter in the order pages are first created; the page listener indexes
	 * it by position.
	 */
	ArrayList pageViews;
	
	DianleSplendidAppView splendidView;
	DeepTaskView deepTaskView;
	
	String sessionKey;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.v5_dianle_activity);
		
		// Done before any page exists, so offer loads from the pages find OfferManager set up.
		OfferManager.init(activity, appId);
		OfferManager.setUserId(String.valueOf(activity.app.getUserId()));
		
		btnBack = (TextView) findViewById(R.id.btnBack);
		splendidBtn = (TextView) findViewById(R.id.splendid_app_btn);
		deepTaskBtn = (TextView) findViewById(R.id.deep_task_btn);
		cursorView = (ImageView) findViewById(R.id.imgCursor);
		cursorAnimator = new TabCursorAnimator(activity, cursorView, 2, 0);
		viewPager = (QDViewPager) findViewById(R.id.dianle_viewpager);
		
		pageViews = new ArrayList();
		
		// 事件监听器
		viewPager.setOnPageChangeListener(new DianlePageChangeListener(this));
		btnBack.setOnClickListener(new FinishClickListener(this));
		splendidBtn.setOnClickListener(new ActivityClickListener(this));
		deepTaskBtn.setOnClickListener(new DianleTabClickListener(this));
		
		// viewpager设置数据适配器
		pagerAdapter = new DianlePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		
		updateTabColor(0);
		viewPager.setCurrentItem(0, true);
	}
	
	static void selectTab(DianleActivity activity, int pos){
		activity.updateTabColor(pos);
	}
	
	/**
	 * 设置组件选中内容
	 * @param pos
	 */
    private void updateTabColor(int pos){
      // Any other position leaves both colours unchanged.
      if (pos == 0){
        this.splendidBtn.setTextColor(getResources().getColor(R.color.btn_black));// 精品应用
        this.deepTaskBtn.setTextColor(getResources().getColor(R.color.bst_top_text));// 任务
      } else if (pos == 1){
        this.deepTaskBtn.setTextColor(getResources().getColor(R.color.btn_black));
        this.splendidBtn.setTextColor(getResources().getColor(R.color.bst_top_text));
      } 
    }
    
    @Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
      // Reloads only for request code 126 with RESULT_OK and a Number extra.
      if(requestCode == 126 && resultCode == Activity.RESULT_OK) {
	      if(data != null && data.hasExtra("Number")) {
	      	loadSession();
	      }
      }
    }
    
    @Override  
    public void onConfigurationChanged(Configuration newConfig) {  
    	super.onConfigurationChanged(newConfig);
    	cursorAnimator = new TabCursorAnimator(activity, cursorView, 2, currentTab);
    }
    
    public final void refreshSplendid(String str){
      // Does nothing until the pager has created the first page.
      if (splendidView != null){
        this.splendidView.setScore(str);
      } 
    }
    
    public final void loadSession() {
      sessionKey = AppConfig.sessionKeyValue;
      activity.submitTask(new FetchDataRunnable(this));
    }
    
    @Override
	protected void onRestart() {
    	// The reload is started on every restart, before super.onRestart runs.
    	loadSession();
    	super.onRestart();
	}
}
