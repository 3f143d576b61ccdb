package com.jaltelio.QDLoginSDK.floatView.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of the floating view's dialogs, built in code as the SDK's screens are: a column of
 * texts over a row of buttons.
 */
final class DialogViews
{
	private DialogViews()
	{
	}

	static LinearLayout column(Context context)
	{
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int padding = dp(context, 16);
		root.setPadding(padding, padding, padding, padding);
		return root;
	}

	/** Adds a text line of size sp when text is not empty. */
	static void addText(LinearLayout parent, CharSequence text, int sp, int color)
	{
		if (TextUtils.isEmpty(text))
		{
			return;
		}
		TextView view = new TextView(parent.getContext());
		view.setText(text);
		view.setTextSize(sp);
		view.setTextColor(color);
		view.setPadding(0, 0, 0, dp(parent.getContext(), 8));
		parent.addView(view);
	}

	/**
	 * Adds a button that hands which to listener and closes the dialog; a button with neither text
	 * nor listener is left out.
	 */
	static void addButton(LinearLayout row, final Dialog dialog, CharSequence text,
			final DialogInterface.OnClickListener listener, final int which)
	{
		if (TextUtils.isEmpty(text) && listener == null)
		{
			return;
		}
		Button button = new Button(row.getContext());
		button.setText(text);
		button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onClick(dialog, which);
				}
				else
				{
					dialog.dismiss();
				}
			}
		});
		row.addView(button);
	}

	static int dp(Context context, float dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
				.getDisplayMetrics());
	}
}
