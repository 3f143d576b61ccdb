package com.obmelor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 消息队列的处理方法，接受handler发送的消息对象， 利用handler改变主线程的UI界面
 * 
 * 
 */
final class ToastHandler extends Handler {
	final DevInitService Service;

	ToastHandler(DevInitService service) {
		this.Service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Shows the bundle's "toast" string with the service as context, on the looper that
		// created this handler.
		Toast.makeText(Service, msg.getData().getString("toast"),
				Toast.LENGTH_LONG).show();
	}

}
