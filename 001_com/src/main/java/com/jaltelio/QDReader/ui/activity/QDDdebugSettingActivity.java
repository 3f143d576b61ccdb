/*
 * Shows a debug settings layout whose back button closes the screen; the activity data handed over
 * on create is an empty map.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;

import java.util.HashMap;

public class QDDdebugSettingActivity extends BaseActivity implements View.OnClickListener
{
	private TextView backButton;
	
	public QDDdebugSettingActivity()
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
		
		setContentView(R.layout.activity_ddebug_setting_main);
		
		backButton=(TextView)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		
		configActivityData(this, new HashMap<String, Object>());
	}
	
	@Override
	public void onClick(View v)
	{
		// Only the back button is handled; clicks from any other view are ignored.
		switch (v.getId())
		{
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}
	
}
