package com.jaltelio.QDLoginSDK.floatView.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The floating view's customer-service dialog; MenuDialogBuilder fills it.
 */
public class MenuDialog extends Dialog
{
	public MenuDialog(Context context)
	{
		super(context);
	}
}
