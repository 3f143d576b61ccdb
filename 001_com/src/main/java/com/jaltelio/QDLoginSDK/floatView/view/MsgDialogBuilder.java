package com.jaltelio.QDLoginSDK.floatView.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;

/**
 * Builds the floating view's message dialog: the message's title, time and text over its
 * buttons.
 */
public class MsgDialogBuilder
{
	private final Context context;
	private String title;
	private String time;
	private String message;
	private String positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private String negativeText;
	private DialogInterface.OnClickListener negativeListener;

	public MsgDialogBuilder(Context context)
	{
		this.context = context;
	}

	public MsgDialogBuilder setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public MsgDialogBuilder setTime(String time)
	{
		this.time = time;
		return this;
	}

	public MsgDialogBuilder setMessage(String message)
	{
		this.message = message;
		return this;
	}

	public MsgDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener)
	{
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public MsgDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener)
	{
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	public MsgDialog create()
	{
		MsgDialog dialog = new MsgDialog(context);
		LinearLayout root = DialogViews.column(context);
		DialogViews.addText(root, title, 18, Color.BLACK);
		DialogViews.addText(root, time, 12, Color.GRAY);
		DialogViews.addText(root, message, 14, Color.DKGRAY);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		DialogViews.addButton(buttons, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
		DialogViews.addButton(buttons, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
		root.addView(buttons);
		dialog.setContentView(root);
		return dialog;
	}
}
