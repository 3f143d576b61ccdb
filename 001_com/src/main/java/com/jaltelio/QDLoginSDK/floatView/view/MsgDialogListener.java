package com.jaltelio.QDLoginSDK.floatView.view;

import android.content.DialogInterface;

/**
 * The confirm button of the floating view's message dialog: closes the dialog.
 */
final class MsgDialogListener implements DialogInterface.OnClickListener
{
	final FloatView floatView;

	MsgDialogListener(FloatView floatView)
	{
		this.floatView = floatView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
