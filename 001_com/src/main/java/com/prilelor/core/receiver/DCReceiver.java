package com.prilelor.core.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.prilelor.core.config.ConfigReader;
import com.prilelor.core.config.UpdateChecker;
import com.prilelor.core.report.EventReporter;
import com.prilelor.core.report.StartupReporter;
import com.prilelor.core.common.AlarmScheduler;
import com.prilelor.core.util.AppState;
import com.prilelor.core.common.DatabaseHelper;
import com.prilelor.core.util.NetworkUtils;

import java.util.Hashtable;
import java.util.Random;

public class DCReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				// Intents without an action are only handled when addressed to this app
				AppState.appContext = context;
				if (!intent.getComponent().getPackageName().equals(context.getPackageName())) {
					AppState.appContext = null;
					return;
				}
				Hashtable<String, String> config = new ConfigReader(context).readAll();
				if (System.currentTimeMillis() - AppState.lastActiveTime < Long.parseLong(config.get("2-0"))) {
					AppState.appContext = null;
					return;
				}
				EventReporter.report(context, "");
				new ConfigSyncThread().start();
			} else {
				if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
					AppState.bootContext = context;

					Class<DCReceiver> clazz = DCReceiver.class;
					Hashtable<String, String> config = new ConfigReader(context).readAll();
					int requestCode = new Random().nextInt(10000);
					AlarmScheduler.schedule(context, clazz, Long.parseLong(config.get("2-0")), requestCode);

					SQLiteDatabase db = DatabaseHelper.open(AppState.bootContext, "");
					ContentValues values = new ContentValues();
					values.put("code", "2-1");
					values.put("value", "1");
					db.update("", values, "code='2-1'", null);

					try {
						StartupReporter.report(AppState.bootContext);
					} catch (Exception e) {
						Context bootContext = AppState.bootContext;
					}

					AppState.bootContext = null;
				} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					try {
						AppState.connectivityContext = context;
						if (NetworkUtils.isConnected(context) && AppState.networkBusy == false) {
							UpdateChecker.check(context);
						}
					} catch (Exception e) {
					} finally {
						AppState.connectivityContext = null;
					}
				} else if (action.equals(AppState.packageAction)) {
					String packageName = intent.getStringExtra("pkgName");
					if (!packageName.equals(context.getPackageName())) {
						if (AppState.lastActiveTime != -1) {
							AppState.lastActiveTime = System.currentTimeMillis();
						} else {
							long timestamp = System.currentTimeMillis();
							Hashtable<String, String> config = new ConfigReader(context).readAll();
							Boolean allowForeground = timestamp - AppState.lastActiveTime > Long.parseLong(config.get("2-0"));
							if (allowForeground) {
								AppState.lastActiveTime = timestamp;
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}
}
