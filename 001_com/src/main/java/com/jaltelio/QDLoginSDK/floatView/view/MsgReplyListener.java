package com.jaltelio.QDLoginSDK.floatView.view;

import android.content.DialogInterface;

/**
 * The back button of the message dialog: closes it.
 */
final class MsgReplyListener implements DialogInterface.OnClickListener
{
	final FloatView floatView;

	MsgReplyListener(FloatView floatView)
	{
		this.floatView = floatView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
