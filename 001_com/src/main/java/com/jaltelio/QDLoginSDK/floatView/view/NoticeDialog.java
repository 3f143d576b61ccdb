package com.jaltelio.QDLoginSDK.floatView.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A notice dialog over the floating view; the view dismisses it when it hides.
 */
public class NoticeDialog extends Dialog
{
	public NoticeDialog(Context context)
	{
		super(context);
	}
}
