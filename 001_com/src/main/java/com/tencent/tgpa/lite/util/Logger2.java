package com.tencent.tgpa.lite.util;

import android.util.Log;

/**
 * The log of the device-identifier SDK (tag "TGPA").
 */
public final class Logger2 {
	private static final String TAG = "TGPA";

	private Logger2() {
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
