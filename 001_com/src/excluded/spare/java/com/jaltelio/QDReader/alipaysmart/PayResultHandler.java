/*
 * Handles payment messages. what=0 only dismisses the progress dialog. what=1 dismisses it and
 * passes the order string in obj to startPay. Any other code is ignored.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.os.Handler;
import android.os.Message;

final class PayResultHandler extends Handler
{
	final SmartAlipayActivity activity;

	PayResultHandler(SmartAlipayActivity smartalipayactivity)
	{
		super();
		activity = smartalipayactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			break;

		case 0:

			if (SmartAlipayActivity.getProgressDialog(activity) != null && SmartAlipayActivity.getProgressDialog(activity).isShowing())
			{
				SmartAlipayActivity.getProgressDialog(activity).dismiss();
			}
			break;

		case 1:
			if (SmartAlipayActivity.getProgressDialog(activity) != null && SmartAlipayActivity.getProgressDialog(activity).isShowing())
			{
				SmartAlipayActivity.getProgressDialog(activity).dismiss();
			}
			String orderInfo = (String) message.obj;
			activity.startPay(orderInfo);
			break;
		}
	}
}
