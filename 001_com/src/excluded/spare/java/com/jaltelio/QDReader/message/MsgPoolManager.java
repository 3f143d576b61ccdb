/*
 * Keeps the user's messages in step with the server by polling on a Timer. Each tick posts the
 * user's book category ids, the last sync timestamp and the last message log id to ApiUrls.bp. A
 * response whose Result is "0" is passed to MessageManager for parsing. The MsgDataSource methods
 * all delegate to the same MessageManager instance. The syncing flag is shared with MsgSyncTask.
 */
package com.jaltelio.QDReader.message;

import android.content.Context;
import android.os.Handler;

import com.jaltelio.QDReader.database.SettingsStore;
import com.jaltelio.QDReader.core.BookQuery;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.core.http.HttpHelper;
import com.jaltelio.QDReader.core.http.HttpResponse2;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.core.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class MsgPoolManager implements MsgDataSource
{
	BaseApplication app;

	Context context;

	/**
	 * Poll period in seconds, 300 by default. The constructor may replace it with
	 * SettingNotifyDelay, and startPolling multiplies it by 1000 to get milliseconds.
	 */
	int notifyDelay = 5 * 60;
	int lastNotifyId = 0;
	/**
	 * MsgSyncTask.run sets this to true while it runs and clears it when it finishes.
	 */
	boolean syncing = false;

	MessageManager dataStore;

	MsgClient msgClient;

	Timer timer;

	/**
	 * Registered as the data store's listener each time startPolling runs.
	 */
	private ActionCallback syncTask = new PoolManagerCallback(this);

	public MsgPoolManager(Context paramContext) {
		context = paramContext;
		dataStore = MessageManager.getInstance(context);
		app = ((BaseApplication) context.getApplicationContext());
		String str = SettingsStore.getString("SettingNotifyDelay", "");
		if (!str.equals("")) {
			// An empty stored value keeps the default. A non-numeric value makes Integer.valueOf
			// throw NumberFormatException out of the constructor.
			notifyDelay = Integer.valueOf(str).intValue();
		}
		str = SettingsStore.getString("SettingLastNotifyId", "");
		if (!str.equals("")) {
			lastNotifyId = Integer.valueOf(str).intValue();
		}
		this.msgClient = new MsgClient(context);
	}

	/**
	 * Does blocking network I/O on the calling thread. With no network connection, or after any
	 * exception, it stops polling.
	 */
	static void syncMessages(MsgPoolManager msgManager) {
		Logger.log("DoPool");
		if (HttpHelper.isNetworkConnected(msgManager.context)) {
			//get bid
			ArrayList bookList = BookQuery.getBookIds(BaseApplication.getInstance().getUserId());

			//build string
			StringBuffer bids = new StringBuffer();
			// Category ids 12 and 34 give "12,34,", which is trimmed to "12,34" below. An empty
			// shelf sends "".
			for (Iterator iter = bookList.iterator(); iter.hasNext();) {
				Book book = (Book) iter.next();
				bids.append(book.categoryId+",");
			}
			String bidStr = bids.toString();
			if (bidStr.endsWith(",")) {
				bidStr = bidStr.substring(0, bidStr.length() - 1);
			}
			long t = System.currentTimeMillis();
			String timeStamp = SettingsStore.getString("SettingUpdateBookTimeStamp", "");
			// Without a stored timestamp the current time is sent, so the first request asks only
			// for changes from now on.
			if (!timeStamp.equals("")) {
				t = Long.valueOf(timeStamp);
			}
			String url = ApiUrls.bp;
			try {
				ArrayList params = new ArrayList();
				params.add(new BasicNameValuePair("b", bidStr));
				params.add(new BasicNameValuePair("t", String.valueOf(t)));
				// The last message log id is stored per user, and "0" is sent when none has been
				// saved yet.
				params.add(new BasicNameValuePair("mId", SettingsStore.getString("MsgLogId_"+msgManager.app.getUserId(), "0")));

				
				HttpResponse2 response = HttpHelper.post(msgManager.context,url, params);
				if (response.isSuccess()) {
					JSONObject json = response.getJson();
					// Result is compared as a string, so a numeric 0 and a string "0" both match.
					if ((json != null) && (json.get("Result").toString().equalsIgnoreCase("0"))) {
						msgManager.dataStore.parseSyncResult(json,msgManager.context);
					}
					// The timestamp advances after any successful HTTP response, even when Result
					// is not "0".
					SettingsStore.putString("SettingUpdateBookTimeStamp", String.valueOf(System.currentTimeMillis()));
				}
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
				// Once polling stops, nothing here restarts it; startPolling must be called again.
				msgManager.stopPolling();
				return;
			}
		}
		msgManager.stopPolling();

	}

	/**
	 * Cancelling the previous timer first means only one timer runs per manager. The first tick
	 * comes after 1 s, then one every notifyDelay seconds; for example, 300 gives 300000 ms.
	 */
	public final void startPolling() {
		Logger.log("StartPool");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		dataStore.setListener(syncTask);
		timer = new Timer();
		timer.schedule(new RefreshTimerTask(this), 1000, notifyDelay * 1000);
	}

	public final void stopPolling() {
		Logger.log("StopPool");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public final long insertMessage(Message2 message) {
		return dataStore.insertMessage(message);
	}

	@Override
	public final void updateSenderByMessage(Message2 connect) {
		dataStore.updateSenderByMessage(connect);
	}

	@Override
	public final void updateSender(MsgSender sender) {
		dataStore.updateSender(sender);
	}

	@Override
	public final ArrayList getMessages(long sender, long state, long paging, int userBy) {
		return dataStore.getMessages(sender, state, paging, userBy);
	}

	@Override
	public final ArrayList getMessagesByLong(Long senderId, long firstId, long count) {
		return dataStore.getMessagesByLong(senderId, firstId, count);
	}

	@Override
	public final ArrayList getMessagesBySender(long senderId) {
		return dataStore.getMessagesBySender(senderId);
	}

	@Override
	public final void deleteSenderMessages(long paramLong1, long paramLong2) {
		dataStore.deleteSenderMessages(paramLong1, paramLong2);
	}

	@Override
	public final void deleteUserMessages(long userId) {
		dataStore.deleteUserMessages(userId);
	}

	@Override
	public final void submitMessage(BaseActivity context, Handler handler, int seq, Message2 msg) {
		// Wraps the message, sequence number and handler in a MessageTask and queues it through
		// the activity's submitTask.
		context.submitTask(new MessageTask(this, msg, seq, handler));
	}

}
