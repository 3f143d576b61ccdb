/*
 * Compound view that inflates the onekey_login_mobile layout into itself and holds its image and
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

public class OneKeyLoginMobile extends LinearLayout
{
	private ImageView imageView;
	private TextView textView;
	
	public OneKeyLoginMobile(Context context)
	{
		super(context);
	}

	public OneKeyLoginMobile(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Passing this as root with attachToRoot true adds the layout's views directly under this
		// LinearLayout, which lets findViewById below find them; the one-argument constructor
		// skips this, leaving both fields null.
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.onekey_login_mobile, this, true);
		imageView = (ImageView) findViewById(R.id.imageview_two_onekey_login);
		textView = (TextView) findViewById(R.id.textview_two_onekey_login);
	}
}
