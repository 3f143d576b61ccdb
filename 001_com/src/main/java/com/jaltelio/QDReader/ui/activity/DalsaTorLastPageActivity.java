/*
 * Closing page of a comic reader. It shows whether the comic is finished or still ongoing, using
 * the id, status and read mode passed through the start intent. Read mode 1 pairs a slide in from
 * the right with a slide out to the right. Any other mode slides up on open and down on close;
 * start sets the open animation and finish sets the close one.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StatusBarUtils;
import com.jaltelio.QDReader.R;

import java.util.HashMap;
import java.util.Map;

public class DalsaTorLastPageActivity extends BaseActivity
{
	private TextView statusText;
	
	private long comicId;
	
	private int comicStatus,comicReadMode;
	
	public DalsaTorLastPageActivity()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Predicate.class);
		}
	}
	
	/**
	 * Must be called with an Activity, since the enter animation is applied to the caller right
	 * after startActivity.
	 */
	public static void start(Activity context,long comicId, int comicStatus, int comicReadMode)
	{
		Intent intent=new Intent(context,DalsaTorLastPageActivity.class);
		intent.putExtra("comicId", comicId);
		intent.putExtra("comicStatus", comicStatus);
		intent.putExtra("comicReadMode", comicReadMode);
		context.startActivity(intent);
		context.overridePendingTransition(comicReadMode==1 ? R.anim.slide_in_right : R.anim.slide_in_up,R.anim.fake_anim);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		StatusBarUtils.setFullScreenFlag(this, true);
		setContentView(R.layout.activity_comic_last_page);
		
		// Missing extras default to 0, so the status shows as unfinished and the read mode uses
		// the vertical animations.
		comicId=getIntent().getLongExtra("comicId", 0);
		comicStatus=getIntent().getIntExtra("comicStatus", 0);
		comicReadMode=getIntent().getIntExtra("comicReadMode", 0);
		
		
		statusText=(TextView)findViewById(R.id.tvComicStatus);
		
		// status 2: the comic is finished
		if (comicStatus==2)
		{
			statusText.setText(getString(R.string.wanben));
		}
		else
		{
			statusText.setText(getString(R.string.weiwandaixu));
		}
		
		Map<String, Object> data=new HashMap<String, Object>();
		
		data.put("comicId", String.valueOf(comicId));
		configActivityData(this, data);
	}
	
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(R.anim.fake_anim, getExitAnimRes());
	}
	
	private int getExitAnimRes()
	{
		return comicReadMode==1 ? R.anim.slide_out_right : R.anim.slide_out_bottom;
	}
	
}
