/*
 * Fetches its URL with HttpUtils.httpGet and, if a handler is set, sends it a message with what 1
 * and the body as obj, or an empty what 0 message if an exception reaches this method.
 */
package com.selnevel.utils;

import android.os.Handler;
import android.os.Message;

public class HttpGetTask extends UrlTask {
	private Handler handler = null;

	public HttpGetTask(String url, Handler handler) {
		super(url);
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			String result = HttpUtils.httpGet(getUrl());
			if (handler != null) {
				Message message = handler.obtainMessage();
				message.obj = result;
				message.what = 1;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
			e.printStackTrace();
		}

	}

}
