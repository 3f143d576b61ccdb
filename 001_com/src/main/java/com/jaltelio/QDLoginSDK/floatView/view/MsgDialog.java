package com.jaltelio.QDLoginSDK.floatView.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The floating view's message dialog; MsgDialogBuilder fills it.
 */
public class MsgDialog extends Dialog
{
	public MsgDialog(Context context)
	{
		super(context);
	}
}
