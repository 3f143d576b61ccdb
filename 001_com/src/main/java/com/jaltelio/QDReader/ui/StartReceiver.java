/*
 * On any broadcast it receives, logs the event and starts DailyWorksService and MsgService,
 * ignoring the intent's contents.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.service.DailyWorksService;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.core.util.Logger;

public class StartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("StartReceiver onReceive()");
		Intent intent2 = new Intent();
		intent2.setClass(context, DailyWorksService.class);
		context.startService(intent2);
		context.startService(new Intent(context, MsgService.class));
	}
}
