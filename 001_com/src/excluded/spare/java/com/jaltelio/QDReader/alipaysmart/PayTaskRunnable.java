package com.jaltelio.QDReader.alipaysmart;

import android.os.Message;

/**
 * Fetches the pay order and sends it as a what=1 message to the activity's handler. If
 * fetchPayOrder throws, no message is sent and the progress dialog stays open.
 */
final class PayTaskRunnable implements Runnable
{
	final SmartAlipayActivity activity;

	PayTaskRunnable(SmartAlipayActivity smartalipayactivity)
	{
		activity = smartalipayactivity;
	}

	@Override
	public final void run()
	{
		try
		{
			Message message = new Message();
			message.what = 1;
			String order = SmartAlipayActivity.fetchPayOrder(activity);
			message.obj = order;
			SmartAlipayActivity.getHandler(activity).sendMessage(message);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
