/*
 * Hosts the feedback forum screen. onCreate inflates the layout and, on API 19 and later with a
 * translucent status bar, clears the padding of the window's content view. It then reads the
 * integer "rid" extra as a string, and initForum adds a FeedBackForum built with that id to the
 * container and makes the back button finish the screen.
 */
package com.jaltelio.QDReader;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.FeedBackForum;

public class SubmitFeedBackForumActivity extends BaseActivity 
{	
	private View backButton;
	private View decorContent;
	private LinearLayout container;
	FeedBackForum forum;
	String rid;

	public SubmitFeedBackForumActivity()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
		{
			System.out.print(AntiLazyLoad.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_feedback);
		try {
			// Any exception from this padding step is only logged, so the forum is still set up.
			if(Build.VERSION.SDK_INT >= 19 && isTranslucentStatus()) {
				ViewGroup group = (ViewGroup) getWindow().getDecorView();
				decorContent =  group.findViewById(android.R.id.content);
				decorContent.setPadding(0, 0, 0, 0);
			}
		} catch (Exception e) {
			QDLog.exception(e);
		}
		// A missing extra gives 0, so the forum receives the string "0".
		rid = String.valueOf(getIntent().getIntExtra("rid", 0));
		initForum();
	}

	private void initForum() 
	{
		container = (LinearLayout)findViewById(R.id.feedback_container);
		backButton = findViewById(R.id.btnBack);
		forum = new FeedBackForum(this,rid);
		// The forum fills the container in both directions.
		container.addView(forum,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);		
		backButton.setOnClickListener(backListener);		
	}
	
	View.OnClickListener backListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			finish();
		}
	};
	

}
