/*
 * Runs the blocking Alipay PayTask off the UI thread and posts its result string to the activity's
 * pay result handler as message 1020.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PayThread extends Thread
{
	final SmartAlipayActivity activity;
	final String orderInfo;
	
	PayThread(SmartAlipayActivity activity, String orderInfo)
	{
		this.activity = activity;
		this.orderInfo = orderInfo;
	}
	
    @Override
	public final void run()
    {
    	PayTask aliPay = new PayTask(activity);
		// With a null order nothing is sent, so the handler gets no message from this run.
		if(orderInfo != null){
			String result = aliPay.pay(orderInfo);
			Message msg = new Message();
			msg.what = 1020;
			msg.obj = result;
			SmartAlipayActivity.getPayResultHandler(activity).sendMessage(msg);
		}
    }
}
