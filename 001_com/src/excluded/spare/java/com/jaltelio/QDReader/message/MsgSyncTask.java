/*
 * Runs on its own thread to report the locally stored message ids through markSynced. When the
 * reply's Result is 0, it sets every listed message's state to 4 and saves the list. The
 * constructor starts that thread only when a user is logged in, meaning the user id is not 0.
 */
package com.jaltelio.QDReader.message;

import com.jaltelio.QDReader.core.http.HttpResponse2;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

final class MsgSyncTask implements Runnable
{
	final MsgPoolManager manager;
	
	public MsgSyncTask(MsgPoolManager manager) {
		this.manager = manager;
		if (manager.app.getUserId() != 0) {
			new Thread(this).start();
		}
	}

	@Override
	public final void run() {
		try {
			manager.syncing = true;
			manager.app.getUserId();
			ArrayList list=manager.dataStore.getMessageSenders();
			if (list.size() > 0) {
				String msgIds = "";
				for (Iterator iter = list.iterator(); iter.hasNext();) {
					Message2 message = (Message2) iter.next();
					msgIds = msgIds + message.msgId + ",";
				}
				// Drops the trailing comma; the list is known to be non-empty here. Ids 7 and 9
				// give "7,9".
				msgIds = msgIds.substring(0, msgIds.length() - 1);
				HttpResponse2 res = manager.msgClient.markSynced(msgIds);
				if (res.isSuccess()) {
					JSONObject json = res.getJson();
					int result = json.optInt("Result", -1);
					if (result == 0) {
						for (Iterator iter = list.iterator(); iter.hasNext();) {
							Message2 message = (Message2) iter.next();
							message.state = 4;
						}
						manager.dataStore.updateRecordStates(list);
					}
				}
			}
		} catch (Exception exception1) {
			exception1.printStackTrace();
		}
		// Sits after the catch, so the flag is cleared even when the sync throws.
		manager.syncing = false;
	}

}
