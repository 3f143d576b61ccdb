/*
 * Filters android.util.Log calls by logLevel: debug prints when it is ≤ 2, info when it is ≤ 3 and
 * error when it is ≤ 5, so the default 0 prints all three.
 */
package com.selnevel.utils;

import android.util.Log;

public class Logger {
	
	public static int logLevel;
	
	public static void debug(String tag, String msg) {
		if(logLevel <= 2) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if(logLevel <= 3) {
			Log.i(tag, msg);
		}
	}
	
	public static void error(String tag, String msg) {
		if(logLevel <= 5) {
			Log.e(tag, msg);
		}
	}
}
