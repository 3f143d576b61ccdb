/*
 * Compound view that inflates the onekey_login_link layout into itself and keeps references to its
 * image and text children.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

public class OneKeyLoginLink extends LinearLayout
{
	private ImageView imageView;
	private TextView textView;
	
	/**
	 * This constructor inflates nothing, so imageView and textView stay null; only the
	 * AttributeSet constructor, which XML inflation calls, builds the children.
	 */
	public OneKeyLoginLink(Context context)
	{
		super(context);
	}

	public OneKeyLoginLink(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.onekey_login_link, this, true);
		imageView = (ImageView) findViewById(R.id.imageview_one_onekey_login);
		textView = (TextView) findViewById(R.id.textview_one_onekey_login);
	}
}
