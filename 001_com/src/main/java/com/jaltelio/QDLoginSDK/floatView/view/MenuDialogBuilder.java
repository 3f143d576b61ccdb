package com.jaltelio.QDLoginSDK.floatView.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;

/**
 * Builds the floating view's customer-service dialog: its title over one button.
 */
public class MenuDialogBuilder
{
	private final Context context;
	private String buttonText;
	private DialogInterface.OnClickListener buttonListener;

	public MenuDialogBuilder(Context context)
	{
		this.context = context;
	}

	public MenuDialogBuilder setButton(String text, DialogInterface.OnClickListener listener)
	{
		this.buttonText = text;
		this.buttonListener = listener;
		return this;
	}

	public MenuDialog create()
	{
		MenuDialog dialog = new MenuDialog(context);
		LinearLayout root = DialogViews.column(context);
		DialogViews.addText(root, "客服", 18, Color.BLACK);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		DialogViews.addButton(buttons, dialog, buttonText, buttonListener, DialogInterface.BUTTON_POSITIVE);
		root.addView(buttons);
		dialog.setContentView(root);
		return dialog;
	}
}
