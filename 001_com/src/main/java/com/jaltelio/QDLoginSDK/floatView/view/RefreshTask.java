package com.jaltelio.QDLoginSDK.floatView.view;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jaltelio.QDLoginSDK.floatView.po.Msg;

import java.util.ArrayList;

/**
 * Reads the stored messages off the UI thread, then shows the newest one (or tells that there is
 * none) and updates the unread mark.
 */
final class RefreshTask extends AsyncTask<Void, Void, ArrayList<Msg>>
{
	final FloatView floatView;

	RefreshTask(FloatView floatView)
	{
		this.floatView = floatView;
	}

	@Override
	protected ArrayList<Msg> doInBackground(Void... params)
	{
		return floatView.getLocalMsg();
	}

	@Override
	protected void onPostExecute(ArrayList<Msg> messages)
	{
		floatView.setmHasNewMsg(floatView.hasUnreadMsg);
		if (messages.isEmpty())
		{
			Toast.makeText(floatView.appContext, "暂无消息", Toast.LENGTH_SHORT).show();
			return;
		}
		floatView.setPendingMsg(false, messages.get(0));
	}
}
