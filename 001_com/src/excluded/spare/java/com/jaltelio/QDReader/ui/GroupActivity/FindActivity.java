/*
 * Shows one of two find views, depending on FeatureFlags.newFindView, and uses the parent activity
 * as the view context. Only the new view registers a receiver for the login-complete action and is
 * updated by handleResultCode. The back key switches a MainGroupActivity parent to tab 0.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.FindView;
import com.jaltelio.QDReader.ui.v3.view.FindWeiboView;
import com.jaltelio.QDReader.util.FeatureFlags;

public class FindActivity extends BaseActivity
{

	private final BroadcastReceiver loginReceiver = new FindLoginReceiver(this);
	FindView legacyView;
	FindWeiboView newView;

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		if (FeatureFlags.newFindView)
		{
			newView = new FindWeiboView(getParent());
			setContentView(newView);
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
			registerReceiver(loginReceiver, intentfilter);
		} else
		{
			legacyView = new FindView(getParent());
			// The legacy view loads its data before it becomes the content view; the new view gets
			// no loadData call here.
			legacyView.loadData();
			setContentView(legacyView);
		}
	}

	protected void onRestart()
	{
		super.onRestart();
	}

	public void onResume()
	{
		super.onResume();
	}

	public boolean onKeyDown(int i, KeyEvent keyevent)
	{
		// Key code 4 is back. Unlike in BookStoreActivity, back is consumed only when the parent
		// is a MainGroupActivity and returns false otherwise.
		if (i == 4 && getParent() != null && (getParent() instanceof MainGroupActivity))
		{
			((MainGroupActivity)getParent()).setCurrentTab(0);
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Acts on the new view only: 124 refreshes the header, 126 sets one follow-button text and
	 * clears its icons, 127 sets another text with the add icon on the left. Any other code does
	 * nothing.
	 */
	public final void handleResultCode(int resultCode)
	{
		if (resultCode == 124)
			newView.refreshHeader();
		else
		{
			if (resultCode == 126)
			{
				newView.followButton.setText("\u53D6\u6D88\u5173\u6CE8");
				newView.followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				return;
			}
			if (resultCode == 127)
			{
				newView.followButton.setText("\u5173\u6CE8");
				newView.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_action_icon, 0, 0, 0);
			}
		}
	}


}
