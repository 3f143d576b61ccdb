/*
 * Reloads the bound message list, starting a MessageLoadTask with argument 0, each time a
 * NEW_MESSAGE_ACTION broadcast arrives; any other action is ignored.
 */
package com.jaltelio.QDReader.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MsgReceiver extends BroadcastReceiver {

	final MsgListActivity activity;
	
	MsgReceiver(MsgListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (MessageManager.NEW_MESSAGE_ACTION.equals(intent.getAction())) {
			new MessageLoadTask(activity).execute(new Integer[] {
				Integer.valueOf(0)
			});
		}
	}

}
