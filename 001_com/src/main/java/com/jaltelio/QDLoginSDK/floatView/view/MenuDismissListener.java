package com.jaltelio.QDLoginSDK.floatView.view;

import android.content.DialogInterface;

/**
 * The confirm button of the floating view's customer-service dialog: closes the dialog.
 */
final class MenuDismissListener implements DialogInterface.OnClickListener
{
	final FloatView floatView;

	MenuDismissListener(FloatView floatView)
	{
		this.floatView = floatView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
