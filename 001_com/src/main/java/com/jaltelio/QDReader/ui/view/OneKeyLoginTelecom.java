/*
 * Compound view that inflates the onekey_login_telecom layout into itself and holds its image and
 * text children.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

public class OneKeyLoginTelecom extends LinearLayout
{
	private ImageView imageView;
	private TextView textView;
	
	/**
	 * Builds an empty LinearLayout: without inflation the layout's children are never added and
	 * both fields remain null.
	 */
	public OneKeyLoginTelecom(Context context)
	{
		super(context);
	}

	public OneKeyLoginTelecom(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Inflating with attachToRoot true places the layout's views under this view, so the
		// findViewById lookups that follow resolve.
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.onekey_login_telecom, this, true);
		imageView = (ImageView) findViewById(R.id.imageview_three_onekey_login);
		textView = (TextView) findViewById(R.id.textview_three_onekey_login);
	}
}
