package com.jaltelio.QDLoginSDK.floatView.view;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.jaltelio.QDLoginSDK.floatView.db.MsgDatabase;
import com.jaltelio.QDLoginSDK.floatView.po.Msg;

/**
 * Marks a shown message as read in the store (hasBeRead 0), then updates the unread mark.
 */
final class ReadMarkTask extends AsyncTask<Void, Void, Boolean>
{
	final FloatView floatView;
	final Msg msg;

	ReadMarkTask(FloatView floatView, Msg msg)
	{
		this.floatView = floatView;
		this.msg = msg;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		ContentValues values = new ContentValues();
		values.put("hasBeRead", 0);
		MsgDatabase.getInstance(floatView.appContext).update(values, MsgDatabase.TABLE_MSG, "id = ?",
				new String[] { msg.getId() });
		msg.setHasBeRead(Integer.valueOf(0));
		floatView.getLocalMsg();
		return Boolean.valueOf(floatView.hasUnreadMsg);
	}

	@Override
	protected void onPostExecute(Boolean hasUnread)
	{
		floatView.setmHasNewMsg(hasUnread.booleanValue());
	}
}
